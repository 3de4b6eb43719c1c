// Stands in for the app's server (www.service-portal.example): NetworkHelper's calls, in memory, seeded from seed.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Serves the app's HTTP calls from an in-memory JSON db read from the seed file, handling one
 * request at a time in the synchronized handle(). A path under /upload/ returns the stored upload,
 * or for /upload/seed/ a generated solid-colour PNG. Any other path is parsed (query, form or
 * multipart body, JSESSIONID cookie), logged, routed by exact path and answered as a JSON envelope
 * with data and an error array of field/message pairs. Paths starting /app/ or /api/ need a
 * session created by /mlogin. A test can call reset(), db(), code(), last(), count() and file() to
 * restore the seed or inspect state.
 */
public class StubServer implements HttpHandler {
    private static final int PASSED = 2;
    private final HttpServer http;
    private final String seedPath;
    private final Map<String, Function<Req, JsonElement>> routes = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<Req> log = new ArrayList<>();
    private final Random random = new Random();
    private JsonObject db;
    private int seq;
    public boolean verbose;

    public static void main(String[] args) throws IOException {
        StubServer s = start("127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/server/seed.json");
        s.verbose = true;
        System.out.println("[stub-server] listening on 127.0.0.1:" + s.port()
                + " (run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port() + ")");
    }

    public static StubServer start(String host, int port, String seedPath) throws IOException {
        return new StubServer(new InetSocketAddress(host, port), seedPath);
    }

    private StubServer(InetSocketAddress address, String seedPath) throws IOException {
        this.seedPath = seedPath;
        reset();
        routes();
        http = HttpServer.create(address, 0);
        http.createContext("/", this);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Back to the seed: drops users' changes, sessions, codes, uploads and the request log. */
    public synchronized void reset() {
        try {
            db = JsonParser.parseString(Files.readString(Path.of(seedPath))).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        codes.clear();
        sessions.clear();
        files.clear();
        log.clear();
    }

    /** The live state (users, achievements, orders, comments, interests …). */
    public synchronized JsonObject db() {
        return db;
    }

    /** The last SMS code sent to this mobile, or null. */
    public synchronized String code(String mobile) {
        return codes.get(mobile);
    }

    /** Params of the last request to this path, or null if none came. */
    public synchronized Map<String, List<String>> last(String path) {
        for (int i = log.size() - 1; i >= 0; i--) {
            if (log.get(i).path.equals(path)) return log.get(i).p;
        }
        return null;
    }

    public synchronized int count(String path) {
        return (int) log.stream().filter(r -> r.path.equals(path)).count();
    }

    public synchronized byte[] file(String path) {
        return files.get(path);
    }

    // ---------------------------------------------------------------- HTTP

    static class Req {
        String path;
        Map<String, List<String>> p = new LinkedHashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        Map<String, String> fileNames = new HashMap<>();
        JsonObject user;
        String newSession;

        String p(String k) {
            List<String> v = p.get(k);
            return v == null || v.isEmpty() ? null : v.get(v.size() - 1);
        }

        int i(String k, int def) {
            String v = p(k);
            if (blank(v)) return def;
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw new Err(k, "参数格式不正确");
            }
        }
    }

    static class Err extends RuntimeException {
        final String field;

        Err(String field, String message) {
            super(message, null, false, false);
            this.field = field;
        }
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/upload/")) {
                byte[] b = files.get(path.substring(7));
                if (b == null && path.startsWith("/upload/seed/")) b = png(path.hashCode());
                String type = path.endsWith(".png") ? "image/png" : path.endsWith(".gif") ? "image/gif" : "image/jpeg";
                send(ex, b == null ? 404 : 200, b == null ? "text/plain" : type, b == null ? new byte[0] : b);
                return;
            }
            Req r = parse(ex);
            log.add(r);
            if (verbose) System.out.println("[stub-server] " + ex.getRequestMethod() + " " + path + " " + r.p.keySet());
            JsonObject env = new JsonObject();
            JsonArray error = new JsonArray();
            env.add("error", error);
            int status = 200;
            try {
                Function<Req, JsonElement> f = routes.get(path);
                if (f == null) {
                    status = 404;
                    throw new Err("404", "接口不存在");
                }
                if ((path.startsWith("/app/") || path.startsWith("/api/")) && r.user == null) throw new Err("403", "请先登录");
                env.add("data", f.apply(r));
            } catch (Err e) {
                error.add(o("field", e.field, "message", e.getMessage()));
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                error.add(o("field", "500", "message", "服务器异常"));
            }
            if (r.newSession != null) ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + r.newSession + "; Path=/; HttpOnly");
            send(ex, status, "application/json;charset=utf-8", env.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.path = ex.getRequestURI().getPath();
        form(r.p, ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) multipart(r, body, m.group(1));
        } else if (body.length > 0) {
            form(r.p, new String(body, StandardCharsets.UTF_8));
        }
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String c : cookies.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("JSESSIONID") && sessions.containsKey(kv[1])) {
                    r.user = find("users", "id", sessions.get(kv[1]));
                }
            }
        }
        return r;
    }

    private static void form(Map<String, List<String>> p, String s) {
        if (blank(s)) return;
        for (String pair : s.split("&")) {
            String[] kv = pair.split("=", 2);
            p.computeIfAbsent(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), k -> new ArrayList<>())
                    .add(kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    private static void multipart(Req r, byte[] b, String boundary) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int i = indexOf(b, sep, 0);
        while (i >= 0) {
            int start = i + sep.length + 2;
            int next = indexOf(b, sep, start);
            int head = indexOf(b, crlf2, start);
            if (next < 0 || head < 0 || head > next) break;
            String h = new String(b, start, head - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(b, head + 4, next - 2);
            String name = attr(h, "name"), file = attr(h, "filename");
            if (name != null && file != null) {
                r.files.put(name, data);
                r.fileNames.put(name, file);
            } else if (name != null) {
                r.p.computeIfAbsent(name, k -> new ArrayList<>()).add(new String(data, StandardCharsets.UTF_8));
            }
            i = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] x, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - x.length; i++) {
            for (int j = 0; j < x.length; j++) if (b[i + j] != x[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A small solid-colour PNG for the seed's picture paths. */
    private static byte[] png(int seed) {
        int w = 96, h = 60, rgb = 0x305080 + (seed & 0x3f7f7f);
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        z.write(rgb >> 16);
                        z.write(rgb >> 8);
                        z.write(rgb);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---------------------------------------------------------------- JSON helpers

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject o, String k) {
        try {
            String v = s(o, k);
            return blank(v) ? 0 : Double.parseDouble(v.replace("%", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long l(JsonObject o, String k) {
        return (long) d(o, k);
    }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else if (v != null) o.addProperty((String) kv[i], v.toString());
        }
        return o;
    }

    static JsonArray arr(List<? extends JsonElement> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    private List<JsonObject> all(String coll) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(coll)) list.add(e.getAsJsonObject());
        return list;
    }

    private JsonObject find(String coll, String key, String value) {
        for (JsonObject o : all(coll)) if (value != null && value.equals(s(o, key))) return o;
        return null;
    }

    private String newId(String coll, String key, String prefix) {
        int max = 0;
        for (JsonObject o : all(coll)) {
            String id = s(o, key);
            if (id != null && id.startsWith(prefix) && id.substring(prefix.length()).matches("\\d+")) {
                max = Math.max(max, Integer.parseInt(id.substring(prefix.length())));
            }
        }
        return prefix + (max + 1);
    }

    private static boolean contains(JsonObject o, String k, String value) {
        JsonElement e = o.get(k);
        return e != null && e.isJsonArray() && e.getAsJsonArray().contains(new JsonPrimitive(value));
    }

    /** Param absent: no filter; else the field's text equals it. */
    private static boolean eq(JsonObject o, String k, Req r, String param) {
        String v = r.p(param);
        if (blank(v)) return true;
        String f = s(o, k);
        if (f == null) return false;
        try {
            return Double.parseDouble(f) == Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return f.equals(v.trim());
        }
    }

    private static boolean like(String text, String q) {
        return blank(q) || (text != null && text.contains(q.trim()));
    }

    private static Comparator<JsonObject> newest(String k) {
        return Comparator.comparingLong((JsonObject o) -> l(o, k)).reversed();
    }

    private static String need(Req r, String k, String message) {
        String v = r.p(k);
        if (blank(v)) throw new Err(k, message);
        return v.trim();
    }

    private static String time(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(ms);
    }

    private JsonObject page(Req r, List<? extends JsonElement> items) {
        int no = Math.max(1, r.i("pageNo", 1)), size = Math.max(1, r.i("pageSize", 10));
        List<JsonElement> cut = items.stream().skip((long) (no - 1) * size).limit(size).collect(Collectors.toList());
        return o("pageNo", no, "pageSize", size, "totalCount", items.size(), "list", arr(cut),
                "firstPage", no == 1, "lastPage", (long) no * size >= items.size());
    }

    // ---------------------------------------------------------------- routes

    private void on(String path, Function<Req, JsonElement> f) {
        routes.put(path, f);
    }

    private void routes() {
        // accounts
        on("/open/getRegisterMCode", r -> sendCode(r, false));
        on("/open/getResetMCode", r -> sendCode(r, true));
        on("/mregister", this::register);
        on("/open/loginCheck", r -> {
            login(r);
            return new JsonPrimitive(true);
        });
        on("/mlogin", r -> {
            JsonObject u = login(r);
            r.newSession = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
            sessions.put(r.newSession, s(u, "id"));
            return userOut(u);
        });
        on("/open/appResetPwd", r -> {
            String m = mobile(r);
            JsonObject u = find("users", "mobile", m);
            if (u == null) throw new Err("mobile", "该手机号未注册");
            need(r, "newPwd", "请输入新密码");
            checkCode(m, r.p("resetCode"), "resetCode");
            u.addProperty("password", r.p("newPwd"));
            return JsonNull.INSTANCE;
        });
        on("/app/user/updatePassword", r -> {
            if (!s(r.user, "password").equals(r.p("pwd"))) throw new Err("pwd", "原密码错误");
            need(r, "newPwd", "请输入新密码");
            r.user.addProperty("password", r.p("newPwd"));
            return JsonNull.INSTANCE;
        });
        on("/app/user/updateUser", r -> {
            String type = r.p("type");
            if (type != null && !type.matches("[01]")) throw new Err("type", "用户类型不正确");
            for (String k : new String[]{"nickname", "headPortraitUrl", "introduction", "type"}) {
                if (r.p(k) != null) r.user.addProperty(k, r.p(k));
            }
            return userOut(r.user);
        });
        on("/app/user/uploadHeadPortrait", r -> store(r, "/head/" + s(r.user, "id") + "_"));
        on("/app/user/uploadPicture", r -> store(r, "/" + (blank(r.p("sign")) ? "picture" : r.p("sign").replaceAll("\\W", "")) + "/"));
        on("/api/user/InvitationCode", r -> new JsonPrimitive(s(r.user, "inviteCode")));

        // content
        on("/open/industryList", r -> db.get("industries"));
        on("/open/app/home/categoryList", r -> db.get("modules"));
        on("/open/app/home/getCategoryList", r -> {
            JsonObject m = find("modules", "module", String.valueOf(r.i("module", 1)));
            return m == null ? new JsonArray() : m.get("list");
        });
        on("/open/app/home/projectList", r -> page(r, all("projects").stream()
                .filter(p -> eq(p, "auditStatus", r, "auditStatus") && like(s(p, "name"), r.p("name"))
                        && (blank(r.p("tag")) || contains(p, "tags", r.p("tag").trim()))
                        && eq(p, "module", r, "module") && eq(p, "topId", r, "topId") && eq(p, "secondId", r, "secondId"))
                .sorted(newest("createTime")).map(p -> projectOut(p, r.user)).collect(Collectors.toList())));
        on("/open/app/home/projectDetail", r -> projectOut(must(find("projects", "id", r.p("id")), "项目不存在"), r.user));
        on("/open/app/home/projectComment", this::comments);
        on("/open/app/user/expertsComment", r -> comments(r).getAsJsonObject().get("comments"));
        on("/open/app/home/getHomeData", r -> o("recommended", recommended(r), "homeImg", banners(r.p("apiUrl"))));
        on("/open/app/home/recommendedApplication", r -> o("recommended", recommended(r),
                "tag", page(r, all("tags")), "homeImg", banners(r.p("apiUrl"))));
        on("/open/app/home/getTransactionData", r -> o(
                "achievement", arr(passed("achievements").stream().limit(4).map(a -> tradeItem(a, "introduction")).collect(Collectors.toList())),
                "demand", arr(passed("demands").stream().limit(4).map(a -> tradeItem(a, "problemDes")).collect(Collectors.toList())),
                "homeImg", banners(r.p("apiUrl"))));
        on("/open/app/home/getApplicationData", r -> applicationData());
        on("/open/app/discovery/expertsList", r -> page(r, people(r, "expert")
                .filter(e -> eq(e, "industry", r, "industry")).map(e -> personOut(e, r.user)).collect(Collectors.toList())));
        on("/open/app/discovery/consultantList", r -> page(r, people(r, "consultant")
                .filter(e -> eq(e, "consultantType", r, "consultantType") && eq(e, "province", r, "province")
                        && eq(e, "city", r, "city") && eq(e, "area", r, "area"))
                .map(e -> personOut(e, r.user)).collect(Collectors.toList())));
        on("/open/app/user/expertsDetail", r -> personOut(must(find("experts", "uid", r.p("id")), "专家不存在"), r.user));
        on("/open/app/discovery/listPolicy", r -> articles(r, "policy"::equals));
        on("/open/app/discovery/listInformation", r -> articles(r, "news"::equals));
        on("/open/app/discovery/listEncyclopedia", r -> articles(r, "encyclopedia"::equals));
        on("/open/app/discovery/listJtViewpoint", r -> articles(r, "viewpoint"::equals));
        on("/open/app/discovery/policyDetail", r -> article(r, "policy"::equals));
        on("/open/app/discovery/newsDetail", r -> article(r, k -> !"policy".equals(k)));
        on("/portal/globalSearch", r -> page(r, search(r.p("name"), true)));
        on("/open/app/home/AchievementsDemandSearch", r -> page(r, search(r.p("name"), false)));

        // achievements and demands
        on("/open/app/discovery/achievementList", r -> page(r, passed("achievements").stream()
                .filter(a -> eq(a, "dataCategory", r, "dataCategory") && eq(a, "fieldA", r, "fieldA") && like(s(a, "name"), r.p("name")))
                .map(a -> achievementOut(a, r.user)).collect(Collectors.toList())));
        on("/open/app/discovery/demandList", r -> page(r, passed("demands").stream()
                .filter(a -> eq(a, "demandType", r, "demandType") && eq(a, "fieldA", r, "industryCategoryA") && like(s(a, "name"), r.p("name")))
                .map(a -> demandOut(a, r.user)).collect(Collectors.toList())));
        on("/open/app/user/achievementDetail", r -> achievementOut(visible(find("achievements", "id", r.p("id")), r.user, "成果不存在"), r.user));
        on("/open/app/user/demandDetail", r -> demandOut(visible(find("demands", "id", r.p("id")), r.user, "需求不存在"), r.user));
        on("/app/user/appAchievementList", r -> page(r, mine("achievements", r.user).stream().map(a -> achievementOut(a, r.user)).collect(Collectors.toList())));
        on("/app/user/demandList", r -> page(r, mine("demands", r.user).stream().map(a -> demandOut(a, r.user)).collect(Collectors.toList())));
        on("/app/user/appAddAchievement", r -> {
            JsonObject a = achievementFields(r, newItem("achievements", "a", r.user), "keyword1");
            db.getAsJsonArray("achievements").add(a);
            return new JsonPrimitive(s(a, "id"));
        });
        on("/app/user/updateAchievement", r -> {
            JsonObject a = editable(find("achievements", "id", r.p("id")), r, "成果不存在");
            achievementFields(r, a, "keyword");
            a.addProperty("auditStatus", r.i("auditStatus", 1));
            return new JsonPrimitive(s(a, "id"));
        });
        on("/app/user/appAddDemand", r -> {
            JsonObject a = demandFields(r, newItem("demands", "d", r.user), "keyword1");
            db.getAsJsonArray("demands").add(a);
            return new JsonPrimitive(s(a, "id"));
        });
        on("/app/user/updateDemand", r -> {
            JsonObject a = editable(find("demands", "id", r.p("id")), r, "需求不存在");
            demandFields(r, a, "keyword");
            a.addProperty("auditStatus", r.i("auditStatus", 1));
            return new JsonPrimitive(s(a, "id"));
        });

        // interests, collections, follows
        on("/app/user/interestAdd", this::interest);
        on("/app/user/appMyCollection", r -> {
            int type = r.i("type", 0);
            String coll = type == 0 ? "achievements" : type == 1 ? "demands" : "projects";
            return page(r, interests(r.user, type == 2 ? 3 : type).stream()
                    .map(id -> find(coll, "id", id)).filter(x -> x != null).map(this::collectionItem).collect(Collectors.toList()));
        });
        on("/app/user/appMyInterested", r -> page(r, interests(r.user, 2).stream().map(id -> find("experts", "uid", id))
                .filter(e -> e != null && (r.i("type", 1) == 0) == "expert".equals(s(e, "kind")))
                .map(e -> o("id", s(e, "uid"), "name", s(e, "username"), "workUnit", s(e, "workUnit"),
                        "professionalTitle", s(e, "professionalTitle"), "introduction", s(e, "introduction"),
                        "imgUrl", s(e, "personPortraitUrl"), "consultantType", e.get("consultantType"), "interestCount", l(e, "interestCount")))
                .collect(Collectors.toList())));

        // orders and comments
        on("/app/order/submitOrder", r -> submit(r, false));
        on("/app/order/submitConsultOrder", r -> submit(r, true));
        on("/app/user/orderList", r -> {
            String who = "1".equals(r.p("userType")) ? "sellerId" : "buyerId", type = r.p("orderType");
            return page(r, all("orders").stream().filter(x -> s(r.user, "id").equals(s(x, who)))
                    .filter(x -> blank(type) || ("10".equals(type.trim()) ? l(x, "commodityType") <= 1 : eq(x, "commodityType", r, "orderType")))
                    .sorted(newest("createTime")).collect(Collectors.toList()));
        });
        on("/app/order/applyComment", r -> {
            JsonObject order = find("orders", "orderNo", r.p("orderNo"));
            if (order == null || !s(r.user, "id").equals(s(order, "buyerId"))) throw new Err("orderNo", "咨询单不存在");
            if (order.get("commented").getAsBoolean()) throw new Err("orderNo", "该咨询单已评价");
            addComment(r, s(order, "commodityId"), displayName(r.user));
            order.addProperty("commented", true);
            return JsonNull.INSTANCE;
        });
        on("/open/addComment", r -> {
            int type = r.i("commodityType", -1);
            String[] colls = {"projects", "achievements", "demands", "experts", "experts"};
            if (type < 0 || type > 4 || find(colls[type], type > 2 ? "uid" : "id", r.p("commodityId")) == null) {
                throw new Err("commodityId", "评价对象不存在");
            }
            addComment(r, r.p("commodityId"), "匿名用户");
            return JsonNull.INSTANCE;
        });

        // messages and coupons
        on("/app/user/applistMessage", r -> page(r, all("messages").stream().filter(m -> forUser(m, r.user))
                .sorted(newest("sendTime")).map(m -> messageOut(m, r.user)).collect(Collectors.toList())));
        on("/app/user/appReadMessage", r -> readMessage(r, r.p("id")));
        on("/app/user/readJpushMessage", r -> readMessage(r, r.p("messageId")));
        on("/api/user/voucher/selectDetailList", this::coupons);
    }

    // ---------------------------------------------------------------- accounts

    private String mobile(Req r) {
        String m = r.p("mobile");
        if (m == null || !m.trim().matches("1\\d{10}")) throw new Err("mobile", "请输入正确的手机号");
        return m.trim();
    }

    private JsonElement sendCode(Req r, boolean reset) {
        String m = mobile(r);
        boolean known = find("users", "mobile", m) != null;
        if (reset && !known) throw new Err("mobile", "该手机号未注册");
        if (!reset && known) throw new Err("mobile", "该手机号已注册");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(m, code);
        System.out.println("[stub-server] SMS " + m + " 验证码: " + code);
        return JsonNull.INSTANCE;
    }

    private void checkCode(String mobile, String code, String field) {
        if (code == null || !code.trim().equals(codes.get(mobile))) throw new Err(field, "验证码错误");
        codes.remove(mobile);
    }

    private JsonElement register(Req r) {
        String m = mobile(r);
        if (find("users", "mobile", m) != null) throw new Err("mobile", "该手机号已注册");
        need(r, "password", "请输入密码");
        String type = r.p("type"), invite = r.p("beInviteCode");
        if (type != null && !type.matches("[01]")) throw new Err("type", "用户类型不正确");
        if (!blank(invite) && find("users", "inviteCode", invite.trim()) == null) throw new Err("beInviteCode", "邀请码不存在");
        checkCode(m, r.p("mobileCode"), "mobileCode");
        String code;
        do {
            code = Long.toString(36L * 36 * 36 * 36 * 36 + random.nextInt(1_000_000_000), 36).toUpperCase().substring(0, 6);
        } while (find("users", "inviteCode", code) != null);
        JsonObject u = o("id", newId("users", "id", "u"), "mobile", m, "password", r.p("password"), "type", type, "username", m,
                "unitName", r.p("unitName"), "beInviteCode", invite, "inviteCode", code, "createTime", System.currentTimeMillis());
        db.getAsJsonArray("users").add(u);
        return userOut(u);
    }

    private JsonObject login(Req r) {
        JsonObject u = find("users", "mobile", r.p("mobile"));
        if (u == null || !s(u, "password").equals(r.p("password"))) throw new Err("password", "手机号或密码错误");
        return u;
    }

    private static JsonObject userOut(JsonObject u) {
        JsonObject c = u.deepCopy();
        c.remove("password");
        return c;
    }

    private static String displayName(JsonObject u) {
        return !blank(s(u, "nickname")) ? s(u, "nickname") : s(u, "mobile");
    }

    private JsonElement store(Req r, String prefix) {
        byte[] data = r.files.get("file");
        if (data == null || data.length == 0) throw new Err("file", "请选择图片");
        String name = r.fileNames.get("file"), base = r.p("filename");
        String ext = name.matches(".*\\.\\w{1,5}") ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".jpg";
        String path = prefix + (blank(base) ? String.valueOf(System.currentTimeMillis()) : base.replaceAll("[^\\w-]", "")) + ext;
        files.put(path, data);
        return new JsonPrimitive(path);
    }

    // ---------------------------------------------------------------- content

    private static JsonObject must(JsonObject o, String message) {
        if (o == null) throw new Err("id", message);
        return o;
    }

    private String industry(JsonObject o, String k) {
        for (JsonObject top : all("industries")) {
            if (s(top, "id").equals(s(o, k))) return s(top, "name");
            for (JsonElement c : top.getAsJsonArray("children")) {
                if (s(c.getAsJsonObject(), "id").equals(s(o, k))) return s(c.getAsJsonObject(), "name");
            }
        }
        return null;
    }

    private boolean interested(JsonObject user, int type, String id) {
        return interests(user, type).contains(id);
    }

    private List<String> interests(JsonObject user, int type) {
        List<String> ids = new ArrayList<>();
        for (JsonObject i : all("interests")) {
            if (user != null && s(user, "id").equals(s(i, "userId")) && l(i, "type") == type) ids.add(s(i, "objectId"));
        }
        return ids;
    }

    private JsonObject projectOut(JsonObject p, JsonObject user) {
        JsonObject c = p.deepCopy();
        c.addProperty("interested", interested(user, 3, s(p, "id")) ? 1 : 0);
        return c;
    }

    private JsonObject personOut(JsonObject e, JsonObject user) {
        JsonObject c = e.deepCopy();
        c.addProperty("countInterest", l(e, "interestCount"));
        c.addProperty("interested", interested(user, 2, s(e, "uid")) ? 1 : 0);
        return c;
    }

    private String industries(JsonObject a) {
        String top = industry(a, "fieldA"), second = industry(a, "fieldB");
        return top == null ? second : second == null ? top : top + "/" + second;
    }

    private JsonObject achievementOut(JsonObject a, JsonObject user) {
        JsonObject c = a.deepCopy();
        c.remove("ownerId");
        c.addProperty("field1", industries(a));
        c.addProperty("interest", interested(user, 0, s(a, "id")) ? 1 : 0);
        return c;
    }

    private JsonObject demandOut(JsonObject a, JsonObject user) {
        JsonObject c = a.deepCopy();
        c.remove("ownerId");
        c.addProperty("field1", industries(a));
        c.addProperty("industryCategory1", industry(a, "fieldA"));
        c.addProperty("industryCategory2", industry(a, "fieldB"));
        c.addProperty("countInterest", l(a, "interestCount"));
        c.addProperty("interest", interested(user, 1, s(a, "id")) ? 1 : 0);
        return c;
    }

    private JsonObject collectionItem(JsonObject x) {
        if (x.has("module")) {
            return o("id", s(x, "id"), "name", s(x, "name"), "introduction", s(x, "advertisement"), "textA", s(x, "price"),
                    "interestCount", l(x, "interestCount"), "ownerName", s(x, "companyName"), "imgUrl", s(x, "minImgUrl"));
        }
        boolean demand = x.has("demandType");
        return o("id", s(x, "id"), "name", s(x, "name"), "introduction", s(x, demand ? "problemDes" : "introduction"),
                "fieidA", industries(x), "textA", s(x, demand ? "isUrgent" : "maturity"), "interestCount", l(x, "interestCount"),
                "ownerName", s(x, "ownerName"), "imgUrl", s(x, "pictureUrlMin"));
    }

    private JsonObject tradeItem(JsonObject a, String content) {
        return o("id", s(a, "id"), "name", s(a, "name"), "content", s(a, content), "pictureUrlMin", s(a, "pictureUrlMin"));
    }

    private List<JsonObject> passed(String coll) {
        return all(coll).stream().filter(a -> l(a, "auditStatus") == PASSED).sorted(newest("createTime")).collect(Collectors.toList());
    }

    private JsonObject recommended(Req r) {
        String page = blank(r.p("apiUrl")) ? "home" : r.p("apiUrl");
        return page(r, passed("projects").stream().filter(p -> contains(p, "recommend", page))
                .map(this::collectionItem).collect(Collectors.toList()));
    }

    private JsonArray banners(String page) {
        return arr(all("banners").stream().filter(b -> s(b, "page").equals(page))
                .map(b -> o("imgUrl", s(b, "imgUrl"), "forwardUrl", s(b, "forwardUrl"))).collect(Collectors.toList()));
    }

    private JsonObject applicationData() {
        String[][] sections = {{"brandBuilding", "品牌支撑"}, {"military", "军民采购"}, {"government", "政府采购"},
                {"international", "市场开拓"}, {"taxReduction", "减税免税"}, {"financingLease", "融资租售"},
                {"defenseWeapon", "攻防利器"}, {"ownUse", "他山己用"}};
        JsonObject data = new JsonObject();
        for (String[] sec : sections) {
            JsonObject tag = find("tags", "name", sec[1]);
            data.add(sec[0], arr(passed("projects").stream().filter(p -> tag != null && contains(p, "tags", s(tag, "id")))
                    .map(p -> o("id", s(p, "id"), "name", s(p, "name"), "minImgUrl", s(p, "minImgUrl"))).collect(Collectors.toList())));
        }
        JsonArray third = new JsonArray();
        JsonObject module = find("modules", "module", "1");
        if (module != null) {
            for (JsonElement item : module.getAsJsonArray("list")) {
                for (JsonElement c : item.getAsJsonObject().getAsJsonArray("children")) {
                    third.add(o("id", s(c.getAsJsonObject(), "id"), "name", s(c.getAsJsonObject(), "name")));
                }
            }
        }
        data.add("technologyProject", third);
        return data;
    }

    private java.util.stream.Stream<JsonObject> people(Req r, String kind) {
        Comparator<JsonObject> order = r.i("sortType", 0) == 1
                ? Comparator.comparingDouble((JsonObject e) -> d(e, "favorableRate")).reversed() : newest("createTime");
        return all("experts").stream().filter(e -> kind.equals(s(e, "kind")) && like(s(e, "username"), r.p("name"))).sorted(order);
    }

    private JsonObject articles(Req r, Predicate<String> kind) {
        return page(r, all("articles").stream().filter(a -> kind.test(s(a, "kind"))).sorted(newest("releaseDate")).map(a -> {
            JsonObject c = a.deepCopy();
            c.addProperty("releaseDate", time(l(a, "releaseDate"), "yyyy-MM-dd HH:mm:ss"));
            return c;
        }).collect(Collectors.toList()));
    }

    private JsonObject article(Req r, Predicate<String> kind) {
        JsonObject a = find("articles", "id", r.p("id"));
        if (a == null || !kind.test(s(a, "kind"))) throw new Err("id", "文章不存在");
        JsonObject c = a.deepCopy();
        c.addProperty("releaseDate", String.valueOf(l(a, "releaseDate")));
        return c;
    }

    private List<JsonObject> search(String q, boolean global) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject a : passed("achievements")) hits.add(hit(a, "id", "achievement", "name", "introduction"));
        for (JsonObject a : passed("demands")) hits.add(hit(a, "id", "demand", "name", "problemDes"));
        if (global) {
            for (JsonObject p : passed("projects")) hits.add(hit(p, "id", "jt_business_project", "name", "advertisement"));
            for (JsonObject e : all("experts")) {
                String table = "expert".equals(s(e, "kind")) ? "expert" : l(e, "consultantType") == 4 ? "legal_adviser" : "adviser";
                hits.add(hit(e, "uid", table, "username", "introduction"));
            }
            for (JsonObject a : all("articles")) hits.add(hit(a, "id", "policy".equals(s(a, "kind")) ? "policy" : "news", "title", "content"));
        }
        return hits.stream().filter(h -> like(s(h, "title"), q)).collect(Collectors.toList());
    }

    private static JsonObject hit(JsonObject x, String id, String table, String title, String summary) {
        String text = s(x, summary);
        return o("rowId", s(x, id), "fromTable", table, "title", s(x, title),
                "summary", text == null ? null : text.replaceAll("<[^>]*>", ""), "keyword", s(x, "keyword"));
    }

    // ---------------------------------------------------------------- achievements and demands

    private List<JsonObject> mine(String coll, JsonObject user) {
        return all(coll).stream().filter(a -> s(user, "id").equals(s(a, "ownerId"))).sorted(newest("createTime")).collect(Collectors.toList());
    }

    private static JsonObject visible(JsonObject a, JsonObject user, String message) {
        if (a == null || (l(a, "auditStatus") != PASSED && (user == null || !s(user, "id").equals(s(a, "ownerId"))))) {
            throw new Err("id", message);
        }
        return a;
    }

    private JsonObject editable(JsonObject a, Req r, String message) {
        if (a == null || !s(r.user, "id").equals(s(a, "ownerId"))) throw new Err("id", message);
        long status = l(a, "auditStatus");
        if (status != 0 && status != 3 && status != 4) throw new Err("auditStatus", "当前状态不可修改");
        int next = r.i("auditStatus", 1);
        if (next != 0 && next != 1) throw new Err("auditStatus", "审核状态不正确");
        return a;
    }

    private JsonObject newItem(String coll, String prefix, JsonObject user) {
        return o("id", newId(coll, "id", prefix), "auditStatus", 1, "interestCount", 0, "orderCount", 0, "ownerId", s(user, "id"),
                "ownerName", displayName(user), "ownerMobile", s(user, "mobile"), "createTime", System.currentTimeMillis());
    }

    private int industryParam(Req r, String k, boolean top) {
        int id = r.i(k, -1);
        if (id < 0) return id;
        for (JsonObject t : all("industries")) {
            if (top && l(t, "id") == id) return id;
            for (JsonElement c : t.getAsJsonArray("children")) if (!top && l(c.getAsJsonObject(), "id") == id) return id;
        }
        throw new Err(k, "行业不存在");
    }

    private static double money(Req r, String k) {
        String v = r.p(k);
        try {
            double m = blank(v) ? 0 : Double.parseDouble(v.trim());
            if (m < 0) throw new NumberFormatException();
            return m;
        } catch (NumberFormatException e) {
            throw new Err(k, "请输入正确的金额");
        }
    }

    private JsonObject achievementFields(Req r, JsonObject a, String keyword) {
        String name = need(r, "name", "请输入标题"), intro = need(r, "introduction", "请输入描述"), kw = need(r, keyword, "请输入关键词");
        int category = r.i("dataCategory", -1), kind = r.i("category", -1);
        if (category < 0 || category > 2) throw new Err("dataCategory", "请选择分类");
        if (kind < 0) throw new Err("category", "请选择分类");
        int fieldA = industryParam(r, "fieldA", true), fieldB = industryParam(r, "fieldB", false);
        double price = money(r, "transferPrice");
        a.addProperty("name", name);
        a.addProperty("introduction", intro);
        a.addProperty("keyword", kw);
        a.addProperty("dataCategory", category);
        a.addProperty("category", kind);
        a.add("fieldA", fieldA > 0 ? new JsonPrimitive(fieldA) : JsonNull.INSTANCE);
        a.add("fieldB", fieldB > 0 ? new JsonPrimitive(fieldB) : JsonNull.INSTANCE);
        a.add("maturity", r.i("maturity", -1) >= 0 ? new JsonPrimitive(r.i("maturity", 0)) : JsonNull.INSTANCE);
        a.add("transferMode", r.i("transferMode", -1) >= 0 ? new JsonPrimitive(r.i("transferMode", 0)) : JsonNull.INSTANCE);
        a.addProperty("transferPrice", price);
        a.addProperty("pictureUrlMin", blank(r.p("pictureUrlMin")) ? "" : r.p("pictureUrlMin"));
        return a;
    }

    private JsonObject demandFields(Req r, JsonObject a, String keyword) {
        String name = need(r, "name", "请输入标题"), des = need(r, "problemDes", "请输入需求描述"), kw = need(r, keyword, "请输入关键词");
        int type = r.i("demandType", -1);
        if (type < 0 || type > 5) throw new Err("demandType", "请选择需求类型");
        int fieldA = industryParam(r, "industryCategoryA", true), fieldB = industryParam(r, "industryCategoryB", false);
        a.addProperty("name", name);
        a.addProperty("problemDes", des);
        a.addProperty("keyword", kw);
        a.addProperty("demandType", type);
        a.add("fieldA", fieldA > 0 ? new JsonPrimitive(fieldA) : JsonNull.INSTANCE);
        a.add("fieldB", fieldB > 0 ? new JsonPrimitive(fieldB) : JsonNull.INSTANCE);
        a.addProperty("crowdCost", type == 3 ? money(r, "crowdCost") : 0);
        a.addProperty("budgetCost", type == 3 ? 0 : money(r, "budgetCost"));
        if (!a.has("isUrgent")) a.addProperty("isUrgent", 0);
        a.addProperty("pictureUrlMin", blank(r.p("pictureUrlMin")) ? "" : r.p("pictureUrlMin"));
        return a;
    }

    private JsonElement interest(Req r) {
        int type = r.i("type", -1);
        String id = r.p("objectId");
        String[] colls = {"achievements", "demands", "experts", "projects"};
        JsonObject target = type < 0 || type > 3 ? null : find(colls[type], type == 2 ? "uid" : "id", id);
        if (target == null) throw new Err("objectId", "对象不存在");
        boolean add = r.i("interest", 0) == 0, has = interested(r.user, type, id);
        JsonArray list = db.getAsJsonArray("interests");
        if (add && !has) {
            list.add(o("userId", s(r.user, "id"), "type", type, "objectId", id));
            target.addProperty("interestCount", l(target, "interestCount") + 1);
        } else if (!add && has) {
            for (int i = list.size() - 1; i >= 0; i--) {
                JsonObject x = list.get(i).getAsJsonObject();
                if (s(r.user, "id").equals(s(x, "userId")) && l(x, "type") == type && id.equals(s(x, "objectId"))) list.remove(i);
            }
            target.addProperty("interestCount", Math.max(0, l(target, "interestCount") - 1));
        }
        return new JsonPrimitive(add ? 1 : 0);
    }

    // ---------------------------------------------------------------- orders, comments, messages, coupons

    private JsonElement submit(Req r, boolean consult) {
        JsonArray in;
        try {
            in = JsonParser.parseString(need(r, "orderList", "咨询单为空")).getAsJsonArray();
        } catch (RuntimeException e) {
            if (e instanceof Err) throw e;
            throw new Err("orderList", "咨询单格式不正确");
        }
        if (in.size() == 0) throw new Err("orderList", "咨询单为空");
        List<JsonObject> made = new ArrayList<>();
        for (JsonElement e : in) made.add(consult ? consultOrder(e.getAsJsonObject()) : productOrder(e.getAsJsonObject()));
        JsonArray out = new JsonArray();
        for (JsonObject order : made) {
            order.addProperty("orderNo", time(System.currentTimeMillis(), "yyyyMMddHHmmss") + String.format("%04d", ++seq % 10000));
            order.addProperty("buyerId", s(r.user, "id"));
            order.addProperty("buyerName", displayName(r.user));
            order.addProperty("createTime", System.currentTimeMillis());
            order.addProperty("commented", false);
            db.getAsJsonArray("orders").add(order);
            JsonObject sold = find(l(order, "commodityType") == 2 ? "achievements" : "demands", "id", s(order, "commodityId"));
            if (l(order, "commodityType") == 2 || l(order, "commodityType") == 3) sold.addProperty("orderCount", l(sold, "orderCount") + 1);
            out.add(o("orderNo", s(order, "orderNo"), "commodityId", s(order, "commodityId"), "commodityQuantity", l(order, "commodityQuantity"),
                    "commodityType", l(order, "commodityType"), "payType", order.get("payType"), "orderChannel", order.get("orderChannel")));
        }
        return out;
    }

    private JsonObject productOrder(JsonObject q) {
        int type = (int) l(q, "commodityType");
        String id = s(q, "commodityId");
        JsonObject c = type <= 1 ? find("projects", "id", id) : type == 2 ? find("achievements", "id", id) : type == 3 ? find("demands", "id", id) : null;
        if (c == null) throw new Err("commodityId", "商品不存在");
        long count = q.has("commodityQuantity") ? l(q, "commodityQuantity") : 1;
        if (count < 1) throw new Err("commodityQuantity", "数量不正确");
        double price = type <= 1 ? d(c, "price") : type == 2 ? d(c, "transferPrice") : d(c, l(c, "demandType") == 3 ? "crowdCost" : "budgetCost");
        return o("commodityId", id, "commodityName", s(c, "name"), "commodityType", type, "commodityQuantity", count,
                "orderAmount", price * count, "imgUrl", s(c, type <= 1 ? "minImgUrl" : "pictureUrlMin"),
                "sellerName", s(c, type <= 1 ? "companyName" : "ownerName"), "sellerId", s(c, "ownerId"),
                "payType", q.get("payType"), "orderChannel", q.get("orderChannel"), "orderRemarks", s(q, "orderRemarks"));
    }

    private JsonObject consultOrder(JsonObject q) {
        JsonObject e = find("experts", "uid", s(q, "sellerId"));
        if (e == null) throw new Err("sellerId", "顾问不存在");
        return o("commodityId", s(e, "uid"), "commodityName", s(e, "username"), "commodityType", "expert".equals(s(e, "kind")) ? 6 : 5,
                "commodityQuantity", 1, "orderAmount", d(q, "orderAmount"), "imgUrl", s(e, "personPortraitUrl"),
                "sellerName", s(e, "username"), "consultType", s(q, "consultType"), "payType", (int) d(q, "payType"),
                "orderChannel", (int) d(q, "orderChannel"), "orderRemarks", s(q, "orderRemarks"));
    }

    private void addComment(Req r, String commodityId, String commenter) {
        String content = need(r, "content", "请输入评价内容");
        int star = r.i("star", 0);
        if (star < 1 || star > 5) throw new Err("star", "请选择评分");
        db.getAsJsonArray("comments").add(o("commodityId", commodityId, "commodityType", r.i("commodityType", 0), "star", star,
                "content", content, "commenter", commenter, "createTime", System.currentTimeMillis()));
    }

    private JsonElement comments(Req r) {
        String id = r.p("id");
        return o("comments", page(r, all("comments").stream().filter(c -> s(c, "commodityId").equals(id)).sorted(newest("createTime"))
                .map(c -> o("commenter", s(c, "commenter"), "createTimeFormat", time(l(c, "createTime"), "yyyy-MM-dd HH:mm"),
                        "content", s(c, "content"), "star", l(c, "star"))).collect(Collectors.toList())));
    }

    private static boolean forUser(JsonObject m, JsonObject user) {
        return s(m, "to") == null || s(m, "to").equals(s(user, "id"));
    }

    private static JsonObject messageOut(JsonObject m, JsonObject user) {
        return o("id", s(m, "id"), "title", s(m, "title"), "body", s(m, "body"), "sendTime", l(m, "sendTime"),
                "isRead", contains(m, "readBy", s(user, "id")));
    }

    private JsonElement readMessage(Req r, String id) {
        JsonObject m = find("messages", "id", id);
        if (m == null || !forUser(m, r.user)) throw new Err("id", "消息不存在");
        if (!contains(m, "readBy", s(r.user, "id"))) m.getAsJsonArray("readBy").add(s(r.user, "id"));
        return messageOut(m, r.user);
    }

    private JsonElement coupons(Req r) {
        String uid = s(r.user, "id");
        String status = r.p("status");
        long now = System.currentTimeMillis();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : all("coupons")) {
            if (s(v, "owner") != null && !s(v, "owner").equals(uid)) continue;
            String st;
            try {
                st = contains(v, "usedBy", uid) ? "1" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s(v, "endTime")).getTime() < now ? "2" : "0";
            } catch (ParseException e) {
                throw new IllegalStateException(e);
            }
            if (blank(status) || status.trim().equals(st)) {
                list.add(o("id", s(v, "id"), "name", s(v, "name"), "money", s(v, "money"), "status", st,
                        "starTime", s(v, "starTime"), "endTime", s(v, "endTime")));
            }
        }
        Comparator<JsonObject> order = r.i("sort", 0) == 1
                ? Comparator.comparingDouble((JsonObject v) -> d(v, "money")) : Comparator.comparing((JsonObject v) -> s(v, "endTime"));
        list.sort(r.i("sortType", 0) == 1 ? order.reversed() : order);
        return page(r, list);
    }
}
