// 替身：本应用后端服务器（真实服务器无法获得）的一个小型可运行替代品。
// 内存保存全部状态，初始内容来自 seed.json；只用 JDK 的 HttpServer 和 fastjson。
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class BackendServer {

    /** 用户 */
    public static class User {
        public int id;
        public String phone;
        public String password;
        public String nickname;
        public String image = "";        // 头像地址
        public BigDecimal balance = money("0");
        public String member_time;       // 会员到期时间，null 表示从未开通
        public String isstaff = "0";     // "1" 为已认证的保洁员
        public int staff_community;      // 保洁员负责的小区 id
        public String pid = "";          // 邀请人的用户 id
        public String qrcode = "";       // 申请二维码时上传的图片地址
        public String token;             // 最近一次登录的令牌
        public BigDecimal earnings = money("0"); // 给邀请人带来的收益
    }

    /** 地址 */
    public static class Address {
        public int id;
        public int uid;
        public String addressinfo;
        public boolean isDefault;
    }

    /** 用户加入的小区 */
    public static class Link {
        public int id;
        public int uid;
        public int community_id;
        public boolean isDefault;
    }

    /** 上门回收订单 */
    public static class Order {
        public int id;
        public int uid;
        public String address;       // 所在地区
        public String addressinfo;   // 详细地址
        public int address_id;
        public String phone;
        public String time;          // 预约上门时间
        public int type;             // 二级类型 id
        public String type_name;
        public int community_id;
        public String release_time;
        public String account_time = "——";
        public BigDecimal weight = new BigDecimal("0");
        public BigDecimal price = money("0");
        public int cleaner_id;       // 验收的保洁员，0 为未验收
    }

    /** 收款账户（支付宝） */
    public static class Account {
        public int id;
        public int uid;
        public String name;
        public String alipay;
    }

    // ---- 状态（测试可直接读写）----
    public final JSONObject seed;
    public final List<User> users = new ArrayList<>();
    public final Map<String, String> smsCodes = new HashMap<>();   // 手机号 -> 最近一次发送的验证码
    public final Set<String> verifiedPhones = new HashSet<>();      // 通过 check_pwd 验证、可改密码的手机号
    public final List<Address> addresses = new ArrayList<>();
    public final List<Link> links = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Account> accounts = new ArrayList<>();
    public final List<JSONObject> feedbacks = new ArrayList<>();
    public final List<JSONObject> qrApplications = new ArrayList<>();
    public final List<JSONObject> payOrders = new ArrayList<>();    // 支付宝/微信订单，始终未支付
    public final List<JSONObject> withdrawals = new ArrayList<>();
    public final Map<String, byte[]> uploads = new HashMap<>();     // 文件名 -> 内容
    private final Map<String, Integer> pictures = new HashMap<>();  // 种子里的图片路径 -> 占位图颜色

    private final Map<String, Integer> seq = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;

    private static final String OK = "200";
    private static final String FAIL = "10003";

    public BackendServer(JSONObject seed) {
        this.seed = seed;
        // 占位图：分类头图绿色、分类条目橙色、资讯封面蓝色
        for (Object o : seed.getJSONArray("rubbish")) {
            pictures.put(((JSONObject) o).getString("image"), 0x66BB6A);
            for (Object j : ((JSONObject) o).getJSONArray("junk")) {
                pictures.put(((JSONObject) j).getString("image"), 0xFFA726);
            }
        }
        for (Object o : seed.getJSONArray("news")) {
            pictures.put(((JSONObject) o).getString("image"), 0x42A5F5);
        }
    }

    public static BackendServer start(int port) throws IOException {
        String path = System.getProperty("backend.seed", "stubs/server/seed.json");
        String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        BackendServer s = new BackendServer(JSON.parseObject(text, Feature.OrderedField));
        s.http = HttpServer.create(new InetSocketAddress(port), 0);
        s.http.createContext("/", s::exchange);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        BackendServer s = start(port);
        System.out.println("后端替身已启动: http://127.0.0.1:" + s.port() + "/");
        Thread.currentThread().join();
    }

    // ================= HTTP =================

    /** 一次请求：表单字段和上传的文件 */
    static class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        String base; // 本服务器地址，如 http://127.0.0.1:8765

        String get(String k) {
            String v = params.get(k);
            return v == null ? "" : v.trim();
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            String lower = path.toLowerCase(Locale.ROOT);
            if (lower.startsWith("/uploads/")) {
                byte[] b;
                synchronized (this) {
                    b = uploads.get(path.substring("/uploads/".length()));
                }
                if (b == null) {
                    send(ex, 404, "text/plain;charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, imageType(path), b);
                }
                return;
            }
            Integer colour = pictures.get(path.substring(1));
            if (colour != null) {
                send(ex, 200, "image/png", picture(colour));
                return;
            }
            Req r = parse(ex);
            Object answer;
            synchronized (this) {
                answer = route(lower, r);
            }
            if (answer == null) {
                send(ex, 404, "application/json;charset=utf-8",
                        fail("接口不存在", null).toJSONString().getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof String) {
                // 支付宝订单串是纯文本
                send(ex, 200, "text/plain;charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json;charset=utf-8", JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=utf-8",
                    fail("服务器错误", null).toJSONString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    /** 一张纯色的占位图（PNG） */
    private static byte[] picture(int rgb) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String imageType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        return "application/octet-stream";
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) {
            host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        }
        r.base = "http://" + host;
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, r.params);
        }
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            parseMultipart(body, boundary(type), r);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.params);
        }
        return r;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static String boundary(String contentType) {
        for (String part : contentType.split(";")) {
            String t = part.trim();
            if (t.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                String b = t.substring("boundary=".length());
                if (b.startsWith("\"") && b.endsWith("\"") && b.length() > 1) {
                    b = b.substring(1, b.length() - 1);
                }
                return b;
            }
        }
        return "";
    }

    // 解析 multipart/form-data：文本字段进 p，文件进 files
    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // 结束
            }
            start += 2; // CRLF
            int headEnd = indexOf(body, crlf2, start);
            if (headEnd < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + crlf2.length;
            int next = indexOf(body, delim, dataStart);
            if (next < 0) break;
            int dataEnd = next - 2; // 去掉分隔符前的 CRLF
            if (dataEnd < dataStart) dataEnd = dataStart;
            String name = headerParam(head, "name");
            String filename = headerParam(head, "filename");
            if (name != null) {
                byte[] data = new byte[dataEnd - dataStart];
                System.arraycopy(body, dataStart, data, 0, data.length);
                if (filename != null) {
                    r.files.put(name, data);
                    r.fileNames.put(name, filename);
                } else {
                    r.params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String head, String key) {
        for (String line : head.split("\r\n")) {
            if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition")) continue;
            for (String part : line.split(";")) {
                String t = part.trim();
                if (t.startsWith(key + "=")) {
                    String v = t.substring(key.length() + 1);
                    if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) {
                        v = v.substring(1, v.length() - 1);
                    }
                    return v;
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ================= 应答 =================

    private static JSONObject answer(String code, String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("recode", code);
        o.put("remsg", msg);
        if (data != null) {
            o.put("data", data);
        }
        return o;
    }

    private static JSONObject ok(String msg, Object data) {
        return answer(OK, msg, data);
    }

    private static JSONObject fail(String msg, Object data) {
        return answer(FAIL, msg, data);
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    // ================= 路由 =================

    private Object route(String path, Req r) {
        switch (path) {
            // 账号
            case "/index/xuser/sendsms": return sendsms(r);
            case "/index/xuser/register": return register(r);
            case "/index/xuser/login": return login(r);
            case "/index/xuser/check_pwd": return checkPwd(r);
            case "/index/xuser/edit_pwd": return editPwd(r);
            case "/index/xuser/logout": return ok("退出成功", null);
            case "/index/xuser/xieyi": return xieyi(r);
            // 首页内容
            case "/index/indexs/kaiguan": return ok("获取成功", obj("switch", seed.getIntValue("switch")));
            case "/index/indexs/introduce": return introduce(r);
            case "/index/indexs/news": return news(r);
            case "/index/indexs/classification": return classification(r);
            case "/index/indexs/rubbishall": return rubbishall(r);
            // 个人资料
            case "/index/personal/userinfo": return userinfo(r);
            case "/index/personal/edit_nickname": return editNickname(r);
            case "/index/personal/edit_header": return editHeader(r);
            case "/index/personal/edit_phone": return editPhone(r);
            // 地址
            case "/index/personal/show_address": return showAddress(r);
            case "/index/personal/add_address": return addAddress(r);
            case "/index/personal/edit_address": return editAddress(r);
            case "/index/personal/del_address": return delAddress(r);
            case "/index/personal/set_default": return setDefaultAddress(r);
            // 小区
            case "/index/personal/all_community": return allCommunity(r);
            case "/index/personal/show_community": return showCommunity(r);
            case "/index/personal/add_community": return addCommunity(r);
            case "/index/personal/del_community": return delCommunity(r);
            case "/index/personal/eidt_default": return setDefaultCommunity(r);
            case "/index/personal/certification": return certification(r);
            // 订单
            case "/index/release/release": return release(r);
            case "/index/release/account": return account(r);
            case "/index/release/isvip": return isvip(r);
            case "/index/personal/orderlist": return orderlist(r);
            case "/index/personal/myorder": return myorder(r);
            // 钱包
            case "/index/personal/cashwithdraw_index": return cashIndex(r);
            case "/index/personal/withdrawal": return withdrawal(r);
            case "/index/personal/addalipay": return addAlipay(r);
            case "/index/personal/alipaylist": return alipayList(r);
            case "/index/personal/recharge": return recharge(r);
            // 会员
            case "/index/personal/vip_show": return vipShow(r);
            case "/index/personal/openvip": return openVip(r);
            case "/index/personal/apply_ewm": return applyEwm(r);
            case "/index/personal/agent": return agent(r);
            case "/index/personal/announcement": return announcement(r);
            // 其他
            case "/index/personal/feedback": return feedback(r);
            case "/api/common/upload": return upload(r);
            default: return null;
        }
    }

    // ================= 工具 =================

    private int next(String kind) {
        int n = seq.getOrDefault(kind, 0) + 1;
        seq.put(kind, n);
        return n;
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static BigDecimal money(String s) {
        return new BigDecimal(s).setScale(2, RoundingMode.HALF_UP);
    }

    /** 解析正数金额/重量；不合法返回 null */
    private static BigDecimal positive(String s) {
        try {
            BigDecimal d = new BigDecimal(s.trim());
            return d.signum() > 0 ? d : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String now() {
        return format(new Date());
    }

    private static String format(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
    }

    private static Date parseTime(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    private static boolean isPhone(String s) {
        return s.matches("1\\d{10}");
    }

    /** 会员未到期 */
    public static boolean isMember(User u) {
        if (u.member_time == null) return false;
        Date d = parseTime(u.member_time);
        return d != null && d.after(new Date());
    }

    public User userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (User u : users) {
            if (token.equals(u.token)) return u;
        }
        return null;
    }

    public User userByPhone(String phone) {
        for (User u : users) {
            if (u.phone.equals(phone)) return u;
        }
        return null;
    }

    public User userById(String id) {
        for (User u : users) {
            if (String.valueOf(u.id).equals(id)) return u;
        }
        return null;
    }

    private User auth(Req r) {
        return userByToken(r.get("token"));
    }

    private JSONObject community(int id) {
        for (Object o : seed.getJSONArray("communities")) {
            JSONObject c = (JSONObject) o;
            if (c.getIntValue("id") == id) return c;
        }
        return null;
    }

    /** 二级垃圾类型（含单价） */
    private JSONObject secondType(int id) {
        for (Object o : seed.getJSONArray("rubbish")) {
            for (Object s : ((JSONObject) o).getJSONArray("second")) {
                if (((JSONObject) s).getIntValue("id") == id) return (JSONObject) s;
            }
        }
        return null;
    }

    private JSONObject plan(String id) {
        for (Object o : seed.getJSONArray("plans")) {
            JSONObject p = (JSONObject) o;
            if (p.getString("id").equals(id)) return p;
        }
        return null;
    }

    /** 相对路径变成本服务器的完整地址 */
    private static String full(Req r, String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) return path;
        return r.base + (path.startsWith("/") ? "" : "/") + path;
    }

    /** 保存上传的文件，返回可访问的地址 */
    private String store(Req r, String field) {
        byte[] data = r.files.get(field);
        if (data == null || data.length == 0) return null;
        String original = r.fileNames.get(field);
        String ext = "";
        int dot = original == null ? -1 : original.lastIndexOf('.');
        if (dot >= 0) {
            ext = original.substring(dot).toLowerCase(Locale.ROOT);
            if (!ext.matches("\\.[a-z0-9]{1,5}")) ext = "";
        }
        String name = randomHex(8) + ext;
        uploads.put(name, data);
        return r.base + "/uploads/" + name;
    }

    private static List<Object> page(List<?> all, Req r) {
        int page = Math.max(toInt(r.get("page")), 1);
        int row = toInt(r.get("row"));
        if (row <= 0) row = 20;
        List<Object> out = new ArrayList<>();
        for (int i = (page - 1) * row; i < all.size() && i < page * row; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    // ================= 账号 =================

    private Object sendsms(Req r) {
        String phone = r.get("phone");
        if (!isPhone(phone)) return fail("请输入正确的手机号", null);
        int len = 4 + random.nextInt(3);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < len; i++) code.append(random.nextInt(10));
        smsCodes.put(phone, code.toString());
        System.out.println("SMS " + phone + " code " + code);
        System.out.flush();
        return ok("验证码已发送", null);
    }

    private boolean codeMatches(String phone, String code) {
        return !code.isEmpty() && code.equals(smsCodes.get(phone));
    }

    private Object register(Req r) {
        String phone = r.get("phone");
        String password = r.get("password");
        String pid = r.get("pid");
        if (!isPhone(phone)) return fail("请输入正确的手机号", null);
        if (password.isEmpty()) return fail("请输入密码", null);
        if (!codeMatches(phone, r.get("code"))) return fail("验证码错误", null);
        if (userByPhone(phone) != null) return fail("该手机号已注册", null);
        if (!pid.isEmpty() && userById(pid) == null) return fail("邀请码不存在", null);
        smsCodes.remove(phone);
        User u = new User();
        u.id = 10000 + next("user");
        u.phone = phone;
        u.password = password;
        u.nickname = "用户" + phone.substring(7);
        u.pid = pid;
        users.add(u);
        return ok("注册成功", null);
    }

    private Object login(Req r) {
        String phone = r.get("phone");
        String type = r.get("type");
        User u = userByPhone(phone);
        if ("1".equals(type)) {
            if (u == null) return fail("该手机号未注册", obj());
            if (!u.password.equals(r.get("password"))) return fail("密码错误", obj());
        } else if ("3".equals(type)) {
            if (!codeMatches(phone, r.get("code"))) return fail("验证码错误", obj());
            if (u == null) return fail("该手机号未注册", obj());
            smsCodes.remove(phone);
        } else {
            return fail("登录方式错误", obj());
        }
        u.token = randomHex(16);
        return ok("登录成功", obj("token", u.token));
    }

    private Object checkPwd(Req r) {
        String phone = r.get("phone");
        if (!codeMatches(phone, r.get("code"))) return fail("验证码错误", "");
        if (userByPhone(phone) == null) return fail("该手机号未注册", "");
        smsCodes.remove(phone);
        verifiedPhones.add(phone);
        return ok("验证成功", phone);
    }

    private Object editPwd(Req r) {
        String phone = r.get("phone");
        String password = r.get("password");
        User u = userByPhone(phone);
        if (password.isEmpty()) return fail("请输入新密码", null);
        if (!password.equals(r.get("repassword"))) return fail("两次输入的密码不一致", null);
        if (u == null) return fail("该手机号未注册", null);
        if (!verifiedPhones.contains(phone)) return fail("请先验证手机号", null);
        verifiedPhones.remove(phone);
        u.password = password;
        return ok("密码修改成功", null);
    }

    private Object xieyi(Req r) {
        String status = r.get("status");
        String content;
        if ("2".equals(status)) {
            content = seed.getString("user_agreement");
        } else if ("3".equals(status)) {
            content = seed.getString("privacy_policy");
        } else {
            return fail("协议不存在", obj("content", ""));
        }
        return ok("获取成功", obj("content", content));
    }

    // ================= 首页内容 =================

    private Object introduce(Req r) {
        JSONArray data = new JSONArray();
        if (auth(r) == null) {
            data.add(obj("introduce", ""));
            return fail("请先登录", data);
        }
        data.add(obj("introduce", seed.getString("introduce")));
        return ok("获取成功", data);
    }

    private Object news(Req r) {
        if (auth(r) == null) return fail("请先登录", new JSONArray());
        JSONArray data = new JSONArray();
        for (Object o : seed.getJSONArray("news")) {
            JSONObject n = (JSONObject) o;
            data.add(obj("id", n.getIntValue("id"), "title", n.getString("title"),
                    "detail", n.getString("detail"), "image", n.getString("image")));
        }
        return ok("获取成功", data);
    }

    private Object classification(Req r) {
        if (auth(r) == null) return fail("请先登录", obj());
        int type = toInt(r.get("type"));
        for (Object o : seed.getJSONArray("rubbish")) {
            JSONObject c = (JSONObject) o;
            if (c.getIntValue("id") != type) continue;
            JSONArray junk = new JSONArray();
            for (Object j : c.getJSONArray("junk")) {
                JSONObject item = (JSONObject) j;
                JSONObject t = secondType(item.getIntValue("type"));
                junk.add(obj("name", item.getString("name"),
                        "description", item.getString("description"),
                        "image", full(r, item.getString("image")),
                        "price", t == null ? "" : money(t.getString("price")) + "元/kg"));
            }
            String image = full(r, c.getString("image"));
            return ok("获取成功", obj("name", c.getString("name"), "detail", c.getString("detail"),
                    "iamge", image, "image", image, "junk", junk));
        }
        return fail("分类不存在", obj());
    }

    private Object rubbishall(Req r) {
        if (auth(r) == null) return fail("请先登录", new JSONArray());
        JSONArray data = new JSONArray();
        for (Object o : seed.getJSONArray("rubbish")) {
            JSONObject c = (JSONObject) o;
            JSONArray second = new JSONArray();
            for (Object s : c.getJSONArray("second")) {
                JSONObject t = (JSONObject) s;
                second.add(obj("id", t.getIntValue("id"), "name", t.getString("name"),
                        "price", money(t.getString("price")).toPlainString()));
            }
            data.add(obj("id", c.getIntValue("id"), "name", c.getString("name"), "second", second));
        }
        return ok("获取成功", data);
    }

    // ================= 个人资料 =================

    private Object userinfo(Req r) {
        User u = auth(r);
        if (u == null) return fail("请先登录", obj());
        JSONObject d = obj("user_id", String.valueOf(u.id), "nickname", u.nickname, "image", u.image,
                "phone", u.phone, "balance", u.balance.toPlainString(), "isstaff", u.isstaff, "qrcode", u.qrcode);
        if (isMember(u)) {
            d.put("member_time", u.member_time);
        }
        return ok("获取成功", d);
    }

    private Object editNickname(Req r) {
        User u = auth(r);
        if (u == null) return fail("请先登录", null);
        String nickname = r.get("nickname");
        if (nickname.isEmpty()) return fail("请输入昵称", null);
        u.nickname = nickname;
        return ok("昵称修改成功", null);
    }

    private Object editHeader(Req r) {
        User u = auth(r);
        if (u == null) return fail("请先登录", null);
        String url = store(r, "images");
        if (url == null) return fail("请选择图片", null);
        u.image = url;
        return ok("头像修改成功", null);
    }

    private Object editPhone(Req r) {
        User u = auth(r);
        if (u == null) return fail("请先登录", null);
        String phone = r.get("phone");
        if (!isPhone(phone)) return fail("请输入正确的手机号", null);
        if (!phone.equals(r.get("rephone"))) return fail("两次输入的手机号不一致", null);
        if (phone.equals(u.phone)) return fail("新手机号与原手机号相同", null);
        if (userByPhone(phone) != null) return fail("该手机号已被注册", null);
        u.phone = phone;
        return ok("手机号修改成功", null);
    }

    // ================= 地址 =================

    private Address address(User u, int id) {
        for (Address a : addresses) {
            if (a.id == id && a.uid == u.id) return a;
        }
        return null;
    }

    private Object showAddress(Req r) {
        User u = auth(r);
        if (u == null) return fail("请先登录", new JSONArray());
        JSONArray data = new JSONArray();
        for (Address a : addresses) {
            if (a.uid != u.id) continue;
            data.add(obj("id", a.id, "nickname", u.nickname, "phone", u.phone,
                    "addressinfo", a.addressinfo, "default", a.isDefault ? "1" : "0"));
        }
        return ok("获取成功", data);
    }

    private Object addAddress(Req r) {
        User u = auth(r);
        if (u == null) return fail("请先登录", null);
        String info = r.get("addressinfo");
        if (info.isEmpty()) return fail("请输入地址", null);
        Address a = new Address();
        a.id = next("address");
        a.uid = u.id;
        a.addressinfo = info;
        a.isDefault = true;
        for (Address o : addresses) {
            if (o.uid == u.id) a.isDefault = false;
        }
        addresses.add(a);
        return ok("添加成功", null);
    }

    private Object editAddress(Req r) {
        User u = auth(r);
        if (u == null) return fail("请先登录", null);
        Address a = address(u, toInt(r.get("id")));
        if (a == null) return fail("地址不存在", null);
        String info = r.get("addressinfo");
        if (info.isEmpty()) return fail("请输入地址", null);
        a.addressinfo = info;
        return ok("修改成功", null);
    }

    private Object delAddress(Req r) {
        User u = auth(r);
        if (u == null) return fail("请先登录", null);
        Address a = address(u, toInt(r.get("id")));
        if (a == null) return fail("删除失败", null);
        addresses.remove(a);
        if (a.isDefault) {
            for (Address o : addresses) {
                if (o.uid == u.id) {
                    o.isDefault = true;
                    break;
                }
            }
        }
        return ok("删除成功", null);
    }

    private Object setDefaultAddress(Req r) {
        User u = auth(r);
        if (u == null) return fail("请先登录", null);
        Address a = address(u, toInt(r.get("id")));
        if (a == null) return fail("地址不存在", null);
        for (Address o : addresses) {
            if (o.uid == u.id) o.isDefault = o == a;
        }
        return ok("设置成功", null);
    }

    // ================= 小区 =================

    private Object allCommunity(Req r) {
        if (auth(r) == null) return fail("请先登录", new JSONArray());
        JSONArray data = new JSONArray();
        for (Object o : seed.getJSONArray("communities")) {
            JSONObject c = (JSONObject) o;
            data.add(obj("id", c.getString("id"), "name", c.getString("name")));
        }
        return ok("获取成功", data);
    }

    private Object showCommunity(Req r) {
        User u = auth(r);
        if (u == null) return fail("请先登录", new JSONArray());
        JSONArray data = new JSONArray();
        for (Link l : links) {
            if (l.uid != u.id) continue;
            JSONObject c = community(l.community_id);
            data.add(obj("id", l.id, "name", c == null ? "" : c.getString("name"),
                    "community_id", String.valueOf(l.community_id), "default", l.isDefault ? "1" : "0"));
        }
        return ok("获取成功", data);
    }

    private Object addCommunity(Req r) {
        User u = auth(r);
        if (u == null) return fail("请先登录", new JSONArray());
        int cid = toInt(r.get("id"));
        if (community(cid) == null) return fail("小区不存在", new JSONArray());
        boolean first = true;
        for (Link l : links) {
            if (l.uid != u.id) continue;
            if (l.community_id == cid) return fail("您已加入该小区", new JSONArray());
            first = false;
        }
        Link l = new Link();
        l.id = next("link");
        l.uid = u.id;
        l.community_id = cid;
        l.isDefault = first;
        links.add(l);
        return ok("添加成功", new JSONArray());
    }

    private Object delCommunity(Req r) {
        User u = auth(r);
        if (u == null) return fail("请先登录", new JSONArray());
        Set<Integer> ids = new HashSet<>();
        for (String s : r.get("id").split(",")) {
            if (!s.trim().isEmpty()) ids.add(toInt(s));
        }
        boolean removed = false;
        boolean hadDefault = false;
        for (Link l : new ArrayList<>(links)) {
            if (l.uid == u.id && ids.contains(l.id)) {
                links.remove(l);
                removed = true;
                hadDefault |= l.isDefault;
            }
        }
        if (!removed) return fail("请选择要删除的小区", new JSONArray());
        if (hadDefault) {
            for (Link l : links) {
                if (l.uid == u.id) {
                    l.isDefault = true;
                    break;
                }
            }
        }
        return ok("删除成功", new JSONArray());
    }

    private Object setDefaultCommunity(Req r) {
        User u = auth(r);
        if (u == null) return fail("请先登录", null);
        int id = toInt(r.get("id"));
        Link found = null;
        for (Link l : links) {
            if (l.uid == u.id && l.id == id) found = l;
        }
        if (found == null) return fail("小区不存在", null);
        for (Link l : links) {
            if (l.uid == u.id) l.isDefault = l == found;
        }
        return ok("设置成功", null);
    }

    private Object certification(Req r) {
        User u = auth(r);
        if (u == null) return fail("请先登录", null);
        JSONObject c = community(toInt(r.get("id")));
        if (c == null) return fail("请选择小区", null);
        String password = r.get("password");
        if (password.isEmpty()) return fail("请填写验证信息", null);
        if (!password.equals(c.getString("password"))) return fail("验证信息错误", null);
        u.isstaff = "1";
        u.staff_community = c.getIntValue("id");
        return ok("验证成功", null);
    }

    // ================= 订单 =================

    private Object release(Req r) {
        User u = auth(r);
        if (u == null) return fail("请先登录", null);
        if (r.get("time").isEmpty()) return fail("请选择上门时间", null);
        if (r.get("address").isEmpty()) return fail("请选择所在地区", null);
        Address a = address(u, toInt(r.get("address_id")));
        if (a == null) return fail("请选择上门地址", null);
        JSONObject t = secondType(toInt(r.get("type")));
        if (t == null) return fail("请选择垃圾类型", null);
        if (r.get("phone").isEmpty()) return fail("请输入联系电话", null);
        JSONObject c = community(toInt(r.get("community_id")));
        if (c == null) return fail("请选择小区", null);
        Order o = new Order();
        o.id = next("order");
        o.uid = u.id;
        o.address = r.get("address");
        o.addressinfo = a.addressinfo;
        o.address_id = a.id;
        o.phone = r.get("phone");
        o.time = r.get("time");
        o.type = t.getIntValue("id");
        o.type_name = t.getString("name");
        o.community_id = c.getIntValue("id");
        o.release_time = now();
        orders.add(o);
        return ok("发布成功", null);
    }

    private Object account(Req r) {
        User cleaner = auth(r);
        if (cleaner == null) return fail("请先登录", null);
        if (!"1".equals(cleaner.isstaff)) return fail("您还不是保洁员", null);
        Order order = null;
        for (Order o : orders) {
            if (String.valueOf(o.id).equals(r.get("order_id"))) order = o;
        }
        if (order == null) return fail("订单不存在", null);
        if (order.cleaner_id != 0) return fail("该订单已验收", null);
        if (order.community_id != cleaner.staff_community) return fail("该订单不属于您负责的小区", null);
        if (!String.valueOf(order.uid).equals(r.get("uid"))) return fail("会员与订单不符", null);
        JSONObject t = secondType(toInt(r.get("type")));
        if (t == null) return fail("请选择垃圾类型", null);
        BigDecimal weight = positive(r.get("weight"));
        if (weight == null) return fail("请输入正确的重量", null);
        User member = userById(r.get("uid"));
        order.type = t.getIntValue("id");
        order.type_name = t.getString("name");
        order.weight = weight.stripTrailingZeros();
        order.price = weight.multiply(new BigDecimal(t.getString("price"))).setScale(2, RoundingMode.HALF_UP);
        order.account_time = now();
        order.cleaner_id = cleaner.id;
        member.balance = member.balance.add(order.price);
        return ok("验收成功，" + order.price.toPlainString() + "元已存入会员余额", null);
    }

    private Object isvip(Req r) {
        User u = userById(r.get("uid"));
        if (u == null) return fail("用户不存在", obj("status", "0"));
        return ok("获取成功", obj("status", isMember(u) ? "2" : "1"));
    }

    private Object orderlist(Req r) {
        User u = auth(r);
        if (u == null) return fail("请先登录", new JSONArray());
        if (!"1".equals(u.isstaff)) return fail("您还不是保洁员", new JSONArray());
        List<JSONObject> all = new ArrayList<>();
        for (Order o : orders) {
            if (o.cleaner_id != 0 || o.community_id != u.staff_community) continue;
            all.add(obj("order_id", String.valueOf(o.id), "address", o.address, "addressinfo", o.addressinfo,
                    "phone", o.phone, "time", o.time, "name", o.type_name));
        }
        return ok("获取成功", page(all, r));
    }

    private Object myorder(Req r) {
        User u = auth(r);
        if (u == null) return fail("请先登录", new JSONArray());
        List<JSONObject> all = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) { // 新的在前
            Order o = orders.get(i);
            if (o.uid != u.id) continue;
            all.add(obj("id", o.id, "release_time", o.release_time, "account_time", o.account_time,
                    "weight", o.weight.toPlainString(), "price", o.price.toPlainString(), "type", o.type_name));
        }
        return ok("获取成功", page(all, r));
    }

    // ================= 钱包 =================

    private Object cashIndex(Req r) {
        User u = auth(r);
        if (u == null) return fail("请先登录", "");
        return ok("获取成功", "可提现金额" + u.balance.toPlainString() + "元");
    }

    private Object withdrawal(Req r) {
        User u = auth(r);
        if (u == null) return fail("请先登录", null);
        BigDecimal amount = positive(r.get("price"));
        if (amount == null || amount.scale() > 2) return fail("请输入正确的提现金额", null);
        Account acc = null;
        for (Account a : accounts) {
            if (a.uid == u.id && String.valueOf(a.id).equals(r.get("account_id"))) acc = a;
        }
        if (acc == null) return fail("请选择收款账户", null);
        if (amount.compareTo(u.balance) > 0) return fail("可提现金额不足", null);
        u.balance = u.balance.subtract(amount).setScale(2, RoundingMode.HALF_UP);
        withdrawals.add(obj("id", next("withdrawal"), "user_id", u.id, "account_id", acc.id,
                "alipay", acc.alipay, "amount", money(amount.toPlainString()).toPlainString(), "time", now()));
        return ok("提现申请已提交", null);
    }

    private Object addAlipay(Req r) {
        User u = auth(r);
        if (u == null) return fail("请先登录", null);
        String name = r.get("accountname");
        String alipay = r.get("alipay");
        if (name.isEmpty()) return fail("请输入账户姓名", null);
        if (alipay.isEmpty()) return fail("请输入支付宝账号", null);
        if (!alipay.equals(r.get("re_alipay"))) return fail("两次输入的账号不一致", null);
        for (Account a : accounts) {
            if (a.uid == u.id && a.alipay.equals(alipay)) return fail("该支付宝账号已添加", null);
        }
        Account a = new Account();
        a.id = next("account");
        a.uid = u.id;
        a.name = name;
        a.alipay = alipay;
        accounts.add(a);
        return ok("添加成功", null);
    }

    private Object alipayList(Req r) {
        User u = auth(r);
        if (u == null) return fail("请先登录", new JSONArray());
        JSONArray data = new JSONArray();
        for (Account a : accounts) {
            if (a.uid == u.id) data.add(obj("id", a.id, "name", a.name, "alipay", a.alipay));
        }
        return ok("获取成功", data);
    }

    /** 建一个待支付订单，返回支付宝订单串或微信支付参数；订单保持未支付 */
    private Object payOrder(User u, String channel, String kind, BigDecimal amount, String subject) {
        String no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + next("pay");
        payOrders.add(obj("out_trade_no", no, "user_id", u.id, "kind", kind, "channel", channel,
                "amount", amount.toPlainString(), "status", "unpaid", "time", now()));
        JSONObject pay = seed.getJSONObject("pay");
        if ("1".equals(channel)) {
            JSONObject biz = obj("out_trade_no", no, "total_amount", amount.toPlainString(),
                    "subject", subject, "product_code", "QUICK_MSECURITY_PAY", "timeout_express", "30m");
            Map<String, String> m = new TreeMap<>();
            m.put("app_id", pay.getString("alipay_app_id"));
            m.put("biz_content", biz.toJSONString());
            m.put("charset", "utf-8");
            m.put("format", "json");
            m.put("method", "alipay.trade.app.pay");
            m.put("notify_url", pay.getString("notify_url"));
            m.put("sign_type", "RSA2");
            m.put("timestamp", now());
            m.put("version", "1.0");
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : m.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                sb.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
            }
            // 没有商户私钥，签名只是订单内容的摘要
            sb.append("&sign=").append(URLEncoder.encode(digest("SHA-256", sb.toString(), true), StandardCharsets.UTF_8));
            return sb.toString();
        }
        Map<String, String> m = new TreeMap<>();
        m.put("appid", pay.getString("wechat_app_id"));
        m.put("partnerid", pay.getString("wechat_partner_id"));
        // This prepayid is made up locally, whereas in WeChat Pay a real prepay id comes from its
        // unified order call.
        m.put("prepayid", "wx" + no + randomHex(4));
        m.put("package", "Sign=WXPay");
        m.put("noncestr", randomHex(16));
        m.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : m.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        JSONObject w = new JSONObject(true);
        w.put("appid", m.get("appid"));
        w.put("partnerid", m.get("partnerid"));
        w.put("prepayid", m.get("prepayid"));
        w.put("noncestr", m.get("noncestr"));
        w.put("timestamp", m.get("timestamp"));
        // WeChat Pay computes this MD5 over the sorted fields with "&key=" and the merchant API
        // key appended; here no key is appended, so the sign is only a digest of the fields.
        w.put("sign", digest("MD5", sb.toString(), false).toUpperCase(Locale.ROOT));
        return w;
    }

    private static String digest(String algorithm, String s, boolean base64) {
        try {
            byte[] d = MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8));
            if (base64) return Base64.getEncoder().encodeToString(d);
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Object recharge(Req r) {
        User u = auth(r);
        if (u == null) return fail("请先登录", null);
        String state = r.get("state");
        if (!"1".equals(state) && !"2".equals(state)) return fail("请选择支付方式", null);
        BigDecimal amount = positive(r.get("amount"));
        if (amount == null || amount.scale() > 2) return fail("请输入正确的充值金额", null);
        return payOrder(u, state, "recharge", money(amount.toPlainString()), "余额充值");
    }

    // ================= 会员 =================

    private Object vipShow(Req r) {
        if (auth(r) == null) return fail("请先登录", new JSONArray());
        JSONArray data = new JSONArray();
        for (Object o : seed.getJSONArray("plans")) {
            JSONObject p = (JSONObject) o;
            data.add(obj("id", p.getIntValue("id"), "month", p.getIntValue("month") + "个月",
                    "price", money(p.getString("price")).toPlainString()));
        }
        return ok("获取成功", data);
    }

    private Object openVip(Req r) {
        User u = auth(r);
        if (u == null) return fail("请先登录", null);
        JSONObject p = plan(r.get("id"));
        if (p == null) return fail("请选择会员套餐", null);
        BigDecimal price = money(p.getString("price"));
        String status = r.get("status");
        String subject = "会员" + p.getIntValue("month") + "个月";
        if ("1".equals(status) || "2".equals(status)) {
            return payOrder(u, status, "vip:" + p.getIntValue("id"), price, subject);
        }
        if (!"3".equals(status)) return fail("请选择支付方式", null);
        if (u.balance.compareTo(price) < 0) return fail("余额不足", null);
        u.balance = u.balance.subtract(price);
        Calendar cal = Calendar.getInstance();
        if (isMember(u)) {
            cal.setTime(parseTime(u.member_time)); // 未到期则顺延
        }
        cal.add(Calendar.MONTH, p.getIntValue("month"));
        u.member_time = format(cal.getTime());
        // 邀请人按比例得到收益
        User inviter = userById(u.pid);
        if (inviter != null) {
            BigDecimal cut = price.multiply(new BigDecimal(seed.getString("agent_rate"))).setScale(2, RoundingMode.HALF_UP);
            inviter.balance = inviter.balance.add(cut);
            u.earnings = u.earnings.add(cut);
        }
        return ok("开通成功，会员到期时间" + u.member_time, null);
    }

    private Object applyEwm(Req r) {
        User u = auth(r);
        if (u == null) return fail("请先登录", null);
        if (!isMember(u)) return fail("请先开通会员", null);
        String name = r.get("name");
        String phone = r.get("phone");
        String address = r.get("address");
        String info = r.get("addressinfo");
        if (name.isEmpty() || phone.isEmpty() || address.isEmpty() || info.isEmpty()) {
            return fail("请填写完整信息", null);
        }
        String url = store(r, "images");
        if (url == null) return fail("二维码图片缺失", null);
        u.qrcode = url;
        qrApplications.add(obj("id", next("apply"), "user_id", u.id, "name", name, "phone", phone,
                "address", address, "addressinfo", info, "image", url, "time", now()));
        return ok("提交成功", null);
    }

    private Object agent(Req r) {
        User u = auth(r);
        if (u == null) return fail("请先登录", new JSONArray());
        JSONArray data = new JSONArray();
        for (User m : users) {
            if (!String.valueOf(u.id).equals(m.pid)) continue;
            data.add(obj("nickname", m.nickname, "earnings", m.earnings.toPlainString(),
                    "member_time", isMember(m) ? m.member_time : "未开通").toJSONString());
        }
        return ok("获取成功", data);
    }

    private Object announcement(Req r) {
        if (auth(r) == null) return fail("请先登录", obj("announcement", ""));
        return ok("获取成功", obj("announcement", seed.getString("announcement")));
    }

    // ================= 其他 =================

    private Object feedback(Req r) {
        User u = auth(r);
        if (u == null) return fail("请先登录", null);
        String content = r.get("content");
        if (content.isEmpty()) return fail("请输入意见并提交", null);
        feedbacks.add(obj("id", next("feedback"), "user_id", u.id, "content", content, "time", now()));
        return ok("提交成功，感谢您的反馈", null);
    }

    private Object upload(Req r) {
        Map<String, Object> out = new LinkedHashMap<>();
        if (auth(r) == null) {
            out.put("code", 0);
            out.put("msg", "请先登录");
            return out;
        }
        String url = store(r, "file");
        if (url == null) {
            out.put("code", 0);
            out.put("msg", "请选择文件");
            return out;
        }
        out.put("code", 1);
        out.put("msg", "上传成功");
        out.put("data", obj("url", url));
        return out;
    }
}
