package pt.welbetro.lib;

import android.os.Handler;
import android.os.Looper;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import pt.welbetro.lib.annotations.JSoapReqField;
import pt.welbetro.lib.annotations.JSoapResField;
import pt.welbetro.lib.misc.JSoapCallback;

/**
 * Stand-in for the JSoap library's SOAP client: builds a SOAP 1.1 call from the request object's
 * {@link JSoapReqField} fields (in their order, each in its namespace), posts it with the
 * SOAPAction header on a background thread, fills a new response object's {@link JSoapResField}
 * String fields from the reply's elements of those names, and calls the callback on the main thread:
 * onError(0) when the service cannot be reached, 1 when the reply cannot be read, else the HTTP status.
 */
public final class SOAPManager {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private SOAPManager() {
    }

    public static void get(final String namespace, final String url, final String method, final String soapAction,
                           final Object request, final Class<?> responseClass, final JSoapCallback callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String envelope;
                try {
                    envelope = envelope(namespace, method, request);
                } catch (IllegalAccessException e) {
                    post(callback, 1, null, null, null);
                    return;
                }
                String reply;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(30000);
                    conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
                    conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(envelope.getBytes(StandardCharsets.UTF_8));
                    }
                    int code = conn.getResponseCode();
                    if (code / 100 != 2) {
                        conn.disconnect();
                        post(callback, code, null, null, null);
                        return;
                    }
                    reply = read(conn.getInputStream());
                    conn.disconnect();
                } catch (IOException e) {
                    post(callback, 0, null, null, null);
                    return;
                }
                try {
                    post(callback, 0, parse(reply, responseClass), envelope, reply);
                } catch (Exception e) {
                    post(callback, 1, null, null, null);
                }
            }
        }, "SOAPManager");
        thread.setDaemon(true);
        thread.start();
    }

    private static void post(final JSoapCallback callback, final int error, final Object result,
                             final String request, final String reply) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (result == null) {
                    callback.onError(error);
                } else {
                    callback.onDebugMessage(request, reply);
                    callback.onSuccess(result);
                }
            }
        });
    }

    private static String envelope(String namespace, String method, Object request) throws IllegalAccessException {
        List<Field> fields = new ArrayList<>();
        for (Field field : request.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(JSoapReqField.class)) {
                fields.add(field);
            }
        }
        Collections.sort(fields, new Comparator<Field>() {
            @Override
            public int compare(Field a, Field b) {
                return Integer.compare(a.getAnnotation(JSoapReqField.class).order(),
                        b.getAnnotation(JSoapReqField.class).order());
            }
        });
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>")
                .append('<').append(method).append(" xmlns=\"").append(escape(namespace)).append("\">");
        for (Field field : fields) {
            JSoapReqField info = field.getAnnotation(JSoapReqField.class);
            field.setAccessible(true);
            Object value = field.get(request);
            xml.append('<').append(info.fieldName()).append(" xmlns=\"").append(escape(info.namespace())).append("\">")
                    .append(value == null ? "" : escape(String.valueOf(value)))
                    .append("</").append(info.fieldName()).append('>');
        }
        return xml.append("</").append(method).append("></soap:Body></soap:Envelope>").toString();
    }

    private static Object parse(String reply, Class<?> responseClass) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document document = factory.newDocumentBuilder()
                .parse(new ByteArrayInputStream(reply.getBytes(StandardCharsets.UTF_8)));
        Constructor<?> constructor = responseClass.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object result = constructor.newInstance();
        for (Field field : responseClass.getDeclaredFields()) {
            JSoapResField info = field.getAnnotation(JSoapResField.class);
            if (info == null || field.getType() != String.class) {
                continue;
            }
            String name = info.name().isEmpty() ? field.getName() : info.name();
            Node node = document.getElementsByTagNameNS("*", name).item(0);
            if (node != null) {
                field.setAccessible(true);
                field.set(result, node.getTextContent());
            }
        }
        return result;
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
