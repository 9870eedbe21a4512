/*
 * Stand-in for the duomiread app's own REST backend, which can't be had. One small program: the JDK's
 * HTTP server plus Gson, state in memory, seeded at start from the JSON files of the data folder
 * (books with chapters, store columns and lists, products, messages, activities, lottery prizes...).
 *
 * Wire format, as the app's code uses it: every call is POST /api/<Area>/<Method> with a JSON body
 * (uploadImg: multipart); the app's CommonInterceptor adds token, deviceId, source and
 * BelongToChanneltId to the body, and the user is the token's. The answer is
 * {"code":0,"msg":"...","data":...}; data is never null on success; an error carries its code
 * (10 not logged in / bad token, 12 wrong SMS code, 13 phone already registered, 21 balance too low,
 * 31 already bound elsewhere, 1 any other refusal) and data null. Request keys are read
 * case-insensitively, under the bean's name first, then the names the app's callers use.
 * SMS codes are not sent anywhere: they are written to this server's log. No payment can happen:
 * a recharge creates an unpaid order and credits nothing.
 *
 * Settings: port (args[0], -Dserver.port, env SERVER_PORT; default 8090) and data folder (args[1],
 * -Dserver.data, env SERVER_DATA; default stubs/server/data). Listens on localhost only.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class StubServer {

    /** One endpoint: reads the request and answers the envelope's data, or throws Fail. */
    interface Handler { Object handle(Req r) throws Exception; }

    /** A refusal: the envelope's code and msg. */
    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    static final class User {
        String id, token = "", mobile = "", pwd = "", nick, head = "", sex = "", openId = "", qqOpenId = "";
        boolean visitor, profileRewarded, giftClaimed, inviteUsed;
        int coins, beans, coupons, fragments, active, activeTotal, exp, readMinutes, signDays, signCount;
        long vipEnd, readStart, lastLottery;
        String signDate = "", day = "", giftNovel = "", giftGiven = "";
        int dayMinutes, dayAwards;
        boolean dayShared;
        JsonArray signPrizes = new JsonArray();
        final Map<String, Rec> recs = new LinkedHashMap<>();   // per novel: on the shelf and/or in the history
        final Set<String> bought = new HashSet<>();             // "novelId/chapterNo"
        final Set<String> types = new TreeSet<>(), readMsgs = new HashSet<>();
        final List<JsonObject> spent = new ArrayList<>(), orders = new ArrayList<>(), withdrawals = new ArrayList<>(), income = new ArrayList<>();
        final Map<Integer, int[]> acts = new HashMap<>();       // activity type -> {status, progress}
    }

    static final class Rec { int id, section, seen; String novelId; long time; boolean shelf, history; }

    static final String[] PRIZE = {"", "书豆", "书券", "书券碎片", "活跃度", "天畅读卡", "经验", "书币"};

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    final Map<String, Handler> routes = new TreeMap<>();
    final JsonObject store, account, discovery;
    final Map<String, JsonObject> books = new LinkedHashMap<>();
    final Map<String, User> users = new HashMap<>(), tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String[]> downloads = new HashMap<>();  // key -> {userId, novelId}
    final Map<String, Integer> stats = new TreeMap<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final Random random = new Random();
    final long started = System.currentTimeMillis();
    final HttpServer http;
    final ExecutorService pool = Executors.newFixedThreadPool(4);
    int nextUser = 10001, nextRecord = 1, nextOrder = 1;

    public static void main(String[] args) throws Exception {
        String port = args.length > 0 ? args[0] : setting("server.port", "SERVER_PORT", "8090");
        String data = args.length > 1 ? args[1] : setting("server.data", "SERVER_DATA", "stubs/server/data");
        start(Integer.parseInt(port), Paths.get(data));
    }

    static String setting(String property, String env, String fallback) {
        return System.getProperty(property, System.getenv(env) != null ? System.getenv(env) : fallback);
    }

    /** Starts the server on localhost:port with the data files of the given folder. */
    public static StubServer start(int port, Path data) throws IOException {
        return new StubServer(port, data);
    }

    public void stop() { http.stop(0); pool.shutdown(); }

    public int port() { return http.getAddress().getPort(); }

    StubServer(int port, Path data) throws IOException {
        for (JsonElement b : read(data, "books.json").getAsJsonArray()) books.put(str(b, "NovelId"), b.getAsJsonObject());
        store = read(data, "store.json").getAsJsonObject();
        account = read(data, "account.json").getAsJsonObject();
        discovery = read(data, "discovery.json").getAsJsonObject();
        user(); store(); shelf(); reading(); discover(); news();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(pool);
        http.createContext("/", ex -> {
            try { serve(ex); } catch (Throwable t) { t.printStackTrace(); } finally { ex.close(); }
        });
        http.start();
        log("listening on http://localhost:" + port() + "/ with " + books.size() + " books from " + data.toAbsolutePath());
    }

    static JsonElement read(Path dir, String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8));
    }

    static void log(String line) { System.out.println("[stub-server] " + line); }

    void on(String path, Handler h) { routes.put(path, h); }

    // ---------------------------------------------------------------- HTTP

    void serve(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath(), base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        byte[] body = ex.getRequestBody().readAllBytes();
        if (path.startsWith("/api/")) { api(ex, path.substring(5), body, base); return; }
        String[] p = path.substring(1).split("/");
        String last = p[p.length - 1], name = last.replaceAll("\\.[a-z]+$", "");
        byte[] out = null;
        String type = "application/octet-stream";
        synchronized (this) {
            // Every cover, banner and icon address gets a flat one-colour PNG, with the colour
            // worked out from the file name's hash, instead of a real picture.
            if (p[0].equals("img")) { out = png(0x505050 + (name.hashCode() * 40503 & 0x7F7F7F), 90, 120); type = "image/png"; }
            else if (p[0].equals("files")) out = files.get(last);
            else if (p[0].equals("download") && p.length == 3 && downloads.containsKey(p[1])) { out = bookPackage(downloads.get(p[1])); type = "text/plain; charset=UTF-8"; }
            else if (p[0].equals("apk")) out = ("duomiread " + str(account.get("version"), "VerCode") + " (stand-in package)\n").getBytes(StandardCharsets.UTF_8);
            else if (p[0].equals("font")) out = font(name);
            else if (p[0].equals("share") && p.length == 3) { out = page(p[1], p[2]); type = "text/html; charset=UTF-8"; }
        }
        log(ex.getRequestMethod() + " " + path + (out == null ? " -> 404" : ""));
        send(ex, out == null ? 404 : 200, type, out == null ? "not found".getBytes(StandardCharsets.UTF_8) : out);
    }

    void api(HttpExchange ex, String path, byte[] bytes, String base) throws IOException {
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, byte[]> parts = new HashMap<>();
        JsonObject body = new JsonObject();
        if (contentType.startsWith("multipart/")) {
            parts = multipart(bytes, contentType);
            parts.forEach((k, v) -> body.addProperty(k, new String(v, StandardCharsets.UTF_8)));
        } else if (bytes.length > 0) {
            JsonElement e = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
            if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(x -> body.add(x.getKey(), x.getValue()));
        }
        Handler h = routes.get(path);
        JsonObject env = new JsonObject();
        int code = 0;
        String msg = "success";
        JsonElement data = JsonNull.INSTANCE;
        try {
            if (h == null) throw new Fail(1, "no such api: " + path);
            synchronized (this) { data = GSON.toJsonTree(h.handle(new Req(body, parts, base))); }
            if (data.isJsonNull()) data = new JsonPrimitive("");
        } catch (Fail f) {
            code = f.code;
            msg = f.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            code = 1;
            msg = "服务器错误: " + e;
        }
        env.addProperty("code", code);
        env.addProperty("msg", msg);
        env.add("data", data);
        log("POST /api/" + path + " -> " + code + (code == 0 ? "" : " " + msg));
        send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(out); }
    }

    static Map<String, byte[]> multipart(byte[] body, String contentType) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int sep = part.indexOf("\r\n\r\n");
            Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(sep < 0 ? "" : part.substring(0, sep));
            if (!m.find()) continue;
            String v = part.substring(sep + 4);
            parts.put(m.group(1), (v.endsWith("\r\n") ? v.substring(0, v.length() - 2) : v).getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    /** One request: its body (keys read case-insensitively), its multipart files, the address it came to. */
    final class Req {
        final JsonObject body;
        final Map<String, byte[]> parts;
        final String base;

        Req(JsonObject body, Map<String, byte[]> parts, String base) { this.body = body; this.parts = parts; this.base = base; }

        String s(String... keys) {
            for (String k : keys)
                for (Map.Entry<String, JsonElement> e : body.entrySet())
                    if (e.getKey().equalsIgnoreCase(k) && e.getValue().isJsonPrimitive()) return e.getValue().getAsString().trim();
            return "";
        }

        int i(String... keys) {
            try { return (int) Double.parseDouble(s(keys)); } catch (NumberFormatException e) { return 0; }
        }

        User userOrNull() {
            User u = tokens.get(s("token"));
            if (u != null && !u.day.equals(today())) { u.day = today(); u.dayMinutes = u.dayAwards = 0; u.dayShared = false; }
            return u;
        }

        User user() {
            User u = userOrNull();
            if (u == null) throw new Fail(10, "请先登录");
            return u;
        }

        /** page (from 1) and pagesize (default 10) of the request, applied to a list. */
        <T> List<T> page(List<T> all) {
            int size = i("pagesize", "pagenum") > 0 ? i("pagesize", "pagenum") : 10, from = (Math.max(1, i("page")) - 1) * size;
            return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
        }

        String img(String key) { return base + "img/" + key + ".png"; }
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static String str(JsonElement o, String k) {
        JsonElement e = o.getAsJsonObject().get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonElement o, String k) { String s = str(o, k); return s.isEmpty() ? 0 : (int) Double.parseDouble(s); }

    static boolean flag(JsonElement o, String k) { return "true".equals(str(o, k)); }

    static List<JsonObject> list(JsonElement a) {
        List<JsonObject> l = new ArrayList<>();
        if (a != null && a.isJsonArray()) for (JsonElement e : a.getAsJsonArray()) l.add(e.getAsJsonObject());
        return l;
    }

    static List<String> ids(String csv) {
        return Arrays.stream(csv.split(",")).map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toList());
    }

    static String today() { return LocalDate.now().toString(); }

    static String date(long ms) { return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms)); }

    static String time(long ms) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms)); }

    static long now() { return System.currentTimeMillis(); }

    void count(String key) { stats.merge(key, 1, Integer::sum); }

    JsonObject book(String id) {
        JsonObject b = books.get(id);
        if (b == null) throw new Fail(1, "书籍不存在");
        return b;
    }

    List<JsonObject> chapters(JsonObject b) { return list(b.get("Chapters")); }

    JsonObject category(String typeId) {
        return list(store.get("categories")).stream().filter(c -> str(c, "TypeId").equals(typeId)).findFirst().orElse(new JsonObject());
    }

    boolean paid(JsonObject b, int n) { return !flag(b, "IsFree") && n > num(b, "FreeChapters"); }

    boolean vip(User u) { return u != null && u.vipEnd > now(); }

    boolean readable(User u, JsonObject b, int n) {
        return !paid(b, n) || vip(u) || u != null && u.bought.contains(str(b, "NovelId") + "/" + n);
    }

    int chapterNo(JsonObject b, Req r, String... keys) {
        int n = r.i(keys);
        if (n < 1 || n > chapters(b).size()) throw new Fail(1, "章节不存在");
        return n;
    }

    List<Integer> locked(User u, JsonObject b) {
        List<Integer> l = new ArrayList<>();
        for (int n = 1; n <= chapters(b).size(); n++) if (!readable(u, b, n)) l.add(n);
        return l;
    }

    /** A book as every list bean reads it (NovelBean, IndexTypeBean.Novel, IndexTabBean Novel, SexRankingBean...). */
    JsonObject novel(JsonObject b, Req r) {
        String id = str(b, "NovelId");
        return o("NovelId", id, "NovelName", str(b, "NovelName"), "Author", str(b, "Author"), "Description", str(b, "Description"),
                "ImgUrl", r.img("book" + id), "TypeName", str(category(str(b, "TypeId")), "TypeName"), "IsEnd", flag(b, "IsEnd"),
                "Grade", b.get("Grade"), "ViewCount", str(b, "ViewCount"), "PayMoney", num(b, "PayMoney"),
                "SexTypeId", num(b, "Sex") == 2 ? 4 : 5, "BookListId", "");
    }

    List<JsonObject> novels(Collection<JsonObject> bs, Req r) { return bs.stream().map(b -> novel(b, r)).collect(Collectors.toList()); }

    List<JsonObject> byIds(JsonElement ids) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : ids.getAsJsonArray()) l.add(book(e.getAsString()));
        return l;
    }

    /** The books of a store column (a ranking, a zone, a channel): its filters and its order. */
    List<JsonObject> column(JsonObject c, int sex) {
        int s = sex > 0 ? sex : num(c, "Sex");
        Comparator<JsonObject> order = Comparator.comparingDouble(b -> c.has("Sort") ? -b.get(str(c, "Sort")).getAsDouble() : 0);
        return books.values().stream().filter(b -> (s == 0 || num(b, "Sex") == s) && (!flag(c, "Free") || flag(b, "IsFree"))
                && (!flag(c, "End") || flag(b, "IsEnd"))).sorted(order).collect(Collectors.toList());
    }

    JsonObject columnOf(String id) {
        JsonElement c = store.getAsJsonObject("columns").get(id);
        return c == null ? null : c.getAsJsonObject();
    }

    /** Books of a category; with sons, also those of its sub-categories. */
    List<JsonObject> inType(String typeId, boolean sons) {
        return books.values().stream().filter(b -> str(b, "TypeId").equals(typeId)
                || sons && str(category(str(b, "TypeId")), "Parent").equals(typeId)).collect(Collectors.toList());
    }

    List<JsonObject> popular() { return column(o("Sort", "ViewCount"), 0); }

    static int sexOf(int v) { return v == 5 ? 1 : v == 4 ? 2 : v; }

    /** Takes a price from a balance (1 coins, 2 beans) and writes it in the spending record. */
    void pay(User u, int currency, int price, String remark, JsonObject b, int n) {
        if ((currency == 2 ? u.beans : u.coins) < price) throw new Fail(21, currency == 2 ? "书豆不足" : "书币不足");
        if (currency == 2) u.beans -= price; else u.coins -= price;
        u.spent.add(0, o("CreateTime", now() / 1000, "Date", date(now()), "Currency", currency, "PayCoin", price, "Remarks", remark,
                "NovelId", b == null ? 0 : num(b, "NovelId"), "NovelName", b == null ? "" : str(b, "NovelName"), "SectionNum", n,
                "TitleName", b == null || n == 0 ? "" : str(chapters(b).get(n - 1), "TitleName"), "MyNovelSectionId", u.spent.size() + 1));
    }

    /** Credits a prize: 1 beans, 2 coupons, 3 fragments, 4 activity, 5 reading-card days, 6 experience, 7 coins. */
    JsonObject credit(User u, int type, int n) {
        switch (type) {
            case 1: u.beans += n; u.income.add(0, o("BookBean", n, "Time", time(now()))); break;
            case 2: u.coupons += n; break;
            case 3: u.fragments += n; break;
            case 4: u.active += n; u.activeTotal += n; break;
            case 5: u.vipEnd = Math.max(now(), u.vipEnd) + n * 86400000L; break;
            case 6: u.exp += n; break;
            case 7: u.coins += n; break;
            default: throw new Fail(1, "未知奖励");
        }
        return o("prizeType", type, "prizeNumber", n, "prizeMsg", n + PRIZE[type]);
    }

    Rec rec(User u, String novelId) {
        book(novelId);
        return u.recs.computeIfAbsent(novelId, k -> {
            Rec r = new Rec();
            r.id = nextRecord++; r.novelId = k; r.time = now(); r.seen = chapters(books.get(k)).size();
            return r;
        });
    }

    void dropIfEmpty(User u, Rec rec) { if (!rec.shelf && !rec.history) u.recs.remove(rec.novelId); }

    /** A shelf or history entry (ShelfListBean.Record). */
    JsonObject record(User u, Rec rec, Req r) {
        JsonObject b = book(rec.novelId);
        int n = chapters(b).size(), at = Math.max(1, rec.section);
        return o("recordId", rec.id, "novelId", rec.novelId, "novelName", str(b, "NovelName"), "imgUrl", r.img("book" + rec.novelId),
                "titlesName", str(chapters(b).get(at - 1), "TitleName"), "billRow", String.format(Locale.US, "%.2f%%", rec.section * 100.0 / n),
                "createTime", rec.time / 1000, "isUpdate", n > rec.seen ? 1 : 0, "isPurchase", locked(u, b).isEmpty(),
                "isRecommended", 0, "recordType", rec.shelf ? 2 : 1, "isCheck", false);
    }

    List<Rec> recs(User u, Predicate<Rec> which) {
        return u.recs.values().stream().filter(which).sorted(Comparator.comparingLong((Rec x) -> -x.time).thenComparingInt(x -> -x.id))
                .collect(Collectors.toList());
    }

    /** An activity moves on: each running one with this goal counts one step, and is claimable when complete. */
    void progress(User u, String goal) {
        for (JsonObject a : list(discovery.get("activities"))) {
            int[] st = u.acts.get(num(a, "type"));
            if (st != null && st[0] == 0 && str(a, "goal").equals(goal) && ++st[1] >= num(a, "totalProgress")) st[0] = 1;
        }
    }

    void shared(User u) {
        if (u == null) return;
        u.dayShared = true;
        progress(u, "share");
    }

    // ---------------------------------------------------------------- User (accounts, wallet)

    User byPhone(String phone) {
        return phone.isEmpty() ? null : users.values().stream().filter(u -> u.mobile.equals(phone)).findFirst().orElse(null);
    }

    void checkCode(String phone, String code, boolean use) {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) throw new Fail(12, "验证码错误");
        if (use) smsCodes.remove(phone);
    }

    User newUser(String phone) {
        User u = new User();
        u.id = String.valueOf(nextUser++);
        u.mobile = phone;
        u.visitor = phone.isEmpty();
        u.nick = phone.isEmpty() ? "游客" + u.id : "书友" + phone.substring(phone.length() - 4);
        JsonObject grant = account.getAsJsonObject("newUser");
        u.coins = num(grant, "BookCoin");
        u.beans = num(grant, "BookBean");
        u.active = u.activeTotal = num(grant, "ActiveValue");
        users.put(u.id, u);
        return u;
    }

    /** Issues a new token for the user and answers LoginUserBean. */
    JsonObject login(User u) {
        tokens.remove(u.token);
        u.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(u.token, u);
        return o("userId", u.id, "token", u.token, "nickName", u.nick, "headimgurl", u.head, "sex", u.sex, "mobile", u.mobile.isEmpty() ? null : u.mobile,
                "openId", u.openId, "qqOpenId", u.qqOpenId, "pwd", u.pwd.isEmpty() ? "0" : "1", "isVisitor", u.visitor);
    }

    /** Refuses a value (phone, WeChat or QQ id) that another account holds. */
    void notBound(User self, Function<User, String> field, String value) {
        if (users.values().stream().anyMatch(u -> u != self && !u.visitor && field.apply(u).equals(value)))
            throw new Fail(31, "已绑定其他账号");
    }

    static JsonObject find(JsonElement items, String idKey, String id, String missing) {
        return list(items).stream().filter(p -> str(p, idKey).equals(id)).findFirst().orElseThrow(() -> new Fail(1, missing));
    }

    void user() {
        on("User/SendMobileCode", r -> {
            String phone = r.s("mobile");
            if (!phone.matches("1\\d{10}")) throw new Fail(1, "手机号格式不正确");
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(phone, code);
            log("SMS code for " + phone + ": " + code);
            return "验证码已发送";
        });
        on("User/Register", r -> {
            String phone = r.s("UserName", "mobile");
            if (byPhone(phone) != null) throw new Fail(13, "该手机号已注册");
            checkCode(phone, r.s("code", "smsCode"), true);
            User u = newUser(phone);
            u.pwd = r.s("Password", "pwd");
            if (!r.s("NickName").isEmpty()) u.nick = r.s("NickName");
            return login(u);
        });
        on("User/Login", r -> {
            String type = r.s("Type", "loginType"), phone = r.s("UserName", "mobile");
            User u = byPhone(phone);
            if (type.equals("3")) {                                   // visitor: mobile carries the visitor's user id
                u = users.get(phone);
                if (u == null || !u.visitor) u = newUser("");
            } else if (type.equals("2")) {                            // SMS code: signs up a new phone
                checkCode(phone, r.s("code", "smsCode"), true);
                if (u == null) u = newUser(phone);
            } else if (u == null || u.pwd.isEmpty() || !u.pwd.equals(r.s("Password", "pwd"))) {
                throw new Fail(1, "手机号或密码错误");
            }
            return login(u);
        });
        // Both third-party sign-ins always fail here with code 1, although the app expects WeChat
        // and QQ sign-ins to answer with a LoginUserBean, as phone login does.
        Handler social = r -> { throw new Fail(1, "暂不支持第三方登录"); };
        on("User/WechatLogin", social);
        on("User/QqLogin", social);
        on("User/VerificationCode", r -> { checkCode(r.s("mobile"), r.s("code", "smsCode"), false); return "验证成功"; });
        on("User/ResetPwd", r -> {
            User u = byPhone(r.s("mobile"));
            if (u == null) throw new Fail(1, "该手机号未注册");
            checkCode(u.mobile, r.s("code", "smsCode"), true);
            u.pwd = r.s("password", "pwd");
            return "密码设置成功";
        });
        on("User/Agreement", r -> str(account, "agreement"));
        on("User/AccountInfo", r -> {
            User u = r.user();
            return o("BookCoin", u.coins, "BookBean", u.beans, "BookCoupon", u.coupons, "FragmentValue", u.fragments, "ActiveValue", u.active,
                    "ActiveTotal", u.activeTotal, "Level", u.exp / 100 + 1, "LevelValue", u.exp, "PromotionValue", 0, "ReadTime", u.readMinutes,
                    "VipType", vip(u) ? 1 : 0, "VipEndTime", vip(u) ? date(u.vipEnd) : "", "VipImgUrl", r.img("vip"),
                    "CutValue", num(account, "cutValue"), "Mark", str(account, "accountMark"));
        });
        on("User/EditInfo", r -> {
            User u = r.user();
            String head = r.s("headImg"), nick = r.s("nickName", "nick"), sex = r.s("sex");
            if (!head.isEmpty()) u.head = head;
            if (!nick.isEmpty()) u.nick = nick;
            if (!sex.isEmpty()) u.sex = sex;
            return o("msg", "修改成功", "headImgUrl", u.head);
        });
        on("User/UploadImg", r -> {
            User u = r.user();
            byte[] img = r.parts.get("ImgUrl");
            if (img == null || img.length == 0) throw new Fail(1, "没有收到图片");
            String name = "u" + u.id + "-" + (files.size() + 1) + ".jpg";
            files.put(name, img);
            return r.base + "files/" + name;
        });
        on("User/BindingWeOrPhone", r -> {
            User u = r.user();
            String type = r.s("type", "bindingkey"), value = r.s("bindingData");
            if (value.isEmpty()) throw new Fail(1, "绑定信息为空");
            if (type.equals("2")) { notBound(u, x -> x.openId, value); u.openId = value; }
            else if (type.equals("3")) { notBound(u, x -> x.qqOpenId, value); u.qqOpenId = value; }
            else { notBound(u, x -> x.mobile, value); checkCode(value, r.s("code", "smscode"), true); u.mobile = value; u.visitor = false; }
            return "绑定成功";
        });
        on("User/WechatAppChange", r -> {
            User u = r.user();
            String openId = r.s("openId", "wxId");
            if (!"1".equals(r.s("Confirm"))) notBound(u, x -> x.openId, openId);
            users.values().stream().filter(x -> x.openId.equals(openId)).forEach(x -> x.openId = "");
            u.openId = openId;
            return "微信已更换";
        });
        on("User/MobileVerify", r -> {
            User u = r.user();
            if (!r.s("OldMobile", "mobile").equals(u.mobile)) throw new Fail(1, "原手机号不正确");
            if (!r.s("NewMobile", "mobile1").isEmpty()) notBound(u, x -> x.mobile, r.s("NewMobile", "mobile1"));
            return "验证成功";
        });
        on("User/MobileChange", r -> {
            User u = r.user();
            String phone = r.s("NewMobile", "mobile1");
            if (!r.s("OldMobile", "mobile").equals(u.mobile)) throw new Fail(1, "原手机号不正确");
            notBound(u, x -> x.mobile, phone);
            checkCode(phone, r.s("code", "smscode"), true);
            u.mobile = phone;
            return "手机号已更换";
        });
        on("User/GetUsersBindAccounts", r -> { User u = r.user(); return o("Moblie", u.mobile, "IsWXopenId", u.openId.isEmpty() ? 0 : 1); });
        on("User/ReceivePrizes", r -> {
            User u = r.user();
            if (u.profileRewarded) throw new Fail(1, "奖励已领取");
            u.profileRewarded = true;
            JsonObject p = account.getAsJsonObject("profileReward");
            return "获得" + str(credit(u, num(p, "PrizeType"), num(p, "PrizeNumber")), "prizeMsg");
        });
        on("User/GetVersionInfo", r -> {
            JsonObject v = account.getAsJsonObject("version").deepCopy();
            v.addProperty("PackageUrl", r.base + "apk/duomiread-" + str(v, "VerCode") + ".apk");
            return v;
        });
        on("User/InstalRecord", r -> { count("install"); return "ok"; });
        on("User/AppDataBurying", r -> { count("burying:" + r.s("Type") + ":" + r.s("DiscoverySettingsId")); return "ok"; });
        on("User/IsDisplay", r -> str(account, "isDisplay"));
        on("User/FeedBack", r -> {
            User u = r.userOrNull();
            JsonObject f = r.body.deepCopy();
            f.addProperty("userId", u == null ? "" : u.id);
            for (String k : new String[]{"Img01", "Img02", "Img03"}) {                 // images come as data:image/...;base64,...
                String img = r.s(k);
                if (img.contains("base64,")) {
                    String name = "feedback-" + (files.size() + 1) + ".jpg";
                    files.put(name, Base64.getMimeDecoder().decode(img.substring(img.indexOf("base64,") + 7)));
                    f.addProperty(k, r.base + "files/" + name);
                }
            }
            feedback.add(f);
            log("feedback from " + str(f, "userId") + ": " + r.s("describes") + " (" + f.entrySet().stream().filter(x -> x.getKey().startsWith("Img")
                    && x.getValue().getAsString().startsWith(r.base)).count() + " images)");
            return "反馈成功，感谢你的意见";
        });
        on("User/ShareUrl", r -> r.base + "share/book/" + book(r.s("NovelId")).get("NovelId").getAsString());
        on("User/GetProducts", r -> {
            User u = r.userOrNull();
            JsonObject p = account.getAsJsonObject("products");
            return o("coin", u == null ? 0 : u.coins, "recommend", str(p, "recommend"), "mark", str(p, "mark"),
                    "privacyProtocol", str(p, "privacyProtocol"), "userAgreement", str(p, "userAgreement"), "products", p.get("items"));
        });
        on("User/Recharge", r -> {
            User u = r.user();
            boolean card = r.s("RechargeType").equals("1");   // "1": a VIP card paid in cash (VipActivity), else coins
            JsonObject p = card ? find(account.get("vipProducts"), "Id", r.s("ProductId", "producttid"), "商品不存在")
                    : find(account.getAsJsonObject("products").get("items"), "ProductId", r.s("ProductId", "producttid"), "商品不存在");
            String order = "D" + (nextOrder++), price = str(p, card ? "FeeAmount" : "Price");
            u.orders.add(0, o("OrderId", order, "ProductId", num(p, card ? "Id" : "ProductId"), "PayState", r.s("Type", "ordertype").equals("1") ? "2" : "1",
                    "TotalMoney", price, "CoinNum", str(p, "CoinNum"), "CreateTime", now() / 1000, "Paid", false,
                    "NovelId", r.s("NovelId", "novelid")));
            log("order " + order + " for user " + u.id + ": " + str(p, "Name") + ", unpaid (no payment can happen here)");
            // appid and partnerid are fixed text, and sign is only a hash of the order id, so
            // these fields do not make a valid payment request for any payment service.
            return o("appid", "stand-in", "partnerid", "stand-in", "prepayid", order, "package", "Sign=WXPay",
                    "noncestr", Long.toHexString(random.nextLong()), "timestamp", String.valueOf(now() / 1000),
                    "sign", Integer.toHexString(order.hashCode()), "payData", "order=" + order + "&total_amount=" + price);
        });
        on("User/GetRechargeRecord", r -> {
            User u = r.user();
            List<JsonObject> paid = u.orders.stream().filter(x -> flag(x, "Paid") && date(num(x, "CreateTime") * 1000L).startsWith(r.s("Time")))
                    .collect(Collectors.toList());
            return o("Bills", r.page(paid), "BookCoin", String.valueOf(u.coins), "Money",
                    String.valueOf(paid.stream().mapToDouble(x -> Double.parseDouble(str(x, "TotalMoney"))).sum()));
        });
        on("User/GetShopping", r -> {
            User u = r.user();
            int currency = r.i("Type", "businesstype");
            List<JsonObject> l = u.spent.stream().filter(x -> (currency == 0 || num(x, "Currency") == currency)
                    && str(x, "Date").startsWith(r.s("Time"))).collect(Collectors.toList());
            return o("Money", String.valueOf(l.stream().mapToInt(x -> num(x, "PayCoin")).sum()), "TitleList", r.page(l));
        });
        on("User/GetVipProducts", r -> {
            User u = r.userOrNull();
            return o("Coin", u == null ? 0 : u.coins, "FreeDays", vip(u) ? (int) ((u.vipEnd - now()) / 86400000L) + 1 : 0,
                    "FreeEndTime", u == null ? 0 : u.vipEnd / 1000, "Name", "VIP会员", "ImgUrl", r.img("vip"), "RecommendProducts", 1,
                    "UserId", u == null ? 0 : Integer.parseInt(u.id), "Products", account.get("vipProducts"));
        });
        on("User/PurchaseVip", r -> {
            User u = r.user();
            JsonObject p = find(account.get("vipProducts"), "Id", r.s("ProductId", "producttid"), "商品不存在");
            pay(u, 1, num(p, "CoinNumber"), "开通" + str(p, "Name"), null, 0);
            u.vipEnd = Math.max(now(), u.vipEnd) + num(p, "Days") * 86400000L;
            return "开通成功，畅读至" + date(u.vipEnd);
        });
        JsonObject gift = store.getAsJsonObject("gift");
        on("User/GetGiftBooksStatus", r -> {
            User u = r.userOrNull();
            return o("isShow", u != null && u.giftClaimed ? "0" : "1", "settingId", str(gift, "Id"));
        });
        on("User/GetGiftBook", r -> {
            User u = r.userOrNull();
            JsonArray catalog = new JsonArray();
            for (JsonObject c : list(gift.get("Catalog"))) {
                List<JsonObject> bs = byIds(c.get("Books")).stream().map(b -> o("NovelId", str(b, "NovelId"), "NovelName", str(b, "NovelName"),
                        "Author", str(b, "Author"), "Description", str(b, "Description"), "ImgUrl", r.img("book" + str(b, "NovelId")),
                        "ChapterPrice", str(b, "PayMoney"), "ChapterNum", String.valueOf(chapters(b).size()), "EndState", flag(b, "IsEnd") ? "1" : "0",
                        "TypeId", str(b, "TypeId"), "TypeName", str(category(str(b, "TypeId")), "TypeName"))).collect(Collectors.toList());
                catalog.add(o("Name", str(c, "Name"), "Books", bs));
            }
            return o("GiverNovelId", u == null || u.giftNovel.isEmpty() ? "0" : u.giftNovel, "GivenNovelId", u == null || u.giftGiven.isEmpty() ? "0" : u.giftGiven,
                    "data", o("Id", str(gift, "Id"), "Remark", str(gift, "Remark"), "Rules", str(gift, "Rules"), "Catalog", catalog));
        });
        on("User/GetSharedGiftBook", r -> {
            User u = r.user();
            JsonObject b = book(r.s("novelId"));
            u.giftNovel = str(b, "NovelId");
            return o("Url", r.base + "share/gift/" + u.id, "Title", "送你一本《" + str(b, "NovelName") + "》", "Remark", str(b, "Description"),
                    "Rules", str(gift, "Rules"));
        });
        on("User/ShareActive", r -> { shared(r.user()); return "分享成功"; });
        on("User/GetGiftBookReward", r -> {
            User u = r.user();
            String code = r.s("key", "state");
            if (!code.isEmpty() && !code.equals(str(gift, "Id"))) {           // an invite code (the inviter's user id): the book the inviter gives
                User inviter = users.get(code);
                if (inviter == null || inviter == u || inviter.giftNovel.isEmpty()) throw new Fail(1, "邀请码无效");
                if (u.inviteUsed) throw new Fail(1, "已经兑换过邀请码了");
                JsonObject b = book(inviter.giftNovel);
                for (int n = 1; n <= chapters(b).size(); n++) u.bought.add(inviter.giftNovel + "/" + n);
                rec(u, inviter.giftNovel).shelf = true;
                u.inviteUsed = true;
                return o("ActivityId", str(gift, "Id"), "News", "《" + str(b, "NovelName") + "》全本已放入书架");
            }
            if (u.giftClaimed) throw new Fail(1, "赠书已领取");
            if (u.giftNovel.isEmpty() || !u.dayShared) throw new Fail(1, "请先选一本书分享给好友");
            JsonObject b = book(u.giftNovel);
            for (int n = 1; n <= chapters(b).size(); n++) u.bought.add(u.giftNovel + "/" + n);
            rec(u, u.giftNovel).shelf = true;
            u.giftClaimed = true;
            u.giftGiven = u.giftNovel;
            return o("ActivityId", str(gift, "Id"), "News", "《" + str(b, "NovelName") + "》全本已放入书架");
        });
        JsonObject w = account.getAsJsonObject("withdraw");
        on("User/WithdrawInfo", r -> o("IsOpen", str(w, "IsOpen")));
        on("User/WithdrawLoad", r -> {
            User u = r.user();
            List<JsonObject> settings = list(w.get("Settings")).stream().map(s -> { JsonObject c = s.deepCopy(); c.addProperty("ImgUrl", r.img("cash" + str(s, "Id"))); return c; })
                    .collect(Collectors.toList());
            return o("BookbeansCount", String.valueOf(u.beans), "IsBindMobile", u.mobile.isEmpty() ? "0" : "1", "IsSubscrible", "0",
                    "WithdrawCount", String.valueOf(u.withdrawals.size()), "TodayIsWithdraw", withdrewToday(u) ? "1" : "0",
                    "SubscribleName", str(w, "SubscribleName"), "Description", str(w, "Description"),
                    "WithdrawableAmount", u.beans / (float) num(w, "BeansPerYuan"), "IncomeList", u.income.subList(0, Math.min(7, u.income.size())),
                    "SettingList", settings);
        });
        on("User/WithdrawMsgs", r -> w.get("Msgs"));
        on("User/GenWithdrawCode", r -> { r.user(); return Long.toString(Math.abs(random.nextLong()) % 2176782336L, 36).toUpperCase(); });
        on("User/WithdrawRecords", r -> r.user().withdrawals);
        on("User/WithdrawBookbean", r -> {
            User u = r.user();
            JsonObject s = find(w.get("Settings"), "Id", r.s("sourceId", "Id"), "提现金额不存在");
            if (u.mobile.isEmpty()) throw new Fail(1, "请先绑定手机号");
            if (withdrewToday(u)) throw new Fail(1, "今天已提现过了");
            pay(u, 2, num(s, "BookbeansCount"), "兑换" + str(s, "Amount") + "元", null, 0);
            JsonObject x = o("Id", String.valueOf(u.withdrawals.size() + 1), "Amount", str(s, "Amount"), "Number", str(s, "BookbeansCount"),
                    "CreateTime", time(now()), "ArrivalTime", time(now() + 86400000L), "Status", "1");   // processed within a day
            u.withdrawals.add(0, x);
            return x;
        });
    }

    boolean withdrewToday(User u) { return u.withdrawals.stream().anyMatch(x -> str(x, "CreateTime").startsWith(today())); }

    // ---------------------------------------------------------------- Bookstore

    JsonObject bookList(JsonObject l, Req r) {
        String id = str(l, "Id");
        return o("BookList", o("Id", id, "Type", str(l, "Type"), "Title", str(l, "Title"), "Name", str(l, "Title"), "Content", str(l, "Content"),
                "ImgUrl", r.img("list" + id), "BookListShareUrl", r.base + "share/list/" + id, "ViewCount", str(l, "ViewCount"),
                "ShareCount", str(l, "ShareCount"), "HomeReferrals", str(l, "HomeReferrals"), "Status", "1", "UpdateTime", "", "UpdateUserId", ""),
                "Novels", novels(byIds(l.get("Novels")), r));
    }

    JsonObject listById(String id) {
        return find(store.get("bookLists"), "Id", id, "书单不存在");
    }

    List<JsonObject> dicTypes(int sex, User u, Req r) {
        return list(store.get("categories")).stream().filter(c -> sex == 0 || num(c, "Sex") == sex).map(c -> o("DicTypeId", num(c, "TypeId"),
                "TypeName", str(c, "TypeName"), "ImgUrl", r.img("type" + str(c, "TypeId")), "ImgUrl1", r.img("type" + str(c, "TypeId") + "on"),
                "IsState", u != null && u.types.contains(str(c, "TypeId")), "State", u != null && u.types.contains(str(c, "TypeId")) ? 1 : 0))
                .collect(Collectors.toList());
    }

    List<JsonObject> topTypes(int sex) {
        return list(store.get("categories")).stream().filter(c -> str(c, "Parent").isEmpty() && (sex == 0 || num(c, "Sex") == sex)).collect(Collectors.toList());
    }

    List<JsonObject> preferred(User u) {
        List<JsonObject> l = u == null ? new ArrayList<>() : books.values().stream().filter(b -> u.types.contains(str(b, "TypeId"))
                || u.types.contains(str(category(str(b, "TypeId")), "Parent"))).collect(Collectors.toList());
        return l.isEmpty() ? popular() : l;
    }

    void store() {
        on("Bookstore/Index", r -> store.get("tabs"));
        on("Bookstore/IndexType", r -> {
            JsonElement sections = store.getAsJsonObject("index").get(r.s("TypeId"));
            List<JsonObject> secs = sections != null ? list(sections) : store.getAsJsonObject("columns").keySet().stream()
                    .map(k -> o("TypeId", k, "ShowType", 1)).collect(Collectors.toList());
            List<JsonObject> dic = secs.stream().map(s -> { String id = str(s, "TypeId"); JsonObject c = columnOf(id);
                return o("Nmae", str(c, "Title"), "TypeId", id, "ImgUrl", r.img("column" + id), "ShowType", num(s, "ShowType"), "HomeReferrals", "",
                        "BookListId", "", "NovelList", novels(column(c, 0), r), "TypeList", new JsonArray(), "Sliders", new JsonArray(),
                        "isTimeLimit", flag(c, "Free"), "isNew", false, "showGradle", false); }).collect(Collectors.toList());
            List<JsonObject> sliders = list(store.get("bookLists")).stream().map(l -> o("BookListId", str(l, "Id"), "Title", str(l, "Title"),
                    "HomeReferrals", str(l, "HomeReferrals"), "TypeLable", "书单", "NovelId", l.getAsJsonArray("Novels").get(0).getAsString(),
                    "ImgUrl", r.img("list" + str(l, "Id")), "BookTotal", String.valueOf(l.getAsJsonArray("Novels").size()), "SliderType", "2",
                    "LinkUrl", r.base + "share/list/" + str(l, "Id"), "ViewCount", num(l, "ViewCount"))).collect(Collectors.toList());
            List<JsonObject> headers = list(store.getAsJsonObject("headers").get(r.s("TypeId"))).stream().map(h -> o("DicTypeId",
                    str(h, "DicTypeId"), "DicTypeName", str(h, "DicTypeName"), "Name", str(h, "Name"),
                    "ImgUrl", r.img("header" + str(h, "Type") + str(h, "DicTypeId")), "Type", str(h, "Type"))).collect(Collectors.toList());
            List<JsonObject> hobbies = list(store.get("categories")).stream().map(c -> o("TypeId", str(c, "TypeId"), "TypeName", str(c, "TypeName"),
                    "Sex", num(c, "Sex"), "ImgUrl", r.img("type" + str(c, "TypeId")))).collect(Collectors.toList());
            return o("HeaderIndex", new JsonArray(), "HeaderTypes", headers, "Sliders", sliders,
                    "List", o("DicTypeList", dic, "HobbyList", o("DicName", "兴趣分类", "DicTypes", hobbies)));
        });
        on("Bookstore/GetTypeMore", r -> {
            String id = r.s("TypeId");
            JsonObject c = columnOf(id);
            List<JsonObject> bs = r.s("IsSearch").equals("1") ? byIds(listById(id).get("Novels")) : c != null ? column(c, 0)
                    : !category(id).entrySet().isEmpty() ? inType(id, true)
                    : books.values().stream().filter(b -> (str(b, "NovelName") + str(b, "Author")).contains(id)).collect(Collectors.toList());
            return o("Novels", novels(bs, r), "Sliders", bs.stream().limit(3).map(b -> o("NovelId", str(b, "NovelId"), "ImgUrl",
                    r.img("banner" + str(b, "NovelId")), "SliderType", "1", "LinkUrl", "", "SliderItemId", 0, "SliderItemName", str(b, "NovelName"),
                    "ViewCount", num(b, "ViewCount"))).collect(Collectors.toList()));
        });
        on("Bookstore/GetPopUpWindows", r -> {
            Set<String> have = new HashSet<>();
            if (r.body.has("Id") && r.body.get("Id").isJsonArray()) r.body.getAsJsonArray("Id").forEach(e -> have.add(e.getAsString()));
            Set<String> all = list(store.get("popups")).stream().map(p -> str(p, "Id")).collect(Collectors.toSet());
            return o("NewList", list(store.get("popups")).stream().filter(p -> !have.contains(str(p, "Id")))
                    .map(p -> { JsonObject c = p.deepCopy(); c.addProperty("ImgUrl", r.img("popup" + str(p, "Id"))); return c; }).collect(Collectors.toList()),
                    "RemoveList", have.stream().filter(id -> !all.contains(id)).collect(Collectors.toList()));
        });
        on("Bookstore/GetLastRead", r -> {
            User u = r.user();
            List<Rec> l = recs(u, x -> x.history);
            if (l.isEmpty()) return o("IsVip", vip(u) ? 1 : 0, "Lately", new JsonObject());
            JsonObject rec = record(u, l.get(0), r);
            return o("IsVip", vip(u) ? 1 : 0, "Lately", o("BillRow", str(rec, "billRow"), "ImgUrl", str(rec, "imgUrl"),
                    "NovelId", str(rec, "novelId"), "NovelName", str(rec, "novelName"), "SectionNo", l.get(0).section));
        });
        on("Bookstore/GetVipAreaSettings", r -> Collections.singletonList(o("Name", "VIP专区", "Type", 1, "Details",
                list(store.get("bookLists")).stream().map(l -> o("BookListName", str(l, "Title"), "Describe", str(l, "HomeReferrals"),
                        "ImgUrl", r.img("list" + str(l, "Id")), "ImgType", "1", "SorcesId", str(l, "Id"), "ViewCount", str(l, "ViewCount"),
                        "DefaultViewCount", str(l, "ViewCount"), "ShareCount", str(l, "ShareCount"), "UpdateTime", "",
                        "NovelList", novels(byIds(l.get("Novels")), r))).collect(Collectors.toList()))));
        on("Bookstore/GetAllBookList", r -> list(store.get("bookLists")).stream().map(l -> bookList(l, r)).collect(Collectors.toList()));
        on("Bookstore/GetBookListDetails", r -> {
            JsonObject l = listById(r.s("Id"));
            l.addProperty("ViewCount", num(l, "ViewCount") + 1);
            return bookList(l, r);
        });
        on("Bookstore/GetPreference", r -> Arrays.asList(dicTypes(1, r.userOrNull(), r), dicTypes(2, r.userOrNull(), r)));
        on("Bookstore/GetDicTypes", r -> dicTypes(sexOf(r.i("sex")), r.userOrNull(), r));
        on("Bookstore/AddCustomizedType", r -> {
            User u = r.user();
            u.types.clear();
            u.types.addAll(ids(r.s("DicTypeId")));
            return "保存成功";
        });
        on("Bookstore/GetCustomizedList", r -> o("manList", dicTypes(1, r.user(), r), "womanList", dicTypes(2, r.user(), r)));
        on("Bookstore/SaveCustomizedList", r -> {
            User u = r.user();
            u.types.clear();
            u.types.addAll(ids(r.s("TypeId")));
            return novels(preferred(u), r);
        });
        on("Bookstore/SaveCustomizedNovalList", r -> {
            User u = r.user();
            for (String id : ids(r.s("NovelId"))) rec(u, id).shelf = true;
            return "已加入书架";
        });
        on("Bookstore/GetJustLooking", r -> {
            User u = r.userOrNull();
            return popular().stream().filter(b -> u == null || !u.recs.containsKey(str(b, "NovelId"))).limit(3)
                    .map(b -> o("NovelId", str(b, "NovelId"))).collect(Collectors.toList());
        });
        on("Bookstore/PreferenceRecommend", r -> novels(preferred(r.userOrNull()), r));
        on("Bookstore/GetNovelDetails", r -> {
            User u = r.userOrNull();
            JsonObject b = book(r.s("novelid", "NovelId")), d = novel(b, r);
            String id = str(b, "NovelId");
            Rec rec = u == null ? null : u.recs.get(id);
            int total = 0;
            for (int n = 1; n <= chapters(b).size(); n++) if (paid(b, n)) total += num(b, "PayMoney");
            List<Integer> locked = locked(u, b);
            for (Map.Entry<String, JsonElement> e : o("Catalog", chapters(b).size(), "Label", b.get("Label"), "Person", str(b, "ViewCount"),
                    "TotalMoney", total, "Discount", 0, "IsFree", flag(b, "IsFree") ? 1 : 0, "FreeStartTime", 0, "FreeEndTime", 0,
                    "IsShelves", rec != null && rec.shelf, "PurchaseState", locked.isEmpty(), "NeedBuyCount", locked.size(),
                    "UpdateTime", num(b, "UpdateTime"), "IsVip", vip(u) ? 1 : 0, "VipFreeEndTime", vip(u) ? date(u.vipEnd) : "",
                    "TypeImgUrl", r.img("type" + str(b, "TypeId")), "SectionNo", rec == null ? 0 : rec.section).entrySet())
                d.add(e.getKey(), e.getValue());
            return d;
        });
        on("Bookstore/GetCatalog", r -> {
            User u = r.userOrNull();
            JsonObject b = book(r.s("novelid", "NovelId"));
            List<JsonObject> l = new ArrayList<>();
            for (int n = 1; n <= chapters(b).size(); n++)
                l.add(o("novelId", str(b, "NovelId"), "novelTitleId", String.valueOf(n), "titleName", str(chapters(b).get(n - 1), "TitleName"),
                        "payMoney", paid(b, n) ? num(b, "PayMoney") : 0, "bookBeans", paid(b, n) ? num(b, "BookBeans") : 0,
                        "purchaseState", readable(u, b, n)));
            return l;
        });
        on("Bookstore/GetSimilarPopular", r -> {
            JsonObject b = book(r.s("novelid", "NovelId"));
            return popular().stream().filter(x -> x != b && num(x, "Sex") == num(b, "Sex")).map(x -> o("novelId", str(x, "NovelId"),
                    "novelName", str(x, "NovelName"), "imgUrl", r.img("book" + str(x, "NovelId")), "viewCount", str(x, "ViewCount"))).collect(Collectors.toList());
        });
        on("Bookstore/GetGuessYoulike", r -> {
            JsonObject b = book(r.s("novelid", "NovelId"));
            String type = str(b, "TypeId"), parent = str(category(type), "Parent");
            return novels(popular().stream().filter(x -> x != b).sorted(Comparator.comparingInt(x -> str(x, "TypeId").equals(type)
                    || !parent.isEmpty() && str(category(str(x, "TypeId")), "Parent").equals(parent) ? 0 : 1)).collect(Collectors.toList()), r);
        });
        on("Bookstore/Download", r -> {
            User u = r.user();
            JsonObject b = book(r.s("novelid", "NovelId"));
            String key = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            downloads.put(key, new String[]{u.id, str(b, "NovelId")});
            return o("novelId", str(b, "NovelId"), "name", str(b, "NovelName"), "cover", r.img("book" + str(b, "NovelId")),
                    "downloadUrl", r.base + "download/" + key + "/" + str(b, "NovelId") + ".txt", "downloadType", 1, "startNum", 1,
                    "endNum", chapters(b).size(), "progress", 0, "status", 0);
        });
        on("Bookstore/ShareStat", r -> {
            shared(r.userOrNull());
            count("share:" + r.s("novelId"));
            return "分享成功";
        });
        on("Bookstore/UnlockChapter", r -> {
            User u = r.user();
            JsonObject b = book(r.s("NovelId"));
            int n = chapterNo(b, r, "SectionNum", "SectionNo");
            String title = str(chapters(b).get(n - 1), "TitleName");
            if (readable(u, b, n)) return o("PrizeHint", "", "ProgressHint", title + " 已可阅读");
            boolean beans = "2".equals(r.s("TypeId"));
            pay(u, beans ? 2 : 1, num(b, beans ? "BookBeans" : "PayMoney"), "解锁 " + title, b, n);
            u.bought.add(str(b, "NovelId") + "/" + n);
            return o("PrizeHint", "", "ProgressHint", "已解锁 " + title);
        });
        on("Bookstore/IsUnlock", r -> {
            JsonObject b = book(r.s("NovelId"));
            return readable(r.userOrNull(), b, chapterNo(b, r, "SectionNo", "SectionNum"));
        });
        on("Bookstore/GetBatchUnlockInfo", r -> {
            User u = r.user();
            return o("UnlockDiscount", store.get("batchDiscount"), "CoinNum", u.coins, "BookVoucher", u.coupons);
        });
        on("Bookstore/PurchaseWhole", r -> {
            User u = r.user();
            JsonObject b = book(r.s("NovelId"));
            List<Integer> locked = locked(u, b);
            if (locked.isEmpty()) return "全本已可阅读";
            boolean beans = "2".equals(r.s("TypeId"));
            pay(u, beans ? 2 : 1, locked.size() * num(b, beans ? "BookBeans" : "PayMoney"), "购买全本", b, 0);
            for (int n : locked) u.bought.add(str(b, "NovelId") + "/" + n);
            return "购买成功";
        });
        on("Bookstore/GetRanking", r -> store.getAsJsonObject("columns").entrySet().stream().filter(e -> flag(e.getValue(), "Ranking"))
                .map(e -> o("TypeId", Integer.parseInt(e.getKey()), "TypeName", str(e.getValue(), "Title"))).collect(Collectors.toList()));
        on("Bookstore/GetSexRanking", r -> {
            JsonObject c = columnOf(r.s("TypeId"));
            if (c == null) throw new Fail(1, "榜单不存在");
            return novels(r.page(column(c, sexOf(r.i("Sex")))), r);
        });
        on("Bookstore/GetBigCategotyList", r -> topTypes(sexOf(r.i("Sex"))).stream().map(c -> o("TypeId", str(c, "TypeId"),
                "TypeName", str(c, "TypeName"), "ImgUrl", r.img("type" + str(c, "TypeId")))).collect(Collectors.toList()));
        on("Bookstore/GetCategotyList", r -> topTypes(sexOf(r.i("Sex"))).stream().map(c -> o("TypeId", str(c, "TypeId"),
                "TypeName", str(c, "TypeName"), "ImgUrl", r.img("type" + str(c, "TypeId")), "Label", c.has("Label") ? c.get("Label") : new JsonArray()))
                .collect(Collectors.toList()));
        on("Bookstore/GetfatherList", r -> novels(r.page(inType(r.s("TypeId"), true)), r));
        on("Bookstore/GetSonList", r -> novels(r.page(inType(r.s("TypeId"), false)), r));
        on("Bookstore/GetSmallCategotyList", r -> {
            String id = r.s("TypeId");
            List<JsonObject> all = inType(id, true);
            return o("NovelList", novels(r.page(all), r), "Total", all.size(),
                    "WeekNum", all.stream().filter(b -> num(b, "UpdateTime") * 1000L > now() - 7 * 86400000L).count(),
                    "SonList", list(store.get("categories")).stream().filter(c -> str(c, "Parent").equals(id)).map(c -> o("TypeId", str(c, "TypeId"),
                            "TypeName", str(c, "TypeName"), "ImgUrl", r.img("type" + str(c, "TypeId")))).collect(Collectors.toList()));
        });
        on("Bookstore/Search", r -> {
            String key = r.s("novelName").toLowerCase(Locale.ROOT);
            if (!key.isEmpty()) count("search:" + key);
            List<JsonObject> found = key.isEmpty() ? new ArrayList<>() : books.values().stream().filter(b -> (str(b, "NovelName") + " " + str(b, "Author")
                    + " " + str(category(str(b, "TypeId")), "TypeName")).toLowerCase(Locale.ROOT).contains(key)).collect(Collectors.toList());
            return o("Count", String.valueOf(found.size()), "list", novels(r.page(found), r),
                    "lookNovel", found.isEmpty() ? novels(popular().subList(0, Math.min(4, books.size())), r) : new JsonArray());
        });
        on("Bookstore/SearchHot", r -> store.get("hot"));
        on("Bookstore/SearchRecommend", r -> novels(popular(), r));
        on("Bookstore/GetWelfareCenter", r -> {
            User u = r.user();
            List<JsonObject> tiers = list(account.get("readAwards"));
            JsonObject next = u.dayAwards < tiers.size() ? tiers.get(u.dayAwards) : null;
            boolean claimable = next != null && u.dayMinutes >= num(next, "Minutes");
            int beans = tiers.stream().skip(u.dayAwards).filter(t -> u.dayMinutes >= num(t, "Minutes")).mapToInt(t -> num(t, "Beans")).sum();
            return o("IsSign", u.signDate.equals(today()) ? "1" : "0", "SharedBook", u.dayShared ? "1" : "0", "TodayRecharge", "0",
                    "GiftBooksSettingsId", str(store.getAsJsonObject("gift"), "Id"), "Status", u.giftClaimed ? "1" : "0", "Subscrible", "0",
                    "DataCompletion", !u.mobile.isEmpty() && !u.sex.isEmpty() && !u.head.isEmpty() ? "1" : "0", "FirstRecharge", "0",
                    "BookShelves", u.recs.values().stream().anyMatch(x -> x.shelf) ? "1" : "0", "FreeReadingCards", vip(u) ? "1" : "0",
                    "ActualMinutes", u.dayMinutes, "ReceiveAwards", claimable ? "1" : "0", "PrizeNum", String.valueOf(beans),
                    "NextMinutes", next == null ? "0" : String.valueOf(Math.max(0, num(next, "Minutes") - u.dayMinutes)),
                    "NextPrizeNum", next == null ? "0" : str(next, "Beans"), "FinishStep", u.dayAwards,
                    "NotFinishStep", tiers.stream().filter(t -> u.dayMinutes >= num(t, "Minutes")).count() + 1);
        });
        on("Bookstore/GetUserReadBookBeans", r -> {
            User u = r.user();
            List<JsonObject> tiers = list(account.get("readAwards"));
            int beans = 0;
            while (u.dayAwards < tiers.size() && u.dayMinutes >= num(tiers.get(u.dayAwards), "Minutes")) beans += num(tiers.get(u.dayAwards++), "Beans");
            if (beans == 0) throw new Fail(1, "阅读时长还不够哦");
            credit(u, 1, beans);
            return "领取成功，获得" + beans + "书豆";
        });
    }

    // ---------------------------------------------------------------- Bookshelf (shelf, history, sign-in)

    void shelf() {
        on("Bookshelf/ShelvesList", r -> {
            User u = r.user();
            List<Rec> l = recs(u, x -> x.shelf);
            if (r.i("Sort") == 2) l.sort(Comparator.comparing(x -> str(books.get(x.novelId), "NovelName")));
            return o("list", r.page(l).stream().map(x -> record(u, x, r)).collect(Collectors.toList()), "total", l.size());
        });
        on("Bookshelf/AddShelves", r -> {
            User u = r.user();
            Rec rec = rec(u, r.s("NovelId"));
            rec.shelf = !rec.shelf;
            rec.time = now();
            dropIfEmpty(u, rec);
            return rec.shelf ? o("code", 1, "msg", "已加入书架") : o("code", 2, "msg", "已移出书架");
        });
        on("Bookshelf/ShelvesDel", r -> {
            User u = r.user();
            boolean history = "1".equals(r.s("RecordType"));
            List<String> ids = ids(r.s("ListId"));
            for (Rec rec : new ArrayList<>(u.recs.values())) {
                if (!ids.contains(String.valueOf(rec.id))) continue;
                if (history) rec.history = false; else rec.shelf = false;
                dropIfEmpty(u, rec);
            }
            return "删除成功";
        });
        on("Bookshelf/UpdateShelf", r -> {
            User u = r.user();
            Rec rec = u.recs.values().stream().filter(x -> x.id == r.i("RecordId")).findFirst().orElseThrow(() -> new Fail(1, "记录不存在"));
            rec.time = now();
            return "ok";
        });
        on("Bookshelf/ShelvesListNovelUpdate", r -> {
            Rec rec = r.user().recs.get(r.s("novelid", "NovelId"));
            if (rec != null) rec.seen = chapters(book(rec.novelId)).size();
            return "ok";
        });
        on("Bookshelf/ReadHistoryList", r -> {
            User u = r.user();
            return r.page(recs(u, x -> x.history)).stream().map(x -> record(u, x, r)).collect(Collectors.toList());
        });
        on("Bookshelf/GetSignGrade", r -> {
            User u = r.user();
            boolean signed = u.signDate.equals(today()), running = signed || u.signDate.equals(LocalDate.now().minusDays(1).toString());
            JsonArray prizes = new JsonArray();
            JsonArray next = signed ? u.signPrizes : account.getAsJsonArray("signRewards").get(running ? u.signDays % 7 : 0).getAsJsonArray();
            for (JsonObject p : list(next))
                prizes.add(o("PrizeType", num(p, "PrizeType"), "PrizeNumber", num(p, "PrizeNumber"), "Gradle", 0,
                        "PrizeMsg", num(p, "PrizeNumber") + PRIZE[num(p, "PrizeType")]));
            return o("IsSign", signed ? 1 : 0, "Signdays", running ? u.signDays : 0, "SignDaysCount", u.signCount, "LotteryPrize", prizes);
        });
        on("Bookshelf/SignPrize", r -> {
            User u = r.user();
            if (u.signDate.equals(today())) throw new Fail(1, "今天已经签到过了");
            u.signDays = (u.signDate.equals(LocalDate.now().minusDays(1).toString()) ? u.signDays % 7 : 0) + 1;
            u.signDate = today();
            u.signCount++;
            u.signPrizes = account.getAsJsonArray("signRewards").get(u.signDays - 1).getAsJsonArray();
            return list(u.signPrizes).stream().map(p -> credit(u, num(p, "PrizeType"), num(p, "PrizeNumber"))).collect(Collectors.toList());
        });
    }

    // ---------------------------------------------------------------- Reading

    void reading() {
        on("Reading/LoadChapter", r -> {
            User u = r.userOrNull();
            JsonObject b = book(r.s("novelId", "NovelId"));
            int n = chapterNo(b, r, "sectionNo", "SectionNum");
            if (!readable(u, b, n)) throw new Fail(1, "本章需解锁后阅读");
            JsonObject c = chapters(b).get(n - 1);
            return o("NovelId", str(b, "NovelId"), "NovelName", str(b, "NovelName"), "TitleName", str(c, "TitleName"),
                    "TitleContent", str(c, "Text"), "TitleCount", str(c, "Text").length(), "ImgUrl", r.img("book" + str(b, "NovelId")),
                    "Content", 0, "signCoin", 0);
        });
        on("Reading/ReadRecord", r -> {
            User u = r.userOrNull();
            if (u == null) return "ok";
            JsonObject b = book(r.s("NovelId"));
            Rec rec = rec(u, str(b, "NovelId"));
            rec.section = chapterNo(b, r, "SectionNum", "SectionNo");
            rec.history = true;
            rec.time = now();
            progress(u, "read");
            return "ok";
        });
        on("Reading/UpdateStartEndReadTime", r -> {
            User u = r.user();
            if (r.i("Type") == 1) u.readStart = now();
            else if (u.readStart > 0) {
                int minutes = (int) ((now() - u.readStart + 30000) / 60000);
                u.readMinutes += minutes;
                u.dayMinutes += minutes;
                u.readStart = 0;
            }
            return "ok";
        });
        on("Reading/GetTypeface", r -> list(account.get("typefaces")).stream().map(t -> {
            JsonObject c = t.deepCopy();
            c.remove("File");
            byte[] f = str(t, "Id").isEmpty() ? null : font(str(t, "Id"));
            if (f != null) { c.addProperty("languageUrl", r.base + "font/" + str(t, "Id") + ".ttf"); c.addProperty("Size", String.format(Locale.US, "%.1fM", f.length / 1048576.0)); }
            return c;
        }).filter(c -> c.get("Id").isJsonNull() || c.has("languageUrl")).collect(Collectors.toList()));
    }

    // ---------------------------------------------------------------- Discovery, Lottery

    JsonObject activity(int type) {
        return find(discovery.get("activities"), "type", String.valueOf(type), "活动不存在");
    }

    JsonObject recommended(User u) {
        return popular().stream().filter(b -> u == null || !u.recs.containsKey(str(b, "NovelId"))).findFirst().orElse(popular().get(0));
    }

    JsonObject activityModel(JsonObject a, User u, Req r) {
        int type = num(a, "type");
        int[] st = u == null ? null : u.acts.get(type);
        int status = st == null ? 2 : st[0];
        JsonObject promo = a.getAsJsonObject("promotion"), book = recommended(u);
        return o("id", type, "type", type, "title", str(a, "title"), "remark", str(a, "remark"), "bannerUrl", r.img("activity" + type),
                "button", "", "isBanner", flag(a, "isBanner"), "isNovel", flag(a, "isNovel"), "novelId", flag(a, "isNovel") ? num(a, "novelId") : type == 3 ? num(book, "NovelId") : 0,
                "effectiveTime", String.valueOf(started / 1000), "expiredTime", String.valueOf(started / 1000 + num(a, "days") * 86400L),
                "activeValues", num(a, "activeValues"), "totalProgress", num(a, "totalProgress"), "progress", st == null ? 0 : st[1],
                "showProgress", status != 2, "userStatus", status, "prizeList", list(a.get("prizeList")).stream().map(p -> o("prizeType",
                        num(p, "prizeType"), "prizeNumber", num(p, "prizeNumber"), "prizeMsg", num(p, "prizeNumber") + PRIZE[num(p, "prizeType")]))
                        .collect(Collectors.toList()),
                "promotionInfo", promo == null ? null : o("title", str(promo, "title"), "description", str(promo, "description"),
                        "link", r.base + "share/invite/" + (u == null ? "0" : u.id)));
    }

    void discover() {
        on("Discovery/GetDiscoveryList", r -> {
            User u = r.userOrNull();
            return o("activityList", list(discovery.get("activities")).stream().map(a -> activityModel(a, u, r)).collect(Collectors.toList()),
                    "active", u == null ? 0 : u.active, "activeTotal", u == null ? 0 : u.activeTotal);
        });
        on("Discovery/ActivityCanReceivePrize", r -> {
            User u = r.userOrNull();
            return o("count", u == null ? 0 : u.acts.values().stream().filter(st -> st[0] == 1).count());
        });
        on("Discovery/RecommendBook", r -> {
            JsonObject b = recommended(r.userOrNull());
            return o("novelId", num(b, "NovelId"), "novelName", str(b, "NovelName"));
        });
        on("Discovery/ReceiverActivity", r -> {
            User u = r.user();
            JsonObject a = activity(r.i("activityId", "Id", "type"));
            int[] st = u.acts.get(num(a, "type"));
            if (st != null && st[0] != 2) throw new Fail(1, "已经报名了");
            if (u.active < num(a, "activeValues")) throw new Fail(1, "活跃度不足");
            u.active -= num(a, "activeValues");
            u.acts.put(num(a, "type"), new int[]{0, 0});
            return activityModel(a, u, r);
        });
        on("Discovery/ReceiveAwards", r -> {
            User u = r.user();
            JsonObject a = activity(r.i("frameId", "Id", "type"));
            int[] st = u.acts.get(num(a, "type"));
            if (st == null || st[0] != 1) throw new Fail(1, "活动还没有完成");
            st[0] = 2;
            st[1] = 0;
            return o("prizeList", list(a.get("prizeList")).stream().map(p -> credit(u, num(p, "prizeType"), num(p, "prizeNumber")))
                    .collect(Collectors.toList()));
        });
        on("Discovery/GetActiveContent", r -> list(discovery.get("content")).stream().map(c -> {
            JsonObject m = c.deepCopy();
            m.addProperty("imgUrl", r.img("active" + str(c, "id")));
            return m;
        }).collect(Collectors.toList()));
        JsonObject lottery = discovery.getAsJsonObject("lottery");
        on("Lottery/GetLotteryList", r -> {
            User u = r.user();
            return o("lotteryPrizesList", list(lottery.get("prizes")).stream().map(p -> o("grade", num(p, "grade"), "prizesList",
                    Collections.singletonList(o("prizeType", str(p, "prizeType"), "prizeNumber", num(p, "prizeNumber"),
                            "prizeMsg", num(p, "prizeNumber") + PRIZE[num(p, "prizeType")])))).collect(Collectors.toList()),
                    "nextLotterySeconds", wait(u, lottery));
        });
        on("Lottery/Lottery", r -> {
            User u = r.user();
            long left = wait(u, lottery);
            if (left > 0) throw new Fail(1, "下次抽奖还要等" + (left + 59) / 60 + "分钟");
            List<JsonObject> prizes = list(lottery.get("prizes"));
            int roll = random.nextInt(prizes.stream().mapToInt(p -> num(p, "weight")).sum());
            JsonObject won = prizes.get(0);
            for (JsonObject p : prizes) if ((roll -= num(p, "weight")) < 0) { won = p; break; }
            u.lastLottery = now();
            return o("grade", num(won, "grade"), "prizeList", Collections.singletonList(credit(u, num(won, "prizeType"), num(won, "prizeNumber"))),
                    "nextLotterySeconds", wait(u, lottery));
        });
    }

    static long wait(User u, JsonObject lottery) {
        return Math.max(0, (u.lastLottery + num(lottery, "waitSeconds") * 1000L - now() + 999) / 1000);
    }

    // ---------------------------------------------------------------- News (MsgApi's own paths)

    List<JsonObject> messages(String kind, User u, Req r, int before) {
        return list(account.getAsJsonObject("messages").get(kind)).stream().sorted(Comparator.comparingInt(m -> -num(m, "Id")))
                .filter(m -> before <= 0 || num(m, "Id") < before).limit(10).map(m -> {
                    JsonObject c = m.deepCopy();
                    c.addProperty("Status", u != null && u.readMsgs.contains(kind + num(m, "Id")) ? 1 : 0);
                    if (!str(m, "URL").isEmpty() && !str(m, "URL").startsWith("http")) c.addProperty("URL", r.base + str(m, "URL"));
                    return c;
                }).collect(Collectors.toList());
    }

    void news() {
        on("News/GetHomeAnnouncement", r -> messages("notices", r.userOrNull(), r, 0).stream()
                .filter(m -> r.s("PageType").isEmpty() || str(m, "PageType").equals(r.s("PageType"))).collect(Collectors.toList()));
        on("News/ShowPageNews", r -> messages("business", r.user(), r, r.i("MsgId")));
        on("News/SystemNews", r -> messages("system", r.user(), r, r.i("MsgId")));
        on("News/ReadNews", r -> read(r, "business"));
        on("News/ReadNotices", r -> read(r, "system"));
    }

    /** Marks one message read, or with MsgId 0 every message of the kind. */
    String read(Req r, String kind) {
        for (JsonObject m : list(account.getAsJsonObject("messages").get(kind)))
            if (r.i("MsgId") == 0 || r.i("MsgId") == num(m, "Id")) r.user().readMsgs.add(kind + num(m, "Id"));
        return "ok";
    }

    // ---------------------------------------------------------------- files the server makes

    /** The book package a download link names: the book's chapters this user can read, as text. */
    byte[] bookPackage(String[] key) {
        User u = users.get(key[0]);
        JsonObject b = book(key[1]);
        StringBuilder s = new StringBuilder(str(b, "NovelName")).append("\n").append(str(b, "Author")).append("\n\n");
        for (int n = 1; n <= chapters(b).size(); n++) {
            JsonObject c = chapters(b).get(n - 1);
            s.append(str(c, "TitleName")).append("\n").append(readable(u, b, n) ? str(c, "Text") : "（本章未解锁）").append("\n\n");
        }
        return s.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** A typeface's file: the font file its data entry names, when this machine has it. */
    byte[] font(String id) {
        for (JsonObject t : list(account.get("typefaces")))
            try {
                if (str(t, "Id").equals(id) && !str(t, "File").isEmpty()) return Files.readAllBytes(Paths.get(str(t, "File")));
            } catch (IOException e) { return null; }
        return null;
    }

    /** The pages that share links open: a book, a book list, a gift or invitation, a notice. */
    byte[] page(String kind, String id) {
        String title, text;
        switch (kind) {
            case "book": JsonObject b = books.get(id); if (b == null) return null; title = str(b, "NovelName"); text = str(b, "Description"); break;
            case "list": JsonObject l = listById(id); title = str(l, "Title"); text = str(l, "Content"); break;
            case "notice": JsonObject m = list(account.getAsJsonObject("messages").get("system")).stream().filter(x -> str(x, "Id").equals(id))
                    .findFirst().orElse(null); if (m == null) return null; title = str(m, "Title"); text = str(m, "Description"); break;
            default: title = "多米阅读"; text = str(store.getAsJsonObject("gift"), "Rules") + "<p>邀请码：" + id + "</p>";
        }
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>" + title + "</h2>"
                + text + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** A plain image of one colour (covers, banners, icons). */
    static byte[] png(int rgb, int w, int h) throws IOException {
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, p = 0; y < h; y++) {
            raw[p++] = 0;
            for (int x = 0; x < w; x++) { raw[p++] = (byte) (rgb >> 16); raw[p++] = (byte) (rgb >> 8); raw[p++] = (byte) rgb; }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(), z = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { d.write(raw); }
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
