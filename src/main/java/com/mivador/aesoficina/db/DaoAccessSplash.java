/*
 * Holds fixed reference data for companies, departments, municipalities and company–municipality
 * links, loads it into a local SQLite database through greenDAO, and answers lookup queries over
 * it. Instantiate opens the database and caches every DAO in fields, so it must run before any
 * other method. Each Set method wipes one table and refills it, either from parallel arrays turned
 * into entity objects or from prebuilt INSERT strings run with execSQL. Most Set methods also
 * empty the configuracion table. The Get methods build SQL by concatenation, store the resulting
 * cursor in one shared field, move it to the first row and return it.
 */
package com.mivador.aesoficina.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mivador.aesoficina.configuracion.db.DBConfiguracionDao;
import com.mivador.aesoficina.registro.db.DBRegistroDao;

/**
 * Every DAO field is null until Instantiate runs. The join queries further down read the company,
 * department, municipality and link tables, so they only return rows after SetdatosEmpresa,
 * SetDpto, SetMunicipios and SetEmpresaMunicipio have filled them. The seeding methods can run in
 * any order, because none of them reads another table.
 */
public class DaoAccessSplash
{

    /**
     * Writable handle used by every raw query, query() call, update and execSQL in this class.
     * These calls bypass the DAO objects and address tables by name. The ones that write names out
     * in SQL text depend on the table and column names the DAOs create.
     */
    private SQLiteDatabase db;
    /**
     * Used only to open the session in Instantiate; the session supplies all DAOs.
     */
    private DaoMaster daoMaster;
    private DaoSession daoSession;

    /**
     * Public so callers can reach the DAOs directly; they stay null until Instantiate assigns them
     * from the session.
     */
    public DBempresaDao daoEmpresa;
    public DBdepartamentoDao daoDepartamento;
    public DBmunicipioDao daomunicipio;
    public DBempresadptoDao daoempresadpto;

    public BDConfigDao configDao;
    public DBConfiguracionDao configuracionDao;
    public DBRegistroDao registroDao;

    /**
     * Last cursor handed out by a Get method. Each call replaces the reference without closing the
     * previous cursor, so whoever received a cursor owns it and must close it. ConfiguracionCount
     * is the only method that closes its own cursor.
     */
    Cursor cursor;


    /**
     * Ids paired by index with empresas. SetdatosEmpresa loops up to empresas.length and reads
     * iDempresa[i], so both arrays must keep the same length and order. Entry 0 pairs id 0 with a
     * prompt string, which is inserted as an ordinary row. Ids 2 to 5 are the values the
     * department and link data use as company ids, and id 1 does not appear.
     */
    int []iDempresa={0,2,3,4,5 };
    /**
     * The length of this array sets how many rows SetdatosEmpresa inserts: five, the prompt at
     * index 0 plus four names.
     */
    String []empresas={"Seleccione una empresa", "CAESS", "EEO", "DEUSEM", "CLESA"};

    /**
     * Row keys for DEPARTAMENTO, 1 to 17, unique even where the Id values beside them repeat.
     * id_tabla, Id, id_empresa and departamento are four columns of the same 17 records. SetDpto
     * reads them together by index i up to departamento.length, so none may be shorter than
     * departamento.
     */
    int []id_tabla={1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17};
    /**
     * Department code stored on each row and used as the join key with the link table's idDpto and
     * the municipality codigoD. One code can sit on several rows, one per company: 100 is at
     * indexes 5, 6 and 10 for companies 2, 3 and 4, and 40 and 50 each appear for companies 2 and
     * 5. A join on this code therefore matches more than one DEPARTAMENTO row for those values.
     */
    int []Id={40,50,60,70,90,100,100,120,130,140,100,110,10,20,30,40,50};

    /**
     * Owning company for each department row, using the ids from iDempresa.
     * GetDepartamentosByEmpresa2 filters on this column, while GetDepartamentosByEmpresa ignores
     * it and goes through the link table instead.
     */
    int []id_empresa={2,2,2,2,2,2,3,3,3,3,4,4,5,5,5,5,5};
    /**
     * Department names, at the same index as the arrays above. A name repeats when several
     * companies share a department, and every copy carries the same Id. That is why the name-based
     * queries below need DISTINCT or GROUP BY to avoid repeated rows.
     */
    String []departamento={"LA LIBERTAD", "CHALATENANGO", "SAN SALVADOR", "CUSCATLAN",
            "CABAÑAS", "SAN VICENTE", "SAN VICENTE", "SAN MIGUEL", "MORAZAN",
            "LA UNION", "SAN VICENTE", "USULUTAN", "AHUACHAPAN", "SANTA ANA",
            "SONSONATE", "LA LIBERTAD","CHALATENANGO"};


    /**
     * Complete INSERT statements for the Municipio table, run verbatim by SetMunicipios. Each
     * gives an explicit id, the department code codigoD and the municipality code codigoM as
     * quoted text, and the name. The link table refers to codigoM, not to id: id 41 has codigoM
     * 45, so a link row with idMunicipio 45 resolves to that municipality. Some names occur under
     * two departments, for example at codigoM 94 and 143, so a name alone does not identify a row.
     */
    String []municipios={
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (1,\'110\',\'1\',\'NUEVA GRANADA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (2,\'110\',\'2\',\'ESTANZUELAS\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (3,\'110\',\'3\',\'EL TRIUNFO\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (4,\'110\',\'4\',\'SAN BUENAVENTURA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (5,\'110\',\'5\',\'MERCEDES UMANA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (6,\'110\',\'6\',\'BERLIN\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (7,\'110\',\'7\',\'JUCUAPA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (8,\'110\',\'8\',\'ALEGRIA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (9,\'110\',\'9\',\'SANTIAGO DE MARIA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (10,\'110\',\'10\',\'TECAPAN\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (11,\'110\',\'11\',\'CALIFORNIA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (12,\'110\',\'12\',\'SANTA ELENA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (13,\'110\',\'13\',\'SAN AGUSTIN\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (14,\'110\',\'14\',\'SAN FRANCISCO JAVIER\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (15,\'110\',\'15\',\'OZATLAN\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (16,\'110\',\'16\',\'EREGUAYQUIN\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (17,\'110\',\'17\',\'SANTA MARIA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (18,\'110\',\'18\',\'JIQUILISCO\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (19,\'110\',\'19\',\'JUCUARAN\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (20,\'110\',\'20\',\'CONCEPCION BATRES\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (21,\'110\',\'21\',\'PUERTO EL TRIUNFO\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (22,\'110\',\'22\',\'SAN DIONISIO\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (23,\'110\',\'23\',\'USULUTAN\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (24,\'60\',\'24\',\'EL PAISNAL\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (25,\'60\',\'25\',\'AGUILARES\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (26,\'60\',\'26\',\'GUAZAPA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (27,\'60\',\'27\',\'NEJAPA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (28,\'60\',\'28\',\'TONACATEPEQUE\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (29,\'60\',\'29\',\'SAN MARTIN\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (30,\'60\',\'30\',\'CUSCATANCINGO\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (31,\'60\',\'31\',\'SAN MARCOS\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (32,\'60\',\'32\',\'APOPA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (33,\'60\',\'33\',\'DELGADO\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (34,\'60\',\'34\',\'AYUTUXTEPEQUE\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (35,\'60\',\'35\',\'MEJICANOS\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (36,\'60\',\'36\',\'SOYAPANGO\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (37,\'60\',\'37\',\'ILOPANGO\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (38,\'60\',\'38\',\'SAN SALVADOR\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (39,\'60\',\'39\',\'SANTO TOMAS\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (40,\'60\',\'40\',\'SANTIAGO TEXACUANGOS\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (41,\'50\',\'45\',\'CITALA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (42,\'50\',\'46\',\'SAN IGNACIO\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (43,\'50\',\'47\',\'LA PALMA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (44,\'50\',\'48\',\'SAN FERNANDO CAE\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (45,\'50\',\'49\',\'LA REINA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (46,\'50\',\'50\',\'AGUA CALIENTE\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (47,\'50\',\'51\',\'TEJUTLA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (48,\'50\',\'52\',\'SAN FRANCISCO MORAZAN CAE\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (49,\'50\',\'53\',\'DULCE NOMBRE DE MARIA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (50,\'50\',\'54\',\'COMALAPA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (51,\'50\',\'55\',\'SAN RAFAEL\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (52,\'50\',\'56\',\'EL PARAISO\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (53,\'50\',\'57\',\'SANTA RITA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (54,\'50\',\'58\',\'LA LAGUNA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (55,\'50\',\'59\',\'EL CARRIZAL\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (56,\'50\',\'60\',\'CONCEPCION QUEZALTEPEQUE\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (57,\'50\',\'61\',\'OJOS DE AGUA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (58,\'50\',\'62\',\'LAS VUELTAS\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (59,\'50\',\'63\',\'NUEVA CONCEPCION\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (60,\'50\',\'64\',\'CHALATENANGO\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (61,\'50\',\'65\',\'SAN JOSE LAS FLORES\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (62,\'50\',\'66\',\'NUEVA TRINIDAD\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (63,\'50\',\'67\',\'ARCATAO\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (64,\'50\',\'68\',\'NOMBRE DE JESUS\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (65,\'50\',\'69\',\'SAN ANTONIO DE LA CRUZ\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (66,\'50\',\'70\',\'SAN ISIDRO LABRADOR\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (67,\'50\',\'71\',\'SAN JOSE CANCASQUE\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (68,\'50\',\'72\',\'SAN ANTONIO LOS RANCHOS\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (69,\'50\',\'73\',\'SAN MIGUEL DE MERCEDES\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (70,\'50\',\'74\',\'AZACUALPA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (71,\'50\',\'75\',\'POTONICO\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (72,\'90\',\'76\',\'CINQUERA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (73,\'90\',\'77\',\'TEJUTEPEQUE\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (74,\'90\',\'78\',\'JUTIAPA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (75,\'90\',\'79\',\'ILOBASCO\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (76,\'90\',\'80\',\'SAN ISIDRO\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (77,\'90\',\'81\',\'DOLORES\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (78,\'90\',\'82\',\'GUACOTECTI\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (79,\'90\',\'83\',\'VICTORIA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (80,\'90\',\'84\',\'SENSUNTEPEQUE\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (81,\'70\',\'85\',\'SUCHITOTO\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (82,\'70\',\'86\',\'TENANCINGO\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (83,\'70\',\'87\',\'SAN JOSE GUAYABAL\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (84,\'70\',\'88\',\'ORATORIO DE CONCEPCION\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (85,\'70\',\'89\',\'SAN BARTOLOME PERULAPIA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (86,\'70\',\'90\',\'SAN PEDRO PERULAPAN\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (87,\'70\',\'91\',\'CANDELARIA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (88,\'70\',\'94\',\'EL ROSARIO\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (89,\'70\',\'95\',\'MONTE SAN JUAN\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (90,\'70\',\'96\',\'SANTA CRUZ MICHAPA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (91,\'70\',\'97\',\'COJUTEPEQUE\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (92,\'70\',\'99\',\'EL CARMEN CAE\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (93,\'70\',\'100\',\'SAN RAFAEL CEDROS\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (94,\'120\',\'101\',\'NUEVO EDEN DE SAN JUAN\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (95,\'120\',\'102\',\'SAN GERARDO\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (96,\'120\',\'103\',\'SAN LUIS DE LA REINA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (97,\'120\',\'104\',\'CAROLINA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (98,\'120\',\'105\',\'SAN ANTONIO\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (99,\'120\',\'106\',\'CIUDAD BARRIOS\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (100,\'120\',\'107\',\'SESORI\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (101,\'120\',\'108\',\'CHAPELTIQUE\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (102,\'120\',\'109\',\'LOLOTIQUE\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (103,\'120\',\'110\',\'NUEVA GUADALUPE\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (104,\'120\',\'111\',\'MONCAGUA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (105,\'120\',\'112\',\'CHINAMECA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (106,\'120\',\'113\',\'QUELEPA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (107,\'120\',\'114\',\'SAN MIGUEL\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (108,\'120\',\'115\',\'COMACARAN\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (109,\'120\',\'116\',\'ULUAZAPA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (110,\'120\',\'117\',\'SAN JORGE\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (111,\'120\',\'118\',\'SAN RAFAEL ORIENTE\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (112,\'120\',\'119\',\'EL TRANSITO\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (113,\'120\',\'120\',\'CHIRILAGUA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (114,\'100\',\'121\',\'SAN SEBASTIAN\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (115,\'100\',\'122\',\'SAN ESTEBAN CATARINA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (116,\'100\',\'123\',\'SANTA CLARA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (117,\'100\',\'124\',\'SAN ILDEFONSO\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (118,\'100\',\'125\',\'APASTEPEQUE\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (119,\'100\',\'126\',\'SAN LORENZO\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (120,\'100\',\'127\',\'SANTO DOMINGO\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (121,\'100\',\'128\',\'VERAPAZ\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (122,\'100\',\'129\',\'TEPETITAN\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (123,\'100\',\'130\',\'SAN CAYETANO ISTEPEQUE\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (124,\'100\',\'131\',\'GUADALUPE\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (125,\'100\',\'132\',\'MUN SN VICENTE\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (126,\'100\',\'133\',\'TECOLUCA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (127,\'130\',\'137\',\'ARAMBALA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (128,\'130\',\'138\',\'CACAOPERA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (129,\'130\',\'139\',\'CHILANGA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (130,\'130\',\'140\',\'CORINTO\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (131,\'130\',\'141\',\'DELICIAS DE CONCEPCION\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (132,\'130\',\'142\',\'EL DIVISADERO\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (133,\'130\',\'143\',\'EL ROSARIO\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (134,\'130\',\'144\',\'GUALOCOCTI\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (135,\'130\',\'145\',\'GUATAJIAGUA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (136,\'130\',\'146\',\'JOATECA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (137,\'130\',\'147\',\'JOCOAITIQUE\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (138,\'130\',\'148\',\'JOCORO\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (139,\'130\',\'149\',\'LOLOTIQUILLO\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (140,\'130\',\'150\',\'MEANGUERA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (141,\'130\',\'151\',\'OSICALA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (142,\'130\',\'152\',\'PERQUIN\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (143,\'130\',\'153\',\'SENSEMBRA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (144,\'130\',\'154\',\'SAN CARLOS\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (145,\'130\',\'155\',\'SAN FERNANDO\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (146,\'130\',\'156\',\'SN FCO GOT EEO\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (147,\'130\',\'157\',\'SAN ISIDRO EEO\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (148,\'130\',\'158\',\'SAN SIMON\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (149,\'130\',\'159\',\'SOCIEDAD\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (150,\'130\',\'160\',\'TOROLA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (151,\'130\',\'161\',\'YAMABAL\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (152,\'130\',\'162\',\'YOLOAIQUIN\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (153,\'140\',\'163\',\'ANAMOROS\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (154,\'140\',\'165\',\'CONCEPCION DE ORIENTE\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (155,\'140\',\'166\',\'CONCHAGUA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (156,\'140\',\'167\',\'EL CARMEN EEO\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (157,\'140\',\'168\',\'EL SAUCE\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (158,\'140\',\'169\',\'INTIPUCA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (159,\'140\',\'170\',\'LA UNION\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (160,\'140\',\'171\',\'LISLIQUE\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (161,\'140\',\'173\',\'NUEVA ESPARTA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (162,\'140\',\'174\',\'PASAQUINA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (163,\'140\',\'175\',\'POLOROS\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (164,\'140\',\'176\',\'SAN ALEJO\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (165,\'140\',\'177\',\'SAN JOSE\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (166,\'140\',\'178\',\'SANTA ROSA DE LIMA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (167,\'140\',\'179\',\'YAYANTIQUE\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (168,\'140\',\'180\',\'YUCUAIQUIN\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (169,\'100\',\'181\',\'SAN VICENTE\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (170,\'140\',\'182\',\'BOLIVAR\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (171,\'40\',\'187\',\'ANTIGUO CUSCATLAN\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (172,\'50\',\'188\',\'SAN FRANCISCO LEMPA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (173,\'50\',\'189\',\'SAN LUIS EL CARMEN\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (174,\'40\',\'190\',\'QUEZALTEPEQUE\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (175,\'140\',\'191\',\'MEANGUERA DEL GOLFO\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (176,\'20\',\'192\',\'METAPAN\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (177,\'20\',\'193\',\'TEXISTEPEQUE\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (178,\'20\',\'195\',\'COATEPEQUE\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (179,\'20\',\'196\',\'EL CONGO\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (180,\'20\',\'198\',\'EL PORVENIR\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (181,\'20\',\'200\',\'CHALCHUAPA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (182,\'20\',\'202\',\'SANTA ANA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (183,\'20\',\'204\',\'S SEBASTIAN SALITRILLO\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (184,\'20\',\'205\',\'CANDELARIA DE LA FRONTERA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (185,\'20\',\'206\',\'SAN ANTONIO PAJONAL\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (186,\'20\',\'207\',\'SANTIAGO DE LA FRONTERA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (187,\'20\',\'208\',\'SANTA ROSA GUACHIPILIN\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (188,\'20\',\'209\',\'MASAHUAT\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (189,\'10\',\'225\',\'SAN PEDRO PUXTLA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (190,\'10\',\'226\',\'GUAYMANGO\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (191,\'10\',\'227\',\'JUJUTLA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (192,\'10\',\'228\',\'SAN FRANCISCO MENENDEZ\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (193,\'10\',\'229\',\'TACUBA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (194,\'10\',\'230\',\'CONCEPCION DE ATACO\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (195,\'10\',\'231\',\'APANECA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (196,\'10\',\'232\',\'AHUACHAPAN\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (197,\'10\',\'233\',\'TURIN\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (198,\'10\',\'234\',\'ATIQUIZAYA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (199,\'10\',\'235\',\'SAN LORENZO\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (200,\'10\',\'236\',\'EL REFUGIO\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (201,\'30\',\'237\',\'JUAYUA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (202,\'30\',\'238\',\'IZALCO\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (203,\'30\',\'239\',\'NAHUIZALCO\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (204,\'30\',\'240\',\'ARMENIA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (205,\'30\',\'241\',\'SALCOATITAN\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (206,\'30\',\'242\',\'SONZACATE\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (207,\'30\',\'243\',\'SANTA CATARINA MASAHUAT\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (208,\'30\',\'244\',\'SANTO DOMINGO DE GUZMAN\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (209,\'30\',\'245\',\'SAN ANTONIO DEL MONTE\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (210,\'30\',\'246\',\'NAHULINGO\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (211,\'30\',\'247\',\'CALUCO\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (212,\'30\',\'248\',\'SAN JULIAN\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (213,\'30\',\'249\',\'ACAJUTLA\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (214,\'30\',\'250\',\'SONSONATE\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (215,\'30\',\'251\',\'CUISNAHUAT\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (216,\'30\',\'252\',\'SANTA ISABEL ISHUATAN\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (217,\'40\',\'253\',\'SAN PABLO TACACHICO\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (218,\'40\',\'254\',\'SAN JUAN OPICO\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (219,\'40\',\'255\',\'CIUDAD ARCE\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (220,\'40\',\'256\',\'COLON\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (221,\'40\',\'257\',\'SACACOYO\');",
            "INSERT INTO Municipio (id,codigoD,codigoM,nombre) VALUES (222,\'40\',\'261\',\'TEOTEPEQUE\');"
    };

    /**
     * INSERT statements for Empresa_Municipio, run verbatim by SetEmpresaMunicipio. Each row links
     * a company id to a department code and a municipality code, both as quoted text. One
     * municipality can be linked to several companies: codes 121 to 133 under department 100
     * appear for companies 2, 3 and 4. A row whose idMunicipio matches no Municipio codigoM, or
     * whose idDpto matches no DEPARTAMENTO Id, drops out of the inner joins below.
     */
    String dpto_empresa []={

            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (4,'110','1');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (4,'110','2');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (4,'110','3');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (4,'110','4');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (4,'110','5');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (4,'110','6');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (4,'110','7');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (4,'110','8');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (4,'110','9');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (4,'110','10');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (4,'110','11');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (4,'110','12');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (4,'110','13');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (4,'110','14');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (4,'110','15');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (4,'110','16');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (4,'110','17');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (4,'110','18');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (4,'110','19');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (4,'110','20');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (4,'110','21');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (4,'110','22');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (4,'110','23');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'60','24');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'60','25');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'60','26');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'60','27');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'60','28');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'60','29');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'60','30');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'60','31');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'60','32');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'60','33');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'60','34');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'60','35');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'60','36');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'60','37');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'60','38');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'60','39');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'60','40');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'50','45');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'50','46');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'50','47');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'50','48');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'50','49');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'50','50');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'50','51');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'50','52');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'50','53');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'50','54');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'50','55');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'50','56');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'50','57');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'50','58');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'50','59');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'50','60');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'50','61');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'50','62');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'50','63');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'50','64');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'50','65');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'50','66');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'50','67');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'50','68');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'50','69');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'50','70');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'50','71');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'50','72');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'50','73');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'50','74');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'50','75');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'50','45');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'50','46');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'50','47');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'50','48');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'50','49');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'50','50');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'50','51');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'50','52');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'50','53');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'50','54');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'50','55');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'50','56');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'50','57');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'50','58');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'50','59');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'50','60');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'50','61');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'50','62');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'50','63');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'50','64');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'50','65');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'50','66');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'50','67');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'50','68');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'50','69');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'50','70');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'50','71');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'50','72');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'50','73');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'50','74');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'50','75');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'50','188');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'50','189');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'90','76');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'90','77');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'90','78');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'90','79');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'90','80');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'90','81');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'90','82');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'90','83');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'90','84');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'70','85');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'70','86');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'70','87');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'70','88');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'70','89');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'70','90');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'70','91');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'70','94');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'70','95');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'70','96');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'70','97');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'70','99');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'70','100');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'120','101');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'120','102');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'120','103');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'120','104');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'120','105');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'120','106');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'120','107');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'120','108');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'120','109');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'120','110');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'120','111');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'120','112');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'120','113');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'120','114');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'120','115');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'120','116');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'120','117');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'120','118');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'120','119');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'120','120');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'100','121');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'100','122');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'100','123');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'100','124');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'100','125');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'100','126');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'100','127');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'100','128');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'100','129');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'100','130');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'100','131');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'100','132');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'100','133');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'100','121');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'100','122');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'100','123');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'100','124');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'100','125');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'100','126');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'100','127');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'100','128');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'100','129');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'100','130');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'100','131');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'100','132');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'100','133');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'100','181');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (4,'100','121');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (4,'100','122');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (4,'100','123');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (4,'100','124');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (4,'100','125');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (4,'100','126');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (4,'100','127');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (4,'100','128');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (4,'100','129');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (4,'100','130');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (4,'100','131');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (4,'100','132');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (4,'100','133');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (4,'100','181');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'130','137');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'130','138');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'130','139');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'130','140');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'130','141');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'130','142');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'130','143');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'130','144');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'130','145');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'130','146');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'130','147');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'130','148');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'130','149');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'130','150');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'130','151');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'130','152');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'130','153');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'130','154');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'130','155');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'130','156');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'130','157');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'130','158');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'130','159');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'130','160');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'130','161');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'130','162');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'140','163');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'140','165');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'140','166');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'140','167');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'140','168');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'140','169');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'140','170');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'140','171');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'140','173');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'140','174');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'140','175');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'140','176');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'140','177');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'140','178');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'140','179');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'140','180');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'100','181');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'140','182');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'40','187');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'50','188');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'50','189');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'40','190');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'140','191');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'20','192');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'20','193');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'120','194');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'20','195');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'20','196');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'20','198');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'120','199');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'20','200');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'130','201');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'20','202');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'130','203');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'20','204');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'20','205');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'20','206');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'20','207');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'20','208');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'20','209');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'130','210');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'130','211');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'130','212');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'140','213');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'130','214');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'130','215');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'140','216');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'140','217');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'140','218');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'140','219');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'130','220');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'120','221');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'140','222');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'140','223');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (3,'140','224');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'10','225');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'10','226');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'10','227');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'10','228');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'10','229');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'10','230');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'10','231');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'10','232');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'10','233');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'10','234');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'10','235');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'10','236');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'30','237');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'30','238');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'30','239');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'30','240');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'30','241');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'30','242');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'30','243');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'30','244');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'30','245');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'30','246');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'30','247');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'30','248');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'30','249');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'30','250');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'30','251');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'30','252');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'40','253');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'40','254');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'40','255');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'40','256');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'40','257');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (2,'40','261');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'40','253');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'40','254');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'40','255');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'40','256');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'40','257');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'40','261');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'40','190');",
            "INSERT INTO Empresa_Municipio (idEmpresa,idDpto,idMunicipio) VALUES (5,'40','187');",


    };


    /**
     * Opens the database and caches the session's DAOs in fields. Every other method dereferences
     * db or a DAO field, so calling any of them first throws NullPointerException. Calling this
     * again replaces every field with objects from a new helper.
     */
    public void Instantiate(Context context)
    {
        // greenDAO's DevOpenHelper creates the schema on first open. When the schema version
        // changes it drops and recreates all tables, so stored data, configuration included, is
        // lost on such an upgrade. The string argument is the database file name.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "aesoficina-db", null);
        // getWritableDatabase creates or upgrades the file as needed and throws SQLiteException if
        // it cannot be opened. The handle is kept for the raw SQL used throughout the class.
        db = helper.getWritableDatabase();
        // The master wraps the open handle, and the session made from it supplies every DAO used
        // here, so all of them work on this one database.
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        // The four reference-data DAOs, for companies, departments, municipalities and the
        // company–municipality link table. Their getTablename and getAllColumns also drive the
        // plain query() calls further down.
        daoEmpresa = daoSession.getEmpresaDao();
        daoDepartamento = daoSession.getDepartamentoDao();
        daomunicipio = daoSession.getMunicipioDao();
        daoempresadpto = daoSession.getEmpresadptoDao();

        // configuracionDao and configDao are separate DAOs. configuracionDao backs
        // GetAllConfiguracion and ConfiguracionCount and is the table most Set methods clear.
        // configDao holds the id-1 row that SetdatosConfig writes and GetPass reads.
        configuracionDao = daoSession.getConfiguracionDao();
        configDao = daoSession.getConfigDao();
        registroDao = daoSession.getRegistroDao();
    }

    //Carga de datos SPLASH de nombre de empresas
    public void SetdatosEmpresa()
    {

        //borrado de dtos
        daoEmpresa.deleteAll();
        // Also empties the configuracion table, as SetdatosConfig, SetDpto, SetMunicipios and
        // clearConf do. Reseeding companies therefore leaves ConfiguracionCount at 0 until
        // something writes configuration rows again.
        daoSession.getConfiguracionDao().deleteAll();

        // With both arrays at length 5, this inserts ids 0, 2, 3, 4, 5 in that order. The table
        // was emptied just above, so the explicit ids never meet rows from a previous run.
        for (int i =0;i<empresas.length;i++){
            // The int id is widened to long for the entity key. Inserting with a non-null key
            // writes exactly that id rather than letting SQLite assign one.
            DBempresa bempresa = new DBempresa((long)iDempresa[i],empresas[i]);
            daoEmpresa.insert(bempresa);
        }
    }

    //carga de datos de configuracion en SPLASH
    public void SetdatosConfig()
    {
        // Clearing the config table first keeps repeated splash runs at a single id-1 row instead
        // of stacking copies; the configuracion table is emptied right after.
        configDao.deleteAll();
        //borrado de dtos
        daoSession.getConfiguracionDao().deleteAll();
        // Long.valueOf("1") gives id 1, the row Update later targets with its fixed "id =1"
        // clause. The string stored with it is reset to the same literal on every call, replacing
        // any value Update had written.
        BDConfig config = new BDConfig(Long.valueOf("1"),"admin");
        configDao.insert(config);
    }

    //Eliminar registro  configuracion   en SPLASH
    public void clearConf()
    {
        //borra los datos de la base de datos confi..
        daoSession.getConfiguracionDao().deleteAll();
    }


    //carga de datos deparatamento
    public Cursor GetAllDepartamento2()
    {
        // Reads every row and column of the departamento table with no filter or ordering.
        // GetAllDepartamento, despite its name, reads the municipio table instead.
        cursor=db.query(daoDepartamento.getTablename(), daoDepartamento.getAllColumns(), null, null, null, null, null );
        // moveToFirst returns false on an empty result and that value is ignored here, leaving the
        // cursor past the end. Callers must check getCount() before reading columns; the same
        // holds for every Get method here that returns a cursor.
        cursor.moveToFirst();
        return cursor;
    }

    //carga el arreglo de departamentos en la DB
    public void SetDpto()
    {
        // Like the other seeding methods, this first wipes the configuracion table and then the
        // departamento table, so a rerun rebuilds exactly 17 rows instead of adding copies.
        daoSession.getConfiguracionDao().deleteAll();
        //borrado de dtos
        daoDepartamento.deleteAll();
        //agrerar datos
        for (int i =0; i<departamento.length;i++){

            // Builds one entity from the four arrays at index i, passing id_tabla, Id, id_empresa
            // and the name in that order. For i = 5 that is (6, 100, 2, the sixth name). For i = 6
            // it is (7, 100, 3, the same name), the same code under another company.
            DBdepartamento bdepartamento = new DBdepartamento((long)id_tabla[i],(long)Id[i],(long)id_empresa[i],departamento[i]);
            daoDepartamento.insert(bdepartamento);
        }
    }

    //consulta los departamentos de una empresa en la tabla departamento
    public Cursor GetDepartamentosByEmpresa2(int idEmpresa)
    {
        // Filters department rows by their own company column and sorts them by name. idEmpresa 3
        // matches the four rows at indexes 6 to 9, codes 100, 120, 130 and 140, and the
        // alphabetical order of their names returns them as 140, 130, 120, 100. idEmpresa is an
        // int, so concatenating it cannot change the shape of the SQL. A company with no rows,
        // such as id 0, gives an empty cursor.
        String sql = "SELECT Id, departamento FROM DEPARTAMENTO "+
                "AS em WHERE id_empresa ="+idEmpresa+" ORDER BY departamento ASC";

        // No bind arguments are needed because the value is already in the text; the result
        // columns are Id and departamento, at indexes 0 and 1.
        cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        return cursor;

    }

    //consulta los municipios de un departamento y una empresa
    public Cursor GetMunicipioByDpto3(int idDpto, int idEmpresa){

        // Debug log of the requested department code under the tag idDpto.
        Log.d("idDpto",""+idDpto);
        // Resolves municipality names for one company and department by joining the link table to
        // DEPARTAMENTO, EMPRESA and MUNICIPIO. The EMPRESA join drops links whose company has no
        // Empresa row, so SetdatosEmpresa must have run. One link can match several department
        // rows: for idDpto 100 and idEmpresa 2, each link matches the three rows with Id 100,
        // tripling the output. GROUP BY muni.nombre folds those copies back to one row per name,
        // and ORDER BY sorts the names alphabetically.
        String sql = "SELECT em.idDpto, em.idMunicipio, muni.nombre FROM EMPRESA_MUNICIPIO AS em JOIN DEPARTAMENTO" +
                " AS d ON em.idDpto = d.Id " + " JOIN EMPRESA as e ON e.Id= em.idEmpresa " + "JOIN MUNICIPIO AS muni "+
                "ON muni.codigoM= em.idMunicipio "+"WHERE em.idEmpresa ="+idEmpresa+" AND em.idDpto ="+idDpto+
                " GROUP BY muni.nombre "+"ORDER BY muni.nombre";

        // Logs the finished SQL at info level; the trailing semicolon is added only to the log
        // text.
        Log.i("query ",sql+";");
        // Columns come back as idDpto, idMunicipio and nombre. Under GROUP BY the first two come
        // from one row of each group, and copies produced by the department join carry identical
        // values for them.
        cursor=db.rawQuery( sql,null);
        cursor.moveToFirst();
        return cursor;
    }

    //cargo los datos a DB municipio
    public void SetMunicipios(){
        // Empties the municipio table and the configuracion table before reloading. The explicit
        // ids then go into an empty table, so a rerun reseeds instead of appending a second set.
        daomunicipio.deleteAll();
        daoSession.getConfiguracionDao().deleteAll();
        // Each statement runs separately, with no transaction opened here, so unless the caller
        // holds one every INSERT commits on its own. If one throws SQLException, the loop stops
        // and the rows inserted before it stay in the table.
        for(int i =0;i<municipios.length;i++){
            db.execSQL(municipios[i]);

        }
    }

    //cargo los datos a DB municipio-departamento-empresa
    public void SetEmpresaMunicipio(){
        // Empties only the link table; unlike the other seeding methods it leaves the
        // configuracion table untouched.
        daoempresadpto.deleteAll();
        // Runs the statements the same way as SetMunicipios: each INSERT on its own, and an
        // exception stops the loop with the earlier links already stored.
        for(int i =0;i<dpto_empresa.length;i++){
            db.execSQL(dpto_empresa[i]);

        }
    }

    //consulta los departamentos de una empresa en municipio-departamento-empresa
    public Cursor GetDepartamentosByEmpresa(int idEmpresa){

        // Lists the departments a company serves through the link table rather than through
        // DEPARTAMENTO's own company column. Joining on Id alone also matches department rows of
        // other companies, and DISTINCT removes those repeats because rows sharing an Id also
        // share a name. For idEmpresa 3 the link rows carry codes 120, 100, 130 and 140, and code
        // 100 matches three department rows that collapse to one pair. There is no ORDER BY, so
        // the row order is not fixed by the query.
        String sql ="SELECT DISTINCT em.idDpto, d.departamento FROM EMPRESA_MUNICIPIO AS em JOIN DEPARTAMENTO AS d ON em.idDpto = d.Id "+
                "WHERE em.idEmpresa ="+idEmpresa;

        // Returned columns are idDpto and departamento; a company id with no link rows, such as 0,
        // gives an empty cursor.
        cursor=db.rawQuery( sql,null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Returns every row and column of the config table, which SetdatosConfig leaves holding only
     * the id-1 row. The cursor sits on that row, or past the end if the table is empty because
     * SetdatosConfig has not run since it was cleared.
     */
    public Cursor GetPass(){
        cursor=db.query(configDao.getTablename(), configDao.getAllColumns(), null, null, null, null, null );
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Overwrites the cod column of the config row whose id is 1, the row SetdatosConfig inserts.
     * The table and column names are written out here rather than taken from configDao. The count
     * of changed rows that update returns is discarded, so if no id-1 row exists the call changes
     * nothing and reports nothing.
     */
    public void Update(String cod){

        // cod is the only value put, so the row's other columns keep what they held.
        ContentValues values = new ContentValues();
        values.put("cod",cod);
        // The where clause is a fixed literal, so it always targets id 1. cod travels through
        // ContentValues and is bound as a value, not spliced into the SQL text.
        db.update("CONF",values,"id =1",null);
    }

    /**
     * Returns codigoM and nombre for the municipalities linked to a company within one department.
     * It joins the link table straight to MUNICIPIO on codigoM, so unlike GetMunicipioByDpto3
     * there is no department fan-out and no need for an Empresa row, and it neither groups nor
     * sorts. Each matching link row yields one result row: idEmpresa 4 with idDpto 110 yields
     * codes 1 to 23 from 23 link rows.
     */
    public Cursor GetMunicipioByDpto(int idDpto, int idEmpresa)
    {
        // Logs both arguments under separate tags before the SQL is built.
        Log.d("idDpto",""+idDpto);
        Log.d("idEmp",""+idEmpresa);

        // A link row whose idMunicipio has no Municipio codigoM produces no row. Two identical
        // link rows would both appear, since nothing here removes duplicates.
        String sql ="SELECT M.codigoM, M.nombre FROM EMPRESA_MUNICIPIO AS EM JOIN MUNICIPIO AS M ON EM.idMunicipio = M.codigoM " +
                "WHERE EM.idEmpresa = "+idEmpresa+" AND EM.idDpto = "+idDpto;

        // Runs without bind arguments, since both ints are already concatenated into the SQL text.
        cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Returns all rows of the configuracion table, the table that SetdatosEmpresa, SetdatosConfig,
     * SetDpto, SetMunicipios and clearConf empty. After any of those calls it stays empty until
     * other code writes to it.
     */
    public Cursor GetAllConfiguracion()
    {
        cursor=db.query(configuracionDao.getTablename(), configuracionDao.getAllColumns(), null, null, null, null, null );
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Counts configuracion rows by running a full query and reading getCount, then closes the
     * cursor before returning. The shared cursor field is left pointing at this closed cursor, so
     * it must not be read afterwards.
     */
    public int ConfiguracionCount(){
        cursor=db.query(configuracionDao.getTablename(), configuracionDao.getAllColumns(), null, null, null, null, null );
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Despite its name, this reads the municipio table, every row and column with no filter or
     * ordering; GetAllDepartamento2 is the one that reads departamento.
     */
    public Cursor GetAllDepartamento()
    {
        cursor=db.query(daomunicipio.getTablename(), daomunicipio.getAllColumns(), null, null, null, null, null );
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Filters the municipio table by department code, with the int concatenated into the
     * selection. For example, idDepartamento 110 targets the 23 rows inserted with codigoD '110'.
     * The selection does not involve any company, and there is no ORDER BY.
     */
    public Cursor GetMunicipios(int idDepartamento){
        cursor=db.query(daomunicipio.getTablename(), daomunicipio.getAllColumns(), "codigoD=" +idDepartamento , null, null, null, null );
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Despite its name, this returns the link table, every company–department–municipality row,
     * not the company list.
     */
    public Cursor GetAllEmpresas(){
        cursor=db.query(daoempresadpto.getTablename(), daoempresadpto.getAllColumns(), null, null, null, null, null );
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Returns every row of the company table, including the id-0 row whose name is the prompt
     * string SetdatosEmpresa inserts; there is no ORDER BY.
     */
    public Cursor GetAllEmpresas1(){
        cursor=db.query(daoEmpresa.getTablename(), daoEmpresa.getAllColumns(), null, null, null, null, null );
        cursor.moveToFirst();
        return cursor;
    }

}
