package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/** Lists several forms choose from: document types and tax conditions. Section "catalogos" of the seed. */
final class Catalogos {

    private Catalogos() {
    }

    /** {"Data": the named list of section "catalogos"}. */
    static JSONObject lista(StubServer server, String name) throws Exception {
        JSONArray items = server.section("catalogos").getJSONArray(name);
        return new JSONObject().put("ErrorCode", "0").put("Data", items);
    }

    static void register(final StubServer server) {
        server.register("GetTipoDocumentos", request -> lista(server, "tiposDocumento"));
        server.register("GetCondicionFiscal", request -> lista(server, "condicionesFiscales"));
    }
}
