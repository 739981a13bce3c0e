package stubserver;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Iterator;
import java.util.UUID;

/**
 * The web methods of accounts: registration, e-mail codes, password recovery and change, main NIC,
 * contact form (section "cuentas"). Users are kept by e-mail under "usuarios"; the code a user is
 * "sent" by e-mail is stored as the user's "pin" (no mail goes out) until it is used.
 */
final class Cuentas {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] REQUERIDOS = {"nombre", "primer_apellido", "fecha_nacimiento", "telefono_celular",
            "tipo_documento", "n_documento", "email"};

    private Cuentas() {
    }

    private static JSONObject usuarios(StubServer server) throws Exception {
        return server.section("cuentas").getJSONObject("usuarios");
    }

    /** The user of an id and token, or null. */
    private static JSONObject usuario(StubServer server, String id, String token) throws Exception {
        JSONObject usuarios = usuarios(server);
        for (Iterator<String> emails = usuarios.keys(); emails.hasNext(); ) {
            JSONObject usuario = usuarios.getJSONObject(emails.next());
            if (String.valueOf(usuario.get("id_usuario")).equals(id) && usuario.getString("Token").equals(token)) {
                return usuario;
            }
        }
        return null;
    }

    /** The user whose main NIC is {@code nic}, or null. */
    private static JSONObject titular(StubServer server, String nic) throws Exception {
        JSONObject usuarios = usuarios(server);
        for (Iterator<String> emails = usuarios.keys(); emails.hasNext(); ) {
            JSONObject usuario = usuarios.getJSONObject(emails.next());
            JSONObject principal = usuario.optJSONObject("nic_principal");
            if (principal != null && principal.getString("nic").equals(nic)) {
                return usuario;
            }
        }
        return null;
    }

    static void register(final StubServer server) {
        // A new account, unverified until its e-mail code is checked; an unverified one is registered again in place.
        server.register("SetRegistro", request -> {
            JSONObject body = request.json();
            for (String key : REQUERIDOS) {
                if (body.optString(key).trim().isEmpty()) {
                    return StubServer.reply(4, "Falta " + key, "data", null);
                }
            }
            String email = body.getString("email").trim();
            JSONObject usuario = usuarios(server).optJSONObject(email);
            if (usuario != null && usuario.optBoolean("verificado")) {
                return StubServer.reply(3, "El correo ya esta registrado", "data", null);
            }
            if (usuario == null) {
                usuario = new JSONObject().put("id_usuario", server.next("cuentas", "id_usuario"))
                        .put("Token", UUID.randomUUID().toString().replace("-", "").substring(0, 10)).put("verificado", false);
                usuarios(server).put(email, usuario);
            }
            for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
                String key = keys.next();
                usuario.put(key, body.get(key));
            }
            usuario.put("email", email);
            JSONObject data = new JSONObject().put("id_usuario", usuario.get("id_usuario")).put("Token", usuario.get("Token"));
            return StubServer.reply(0, "Registro creado", "data", data);
        });

        // Sends a new code to the user's e-mail: it is stored as the user's pin.
        server.register("setSolicitudPass", request -> {
            JSONObject usuario = usuarios(server).optJSONObject(request.json().optString("username").trim());
            if (usuario == null) {
                return StubServer.reply(4, "Correo no registrado", null, null);
            }
            usuario.put("pin", String.format("%06d", RANDOM.nextInt(1000000)));
            return StubServer.reply(0, "Codigo enviado", null, null);
        });

        // Checks the code and sets the password; the code is used up and the e-mail counts as verified.
        server.register("setRecovery", request -> {
            JSONObject body = request.json();
            JSONObject usuario = usuarios(server).optJSONObject(body.optString("username").trim());
            if (usuario == null) {
                return StubServer.reply(4, "Correo no registrado", "data", null);
            }
            if (!usuario.has("pin") || !usuario.getString("pin").equals(body.optString("pin").trim())) {
                return StubServer.reply(6, "Codigo incorrecto", "data", null);
            }
            usuario.remove("pin");
            usuario.put("password", body.optString("password"));
            usuario.put("verificado", true);
            JSONObject item = new JSONObject().put("identificador_usuario", usuario.getLong("id_usuario"))
                    .put("token", usuario.getString("Token"));
            return StubServer.reply(0, "Contrasena guardada", "data", StubServer.array(item));
        });

        server.register("SetNuevoPass", request -> {
            JSONObject body = request.json();
            String email = body.optString("email").trim();
            JSONObject usuario = usuarios(server).optJSONObject(email);
            if (usuario == null) {
                return StubServer.reply(4, "Correo no registrado", "data", email);
            }
            if (!usuario.has("password") || !usuario.getString("password").equals(body.optString("pwdanterior"))) {
                return StubServer.reply(7, "La contrasena anterior no coincide", "data", email);
            }
            usuario.put("password", body.optString("pwdnuevo"));
            return StubServer.reply(0, "Contrasena actualizada", "data", email);
        });

        server.register("SetNicPrincipal", request -> {
            JSONObject body = request.json();
            JSONObject usuario = usuario(server, body.optString("id_usuario"), body.optString("Token"));
            String nic = body.optString("nic");
            if (usuario == null) {
                return StubServer.reply(4, "Usuario no valido", null, null);
            }
            if (Clientes.cliente(server, nic) == null) {
                return StubServer.reply(3, "NIC no encontrado", null, null);
            }
            if (usuario.has("nic_principal")) {
                return StubServer.reply(5, "Ya tiene un NIC principal", null, null);
            }
            if (titular(server, nic) != null) {
                return StubServer.reply(11, "El NIC ya esta registrado", null, null);
            }
            usuario.put("nic_principal", new JSONObject().put("nic", nic).put("alias", body.optString("alias"))
                    .put("recibo", body.optString("recibo")));
            return StubServer.reply(0, "NIC registrado", null, null);
        });

        server.register("SetDatosContacto", request -> {
            server.section("cuentas").getJSONArray("contactos").put(request.json());
            return StubServer.reply(0, "OK", "Data", StubServer.array(new JSONObject().put("Estado", "1")));
        });
    }
}
