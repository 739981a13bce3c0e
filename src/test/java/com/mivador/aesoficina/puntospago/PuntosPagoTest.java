/*
 * Robolectric tests fetch payment points from the stub server through the position query and the
 * filter query, copy the parallel result lists into PUNTOSPAGO through the DAO, and read them back
 * with the DAO's cursor methods. Before every test, setUp starts the server, configures the branch
 * and binds the DAO to the application context. store() connects each reply to the table.
 */
package com.mivador.aesoficina.puntospago;

import android.content.Context;
import android.database.Cursor;

import com.mivador.aesoficina.puntospago.db.DBPuntosPago;
import com.mivador.aesoficina.puntospago.db.DaoAccessPuntosPago;
import com.mivador.aesoficina.puntospago.ws.AES07_GetPuntosPago;
import com.mivador.aesoficina.puntospago.ws.AES_POSTPuntospagosFiltro;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static com.mivador.aesoficina.TestApp.configureBranch;
import static com.mivador.aesoficina.TestApp.server;
import static org.junit.Assert.assertEquals;

/** Payment points near a position and by company, department and municipality, kept in table PUNTOSPAGO. */
@RunWith(RobolectricTestRunner.class)
public class PuntosPagoTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * A fresh DAO is made for each test instance and is bound to the context in setUp before any
     * use.
     */
    private final DaoAccessPuntosPago dao = new DaoAccessPuntosPago();

    @Before
    public void setUp() throws Exception {
        server();
        configureBranch();
        dao.Instantiate(app);
    }

    /** Stores the points of a reply, one row each, in the order of the table's columns. */
    @SafeVarargs
    private final void store(List<Long> id, List<String>... columns) {
        // The lists run in parallel: index i of each belongs to the same point. id sets the row
        // count, so every column list needs at least that many entries.
        for (int i = 0; i < id.size(); i++) {
            String[] c = new String[9];
            for (int k = 0; k < 9; k++) {
                c[k] = columns[k].get(i);
            }
            // The nine columns must be passed in the order of the DBPuntosPago constructor, which
            // is also the order in which store's callers list them.
            dao.daopuntospago.insert(new DBPuntosPago(id.get(i), c[0], c[1], c[2], c[3], c[4], c[5], c[6], c[7], c[8]));
        }
    }

    @Test
    public void thePointsNearAPositionComeNearestFirstAndAreSearchedWhenStored() {
        AES07_GetPuntosPago near = new AES07_GetPuntosPago();
        near.GetPuntosPago("13.7000", "-89.2000", app);
        // Error 0 comes with both nearby points, and point 101 comes before 102.
        assertEquals(0, near.error);
        assertEquals(Arrays.asList(101L, 102L), near.id_punto);
        store(near.id_punto, near.orden, near.empresa, near.direccion, near.departamento, near.municipio, near.telefono,
                near.latitude, near.longitude, near.colector);

        Cursor all = dao.GetAllPuntos();
        assertEquals(2, all.getCount());
        assertEquals(Arrays.asList("2", "60", "38", "L-V 8:00-17:00", "Agencia San Salvador Centro"),
                Arrays.asList(all.getString(2), all.getString(4), all.getString(5), all.getString(6), all.getString(9)));
        // Only point 102 matches Metrocentro, while CAESS matches both stored rows.
        Cursor found = dao.SearchPuntos("Metrocentro");
        assertEquals(1, found.getCount());
        assertEquals(102L, found.getLong(0));
        assertEquals(2, dao.SearchPuntos("CAESS").getCount());

        AES07_GetPuntosPago nowhere = new AES07_GetPuntosPago();
        nowhere.GetPuntosPago("14.3000", "-89.9000", app);
        // A position with no nearby points gives error 2 and leaves id_punto empty.
        assertEquals(2, nowhere.error);
        assertEquals(0, nowhere.id_punto.size());
    }

    @Test
    public void thePointsOfAMunicipalityAreFilteredAndReadBackByTheSameFilter() {
        AES_POSTPuntospagosFiltro soyapango = new AES_POSTPuntospagosFiltro(2, 60, 36);
        assertEquals(0, soyapango.POSTPuntos(app));
        // Filter (2, 60, 36) returns a single collector. Filter (2, 60, 38) is fetched next so the
        // table holds rows from both filters.
        assertEquals(Arrays.asList("Colecturia Plaza Mundo"), soyapango.colector);
        AES_POSTPuntospagosFiltro sanSalvador = new AES_POSTPuntospagosFiltro(2, 60, 38);
        assertEquals(0, sanSalvador.POSTPuntos(app));
        store(soyapango.id_punto, soyapango.orden, soyapango.empresa, soyapango.direccion, soyapango.departamento,
                soyapango.municipio, soyapango.telefono, soyapango.latitude, soyapango.longitude, soyapango.colector);
        store(sanSalvador.id_punto, sanSalvador.orden, sanSalvador.empresa, sanSalvador.direccion, sanSalvador.departamento,
                sanSalvador.municipio, sanSalvador.telefono, sanSalvador.latitude, sanSalvador.longitude, sanSalvador.colector);

        // The same three numbers given to GetAtencionByFiltro3 return only the rows stored from
        // that filter: 1 row here, and 2 rows for (2, 60, 38).
        Cursor read = dao.GetAtencionByFiltro3(2, 60, 36);
        assertEquals(1, read.getCount());
        assertEquals(103L, read.getLong(0));
        assertEquals(2, dao.GetAtencionByFiltro3(2, 60, 38).getCount());

        // Changing only the first number, to 3, makes POSTPuntos return 2 instead of 0.
        assertEquals(2, new AES_POSTPuntospagosFiltro(3, 60, 38).POSTPuntos(app));
    }
}
