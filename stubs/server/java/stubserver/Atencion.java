package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * The web methods of office appointments, scheduled outages and payment points (section "atencion").
 * An agency gives appointments on the next "dias" working days from tomorrow, at the hours of its
 * "horario"; an hour is free on a date until an appointment of "citas" holds it.
 */
final class Atencion {

    private static final DateTimeFormatter FECHA = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final String SIN_INTERRUPCION = "No se encuentra en ninguna Interrupcion";

    private Atencion() {
    }

    private static JSONObject agencia(StubServer server, String unicom) throws Exception {
        JSONArray agencias = server.section("atencion").getJSONArray("agencias");
        for (int i = 0; i < agencias.length(); i++) {
            if (agencias.getJSONObject(i).getString("cod_unicom").equals(unicom)) {
                return agencias.getJSONObject(i);
            }
        }
        return null;
    }

    /** The working days on which the agencies give appointments. */
    private static List<LocalDate> dias(StubServer server) throws Exception {
        List<LocalDate> dias = new ArrayList<>();
        LocalDate dia = LocalDate.now();
        while (dias.size() < server.section("atencion").getInt("dias")) {
            dia = dia.plusDays(1);
            if (dia.getDayOfWeek() != DayOfWeek.SATURDAY && dia.getDayOfWeek() != DayOfWeek.SUNDAY) {
                dias.add(dia);
            }
        }
        return dias;
    }

    /** The agency's hours that no appointment holds on the date; none when it gives none that day. */
    private static JSONArray libres(StubServer server, JSONObject agencia, LocalDate dia) throws Exception {
        JSONArray libres = new JSONArray();
        if (!dias(server).contains(dia)) {
            return libres;
        }
        JSONArray horario = agencia.getJSONArray("horario");
        JSONArray citas = server.section("atencion").getJSONArray("citas");
        for (int h = 0; h < horario.length(); h++) {
            String id = String.valueOf(h + 1);
            boolean tomada = false;
            for (int c = 0; c < citas.length(); c++) {
                JSONObject cita = citas.getJSONObject(c);
                tomada |= cita.getString("cod_agencia").equals(agencia.getString("cod_unicom"))
                        && cita.getString("fecha").equals(dia.format(FECHA)) && cita.getString("id_hora").equals(id);
            }
            if (!tomada) {
                libres.put(new JSONObject().put("id_horario", id).put("hora", horario.getString(h)));
            }
        }
        return libres;
    }

    private static LocalDate fecha(String texto) {
        try {
            return LocalDate.parse(texto, FECHA);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Distance in km between two points given in degrees. */
    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static void register(final StubServer server) {
        server.register("GetAgencias", request -> {
            JSONArray data = new JSONArray();
            JSONArray agencias = server.section("atencion").getJSONArray("agencias");
            for (int i = 0; i < agencias.length(); i++) {
                JSONObject a = agencias.getJSONObject(i);
                data.put(new JSONObject().put("cod_unicom", a.getString("cod_unicom"))
                        .put("nombre_ofi_com", a.getString("nombre_ofi_com")).put("empresa", a.getString("empresa")));
            }
            return StubServer.reply(0, "OK", "data", data);
        });

        server.register("GetOficinaDisponible", request -> {
            String unicom = request.param(0, "unicom");
            JSONObject agencia = unicom == null ? null : agencia(server, unicom);
            if (agencia == null) {
                return StubServer.reply(4, "Agencia no valida", "data", new JSONArray());
            }
            JSONArray data = new JSONArray();
            for (LocalDate dia : dias(server)) {
                if (libres(server, agencia, dia).length() > 0) {
                    data.put(new JSONObject().put("fecha", dia.format(FECHA)).put("day", String.valueOf(dia.getDayOfMonth()))
                            .put("month", String.valueOf(dia.getMonthValue())).put("year", String.valueOf(dia.getYear())));
                }
            }
            return data.length() == 0 ? StubServer.reply(2, "La agencia no tiene fechas disponibles", "data", data)
                    : StubServer.reply(0, "OK", "data", data);
        });

        server.register("GetHorariosDisponiblesAgencias", request -> {
            JSONObject body = request.json();
            JSONObject agencia = agencia(server, body.optString("unicom"));
            if (agencia == null) {
                return StubServer.reply(1, "Agencia no encontrada", "data", new JSONArray());
            }
            LocalDate dia;
            try {
                dia = LocalDate.of(body.getInt("year"), body.getInt("month"), body.getInt("day"));
            } catch (Exception e) {
                return StubServer.reply(4, "Fecha no valida", "data", new JSONArray());
            }
            JSONArray data = libres(server, agencia, dia);
            return data.length() == 0 ? StubServer.reply(2, "No hay horarios disponibles", "data", data)
                    : StubServer.reply(0, "OK", "data", data);
        });

        server.register("SetIngresarCitaAgencia", request -> {
            JSONObject body = request.json();
            JSONObject agencia = agencia(server, body.optString("cod_agencia"));
            if (agencia == null) {
                return StubServer.reply(1, "Agencia no encontrada", "data", "");
            }
            LocalDate dia = fecha(body.optString("fecha"));
            JSONArray libres = dia == null ? new JSONArray() : libres(server, agencia, dia);
            for (int i = 0; i < libres.length(); i++) {
                JSONObject hora = libres.getJSONObject(i);
                if (hora.getString("id_horario").equals(body.optString("id_hora"))) {
                    long numero = server.next("atencion", "numero");
                    JSONObject cita = new JSONObject(body.toString()).put("numero", numero).put("hora", hora.getString("hora"));
                    server.section("atencion").getJSONArray("citas").put(cita);
                    return StubServer.reply(0, "OK", "data", "No. " + numero);
                }
            }
            return StubServer.reply(4, "Horario no disponible", "data", "");
        });

        server.register("GetInterrupciones", request -> {
            String nic = request.param(0, "nic");
            JSONObject cliente = Clientes.cliente(server, nic);
            if (cliente == null) {
                return StubServer.reply(1, "NIC no encontrado", "data", null);
            }
            JSONObject interrupcion = null;
            JSONArray interrupciones = server.section("atencion").getJSONArray("interrupciones");
            for (int i = 0; i < interrupciones.length(); i++) {
                JSONArray nics = interrupciones.getJSONObject(i).getJSONArray("nics");
                for (int n = 0; n < nics.length(); n++) {
                    interrupcion = nics.getString(n).equals(nic) ? interrupciones.getJSONObject(i) : interrupcion;
                }
            }
            JSONObject data = new JSONObject().put("cliente", cliente.getString("cliente"))
                    .put("direccion", cliente.optString("direccion")).put("telefono", cliente.optString("telefono"))
                    .put("existe", interrupcion == null ? SIN_INTERRUPCION : interrupcion.getString("existe"));
            for (String key : new String[]{"densidad", "Empresa", "fecha_inicio", "fecha_normal", "causa", "area_afectada",
                    "forma_public", "reprogramada", "fecha_anterior", "elemento_fallado", "hora_inicio", "hora_fin"}) {
                data.put(key, interrupcion == null ? "" : interrupcion.getString(key));
            }
            return StubServer.reply(0, "OK", "data", data);
        });

        server.register("GetPuntosPagos", request -> {
            JSONObject body = request.json();
            double lat = body.getDouble("latitud");
            double lon = body.getDouble("longitud");
            JSONArray puntos = server.section("atencion").getJSONArray("puntosPago");
            List<JSONObject> cerca = new ArrayList<>();
            for (int i = 0; i < puntos.length(); i++) {
                JSONObject p = puntos.getJSONObject(i);
                if (km(lat, lon, p.getDouble("lat"), p.getDouble("lon")) <= server.section("atencion").getDouble("radioKm")) {
                    cerca.add(p);
                }
            }
            cerca.sort((a, b) -> Double.compare(km(lat, lon, a.optDouble("lat"), a.optDouble("lon")),
                    km(lat, lon, b.optDouble("lat"), b.optDouble("lon"))));
            return cerca.isEmpty() ? StubServer.reply(2, "No hay puntos de pago cercanos", "data", new JSONArray())
                    : StubServer.reply(0, "OK", "data", new JSONArray(cerca));
        });

        server.register("GetPuntosPagosFiltro", request -> {
            JSONObject body = request.json();
            JSONArray data = new JSONArray();
            JSONArray puntos = server.section("atencion").getJSONArray("puntosPago");
            for (int i = 0; i < puntos.length(); i++) {
                JSONObject p = puntos.getJSONObject(i);
                if (p.getInt("empresa") == body.optInt("idEmp") && p.getInt("departamento") == body.optInt("idDep")
                        && p.getInt("municipio") == body.optInt("idMun")) {
                    data.put(p);
                }
            }
            return data.length() == 0 ? StubServer.reply(2, "No hay puntos de pago en el municipio", "data", data)
                    : StubServer.reply(0, "OK", "data", data);
        });
    }
}
