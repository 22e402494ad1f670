// Stands in, on loopback, for the app's servers (Firebase functions, hosting, service server, Remote Config values),
// the news RSS feed, the air-quality API and Kakao's v2/user/me. Users are kept in <stateDir>/users/<sha1>.json.
package wishcare.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Answers every path from one plain-HTTP context on the loopback address, whereas the hosts it
 * stands for are remote: route picks a handler by path, handle turns any thrown exception into a
 * 500 JSON reply, and state lives in files, with user records, stories and uploaded images under
 * stateDir and fixed answers such as notices, news, stations and config values read from dataDir
 * on each request.
 */
public class StubServer {

    private static final String JSON = "application/json; charset=utf-8";

    private final HttpServer http;
    private final File dataDir;
    private final File stateDir;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private StubServer(HttpServer http, File dataDir, File stateDir) {
        this.http = http;
        this.dataDir = dataDir;
        this.stateDir = stateDir;
    }

    public static StubServer start(int port, File dataDir, File stateDir) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubServer server = new StubServer(http, dataDir, stateDir);
        new File(stateDir, "users").mkdirs();
        new File(stateDir, "images").mkdirs();
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() { http.stop(0); }

    public static void main(String[] args) throws IOException {
        StubServer server = start(Integer.parseInt(args[0]), new File(args[1]), new File(args[2]));
        System.out.println("listening on " + server.baseUrl());
    }

    private static class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            reply = route(ex.getRequestURI().getPath().replaceFirst("^/+", ""), ex, body);
        } catch (Exception e) {
            reply = json(500, message(e.toString()));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(String path, HttpExchange ex, byte[] body) throws Exception {
        JsonObject in = params(ex, body);
        if (path.startsWith("nosqlFunctions/")) {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.startsWith("Bearer ") || auth.substring(7).trim().isEmpty()) return json(401, message("missing Bearer token"));
            return nosql(path.substring("nosqlFunctions/".length()), in, claims(auth.substring(7).trim(), 1));
        }
        if (path.startsWith("socialKakaoUser/")) return kakaoUser(path.substring("socialKakaoUser/".length()), in);
        if (path.startsWith("updateImage/files/")) return image(path.substring("updateImage/files/".length()));
        switch (path) {
            case "updateImage/upload": return upload(ex, body);
            case "todayStory/storyUpsert": return story(in);
            case "todaystory": return storyPage();
            case "notice.json":
            case "coupang.json": return new Reply(200, JSON, Files.readAllBytes(new File(dataDir, path).toPath()));
            case "remoteconfig.json": return remoteConfig();
            case "rss/search": return rss(in);
            case "openapi/services/rest/MsrstnInfoInqireSvc/getNearbyMsrstnList": return nearbyStations(in);
            case "openapi/services/rest/ArpltnInforInqireSvc/getMsrstnAcctoRltmMesureDnsty": return readings(in);
            case "v2/user/me": return me(ex);
            default: return json(404, message("no such path: " + path));
        }
    }

    // ---- nosqlFunctions/* : the user record, by form/JSON field sha1 ----

    private Reply nosql(String name, JsonObject in, JsonObject token) throws Exception {
        String sha1 = str(in, "sha1");
        if (!sha1.matches("[A-Za-z0-9]+")) return json(400, message("bad sha1"));
        JsonObject user = load(sha1, str(token, "user_id"), str(token, "name"));
        String cutoff = day(-90);
        switch (name) {
            case "getUserJsonV2":
                if ("2".equals(str(in, "step"))) return json(200, dates(days(user, null, day(-91))));
                JsonObject recent = user.deepCopy();
                recent.add("date", days(user, cutoff, null));
                recent.addProperty("islast", days(user, null, day(-91)).size() == 0 ? "1" : "0");
                return json(200, recent);
            case "getUserJson":
                return json(200, user);
            case "getDateOfTerms":
                return json(200, dates(days(user, emptyToNull(str(in, "start")), emptyToNull(str(in, "end")))));
            case "deleteDate": {
                JsonArray date = user.getAsJsonArray("date");
                for (int i = date.size() - 1; i >= 0; i--)
                    if (str(date.get(i).getAsJsonObject(), "d").equals(str(in, "d"))) date.remove(i);
                break;
            }
            case "updateItem":
                if (!in.has("date") || !in.get("date").isJsonObject()) return json(400, message("date object expected"));
                upsert(user.getAsJsonArray("date"), in.getAsJsonObject("date"));
                break;
            case "updateCustomData":
                if (!in.has("custom") || !in.get("custom").isJsonObject()) return json(400, message("custom object expected"));
                user.add("custom", in.getAsJsonObject("custom"));
                break;
            case "settingUpsert":
                user.getAsJsonObject("setting").addProperty(str(in, "key"), str(in, "value"));
                break;
            case "backupJsonToDatastore": {
                int count = 0;
                if (in.has("date") && in.get("date").isJsonArray())
                    for (JsonElement d : in.getAsJsonArray("date")) { upsert(user.getAsJsonArray("date"), d.getAsJsonObject()); count++; }
                if (in.has("setting") && in.get("setting").isJsonObject())
                    for (Map.Entry<String, JsonElement> e : in.getAsJsonObject("setting").entrySet()) user.getAsJsonObject("setting").add(e.getKey(), e.getValue());
                if (in.has("custom") && in.getAsJsonObject("custom").has("hba1c"))
                    for (JsonElement h : in.getAsJsonObject("custom").getAsJsonArray("hba1c")) upsert(user.getAsJsonObject("custom").getAsJsonArray("hba1c"), h.getAsJsonObject());
                save(sha1, user);
                JsonObject out = message("ok");
                out.addProperty("count", count);
                return json(200, out);
            }
            default:
                return json(404, message("no such function: " + name));
        }
        save(sha1, user);
        return json(200, message("ok"));
    }

    /** Replaces the entry whose "d" equals item's, else appends it. */
    private static void upsert(JsonArray list, JsonObject item) {
        for (int i = 0; i < list.size(); i++) {
            if (str(list.get(i).getAsJsonObject(), "d").equals(str(item, "d"))) {
                list.set(i, item);
                return;
            }
        }
        list.add(item);
    }

    /** Days with from <= d <= to (yyyyMMdd compares as text); null = open. */
    private static JsonArray days(JsonObject user, String from, String to) {
        JsonArray out = new JsonArray();
        for (JsonElement e : user.getAsJsonArray("date")) {
            String d = str(e.getAsJsonObject(), "d");
            if ((from == null || d.compareTo(from) >= 0) && (to == null || d.compareTo(to) <= 0)) out.add(e);
        }
        return out;
    }

    private static JsonObject dates(JsonArray days) {
        JsonObject out = new JsonObject();
        out.add("date", days);
        return out;
    }

    private static String day(int offset) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(cal.getTime());
    }

    // ---- the user records ----

    private File userFile(String key) { return new File(new File(stateDir, "users"), key + ".json"); }

    private JsonObject load(String key, String id, String nickname) throws IOException {
        File file = userFile(key);
        if (file.exists()) {
            JsonObject user = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            if (str(user, "id").isEmpty() && !id.isEmpty()) {
                user.addProperty("id", id);
                save(key, user);
            }
            return user;
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        JsonObject profile = new JsonObject();
        for (String k : new String[]{"nickname", "imgurl", "sex", "birth", "type", "outbreak", "height", "activity"}) profile.addProperty(k, "");
        profile.addProperty("nickname", nickname);
        user.add("profile", profile);
        JsonObject setting = new JsonObject();
        String[][] defaults = {{"aimfoodbeforemin", "80"}, {"aimfoodbeforemax", "100"}, {"aimfoodaftermin", "120"}, {"aimfoodaftermax", "140"},
                {"aimnightmin", "100"}, {"aimnightmax", "140"}, {"aimemptymin", "70"}, {"aimemptymax", "100"}, {"hba1cmin", "4.0"}, {"hba1cmax", "6.5"}};
        for (String[] kv : defaults) setting.addProperty(kv[0], kv[1]);
        user.add("setting", setting);
        JsonObject custom = new JsonObject();
        custom.add("hba1c", new JsonArray());
        user.add("custom", custom);
        user.add("date", new JsonArray());
        user.addProperty("islast", "1");
        save(key, user);
        return user;
    }

    private void save(String key, JsonObject user) throws IOException {
        Files.write(userFile(key).toPath(), gson.toJson(user).getBytes(StandardCharsets.UTF_8));
    }

    // ---- socialKakaoUser/* and updateImage/upload : the user named by a Kakao access token ----

    private static final Map<String, String> PROFILE_FIELDS = new HashMap<>();
    static {
        PROFILE_FIELDS.put("updateProfile", "nickname");
        PROFILE_FIELDS.put("updateSex", "sex");
        PROFILE_FIELDS.put("updateBirth", "birth");
        PROFILE_FIELDS.put("updateHeight", "height");
        PROFILE_FIELDS.put("updateOutbreak", "outbreak");
        PROFILE_FIELDS.put("updateType", "type");
        PROFILE_FIELDS.put("updateActivity", "activity");
    }

    private Reply kakaoUser(String name, JsonObject in) throws Exception {
        String token = str(in, "token");
        if (token.isEmpty()) return json(401, message("missing token"));
        JsonObject account = claims(token, 0);
        if (!account.has("id")) return json(401, message("unknown token"));
        String key = kakaoUserKey(account);
        if (name.equals("unlink")) {
            userFile(key).delete();
            JsonObject out = new JsonObject();
            out.addProperty("id", account.get("id").getAsLong());
            return json(200, out);
        }
        String field = PROFILE_FIELDS.get(name);
        if (field == null) return json(404, message("no such function: " + name));
        JsonObject user = load(key, "kakao" + account.get("id").getAsLong(), str(account, "nickname"));
        user.getAsJsonObject("profile").addProperty(field, str(in, field));
        save(key, user);
        JsonObject out = new JsonObject();
        out.addProperty(field, str(in, field));
        return json(200, out);
    }

    /** The record whose id is "kakao<id>", else the SHA-1 (hex) of that uid. */
    private String kakaoUserKey(JsonObject account) throws Exception {
        String uid = "kakao" + account.get("id").getAsLong();
        File[] files = new File(stateDir, "users").listFiles((dir, n) -> n.endsWith(".json"));
        for (File f : files == null ? new File[0] : files) {
            JsonObject user = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            if (uid.equals(str(user, "id"))) return f.getName().substring(0, f.getName().length() - 5);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(uid.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private Reply upload(HttpExchange ex, byte[] body) throws Exception {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) return json(400, message("multipart expected"));
        Map<String, byte[]> parts = new HashMap<>();
        Map<String, String> fileNames = new HashMap<>();
        multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim(), parts, fileNames);
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8).trim() : "";
        if (token.isEmpty()) return json(401, message("missing token"));
        JsonObject account = claims(token, 0);
        if (!account.has("id") || !parts.containsKey("upload")) return json(account.has("id") ? 400 : 401, message("token and upload expected"));
        String key = kakaoUserKey(account);
        String original = fileNames.getOrDefault("upload", "");
        String ext = original.matches(".*\\.[A-Za-z0-9]{1,5}") ? original.substring(original.lastIndexOf('.')) : "";
        String stored = key + "-" + System.currentTimeMillis() + ext;
        Files.write(new File(new File(stateDir, "images"), stored).toPath(), parts.get("upload"));
        String url = baseUrl() + "updateImage/files/" + stored;
        JsonObject user = load(key, "kakao" + account.get("id").getAsLong(), str(account, "nickname"));
        user.getAsJsonObject("profile").addProperty("imgurl", url);
        save(key, user);
        JsonObject properties = new JsonObject();
        properties.addProperty("profile_image", url);
        properties.addProperty("thumbnail_image", url);
        JsonObject out = new JsonObject();
        out.add("properties", properties);
        return json(200, out);
    }

    private static void multipart(byte[] body, String boundary, Map<String, byte[]> parts, Map<String, String> fileNames) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delimiter, start);
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headerEnd < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            String name = attribute(headers, "name");
            if (name != null) {
                parts.put(name, Arrays.copyOfRange(body, headerEnd + 4, next - 2));
                String fileName = attribute(headers, "filename");
                if (fileName != null) fileNames.put(name, fileName);
            }
            pos = next;
        }
    }

    private static String attribute(String headers, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private Reply image(String name) throws IOException {
        File file = new File(new File(stateDir, "images"), name);
        if (!name.matches("[A-Za-z0-9_-]+(\\.[A-Za-z0-9]+)?") || !file.isFile()) return json(404, message("no such image"));
        String type = Files.probeContentType(file.toPath());
        return new Reply(200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
    }

    // ---- Kakao v2/user/me ----

    private Reply me(HttpExchange ex) throws Exception {
        // Kakao's own v2/user/me looks the token up on Kakao's side and answers errors with msg
        // and code fields; here the account id is read from the token's first dot-separated part
        // decoded as base64url JSON, the profile comes from the stored record with the token's
        // nickname as fallback, and a failure body is {"result": ...} with the same message text.
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        JsonObject account = auth != null && auth.startsWith("Bearer ") ? claims(auth.substring(7).trim(), 0) : new JsonObject();
        if (!account.has("id")) return json(401, message("this access token does not exist"));
        String key = kakaoUserKey(account);
        JsonObject profile = userFile(key).exists() ? load(key, "", "").getAsJsonObject("profile") : new JsonObject();
        String nickname = str(profile, "nickname").isEmpty() ? str(account, "nickname") : str(profile, "nickname");
        JsonObject properties = new JsonObject();
        properties.addProperty("nickname", nickname);
        properties.addProperty("profile_image", str(profile, "imgurl"));
        properties.addProperty("thumbnail_image", str(profile, "imgurl"));
        JsonObject kakaoAccount = new JsonObject();
        // Every has_ flag is fixed to false, whereas Kakao sets them per account.
        for (String k : new String[]{"has_email", "has_birthday", "has_gender", "has_age_range"}) kakaoAccount.addProperty(k, false);
        JsonObject out = new JsonObject();
        out.addProperty("id", account.get("id").getAsLong());
        out.add("properties", properties);
        out.add("kakao_account", kakaoAccount);
        return json(200, out);
    }

    // ---- service server, hosting, Remote Config ----

    private JsonArray stories() throws IOException {
        File file = new File(stateDir, "stories.json");
        return file.exists() ? JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonArray() : new JsonArray();
    }

    private Reply story(JsonObject in) throws IOException {
        File file = new File(stateDir, "stories.json");
        JsonArray stories = stories();
        JsonObject story = new JsonObject();
        for (String k : new String[]{"profile", "nickname", "message"}) story.addProperty(k, str(in, k));
        story.addProperty("time", new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA).format(new java.util.Date()));
        stories.add(story);
        Files.write(file.toPath(), gson.toJson(stories).getBytes(StandardCharsets.UTF_8));
        return json(200, message("ok"));
    }

    /** The page the story WebViews load: the stories held, newest first, each with its nickname and message. */
    private Reply storyPage() throws IOException {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>오늘의 이야기</title></head><body>");
        JsonArray stories = stories();
        for (int i = stories.size() - 1; i >= 0; i--) {
            JsonObject s = stories.get(i).getAsJsonObject();
            html.append("<p><b>").append(escape(str(s, "nickname"))).append("</b> ").append(escape(str(s, "message"))).append("</p>");
        }
        return new Reply(200, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The data file's values; arrays and objects are handed out as their JSON text. */
    private Reply remoteConfig() throws IOException {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : data("remoteconfig.json").getAsJsonObject().entrySet())
            out.addProperty(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : gson.toJson(e.getValue()));
        return json(200, out);
    }

    // ---- news RSS ----

    private Reply rss(JsonObject in) throws IOException {
        String q = str(in, "q");
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>")
                .append("<title>").append(xml(q)).append(" - News</title><link>").append(baseUrl()).append("rss/search</link><description>").append(xml(q)).append("</description>\n");
        for (JsonElement e : data("news.json").getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            if (!q.isEmpty() && !str(item, "title").contains(q) && !str(item, "description").contains(q)) continue;
            xml.append("<item>");
            for (String k : new String[]{"title", "link", "description", "pubDate", "author"})
                xml.append('<').append(k).append('>').append(xml(str(item, k))).append("</").append(k).append('>');
            xml.append("<thumbnail url=\"").append(xml(str(item, "thumbnail"))).append("\"/></item>\n");
        }
        xml.append("</channel></rss>\n");
        return new Reply(200, "application/rss+xml; charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- air quality ----

    private Reply nearbyStations(JsonObject in) throws IOException {
        // The real air-quality service requires a serviceKey, which is ignored here; tmX and tmY
        // must parse as numbers, otherwise the exception becomes a 500 reply in handle.
        double x = Double.parseDouble(str(in, "tmX")), y = Double.parseDouble(str(in, "tmY"));
        java.util.List<JsonObject> stations = new java.util.ArrayList<>();
        for (JsonElement e : data("stations.json").getAsJsonArray()) {
            JsonObject s = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("stationName", str(s, "stationName"));
            row.addProperty("addr", str(s, "addr"));
            row.addProperty("tm", Math.round(Math.hypot(s.get("tmX").getAsDouble() - x, s.get("tmY").getAsDouble() - y) / 100) / 10.0);
            stations.add(row);
        }
        stations.sort((a, b) -> Double.compare(a.get("tm").getAsDouble(), b.get("tm").getAsDouble()));
        return list(stations, in);
    }

    /**
     * Rows come unchanged from stations.json for an exact station-name match, whatever the real
     * API's dataTerm or version parameters ask for.
     */
    private Reply readings(JsonObject in) throws IOException {
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonElement e : data("stations.json").getAsJsonArray()) {
            JsonObject s = e.getAsJsonObject();
            if (str(s, "stationName").equals(str(in, "stationName")))
                for (JsonElement r : s.getAsJsonArray("readings")) rows.add(r.getAsJsonObject());
        }
        return list(rows, in);
    }

    /** {"list": [...], "totalCount": n}, cut to numOfRows (default 10). */
    private Reply list(java.util.List<JsonObject> rows, JsonObject in) {
        // The real service pages with pageNo, which is ignored here, so rows always start at the
        // first: with 7 stations and numOfRows=3 the list holds 3 and totalCount is 7.
        int n = str(in, "numOfRows").isEmpty() ? 10 : Integer.parseInt(str(in, "numOfRows"));
        JsonArray list = new JsonArray();
        for (JsonObject row : rows.subList(0, Math.min(n, rows.size()))) list.add(row);
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.addProperty("totalCount", rows.size());
        return json(200, out);
    }

    // ---- helpers ----

    private JsonElement data(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8));
    }

    /** Query and form fields as strings; a JSON body as it is. */
    private static JsonObject params(HttpExchange ex, byte[] body) {
        JsonObject in = new JsonObject();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("json") && body.length > 0) in = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        form(ex.getRequestURI().getRawQuery(), in);
        if (type != null && type.contains("x-www-form-urlencoded")) form(new String(body, StandardCharsets.UTF_8), in);
        return in;
    }

    private static void form(String text, JsonObject in) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            in.addProperty(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** The JSON payload of a token: part 0 of a Kakao access token, part 1 of an ID token (JWT); {} if it has none. */
    private static JsonObject claims(String token, int part) {
        try {
            return JsonParser.parseString(new String(Base64.getUrlDecoder().decode(token.split("\\.")[part]), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static String emptyToNull(String s) { return s.isEmpty() ? null : s; }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("result", text);
        return o;
    }

    private Reply json(int code, JsonElement body) {
        return new Reply(code, JSON, gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }
}
