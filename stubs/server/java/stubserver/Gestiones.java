package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What many screens post as they end: the gestion they register (numbered here), the commercial log
 * line, the satisfaction survey, and the variable charges ("cargo vario") some gestiones carry.
 * Section "gestiones" of the seed.
 */
final class Gestiones {

    private Gestiones() {
    }

    /** Registers a gestion of the given type for a NIC and gives its "Gestión: n" label. */
    static String registrar(StubServer server, String nic, String tipo, JSONObject detalle) throws Exception {
        long numero = server.next("gestiones", "numero");
        JSONObject gestion = new JSONObject(detalle.toString());
        gestion.put("numero", numero);
        gestion.put("nic", nic);
        gestion.put("tipo", tipo);
        server.section("gestiones").getJSONArray("registradas").put(gestion);
        return "Gestión: " + numero;
    }

    static void register(final StubServer server) {
        server.register("SetTipoGestion", request -> {
            JSONObject body = request.json();
            if (!body.optString("lectura").isEmpty()) {
                return Reclamos.lectura(server, body);
            }
            String label = registrar(server, body.optString("nic"), body.optString("tiporeclamo"), body);
            return StubServer.reply(0, "OK", "data", label);
        });

        server.register("SetLogComercial", request -> {
            JSONArray log = server.section("gestiones").getJSONArray("log");
            log.put(request.json());
            return StubServer.reply(0, "OK", "data", log.length());
        });

        server.register("setRespuestaEncuesta", request -> {
            JSONArray encuestas = server.section("gestiones").getJSONArray("encuestas");
            encuestas.put(request.json());
            return StubServer.reply(0, "OK", "data", encuestas.length());
        });

        server.register("GetCargoVario", request -> {
            String cargo = server.section("gestiones").getJSONObject("cargos").optString(request.param(0, "tipo"), "0");
            return new JSONObject().put("Data", StubServer.array(new JSONObject().put("CARGO", cargo)));
        });

        server.register("SetCargoVario", request -> {
            JSONObject body = request.json();
            String nic = body.optString("NIC");
            boolean conocido = Clientes.cliente(server, nic) != null;
            if (conocido) {
                server.section("gestiones").getJSONArray("cargosAplicados").put(body);
            }
            JSONObject item = new JSONObject().put("COD_GESTION", body.optString("GESTION"))
                    .put("ESTADO", conocido ? "1" : "0").put("NIC", nic);
            return new JSONObject().put("Data", StubServer.array(item));
        });
    }
}
