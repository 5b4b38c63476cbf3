// Stand-in for the app's server (the real one is not reachable here), written from the app's calls:
// the in-memory data (users, books, categories, records, assets and their records, uploaded files)
// and every /api/ endpoint but the two tools. Rows are maps keyed by the field names the app reads.
package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {
    /** Answered as return_code FAIL with this message. */
    static final class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    static final class User {
        String uid, mobile = "", password = "", nicename, avatarurl = "", openid = "", wxNickname = "", registerDate, autCode;
        long sex;
        final List<Map<String, Object>> books = new ArrayList<>(), categories = new ArrayList<>(),
                records = new ArrayList<>(), assets = new ArrayList<>(), assetRecords = new ArrayList<>();
    }

    /** Served at FILE_HOST + key (a host in stubs/hosts). */
    static final String FILE_HOST = "https://files.ledger.example/";
    /** Template categories (the stand-in's own data): "name:icon" expenses | incomes; icons are category_*. */
    private static final Map<String, String> TEMPLATES = new HashMap<>();
    static {
        TEMPLATES.put("mr", "餐饮:bowl_spoon 购物:shopping_cart 交通:bus 日用:toilet_paper 零食:snack 娱乐:game 住房:house"
                + " 通讯:call_charges 医疗:medical 学习:study 其他:other_expenses|工资:money_bag 兼职:sideline 理财:stock"
                + " 红包:hongbao 其他:other_income");
        TEMPLATES.put("bb", "奶粉:baby_bottle 尿布:diaper 衣服:romper 玩具:toy_bear 童车:baby_carriage 医疗:medical"
                + " 教育:school 其他:other_expenses|红包:hongbao 其他:other_income");
        TEMPLATES.put("zx", "水电:electricity_water 油漆:paint 门:door 窗:window 吊顶:ceiling 地板:floor 防水:water_proof"
                + " 家具:furniture 卫浴:toilet 衣柜:wardrobe 人工:pay 其他:other_expenses|其他:other_income");
        TEMPLATES.put("tysy", "进货:shopping_cart 房租:house 工资:pay 水电:electricity_water 运费:truck 其他:other_expenses"
                + "|营业收入:shop 其他:other_income");
        TEMPLATES.put("cysy", "食材:vegetable 酒水:alcohol 房租:house 工资:pay 燃气:gas 其他:other_expenses"
                + "|堂食:knife_fork 外卖:bowl_spoon 其他:other_income");
        TEMPLATES.put("yysj", "加油:refuel 充电:charge 加气:cng 保养:maintenance 洗车:car_wash 停车:parking"
                + " 车险:car_insurance 其他:other_expenses|营运收入:taxi 奖励:hongbao 其他:other_income");
    }

    private final Path smsFile;
    private final SecureRandom random = new SecureRandom();
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();      // mobile -> code
    private final Map<String, String[]> uploadTokens = new HashMap<>(); // token -> {uid, key}
    private final Map<String, byte[]> files = new HashMap<>();         // key -> bytes
    private long lastId;  // one counter for every id: unique per user and ascending

    Store(Path smsFile) {
        this.smsFile = smsFile;
    }

    /** Answers one endpoint (path after /api/); null for an unknown one. */
    synchronized Map<String, Object> call(String route, Map<String, Object> req) throws IOException {
        switch (route) {
            case "user/getVerCode.php": {
                String mobile = mobile(req), code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(mobile, code);
                System.out.println("[短信] " + mobile + " 验证码 " + code);
                Files.write(smsFile, (mobile + " " + code + "\n").getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                return map();
            }
            case "user/loginMobile.php": {
                String mobile = mobile(req);
                checkCode(mobile, req);
                User u = find("mobile", mobile);
                return login(u != null ? u : register(mobile, ""));
            }
            case "user/loginPwd.php": {
                User u = find("mobile", str(req, "mobile", ""));
                if (u == null || u.password.isEmpty() || !u.password.equals(str(req, "password", ""))) throw new Fail("手机号或密码错误");
                return login(u);
            }
            case "user/loginWX.php": {
                String openid = required(req, "code"); // the stand-in's WeChat: the code names the WeChat user
                User u = find("openid", openid);
                return login(u != null ? u : register("", openid));
            }
            case "user/checkMobile.php":
                return map("mobileIsReg", find("mobile", str(req, "mobile", "")) != null);
            default:
        }
        Object token = req.get("token");
        if (token == null) throw new Fail("请先登录");
        User u = tokens.get(token.toString());
        if (u == null) throw new Fail("登录已失效，请重新登录");
        switch (route) {
            case "user/aut.php":
                if (u.mobile.isEmpty() || !u.mobile.equals(str(req, "mobile", ""))) throw new Fail("手机号与当前账号不符");
                checkCode(u.mobile, req);
                u.autCode = randomString(24);
                return map("aut_code", u.autCode);
            case "user/bindMobile.php": {
                String mobile = mobile(req);
                User other = find("mobile", mobile);
                if (other != null && other != u) throw new Fail("此号码已绑定其他账号");
                if (!u.mobile.isEmpty() && (u.autCode == null || !u.autCode.equals(str(req, "autCode", "")))) throw new Fail("身份验证已失效，请重新验证");
                checkCode(mobile, req);
                u.mobile = mobile;
                u.autCode = null;
                return map("mobile", mobile);
            }
            case "user/setPassword.php":
                if (!u.password.isEmpty() && !u.password.equals(str(req, "oldPwd", ""))) throw new Fail("原密码错误");
                u.password = required(req, "newPwd");
                return map();
            case "user/userClose.php":
                users.remove(u);
                tokens.values().removeIf(x -> x == u);
                files.keySet().removeIf(k -> k.startsWith("avatar/" + u.uid + "/"));
                return map();
            case "user/modifyInfo.php": {
                Map<String, Object> res = map();
                if (req.containsKey("nicename")) res.put("nicename", u.nicename = str(req, "nicename", ""));
                if (req.containsKey("sex")) {
                    long sex = num(req, "sex");
                    if (sex < 0 || sex > 2) throw new Fail("性别错误");
                    res.put("sex", u.sex = sex);
                }
                if (req.containsKey("avatarUrl")) {
                    String key = str(req, "avatarUrl", "");
                    if (!files.containsKey(key)) throw new Fail("头像文件不存在");
                    res.put("avatarUrl", u.avatarurl = FILE_HOST + key);
                }
                return res;
            }
            case "user/getUploadToken.php": {
                String key = str(req, "type", "avatar") + "/" + u.uid + "/" + randomString(16) + ".jpg", upToken = randomString(32);
                uploadTokens.put(upToken, new String[] {u.uid, key});
                return map("uploadToken", upToken, "resourceKey", key);
            }
            case "user/bindWx.php": {
                // As at login, the code passed here is taken as the openid itself. In WeChat's own
                // login, the code the app receives is a short-lived, one-time value that a server
                // must exchange for the openid through WeChat's API.
                String openid = required(req, "code");
                User other = find("openid", openid);
                if (other != null && other != u) throw new Fail("该微信已绑定其他账号");
                u.openid = openid;
                return map("wx_nickname", u.wxNickname = wxNickname(openid));
            }

            case "account_book/get.php":
                return map("account_book", copies(u.books));
            case "account_book/create.php": {
                Map<String, Object> b = newBook(u, required(req, "account_book_name"), str(req, "account_book_tmpl", ""));
                b.put("book_budget", req.containsKey("account_book_budget") ? num(req, "account_book_budget") : 0L);
                return map("account_book", copies(List.of(b)));
            }
            case "account_book/modify.php": {
                Map<String, Object> b = live(u.books, "book_id", num(req, "account_book_id"), "账本不存在");
                if (req.containsKey("account_book_name")) b.put("book_name", required(req, "account_book_name"));
                if (req.containsKey("account_book_budget")) b.put("book_budget", num(req, "account_book_budget"));
                return map("account_book_update_time", touch(b));
            }
            case "account_book/delete.php": {
                Map<String, Object> b = live(u.books, "book_id", num(req, "account_book_id"), "账本不存在");
                delete(b);
                for (Map<String, Object> c : u.categories) if (c.get("book_id").equals(b.get("book_id"))) delete(c);
                for (Map<String, Object> r : u.records) if (r.get("book_id").equals(b.get("book_id"))) delete(r);
                return map();
            }
            case "account_book/modifyOrder.php":
                return order(u.books, "book_id", "book_order", req.get("account_book_order"));

            case "category/get.php":
                return map("category", copies(u.categories));
            case "category/create.php": {
                Map<String, Object> b = live(u.books, "book_id", num(req, "book_id"), "账本不存在");
                long type = num(req, "category_type");
                if (type != 0 && type != 1) throw new Fail("分类类型错误");
                Map<String, Object> c = newCategory(u, (Long) b.get("book_id"), required(req, "category_name"),
                        str(req, "category_icon", ""), type, "custom");
                return map("category", copies(List.of(c)));
            }
            case "category/modify.php": {
                Map<String, Object> c = live(u.categories, "category_id", num(req, "category_id"), "分类不存在");
                if (req.containsKey("category_name")) c.put("category_name", required(req, "category_name"));
                if (req.containsKey("category_icon")) c.put("category_icon", str(req, "category_icon", ""));
                touch(c);
                return map();
            }
            case "category/delete.php": {
                Map<String, Object> c = live(u.categories, "category_id", num(req, "category_id"), "分类不存在");
                delete(c);
                for (Map<String, Object> r : u.records) if (r.get("category_id").equals(c.get("category_id"))) delete(r);
                return map();
            }
            case "category/modifyOrder.php":
                return order(u.categories, "category_id", "category_order", req.get("category_order"));

            case "record/create.php": {
                String clientId = required(req, "client_id");
                Map<String, Object> r = row(u.records, "client_id", clientId);
                if (r == null) { // create is idempotent on (user, client_id): a re-sent record keeps its server_id
                    if (row(u.books, "book_id", num(req, "book_id")) == null) throw new Fail("账本不存在");
                    r = map("client_id", clientId, "server_id", String.valueOf(++lastId), "book_id", num(req, "book_id"));
                    putRecord(u, r, req);
                    u.records.add(r);
                }
                return map("detail", map("client_id", clientId, "server_id", r.get("server_id")));
            }
            case "record/modify.php": {
                Map<String, Object> r = row(u.records, "server_id", required(req, "server_id"));
                if (r == null) throw new Fail("记录不存在");
                putRecord(u, r, req);
                return map("detail", map("client_id", str(req, "client_id", ""), "server_id", r.get("server_id")));
            }
            case "record/get.php": // every row, whatever sync_time says: the client's upserts are idempotent
                return page(u.records, "detail", req);

            case "assets/get.php":
                return page(u.assets, "assets", req);
            case "assets/create.php": {
                Map<String, Object> a = map("assets_id", ++lastId, "assets_type", num(req, "assets_type"),
                        "assets_icon", str(req, "assets_icon", ""), "assets_name", required(req, "assets_name"),
                        "assets_amount", num(req, "assets_amount"), "assets_memo", str(req, "assets_memo", ""));
                u.assets.add(a);
                assetRecord(u, a);
                return map("assets_id", a.get("assets_id"));
            }
            case "assets/modify.php": {
                Map<String, Object> a = live(u.assets, "assets_id", num(req, "assets_id"), "账户不存在");
                if (req.containsKey("assets_name")) a.put("assets_name", required(req, "assets_name"));
                if (req.containsKey("assets_memo")) a.put("assets_memo", str(req, "assets_memo", ""));
                if (req.containsKey("assets_amount") && !a.get("assets_amount").equals(num(req, "assets_amount"))) {
                    a.put("assets_amount", num(req, "assets_amount"));
                    assetRecord(u, a);
                }
                return map("assets_id", a.get("assets_id"), "assets_amount", a.get("assets_amount"));
            }
            case "assets/delete.php": {
                Map<String, Object> a = live(u.assets, "assets_id", num(req, "assets_id"), "账户不存在");
                u.assets.remove(a);
                u.assetRecords.removeIf(r -> r.get("assets_id").equals(a.get("assets_id")));
                return map("assets_id", a.get("assets_id"));
            }
            case "assets/getRecord.php": { // one page, ascending IDs after start_id
                Map<String, Object> a = live(u.assets, "assets_id", num(req, "assets_id"), "账户不存在");
                long startId = req.containsKey("start_id") ? num(req, "start_id") : 0;
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> r : u.assetRecords)
                    if (r.get("assets_id").equals(a.get("assets_id")) && (Long) r.get("ID") > startId) list.add(new LinkedHashMap<>(r));
                return map("record", list, "finish", true);
            }
            default:
                return null;
        }
    }

    /** Stores an upload made with a token from getUploadToken.php; returns an error or null. */
    synchronized String upload(String upToken, String key, byte[] bytes) {
        String[] scope = upToken == null ? null : uploadTokens.get(upToken);
        if (scope == null || find("uid", scope[0]) == null) return "invalid upload token";
        if (!scope[1].equals(key)) return "key doesn't match with scope";
        files.put(key, bytes);
        return null;
    }

    synchronized byte[] file(String key) {
        return files.get(key);
    }

    // ---- users

    private User register(String mobile, String openid) {
        User u = new User();
        do u.uid = randomString(10); while (find("uid", u.uid) != null);
        u.mobile = mobile;
        u.openid = openid;
        u.wxNickname = openid.isEmpty() ? "" : wxNickname(openid);
        u.nicename = openid.isEmpty() ? "用户" + mobile.substring(mobile.length() - 4) : u.wxNickname;
        u.registerDate = now();
        users.add(u);
        newBook(u, "默认账本", "mr");
        return u;
    }

    private Map<String, Object> login(User u) {
        String token = randomString(32);
        tokens.put(token, u);
        return map("token", token, "uid", u.uid, "mobile", u.mobile, "nicename", u.nicename, "avatarurl", u.avatarurl,
                "sex", u.sex, "wx_nickname", u.wxNickname, "registerDate", u.registerDate, "has_password", !u.password.isEmpty());
    }

    private User find(String field, String value) {
        for (User u : users) {
            String v = field.equals("mobile") ? u.mobile : field.equals("openid") ? u.openid : u.uid;
            if (!value.isEmpty() && v.equals(value)) return u;
        }
        return null;
    }

    private static String wxNickname(String openid) {
        return "微信用户" + openid.substring(Math.max(0, openid.length() - 4));
    }

    private String mobile(Map<String, Object> req) {
        String mobile = str(req, "mobile", "");
        if (!mobile.matches("1\\d{10}")) throw new Fail("手机号格式错误");
        return mobile;
    }

    private void checkCode(String mobile, Map<String, Object> req) {
        String code = smsCodes.get(mobile);
        if (code == null || !code.equals(str(req, "verCode", ""))) throw new Fail("验证码错误");
        smsCodes.remove(mobile);
    }

    // ---- books, categories, records, assets

    private Map<String, Object> newBook(User u, String name, String tmpl) {
        String template = TEMPLATES.get(tmpl);
        if (template == null) throw new Fail("账本模板不存在");
        long order = 0;
        for (Map<String, Object> b : u.books) if (b.get("is_delete").equals(0L)) order = Math.max(order, (Long) b.get("book_order"));
        String now = now();
        Map<String, Object> b = map("book_id", ++lastId, "book_name", name, "book_order", order + 1, "book_tmpl", tmpl,
                "book_budget", 0L, "create_time", now, "update_time", now, "is_delete", 0L);
        u.books.add(b);
        String[] types = template.split("\\|");
        for (int type = 0; type < 2; type++)
            for (String c : types[type].split(" "))
                newCategory(u, (Long) b.get("book_id"), c.split(":")[0], "category_" + c.split(":")[1], type, tmpl);
        return b;
    }

    private Map<String, Object> newCategory(User u, long bookId, String name, String icon, long type, String code) {
        long order = 0;
        for (Map<String, Object> c : u.categories)
            if (c.get("book_id").equals(bookId) && c.get("category_type").equals(type) && c.get("is_delete").equals(0L))
                order = Math.max(order, (Long) c.get("category_order"));
        String now = now();
        long id = ++lastId;
        Map<String, Object> c = map("category_id", id, "category_name", name, "category_code", code + "_" + id,
                "category_icon", icon, "category_type", type, "category_order", order + 1, "book_id", bookId,
                "create_time", now, "update_time", now, "is_delete", 0L);
        u.categories.add(c);
        return c;
    }

    private void putRecord(User u, Map<String, Object> r, Map<String, Object> req) {
        if (row(u.categories, "category_id", num(req, "category_id")) == null) throw new Fail("分类不存在");
        r.put("category_id", num(req, "category_id"));
        r.put("category_type", num(req, "category_type"));
        r.put("amount", num(req, "amount"));
        r.put("record_time", required(req, "record_time"));
        r.put("memo", str(req, "memo", ""));
        r.put("is_delete", req.containsKey("is_delete") ? num(req, "is_delete") : 0L);
        touch(r);
    }

    private void assetRecord(User u, Map<String, Object> a) {
        u.assetRecords.add(map("ID", ++lastId, "assets_id", a.get("assets_id"), "change_time", now(), "after_amount", a.get("assets_amount")));
    }

    /** {"<id>": position, ...} from a modifyOrder call. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> order(List<Map<String, Object>> rows, String idField, String orderField, Object order) {
        if (!(order instanceof Map)) throw new Fail("参数错误");
        for (Map.Entry<String, Object> e : ((Map<String, Object>) order).entrySet()) {
            Map<String, Object> r = row(rows, idField, Long.parseLong(e.getKey()));
            if (r == null || !(e.getValue() instanceof Long)) throw new Fail("参数错误");
            r.put(orderField, e.getValue());
            touch(r);
        }
        return map();
    }

    private static Map<String, Object> page(List<Map<String, Object>> rows, String field, Map<String, Object> req) {
        int size = 500, from = (int) Math.max(0, ((req.containsKey("page") ? num(req, "page") : 1) - 1) * size);
        int to = Math.min(rows.size(), from + size);
        return map(field, copies(rows.subList(Math.min(from, to), to)), "finish", to >= rows.size());
    }

    private static Map<String, Object> row(List<Map<String, Object>> rows, String field, Object value) {
        for (Map<String, Object> r : rows) if (r.get(field).equals(value)) return r;
        return null;
    }

    /** A row that is not deleted, or FAIL with the message. */
    private static Map<String, Object> live(List<Map<String, Object>> rows, String field, long id, String message) {
        Map<String, Object> r = row(rows, field, id);
        if (r == null || Long.valueOf(1).equals(r.get("is_delete"))) throw new Fail(message);
        return r;
    }

    private static void delete(Map<String, Object> r) {
        r.put("is_delete", 1L);
        touch(r);
    }

    private static String touch(Map<String, Object> r) {
        String now = now();
        r.put("update_time", now);
        return now;
    }

    // ---- helpers

    private static List<Object> copies(List<Map<String, Object>> rows) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> r : rows) list.add(new LinkedHashMap<>(r));
        return list;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String str(Map<String, Object> req, String key, String def) {
        Object v = req.get(key);
        return v == null || v == Json.NULL ? def : v.toString();
    }

    private static String required(Map<String, Object> req, String key) {
        String v = str(req, key, "");
        if (v.isEmpty()) throw new Fail("缺少参数 " + key);
        return v;
    }

    private static long num(Map<String, Object> req, String key) {
        try {
            return Long.parseLong(str(req, key, ""));
        } catch (NumberFormatException e) {
            throw new Fail("参数错误 " + key);
        }
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private String randomString(int length) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < length; i++) b.append("abcdefghijklmnopqrstuvwxyz0123456789".charAt(random.nextInt(36)));
        return b.toString();
    }
}
