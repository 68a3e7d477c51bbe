/*
 * Stand-in for the app's PHP backend (http://203.0.113.10/... and the other shipped hosts), which
 * can't be had. A small HTTP server on the JDK's com.sun.net.httpserver: it routes on the .php file
 * name whatever the path prefix, parses urlencoded and multipart form bodies, keeps its data in
 * memory and answers from what was stored, as JSON the app parses (strings, "return" codes, 200);
 * an endpoint that answers a String serves it as an HTML page.
 * Content only gym staff would create comes from seed.json beside this folder. Uploaded photos are
 * served back under any .../userphoto/ path.
 *
 * Each area registers its endpoints in the constructor (Accounts.register(this), ...).
 * Start: StandInServer.start(port) (0 = a free port), or main(String[]) for a standalone run.
 */
package gymate.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    /** One endpoint: answers a request with an object that goes out as JSON. */
    public interface Endpoint {
        Object answer(Request request) throws Exception;
    }

    /** A parsed request: form fields (query, urlencoded or multipart) and uploaded files. */
    public static class Request {
        public final Map<String, String> form = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        /** The field's value, "" when it was not sent. */
        public String p(String name) {
            String v = form.get(name);
            return v == null ? "" : v;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<String, String> ALIASES = Map.of(
            "bodyevaluatingid", "gmbodyevaluatingid",
            "profileupdate", "gmprofileupdate",
            "bodylengthinsert1", "gmbodylengthinsert1");

    private final Map<String, Endpoint> routes = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();
    /** Uploaded photos by file name. */
    public final Map<String, byte[]> photos = new HashMap<>();
    private HttpServer http;

    public StandInServer() {
        loadSeed(new File(System.getProperty("gymate.seed", "stubs/server/seed.json")));
        Accounts.register(this);
        Girths.register(this);
        Bodies.register(this);
        Family.register(this);
        Articles.register(this);
        Friends.register(this);
        History.register(this);
        Activities.register(this);
        Clubs.register(this);
        Reports.register(this);
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port). */
    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    /** The base that the gymate.server setting takes, e.g. http://127.0.0.1:8080. */
    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server at " + s.base());
    }

    public void route(String name, Endpoint endpoint) {
        routes.put(name, endpoint);
    }

    // ---- data ----

    /** A table of rows (created empty on first use). */
    public synchronized List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first row of the table whose field equals value, or null. */
    public synchronized Map<String, Object> first(String table, String field, String value) {
        for (Map<String, Object> row : table(table)) {
            if (value.equals(str(row, field))) {
                return row;
            }
        }
        return null;
    }

    /** The rows of the table whose field equals value, in the order they were stored. */
    public synchronized List<Map<String, Object>> rows(String table, String field, String value) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (value.equals(str(row, field))) {
                found.add(row);
            }
        }
        return found;
    }

    /** Adds to the reply one array a field, the field's value in each row (the app's list shape). */
    public static Map<String, Object> columns(Map<String, Object> reply, List<Map<String, Object>> rows,
            String... fields) {
        for (String f : fields) {
            List<String> column = new ArrayList<>();
            for (Map<String, Object> row : rows) {
                column.add(str(row, f));
            }
            reply.put(f, column);
        }
        return reply;
    }

    /** A new id for the table: 1, 2, ... after the rows seeded (seed rows are numbered 1..n). */
    public synchronized String newId(String table) {
        int id = lastIds.merge(table, 1, Integer::sum);
        return String.valueOf(id);
    }

    /** A row's field as the app reads it: a string, "" when absent. */
    public static String str(Map<String, Object> row, String field) {
        Object v = row.get(field);
        return v == null ? "" : String.valueOf(v);
    }

    /** A reply object: "return" first, then the given key/value pairs. */
    public static Map<String, Object> reply(String code, Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("return", code);
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }

    private void loadSeed(File seed) {
        if (!seed.isFile()) {
            return;
        }
        try {
            Map<String, List<Map<String, Object>>> data = GSON.fromJson(
                    new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8),
                    new TypeToken<Map<String, List<Map<String, Object>>>>() { }.getType());
            for (Map.Entry<String, List<Map<String, Object>>> e : data.entrySet()) {
                table(e.getKey()).addAll(e.getValue());
                lastIds.put(e.getKey(), e.getValue().size());
            }
        } catch (IOException e) {
            throw new IllegalStateException("seed " + seed, e);
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            int slash = path.lastIndexOf('/');
            String file = path.substring(slash + 1);
            if (path.contains("/userphoto/")) {
                byte[] photo;
                synchronized (this) {
                    photo = photos.get(file);
                }
                send(ex, photo == null ? 404 : 200, photo == null ? new byte[0] : photo, "image/jpeg");
                return;
            }
            String name = file.endsWith(".php") ? file.substring(0, file.length() - 4) : file;
            name = ALIASES.getOrDefault(name, name);
            Endpoint endpoint = routes.get(name);
            if (endpoint == null) {
                send(ex, 404, ("no endpoint " + name).getBytes(StandardCharsets.UTF_8), "text/plain");
                return;
            }
            Request request = parse(ex);
            Object answer;
            synchronized (this) {
                answer = endpoint.answer(request);
            }
            boolean page = answer instanceof String;
            send(ex, 200, (page ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8),
                    page ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Request parse(HttpExchange ex) throws IOException {
        Request r = new Request();
        parseUrlencoded(ex.getRequestURI().getRawQuery(), r);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (type != null && type.startsWith("multipart/form-data") && boundary.find()) {
            parseMultipart(body, boundary.group(1), r);
        } else {
            parseUrlencoded(new String(body, StandardCharsets.ISO_8859_1), r);
        }
        return r;
    }

    private static void parseUrlencoded(String text, Request r) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            r.form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart body into fields and files (a part with a filename is a file). */
    private static void parseMultipart(byte[] body, String boundary, Request r) {
        // ISO-8859-1 maps bytes to chars one to one, so indexes in the text are indexes in the body.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int start = text.indexOf(delimiter);
        while (start >= 0) {
            int partStart = start + delimiter.length();
            if (text.startsWith("--", partStart)) {
                break;
            }
            int headersEnd = text.indexOf("\r\n\r\n", partStart);
            int next = text.indexOf("\r\n" + delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = text.substring(partStart, headersEnd);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next);
            Matcher name = Pattern.compile("(?<![a-z])name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                if (headers.contains("filename=")) {
                    r.files.put(name.group(1), content);
                } else {
                    r.form.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next + 2;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
