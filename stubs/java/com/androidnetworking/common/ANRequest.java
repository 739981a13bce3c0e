/*
 * Each call opens a single HttpURLConnection on its own new daemon thread, with 30-second connect
 * and read timeouts, rather than going through the library's OkHttp-based client. A non-2xx
 * status, a connection failure or an unparsable reply all end in onError, which is posted to the
 * main looper the same way as a success.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Fast Android Networking library's request: a real HTTP call with
 * HttpURLConnection on a background thread, its outcome handed to the listener on the main thread.
 */
public class ANRequest {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String method;
    private final String url;
    private final JSONObject body;

    private ANRequest(Builder builder) {
        this.method = builder.method;
        this.url = builder.url;
        this.body = builder.body;
    }

    /** The reply as a JSON object. */
    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        execute(new Reply() {
            @Override
            public void deliver(String text) throws Exception {
                final JSONObject json = new JSONObject(text);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResponse(json);
                    }
                });
            }

            @Override
            public void fail(final ANError error) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(error);
                    }
                });
            }
        });
    }

    /** The reply's JSON mapped onto a new object of the given class by its field names (Gson). */
    public <T> void getAsObject(final Class<T> type, final ParsedRequestListener<T> listener) {
        execute(new Reply() {
            @Override
            public void deliver(String text) {
                final T object = new Gson().fromJson(text, type);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResponse(object);
                    }
                });
            }

            @Override
            public void fail(final ANError error) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(error);
                    }
                });
            }
        });
    }

    private interface Reply {
        void deliver(String text) throws Exception;

        void fail(ANError error);
    }

    private void execute(final Reply reply) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int code = 0;
                String text = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod(method);
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(30000);
                    conn.setRequestProperty("Accept", "application/json");
                    if (body != null) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        try (OutputStream out = conn.getOutputStream()) {
                            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    code = conn.getResponseCode();
                    text = read(code < 400 ? conn.getInputStream() : conn.getErrorStream());
                    conn.disconnect();
                    if (code / 100 != 2) {
                        reply.fail(new ANError(code, text, null));
                        return;
                    }
                    reply.deliver(text);
                } catch (Exception e) {
                    reply.fail(new ANError(code, text, e));
                }
            }
        }, "AndroidNetworking");
        thread.setDaemon(true);
        thread.start();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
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

    /** Builds a GET or POST request; {name} parts of the URL take the path parameters. */
    public static class Builder {

        private final String method;
        private String url;
        private JSONObject body;

        public Builder(String method, String url) {
            this.method = method;
            this.url = url;
        }

        public Builder addJSONObjectBody(JSONObject jsonObject) {
            this.body = jsonObject;
            return this;
        }

        public Builder addPathParameter(String key, String value) {
            try {
                url = url.replace("{" + key + "}", URLEncoder.encode(value, "UTF-8").replace("+", "%20"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            return this;
        }

        /** Accepted; the stand-in cancels nothing by tag. */
        public Builder setTag(Object tag) {
            return this;
        }

        /** Accepted; the stand-in gives every request its own thread. */
        public Builder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
