// Stand-in for the city guide server, which cannot be had here: a small working replacement on
// loopback for a user's defect reports, a new report and a new event. It keeps what it receives and
// answers CONFLICT when a needed parameter is missing. The app's url strings point at it.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers every request on loopback port 18089 with HTTP 200 and a JSON status, even for CONFLICT;
 * the URL-encoded body supplies the fields, /defects/my returns the user's reports held in memory,
 * /defects/new appends one under a guid counting from 1000, /events/add echoes an event without
 * keeping it, and any other path or missing field gives CONFLICT.
 */
public class CityGuideServer {

    public static final int PORT = 18089;
    private static final long EVENTS_SECTION = 1, FAULTS_SECTION = 2;

    private final HttpServer http;
    private final Map<String, List<JSONObject>> reports = new HashMap<>();
    private long nextGuid = 1000;

    public CityGuideServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body;
                try {
                    body = answer(exchange.getRequestURI().getPath(), form(new String(
                            exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))).toString().getBytes(StandardCharsets.UTF_8);
                } catch (JSONException e) {
                    throw new IOException(e);
                }
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized JSONObject answer(String path, Map<String, String> form) throws JSONException {
        JSONArray items = new JSONArray();
        String user = form.get("userId");
        if (path.equals("/defects/my") && user != null) {
            items = new JSONArray(reports.getOrDefault(user, new ArrayList<JSONObject>()));
        } else if (path.equals("/defects/new") && user != null && !form.getOrDefault("text", "").isEmpty()) {
            JSONObject report = item(FAULTS_SECTION, form.get("text"), "Přijato", System.currentTimeMillis());
            reports.putIfAbsent(user, new ArrayList<JSONObject>());
            reports.get(user).add(report);
            items.put(report);
        } else if (path.equals("/events/add") && form.get("title") != null && form.get("start") != null) {
            items.put(item(EVENTS_SECTION, form.get("title"), null, Long.parseLong(form.get("start"))));
        } else {
            return new JSONObject().put("status", "CONFLICT").put("message", "Chybí parametr");
        }
        return new JSONObject().put("status", "SUCCESS").put("message", "OK").put("items", items);
    }

    private JSONObject item(long section, String title, String subtitle, long start) throws JSONException {
        return new JSONObject().put("guid", nextGuid++).put("sectionGuid", section).put("title", title)
                .put("subtitle", subtitle).put("startDate", start);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                form.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
