// Stand-in for the college's backend and map server (LBS backend, student-affairs backend, thematic-map backend, map server), which can't be had: answers the endpoints the app calls from the JSON store in stubs/standin/data.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.IntPredicate;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * One HTTP server for every backend the app talks to. Requests are routed by the tail of their path, the
 * part the app appends to its configured base URL (e.g. ".../mobileInterface!login"), so any base path
 * works. The store (JSON files under stubs/standin/data, or the directory of the system property
 * "standin.data") is read once at start; a bed check-in changes it in memory only.
 */
public class StandInServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String JSON_TYPE = "application/json;charset=UTF-8";

    private final HttpServer server;
    private final ExecutorService executor;
    private final Path dataDir;
    private final JsonObject students, dorm, lbs, welcome, maps, routeGraphs, map2d, thematic, energy, images;
    /** Day 0 of the energy readings. */
    private final LocalDate today = LocalDate.now();

    /** Path tail -> handler, tried in this order; a tail matches when the path ends with "/" + tail. */
    private final Map<String, Handler> tails = new LinkedHashMap<>();
    /** Path segment -> handler, for paths that carry an argument after the segment: ".../segment/arg[/...]". */
    private final Map<String, Handler> segments = new LinkedHashMap<>();

    private interface Handler {
        /** Returns a JsonElement (sent as JSON) or a Reply. */
        Object handle(Request r) throws Exception;
    }

    private static final class Request {
        final Map<String, String> params;
        /** "http://host" + the path before the matched tail or segment, ending with "/". */
        final String base;
        /** The path segment after a matched segment route, else null. */
        final String arg;
        /** The path after a matched segment route ("arg/..."), else null. */
        final String rest;

        Request(Map<String, String> params, String base, String arg, String rest) {
            this.params = params;
            this.base = base;
            this.arg = arg;
            this.rest = rest;
        }

        String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }
    }

    private static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private StandInServer(int port) throws IOException {
        String dir = System.getProperty("standin.data");
        dataDir = dir != null ? Paths.get(dir) : Paths.get("stubs", "standin", "data");
        if (!Files.isDirectory(dataDir)) {
            throw new IOException("stand-in data not found at " + dataDir.toAbsolutePath()
                    + " (run from the project directory or set -Dstandin.data)");
        }
        students = load("students.json");
        dorm = load("dorm.json");
        lbs = load("lbs.json");
        welcome = load("welcome.json");
        maps = load("maps.json");
        routeGraphs = load("routes.json");
        map2d = load("map2d.json");
        thematic = load("thematic.json");
        energy = load("energy.json");
        images = load("images.json");

        // LBS backend
        tails.put("service/appVersion!update", this::version);
        tails.put("service/info!imgpics", this::banners);
        tails.put("service/module!getModuleList", this::modules);
        tails.put("service/notify!list", this::notices);
        tails.put("service/notify!detail", this::noticePage);
        tails.put("service/dynamic!myList", r -> userList(r, "dynamics"));
        tails.put("service/letter!myList", r -> userList(r, "letters"));
        // student-affairs backend
        tails.put("app!update", this::version);
        tails.put("mobileInterface!login", this::login);
        tails.put("mobileInterface!getStudentInfo", this::studentInfo);
        tails.put("studentinfo_login", this::newStudentLogin);
        tails.put("mobile/bedroomBed_getBedStatus", this::bedStatus);
        tails.put("bedroomBed_getBedDetail", this::bedDetail);
        tails.put("mobile/studentBed_stay", this::checkIn);
        tails.put("app/appInfolist_info", this::reception);
        // thematic-map backend: every request carries a secret
        tails.put("app/mapMenu_loadMenu", r -> secured(r, this::menus));
        tails.put("app/pointCategory_loadByMenuid", r -> secured(r, this::categories));
        tails.put("app/location_loadPoint", r -> secured(r, this::pointGroups));
        tails.put("app/point_list", r -> secured(r, this::floorPoints));
        tails.put("app/point_detial", r -> secured(r, this::pointDetail));
        tails.put("app/clumnDefine_loadByCid", r -> secured(r, this::columns));
        tails.put("app/energy_bulidTotalStatistics", r -> secured(r, this::energyTotals));
        tails.put("app/energy_bulidStatistics", r -> secured(r, this::energyDays));
        // map server; the campus map server (host map.example) answers its search in EPSG:3857
        tails.put("campus/map_search", r -> search(r, true));
        tails.put("map_search", r -> search(r, false));
        tails.put("map_getParentDepartments", this::parentDepartments);
        tails.put("map_getDepartmentsByPid", this::childDepartments);
        tails.put("map_getDepartmentById", this::organization);
        segments.put("stylejson", this::style);
        segments.put("geojson", this::geoJson);
        // the map requests of com.zalmevex.mapbox.http.MapRequest: apiUrl + segment + "/" + mapId [+ key path]
        segments.put("mapconfig", this::mapConfig);
        segments.put("floorconfig", this::floorConfig);
        segments.put("transparentpolygons", this::transparentPolygons);
        segments.put("routedata", this::navigationGraph);
        segments.put("routing", this::navigationPath);
        // web pages and files
        segments.put("page", this::page);
        segments.put("download", this::download);

        executor = Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "stand-in server");
            t.setDaemon(true);
            return t;
        });
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts the server on 127.0.0.1:port and returns it running. */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not start on port " + port + ": " + e.getMessage(), e);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Starts on port 80, or args[0], and blocks. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        start(port);
        System.out.println("stand-in server on http://127.0.0.1:" + port + "/");
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ dispatch

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = route(ex);
        } catch (Exception e) {
            reply = new Reply(500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "127.0.0.1:" + server.getAddress().getPort();
        }
        Map<String, String> params = params(ex);
        for (Map.Entry<String, Handler> e : tails.entrySet()) {
            if (path.endsWith("/" + e.getKey())) {
                String base = "http://" + host + path.substring(0, path.length() - e.getKey().length());
                return toReply(e.getValue().handle(new Request(params, base, null, null)));
            }
        }
        for (Map.Entry<String, Handler> e : segments.entrySet()) {
            int at = path.lastIndexOf("/" + e.getKey() + "/");
            if (at >= 0) {
                String rest = path.substring(at + e.getKey().length() + 2);
                int slash = rest.indexOf('/');
                String arg = slash < 0 ? rest : rest.substring(0, slash);
                String base = "http://" + host + path.substring(0, at + 1);
                return toReply(e.getValue().handle(new Request(params, base, arg, rest)));
            }
        }
        if (path.endsWith(".png")) {
            return image(path.substring(path.lastIndexOf('/') + 1));
        }
        if (path.endsWith(".json")) {
            String[] parts = path.split("/");
            return parts.length < 2 ? notFound() : toReply(map2dFile(parts[parts.length - 2], parts[parts.length - 1]));
        }
        return notFound();
    }

    private static Reply toReply(Object result) {
        if (result instanceof Reply) {
            return (Reply) result;
        }
        return new Reply(200, JSON_TYPE, GSON.toJson((JsonElement) result).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply notFound() {
        return new Reply(404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /** Query fields, then form fields of a urlencoded body. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseInto(params, ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            try (InputStream in = ex.getRequestBody()) {
                parseInto(params, new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void parseInto(Map<String, String> params, String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private JsonObject load(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    // ------------------------------------------------------------------ JSON helpers

    private static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            o.add((String) keyValues[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    private static JsonObject ok(Object... keyValues) {
        JsonObject o = obj(keyValues);
        o.addProperty("status", "true");
        return o;
    }

    private static JsonObject fail(String errorMsg) {
        return obj("status", "false", "errorMsg", errorMsg);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(key)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) {
            if (str(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static int intParam(Request r, String name, int fallback) {
        try {
            return Integer.parseInt(r.get(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    // ------------------------------------------------------------------ LBS backend

    /** The newer version the app compares with its own version code; downUrl is the file to download. */
    private Object version(Request r) {
        JsonObject v = lbs.getAsJsonObject("version");
        return obj("versionCode", str(v, "versionCode"), "needUpdate", str(v, "needUpdate"),
                "content", str(v, "content"), "downUrl", r.base + str(v, "file"));
    }

    private Object banners(Request r) {
        JsonArray data = new JsonArray();
        for (JsonObject b : list(lbs, "banners")) {
            data.add(obj("id", str(b, "id"), "name", str(b, "name"), "img", r.base + str(b, "img"), "url", str(b, "url")));
        }
        return obj("state", "true", "data", data);
    }

    private Object modules(Request r) {
        JsonArray data = new JsonArray();
        for (JsonObject m : list(lbs, "modules")) {
            String icon = r.base + str(m, "icon");
            data.add(obj("id", str(m, "id"), "name", str(m, "name"), "img", icon, "icon", icon, "url", "",
                    "type", str(m, "type"), "need_parm", str(m, "need_parm"), "show", m.get("show"),
                    "childList", new JsonArray()));
        }
        return obj("status", "success", "data", data);
    }

    /** Page "page" (from 1) of "pageSize" notices, newest first; hasNext "0" on the last page. */
    private Object notices(Request r) {
        List<JsonObject> all = list(lbs, "notices");
        int page = Math.max(1, intParam(r, "page", 1));
        int size = Math.max(1, intParam(r, "pageSize", 10));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            JsonObject n = all.get(i);
            data.add(obj("time", str(n, "time"), "title", str(n, "title"),
                    "url", r.base + "service/notify!detail?id=" + str(n, "id")));
        }
        return obj("status", "true", "hasNext", page * size < all.size() ? "1" : "0", "data", data);
    }

    private Object noticePage(Request r) {
        JsonObject n = find(list(lbs, "notices"), "id", r.get("id"));
        if (n == null) {
            return notFound();
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + str(n, "title") + "</title></head><body><h3>"
                + str(n, "title") + "</h3><p>" + str(n, "time") + "</p><p>" + str(n, "content") + "</p></body></html>";
        return new Reply(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The user's dynamics or letters, in store order. */
    private synchronized Object userList(Request r, String key) {
        String usercode = r.get("usercode");
        JsonArray data = new JsonArray();
        if (find(list(students, "students"), "usercode", usercode) == null) {
            return obj("state", "false", "data", data);
        }
        for (JsonObject item : list(lbs, key)) {
            if (str(item, "usercode").equals(usercode)) {
                JsonObject copy = item.deepCopy();
                copy.remove("usercode");
                data.add(copy);
            }
        }
        return obj("state", "true", "data", data);
    }

    // ------------------------------------------------------------------ student-affairs backend

    private JsonObject student(String code) {
        for (JsonObject s : list(students, "students")) {
            if (!code.isEmpty() && (str(s, "usercode").equals(code) || str(s, "xh").equals(code) || str(s, "zkz").equals(code))) {
                return s;
            }
        }
        return null;
    }

    private JsonObject bed(String polygonid) {
        return find(list(dorm, "beds"), "polygonid", polygonid);
    }

    private JsonObject room(String polygonid) {
        return find(list(dorm, "rooms"), "polygonid", polygonid);
    }

    private JsonObject building(String id) {
        return find(list(dorm, "buildings"), "id", id);
    }

    private boolean bedTaken(String polygonid) {
        return find(list(students, "students"), "bed", polygonid) != null;
    }

    /** {lon, lat} of the middle of a geom text [[lon,lat],...] (closing point left out). */
    private static double[] centre(String geom) {
        JsonArray points = JsonParser.parseString(geom).getAsJsonArray();
        int n = points.size() > 1 ? points.size() - 1 : points.size();
        double lon = 0, lat = 0;
        for (int i = 0; i < n; i++) {
            lon += points.get(i).getAsJsonArray().get(0).getAsDouble();
            lat += points.get(i).getAsJsonArray().get(1).getAsDouble();
        }
        return new double[]{Math.round(lon / n * 1e7) / 1e7, Math.round(lat / n * 1e7) / 1e7};
    }

    private synchronized Object login(Request r) {
        JsonObject s = find(list(students, "students"), "usercode", r.get("usercode"));
        if (s == null || !str(s, "password").equals(r.params.getOrDefault("password", ""))) {
            return fail("用户名或密码错误");
        }
        return ok();
    }

    /** The student's data; ruzhu "1" with the room when the student has a bed, else the stored status. */
    private synchronized Object studentInfo(Request r) {
        JsonObject s = find(list(students, "students"), "usercode", r.get("usercode"));
        if (s == null) {
            return fail("学生信息不存在");
        }
        JsonObject info = ok("yx", str(s, "yx"), "zy", str(s, "zy"), "fdy", str(s, "fdy"), "fdydh", str(s, "fdydh"),
                "sfz", str(s, "sfz"), "name", str(s, "name"), "xh", str(s, "xh"), "zkz", str(s, "zkz"),
                "ruzhu", str(s, "ruzhu"), "floorid", "", "roomname", "", "lon", "", "lat", "");
        JsonObject bed = bed(str(s, "bed"));
        if (bed != null) {
            JsonObject room = room(str(bed, "room"));
            double[] c = centre(str(bed, "geom"));
            info.addProperty("ruzhu", "1");
            info.addProperty("floorid", str(bed, "polygonid").substring(0, 6));
            info.addProperty("roomname", str(building(str(room, "building")), "name") + str(room, "roomName") + "室" + str(bed, "bedName"));
            info.addProperty("lon", String.valueOf(c[0]));
            info.addProperty("lat", String.valueOf(c[1]));
        }
        return info;
    }

    /** New-student login: student number and the MD5 of the last six digits of the ID number. */
    private synchronized Object newStudentLogin(Request r) {
        JsonObject s = student(r.get("examCode"));
        String sfz = s == null ? "" : str(s, "sfz");
        if (s == null || sfz.length() < 6 || !Secret.md5(sfz.substring(sfz.length() - 6)).equalsIgnoreCase(r.get("password"))) {
            return fail("学号或身份证号错误");
        }
        JsonObject building = building(str(s, "dorm"));
        JsonObject para = obj("stuCode", str(s, "xh"), "majorName", str(s, "zy"), "className", str(s, "className"),
                "counselorName", str(s, "fdy"), "counselorTel", str(s, "fdydh"),
                "dormName", str(building, "name"), "dormRoomName", str(building, "name"), "dormRoomLon", str(building, "lonlat"),
                "roomName", "", "bedName", "", "polygonid", "", "geom", "");
        JsonObject bed = bed(str(s, "bed"));
        if (bed != null) {
            para.addProperty("roomName", str(room(str(bed, "room")), "roomName"));
            para.addProperty("bedName", str(bed, "bedName"));
            para.addProperty("polygonid", str(bed, "polygonid"));
            para.addProperty("geom", str(bed, "geom"));
        }
        return ok("para", para);
    }

    /** The rooms of the student's building that still have a free bed, and their beds (isChange 1: free). */
    private synchronized Object bedStatus(Request r) {
        JsonObject s = student(r.get("examCode"));
        if (s == null) {
            return fail("未找到该考生的住宿信息");
        }
        JsonArray roomAble = new JsonArray();
        JsonArray beds = new JsonArray();
        for (JsonObject room : list(dorm, "rooms")) {
            if (!str(room, "building").equals(str(s, "dorm"))) {
                continue;
            }
            JsonArray roomBeds = new JsonArray();
            boolean free = false;
            for (JsonObject bed : list(dorm, "beds")) {
                if (str(bed, "room").equals(str(room, "polygonid"))) {
                    boolean taken = bedTaken(str(bed, "polygonid"));
                    free |= !taken;
                    roomBeds.add(obj("polygonid", str(bed, "polygonid"), "bedName", str(bed, "bedName"),
                            "isChange", taken ? 0 : 1, "geom", str(bed, "geom"), "roomName", str(room, "roomName")));
                }
            }
            if (free) {
                roomAble.add(obj("polygonid", str(room, "polygonid"), "roomName", str(room, "roomName"), "geom", str(room, "geom")));
                beds.addAll(roomBeds);
            }
        }
        return ok("para", obj("roomAble", roomAble, "bed", beds));
    }

    /** A bed's room details; sent as "para" and as "param", the two names the app's callers read. */
    private synchronized Object bedDetail(Request r) {
        JsonObject bed = bed(r.get("polygonid"));
        if (bed == null) {
            return fail("未找到该床位");
        }
        JsonObject room = room(str(bed, "room"));
        JsonObject building = building(str(room, "building"));
        String id = str(bed, "polygonid");
        JsonObject detail = obj("polygonid", Long.parseLong(id), "bedName", str(bed, "bedName"),
                "roomName", str(room, "roomName"), "roomImg", room.get("roomImg"),
                "feeRule", str(building, "feeRule"), "roomEquipmentInfo", str(building, "equipment"),
                "bedNumber", str(room, "roomName") + "-" + Integer.parseInt(id.substring(id.length() - 2)));
        return ok("para", detail, "param", detail);
    }

    /** Check-in: the bed must exist in the student's building and be free, and the student must have none. */
    private synchronized Object checkIn(Request r) {
        JsonObject s = student(r.get("examCode"));
        if (s == null) {
            return fail("未找到该考生信息");
        }
        JsonObject bed = bed(r.get("polygonid"));
        if (bed == null) {
            return fail("未找到该床位");
        }
        JsonObject room = room(str(bed, "room"));
        if (!str(room, "building").equals(str(s, "dorm"))) {
            return fail("该床位不在您可选择的宿舍楼内");
        }
        if (bedTaken(str(bed, "polygonid"))) {
            return fail("该床位已被选择，请选择其他床位");
        }
        if (bed(str(s, "bed")) != null) {
            return fail("您已选择床位，不能重复入住");
        }
        s.addProperty("bed", str(bed, "polygonid"));
        return ok("param", obj("polygonid", Long.parseLong(str(bed, "polygonid")),
                "roomName", str(room, "roomName"), "bedName", str(bed, "bedName")));
    }

    /** Reception categories with their people for a category id and campus. */
    private Object reception(Request r) {
        JsonArray data = new JsonArray();
        for (JsonObject c : list(welcome, "reception")) {
            if (str(c, "categoryid").equals(r.get("categoryid")) && str(c, "campus").equals(r.get("campus"))) {
                data.add(obj("category", str(c, "category"), "info", c.get("info")));
            }
        }
        return data.size() == 0 ? fail("暂无数据") : ok("data", data);
    }

    // ------------------------------------------------------------------ thematic-map backend

    private static Object secured(Request r, Handler handler) throws Exception {
        if (Secret.check(r.params) == null) {
            return fail("secret校验失败");
        }
        return handler.handle(r);
    }

    private Object menus(Request r) {
        return ok("data", thematic.get("menus"));
    }

    private JsonObject category(String id) {
        return find(list(thematic, "categories"), "categoryid", id);
    }

    private Object categories(Request r) {
        JsonArray data = new JsonArray();
        for (JsonObject c : list(thematic, "categories")) {
            if (str(c, "mid").equals(r.get("mid"))) {
                data.add(c);
            }
        }
        return ok("data", data);
    }

    /** The menu's points of a zone, grouped by category. */
    private Object pointGroups(Request r) {
        JsonArray data = new JsonArray();
        for (JsonObject c : list(thematic, "categories")) {
            JsonArray child = new JsonArray();
            for (JsonObject p : list(thematic, "points")) {
                if (str(p, "mid").equals(r.get("mid")) && str(p, "zoneid").equals(r.get("zoneid"))
                        && str(p, "categoryid").equals(str(c, "categoryid"))) {
                    child.add(obj("pointid", p.get("pointid"), "name", str(p, "name"), "categoryid", str(p, "categoryid"),
                            "floorid", str(p, "floorid"), "coordinate", str(p, "coordinate")));
                }
            }
            if (child.size() != 0) {
                data.add(obj("categoryid", str(c, "categoryid"), "name", str(c, "name"), "icon", str(c, "icon"), "child", child));
            }
        }
        return ok("data", data);
    }

    /** The menu's points on one floor, each with its category's icon. */
    private Object floorPoints(Request r) {
        JsonArray data = new JsonArray();
        for (JsonObject p : list(thematic, "points")) {
            if (str(p, "mid").equals(r.get("mid")) && str(p, "floorid").equals(r.get("floorid"))) {
                data.add(obj("pointid", p.get("pointid"), "name", str(p, "name"), "icon", str(category(str(p, "categoryid")), "icon"),
                        "coordinate", str(p, "coordinate"), "categoryid", str(p, "categoryid")));
            }
        }
        return ok("data", data);
    }

    /** One point with its column values as top-level fields. */
    private Object pointDetail(Request r) {
        JsonObject p = find(list(thematic, "points"), "pointid", r.get("id"));
        if (p == null) {
            return fail("点位不存在");
        }
        JsonObject detail = ok("pointid", p.get("pointid"), "name", str(p, "name"), "categoryid", str(p, "categoryid"),
                "floorid", str(p, "floorid"), "coordinate", str(p, "coordinate"));
        for (Map.Entry<String, JsonElement> f : p.getAsJsonObject("fields").entrySet()) {
            detail.add(f.getKey(), f.getValue());
        }
        return detail;
    }

    private Object columns(Request r) {
        JsonElement columns = thematic.getAsJsonObject("columns").get(r.get("id"));
        return columns == null ? fail("类别不存在") : ok("data", columns);
    }

    // ------------------------------------------------------------------ energy statistics

    private List<JsonObject> readings(String buildid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject reading : list(energy, "readings")) {
            if (str(reading, "buildid").equals(buildid)) {
                list.add(reading);
            }
        }
        return list;
    }

    /** Sum over the readings of the days i (days before today) that the filter accepts. */
    private static double sum(List<JsonObject> readings, String meter, IntPredicate day) {
        double total = 0;
        for (JsonObject reading : readings) {
            JsonArray values = reading.getAsJsonArray(meter);
            for (int i = 0; i < values.size(); i++) {
                if (day.test(i)) {
                    total += values.get(i).getAsDouble();
                }
            }
        }
        return round2(total);
    }

    /** Today's, yesterday's, this month's and this year's electricity and water of a building. */
    private Object energyTotals(Request r) {
        JsonObject b = find(list(energy, "buildings"), "buildid", r.get("buildid"));
        if (b == null) {
            return fail("该建筑没有能耗数据");
        }
        List<JsonObject> readings = readings(str(b, "buildid"));
        IntPredicate[] periods = {
                i -> i == 0,
                i -> i == 1,
                i -> today.minusDays(i).getMonth() == today.getMonth() && today.minusDays(i).getYear() == today.getYear(),
                i -> today.minusDays(i).getYear() == today.getYear()};
        String[] names = {"today", "yesterday", "month", "year"};
        JsonObject result = ok("electricUnit", str(b, "electricUnit"), "waterUnit", str(b, "waterUnit"));
        for (int p = 0; p < periods.length; p++) {
            JsonArray items = new JsonArray();
            items.add(obj("electricValue", sum(readings, "electric", periods[p]), "waterValue", sum(readings, "water", periods[p])));
            result.add(names[p], items);
        }
        return result;
    }

    /** Day totals of one meter type over the chosen floors (none chosen: all) between two dates, paged. */
    private Object energyDays(Request r) {
        JsonObject b = find(list(energy, "buildings"), "buildid", r.get("buildid"));
        if (b == null) {
            return fail("该建筑没有能耗数据");
        }
        JsonObject types = energy.getAsJsonObject("meterTypes");
        String meter;
        double price;
        if (r.get("metertype").equals(str(types, "electric"))) {
            meter = "electric";
            price = b.get("electricPrice").getAsDouble();
        } else if (r.get("metertype").equals(str(types, "water"))) {
            meter = "water";
            price = b.get("waterPrice").getAsDouble();
        } else {
            return fail("表计类型错误");
        }
        LocalDate start, end;
        try {
            DateTimeFormatter format = DateTimeFormatter.ofPattern("y-M-d");
            start = LocalDate.parse(r.get("startTime"), format);
            end = LocalDate.parse(r.get("flishTime"), format);
        } catch (Exception e) {
            return fail("日期格式错误");
        }
        if (start.isAfter(end)) {
            return fail("开始日期不能晚于结束日期");
        }
        List<String> floors = new ArrayList<>();
        for (String f : r.get("floorids").split(",")) {
            if (!f.trim().isEmpty()) {
                floors.add(f.trim());
            }
        }
        List<JsonObject> readings = new ArrayList<>();
        for (JsonObject reading : readings(str(b, "buildid"))) {
            if (floors.isEmpty() || floors.contains(str(reading, "floorid"))) {
                readings.add(reading);
            }
        }
        int days = readings.isEmpty() ? 0 : readings.get(0).getAsJsonArray(meter).size();
        List<JsonObject> rows = new ArrayList<>();
        for (int i = days - 1; i >= 0; i--) {
            LocalDate date = today.minusDays(i);
            if (date.isBefore(start) || date.isAfter(end)) {
                continue;
            }
            final int day = i;
            double value = sum(readings, meter, d -> d == day);
            rows.add(obj("datetime", date.toString(), "value", value, "totalPrice", round2(value * price)));
        }
        int size = energy.get("pageSize").getAsInt();
        int page = Math.max(1, intParam(r, "page", 1));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            data.add(rows.get(i));
        }
        return ok("data", data, "totalPage", String.valueOf((rows.size() + size - 1) / size));
    }

    // ------------------------------------------------------------------ map server

    private JsonObject zone(String id) {
        JsonElement zone = maps.getAsJsonObject("zones").get(id);
        return zone == null ? null : zone.getAsJsonObject();
    }

    /** Points whose name or description holds the keyword; in EPSG:3857 metres for the campus map server. */
    private Object search(Request r, boolean webMercator) {
        JsonObject zone = zone(r.get("zoneid"));
        if (zone == null || !zone.has("search")) {
            return fail("地图不存在");
        }
        String keyword = r.get("keywords").toLowerCase();
        JsonArray data = new JsonArray();
        for (JsonObject p : list(zone, "search")) {
            if (str(p, "name").toLowerCase().contains(keyword) || str(p, "content").toLowerCase().contains(keyword)) {
                JsonObject hit = p.deepCopy();
                if (webMercator) {
                    JsonArray lonLat = JsonParser.parseString(str(p, "coordinate")).getAsJsonArray();
                    double lon = lonLat.get(0).getAsDouble(), lat = lonLat.get(1).getAsDouble();
                    double x = 6378137.0 * Math.toRadians(lon);
                    double y = 6378137.0 * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
                    hit.addProperty("coordinate", String.format(Locale.ROOT, "[%.3f,%.3f]", x, y));
                }
                data.add(hit);
            }
        }
        return ok("data", data);
    }

    private Object parentDepartments(Request r) {
        JsonObject zone = zone(r.get("zoneid"));
        if (zone == null || !zone.has("departments")) {
            return fail("地图不存在");
        }
        return ok("data", zone.get("departments"));
    }

    private List<JsonObject> organizations() {
        List<JsonObject> all = new ArrayList<>();
        for (Map.Entry<String, JsonElement> z : maps.getAsJsonObject("zones").entrySet()) {
            if (z.getValue().getAsJsonObject().has("organizations")) {
                all.addAll(list(z.getValue().getAsJsonObject(), "organizations"));
            }
        }
        return all;
    }

    private Object childDepartments(Request r) {
        JsonArray data = new JsonArray();
        for (JsonObject o : organizations()) {
            if (str(o, "pid").equals(r.get("oid"))) {
                data.add(obj("organizationid", str(o, "gid"), "name", str(o, "name")));
            }
        }
        return ok("data", data);
    }

    private Object organization(Request r) {
        JsonObject o = find(organizations(), "gid", r.get("oid"));
        if (o == null) {
            return fail("部门不存在");
        }
        JsonObject result = o.deepCopy();
        result.remove("pid");
        result.addProperty("status", "true");
        return result;
    }

    /**
     * Mapbox style of a zone. A geojson zone has the "outdoor" and "indoor" GeoJSON sources, the indoor one on
     * the first floor's layer (apiUrl + "geojson/" + zone + "/" + layerName, the form FloorManager swaps to,
     * so the map can answer feature queries), and the layers FloorManager works with: source-layers starting
     * with "floor" on "indoor", and the "ditu", "outdoor_map_icon" and "indoor_map_icon" layers. A raster
     * zone has one raster source "outdoor".
     */
    private Object style(Request r) {
        JsonObject zone = zone(r.arg);
        if (zone == null) {
            return notFound();
        }
        JsonObject config = zone.getAsJsonObject("mapZone");
        JsonObject sources = new JsonObject();
        JsonArray layers = new JsonArray();
        layers.add(obj("id", "background", "type", "background", "paint", obj("background-color", "#f2efe9")));
        if (str(zone, "style").equals("raster")) {
            sources.add("outdoor", obj("type", "raster", "tileSize", 256,
                    "tiles", List.of(r.base + "raster/" + r.arg + "/{z}/{x}/{y}.png")));
            layers.add(obj("id", "ditu", "type", "raster", "source", "outdoor"));
        } else {
            String firstLayer = str(list(zone, "floors").get(0), "layerName");
            sources.add("outdoor", obj("type", "geojson", "data", r.base + "geojson/" + r.arg + "/outdoor"));
            sources.add("indoor", obj("type", "geojson", "data", r.base + "geojson/" + r.arg + "/" + firstLayer));
            layers.add(obj("id", "ditu", "type", "fill", "source", "outdoor", "source-layer", "ditu",
                    "paint", obj("fill-color", "#e0e0e0")));
            layers.add(obj("id", "outdoor_map_icon", "type", "symbol", "source", "outdoor", "source-layer", "poi",
                    "layout", obj("icon-image", "{icon}", "text-field", "{name}")));
            layers.add(obj("id", "floor", "type", "fill", "source", "indoor", "source-layer", "floor",
                    "paint", obj("fill-color", "#fff3d6", "fill-opacity", 1)));
            layers.add(obj("id", "floor_line", "type", "line", "source", "indoor", "source-layer", "floor_line",
                    "paint", obj("line-color", "#c8b28a", "line-width", 1)));
            layers.add(obj("id", "floor_name", "type", "symbol", "source", "indoor", "source-layer", "floor",
                    "layout", obj("text-field", "{name}")));
            layers.add(obj("id", "indoor_map_icon", "type", "symbol", "source", "indoor", "source-layer", "floor_poi",
                    "layout", obj("icon-image", "{icon}", "text-field", "{name}")));
        }
        return obj("version", 8, "name", str(config, "name"),
                "center", List.of(config.get("center_lon").getAsDouble(), config.get("center_lat").getAsDouble()),
                "zoom", config.get("default_zoom").getAsDouble(), "sources", sources, "layers", layers);
    }

    /** A geojson zone's features of one layer, "outdoor" or a floor's layerName: geojson/{zone}/{layer}[/key path]. */
    private Object geoJson(Request r) {
        JsonObject zone = zone(r.arg);
        String[] parts = r.rest.split("/");
        JsonElement features = zone == null || !zone.has("geojson") || parts.length < 2 ? null : zone.getAsJsonObject("geojson").get(parts[1]);
        return features == null ? notFound() : features;
    }

    private Object mapConfig(Request r) {
        JsonObject zone = zone(r.arg);
        return zone == null ? fail("地图验证失败") : ok("mapZone", zone.get("mapZone"));
    }

    private Object floorConfig(Request r) {
        JsonObject zone = zone(r.arg);
        return zone == null || !zone.has("floors") ? fail("没有楼层数据") : ok("data", zone.get("floors"));
    }

    private Object transparentPolygons(Request r) {
        JsonObject zone = zone(r.arg);
        return zone == null || !zone.has("transparentPolygons") ? fail("没有遮罩层数据")
                : ok("transparentPolygons", zone.get("transparentPolygons"));
    }

    private Object navigationGraph(Request r) {
        JsonElement graph = routeGraphs.get(r.arg);
        if (graph == null || r.arg.startsWith("_")) {
            return fail("该地图没有路网数据");
        }
        return ok("routeData", obj("routePolyline2dVerticesPgrs", graph.getAsJsonObject().get("nodes"),
                "routePolyline2ds", graph.getAsJsonObject().get("edges")));
    }

    // ------------------------------------------------------------------ online routing

    private static double metres(JsonObject a, JsonObject b) {
        double lat1 = Math.toRadians(a.get("lat").getAsDouble()), lat2 = Math.toRadians(b.get("lat").getAsDouble());
        double dLat = lat2 - lat1, dLon = Math.toRadians(b.get("lon").getAsDouble() - a.get("lon").getAsDouble());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000.0 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    /** Compass heading from a to b in degrees. */
    private static double heading(JsonObject a, JsonObject b) {
        double dx = (b.get("lon").getAsDouble() - a.get("lon").getAsDouble()) * Math.cos(Math.toRadians(a.get("lat").getAsDouble()));
        double dy = b.get("lat").getAsDouble() - a.get("lat").getAsDouble();
        return Math.toDegrees(Math.atan2(dx, dy));
    }

    /** GraphHopper's turn signs: 0 continue, -1/1 slight, -2/2 turn, -3/3 sharp (left negative). */
    private static int turnSign(double from, double to) {
        double delta = to - from;
        while (delta > 180) delta -= 360;
        while (delta <= -180) delta += 360;
        double abs = Math.abs(delta);
        int sign = abs < 15 ? 0 : abs < 45 ? 1 : abs < 135 ? 2 : 3;
        return delta < 0 ? -sign : sign;
    }

    /**
     * Shortest route between the nodes nearest to start and end ("lat,lon,floor"), over the edges open to
     * the route type ("foot": walkauth, else carauth). The instructions join consecutive edges of one name,
     * with points as [lon,lat], distance in metres, time in ms, GraphHopper's sign, and a closing finish
     * instruction (sign 4), as GraphHopper's own instruction list has.
     */
    private Object navigationPath(Request r) {
        JsonElement graphElement = routeGraphs.get(r.arg);
        if (graphElement == null || r.arg.startsWith("_")) {
            return fail("该地图没有路网数据");
        }
        double[] start, end;
        try {
            start = latLonFloor(r.get("start"));
            end = latLonFloor(r.get("end"));
        } catch (RuntimeException e) {
            return fail("起点或终点格式错误");
        }
        boolean foot = r.get("type").isEmpty() || r.get("type").equals("foot");
        double speed = foot ? 5 / 3.6 : 30 / 3.6;
        JsonObject graph = graphElement.getAsJsonObject();
        Map<Integer, JsonObject> nodes = new HashMap<>();
        for (JsonObject n : list(graph, "nodes")) {
            nodes.put(n.get("id").getAsInt(), n);
        }
        Map<Integer, List<JsonObject>> adjacent = new HashMap<>();
        for (JsonObject e : list(graph, "edges")) {
            JsonObject attribute = e.getAsJsonObject("roadAttribute");
            if (!str(attribute, foot ? "walkauth" : "carauth").equals("1")) {
                continue;
            }
            adjacent.computeIfAbsent(e.get("source").getAsInt(), k -> new ArrayList<>()).add(e);
            adjacent.computeIfAbsent(e.get("target").getAsInt(), k -> new ArrayList<>()).add(e);
        }
        Integer from = nearest(nodes, adjacent, start), to = nearest(nodes, adjacent, end);
        if (from == null || to == null) {
            return fail(from == null ? "起点附近没有可通行的道路" : "终点附近没有可通行的道路");
        }
        // Dijkstra
        Map<Integer, Double> dist = new HashMap<>();
        Map<Integer, JsonObject> via = new HashMap<>();
        PriorityQueue<double[]> queue = new PriorityQueue<>((a, b) -> Double.compare(a[1], b[1]));
        dist.put(from, 0.0);
        queue.add(new double[]{from, 0});
        while (!queue.isEmpty()) {
            double[] head = queue.poll();
            int node = (int) head[0];
            if (head[1] > dist.get(node)) {
                continue;
            }
            if (node == to) {
                break;
            }
            for (JsonObject e : adjacent.getOrDefault(node, List.of())) {
                int next = e.get("source").getAsInt() == node ? e.get("target").getAsInt() : e.get("source").getAsInt();
                double d = head[1] + metres(nodes.get(node), nodes.get(next));
                if (d < dist.getOrDefault(next, Double.MAX_VALUE)) {
                    dist.put(next, d);
                    via.put(next, e);
                    queue.add(new double[]{next, d});
                }
            }
        }
        if (!dist.containsKey(to)) {
            return fail("起点和终点之间没有可通行的路线");
        }
        List<Integer> path = new ArrayList<>();
        List<JsonObject> edges = new ArrayList<>();
        for (int node = to; node != from; ) {
            JsonObject e = via.get(node);
            path.add(0, node);
            edges.add(0, e);
            node = e.get("source").getAsInt() == node ? e.get("target").getAsInt() : e.get("source").getAsInt();
        }
        path.add(0, from);
        JsonArray routing = new JsonArray();
        Double lastHeading = null;
        String lastName = edges.isEmpty() ? "" : str(edges.get(0), "name");
        for (int i = 0; i < edges.size(); ) {
            String name = str(edges.get(i), "name");
            JsonArray points = new JsonArray();
            points.add(lonLat(nodes.get(path.get(i))));
            double distance = 0;
            double firstHeading = heading(nodes.get(path.get(i)), nodes.get(path.get(i + 1)));
            int j = i;
            for (; j < edges.size() && str(edges.get(j), "name").equals(name); j++) {
                distance += metres(nodes.get(path.get(j)), nodes.get(path.get(j + 1)));
                points.add(lonLat(nodes.get(path.get(j + 1))));
            }
            int sign = lastHeading == null ? 0 : turnSign(lastHeading, firstHeading);
            routing.add(obj("name", name, "sign", sign, "distance", round2(distance),
                    "time", Math.round(distance / speed * 1000), "pointList", points));
            lastHeading = heading(nodes.get(path.get(j - 1)), nodes.get(path.get(j)));
            lastName = name;
            i = j;
        }
        JsonArray finish = new JsonArray();
        finish.add(lonLat(nodes.get(to)));
        routing.add(obj("name", lastName, "sign", 4, "distance", 0, "time", 0, "pointList", finish));
        return ok("routing", routing);
    }

    private static double[] latLonFloor(String value) {
        String[] parts = value.split(",");
        return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1]), Double.parseDouble(parts[2])};
    }

    private static JsonArray lonLat(JsonObject node) {
        JsonArray point = new JsonArray();
        point.add(node.get("lon"));
        point.add(node.get("lat"));
        return point;
    }

    /** The node on the point's floor, with an open edge, nearest to it. */
    private static Integer nearest(Map<Integer, JsonObject> nodes, Map<Integer, List<JsonObject>> adjacent, double[] latLonFloor) {
        JsonObject point = obj("lat", latLonFloor[0], "lon", latLonFloor[1]);
        Integer best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Map.Entry<Integer, JsonObject> n : nodes.entrySet()) {
            if (n.getValue().get("floor").getAsInt() != (int) latLonFloor[2] || !adjacent.containsKey(n.getKey())) {
                continue;
            }
            double d = metres(point, n.getValue());
            if (d < bestDistance) {
                bestDistance = d;
                best = n.getKey();
            }
        }
        return best;
    }

    // ------------------------------------------------------------------ 2D map data

    /**
     * The 2D map data LoadMapDataUtil loads from rootURL + mapFilePath + "/" + zone + "/": info.json, and
     * one file per data key, named by the key with its commas turned into underscores.
     */
    private Object map2dFile(String zoneId, String file) {
        JsonElement zone = map2d.get(zoneId);
        if (zone == null || zoneId.startsWith("_")) {
            return notFound();
        }
        if (file.equals("info.json")) {
            return zone.getAsJsonObject().get("info");
        }
        JsonElement data = zone.getAsJsonObject().getAsJsonObject("data")
                .get(file.substring(0, file.length() - ".json".length()).replace('_', ','));
        return data == null ? notFound() : data;
    }

    // ------------------------------------------------------------------ pages, files, images

    /** A web page of the store: page/{name} -> data/pages/{name}.html. */
    private Object page(Request r) throws IOException {
        Path file = dataDir.resolve("pages").resolve(r.arg + ".html");
        if (!r.arg.matches("[A-Za-z0-9_-]+") || !Files.isRegularFile(file)) {
            return notFound();
        }
        return new Reply(200, "text/html;charset=UTF-8", Files.readAllBytes(file));
    }

    /** A file to download: download/{name} -> data/download/{name}. */
    private Object download(Request r) throws IOException {
        Path file = dataDir.resolve("download").resolve(r.arg);
        if (!r.arg.matches("[A-Za-z0-9_.-]+") || r.arg.startsWith(".") || !Files.isRegularFile(file)) {
            return notFound();
        }
        return new Reply(200, "application/vnd.android.package-archive", Files.readAllBytes(file));
    }

    /** An image the store names, drawn as a plain PNG in its colour. */
    private Reply image(String name) throws IOException {
        JsonElement colour = images.getAsJsonObject("images").get(name);
        if (colour == null) {
            return notFound();
        }
        int rgb = Integer.parseInt(colour.getAsString().substring(1), 16);
        int width = 96, height = 64;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < height; y++) {
                deflate.write(0);
                for (int x = 0; x < width; x++) {
                    deflate.write(rgb >> 16);
                    deflate.write(rgb >> 8);
                    deflate.write(rgb);
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(width);
        h.writeInt(height);
        h.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return new Reply(200, "image/png", png.toByteArray());
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt(data.length);
        out.write(typeBytes);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
