package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A customer's past bills (the "historial" of each NIC in section "clientes"): the bill list, whether
 * a period holds any, and the history PDF of a period.
 */
final class Historicos {

    private Historicos() {
    }

    static Date fecha(String ddMMyyyy) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        format.setLenient(false);
        return format.parse(ddMMyyyy);
    }

    /** The NIC's past bills dated within [desde, hasta]; with soloAlcaldia, only those with a municipal charge. */
    static JSONArray enRango(JSONObject cliente, String desde, String hasta, boolean soloAlcaldia) throws Exception {
        Date inicio = fecha(desde);
        Date fin = fecha(hasta);
        JSONArray found = new JSONArray();
        JSONArray historial = cliente.optJSONArray("historial");
        for (int i = 0; historial != null && i < historial.length(); i++) {
            JSONObject bill = historial.getJSONObject(i);
            Date f = fecha(bill.getString("f_fact"));
            if (!f.before(inicio) && !f.after(fin) && (!soloAlcaldia || bill.getDouble("alcaldia") > 0)) {
                found.put(bill);
            }
        }
        return found;
    }

    /** Address of the history PDF of a NIC and period. */
    static String url(String nic, String tipo, String desde, String hasta) throws Exception {
        return StubServer.baseUrl() + "Documento/historico/" + nic + "?tipo=" + tipo + "&desde="
                + URLEncoder.encode(desde, "UTF-8") + "&hasta=" + URLEncoder.encode(hasta, "UTF-8");
    }

    /** The history PDF: one line per bill of the period. */
    static StubServer.Raw pdf(JSONObject cliente, String nic, String tipo, String desde, String hasta) throws Exception {
        JSONArray bills = enRango(cliente, desde, hasta, "a".equals(tipo));
        String[] lines = new String[bills.length() + 2];
        lines[0] = ("a".equals(tipo) ? "Historico de alcaldia" : "Historico de facturacion") + " NIC " + nic;
        lines[1] = cliente.getString("cliente") + ", " + desde + " - " + hasta;
        for (int i = 0; i < bills.length(); i++) {
            JSONObject bill = bills.getJSONObject(i);
            lines[i + 2] = bill.getString("f_fact") + "  " + bill.getString("csmo_fact") + " kWh  "
                    + Clientes.money(bill.getDouble("imp_fact")) + "  alcaldia " + Clientes.money(bill.getDouble("alcaldia"));
        }
        return StubServer.pdf(lines);
    }

    static void register(final StubServer server) {
        server.register("GetHistoricofact", request -> {
            String nic = request.param(0, "nic");
            JSONObject cliente = Clientes.cliente(server, nic);
            JSONArray data = new JSONArray();
            if (cliente == null) {
                return StubServer.reply(1, "NIC no encontrado", "data", data);
            }
            JSONArray historial = cliente.optJSONArray("historial");
            for (int i = 0; historial != null && i < historial.length(); i++) {
                JSONObject bill = historial.getJSONObject(i);
                data.put(new JSONObject().put("csmo_fact", bill.getString("csmo_fact")).put("f_fact", bill.getString("f_fact"))
                        .put("imp_fact", String.format(Locale.US, "%.2f", bill.getDouble("imp_fact")))
                        .put("nis_rad", nic).put("status", bill.getString("status")).put("num_recibo", bill.getString("num_recibo"))
                        .put("url_recibo", StubServer.baseUrl() + "Documento/recibo/" + nic + "?recibo=" + bill.getString("num_recibo")));
            }
            return StubServer.reply(0, "OK", "data", data);
        });

        server.register("GetConsultaHistorico", request -> {
            JSONObject body = request.json();
            JSONObject cliente = Clientes.cliente(server, body.optString("Nic"));
            if (cliente == null) {
                return StubServer.reply(1, "NIC no encontrado", "Data", "N");
            }
            boolean hay = enRango(cliente, body.getString("FechaInicio"), body.getString("FechaFin"),
                    "a".equals(body.optString("Tipo"))).length() > 0;
            return StubServer.reply(0, "OK", "Data", hay ? "S" : "N");
        });

        server.register("SetHistoricoFact", request -> {
            JSONObject body = request.json();
            String nic = body.optString("Nic");
            JSONObject cliente = Clientes.cliente(server, nic);
            if (cliente == null) {
                return StubServer.reply(1, "NIC no encontrado", "data", new JSONArray());
            }
            if (enRango(cliente, body.getString("FechaI"), body.getString("FechaF"), false).length() == 0) {
                return StubServer.reply(2, "No hay facturas en el periodo", "data", new JSONArray());
            }
            String ruta = url(nic, "f", body.getString("FechaI"), body.getString("FechaF"));
            return StubServer.reply(0, "OK", "data", StubServer.array(new JSONObject().put("Ruta", ruta)));
        });
    }
}
