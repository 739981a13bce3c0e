package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replacement for the app's web backend, on 127.0.0.1 at the port of R.string.urlPro. Every
 * endpoint computes its answer from the request and the data it keeps: the seed file
 * stubserver-seed.json, plus what the app stores through it. A request is routed by the first
 * path segment that names an endpoint, whatever the service prefix before it; the segments after it
 * are the endpoint's path parameters.
 *
 * Started alone by {@code main}, or in-process by tests through {@link #shared()}.
 */
public final class StubServer {

    /** One web method. */
    public interface Endpoint {
        Object handle(Request request) throws Exception;
    }

    /** A body the server sends as it is, with its own content type. */
    public static final class Raw {
        final String contentType;
        final byte[] bytes;

        public Raw(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** What the app sent. */
    public static final class Request {
        public final String method;
        public final List<String> params;
        public final Map<String, String> query;
        public final String body;

        Request(String method, List<String> params, Map<String, String> query, String body) {
            this.method = method;
            this.params = params;
            this.query = query;
            this.body = body;
        }

        /** The JSON body, or an empty object when the body is empty. */
        public JSONObject json() throws Exception {
            return body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
        }

        /** Path parameter i, or the query value of the same name when the path has none. */
        public String param(int i, String name) {
            return i < params.size() ? params.get(i) : query.get(name);
        }
    }

    private static StubServer shared;

    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private HttpServer http;
    private JSONObject data;
    /** Every request received, newest last: endpoint name and body. Tests read it. */
    public final List<String[]> log = new ArrayList<>();

    public StubServer() throws Exception {
        reset();
        Version.register(this);
        Clientes.register(this);
        Gestiones.register(this);
        Historicos.register(this);
        Catalogos.register(this);
        Cuentas.register(this);
        Pagos.register(this);
        Reclamos.register(this);
        Alcaldia.register(this);
        Solicitudes.register(this);
        Servicios.register(this);
        Atencion.register(this);
    }

    /** Puts the data back to the seed. */
    public synchronized void reset() throws Exception {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver-seed.json")) {
            data = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
        log.clear();
    }

    /** The data the server keeps, as loaded from the seed and changed since. */
    public synchronized JSONObject data() {
        return data;
    }

    public void register(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    /** The next number of counter {@code key} in data section {@code section}, from its seeded value. */
    public synchronized long next(String section, String key) throws Exception {
        JSONObject holder = data.getJSONObject(section);
        long n = holder.getLong(key) + 1;
        holder.put(key, n);
        return n;
    }

    /** Data section {@code name} of the seed (one per area). */
    public synchronized JSONObject section(String name) throws Exception {
        return data.getJSONObject(name);
    }

    /** A one-page PDF holding the given lines of text. */
    public static Raw pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 780 Td 16 TL\n");
        for (String line : lines) {
            text.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)"))
                    .append(") Tj T*\n");
        }
        text.append("ET");
        String stream = text.toString();
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 842] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length;
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length;
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return new Raw("application/pdf", pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    /** The usual reply: {"ErrorCode": code, "ErrorMsg": msg, dataKey: data}. */
    public static JSONObject reply(int code, String msg, String dataKey, Object data) throws Exception {
        JSONObject o = new JSONObject();
        o.put("ErrorCode", code);
        o.put("ErrorMsg", msg);
        if (dataKey != null) {
            o.put(dataKey, data == null ? JSONObject.NULL : data);
        }
        return o;
    }

    public synchronized void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * The server tests share, started on first use at the port of R.string.urlPro. Robolectric loads
     * this class again in each sandbox; the server of an earlier sandbox is stopped first, through
     * a Runnable that the JVM's system properties keep.
     */
    public static synchronized StubServer shared() throws Exception {
        if (shared == null) {
            Object earlier = System.getProperties().get("stubserver.stop");
            if (earlier instanceof Runnable) {
                ((Runnable) earlier).run();
            }
            shared = new StubServer();
            shared.start(URI.create(baseUrl()).getPort());
            System.getProperties().put("stubserver.stop", (Runnable) shared::stop);
        }
        return shared;
    }

    /** R.string.urlPro, read from the app's strings. */
    public static String baseUrl() throws IOException {
        File strings = new File(System.getProperty("stubserver.strings", "src/main/res/values/strings.xml"));
        String xml = new String(Files.readAllBytes(strings.toPath()), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("<string name=\"urlPro\">([^<]+)</string>").matcher(xml);
        if (!m.find()) {
            throw new IOException("urlPro not found in " + strings);
        }
        return m.group(1);
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            URI uri = exchange.getRequestURI();
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            List<String> segments = new ArrayList<>();
            for (String s : uri.getRawPath().split("/")) {
                if (!s.isEmpty()) {
                    segments.add(URLDecoder.decode(s, "UTF-8"));
                }
            }
            int at = 0;
            while (at < segments.size() && !endpoints.containsKey(segments.get(at))) {
                at++;
            }
            if (at == segments.size()) {
                status = 404;
                out = ("no endpoint in " + uri.getPath()).getBytes(StandardCharsets.UTF_8);
                type = "text/plain";
            } else {
                String name = segments.get(at);
                synchronized (this) {
                    log.add(new String[]{name, body});
                }
                Request request = new Request(exchange.getRequestMethod(),
                        segments.subList(at + 1, segments.size()), query(uri.getRawQuery()), body);
                Object result;
                synchronized (this) {
                    result = endpoints.get(name).handle(request);
                }
                if (result instanceof Raw) {
                    type = ((Raw) result).contentType;
                    out = ((Raw) result).bytes;
                } else {
                    out = String.valueOf(result).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    /** Starts the server alone: {@code mvn -q test-compile exec:java -Dexec.mainClass=stubserver.StubServer -Dexec.classpathScope=test}. */
    public static void main(String[] args) throws Exception {
        String base = baseUrl();
        new StubServer().start(URI.create(base).getPort());
        System.out.println("Replacement server on " + base);
    }

    static JSONArray array(JSONObject... items) {
        JSONArray a = new JSONArray();
        for (JSONObject item : items) {
            a.put(item);
        }
        return a;
    }
}
