// Stand-in for the company's attendance server (not the real one), used by the tests and the start command.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StubServer {
    private static final String NONE = "\u2014";
    private static final String EXPIRED = "Session expired, please sign in again";

    private final HttpServer server;
    private final ExecutorService executor;
    private final SecureRandom random = new SecureRandom();

    private final Map<String, JSONObject> companies = new HashMap<>(); // upper-case code -> company
    private final Map<String, JSONObject> offices = new HashMap<>();   // id as string -> office
    private final Map<String, JSONObject> users = new HashMap<>();     // "CODE/username" -> user
    private final JSONArray messages;
    private final JSONArray reminders;

    private final Map<String, String> tokens = new HashMap<>();        // token -> user key
    private final Map<String, String> sessions = new HashMap<>();      // sid -> user key
    private final Map<String, Long> firstSignIn = new HashMap<>();     // user key -> epoch ms
    private final Map<String, JSONObject> acceptedResults = new HashMap<>(); // user key + " " + client_id -> result
    private final List<JSONObject> punchList = new ArrayList<>();
    private final List<JSONObject> pingList = new ArrayList<>();
    private final Set<String> pingIds = new HashSet<>();
    private final List<JSONObject> locationList = new ArrayList<>();

    private StubServer(JSONObject data, int port) throws IOException, JSONException {
        JSONArray list = data.getJSONArray("companies");
        for (int i = 0; i < list.length(); i++) {
            JSONObject c = list.getJSONObject(i);
            companies.put(c.getString("code").toUpperCase(Locale.ROOT), c);
        }
        list = data.getJSONArray("offices");
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            offices.put(String.valueOf(o.get("id")), o);
        }
        list = data.getJSONArray("users");
        for (int i = 0; i < list.length(); i++) {
            JSONObject u = list.getJSONObject(i);
            users.put(keyOf(u), u);
        }
        messages = data.getJSONArray("messages");
        reminders = data.getJSONArray("reminders");

        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public static StubServer start(int port) {
        String file = System.getProperty("stub.data", "stubs/server/data.json");
        try {
            JSONObject data = new JSONObject(Files.readString(Path.of(file), StandardCharsets.UTF_8));
            StubServer stub = new StubServer(data, port);
            stub.server.start();
            return stub;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot start the stub server with " + file, e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public synchronized List<JSONObject> punches() {
        return copies(punchList);
    }

    public synchronized List<JSONObject> pings() {
        return copies(pingList);
    }

    public synchronized List<JSONObject> locations() {
        return copies(locationList);
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        Runtime.getRuntime().addShutdownHook(new Thread(stub::stop));
        System.out.println(stub.url());
        System.out.flush();
        Thread.currentThread().join();
    }

    // ---- routing ----

    private static final class Reply extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;

        Reply(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private void handle(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        try {
            if (path.equals("/my/sso") && method.equals("POST")) {
                sso(ex);
            } else if ((path.equals("/my") || path.startsWith("/my/")) && method.equals("GET")) {
                myPage(ex);
            } else if (path.startsWith("/api/app/")) {
                sendJson(ex, 200, api(ex, method + " " + path.substring("/api/app/".length())));
            } else {
                throw new Reply(404, "Not found");
            }
        } catch (Reply r) {
            if (path.startsWith("/my")) {
                sendHtml(ex, r.status, "Sign in needed", "<p>" + escape(r.getMessage()) + "</p>");
            } else {
                sendJson(ex, r.status, error(r.getMessage()));
            }
        } catch (JSONException | IllegalArgumentException e) {
            sendJson(ex, 400, error("Bad request"));
        } catch (Exception e) {
            sendJson(ex, 500, error("Server error: " + e));
        } finally {
            ex.close();
        }
    }

    private Object api(HttpExchange ex, String route) throws Exception {
        switch (route) {
            case "GET terms":
                JSONObject c = company(ex);
                return terms(c).put("company", c.getString("name"));
            case "POST login":
                return login(company(ex), readJson(ex));
            case "GET profile":
                return profile(userKey(ex));
            case "POST punches":
                return punch(userKey(ex), readJson(ex).getJSONArray("punches"));
            case "POST pings":
                return storePings(userKey(ex), readJson(ex).getJSONArray("pings"));
            case "POST location":
                return storeLocation(userKey(ex), readJson(ex));
            case "GET history":
                return history(userKey(ex), daysParam(ex.getRequestURI().getRawQuery()));
            case "GET inbox":
                return inbox(userKey(ex));
            case "GET reminders":
                return reminders(userKey(ex));
            default:
                throw new Reply(404, "Not found");
        }
    }

    private JSONObject company(HttpExchange ex) throws Reply, JSONException {
        String code = ex.getRequestHeaders().getFirst("X-Company");
        JSONObject c = code == null ? null : companies.get(code.trim().toUpperCase(Locale.ROOT));
        if (c == null) {
            throw new Reply(404, "Unknown company code");
        }
        return c;
    }

    private synchronized String userKey(HttpExchange ex) throws Reply {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String key = null;
        if (auth != null && auth.startsWith("Bearer ")) {
            key = tokens.get(auth.substring("Bearer ".length()).trim());
        }
        if (key == null) {
            throw new Reply(401, EXPIRED);
        }
        return key;
    }

    // ---- API calls ----

    private synchronized JSONObject login(JSONObject company, JSONObject body) throws Reply, JSONException {
        String code = company.getString("code").toUpperCase(Locale.ROOT);
        String key = code + "/" + body.optString("username", "").trim();
        JSONObject user = users.get(key);
        if (user == null || !user.getString("password").equals(body.optString("password", ""))) {
            throw new Reply(401, "Wrong user name or password");
        }
        String token = randomId();
        tokens.put(token, key);
        firstSignIn.putIfAbsent(key, System.currentTimeMillis());
        return new JSONObject()
                .put("token", token)
                .put("company", company.getString("name"))
                .put("terms", terms(company))
                .put("profile", profile(key));
    }

    private synchronized JSONObject profile(String key) throws JSONException {
        JSONObject user = users.get(key);
        JSONObject office = officeOf(user);
        return new JSONObject()
                .put("user", pick(user, "code", "name", "designation", "accuracy_limit", "accuracy_cap"))
                .put("office", office == null ? JSONObject.NULL : pick(office, "name", "address", "latitude",
                        "longitude", "radius", "start_time", "end_time", "off_days", "tracking"))
                .put("server_time", System.currentTimeMillis())
                .put("today", pick(day(key, LocalDate.now(zone(key))), "date", "status", "first_in", "last_out"));
    }

    private synchronized JSONObject punch(String key, JSONArray list) throws JSONException {
        JSONObject user = users.get(key);
        JSONObject office = officeOf(user);
        JSONArray results = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            JSONObject p = list.getJSONObject(i);
            String clientId = p.getString("client_id");
            JSONObject stored = acceptedResults.get(key + " " + clientId);
            if (stored != null) {
                results.put(stored);
                continue;
            }
            String type = p.optString("type", "");
            double lat = p.optDouble("lat", 0);
            double lng = p.optDouble("lng", 0);
            double accuracy = p.optDouble("accuracy", 0);
            Object distance = JSONObject.NULL;
            double d = 0;
            if (office != null) {
                d = haversine(lat, lng, office.getDouble("latitude"), office.getDouble("longitude"));
                distance = Math.round(d * 10) / 10.0;
            }
            String reason = null;
            if (p.optBoolean("mock", false)) {
                reason = "Mock location";
            } else if (office == null) {
                reason = "No office assigned";
            } else if (!type.equals("in") && !type.equals("out")) {
                reason = "Unknown punch type";
            } else if (d - Math.min(accuracy, user.getDouble("accuracy_cap")) > office.getDouble("radius")) {
                reason = "Outside the office area (" + Math.round(d) + " m away)";
            }
            JSONObject result = new JSONObject()
                    .put("client_id", clientId)
                    .put("result", reason == null ? "accepted" : "rejected")
                    .put("reason", reason == null ? JSONObject.NULL : reason)
                    .put("distance", distance);
            if (reason == null) {
                acceptedResults.put(key + " " + clientId, result);
                punchList.add(pick(p, "client_id", "type", "offline")
                        .put("time_utc", p.getLong("time_utc"))
                        .put("lat", lat)
                        .put("lng", lng)
                        .put("accuracy", accuracy)
                        .put("distance", distance)
                        .put("username", user.getString("username"))
                        .put("company", user.getString("company"))); // keyOf() needs both
            }
            results.put(result);
        }
        return new JSONObject().put("results", results);
    }

    private synchronized JSONObject storePings(String key, JSONArray list) throws JSONException {
        String username = users.get(key).getString("username");
        for (int i = 0; i < list.length(); i++) {
            JSONObject p = new JSONObject(list.getJSONObject(i).toString());
            String clientId = p.optString("client_id", "");
            if (clientId.isEmpty() || pingIds.add(key + " " + clientId)) {
                p.put("username", username);
                pingList.add(p);
            }
        }
        return new JSONObject().put("stored", list.length());
    }

    private synchronized JSONObject storeLocation(String key, JSONObject body) throws JSONException {
        body.put("username", users.get(key).getString("username"));
        locationList.add(body);
        return new JSONObject().put("ok", true);
    }

    private synchronized JSONObject history(String key, int days) throws JSONException {
        JSONObject office = officeOf(users.get(key));
        ZoneId zone = zone(key);
        LocalDate today = LocalDate.now(zone);
        LocalDate first = Instant.ofEpochMilli(firstSignIn.getOrDefault(key, System.currentTimeMillis()))
                .atZone(zone).toLocalDate();
        for (JSONObject p : punchList) {
            if (keyOf(p).equals(key)) {
                LocalDate d = Instant.ofEpochMilli(p.getLong("time_utc")).atZone(zone).toLocalDate();
                if (d.isBefore(first)) {
                    first = d;
                }
            }
        }
        Set<Integer> offDays = new HashSet<>();
        if (office != null) {
            JSONArray off = office.getJSONArray("off_days");
            for (int i = 0; i < off.length(); i++) {
                offDays.add(off.getInt(i));
            }
        }
        JSONArray list = new JSONArray();
        for (int i = 1; i <= days; i++) {
            LocalDate d = today.minusDays(i);
            if (d.isBefore(first)) {
                break;
            }
            if (!offDays.contains(d.getDayOfWeek().getValue() % 7)) {
                list.put(day(key, d));
            }
        }
        return new JSONObject().put("days", list);
    }

    private synchronized JSONObject inbox(String key) throws JSONException {
        JSONObject user = users.get(key);
        JSONArray list = new JSONArray();
        for (int i = 0; i < messages.length(); i++) {
            JSONObject m = messages.getJSONObject(i);
            if (m.getString("company").equalsIgnoreCase(user.getString("company"))
                    && (m.isNull("username") || m.getString("username").equals(user.getString("username")))) {
                list.put(pick(m, "id", "title", "body", "time_utc"));
            }
        }
        return new JSONObject().put("messages", list);
    }

    private synchronized JSONObject reminders(String key) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < reminders.length(); i++) {
            JSONObject r = reminders.getJSONObject(i);
            if (r.getString("company").equalsIgnoreCase(users.get(key).getString("company"))) {
                list.put(pick(r, "kind", "title", "body", "time"));
            }
        }
        return new JSONObject().put("reminders", list);
    }

    // ---- web pages ----

    private void sso(HttpExchange ex) throws Exception {
        Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String to = form.getOrDefault("to", "/my");
        if (!to.startsWith("/my") || to.contains("\r") || to.contains("\n")) {
            to = "/my";
        }
        String sid;
        synchronized (this) {
            String key = tokens.get(form.getOrDefault("token", ""));
            if (key == null) {
                throw new Reply(401, EXPIRED);
            }
            sid = randomId();
            sessions.put(sid, key);
        }
        ex.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/");
        ex.getResponseHeaders().set("Location", to);
        ex.sendResponseHeaders(302, -1);
    }

    private void myPage(HttpExchange ex) throws Exception {
        String key = null;
        synchronized (this) {
            for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
                for (String part : header.split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals("sid") && sessions.containsKey(kv[1])) {
                        key = sessions.get(kv[1]);
                    }
                }
            }
            if (key == null) {
                throw new Reply(401, "Please sign in again from the app.");
            }
            JSONObject today = day(key, LocalDate.now(zone(key)));
            sendHtml(ex, 200, "My attendance", "<h1>" + escape(users.get(key).getString("name")) + "</h1><p>Today "
                    + today.getString("date") + ": " + today.getString("status") + ", in " + today.getString("first_in")
                    + ", out " + today.getString("last_out") + "</p>");
        }
    }

    // ---- attendance arithmetic ----

    private JSONObject officeOf(JSONObject user) throws JSONException {
        return user.isNull("office") ? null : offices.get(String.valueOf(user.get("office")));
    }

    private ZoneId zone(String key) throws JSONException {
        JSONObject c = companies.get(users.get(key).getString("company").toUpperCase(Locale.ROOT));
        return ZoneId.of(c.optString("zone", "Asia/Dhaka"));
    }

    private static String keyOf(JSONObject userOrPunch) throws JSONException {
        return userOrPunch.getString("company").toUpperCase(Locale.ROOT) + "/" + userOrPunch.getString("username");
    }

    /** One day's summary: date, status, first_in, last_out, worked, late_minutes, early_leave. */
    private JSONObject day(String key, LocalDate date) throws JSONException {
        JSONObject office = officeOf(users.get(key));
        ZoneId zone = zone(key);
        LocalTime firstIn = null;
        LocalTime lastOut = null;
        for (JSONObject p : punchList) {
            var at = Instant.ofEpochMilli(p.getLong("time_utc")).atZone(zone);
            if (!keyOf(p).equals(key) || !at.toLocalDate().equals(date)) {
                continue;
            }
            LocalTime t = at.toLocalTime().truncatedTo(ChronoUnit.MINUTES);
            if (p.getString("type").equals("in") && (firstIn == null || t.isBefore(firstIn))) {
                firstIn = t;
            } else if (p.getString("type").equals("out") && (lastOut == null || t.isAfter(lastOut))) {
                lastOut = t;
            }
        }
        LocalTime start = office == null ? null : LocalTime.parse(office.getString("start_time"));
        LocalTime end = office == null ? null : LocalTime.parse(office.getString("end_time"));
        boolean late = firstIn != null && start != null && firstIn.isAfter(start);
        Object worked = JSONObject.NULL;
        if (firstIn != null && lastOut != null && !lastOut.isBefore(firstIn)) {
            long minutes = Duration.between(firstIn, lastOut).toMinutes();
            worked = String.format(Locale.ROOT, "%dh %02dm", minutes / 60, minutes % 60);
        }
        return new JSONObject()
                .put("date", date.toString())
                .put("status", firstIn == null ? "Absent" : late ? "Late" : "Present")
                .put("first_in", firstIn == null ? NONE : firstIn.toString())
                .put("last_out", lastOut == null ? NONE : lastOut.toString())
                .put("worked", worked)
                .put("late_minutes", late ? (int) Duration.between(start, firstIn).toMinutes() : 0)
                .put("early_leave", lastOut != null && end != null && lastOut.isBefore(end));
    }

    static double haversine(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }

    // ---- small helpers ----

    private static JSONObject terms(JSONObject c) throws JSONException {
        return pick(c, "person", "people", "place", "places");
    }

    /** A new object with the named keys of the source (missing keys are left out). */
    private static JSONObject pick(JSONObject source, String... keys) throws JSONException {
        JSONObject out = new JSONObject();
        for (String k : keys) {
            out.put(k, source.opt(k));
        }
        return out;
    }

    private static JSONObject readJson(HttpExchange ex) throws IOException, JSONException {
        return new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static int daysParam(String query) {
        String value = parseForm(query == null ? "" : query).get("days");
        try {
            return value == null ? 30 : Math.max(0, Math.min(366, Integer.parseInt(value.trim())));
        } catch (NumberFormatException e) {
            return 30;
        }
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> map = new HashMap<>();
        for (String pair : text.split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return map;
    }

    private String randomId() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }

    private static String error(String message) {
        return "{\"error\":" + JSONObject.quote(message) + "}";
    }

    private static List<JSONObject> copies(List<JSONObject> list) {
        List<JSONObject> out = new ArrayList<>();
        try {
            for (JSONObject o : list) {
                out.add(new JSONObject(o.toString()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void sendJson(HttpExchange ex, int status, Object body) {
        send(ex, status, "application/json; charset=utf-8", body.toString());
    }

    private static void sendHtml(HttpExchange ex, int status, String title, String body) {
        send(ex, status, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + escape(title) + "</title></head><body>" + body + "</body></html>");
    }

    private static void send(HttpExchange ex, int status, String type, String text) {
        try {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, bytes.length);
            ex.getResponseBody().write(bytes);
        } catch (IOException e) {
            // the client went away; nothing more to do
        }
    }
}
