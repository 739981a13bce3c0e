package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The web methods of new-service requests (section "solicitudes"): the places, service and
 * connection types and connection charges the five steps choose from, and the requests themselves,
 * numbered here and kept with the signed-in e-mail (USUARIO) that sent step 1, their holder,
 * documents, representative, charges and state ("Incompleta" until the charges of a request with a
 * holder are set, then "Proceso de Contratación"; "Anulada" once cancelled).
 */
final class Solicitudes {

    /** The keys GetSolicitud gives for each part of a request; a part not sent yet reads " ". */
    private static final String[][] PARTES = {
            {"DatosSolicitud", "COD_DEPARTAMENTO", "COD_MUNICIPIO", "COMENTARIO", "DIRECCION", "EMPRESA", "LATITUD",
                    "LONGITUD", "FECHA_ALTA", "POTENCIA", "TIPO_CONEXION", "TIPO_SERVICIO", "USUARIO"},
            {"RepSolicitud", "APELLIDO1_REPRE", "APELLIDO2_REPRE", "DOMICILIO_REPRE", "NIT_REPRE", "NOMBRE_REPRE",
                    "NUM_DOC_REPRE", "NUM_SOL", "PROFESION_REPRE", "TIPO_DOC_REPRE"},
            {"TitularSolicitud", "APELLIDO1", "APELLIDO2", "CEL", "CONDICION_FISCAL", "CORREO", "FAX", "NIT", "NOMBRES",
                    "NUM_DOC", "NUM_REGISTRO", "NUM_SOL", "PROFESION", "TEL", "TIPO", "TIPO_CLIENTE", "TIP_DOC"},
            {"CarSolicitud", "CANTIDAD_CUOTAS", "IND_CARGO_CONEX"}};

    private Solicitudes() {
    }

    private static JSONObject seccion(StubServer server) throws Exception {
        return server.section("solicitudes");
    }

    /** {"Data": the items of list {@code name} whose {@code key} equals {@code value} (all when key is null)}. */
    private static JSONObject lista(StubServer server, String name, String key, String value) throws Exception {
        JSONArray all = seccion(server).getJSONArray(name);
        JSONArray items = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (key == null || all.getJSONObject(i).getString(key).equals(value)) {
                items.put(all.getJSONObject(i));
            }
        }
        return new JSONObject().put("Data", items);
    }

    /** The request of that number, or null. */
    static JSONObject solicitud(StubServer server, String numero) throws Exception {
        JSONArray all = seccion(server).getJSONArray("registradas");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("Num_Solicitud").equals(numero)) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    /** The request a step names in NUM_SOL, while it can still change (not cancelled). */
    private static JSONObject abierta(StubServer server, JSONObject body) throws Exception {
        JSONObject solicitud = solicitud(server, body.optString("NUM_SOL"));
        return solicitud == null || solicitud.getString("Estado").equals("Anulada") ? null : solicitud;
    }

    /** {"Data": [{"Estado": "1"|"0", numKey: the request number}]}. */
    private static JSONObject estado(boolean ok, String numKey, String numero) throws Exception {
        return new JSONObject().put("Data", StubServer.array(
                new JSONObject().put("Estado", ok ? "1" : "0").put(numKey, numero)));
    }

    private static boolean municipioDe(StubServer server, String departamento, String municipio) throws Exception {
        JSONArray municipios = lista(server, "municipios", "Cod_Departamento", departamento).getJSONArray("Data");
        for (int i = 0; i < municipios.length(); i++) {
            if (municipios.getJSONObject(i).getString("Cod_Municipio").equals(municipio)) {
                return true;
            }
        }
        return false;
    }

    static void register(final StubServer server) {
        server.register("GetDepartamentos", request -> lista(server, "departamentos", null, null));
        server.register("GetMunicipios", request -> lista(server, "municipios", "Cod_Departamento", request.param(0, "dep")));
        server.register("GetTipoServicio", request -> lista(server, "tiposServicio", null, null));
        server.register("GetTipoConexion", request -> lista(server, "tiposConexion", null, null));
        server.register("GetCargosConexion", request -> lista(server, "cargosConexion", null, null));

        // The company serving a municipality: none for an unknown municipality.
        server.register("GetEmpresa", request -> {
            JSONArray municipio = lista(server, "municipios", "Cod_Municipio", request.param(0, "mun")).getJSONArray("Data");
            return municipio.length() == 0 ? new JSONObject().put("Data", new JSONArray())
                    : lista(server, "empresas", "Cod_Unicom", municipio.getJSONObject(0).getString("Cod_Unicom"));
        });

        server.register("ValidacionNic", request -> {
            JSONObject cliente = Clientes.cliente(server, request.param(0, "nic"));
            boolean valido = cliente != null && !cliente.optBoolean("baja");
            return new JSONObject().put("Data", StubServer.array(new JSONObject().put("Estado", valido ? "1" : "0")));
        });

        // Step 1 opens a request: numbered when the user is signed in and the municipality lies in the
        // department, else refused with number "0".
        server.register("SetDatosSolicitud", request -> {
            JSONObject body = request.json();
            String usuario = body.optString("USUARIO");
            String numero = "0";
            if (!usuario.isEmpty() && !usuario.equals("na")
                    && municipioDe(server, body.optString("COD_DEPARTAMENTO"), body.optString("COD_MUNICIPIO"))) {
                numero = String.valueOf(server.next("solicitudes", "numero"));
                seccion(server).getJSONArray("registradas").put(new JSONObject().put("Num_Solicitud", numero)
                        .put("Estado", "Incompleta").put("Fecha_Alta", body.optString("FECHA_ALTA"))
                        .put("USUARIO", usuario).put("NIC", body.optString("NIC")).put("DatosSolicitud", body)
                        .put("Documentos", new JSONArray()));
            }
            return new JSONObject().put("Data", StubServer.array(new JSONObject().put("Num_Solicitud", numero)));
        });

        server.register("SetTitularSolicitud", request -> {
            JSONObject body = request.json();
            JSONObject solicitud = abierta(server, body);
            if (solicitud != null) {
                solicitud.put("TitularSolicitud", body);
            }
            return estado(solicitud != null, "Num_Sol", solicitud == null ? "" : body.getString("NUM_SOL"));
        });

        // A photographed document: a Base64 JPEG with line breaks, kept without them.
        server.register("SetDocumentosSolicitud", request -> {
            JSONObject body = request.json();
            JSONObject solicitud = abierta(server, body);
            String documento = body.optString("DOCUMENTO").replaceAll("\\s", "");
            boolean ok = solicitud != null && documento.startsWith("/9j/");
            if (ok) {
                solicitud.getJSONArray("Documentos").put(new JSONObject()
                        .put("NOMBRE_DOC", body.optString("NOMBRE_DOC")).put("DOCUMENTO", documento));
            }
            return new JSONObject().put("Data", StubServer.array(new JSONObject().put("Estado", ok ? "1" : "0")
                    .put("Documento", body.optString("NOMBRE_DOC"))));
        });

        server.register("SetRepresentanteSolicitud", request -> {
            JSONObject body = request.json();
            JSONObject solicitud = abierta(server, body);
            if (solicitud != null) {
                solicitud.put("RepSolicitud", body);
            }
            return estado(solicitud != null, "Num_Sol", body.optString("NUM_SOL"));
        });

        // The connection charge, of a type the list offers, ends the request once it has a holder.
        server.register("SetCargosSolicitud", request -> {
            JSONObject body = request.json();
            JSONObject solicitud = abierta(server, body);
            boolean ok = solicitud != null && lista(server, "cargosConexion", "Tipo", body.optString("IND_CARGO_CONEX"))
                    .getJSONArray("Data").length() == 1;
            if (ok) {
                solicitud.put("CarSolicitud", body);
                if (solicitud.has("TitularSolicitud")) {
                    solicitud.put("Estado", "Proceso de Contratación");
                }
            }
            return estado(ok, "Num_Sol", body.optString("NUM_SOL"));
        });

        server.register("GetSolicitud", request -> {
            JSONObject solicitud = solicitud(server, request.param(0, "num"));
            JSONArray data = new JSONArray();
            if (solicitud != null) {
                JSONObject item = new JSONObject();
                for (String[] parte : PARTES) {
                    JSONObject enviado = solicitud.optJSONObject(parte[0]);
                    JSONObject valores = new JSONObject();
                    for (int i = 1; i < parte.length; i++) {
                        valores.put(parte[i], enviado == null ? " " : enviado.optString(parte[i], " "));
                    }
                    item.put(parte[0], valores);
                }
                data.put(item);
            }
            return new JSONObject().put("Data", data);
        });

        server.register("GetSolicitudUsu", request -> {
            JSONArray all = seccion(server).getJSONArray("registradas");
            JSONArray data = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject solicitud = all.getJSONObject(i);
                if (solicitud.getString("USUARIO").equals(request.param(0, "usuario"))) {
                    data.put(new JSONObject().put("Num_Solicitud", solicitud.getString("Num_Solicitud"))
                            .put("Fecha_Alta", solicitud.getString("Fecha_Alta")).put("Estado", solicitud.getString("Estado")));
                }
            }
            return new JSONObject().put("Data", data);
        });

        server.register("SetAnularSolicitud", request -> {
            String numero = request.param(0, "num");
            JSONObject solicitud = solicitud(server, numero);
            boolean ok = solicitud != null && !solicitud.getString("Estado").equals("Anulada");
            if (ok) {
                solicitud.put("Estado", "Anulada");
            }
            return estado(ok, "Num_Sol", numero);
        });
    }
}
