// Stand-in of the school's server: the HTTP side (routing, params, replies, static files) on localhost:8765.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the app's endpoints at /api/&lt;name&gt; (class Api), the back-office calls at /admin/&lt;name&gt; (class
 * BackOffice), the payment notification at /notify/alipay, uploads at /upload/&lt;name&gt; and the files of
 * standin/static at /&lt;path&gt;. Params come from the query, a urlencoded body or a multipart body.
 */
public class StandInServer {
    static final int PORT = 8765;
    static final String BASE = "http://localhost:" + PORT + "/";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static HttpServer server;

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Stand-in server of the school at " + BASE);
        Thread.currentThread().join();
    }

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            final Store store = Store.seed();
            final Api api = new Api(store);
            final BackOffice office = new BackOffice(store);
            server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
            server.createContext("/", ex -> handle(ex, store, api, office));
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server: cannot listen on port " + PORT, e);
        }
    }

    private static void handle(HttpExchange ex, Store store, Api api, BackOffice office) {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            Map<String, String> p = params(ex);
            if (path.startsWith("api/") || path.startsWith("admin/")) {
                boolean app = path.startsWith("api/");
                String name = path.substring(path.indexOf('/') + 1);
                Object reply;
                synchronized (store) {
                    reply = call(app ? api : office, name, p);
                }
                if (reply == null) {
                    send(ex, 404, "application/json;charset=UTF-8", GSON.toJson(Store.failure("接口不存在", "")));
                } else {
                    send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(reply));
                }
            } else if (path.equals("notify/alipay")) {
                String answer;
                synchronized (store) {
                    answer = office.alipay(p);
                }
                send(ex, 200, "text/plain;charset=UTF-8", answer);
            } else {
                byte[] file = path.contains("..") ? null
                        : path.startsWith("upload/") ? store.uploads.get(path.substring(7)) : resource(path);
                if (file == null) {
                    send(ex, 404, "text/plain;charset=UTF-8", "not found: /" + path);
                } else {
                    send(ex, 200, type(path), file);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, 500, "text/plain;charset=UTF-8", "stand-in server error: " + t);
            } catch (IOException ignored) {
                // the client is gone
            }
        } finally {
            ex.close();
        }
    }

    /** Runs the handler method of that name; a Store.Fail becomes a status "0" reply shaped for the endpoint. */
    private static Object call(Object target, String name, Map<String, String> p) throws Exception {
        Method m;
        try {
            m = target.getClass().getMethod(name, Map.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
        try {
            return m.invoke(target, p);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof Store.Fail) {
                Object empty = target instanceof Api ? Api.emptyData(name) : "";
                return Store.failure(e.getCause().getMessage(), empty);
            }
            throw e;
        }
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (type != null && type.startsWith("multipart/") && b.find()) {
            multipart(new String(body, StandardCharsets.ISO_8859_1), b.group(1), p);
        } else if (type == null || type.contains("urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void form(String text, Map<String, String> p) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (!key.isEmpty()) {
                p.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /**
     * Text parts become params (UTF-8). A file part keeps its bytes as an ISO-8859-1 string under its name (one char
     * a byte), and its file name under "&lt;name&gt;.filename".
     */
    private static void multipart(String body, String boundary, Map<String, String> p) {
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile(";\\s*name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (!name.find()) {
                continue;
            }
            String value = part.substring(head + 4);
            value = value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value;
            Matcher file = Pattern.compile(";\\s*filename=\"([^\"]*)\"").matcher(part.substring(0, head));
            if (file.find()) {
                p.put(name.group(1), value);
                p.put(name.group(1) + ".filename", utf8(file.group(1)));
            } else {
                p.put(utf8(name.group(1)), utf8(value));
            }
        }
    }

    private static String utf8(String latin1) {
        return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    private static byte[] resource(String path) throws IOException {
        InputStream in = path.contains(".") ? StandInServer.class.getResourceAsStream("/standin/static/" + path) : null;
        return in == null ? null : readAll(in);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static String type(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        return ext.equals("png") ? "image/png" : ext.matches("jpe?g") ? "image/jpeg" : ext.equals("gif") ? "image/gif"
                : ext.equals("html") ? "text/html;charset=UTF-8"
                : ext.equals("apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        send(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
