package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The web methods of other services and requirement documents, contact update by NIC (section
 * "servicios"): the other-services links, the two requirement-document lists and the documents
 * the server holds, and each customer's contact data.
 */
final class Servicios {

    /** The contact data's keys, as GetContactbyNIC gives them and UpdateContact takes them. */
    static final String[] CAMPOS = {"Cel_contacto", "Cel_contacto_1", "Cod_cli", "Cuenta_facebook_cli",
            "Cuenta_twitter_cli", "Doc_id", "Email", "Email_contacto", "Est_civil", "F_modificacion", "Fax_cli",
            "Ind_msj_celular", "Nic", "Nit_cli", "No_hijos_cli", "No_vehiculos_cli", "Pago_factura", "Pers_contacto",
            "Profesion_cli", "Pto_ref", "Sexo", "Tel_contacto", "Tfno_cli_ofi", "Tipo_doc"};

    private Servicios() {
    }

    /**
     * {"ErrorCode", "data": [{nombre, url}]} of a list of section "servicios". A document the server
     * holds (one with an "id") is served at Requisito/<id>; an empty list answers 2.
     */
    static JSONObject lista(StubServer server, String name) throws Exception {
        JSONArray items = server.section("servicios").getJSONArray(name);
        JSONArray data = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            String url = item.has("id") ? StubServer.baseUrl() + "Requisito/" + item.getString("id") : item.getString("url");
            data.put(new JSONObject().put("nombre", item.getString("nombre")).put("url", url));
        }
        return StubServer.reply(data.length() == 0 ? 2 : 0, data.length() == 0 ? "Sin datos" : "OK", "data", data);
    }

    /** The NIC's stored contact data, or one made from its customer record; null for an unknown NIC. */
    static JSONObject contacto(StubServer server, String nic) throws Exception {
        JSONObject guardado = server.section("servicios").getJSONObject("contactos").optJSONObject(nic);
        JSONObject cliente = Clientes.cliente(server, nic);
        if (guardado != null || cliente == null) {
            return guardado;
        }
        JSONObject contacto = new JSONObject();
        for (String campo : CAMPOS) {
            contacto.put(campo, "");
        }
        return contacto.put("Nic", nic).put("Pers_contacto", cliente.getString("cliente"))
                .put("Tel_contacto", cliente.optString("telefono")).put("Email", cliente.optString("correo"))
                .put("Pto_ref", cliente.optString("direccion"));
    }

    static void register(final StubServer server) {
        server.register("GetOtrosServicios", request -> lista(server, "otros"));
        server.register("GetImpresionRequisitos", request -> lista(server, "requisitos"));
        server.register("GetImpRequisitosMG", request -> lista(server, "requisitosMG"));

        server.register("Requisito", request -> {
            String id = request.param(0, "id");
            for (String name : new String[]{"requisitos", "requisitosMG"}) {
                JSONArray items = server.section("servicios").getJSONArray(name);
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    if (id != null && id.equals(item.optString("id"))) {
                        JSONArray lineas = item.getJSONArray("lineas");
                        String[] lines = new String[lineas.length()];
                        for (int k = 0; k < lines.length; k++) {
                            lines[k] = lineas.getString(k);
                        }
                        return StubServer.pdf(lines);
                    }
                }
            }
            return new StubServer.Raw("text/plain", "no document".getBytes("UTF-8"));
        });

        server.register("GetContactbyNIC", request -> {
            JSONObject contacto = contacto(server, request.param(0, "nic"));
            return StubServer.reply(contacto == null ? 1 : 0, contacto == null ? "NIC no encontrado" : "OK", "data", contacto);
        });

        server.register("UpdateContact", request -> {
            JSONObject body = request.json();
            String nic = body.optString("Nic");
            JSONObject item = new JSONObject().put("Estado", "NIC no encontrado").put("Num_Sol", "");
            if (Clientes.cliente(server, nic) != null) {
                JSONObject contacto = new JSONObject();
                for (String campo : CAMPOS) {
                    contacto.put(campo, body.optString(campo));
                }
                server.section("servicios").getJSONObject("contactos").put(nic, contacto);
                item.put("Estado", "Actualizado").put("Num_Sol", String.valueOf(server.next("servicios", "solicitud")));
            }
            return new JSONObject().put("Data", StubServer.array(item));
        });
    }
}
