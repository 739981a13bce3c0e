package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The web methods of complaints and requests (gestiones), meter readings and theft reports (section
 * "reclamos"): the gestion types of each category, the incidents of a type, the pre-analyses of a
 * high bill and of a bill not received, the photos and basic data of a gestion, the network hazards
 * and the "sin energía" claim, the history PDFs, the meter readings and the theft reports.
 * Gestiones are numbered by {@link Gestiones#registrar}; one of the same type and NIC stays open.
 */
final class Reclamos {

    private Reclamos() {
    }

    /** The label of the gestion of this type that the NIC already has open, or null. */
    static String abierta(StubServer server, String nic, String tipo) throws Exception {
        JSONArray registradas = server.section("gestiones").getJSONArray("registradas");
        for (int i = 0; i < registradas.length(); i++) {
            JSONObject g = registradas.getJSONObject(i);
            if (g.optString("nic").equals(nic) && g.optString("tipo").equals(tipo)) {
                return "Gestión: " + g.getLong("numero");
            }
        }
        return null;
    }

    /**
     * A meter reading (SetTipoGestion with "lectura"): five digits, not below the NIC's previous
     * reading (5 = out of range); it becomes the previous reading of the next one.
     */
    static JSONObject lectura(StubServer server, JSONObject body) throws Exception {
        String nic = body.optString("nic");
        String lectura = body.optString("lectura");
        JSONObject lecturas = server.section("reclamos").getJSONObject("lecturas");
        if (Clientes.cliente(server, nic) == null || !lectura.matches("\\d{5}")) {
            return StubServer.reply(4, "Datos no validos", "data", "");
        }
        String abierta = abierta(server, nic, body.optString("tiporeclamo"));
        if (abierta != null) {
            return StubServer.reply(3, "Gestion pendiente de cierre", "data", abierta);
        }
        if (lectura.compareTo(lecturas.optString(nic, "00000")) < 0) {
            return StubServer.reply(5, "Lectura menor que la anterior " + lecturas.getString(nic), "data", "");
        }
        lecturas.put(nic, lectura);
        return StubServer.reply(0, "OK", "data", Gestiones.registrar(server, nic, body.optString("tiporeclamo"), body));
    }

    /**
     * A pre-analysis of a known NIC: an open gestion of the type gives 20 with its number; otherwise
     * the gestion is registered with its dictamen ("P" procedente, "I" not).
     */
    private static JSONObject preAnalisis(StubServer server, JSONObject body, String tipo, boolean procedente,
                                          String descripcion) throws Exception {
        String nic = body.optString("nis_rad");
        JSONObject data = new JSONObject().put("dictamen", procedente ? "P" : "I").put("descripcion", descripcion);
        String abierta = abierta(server, nic, tipo);
        if (abierta != null) {
            return StubServer.reply(20, "Gestion pendiente de cierre", "data", data.put("numero_reclamo", abierta));
        }
        body.put("dictamen", data.getString("dictamen"));
        return StubServer.reply(0, "OK", "data", data.put("numero_reclamo", Gestiones.registrar(server, nic, tipo, body)));
    }

    static void register(final StubServer server) {
        server.register("GetGestiones", request -> {
            JSONArray tipos = server.section("reclamos").getJSONObject("gestiones").optJSONArray(request.param(0, "sol"));
            return tipos == null ? StubServer.reply(1, "Categoria no existe", "data", new JSONArray())
                    : StubServer.reply(0, "OK", "data", tipos);
        });

        server.register("GetIncidente", request -> {
            JSONArray incidentes = server.section("reclamos").getJSONObject("incidentes").optJSONArray(request.param(0, "tipo"));
            return new JSONObject().put("Data", incidentes == null ? new JSONArray() : incidentes);
        });

        server.register("GetPreAnalisisCSMO", request -> {
            JSONObject body = request.json();
            JSONObject cliente = Clientes.cliente(server, body.optString("nis_rad"));
            if (cliente == null) {
                return StubServer.reply(4, "NIC no existe", "data", null);
            }
            JSONArray historial = cliente.optJSONArray("historial");
            double suma = 0;
            for (int i = 1; historial != null && i < historial.length(); i++) {
                suma += historial.getJSONObject(i).getDouble("csmo_fact");
            }
            if (historial == null || historial.length() < 2) {
                return preAnalisis(server, body, "ZO011", true, "Sin consumos anteriores para comparar");
            }
            double ultimo = historial.getJSONObject(0).getDouble("csmo_fact");
            double promedio = suma / (historial.length() - 1);
            boolean alto = ultimo > promedio * 1.2;
            return preAnalisis(server, body, "ZO011", alto, String.format(java.util.Locale.US, "El consumo facturado de %.0f kWh "
                    + (alto ? "supera" : "esta dentro de") + " su promedio de %.0f kWh", ultimo, promedio));
        });

        server.register("GetPreAnalisisFACT", request -> {
            JSONObject body = request.json();
            JSONObject cliente = Clientes.cliente(server, body.optString("nis_rad"));
            if (cliente == null) {
                return StubServer.reply(1, "NIC no existe", "data", null);
            }
            JSONObject factura = cliente.optJSONObject("factura");
            return preAnalisis(server, body, "ZO214", factura != null, factura == null
                    ? "No tiene factura emitida pendiente de notificar"
                    : "Factura del " + factura.getString("f_emision") + ", vence el " + factura.getString("f_vencimiento"));
        });

        server.register("GetDatosBasicos", request -> {
            String nic = request.param(0, "nic");
            JSONObject guardados = server.section("reclamos").getJSONObject("datosBasicos").optJSONObject(nic);
            JSONObject cliente = Clientes.cliente(server, nic);
            JSONObject row = new JSONObject();
            if (guardados != null) {
                row = new JSONObject(guardados.toString());
            } else if (cliente != null) {
                row.put("CELULAR_TITULAR", cliente.optString("telefono", " ")).put("CELULAR_CONTACTO", " ")
                        .put("EMAIL_TITULAR", cliente.optString("correo").isEmpty() ? " " : cliente.getString("correo"))
                        .put("EMAIL_CONTACTO", " ").put("PERSONA_CONTACTO", cliente.getString("cliente"));
            } else {
                for (String key : new String[]{"CELULAR_CONTACTO", "CELULAR_TITULAR", "EMAIL_CONTACTO", "EMAIL_TITULAR", "PERSONA_CONTACTO"}) {
                    row.put(key, "");
                }
            }
            return new JSONObject().put("Data", StubServer.array(row));
        });

        server.register("SetDatosBasicos", request -> {
            JSONObject body = request.json();
            String nic = body.optString("NIC");
            if (Clientes.cliente(server, nic) == null) {
                return new JSONObject().put("Data", StubServer.array(new JSONObject().put("Estado", "0").put("Num_Sol", "")));
            }
            body.remove("NIC");
            server.section("reclamos").getJSONObject("datosBasicos").put(nic, body);
            long n = server.next("reclamos", "solicitud");
            return new JSONObject().put("Data", StubServer.array(new JSONObject().put("Estado", "1").put("Num_Sol", String.valueOf(n))));
        });

        server.register("SetDocumentosGestion", request -> {
            JSONObject body = request.json();
            String numero = body.optString("NUM_RE").trim();
            JSONArray registradas = server.section("gestiones").getJSONArray("registradas");
            for (int i = 0; i < registradas.length(); i++) {
                if (String.valueOf(registradas.getJSONObject(i).getLong("numero")).equals(numero)) {
                    byte[] foto = java.util.Base64.getMimeDecoder().decode(body.getString("DOCUMENTO"));
                    server.section("reclamos").getJSONArray("documentos").put(new JSONObject().put("NUM_RE", numero)
                            .put("NOMBRE_DOC", body.optString("NOMBRE_DOC")).put("bytes", foto.length));
                    return StubServer.reply(0, "OK", "Data", StubServer.array(new JSONObject().put("NUM_RE", numero)));
                }
            }
            return StubServer.reply(1, "Gestion no existe", "Data", new JSONArray());
        });

        server.register("GetDetalleTicket", request -> {
            String ticket = request.param(0, "ticket");
            JSONObject cliente = Clientes.cliente(server, ticket);
            JSONArray registradas = server.section("gestiones").getJSONArray("registradas");
            for (int i = 0; cliente == null && i < registradas.length(); i++) {
                if (String.valueOf(registradas.getJSONObject(i).getLong("numero")).equals(ticket)) {
                    cliente = Clientes.cliente(server, registradas.getJSONObject(i).optString("nic"));
                }
            }
            return cliente == null ? StubServer.reply(1, "Ticket no existe", "data", new JSONObject())
                    : StubServer.reply(0, "OK", "data", new JSONObject().put("cliente", cliente.getString("cliente")));
        });

        // GET: the network hazards; POST: the "sin energía" claim (ZO400) with the hazard and who is affected.
        server.register("GetTiposPeligroRed", request -> {
            if (!"POST".equals(request.method)) {
                return StubServer.reply(0, "OK", "data", server.section("reclamos").getJSONArray("peligros"));
            }
            JSONObject body = request.json();
            String nic = body.optString("nic");
            if (Clientes.cliente(server, nic) == null) {
                return StubServer.reply(4, "NIC no existe", "data", "");
            }
            String abierta = abierta(server, nic, body.optString("tiporeclamo"));
            if (abierta != null) {
                return StubServer.reply(3, "Gestion pendiente de cierre", "data", abierta);
            }
            return StubServer.reply(0, "OK", "data", Gestiones.registrar(server, nic, body.optString("tiporeclamo"), body));
        });

        server.register("GetHistoricoAF", request -> {
            JSONObject body = request.json();
            String nic = body.optString("Nic");
            JSONObject cliente = Clientes.cliente(server, nic);
            if (cliente == null) {
                return StubServer.reply(1, "NIC no encontrado", "Data", "");
            }
            String tipo = body.optString("Tipo");
            String desde = body.getString("FechaInicio");
            String hasta = body.getString("FechaFin");
            if (Historicos.enRango(cliente, desde, hasta, "a".equals(tipo)).length() == 0) {
                return StubServer.reply(2, "No hay facturas en el periodo", "Data", "");
            }
            server.section("reclamos").getJSONArray("historicos").put(body);
            return StubServer.reply(0, "OK", "Data", Historicos.url(nic, tipo, desde, hasta));
        });

        server.register("SetDenunciaHurto", request -> {
            JSONObject body = request.json();
            if (!body.optString("telefono").matches("\\d{8}")) {
                return StubServer.reply(4, "Telefono no valido", null, null);
            }
            if (body.optInt("empresa") <= 0 || body.optInt("depto") <= 0 || body.optInt("munic") <= 0) {
                return StubServer.reply(5, "Ubicacion fuera de rango", null, null);
            }
            long numero = server.next("reclamos", "denuncia");
            server.section("reclamos").getJSONArray("denuncias").put(body.put("numero", numero));
            return StubServer.reply(0, "OK", "data", String.valueOf(numero));
        });
    }
}
