package stubserver;

import org.json.JSONObject;

/** The app's version check: GetVersionAndroid names the current version and its download path. */
final class Version {

    private Version() {
    }

    static void register(StubServer server) {
        server.register("GetVersionAndroid", request -> {
            JSONObject version = server.data().getJSONObject("version");
            JSONObject item = new JSONObject();
            item.put("Version", version.getString("Version"));
            item.put("Ruta", version.getString("Ruta"));
            return StubServer.reply(0, "OK", "data", StubServer.array(item));
        });
    }
}
