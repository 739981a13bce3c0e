package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;

/**
 * The customers: their NICs, whether a NIC is deregistered ("de baja"), their current bill, and the
 * e-mail subscriptions for electronic bills. Section "clientes" of the seed.
 */
final class Clientes {

    private Clientes() {
    }

    /**
     * The customer of a NIC, or null when the NIC is unknown. Customers stand in section "clientes"
     * and in the "nics" of any other section (an area's own customers).
     */
    static JSONObject cliente(StubServer server, String nic) throws Exception {
        JSONObject data = server.data();
        for (java.util.Iterator<String> sections = data.keys(); sections.hasNext(); ) {
            JSONObject section = data.optJSONObject(sections.next());
            JSONObject nics = section == null ? null : section.optJSONObject("nics");
            if (nics != null && nics.has(nic)) {
                return nics.getJSONObject(nic);
            }
        }
        return null;
    }

    static String money(double amount) {
        return String.format(Locale.US, "$ %.2f", amount);
    }

    /** The bill's amounts owed: energy, other services, municipal charge and reconnection. */
    static double saldo(JSONObject factura) throws Exception {
        return factura.getDouble("consumo") + factura.getDouble("otros_servicios")
                + factura.getDouble("alcaldia") + factura.getDouble("reconexion");
    }

    static void register(final StubServer server) {
        server.register("GetDatosClientes", request -> {
            String nic = request.json().optString("Nic");
            JSONObject cliente = cliente(server, nic);
            if (cliente == null) {
                return StubServer.reply(1, "NIC no encontrado", "Data", new JSONObject());
            }
            if (cliente.optBoolean("baja")) {
                return StubServer.reply(0, "NIC de baja", "Data", null);
            }
            JSONObject data = new JSONObject();
            data.put("Nic", nic);
            data.put("Nombre", cliente.getString("cliente"));
            data.put("Direccion", cliente.optString("direccion"));
            data.put("Telefono", cliente.optString("telefono"));
            data.put("Correo", cliente.optString("correo"));
            return StubServer.reply(0, "OK", "Data", data);
        });

        server.register("GetValidacionNIC", request -> {
            JSONObject cliente = cliente(server, request.param(0, "nic"));
            boolean valido = cliente != null && !cliente.optBoolean("baja");
            return StubServer.reply(0, "OK", "data", valido ? "1" : "0");
        });

        server.register("GetDetalleFactura", request -> {
            String nic = request.param(0, "nic");
            JSONObject cliente = cliente(server, nic);
            if (cliente == null) {
                return StubServer.reply(1, "NIC no encontrado", "data", null);
            }
            JSONObject factura = cliente.optJSONObject("factura");
            if (factura == null) {
                return StubServer.reply(2, "No tiene saldo pendiente", "data", null);
            }
            JSONObject data = new JSONObject();
            for (String key : new String[]{"csmo_fact", "f_emision", "f_fact", "f_vencimiento", "fecha_facturado_fin",
                    "fecha_facturado_inicio", "npe", "estado", "id_cobro", "estado_transaccion"}) {
                data.put(key, factura.getString(key));
            }
            for (String key : new String[]{"alcaldia", "consumo", "otros_servicios", "comision_pagadito"}) {
                data.put(key, money(factura.getDouble(key)));
            }
            double reconexion = factura.getDouble("reconexion");
            data.put("reconexion", reconexion == 0 ? "0" : String.format(Locale.US, "%.2f", reconexion));
            data.put("saldo_pagar", money(saldo(factura)));
            data.put("url", StubServer.baseUrl() + "Documento/factura/" + nic);
            data.put("empresa", cliente.getString("empresa"));
            data.put("cliente", cliente.getString("cliente"));
            return StubServer.reply(0, "OK", "data", data);
        });

        server.register("Documento", request -> {
            String tipo = request.param(0, "tipo");
            String nic = request.param(1, "id");
            JSONObject cliente = cliente(server, nic);
            if (cliente != null && "historico".equals(tipo)) {
                return Historicos.pdf(cliente, nic, request.query.get("tipo"), request.query.get("desde"), request.query.get("hasta"));
            }
            if (cliente != null && "recibo".equals(tipo)) {
                JSONArray historial = cliente.optJSONArray("historial");
                for (int i = 0; historial != null && i < historial.length(); i++) {
                    JSONObject bill = historial.getJSONObject(i);
                    if (bill.getString("num_recibo").equals(request.query.get("recibo"))) {
                        return StubServer.pdf("Recibo " + bill.getString("num_recibo") + " NIC " + nic, cliente.getString("cliente"),
                                "Fecha " + bill.getString("f_fact"), "Consumo " + bill.getString("csmo_fact") + " kWh",
                                "Importe " + money(bill.getDouble("imp_fact")), "Estado " + bill.getString("status"));
                    }
                }
            }
            if (cliente == null || !"factura".equals(tipo) || cliente.optJSONObject("factura") == null) {
                return new StubServer.Raw("text/plain", "no document".getBytes("UTF-8"));
            }
            JSONObject factura = cliente.getJSONObject("factura");
            return StubServer.pdf("Factura NIC " + nic, cliente.getString("cliente"),
                    "Periodo " + factura.getString("fecha_facturado_inicio") + " - " + factura.getString("fecha_facturado_fin"),
                    "Consumo " + factura.getString("csmo_fact") + " kWh", "Total a pagar " + money(saldo(factura)),
                    "Vence " + factura.getString("f_vencimiento"), "NPE " + factura.getString("npe"));
        });

        server.register("SetInscripcionCorreo", request -> {
            JSONObject body = request.json();
            JSONObject cliente = cliente(server, body.optString("nic"));
            if (cliente == null) {
                return StubServer.reply(4, "NIC no encontrado", null, null);
            }
            if (!body.optString("correo").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return StubServer.reply(4, "Correo no valido", null, null);
            }
            cliente.put("correo", body.getString("correo"));
            JSONArray suscripciones = server.section("clientes").getJSONArray("suscripciones");
            suscripciones.put(new JSONObject().put("nic", body.getString("nic")).put("correo", body.getString("correo"))
                    .put("telefono", body.optString("telefono")));
            return StubServer.reply(0, "Suscripcion registrada", null, null);
        });
    }
}
