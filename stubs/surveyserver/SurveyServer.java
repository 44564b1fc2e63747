/*
 * A small replacement of the survey server for local runs and tests. It serves what its data
 * folder holds (config/{sdkKey}.json, intercepts/{id}.json, creatives/{id}.json,
 * surveys/{id}.html) and stores what is posted (sessions, responses, events) in memory;
 * GET /stored/{kind} reads the stored entries back.
 *
 * Run: java stubs/surveyserver/SurveyServer.java <dataDir> <port>   (port 0 = any free port)
 */
package surveyserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SurveyServer {
    private static final String ID = "([\\w.-]+)";
    private static final Pattern CONFIG = Pattern.compile("/sdk/" + ID + "/config");
    private static final Pattern PROJECT = Pattern.compile("/brands/" + ID + "/projects/" + ID);
    private static final Pattern LOGIC = Pattern.compile(PROJECT + "/intercepts/" + ID + "/logic");
    private static final Pattern CREATIVE = Pattern.compile(PROJECT + "/actions/" + ID + "/creative");
    private static final Pattern RESPONSES = Pattern.compile(PROJECT + "/actions/" + ID + "/responses");
    private static final Pattern EVENTS = Pattern.compile(PROJECT + "/events");
    private static final Pattern SURVEY = Pattern.compile("/surveys/" + ID);
    private static final Pattern SESSION = Pattern.compile("/survey-sessions/" + ID);
    private static final Pattern STORED = Pattern.compile("/stored/(sessions|responses|events)");

    private final Path dataDir;
    private final HttpServer server;
    private final AtomicInteger sessions = new AtomicInteger();
    private final Map<String, List<String>> stored =
            Map.of("sessions", new ArrayList<>(), "responses", new ArrayList<>(), "events", new ArrayList<>());

    private SurveyServer(Path dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static SurveyServer start(Path dataDir, int port) throws IOException {
        return new SurveyServer(dataDir, port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** The stored JSON texts of [kind] ("sessions", "responses" or "events") in arrival order. */
    public List<String> stored(String kind) {
        List<String> list = stored.get(kind);
        synchronized (list) {
            return List.copyOf(list);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        String json = body.isEmpty() ? "null" : body;
        Matcher m;
        if (method.equals("GET") && (m = CONFIG.matcher(path)).matches()) {
            serveFile(exchange, "config/" + m.group(1) + ".json", "Unknown SDK key");
        } else if (method.equals("GET") && (m = LOGIC.matcher(path)).matches()) {
            serveFile(exchange, "intercepts/" + m.group(3) + ".json", "Unknown intercept");
        } else if (method.equals("GET") && (m = CREATIVE.matcher(path)).matches()) {
            serveFile(exchange, "creatives/" + m.group(3) + ".json", "Unknown action");
        } else if (method.equals("GET") && (m = SURVEY.matcher(path)).matches()) {
            serveFile(exchange, "surveys/" + m.group(1) + ".html", "Unknown survey");
        } else if (method.equals("GET") && (m = STORED.matcher(path)).matches()) {
            send(exchange, 200, "[" + String.join(",", stored(m.group(1))) + "]", "application/json");
        } else if (method.equals("POST") && (m = SESSION.matcher(path)).matches()) {
            String surveyId = m.group(1);
            String sessionId = "session-" + sessions.incrementAndGet();
            store("sessions", "{\"surveyId\":\"" + surveyId + "\",\"sessionId\":\"" + sessionId
                    + "\",\"request\":" + json + "}");
            send(exchange, 200, "{\"sessionId\":\"" + sessionId + "\",\"surveyId\":\"" + surveyId + "\"}",
                    "application/json");
        } else if (method.equals("POST") && (m = RESPONSES.matcher(path)).matches()) {
            store("responses", "{\"actionId\":\"" + m.group(3) + "\",\"response\":" + json + "}");
            send(exchange, 200, "{\"stored\":true}", "application/json");
        } else if (method.equals("POST") && EVENTS.matcher(path).matches()) {
            store("events", json);
            send(exchange, 200, "{\"stored\":true}", "application/json");
        } else {
            send(exchange, 404, "{\"error\":\"Not found\"}", "application/json");
        }
    }

    private void store(String kind, String entry) {
        List<String> list = stored.get(kind);
        synchronized (list) {
            list.add(entry);
        }
    }

    private void serveFile(HttpExchange exchange, String name, String unknown) throws IOException {
        Path file = dataDir.resolve(name);
        String type = name.endsWith(".html") ? "text/html; charset=utf-8" : "application/json";
        if (Files.isRegularFile(file)) {
            send(exchange, 200, Files.readString(file), type);
        } else {
            send(exchange, 404, "{\"error\":\"" + unknown + "\"}", "application/json");
        }
    }

    private void send(HttpExchange exchange, int status, String body, String type) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + status);
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("Usage: java SurveyServer.java <dataDir> <port>");
            System.exit(2);
        }
        SurveyServer server = start(Path.of(args[0]), Integer.parseInt(args[1]));
        System.out.println("Survey stub listening on " + server.url());
    }
}
