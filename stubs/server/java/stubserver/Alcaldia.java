package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The web methods of municipal charges (section "alcaldia"): the reasons for annulling the municipal
 * charge of a bill, the annulment itself (kept in "anulaciones"), and the municipal history of a
 * period.
 */
final class Alcaldia {

    private Alcaldia() {
    }

    /** The reason named {@code nombre}, or null. */
    static JSONObject motivo(StubServer server, String nombre) throws Exception {
        JSONArray motivos = server.section("alcaldia").getJSONArray("motivos");
        for (int i = 0; i < motivos.length(); i++) {
            if (motivos.getJSONObject(i).getString("nombre").equals(nombre)) {
                return motivos.getJSONObject(i);
            }
        }
        return null;
    }

    static double redondeo(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    static void register(final StubServer server) {
        // Each reason with the address of its own entry, GetMotAnulacionAlca/<codigo>.
        server.register("GetMotAnulacionAlca", request -> {
            JSONArray motivos = server.section("alcaldia").getJSONArray("motivos");
            String codigo = request.param(0, "codigo");
            JSONArray data = new JSONArray();
            for (int i = 0; i < motivos.length(); i++) {
                JSONObject motivo = motivos.getJSONObject(i);
                if (codigo == null || codigo.equals(motivo.getString("codigo"))) {
                    data.put(new JSONObject().put("nombre", motivo.getString("nombre"))
                            .put("url", StubServer.baseUrl() + "GetMotAnulacionAlca/" + motivo.getString("codigo")));
                }
            }
            return StubServer.reply(data.length() == 0 ? 1 : 0, data.length() == 0 ? "Motivo no encontrado" : "OK", "data", data);
        });

        // Takes the municipal charge off the NIC's current bill (and off the same bill in its history).
        server.register("SetFacturanoAlcaldia", request -> {
            JSONObject body = request.json();
            String nic = body.optString("nic");
            JSONObject cliente = Clientes.cliente(server, nic);
            if (cliente == null || cliente.optBoolean("baja")) {
                return StubServer.reply(1, "NIC no encontrado", "data", null);
            }
            JSONObject factura = cliente.optJSONObject("factura");
            if (factura == null || factura.getDouble("alcaldia") == 0) {
                return StubServer.reply(2, "La factura no tiene cargo de alcaldia", "data", null);
            }
            if (motivo(server, body.optString("comentario")) == null) {
                return StubServer.reply(4, "Motivo de anulacion no valido", "data", null);
            }
            double monto = factura.getDouble("alcaldia");
            factura.put("alcaldia", 0);
            JSONArray historial = cliente.optJSONArray("historial");
            for (int i = 0; historial != null && i < historial.length(); i++) {
                JSONObject bill = historial.getJSONObject(i);
                if (bill.getString("f_fact").equals(factura.getString("f_fact"))) {
                    bill.put("alcaldia", 0).put("imp_fact", redondeo(bill.getDouble("imp_fact") - monto));
                }
            }
            server.section("alcaldia").getJSONArray("anulaciones").put(new JSONObject().put("nic", nic)
                    .put("telefono", body.optString("telefono")).put("comentario", body.getString("comentario"))
                    .put("monto", monto).put("f_fact", factura.getString("f_fact")));

            JSONObject data = new JSONObject();
            for (String key : new String[]{"csmo_fact", "f_emision", "f_fact", "f_vencimiento", "fecha_facturado_fin",
                    "fecha_facturado_inicio", "npe", "id_cobro"}) {
                data.put(key, factura.getString(key));
            }
            for (String key : new String[]{"alcaldia", "consumo", "otros_servicios"}) {
                data.put(key, Clientes.money(factura.getDouble(key)));
            }
            data.put("saldo_pagar", Clientes.money(Clientes.saldo(factura)));
            data.put("url", StubServer.baseUrl() + "Documento/factura/" + nic);
            data.put("empresa", cliente.getString("empresa"));
            return StubServer.reply(0, "Cargo de alcaldia anulado", "data", data);
        });

        // One entry per bill of the period with a municipal charge; each points at the period's PDF.
        server.register("GetHistoricoAlcaldia", request -> {
            JSONObject body = request.json();
            String nic = body.optString("nic");
            JSONObject cliente = Clientes.cliente(server, nic);
            if (cliente == null || cliente.optBoolean("baja")) {
                return StubServer.reply(4, "NIC no valido", "data", new JSONArray());
            }
            String desde = body.optString("fecha_inicio");
            String hasta = body.optString("fecha_fin");
            JSONArray bills;
            try {
                if (Historicos.fecha(hasta).before(Historicos.fecha(desde))) {
                    return StubServer.reply(5, "La fecha final es anterior a la inicial", "data", new JSONArray());
                }
                bills = Historicos.enRango(cliente, desde, hasta, true);
            } catch (java.text.ParseException e) {
                return StubServer.reply(5, "Fechas no validas", "data", new JSONArray());
            }
            if (bills.length() == 0) {
                return StubServer.reply(2, "No hay cargos de alcaldia en el periodo", "data", new JSONArray());
            }
            String cargo = server.section("gestiones").getJSONObject("cargos").optString("ZO476", "0");
            String url = Historicos.url(nic, "a", desde, hasta);
            JSONArray data = new JSONArray();
            for (int i = 0; i < bills.length(); i++) {
                data.put(new JSONObject().put("alcaldia", Clientes.money(bills.getJSONObject(i).getDouble("alcaldia")))
                        .put("cargo_vario", cargo).put("cliente", cliente.getString("cliente")).put("url", url));
            }
            return StubServer.reply(0, "OK", "data", data);
        });
    }
}
