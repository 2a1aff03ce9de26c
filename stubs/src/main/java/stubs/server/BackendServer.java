/*
 * Stand-in for the app's backend, which can't be had here. It is a small working server: JDK
 * com.sun.net.httpserver on 127.0.0.1 (free port), all data in memory (State). Every call is a
 * form-encoded (or multipart) POST to url()+path and answers {"code":0,"msg":"ok","data":...};
 * failures carry code != 0 and a message, 106 meaning a missing or invalid login (uid +
 * accessToken form fields). Files the state holds are served by GET url()+"files/<name>".
 * Payments never complete: every WeChat / Alipay order stays unpaid.
 */
package stubs.server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.*;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class BackendServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ExecutorService pool;
    private final State state;
    private final Map<String, Function<Req, JsonElement>> routes = new LinkedHashMap<>();
    /** Paths whose handler returns the whole reply (fields beside code, msg and data). */
    private final Set<String> rawRoutes = new HashSet<>();
    /** Each part's endpoints and state, in a file of its own. */
    public final SignInRoutes signIn;
    public final HomeRoutes home;
    public final TrendsRoutes trends;
    public final MineRoutes mine;
    public final PayRoutes pay;
    public final ImRoutes im;
    public final MediaRoutes media;
    public final Atk6Routes atk6;
    /** Requests being answered at this moment. */
    public final java.util.concurrent.atomic.AtomicInteger answering = new java.util.concurrent.atomic.AtomicInteger();

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend-stand-in"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        state = new State("http://127.0.0.1:" + http.getAddress().getPort() + "/v3/");
        routes();
        signIn = new SignInRoutes(this);
        home = new HomeRoutes(this);
        trends = new TrendsRoutes(this);
        mine = new MineRoutes(this);
        pay = new PayRoutes(this);
        im = new ImRoutes(this);
        media = new MediaRoutes(this);
        atk6 = new Atk6Routes(this);
        http.createContext("/", ex -> {
            answering.incrementAndGet();
            try { handle(ex); } finally { answering.decrementAndGet(); }
        });
        http.start();
    }

    public static BackendServer start() {
        try { return new BackendServer(); } catch (IOException e) { throw new RuntimeException(e); }
    }

    public String url() { return state.baseUrl; }
    public State state() { return state; }
    public void stop() { http.stop(0); pool.shutdownNow(); }

    public static void main(String[] a) {
        BackendServer s = start();
        System.out.println(s.url());
    }

    // ---------------------------------------------------------------- endpoints

    private void routes() {
        State s = state;
        routes.put("site/global-info", r -> s.globalInfo.deepCopy());
        routes.put("site/cmd", r -> {
            JsonObject v = s.versions.get(r.need("ostype"));
            if (v == null) throw new Fail(1, "不支持的系统类型");
            return o("version", v.deepCopy());
        });
        routes.put("user/user-info", r -> s.userJson(r.user()));
        routes.put("consult/rm-history", r -> {
            s.talkRemovals.add(new TalkRemoval(r.user().uid, r.need("toUid"), "history", r.p("type")));
            return o("toUid", r.p("toUid"));
        });
        routes.put("sms/oper-talk", r -> {
            User u = r.user();
            String to = r.need("toUid");
            Set<String> top = s.topTalks.computeIfAbsent(u.uid, k -> new HashSet<>());
            String oper = r.p("oper");
            boolean makeTop = oper == null ? !top.contains(to) : "1".equals(oper);
            if (makeTop) top.add(to); else top.remove(to);
            return o("toUid", to, "is_top", makeTop ? 1 : 0);
        });
        routes.put("sms/rm-talk", r -> {
            User u = r.user();
            String to = r.need("toUid");
            s.topTalks.getOrDefault(u.uid, new HashSet<>()).remove(to);
            s.talkRemovals.add(new TalkRemoval(u.uid, to, "talk", r.p("type")));
            return o("toUid", to);
        });
        routes.put("site/focus-click-counter", r -> {
            String id = r.p("foc_id") != null ? r.p("foc_id") : r.need("id");
            return o("foc_id", id, "count", s.focusClicks.merge(id, 1, Integer::sum));
        });
        routes.put("uc/feedback", r -> {
            String content = r.p("content");
            if (content == null || content.trim().isEmpty()) throw new Fail(1, "请填写反馈内容");
            Feedback f = new Feedback();
            User u = r.optUser();
            f.uid = u == null ? null : u.uid;
            f.fields.putAll(r.params);
            for (FileData d : r.files.values())
                f.images.add(s.putFile("feedback_" + s.seq() + d.name.replaceAll("^.*?(\\.\\w+)?$", "$1"), d.type, d.bytes));
            s.feedbacks.add(f);
            return o("id", s.feedbacks.size());
        });
        routes.put("uc/mybalance", r -> o("balance", money(r.user().balance)));
        routes.put("pay/vcount-pay", r -> {
            User u = r.user();
            PayOrder po = s.payOrder(u, r.need("payId"));
            if (u.balance.compareTo(po.money) < 0) throw new Fail(201, "余额不足，请先充值");
            u.balance = u.balance.subtract(po.money);
            po.status = "paid";
            return o("payId", po.payId, "balance", money(u.balance));
        });
        routes.put("pay/to-pay", r -> o("option", s.wxOption(s.shortfallOrder(r.user(), r.need("payId"), "wx"))));
        routes.put("pay/recharge-wx-option", r -> {
            User u = r.user();
            RechargeOrder ro = s.recharges.get(r.need("rechargeId"));
            if (ro == null || !ro.uid.equals(u.uid)) throw new Fail(2, "充值订单不存在");
            if (!"unpaid".equals(ro.status)) throw new Fail(3, "订单已支付");
            ro.channel = "wx";
            return o("option", s.wxOption(ro));
        });
        routes.put("pay/get-recharge", r -> o("rechargeId", s.shortfallOrder(r.user(), r.need("payId"), "ali").rechargeId, "aliInfo", s.aliInfo()));
        routes.put("pay/recharge", r -> {
            User u = r.user();
            BigDecimal m;
            try { m = new BigDecimal(r.need("money").trim()).setScale(2, RoundingMode.DOWN); } catch (NumberFormatException e) { throw new Fail(1, "充值金额格式不正确"); }
            if (m.signum() <= 0 || m.compareTo(new BigDecimal("50000")) > 0) throw new Fail(1, "充值金额需在0.01到50000元之间");
            RechargeOrder ro = s.newRecharge(u, m, null);
            return o("rechargeId", ro.rechargeId, "aliInfo", s.aliInfo());
        });
        routes.put("uc/log", r -> { s.logs.add(new LinkedHashMap<>(r.params)); return o("count", s.logs.size()); });
        routes.put("user/set-channel-id", r -> {
            s.channelIds.put(r.user().uid, r.need("channelId"));
            return o("channelId", r.p("channelId"), "type", r.p("type"));
        });
        routes.put("order/before-order", r -> s.orderData(r.user(), r.need("product_id")));
        routes.put("order/commit-order", r -> s.commitOrder(r.user(), r));
        routes.put("user/third-part-login", r -> s.userJson(s.thirdLogin(r.need("type"), r.need("openid"), r.p("nick_name"), r.p("head"), r.p("gender"))));
        routes.put("user/set-user-info", r -> s.userJson(s.setUserInfo(r.user(), r.need("type"), r.p("value") == null ? "" : r.p("value"))));
        routes.put("user/upload-head", r -> {
            User u = r.user();
            FileData f = r.files.get("file");
            if (f == null || f.bytes.length == 0) throw new Fail(1, "缺少头像文件");
            String ext = f.name.contains(".") ? f.name.substring(f.name.lastIndexOf('.')) : ".jpg";
            u.head = s.putFile("head_" + u.uid + "_" + System.nanoTime() + ext, f.type.startsWith("image/") && !f.type.contains("*") ? f.type : "image/jpeg", f.bytes);
            return o("url", u.head);
        });
    }

    /** Answers path with {code:0, msg:"ok", data: handler's result}. */
    public void route(String path, Function<Req, JsonElement> handler) {
        routes.put(path, handler);
    }

    /** Answers path with the handler's whole reply; code 0 and msg "ok" are added where it has none. */
    public void rawRoute(String path, Function<Req, JsonObject> handler) {
        routes.put(path, handler::apply);
        rawRoutes.add(path);
    }

    // ---------------------------------------------------------------- http plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String rel = path.startsWith("/v3/") ? path.substring(4) : path.substring(1);
            if (rel.startsWith("files/")) { serveFile(ex, rel.substring(6)); return; }
            Function<Req, JsonElement> route = routes.get(rel);
            if (route == null) { send(ex, 404, "text/plain", ("no such endpoint: " + rel).getBytes(StandardCharsets.UTF_8)); return; }
            JsonObject out;
            try {
                if (!"POST".equals(ex.getRequestMethod())) throw new Fail(405, "请使用POST请求");
                Req req = new Req(ex);
                synchronized (state) {
                    if (rawRoutes.contains(rel)) {
                        out = route.apply(req).getAsJsonObject();
                        if (!out.has("code")) out.addProperty("code", 0);
                        if (!out.has("msg")) out.addProperty("msg", "ok");
                    } else {
                        out = o("code", 0, "msg", "ok", "data", route.apply(req));
                    }
                }
            } catch (Fail f) {
                out = o("code", f.code, "msg", f.getMessage());
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        FileData f = state.files.get(URLDecoder.decode(name, StandardCharsets.UTF_8));
        if (f == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, f.type, f.bytes);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    /** A request: its form fields (query, urlencoded or multipart text parts) and uploaded files. */
    public class Req {
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, FileData> files = new LinkedHashMap<>();

        Req(HttpExchange ex) {
            byte[] body;
            try { body = ex.getRequestBody().readAllBytes(); } catch (IOException e) { throw new Fail(400, "读取请求失败"); }
            parseForm(ex.getRequestURI().getRawQuery());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.toLowerCase().startsWith("multipart/")) parseMultipart(body, ct);
            else parseForm(new String(body, StandardCharsets.UTF_8));
        }

        private void parseForm(String s) {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        private void parseMultipart(byte[] body, String ct) {
            String boundary = null;
            for (String p : ct.split(";")) {
                p = p.trim();
                if (p.startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
            }
            if (boundary == null) throw new Fail(400, "multipart请求缺少boundary");
            String all = new String(body, StandardCharsets.ISO_8859_1), delim = "--" + boundary;
            for (String part : all.split(Pattern.quote(delim))) {
                if (part.startsWith("--") || part.trim().isEmpty()) continue;
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                String headers = part.substring(0, h), content = part.substring(h + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                String name = null, filename = null, type = "application/octet-stream";
                for (String line : headers.split("\r\n")) {
                    String low = line.toLowerCase();
                    if (low.startsWith("content-disposition:")) { name = attr(line, "name"); filename = attr(line, "filename"); }
                    else if (low.startsWith("content-type:")) type = line.substring(13).trim();
                }
                if (name == null) continue;
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (filename != null) files.put(utf8(name), new FileData(utf8(filename), type, bytes));
                else params.put(utf8(name), new String(bytes, StandardCharsets.UTF_8));
            }
        }

        private String utf8(String latin1) { return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8); }

        private String attr(String line, String key) {
            Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(line);
            return m.find() ? m.group(1) : null;
        }

        public String p(String k) { return params.get(k); }

        public String need(String k) {
            String v = params.get(k);
            if (v == null || v.isEmpty()) throw new Fail(1, "缺少参数: " + k);
            return v;
        }

        /** The signed-in user, from the uid and accessToken fields, or null. */
        public User optUser() {
            String uid = params.get("uid"), token = params.get("accessToken");
            if (uid == null || token == null || !uid.equals(state.sessions.get(token))) return null;
            return state.users.get(uid);
        }

        public User user() {
            User u = optUser();
            if (u == null) throw new Fail(106, "登录已失效，请重新登录");
            return u;
        }
    }

    /** A failed call: answered as {"code":code,"msg":message}. */
    public static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final int code;
        public Fail(int code, String msg) { super(msg); this.code = code; }
    }

    // ---------------------------------------------------------------- state

    public static class User {
        public String uid, phone, password, country_code = "86", nickname, head, accessToken, hxpwd;
        public String birthday = "", home_bg = "", description = "";
        public int gender, profession, marriage, bind_qq, bind_weixin, firstLogin = 1;
        public BigDecimal balance = BigDecimal.ZERO.setScale(2);
        /** Name, phone and age of the last order, used to prefill the next one. */
        public String lastOrderName, lastOrderPhone, lastOrderAge;
    }

    /** An uploaded or stored file. */
    public static class FileData {
        public final String name, type;
        public final byte[] bytes;
        FileData(String name, String type, byte[] bytes) { this.name = name; this.type = type; this.bytes = bytes; }
    }

    /** Something to pay for (an order, later red packets ...): paid from the balance or by app pay. */
    public static class PayOrder { public String payId, uid, title, orderId, status = "unpaid"; public BigDecimal money; }

    /** A top-up by WeChat/Alipay; for an order (payId set) it covers the shortfall. Never paid here. */
    public static class RechargeOrder { public String rechargeId, uid, payId, channel, prepayId, status = "unpaid"; public BigDecimal money; }

    public static class Product {
        public String id, name, originPrice, doctorName, doctorMark, doctorHead;
        public int doctorId, doctorUid;
        public final Map<Integer, String> specs = new LinkedHashMap<>();
    }

    public static class Order { public String orderId, payId, uid, productId, name, age, phone, remark, scheduleId; public int specId, serviceNum; public BigDecimal money; }

    public static class Feedback {
        public String uid;
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final List<String> images = new ArrayList<>();
    }

    public static class TalkRemoval {
        public final String uid, toUid, what, type;
        TalkRemoval(String uid, String toUid, String what, String type) { this.uid = uid; this.toUid = toUid; this.what = what; this.type = type; }
    }

    /** All data of the stand-in. Tests may read and seed it; the server locks on it per request. */
    public static class State {
        public final String baseUrl;
        public final Map<String, User> users = new LinkedHashMap<>();
        public final Map<String, String> sessions = new LinkedHashMap<>();
        public final JsonObject globalInfo;
        /** site/cmd version info per ostype ("1" iOS, "2" Android). */
        public final Map<String, JsonObject> versions = new LinkedHashMap<>();
        public final Map<String, PayOrder> payOrders = new LinkedHashMap<>();
        public final Map<String, RechargeOrder> recharges = new LinkedHashMap<>();
        public final Map<String, Product> products = new LinkedHashMap<>();
        public final Map<String, Order> orders = new LinkedHashMap<>();
        public final Map<String, Integer> focusClicks = new LinkedHashMap<>();
        public final List<Feedback> feedbacks = new ArrayList<>();
        public final List<Map<String, String>> logs = new ArrayList<>();
        public final Map<String, String> channelIds = new LinkedHashMap<>();
        public final List<TalkRemoval> talkRemovals = new ArrayList<>();
        public final Map<String, Set<String>> topTalks = new LinkedHashMap<>();
        public final Map<String, FileData> files = Collections.synchronizedMap(new LinkedHashMap<>());
        public final String wxAppId = "WX_APP_ID_1", wxMchId = "1230000109", aliPartner = "2088000000000001";
        private final String wxKey;
        private final KeyPair aliKey;
        private final SecureRandom random = new SecureRandom();
        private int seq = 1000, nextUid = 10001;

        State(String baseUrl) {
            this.baseUrl = baseUrl;
            wxKey = hex(16);
            try { KeyPairGenerator g = KeyPairGenerator.getInstance("RSA"); g.initialize(1024); aliKey = g.generateKeyPair(); }
            catch (Exception e) { throw new RuntimeException(e); }
            putFile("splash.png", "image/png", png(360, 640, 0x49D281, 0x2E7DD1));
            putFile("logo.png", "image/png", png(120, 120, 0x49D281, 0x49D281));
            String[][] bgs = {{"bg_1.png", "FFB74D", "F06292"}, {"bg_2.png", "4FC3F7", "9575CD"}, {"bg_3.png", "81C784", "4DB6AC"}};
            JsonArray homeBgs = new JsonArray();
            for (String[] b : bgs) homeBgs.add(putFile(b[0], "image/png", png(360, 200, Integer.parseInt(b[1], 16), Integer.parseInt(b[2], 16))));
            String[][] pages = {{"about", "关于我们"}, {"contact", "联系我们"}, {"feedback", "意见反馈"}, {"help", "帮助中心"}, {"notice", "公告"},
                    {"listen_help", "倾诉说明"}, {"join", "咨询师入驻"}, {"download", "下载应用"}, {"contract", "服务协议"}, {"time_plan", "可预约时间"},
                    {"orders", "我的订单"}};
            for (String[] p : pages) putFile(p[0] + ".html", "text/html; charset=utf-8",
                    ("<html><head><meta charset=\"utf-8\"><title>" + p[1] + "</title></head><body><h3>" + p[1] + "</h3></body></html>").getBytes(StandardCharsets.UTF_8));
            JsonObject info = o(
                    "startingPage", o("image_url", baseUrl + "files/splash.png", "link_type", "2", "link_url", "trend_list",
                            "title", "说出你的心事", "desc", "这里有人认真听你说", "share_url", ""),
                    "logo", baseUrl + "files/logo.png", "tel", "400-000-0000",
                    "comfortWords", arr(o("type", 1, "word", "抱抱你"), o("type", 2, "word", "一切都会好起来的")),
                    "newYearKeywords", arr(o("comfortWord", "新年快乐", "effect", "fireworks", "direction", "down")),
                    "contactUs", baseUrl + "files/contact.html", "aboutUs", baseUrl + "files/about.html",
                    "feedBack", baseUrl + "files/feedback.html",
                    "app_share", o("title", "一起来倾诉吧", "descrip", "专业的心理倾诉与咨询", "cover_url", baseUrl + "files/logo.png",
                            "dl_url", baseUrl + "files/download.html"),
                    "listen_fee", 1.0, "wechatAccount", "", "wxappid", wxAppId, "wxappsecret", "", "wxmerchantid", wxMchId,
                    "wxmerchantkey", "", "helpCenter", baseUrl + "files/help.html", "notice_url", baseUrl + "files/notice.html",
                    "notice_text", "客服在线时间调整为 9:00-22:00", "work_time", "9:00-22:00", "listen_time", 15,
                    "newYearSwitch", 0, "is_show_notice", 1,
                    "pay_notice", o("title", "担保交易说明", "content", "费用由平台托管<br>服务完成后才会结算给咨询师"),
                    "login_hide_wx", 0, "tk_download_url", baseUrl + "files/download.html",
                    "join_doctor_url", baseUrl + "files/join.html", "listenHelp", baseUrl + "files/listen_help.html",
                    "bonus_flag", 1, "user_home_bgs", homeBgs);
            globalInfo = o("version", "1", "info", info);
            versions.put("2", o("ver", "3.6.0", "version_code", 360, "desc", "1. 优化倾诉体验\n2. 修复已知问题",
                    "download_url", baseUrl + "files/download.html", "is_force", 0));
            versions.put("1", o("ver", "3.6.0", "version_code", 360, "desc", "1. 优化倾诉体验", "download_url", "", "is_force", 0));
            addProduct("501", "个人心理咨询", "400.00", new int[]{1, 2}, new String[]{"300.00", "1400.00"}, 3001, 20001, "李老师", "国家二级心理咨询师");
            addProduct("502", "婚恋情感咨询", "600.00", new int[]{3}, new String[]{"500.00"}, 3002, 20002, "王老师", "婚姻家庭咨询师");
            addProduct("701", "倾诉陪伴", "100.00", new int[]{4}, new String[]{"100.00"}, 3003, 9002, "林老师", "心理咨询师");
        }

        public synchronized int seq() { return ++seq; }

        /** Signs in (or registers) the user of a phone and gives a fresh token. */
        public synchronized User login(String phone) {
            User u = userByPhone(phone);
            if (u == null) {
                u = new User();
                u.uid = String.valueOf(nextUid++);
                u.phone = phone;
                u.nickname = "用户" + phone.substring(Math.max(0, phone.length() - 4));
                u.head = baseUrl + "files/logo.png";
                u.hxpwd = hex(8);
                users.put(u.uid, u);
            } else {
                u.firstLogin = 2;
            }
            if (u.accessToken != null) sessions.remove(u.accessToken);
            u.accessToken = hex(16);
            sessions.put(u.accessToken, u.uid);
            return u;
        }

        /** "weixin:<openid>" / "qq:<openid>" to the uid of the user it signs in. */
        public final Map<String, String> thirdAccounts = new LinkedHashMap<>();

        /** Signs in (or registers) the user of a WeChat / QQ account and gives a fresh token. */
        public synchronized User thirdLogin(String type, String openid, String nick, String head, String gender) {
            boolean wx = "weixin".equals(type);
            if (!wx && !"qq".equals(type)) throw new Fail(1, "不支持的登录方式");
            String key = type + ":" + openid;
            User u = thirdAccounts.containsKey(key) ? users.get(thirdAccounts.get(key)) : null;
            if (u == null) {
                u = new User();
                u.uid = String.valueOf(nextUid++);
                u.nickname = nick != null && !nick.isEmpty() ? nick : (wx ? "微信用户" : "QQ用户");
                u.head = head != null && !head.isEmpty() ? head : baseUrl + "files/logo.png";
                u.gender = "1".equals(gender) ? 1 : "2".equals(gender) ? 2 : 0;
                u.hxpwd = hex(8);
                if (wx) u.bind_weixin = 1; else u.bind_qq = 1;
                users.put(u.uid, u);
                thirdAccounts.put(key, u.uid);
            } else {
                u.firstLogin = 2;
            }
            if (u.accessToken != null) sessions.remove(u.accessToken);
            u.accessToken = hex(16);
            sessions.put(u.accessToken, u.uid);
            return u;
        }

        public synchronized User userByPhone(String phone) {
            for (User u : users.values()) if (phone != null && phone.equals(u.phone)) return u;
            return null;
        }

        public synchronized User user(String uid) { return users.get(uid); }

        /** Changes one profile field (user/set-user-info); a value out of range fails with code 1. */
        public synchronized User setUserInfo(User u, String type, String value) {
            switch (type) {
                case "nickName":
                    if (value.trim().isEmpty() || value.length() > 6) throw new Fail(1, "昵称为1到6个字");
                    u.nickname = value; break;
                case "gender": u.gender = intIn(value, 1, 2, "性别"); break;
                case "profession": u.profession = intIn(value, 0, 4, "职业"); break;
                case "marriage": u.marriage = intIn(value, 0, 3, "情感状态"); break;
                case "birthday":
                    if (!value.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) throw new Fail(1, "生日格式不对");
                    u.birthday = value; break;
                case "homeBg": u.home_bg = value; break;
                case "home_desc": u.description = value; break;
                default: throw new Fail(1, "不能修改: " + type);
            }
            return u;
        }

        private int intIn(String value, int min, int max, String what) {
            try {
                int v = Integer.parseInt(value.trim());
                if (v >= min && v <= max) return v;
            } catch (NumberFormatException ignored) { }
            throw new Fail(1, what + "取值不对");
        }

        /** Stores bytes under a name and gives the URL that serves them. */
        public String putFile(String name, String type, byte[] bytes) {
            files.put(name, new FileData(name, type, bytes));
            return baseUrl + "files/" + name;
        }

        /** A new unpaid thing to pay for, e.g. by the balance (pay/vcount-pay) or app pay. */
        public synchronized PayOrder addPayOrder(String uid, BigDecimal money, String title, String orderId) {
            PayOrder p = new PayOrder();
            p.payId = "P" + seq();
            p.uid = uid; p.money = money.setScale(2, RoundingMode.HALF_UP); p.title = title; p.orderId = orderId;
            payOrders.put(p.payId, p);
            return p;
        }

        public synchronized Product addProduct(String id, String name, String originPrice, int[] specIds, String[] prices,
                                               int doctorId, int doctorUid, String doctorName, String doctorMark) {
            Product p = new Product();
            p.id = id; p.name = name; p.originPrice = originPrice; p.doctorId = doctorId; p.doctorUid = doctorUid;
            p.doctorName = doctorName; p.doctorMark = doctorMark; p.doctorHead = baseUrl + "files/logo.png";
            for (int i = 0; i < specIds.length; i++) p.specs.put(specIds[i], prices[i]);
            products.put(id, p);
            return p;
        }

        JsonObject userJson(User u) {
            JsonObject info = o("uid", u.uid, "accessToken", u.accessToken, "phone", u.phone, "country_code", u.country_code,
                    "nick_name", u.nickname, "head", u.head, "gender", u.gender, "profession", u.profession, "marriage", u.marriage,
                    "birthday", u.birthday, "home_bg", u.home_bg, "description", u.description, "bind_qq", u.bind_qq,
                    "bind_weixin", u.bind_weixin, "firstLogin", u.firstLogin);
            return o("uid", u.uid, "accessToken", u.accessToken, "hxpwd", u.hxpwd, "firstLogin", u.firstLogin, "userInfo", info);
        }

        PayOrder payOrder(User u, String payId) {
            PayOrder po = payOrders.get(payId);
            if (po == null || !po.uid.equals(u.uid)) throw new Fail(2, "订单不存在");
            if (!"unpaid".equals(po.status)) throw new Fail(3, "订单已支付");
            return po;
        }

        RechargeOrder newRecharge(User u, BigDecimal money, String payId) {
            RechargeOrder ro = new RechargeOrder();
            ro.rechargeId = "R" + seq();
            ro.uid = u.uid; ro.money = money; ro.payId = payId;
            recharges.put(ro.rechargeId, ro);
            return ro;
        }

        /** App pay of an order covers what the balance lacks. */
        RechargeOrder shortfallOrder(User u, String payId, String channel) {
            PayOrder po = payOrder(u, payId);
            BigDecimal lack = po.money.subtract(u.balance);
            if (lack.signum() <= 0) throw new Fail(4, "余额充足，请使用余额支付");
            RechargeOrder ro = newRecharge(u, lack, po.payId);
            ro.channel = channel;
            return ro;
        }

        /**
         * The prepay id is made up locally, and the sign uses wxKey, a random key drawn when State
         * is built. A real WeChat Pay backend gets the prepay id from WeChat's unified order and
         * signs with the merchant key registered with WeChat. This option has the same fields and
         * the same signing steps (sorted key=value pairs, then key=, MD5 in upper case), but
         * neither the prepay id nor the key is known to WeChat.
         */
        JsonObject wxOption(RechargeOrder ro) {
            ro.prepayId = "wx" + System.currentTimeMillis() + hex(4);
            TreeMap<String, String> f = new TreeMap<>();
            f.put("appid", wxAppId); f.put("partnerid", wxMchId); f.put("prepayid", ro.prepayId);
            f.put("package", "Sign=WXPay"); f.put("noncestr", hex(16)); f.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : f.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            String sign = md5(sb.append("key=").append(wxKey).toString()).toUpperCase();
            return o("appid", f.get("appid"), "partnerid", f.get("partnerid"), "prepayid", f.get("prepayid"),
                    "noncestr", f.get("noncestr"), "timestamp", f.get("timestamp"), "sign", sign);
        }

        JsonObject aliInfo() {
            return o("alipayPartner", aliPartner, "alipaySellerEmail", "pay@service.example", "alipayNotifyUrl", baseUrl + "pay/ali-notify",
                    "alirsakey", Base64.getEncoder().encodeToString(aliKey.getPrivate().getEncoded()));
        }

        JsonObject orderData(User u, String productId) {
            Product p = products.get(productId);
            if (p == null) throw new Fail(1, "该服务不存在或已下架");
            JsonObject specs = new JsonObject();
            for (Map.Entry<Integer, String> e : p.specs.entrySet()) specs.add(String.valueOf(e.getKey()), o("spec_id", e.getKey(), "price", e.getValue()));
            JsonObject services = o("long", arr("50分钟"), "specs", specs,
                    "types", arr(o("id", "1", "value", "视频咨询"), o("id", "2", "value", "语音咨询"), o("id", "3", "value", "面对面咨询")));
            JsonObject product = o("id", Long.parseLong(p.id), "is_delete", 0, "is_package", p.specs.size() > 1 ? 1 : 0, "name", p.name,
                    "origin_price", p.originPrice, "package_num", p.specs.size(), "product_price", p.specs.values().iterator().next(),
                    "status", 1, "uid", p.doctorUid);
            return o("age", u.lastOrderAge, "contract_url", baseUrl + "files/contract.html", "oCity", "", "oContent", "",
                    "oName", u.lastOrderName, "oPhone", u.lastOrderPhone != null ? u.lastOrderPhone : u.phone,
                    "time_plan_url", baseUrl + "files/time_plan.html", "uid", u.uid, "services", services, "product", product,
                    "doctorInfo", o("doctorMark", p.doctorMark, "head", p.doctorHead, "id", p.doctorId, "name", p.doctorName, "uid", p.doctorUid),
                    "EmptyTs", false);
        }

        JsonObject commitOrder(User u, Req r) {
            Product p = products.get(r.need("product_id"));
            if (p == null) throw new Fail(1, "该服务不存在或已下架");
            int spec;
            try { spec = Integer.parseInt(r.need("spec_id")); } catch (NumberFormatException e) { throw new Fail(1, "规格不正确"); }
            String price = p.specs.get(spec);
            if (price == null) throw new Fail(1, "规格不存在");
            String name = r.need("name"), phone = r.need("phone");
            int num = 1;
            try { if (r.p("total_service_num") != null) num = Math.max(1, Integer.parseInt(r.p("total_service_num"))); } catch (NumberFormatException ignored) { }
            Order o = new Order();
            o.orderId = "O" + seq(); o.uid = u.uid; o.productId = p.id; o.specId = spec; o.name = name; o.phone = phone;
            o.age = r.p("age"); o.remark = r.p("remark_user"); o.scheduleId = r.p("schedule_id"); o.serviceNum = num;
            o.money = new BigDecimal(price).multiply(BigDecimal.valueOf(num)).setScale(2, RoundingMode.HALF_UP);
            o.payId = addPayOrder(u.uid, o.money, p.name, o.orderId).payId;
            orders.put(o.orderId, o);
            u.lastOrderName = name; u.lastOrderPhone = phone; u.lastOrderAge = o.age;
            return BackendServer.o("succ", "1", "payId", o.payId, "orderId", o.orderId, "money", money(o.money),
                    "doctor_uid", p.doctorUid, "toUid", p.doctorUid);
        }

        private String hex(int bytes) {
            byte[] b = new byte[bytes];
            random.nextBytes(b);
            StringBuilder sb = new StringBuilder();
            for (byte x : b) sb.append(String.format("%02x", x));
            return sb.toString();
        }
    }

    // ---------------------------------------------------------------- helpers

    static String money(BigDecimal m) { return m.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    /** JSON object from key/value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v == null) continue;
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v.toString());
        }
        return o;
    }

    static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object v : items) if (v instanceof JsonElement) a.add((JsonElement) v); else a.add(String.valueOf(v));
        return a;
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    /** A small vertical-gradient PNG (RGB, no filter), encoded by hand. */
    static byte[] png(int w, int h, int top, int bottom) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream(), z = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            int[] rgb = new int[3];
            for (int c = 0; c < 3; c++) { int a = top >> (16 - 8 * c) & 255, b = bottom >> (16 - 8 * c) & 255; rgb[c] = a + (b - a) * y / Math.max(1, h - 1); }
            for (int x = 0; x < w; x++) for (int v : rgb) raw.write(v);
        }
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { raw.writeTo(d); } catch (IOException e) { throw new RuntimeException(e); }
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(8).putInt(data.length).put(t).array());
        out.writeBytes(ByteBuffer.allocate(data.length + 4).put(data).putInt((int) crc.getValue()).array());
    }
}
