/*
 * The backend stand-in's endpoints and state for the trends module (trends, topics, comments, zans, follows, reports, thanks).
 * Trends and comments are numbered from 1; a user id is the uid string of BackendServer's users. A trend or a comment
 * removed by its author stays in the maps with deleted set. Paid thanks wait for a payment that never completes.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;

import static stubs.server.BackendServer.arr;
import static stubs.server.BackendServer.o;
import static stubs.server.BackendServer.png;

public final class TrendsRoutes {
    private final BackendServer server;

    public static final int PAGE_SIZE = 20;
    /** The code and message the trends list and the detail give for a trend that is gone. */
    public static final int NOT_EXIST = -300011;
    /** The code of a reply to a silenced user (its data carries tips and url). */
    public static final int SILENCED = 1000020;
    /** Page n of the newest or hot feed (no topic) carries the n-th ad after this many trends. */
    public static final int AD_AT = 3;

    public static class Trend {
        public int id;
        public String uid, title, content, topicId, adTitle, adCover, adUrl;
        public boolean anonymous, deleted;
        public int isTop, visits;
        public long time;
        public final List<String> images = new ArrayList<>();
        public final Set<String> zans = new LinkedHashSet<>();
    }

    public static class Comment {
        public int id, trendId;
        public String uid, content, toUid, toName;
        /** The comment this one replies to (set by the app's trend info screen). */
        public int toId;
        public boolean deleted;
        public long time;
        public final Set<String> zans = new LinkedHashSet<>();
    }

    public static class Topic {
        public String id, title, description, cover;
        public int visits;
        public final Set<String> followers = new LinkedHashSet<>();
    }

    /** An ad of the trends feed and of the trend detail's pager; its url opens its page (jump_type=url, as the app's lists read it). */
    public static class Ad { public int id; public String title, content, img, url; }

    public static class Report { public String uid, toUid; public int type, id, commentId, reasonId; }

    /** A thanks for an answer (a comment): type 1 with money (paid when its payId is), type 2 a message only. */
    public static class Thank { public String uid, toUid, content, payId; public int answerId, type, starNum; public BigDecimal money; public long time; }

    public final Map<Integer, Trend> trends = new LinkedHashMap<>();
    public final Map<Integer, Comment> comments = new LinkedHashMap<>();
    public final Map<String, Topic> topics = new LinkedHashMap<>();
    /** uid to the uids it follows. */
    public final Map<String, Set<String>> follows = new LinkedHashMap<>();
    /** uid to the uids it blocked. */
    public final Map<String, Set<String>> blacks = new LinkedHashMap<>();
    /** Users who may not publish or comment. */
    public final Set<String> silenced = new HashSet<>();
    /** Experts (user_type 2) with their listening service id. */
    public final Map<String, Integer> experts = new LinkedHashMap<>();
    public final List<Report> reports = new ArrayList<>();
    public final Map<String, Integer> memberVisits = new LinkedHashMap<>();
    public final Map<Integer, Ad> ads = new LinkedHashMap<>();
    /** Ad id to its click count. */
    public final Map<Integer, Integer> adClicks = new LinkedHashMap<>();
    public final List<Thank> thanks = new ArrayList<>();
    public final List<JsonObject> connects = new ArrayList<>();
    public final Map<Integer, JsonObject> tests = new LinkedHashMap<>();
    public final Map<Integer, String> reportReasons = new LinkedHashMap<>();
    /** Thanks options: stars and their price in yuan. */
    public final int[] starNums = {1, 3, 5};
    public final String[] starMoney = {"6.00", "18.00", "30.00"};
    private int nextTrend = 1, nextComment = 1;
    /** Newest first: by time, then by id. */
    private static final Comparator<Trend> NEWEST = Comparator.comparingLong((Trend t) -> -t.time).thenComparingInt(t -> -t.id);

    TrendsRoutes(BackendServer server) {
        this.server = server;
        seed();
        appTrendsRoutes();
        server.rawRoute("trends/list", r -> {
            BackendServer.User me = r.optUser();
            int tab = intP(r, "tab", 1);
            if (tab == 3 && me == null) throw new BackendServer.Fail(106, "登录已失效，请重新登录");
            String topic = r.p("topic_id") == null || "0".equals(r.p("topic_id")) ? null : r.p("topic_id");
            List<Trend> all = new ArrayList<>();
            for (Trend t : trends.values()) {
                if (!visible(t, me) || (topic != null && !topic.equals(t.topicId))) continue;
                if (tab == 3 && (t.anonymous || !following(me.uid).contains(t.uid))) continue;
                all.add(t);
            }
            all.sort(tab == 2 ? Comparator.comparingInt(this::heat).reversed().thenComparing(NEWEST) : NEWEST);
            JsonArray data = new JsonArray();
            List<Trend> shown = page(all, intP(r, "page", 1), intP(r, "last_id", 0));
            List<Ad> feedAds = new ArrayList<>(ads.values());
            int n = Math.max(1, intP(r, "page", 1));
            Ad ad = topic == null && tab != 3 && n <= feedAds.size() ? feedAds.get(n - 1) : null;
            for (int i = 0; i < shown.size(); i++) {
                if (i == AD_AT && ad != null) data.add(adJson(ad));
                data.add(trendJson(shown.get(i), me));
            }
            JsonArray ext = new JsonArray();
            if (tab == 1 && intP(r, "page", 1) == 1) {
                for (Trend t : trends.values())
                    if (t.isTop == 1 && visible(t, me) && (topic == null || topic.equals(t.topicId)))
                        ext.add(o("id", String.valueOf(t.id), "title", t.title, "is_top", "1", "create_time", date(t.time)));
            }
            return o("code", 0, "msg", "ok", "status", 0, "data", data, "ext_data", ext);
        });
        server.route("trends/detail", r -> {
            BackendServer.User me = r.optUser();
            Trend t = trend(r.need("tid"), me);
            JsonObject a = trendJson(t, me);
            a.addProperty("id", t.id);
            a.addProperty("header", a.get("avatar").getAsString());
            a.addProperty("gender", author(t) == null ? 0 : author(t).gender);
            a.addProperty("reply_count", a.get("comments_count").getAsInt());
            a.addProperty("is_focused", me != null && following(me.uid).contains(t.uid) && !t.anonymous ? 1 : 0);
            a.addProperty("is_self", me != null && me.uid.equals(t.uid) ? 1 : 0);
            a.addProperty("user_type", experts.containsKey(t.uid) && !t.anonymous ? 2 : 1);
            JsonArray adList = new JsonArray();
            for (Ad ad : ads.values()) adList.add(o("id", ad.id, "img", ad.img, "url", ad.url, "title", ad.title));
            return o("active", a, "members", likers(t.zans), "adList", adList);
        });
        server.route("trends/comments", r -> {
            BackendServer.User me = r.optUser();
            Trend t = trend(r.need("tid"), me);
            boolean newestFirst = intP(r, "sort_type", 1) == 2, expertsOnly = intP(r, "is_expert", 0) == 1;
            int lastId = intP(r, "last_id", 0);
            List<Comment> list = new ArrayList<>();
            for (Comment c : comments.values()) {
                if (c.trendId != t.id || c.deleted || (me != null && blocked(me.uid, c.uid))) continue;
                if (expertsOnly && !experts.containsKey(c.uid)) continue;
                if (lastId > 0 && (newestFirst ? c.id >= lastId : c.id <= lastId)) continue;
                list.add(c);
            }
            if (newestFirst) Collections.reverse(list);
            JsonArray out = new JsonArray();
            for (Comment c : list.subList(0, Math.min(PAGE_SIZE, list.size()))) out.add(commentJson(c, me));
            return out;
        });
        server.rawRoute("trends/comment", r -> {
            BackendServer.User me = r.user();
            Trend t = trend(r.need("tid"), me);
            String content = r.p("content") == null ? "" : r.p("content").trim();
            if (content.isEmpty()) throw new BackendServer.Fail(1, "请输入评论内容");
            if (silenced.contains(me.uid)) return silencedReply();
            if (blocked(t.uid, me.uid)) throw new BackendServer.Fail(1, "对方已将你拉黑，无法评论");
            Comment c = new Comment();
            if (intP(r, "type", 1) == 2) {
                BackendServer.User to = server.state().user(r.need("to_uid"));
                if (to == null) throw new BackendServer.Fail(1, "回复的用户不存在");
                if (blocked(to.uid, me.uid)) throw new BackendServer.Fail(1, "对方已将你拉黑，无法回复");
                c.toUid = to.uid;
                c.toName = to.nickname;
            }
            c.id = nextComment++;
            c.trendId = t.id;
            c.uid = me.uid;
            c.content = content;
            c.time = System.currentTimeMillis();
            comments.put(c.id, c);
            return o("code", 0, "msg", "ok", "data", o("id", c.id, "time_str", ago(c.time)));
        });
        server.route("trends/zan", r -> {
            BackendServer.User me = r.user();
            int type = intP(r, "type", 2);
            Set<String> zans;
            if (type == 2) zans = trend(r.need("id"), me).zans;
            else if (type == 3) zans = comment(r.need("id")).zans;
            else throw new BackendServer.Fail(1, "不支持的点赞类型");
            boolean wasLiked = zans.remove(me.uid) || !zans.add(me.uid);
            return o("status", wasLiked ? 2 : 1, "zan_count", zans.size());
        });
        server.route("trends/delete", r -> {
            BackendServer.User me = r.user();
            int type = intP(r, "type", 0);
            if (type == 1) {
                Trend t = trend(r.need("id"), me);
                if (!me.uid.equals(t.uid)) throw new BackendServer.Fail(1, "只能删除自己的动态");
                t.deleted = true;
            } else if (type == 2) {
                Comment c = comment(r.need("id"));
                Trend t = trends.get(c.trendId);
                if (!me.uid.equals(c.uid) && (t == null || !me.uid.equals(t.uid))) throw new BackendServer.Fail(1, "只能删除自己的评论");
                c.deleted = true;
            } else {
                throw new BackendServer.Fail(1, "不支持的删除类型");
            }
            return o("id", r.p("id"), "type", type);
        });
        server.route("trends/visit", r -> {
            int type = intP(r, "type", 2);
            String id = r.need("id");
            if (type == 1) {
                if (server.state().user(id) == null) throw new BackendServer.Fail(1, "用户不存在");
                return o("visit_count", memberVisits.merge(id, 1, Integer::sum));
            }
            Trend t = trend(id, r.optUser());
            return o("visit_count", ++t.visits);
        });
        server.route("trends/reply-info", r -> {
            BackendServer.User me = r.optUser();
            Comment c = comment(r.need("reply_id"));
            Trend t = trend(r.p("aid") == null || r.p("aid").isEmpty() ? String.valueOf(c.trendId) : r.p("aid"), me);
            if (c.trendId != t.id) throw new BackendServer.Fail(1, "评论不属于这条动态");
            BackendServer.User cu = server.state().user(c.uid);
            JsonObject info = o("active_id", t.id, "uid", t.anonymous ? 0 : Long.parseLong(t.uid), "name", name(t), "header", head(t),
                    "time_str", ago(t.time), "content", t.content, "zan_count", t.zans.size(), "total_comments", commentCount(t, me));
            JsonObject comment = o("id", c.id, "uid", Long.parseLong(c.uid), "name", cu.nickname, "header", cu.head, "gender", cu.gender,
                    "time_str", ago(c.time), "content", c.content, "is_zan", me != null && c.zans.contains(me.uid) ? 1 : 2,
                    "is_delete", c.deleted ? 1 : 0, "user_type", experts.containsKey(c.uid) ? 2 : 1);
            return o("info", info, "comment", comment, "members", likers(t.zans));
        });
        server.rawRoute("trends/publish", r -> {
            BackendServer.User me = r.user();
            String content = r.p("content") == null ? "" : r.p("content").trim();
            if (content.length() < 5) throw new BackendServer.Fail(1, "输入内容长度不能少于5");
            Topic topic = topics.get(r.p("topic_id") == null ? "" : r.p("topic_id"));
            if (topic == null) throw new BackendServer.Fail(1, "请选择话题");
            if (r.files.size() > 9) throw new BackendServer.Fail(1, "最多上传9张图片");
            if (silenced.contains(me.uid)) return silencedReply();
            Trend t = new Trend();
            t.id = nextTrend++;
            t.uid = me.uid;
            t.anonymous = "2".equals(r.p("is_niming"));
            t.title = r.p("title") == null ? "" : r.p("title").trim();
            t.content = content;
            t.topicId = topic.id;
            t.time = System.currentTimeMillis();
            if (r.p("ad_url") != null && !r.p("ad_url").isEmpty()) {
                t.adTitle = r.p("ad_title"); t.adCover = r.p("ad_cover"); t.adUrl = r.p("ad_url");
            }
            List<String> parts = new ArrayList<>(r.files.keySet());
            parts.sort(Comparator.comparingInt(k -> k.matches("FILE\\d+") ? Integer.parseInt(k.substring(4)) : 99));
            for (String k : parts) {
                BackendServer.FileData f = r.files.get(k);
                if (f.bytes.length == 0) continue;
                String ext = f.name.contains(".") ? f.name.substring(f.name.lastIndexOf('.')) : ".jpg";
                String type = f.type.startsWith("image/") && !f.type.contains("*") ? f.type : "image/jpeg";
                t.images.add(server.state().putFile("trend_" + t.id + "_" + t.images.size() + ext, type, f.bytes));
            }
            trends.put(t.id, t);
            return o("code", 0, "msg", "ok", "data", o("id", t.id));
        });
        server.route("trends/ad-click", r -> {
            int id = intP(r, "foc_id", 0);
            if (id <= 0) throw new BackendServer.Fail(1, "缺少参数: foc_id");
            if (!ads.containsKey(id)) throw new BackendServer.Fail(1, "广告不存在");
            return o("foc_id", id, "count", adClicks.merge(id, 1, Integer::sum));
        });
        server.route("topic/list", r -> {
            BackendServer.User me = r.optUser();
            List<Topic> all = new ArrayList<>(topics.values());
            int page = Math.max(1, intP(r, "page", 1));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) list.add(topicJson(all.get(i), me));
            return o("list", list);
        });
        server.route("topic/detail", r -> {
            BackendServer.User me = r.optUser();
            Topic tp = topic(r.need("topic_id"));
            tp.visits++;
            JsonObject topic = o("id", tp.id, "title", tp.title, "description", tp.description, "cover", tp.cover,
                    "is_focused", me != null && tp.followers.contains(me.uid) ? "1" : "0", "visit_count", tp.visits, "posts_count", posts(tp, me));
            JsonArray members = new JsonArray();
            for (String uid : tp.followers) {
                BackendServer.User u = server.state().user(uid);
                if (u != null) members.add(o("uid", u.uid, "head", u.head));
            }
            JsonArray top = new JsonArray();
            for (Trend t : trends.values())
                if (tp.id.equals(t.topicId) && t.isTop == 1 && visible(t, me))
                    top.add(o("id", String.valueOf(t.id), "title", t.title, "is_top", "1", "create_time", date(t.time)));
            return o("topic", topic, "total_members", tp.followers.size(), "members", members,
                    "share", o("title", "#" + tp.title + "#", "share_url", server.url() + "files/topic_" + tp.id + ".html", "desc", tp.description, "cover", tp.cover),
                    "top_data", top);
        });
        server.route("member/info", r -> {
            BackendServer.User me = r.optUser();
            BackendServer.User u = member(r.need("to_uid"));
            int count = 0;
            for (Trend t : trends.values()) if (!t.deleted && u.uid.equals(t.uid) && (!t.anonymous || isMe(me, u.uid))) count++;
            int fans = 0;
            for (Set<String> f : follows.values()) if (f.contains(u.uid)) fans++;
            return o("uid", u.uid, "name", u.nickname, "head", u.head, "gender", u.gender, "description", u.description, "home_bg", u.home_bg,
                    "is_focus", me != null && following(me.uid).contains(u.uid) ? 1 : 0, "is_black", me != null && blocked(me.uid, u.uid) ? 1 : 0,
                    "user_type", experts.containsKey(u.uid) ? 2 : 1, "focus_count", following(u.uid).size(), "fans_count", fans, "trends_count", count);
        });
        server.route("member/focus", r -> {
            BackendServer.User me = r.user();
            String id = r.need("id");
            Set<String> set;
            if ("2".equals(r.p("type"))) {
                set = topic(id).followers;
                id = me.uid;
            } else {
                if (me.uid.equals(member(id).uid)) throw new BackendServer.Fail(1, "不能关注自己");
                set = following(me.uid);
            }
            boolean now = !set.remove(id) && set.add(id);
            return o("status", now ? 1 : 0);
        });
        server.route("member/black", r -> {
            BackendServer.User me = r.user();
            BackendServer.User u = member(r.need("to_uid"));
            if (me.uid.equals(u.uid)) throw new BackendServer.Fail(1, "不能拉黑自己");
            blacks.computeIfAbsent(me.uid, k -> new LinkedHashSet<>()).add(u.uid);
            following(me.uid).remove(u.uid);
            following(u.uid).remove(me.uid);
            return o("to_uid", u.uid, "is_black", 1);
        });
        server.route("member/unblack", r -> {
            BackendServer.User me = r.user();
            String to = r.need("to_uid");
            if (!blacks.getOrDefault(me.uid, Collections.emptySet()).remove(to)) throw new BackendServer.Fail(1, "该用户不在黑名单中");
            return o("to_uid", to, "is_black", 0);
        });
        server.route("member/trends", r -> {
            BackendServer.User me = r.optUser();
            BackendServer.User u = member(r.need("to_uid"));
            if (me != null && blocked(u.uid, me.uid)) throw new BackendServer.Fail(1, "对方已将你拉黑");
            List<Trend> all = new ArrayList<>();
            for (Trend t : trends.values()) if (!t.deleted && u.uid.equals(t.uid) && (!t.anonymous || isMe(me, u.uid))) all.add(t);
            all.sort(NEWEST);
            JsonArray out = new JsonArray();
            for (Trend t : page(all, intP(r, "page", 1), intP(r, "last_id", 0))) out.add(trendJson(t, me));
            return out;
        });
        server.route("report/reasons", r -> {
            JsonArray out = new JsonArray();
            for (Map.Entry<Integer, String> e : reportReasons.entrySet()) out.add(o("id", e.getKey(), "name", e.getValue()));
            return out;
        });
        server.route("report/submit", r -> {
            BackendServer.User me = r.user();
            Report rp = new Report();
            rp.uid = me.uid;
            rp.type = intP(r, "type", 0);
            rp.id = intP(r, "id", 0);
            rp.commentId = intP(r, "comment_id", 0);
            rp.reasonId = intP(r, "reason_id", 0);
            rp.toUid = r.p("to_uid");
            if (!reportReasons.containsKey(rp.reasonId)) throw new BackendServer.Fail(1, "请选择举报原因");
            if (rp.type == 2) trend(String.valueOf(rp.id), me);
            else if (rp.type == 3) comment(String.valueOf(rp.commentId));
            else if (rp.type == 1) member(rp.toUid);
            else throw new BackendServer.Fail(1, "不支持的举报类型");
            for (Report old : reports)
                if (old.uid.equals(me.uid) && old.type == rp.type && old.id == rp.id && old.commentId == rp.commentId && Objects.equals(old.toUid, rp.toUid))
                    throw new BackendServer.Fail(1, "你已经举报过了");
            reports.add(rp);
            return o("id", reports.size());
        });
        server.route("thank/head", r -> {
            Comment c = comment(r.need("answer_id"));
            BackendServer.User u = member(c.uid);
            JsonArray options = new JsonArray();
            for (int i = 0; i < starNums.length; i++) options.add(o("star_num", starNums[i], "money", new BigDecimal(starMoney[i])));
            return o("userInfo", o("uid", u.uid, "name", u.nickname, "head", u.head), "star_money", options);
        });
        server.route("thank/list", r -> {
            int answer = intP(r, "answer_id", 0);
            int page = Math.max(1, intP(r, "page", 1));
            List<Thank> done = new ArrayList<>();
            for (Thank t : thanks) if (t.answerId == answer && paid(t)) done.add(0, t);
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(done.size(), page * PAGE_SIZE); i++) {
                Thank t = done.get(i);
                BackendServer.User u = server.state().user(t.uid);
                list.add(o("uid", t.uid, "name", u.nickname, "head", u.head, "num", String.valueOf(t.starNum), "time", ago(t.time), "content", t.content));
            }
            return o("list", list, "has_more", done.size() > page * PAGE_SIZE ? 1 : 0);
        });
        server.route("thank/submit", r -> {
            BackendServer.User me = r.user();
            Comment c = comment(r.need("answer_id"));
            if (!c.uid.equals(r.need("to_uid"))) throw new BackendServer.Fail(1, "感谢对象与回答不符");
            if (me.uid.equals(c.uid)) throw new BackendServer.Fail(1, "不能给自己点赞");
            Thank t = new Thank();
            t.uid = me.uid; t.toUid = c.uid; t.answerId = c.id; t.type = intP(r, "type", 2);
            t.content = r.p("content") == null ? "" : r.p("content").trim();
            t.time = System.currentTimeMillis();
            if (t.type == 1) {
                t.starNum = intP(r, "star_num", 0);
                int option = -1;
                for (int i = 0; i < starNums.length; i++) if (starNums[i] == t.starNum) option = i;
                if (option < 0) throw new BackendServer.Fail(1, "请选择你的心意");
                t.money = new BigDecimal(starMoney[option]);
                if (t.content.isEmpty()) t.content = "送上" + t.starNum + "颗心";
                t.payId = server.state().addPayOrder(me.uid, t.money, "送感谢", "thank:" + c.id).payId;
                thanks.add(t);
                return o("payId", t.payId, "money", t.money);
            }
            if (t.type != 2) throw new BackendServer.Fail(1, "不支持的感谢类型");
            if (t.content.isEmpty()) throw new BackendServer.Fail(1, "请写下感谢的话");
            thanks.add(t);
            return o("payId", "", "money", 0);
        });
        server.route("thank/service", r -> {
            BackendServer.User u = member(r.need("to_uid"));
            Integer listen = experts.get(u.uid);
            if (listen == null) throw new BackendServer.Fail(1, "该用户暂未开通倾听服务");
            return o("listen_id", listen, "status", 1, "price", 1.0, "title", u.nickname + "的倾听");
        });
        server.route("thank/connect", r -> {
            BackendServer.User me = r.user();
            int listen = intP(r, "listen_id", 0);
            String expert = null;
            for (Map.Entry<String, Integer> e : experts.entrySet()) if (e.getValue() == listen) expert = e.getKey();
            if (expert == null) throw new BackendServer.Fail(1, "倾听服务不存在");
            if (me.uid.equals(expert)) throw new BackendServer.Fail(1, "不能连线自己");
            JsonObject call = o("call_id", "C" + server.state().seq(), "status", 1, "msg", "已通知倾听者，请稍候", "uid", me.uid, "listen_id", listen);
            connects.add(call);
            return o("call_id", call.get("call_id").getAsString(), "status", 1, "msg", call.get("msg").getAsString());
        });
        server.route("expert/info", r -> {
            BackendServer.User u = member(r.need("to_uid"));
            Integer listen = experts.get(u.uid);
            if (listen == null) throw new BackendServer.Fail(1, "该用户不是咨询师");
            BackendServer.User me = r.optUser();
            return o("shareData", o("toUid", u.uid, "name", u.nickname, "cover", u.head, "doctorId", String.valueOf(listen),
                    "blackStatus", me != null && blocked(me.uid, u.uid) ? "2" : "1", "params", o("orderid", ""),
                    "order_url", server.url() + "files/orders.html", "doctor_name", u.nickname));
        });
        server.route("test/detail", r -> {
            JsonObject t = tests.get(intP(r, "test_id", 0));
            if (t == null) throw new BackendServer.Fail(1, "测试不存在");
            return t.deepCopy();
        });
    }

    // ---------------------------------------------------------------- seed

    private void seed() {
        BackendServer.State s = server.state();
        String[][] people = {{"9001", "小鹿", "2"}, {"9002", "林老师", "1"}, {"9003", "阿山", "1"}};
        for (String[] p : people) {
            BackendServer.User u = new BackendServer.User();
            u.uid = p[0]; u.nickname = p[1]; u.gender = Integer.parseInt(p[2]);
            u.head = s.putFile("head_" + p[0] + ".png", "image/png", png(96, 96, 0x9575CD, 0x4FC3F7));
            u.description = "";
            s.users.put(u.uid, u);
        }
        experts.put("9002", 701);
        String[][] tp = {{"1", "情感", "说说你的感情故事", "F06292"}, {"2", "职场", "工作里的烦恼与收获", "4FC3F7"}, {"3", "心情", "此刻的心情", "81C784"}};
        for (String[] t : tp) {
            Topic topic = new Topic();
            topic.id = t[0]; topic.title = t[1]; topic.description = t[2];
            int c = Integer.parseInt(t[3], 16);
            topic.cover = s.putFile("topic_" + t[0] + ".png", "image/png", png(160, 160, c, c));
            topics.put(topic.id, topic);
        }
        topics.get("3").followers.add("9003");
        long h = 3600_000L, now = System.currentTimeMillis();
        Trend t1 = addTrend("9001", "3", "最近总是睡不着", "躺下以后脑子停不下来，一想到明天的事情就更清醒了。", false, now - 30 * h);
        t1.isTop = 1;
        Trend t2 = addTrend("9003", "1", "异地恋第三年", "我们每天都视频，可是越来越没话说，该怎么办？", false, now - 20 * h);
        addTrend("9001", "2", "", "新领导总在下班前布置任务，不知道怎么拒绝。", true, now - 10 * h);
        Trend t4 = addTrend("9002", "3", "给焦虑的你", "焦虑不是敌人，先试着把担心的事情写下来，再一件件看。", false, now - 2 * h);
        t4.images.add(s.putFile("trend_4_0.png", "image/png", png(240, 180, 0xFFB74D, 0xF06292)));
        t1.zans.add("9002"); t1.zans.add("9003"); t4.zans.add("9001");
        Comment c1 = addComment(t1, "9002", "睡前一小时放下手机，试试把明天的事写在纸上。", null, now - 25 * h);
        addComment(t1, "9003", "我也是，抱抱你。", null, now - 24 * h);
        addComment(t1, "9001", "谢谢，今晚试试。", "9002", now - 23 * h);
        addComment(t2, "9001", "多聊聊彼此的日常小事吧。", null, now - 19 * h);
        c1.zans.add("9001");
        reportReasons.put(1, "色情低俗");
        reportReasons.put(2, "广告骚扰");
        reportReasons.put(3, "人身攻击");
        reportReasons.put(4, "其他");
        String[][] ad = {{"1", "焦虑自评量表", "20道题，了解你最近的焦虑程度", "81C784"}, {"2", "倾诉热线", "专业倾听者在线陪你聊聊", "9575CD"}};
        for (String[] x : ad) {
            Ad a = new Ad();
            a.id = Integer.parseInt(x[0]); a.title = x[1]; a.content = x[2];
            a.img = s.putFile("ad_" + a.id + ".png", "image/png", png(360, 150, Integer.parseInt(x[3], 16), 0xFFFFFF));
            String page = s.putFile("ad_" + a.id + ".html", "text/html; charset=utf-8",
                    ("<html><head><meta charset=\"utf-8\"><title>" + a.title + "</title></head><body><h3>" + a.title + "</h3><p>" + a.content + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            a.url = page + "?jump_type=url&url=" + URLEncoder.encode(page, StandardCharsets.UTF_8);
            ads.put(a.id, a);
        }
        Trend t5 = addTrend("9002", "3", "测测你的焦虑程度", "花五分钟做一份自评量表，看看最近的状态。", false, now - 40 * h);
        t5.adTitle = ads.get(1).title; t5.adCover = ads.get(1).img; t5.adUrl = ads.get(1).url;
        tests.put(1, o("id", 1, "title", "焦虑自评量表", "cover", topics.get("3").cover, "desc", "20道题，了解你最近的焦虑程度", "url", s.baseUrl + "files/help.html"));
    }

    /** Adds a trend written at time (millis) by a user of the state. */
    public Trend addTrend(String uid, String topic, String title, String content, boolean anonymous, long time) {
        synchronized (server.state()) {
            Trend t = new Trend();
            t.id = nextTrend++; t.uid = uid; t.topicId = topic; t.title = title; t.content = content; t.anonymous = anonymous; t.time = time;
            trends.put(t.id, t);
            return t;
        }
    }

    /** Adds a comment (a reply when toUid is set) by a user of the state to a trend. */
    public Comment addComment(Trend t, String uid, String content, String toUid, long time) {
        synchronized (server.state()) {
            Comment c = new Comment();
            c.id = nextComment++; c.trendId = t.id; c.uid = uid; c.content = content; c.time = time;
            if (toUid != null) { c.toUid = toUid; c.toName = server.state().user(toUid).nickname; }
            comments.put(c.id, c);
            return c;
        }
    }

    // ---------------------------------------------------------------- the app's own trend info screen

    /**
     * The endpoints of the app's older trend info screen (com.jalvitra.welreno.Trends), on the same
     * trends, comments and zans: its reply shapes differ from the module's (images as {url},
     * is_focused "1"/"2", replies to a comment by its id, delete types 1 comment / 2 trend,
     * report reasons as a map).
     */
    private void appTrendsRoutes() {
        server.route("trends/info", r -> {
            BackendServer.User me = r.optUser();
            Trend t = trend(r.need("tid"), me);
            Topic tp = topics.get(t.topicId);
            BackendServer.User a = author(t);
            JsonArray imgs = new JsonArray();
            for (String i : t.images) imgs.add(o("url", i));
            JsonObject active = o("id", t.id, "uid", t.anonymous ? 0 : Long.parseLong(t.uid), "title", t.title, "content", t.content,
                    "header", head(t), "name", name(t), "gender", t.anonymous || a == null ? 0 : a.gender, "time_str", ago(t.time),
                    "from", tp == null ? "" : tp.title, "is_focused", me != null && !t.anonymous && following(me.uid).contains(t.uid) ? "1" : "2",
                    "is_top", t.isTop == 1 ? 2 : 1, "is_self", isMe(me, t.uid) ? 1 : 0, "is_zan", me != null && t.zans.contains(me.uid) ? 1 : 2,
                    "zan_count", t.zans.size(), "reply_count", commentCount(t, me), "visit_count", t.visits,
                    "multitext_type", t.adUrl != null ? "4" : t.images.isEmpty() ? "1" : "2", "topic_id", Integer.parseInt(t.topicId),
                    "topic_title", tp == null ? "" : tp.title, "big_attach", imgs,
                    "ext", t.adUrl == null ? null : o("title", t.adTitle, "cover", t.adCover, "url", t.adUrl));
            return o("active", active, "members", likers(t.zans), "comments", appComments(t, me, 0, false));
        });
        server.route("trends/info-comments", r -> {
            BackendServer.User me = r.optUser();
            Trend t = trend(r.need("tid"), me);
            return appComments(t, me, intP(r, "last_id", 0), "1".equals(r.p("first_page")));
        });
        server.route("trends/reply", r -> {
            BackendServer.User me = r.user();
            String content = r.p("content") == null ? "" : r.p("content").trim();
            if (content.isEmpty()) throw new BackendServer.Fail(1, "请输入评论内容");
            if (silenced.contains(me.uid)) throw new BackendServer.Fail(SILENCED, "你已被禁言");
            Comment to = null;
            Trend t;
            if (intP(r, "type", 1) == 2) {
                to = comment(r.need("tid"));
                t = trend(String.valueOf(to.trendId), me);
                if (blocked(to.uid, me.uid)) throw new BackendServer.Fail(1, "对方已将你拉黑，无法回复");
            } else {
                t = trend(r.need("tid"), me);
                if (blocked(t.uid, me.uid)) throw new BackendServer.Fail(1, "对方已将你拉黑，无法评论");
            }
            Comment c = addComment(t, me.uid, content, to == null ? null : to.uid, System.currentTimeMillis());
            if (to != null) c.toId = to.id;
            return o("id", String.valueOf(c.id));
        });
        server.route("trends/remove", r -> {
            BackendServer.User me = r.user();
            int type = intP(r, "type", 0);
            if (type == 1) {
                Comment c = comment(r.need("id"));
                Trend t = trends.get(c.trendId);
                if (!me.uid.equals(c.uid) && !me.uid.equals(t.uid)) throw new BackendServer.Fail(1, "只能删除自己的评论");
                c.deleted = true;
            } else if (type == 2) {
                Trend t = trend(r.need("id"), me);
                if (!me.uid.equals(t.uid)) throw new BackendServer.Fail(1, "只能删除自己的动态");
                t.deleted = true;
            } else {
                throw new BackendServer.Fail(1, "不支持的删除类型");
            }
            return o("id", r.p("id"), "type", type);
        });
        server.route("member/my-trends", r -> {
            BackendServer.User me = r.user();
            BackendServer.User u = member(r.need("to_uid"));
            boolean commented = "2".equals(r.p("tab"));
            List<Trend> all = new ArrayList<>();
            for (Trend t : trends.values()) {
                if (!visible(t, me)) continue;
                if (commented) {
                    boolean wrote = false;
                    for (Comment c : comments.values()) if (c.trendId == t.id && !c.deleted && c.uid.equals(u.uid)) wrote = true;
                    if (wrote && (!t.anonymous || isMe(me, t.uid))) all.add(t);
                } else if (u.uid.equals(t.uid) && (!t.anonymous || isMe(me, u.uid))) {
                    all.add(t);
                }
            }
            all.sort(NEWEST);
            int from = Math.max(0, intP(r, "page", 1) - 1) * 10;
            JsonArray out = new JsonArray();
            for (Trend t : all.subList(Math.min(from, all.size()), Math.min(all.size(), from + 10))) out.add(trendJson(t, me));
            return out;
        });
        server.route("topic/all", r -> {
            BackendServer.User me = r.optUser();
            JsonArray my = new JsonArray(), list = new JsonArray();
            for (Topic tp : topics.values()) {
                boolean focused = me != null && tp.followers.contains(me.uid);
                JsonObject j = o("topic_id", tp.id, "topic_title", tp.title, "cover", tp.cover, "focus_state", focused ? "1" : "0");
                if (focused ? "1".equals(r.p("my")) : "1".equals(r.p("list"))) (focused ? my : list).add(j);
            }
            return o("my", my, "list", list);
        });
        server.route("report/reason-map", r -> {
            JsonObject out = new JsonObject();
            for (Map.Entry<Integer, String> e : reportReasons.entrySet()) out.addProperty(String.valueOf(e.getKey()), e.getValue());
            return out;
        });
    }

    /** A page of a trend's comments, oldest first, after lastId (from lastId itself when fromIt). */
    private JsonArray appComments(Trend t, BackendServer.User me, int lastId, boolean fromIt) {
        JsonArray out = new JsonArray();
        for (Comment c : comments.values()) {
            if (out.size() == PAGE_SIZE) break;
            if (c.trendId != t.id || c.deleted || (me != null && blocked(me.uid, c.uid))) continue;
            if (lastId > 0 && (fromIt ? c.id < lastId : c.id <= lastId)) continue;
            BackendServer.User u = server.state().user(c.uid);
            Comment to = c.toId == 0 ? null : comments.get(c.toId);
            out.add(o("id", c.id, "uid", c.uid, "name", u.nickname, "header", u.head, "gender", u.gender, "content", c.content,
                    "time_str", ago(c.time), "is_zan", me != null && c.zans.contains(me.uid) ? 1 : 2, "zan_count", c.zans.size(),
                    "user_type", experts.containsKey(c.uid) ? 2 : 1, "doctor_id", experts.containsKey(c.uid) ? String.valueOf(experts.get(c.uid)) : "",
                    "to_id", c.toId, "to_uid", c.toUid, "to_name", c.toName, "to_content", to == null || to.deleted ? null : to.content));
        }
        return out;
    }

    // ---------------------------------------------------------------- rules

    /** The uids a user follows (created empty on first use). */
    public Set<String> following(String uid) { return follows.computeIfAbsent(uid, k -> new LinkedHashSet<>()); }

    /** Whether uid blocked other. */
    public boolean blocked(String uid, String other) { return blacks.getOrDefault(uid, Collections.emptySet()).contains(other); }

    private boolean visible(Trend t, BackendServer.User me) {
        return !t.deleted && (me == null || t.anonymous || !blocked(me.uid, t.uid));
    }

    private static boolean isMe(BackendServer.User me, String uid) { return me != null && me.uid.equals(uid); }

    /** A trend's place in the hot list: likes and comments weigh more than visits. */
    private int heat(Trend t) { return t.zans.size() * 3 + commentCount(t, null) * 2 + t.visits; }

    private boolean paid(Thank t) {
        if (t.type == 2) return true;
        BackendServer.PayOrder po = server.state().payOrders.get(t.payId);
        return po != null && "paid".equals(po.status);
    }

    /** From page 2 on, the page after last_id when it is in the list; else by page number (a refresh starts at the top). */
    private static <T extends Trend> List<T> page(List<T> all, int page, int lastId) {
        int from = Math.max(0, page - 1) * PAGE_SIZE;
        if (lastId > 0 && page > 1) for (int i = 0; i < all.size(); i++) if (all.get(i).id == lastId) { from = i + 1; break; }
        return from >= all.size() ? Collections.emptyList() : all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    private int commentCount(Trend t, BackendServer.User me) {
        int n = 0;
        for (Comment c : comments.values()) if (c.trendId == t.id && !c.deleted && (me == null || !blocked(me.uid, c.uid))) n++;
        return n;
    }

    private int posts(Topic tp, BackendServer.User me) {
        int n = 0;
        for (Trend t : trends.values()) if (tp.id.equals(t.topicId) && visible(t, me)) n++;
        return n;
    }

    private Trend trend(String id, BackendServer.User me) {
        Trend t;
        try { t = trends.get(Integer.parseInt(id.trim())); } catch (NumberFormatException e) { t = null; }
        if (t == null || !visible(t, me)) throw new BackendServer.Fail(NOT_EXIST, "动态不存在或已被删除");
        return t;
    }

    private Comment comment(String id) {
        Comment c;
        try { c = comments.get(Integer.parseInt(id.trim())); } catch (NumberFormatException e) { c = null; }
        if (c == null || c.deleted || trends.get(c.trendId).deleted) throw new BackendServer.Fail(1, "评论不存在或已被删除");
        return c;
    }

    private Topic topic(String id) {
        Topic t = topics.get(id);
        if (t == null) throw new BackendServer.Fail(1, "话题不存在");
        return t;
    }

    private BackendServer.User member(String uid) {
        BackendServer.User u = uid == null ? null : server.state().user(uid);
        if (u == null) throw new BackendServer.Fail(1, "用户不存在");
        return u;
    }

    private JsonObject silencedReply() {
        return o("code", SILENCED, "msg", "你已被禁言", "data", o("tips", "因多次被举报，你暂时不能发言", "url", server.url() + "files/help.html"));
    }

    private static int intP(BackendServer.Req r, String k, int def) {
        String v = r.p(k);
        if (v == null || v.trim().isEmpty()) return def;
        try { return Integer.parseInt(v.trim()); } catch (NumberFormatException e) { throw new BackendServer.Fail(1, "参数格式不正确: " + k); }
    }

    // ---------------------------------------------------------------- json

    private BackendServer.User author(Trend t) { return server.state().user(t.uid); }

    private String name(Trend t) { return t.anonymous ? "匿名用户" : author(t).nickname; }

    private String head(Trend t) { return t.anonymous ? server.url() + "files/logo.png" : author(t).head; }

    private JsonObject trendJson(Trend t, BackendServer.User me) {
        Topic tp = topics.get(t.topicId);
        JsonArray imgs = new JsonArray();
        for (String i : t.images) imgs.add(i);
        JsonArray latest = new JsonArray();
        List<Comment> cs = new ArrayList<>();
        for (Comment c : comments.values()) if (c.trendId == t.id && !c.deleted && (me == null || !blocked(me.uid, c.uid))) cs.add(c);
        for (Comment c : cs.subList(Math.max(0, cs.size() - 3), cs.size()))
            latest.add(o("name", server.state().user(c.uid).nickname, "to_name", c.toName == null ? "" : c.toName, "content", c.content));
        BackendServer.User a = author(t);
        return o("avatar", head(t), "uid", t.anonymous ? "0" : t.uid, "name", name(t), "title", t.title, "id", String.valueOf(t.id),
                "content", t.content, "is_hot", heat(t) >= 10 ? 1 : 0, "is_top", t.isTop, "time_str", ago(t.time),
                "gender", String.valueOf(t.anonymous || a == null ? 0 : a.gender), "from", tp == null ? "" : tp.title,
                "zan_count", t.zans.size(), "comments_count", cs.size(), "visit_count", String.valueOf(t.visits),
                "multitext_type", t.adUrl != null ? 4 : t.images.isEmpty() ? 1 : 2, "utype", experts.containsKey(t.uid) && !t.anonymous ? "2" : "1",
                "topic_id", t.topicId, "topic_title", tp == null ? "" : tp.title, "is_zan", me != null && t.zans.contains(me.uid) ? 1 : 2,
                "ext", t.adUrl == null ? null : o("title", t.adTitle, "cover", t.adCover, "url", t.adUrl),
                "small_attach", imgs, "big_attach", imgs.deepCopy(), "comments", latest,
                "share", o("url", server.url() + "files/trend_" + t.id + ".html", "title", t.title.isEmpty() ? t.content : t.title, "img", head(t), "desc", t.content),
                "is_ad", 0);
    }

    /** An ad as a feed item: is_ad for the module's list, multitext_type 4 with ext for the app's lists. */
    private JsonObject adJson(Ad a) {
        return o("id", "", "is_ad", 1, "foc_id", a.id, "ad_img", a.img, "url", a.url, "title", a.title, "content", a.content,
                "avatar", server.url() + "files/logo.png", "uid", "0", "name", "推广", "gender", "0", "time_str", "", "from", "",
                "topic_id", "", "topic_title", "", "multitext_type", 4,
                "ext", o("title", a.title, "cover", a.img, "url", a.url), "small_attach", new JsonArray(), "big_attach", new JsonArray(),
                "comments", new JsonArray(), "comments_count", 0, "zan_count", 0, "visit_count", "0", "is_zan", 2,
                "share", o("url", a.url, "title", a.title, "img", a.img, "desc", a.content));
    }

    private JsonObject commentJson(Comment c, BackendServer.User me) {
        BackendServer.User u = server.state().user(c.uid);
        return o("id", c.id, "uid", c.uid, "name", u.nickname, "header", u.head, "gender", u.gender, "content", c.content,
                "time_str", ago(c.time), "is_zan", me != null && c.zans.contains(me.uid) ? 1 : 2, "zan_count", c.zans.size(),
                "user_type", experts.containsKey(c.uid) ? 2 : 1, "is_self", isMe(me, c.uid) ? 1 : 0, "to_uid", c.toUid, "to_name", c.toName);
    }

    private JsonObject topicJson(Topic tp, BackendServer.User me) {
        return o("id", tp.id, "title", tp.title, "cover", tp.cover, "description", tp.description, "posts_count", String.valueOf(posts(tp, me)),
                "visit_count", String.valueOf(tp.visits), "is_focused", me != null && tp.followers.contains(me.uid) ? "1" : "0");
    }

    private JsonElement likers(Set<String> zans) {
        JsonArray out = new JsonArray();
        List<String> l = new ArrayList<>(zans);
        Collections.reverse(l);
        for (String uid : l) {
            BackendServer.User u = server.state().user(uid);
            if (u != null) out.add(o("uid", u.uid, "head", u.head, "name", u.nickname));
        }
        return out;
    }

    static String ago(long time) {
        long d = Math.max(0, System.currentTimeMillis() - time) / 1000;
        if (d < 60) return "刚刚";
        if (d < 3600) return d / 60 + "分钟前";
        if (d < 86400) return d / 3600 + "小时前";
        return new SimpleDateFormat("M月d日", Locale.CHINA).format(new Date(time));
    }

    private static String date(long time) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time)); }
}
