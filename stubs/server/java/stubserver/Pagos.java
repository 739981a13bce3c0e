package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The web methods of bill payment: payment methods, the payment process and portal, invoice reprint
 * options (section "pagos"). The PayWay gateway (payments/<idGate>/<nic>) is a payment service, so
 * only a plain stand-in: it opens a payment process on the portal like SetProcesoPago does.
 */
final class Pagos {

    private Pagos() {
    }

    /**
     * Opens a payment process for the NIC's pending bill through gateway idGate and gives the reply
     * whose "data" is the portal page of that process; ErrorCode 1 when there is nothing to pay.
     */
    static JSONObject proceso(StubServer server, String nic, String idGate, String idUsuario) throws Exception {
        JSONObject pagos = server.section("pagos");
        JSONObject cliente = nic == null ? null : Clientes.cliente(server, nic);
        if (cliente == null || cliente.optBoolean("baja")) {
            return StubServer.reply(1, "NIC no encontrado", "data", null);
        }
        JSONObject factura = cliente.optJSONObject("factura");
        if (factura == null || "Cobrado".equals(factura.getString("estado"))
                || "COMPLETED".equals(factura.getString("estado_transaccion"))) {
            return StubServer.reply(1, "El NIC no tiene saldo pendiente", "data", null);
        }
        long numero = server.next("pagos", "proceso");
        pagos.getJSONArray("procesos").put(new JSONObject().put("numero", numero).put("nic", nic)
                .put("idGate", idGate).put("id_usuario", idUsuario == null ? JSONObject.NULL : idUsuario)
                .put("npe", factura.getString("npe")).put("monto", Clientes.money(Clientes.saldo(factura))));
        String url = pagos.getString("portal") + "Privado/Pago?idGate=" + idGate + "&proceso=" + numero;
        return StubServer.reply(0, "OK", "data", url);
    }

    static void register(final StubServer server) {
        server.register("GetMetodosPago", request ->
                StubServer.reply(0, "OK", "data", server.section("pagos").getJSONArray("metodos")));

        server.register("SetProcesoPago", request -> {
            JSONObject body = request.json();
            return proceso(server, body.optString("nic", null), body.optString("idGate"), body.optString("id_usuario"));
        });

        server.register("payments", request -> proceso(server, request.param(1, "nic"), request.param(0, "idGate"), null));

        server.register("GetOpcionesReimprimirFactura", request -> {
            JSONArray opciones = server.section("pagos").getJSONArray("opcionesReimpresion");
            JSONArray data = new JSONArray();
            for (int i = 0; i < opciones.length(); i++) {
                data.put(new JSONObject().put("descripcion", opciones.getString(i)).put("orden", String.valueOf(i + 1)));
            }
            return StubServer.reply(0, "OK", "data", data);
        });
    }
}
