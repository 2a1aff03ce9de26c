/*
 * The backend stand-in's endpoints and state for listening calls, IM chat and discovery.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.BackendServer.arr;
import static stubs.server.BackendServer.money;
import static stubs.server.BackendServer.o;

public final class ImRoutes {
    private final BackendServer server;

    /** Fee (yuan) and minutes of one listening call, as the global info tells them. */
    public static final BigDecimal LISTEN_FEE = new BigDecimal("19.90");
    public static final int LISTEN_TIME = 15;
    /** Records a page of listen/list holds. */
    public static final int PAGE_SIZE = 10;

    /** One listening call a user had: the listener's name, start time, minutes and fee. */
    public static class CallRecord {
        public String id, uid, name, createTime;
        public int duration;
        public BigDecimal fee;
    }

    /** A listener one can call, in a category (CATEGORIES' values). */
    public static class Listener {
        public String uid, name, intro;
        public int type, listenCount;
    }

    /** The listener categories: name and value (0 asks for every category). */
    public static final String[][] CATEGORIES = {{"全部", "0"}, {"情感", "1"}, {"家庭", "2"}, {"职场", "3"}};
    /** The listeners one can call, in the order they are shown. */
    public final List<Listener> listeners = new ArrayList<>();

    /** Each user's listening calls, oldest first. */
    public final Map<String, List<CallRecord>> calls = new LinkedHashMap<>();
    /** Each user's unused coupon for a listening call (yuan; none when absent). */
    public final Map<String, BigDecimal> coupons = new LinkedHashMap<>();

    /** The discovery tab's H5 page (global info's discovery_url). */
    public final String discoveryUrl;

    ImRoutes(BackendServer server) {
        this.server = server;
        BackendServer.State s = server.state();
        synchronized (s) {
            discoveryUrl = s.putFile("discovery.html", "text/html; charset=utf-8", discoveryPage().getBytes(StandardCharsets.UTF_8));
            JsonObject info = s.globalInfo.getAsJsonObject("info");
            info.addProperty("discovery_url", discoveryUrl);
            info.addProperty("listen_fee", LISTEN_FEE);
            info.addProperty("listen_time", LISTEN_TIME);
        }
        for (int i = 1; i <= 24; i++) {
            Listener l = new Listener();
            l.uid = String.valueOf(9000 + i);
            l.type = 1 + (i - 1) % 3;
            l.name = "倾听者" + l.uid;
            l.intro = "擅长" + CATEGORIES[l.type][0] + "困扰的倾听";
            listeners.add(l);
        }
        // the categories and a page of the listeners of one (type 0: all), PAGE_SIZE a page
        server.route("listen/new-call-list", r -> {
            int page, type;
            try {
                page = Integer.parseInt(r.need("page").trim());
                type = Integer.parseInt(r.need("type").trim());
            } catch (NumberFormatException e) {
                throw new BackendServer.Fail(1, "参数不正确");
            }
            if (page < 1) throw new BackendServer.Fail(1, "页码不正确");
            JsonArray types = arr();
            for (String[] c : CATEGORIES) types.add(o("type_name", c[0], "type_val", Integer.parseInt(c[1])));
            List<Listener> inType = new ArrayList<>();
            for (Listener l : listeners) if (type == 0 || l.type == type) inType.add(l);
            JsonArray list = arr();
            for (int i = (page - 1) * PAGE_SIZE; i < inType.size() && i < page * PAGE_SIZE; i++) {
                Listener l = inType.get(i);
                list.add(o("uid", l.uid, "name", l.name, "head", null, "intro", l.intro, "listen_count", l.listenCount));
            }
            return o("types", types, "listeners", list);
        });
        // the user's listening calls, newest first, PAGE_SIZE a page (page from 1)
        server.route("listen/list", r -> {
            BackendServer.User u = r.user();
            int page;
            try { page = Integer.parseInt(r.need("page").trim()); }
            catch (NumberFormatException e) { throw new BackendServer.Fail(1, "页码不正确"); }
            if (page < 1) throw new BackendServer.Fail(1, "页码不正确");
            List<CallRecord> mine = calls.getOrDefault(u.uid, new ArrayList<>());
            JsonArray list = arr();
            for (int i = mine.size() - 1 - (page - 1) * PAGE_SIZE, n = 0; i >= 0 && n < PAGE_SIZE; i--, n++) {
                CallRecord c = mine.get(i);
                list.add(o("id", c.id, "name", c.name, "head", null, "create_time", c.createTime,
                        "duration", c.duration, "fee", money(c.fee)));
            }
            return list;
        });
        // the user's unused coupon for a listening call, "0" when there is none
        server.route("listen/coupon", r -> {
            BigDecimal c = coupons.get(r.user().uid);
            return o("couponMoney", c == null || c.signum() == 0 ? "0" : c.stripTrailingZeros().toPlainString());
        });
    }

    /** A listening call the user had (what the call service records when a call ends). */
    public CallRecord addCall(String uid, String listener, String createTime, int minutes) {
        synchronized (server.state()) {
            return addCallLocked(uid, listener, createTime, minutes);
        }
    }

    private CallRecord addCallLocked(String uid, String listener, String createTime, int minutes) {
        CallRecord c = new CallRecord();
        c.id = "C" + server.state().seq();
        c.uid = uid;
        c.name = listener;
        c.createTime = createTime;
        c.duration = minutes;
        c.fee = LISTEN_FEE;
        calls.computeIfAbsent(uid, k -> new ArrayList<>()).add(c);
        return c;
    }

    /** The discovery page: topics and the app's commands, sent through window.javascriptHandler. */
    private static String discoveryPage() {
        return "<html><head><meta charset=\"utf-8\"><title>发现</title></head><body>"
                + "<h3>发现</h3>"
                + "<p><a href=\"#\" onclick=\"javascriptHandler.postMessage(JSON.stringify({name:'openTopicDetail',params:{topic_id:'1'}}))\">热门话题</a></p>"
                + "<p><a href=\"#\" onclick=\"javascriptHandler.postMessage(JSON.stringify({name:'jumpLogin'}))\">登录</a></p>"
                + "</body></html>";
    }
}
