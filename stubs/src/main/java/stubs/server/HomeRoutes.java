/*
 * The backend stand-in's endpoints and state for the home tab (home page data, search).
 * site/home-page builds the page from this state and the trends state (topics, their latest trend,
 * tests, experts) and from the orders (the "booked" ticker); focus clicks are counted by
 * site/focus-click-counter in BackendServer.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.BackendServer.arr;
import static stubs.server.BackendServer.o;
import static stubs.server.BackendServer.png;

public final class HomeRoutes {
    private final BackendServer server;

    /** A focus entry of the banner; type as the app reads it (1 H5, 2 topic, 3 tests, 4 experts, 5 FM, 6 course). */
    public static class Focus { public int id, type; public String title, img, url, targetId; }

    public static class Category { public int id, type; public String title, cover; }

    public static class Course { public int id; public String title, cover, teacher; }

    public static class Fm { public int id; public String name, image, author; }

    /** A booking shown by the ticker when there are fewer orders than its length. */
    public static class Sale { public String nickName, doctorName, before, after; public int doctorId; }

    public final List<Focus> focus = new ArrayList<>();
    public final List<Category> categories = new ArrayList<>();
    public final List<Course> courses = new ArrayList<>();
    public final List<Fm> fms = new ArrayList<>();
    public final List<Sale> sales = new ArrayList<>();
    /** Hot search words and how often each was searched; the page lists the most searched first. */
    public final Map<String, Integer> searches = new LinkedHashMap<>();
    /** Talks held so far before this run; the page shows it plus the orders made. */
    public int talkBase = 12806;
    /** The good-at tags of each product's expert, by product id: expert/search matches a word or a category's title. */
    public final Map<String, List<String>> expertTags = new LinkedHashMap<>();
    /** 1 shows the category grid and the ticker; 0 hides both. */
    public int cateSaleFlag = 1;
    public static final int TICKER_SIZE = 5;

    HomeRoutes(BackendServer server) {
        this.server = server;
        seed();
        server.route("site/home-page", r -> homePage(r.optUser()));
        server.route("expert/search", r -> expertSearch(r.p("search_word"), r.p("cate_id")));
    }

    private void seed() {
        BackendServer.State s = server.state();
        String[][] f = {{"1", "1", "心理健康周", "help.html", null, "4FC3F7"}, {"2", "2", "情感话题", null, "1", "F06292"},
                {"3", "3", "心理测试", null, null, "81C784"}, {"4", "4", "找专家", null, null, "9575CD"},
                {"5", "5", "今晚电台", null, "1", "FFB74D"}, {"6", "6", "热门课程", null, null, "4DB6AC"}};
        for (String[] x : f) {
            Focus e = new Focus();
            e.id = Integer.parseInt(x[0]); e.type = Integer.parseInt(x[1]); e.title = x[2];
            e.url = x[3] == null ? null : s.baseUrl + "files/" + x[3]; e.targetId = x[4];
            int c = Integer.parseInt(x[5], 16);
            e.img = s.putFile("focus_" + e.id + ".png", "image/png", png(227, 100, c, 0xFFFFFF));
            focus.add(e);
        }
        String[][] c = {{"1", "恋爱情感", "1"}, {"27", "情绪压力", "1"}, {"26", "个人成长", "2"}, {"3", "心情话题", "3"}, {"0", "倾诉热线", "4"}};
        for (String[] x : c) {
            Category e = new Category();
            e.id = Integer.parseInt(x[0]); e.title = x[1]; e.type = Integer.parseInt(x[2]);
            e.cover = s.putFile("cate_" + e.type + "_" + e.id + ".png", "image/png", png(48, 48, 0x3FCA6A, 0x3FCA6A));
            categories.add(e);
        }
        String[][] k = {{"101", "走出失恋的21天", "李老师"}, {"102", "和焦虑做朋友", "王老师"}};
        for (String[] x : k) {
            Course e = new Course();
            e.id = Integer.parseInt(x[0]); e.title = x[1]; e.teacher = x[2];
            e.cover = s.putFile("course_" + e.id + ".png", "image/png", png(160, 90, 0x4DB6AC, 0x4FC3F7));
            courses.add(e);
        }
        Fm fm = new Fm();
        fm.id = 1; fm.name = "晚安，自己"; fm.author = "小鹿";
        fm.image = s.putFile("fm_1.png", "image/png", png(160, 90, 0xFFB74D, 0xF06292));
        fms.add(fm);
        String[][] sl = {{"小雨", "李老师", "501"}, {"阿木", "王老师", "502"}};
        for (String[] x : sl) {
            Sale e = new Sale();
            e.nickName = x[0]; e.doctorName = x[1]; e.doctorId = Integer.parseInt(x[2]); e.before = "刚刚 "; e.after = " 的咨询";
            sales.add(e);
        }
        expertTags.put("501", List.of("情绪压力", "个人成长", "焦虑", "失眠"));
        expertTags.put("502", List.of("恋爱情感", "失恋", "婚姻"));
        expertTags.put("701", List.of("情绪压力", "焦虑"));
        searches.put("失眠", 8);
        searches.put("焦虑", 6);
        searches.put("失恋", 5);
        searches.put("职场压力", 3);
    }

    /** The experts (by their products) whose name, title, service or tags hold the word, or whose tags hold the category's title; cate_id 0 lists all. */
    private JsonArray expertSearch(String word, String cateId) {
        String cate = null;
        if (cateId != null && !"0".equals(cateId)) {
            for (Category c : categories) if (cateId.equals(String.valueOf(c.id))) cate = c.title;
            if (cate == null) throw new BackendServer.Fail(1, "分类不存在");
        }
        JsonArray found = new JsonArray();
        for (BackendServer.Product p : server.state().products.values()) {
            List<String> tags = expertTags.getOrDefault(p.id, List.of());
            if (cate != null && !tags.contains(cate)) continue;
            if (word != null && !String.join("\n", p.doctorName, p.doctorMark, p.name, String.join("\n", tags)).contains(word.trim())) continue;
            JsonArray tagList = new JsonArray();
            tags.forEach(tagList::add);
            found.add(o("product_id", Long.parseLong(p.id), "product_name", p.name, "doctor_id", p.doctorId, "doctor_uid", p.doctorUid,
                    "doctor_name", p.doctorName, "doctor_head", p.doctorHead, "profes_back", p.doctorMark, "tags", tagList));
        }
        return found;
    }

    private JsonObject homePage(BackendServer.User me) {
        BackendServer.State s = server.state();
        TrendsRoutes tr = server.trends;
        JsonArray focusList = new JsonArray();
        for (Focus e : focus)
            focusList.add(o("id", e.id, "type", e.type, "title", e.title, "img_url", e.img, "url", e.url, "target_id", e.targetId,
                    "click_count", s.focusClicks.getOrDefault(String.valueOf(e.id), 0)));
        JsonArray words = new JsonArray();
        searches.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).limit(8)
                .forEach(w -> words.add(o("keyword", w.getKey(), "type", 1, "url", s.baseUrl + "files/help.html?search_word=" + w.getKey())));
        JsonArray cates = new JsonArray();
        for (Category e : categories)
            cates.add(o("cate_id", e.id, "cate_title", e.title, "cover_url", e.cover, "type", e.type, "url", ""));
        JsonArray sale = new JsonArray();
        List<BackendServer.Order> orders = new ArrayList<>(s.orders.values());
        for (int i = orders.size() - 1; i >= 0 && sale.size() < TICKER_SIZE; i--) {
            BackendServer.Order od = orders.get(i);
            BackendServer.Product p = s.products.get(od.productId);
            BackendServer.User u = s.user(od.uid);
            if (p == null || u == null) continue;
            sale.add(o("uid", Integer.parseInt(u.uid), "nick_name", u.nickname, "doctor_id", p.doctorId, "doctor_name", p.doctorName,
                    "doctor_head", p.doctorHead, "doctor_desc", p.doctorMark, "content_before", "刚刚 ", "content_after", " 的" + p.name));
        }
        for (Sale e : sales) {
            if (sale.size() >= TICKER_SIZE) break;
            sale.add(o("uid", 0, "nick_name", e.nickName, "doctor_id", e.doctorId, "doctor_name", e.doctorName,
                    "content_before", e.before, "content_after", e.after));
        }
        JsonArray tests = new JsonArray();
        for (JsonObject t : tr.tests.values()) {
            String url = t.get("url").getAsString();
            tests.add(o("id", t.get("id").getAsString(), "title", t.get("title").getAsString(), "img", t.get("cover").getAsString(),
                    "cover_url", t.get("cover").getAsString(), "url", url, "test_num", "1024",
                    "shareData", o("url", url, "title", t.get("title").getAsString(), "img", t.get("cover").getAsString())));
        }
        JsonObject first = tr.tests.isEmpty() ? null : tr.tests.values().iterator().next();
        JsonArray experts = new JsonArray();
        for (Map.Entry<String, Integer> e : tr.experts.entrySet()) {
            BackendServer.User u = s.user(e.getKey());
            if (u == null) continue;
            experts.add(o("id", String.valueOf(e.getValue()), "name", u.nickname, "toUid", u.uid, "head", u.head,
                    "title", "心理咨询师", "desc", u.description));
        }
        JsonArray courseList = new JsonArray();
        for (Course e : courses)
            courseList.add(o("id", e.id, "title", e.title, "cover", e.cover, "teacher", e.teacher,
                    "share", o("share_url", s.baseUrl + "files/course_" + e.id + ".html", "title", e.title, "cover", e.cover, "desc", e.teacher)));
        JsonArray fmList = new JsonArray();
        for (Fm e : fms) fmList.add(o("id", e.id, "name", e.name, "image_url", e.image, "author", e.author));
        JsonArray topics = new JsonArray();
        for (TrendsRoutes.Topic tp : tr.topics.values()) {
            TrendsRoutes.Trend latest = null;
            int posts = 0;
            for (TrendsRoutes.Trend t : tr.trends.values()) {
                if (t.deleted || !tp.id.equals(t.topicId)) continue;
                posts++;
                if (latest == null || t.time > latest.time) latest = t;
            }
            BackendServer.User a = latest == null || latest.anonymous ? null : s.user(latest.uid);
            topics.add(o("topic_id", Integer.parseInt(tp.id), "topic_title", tp.title, "topic_cover", tp.cover, "describe", tp.description,
                    "visit_count", String.valueOf(tp.visits), "focuse_count", String.valueOf(tp.followers.size()), "posts_count", String.valueOf(posts),
                    "active_id", latest == null ? 0 : latest.id, "active_title", latest == null ? null : (latest.title.isEmpty() ? latest.content : latest.title),
                    "header", a == null ? s.baseUrl + "files/logo.png" : a.head, "name", latest == null ? null : a == null ? "匿名用户" : a.nickname,
                    "time_str", latest == null ? null : TrendsRoutes.ago(latest.time)));
        }
        return o("keywords_data", words, "test_data", tests, "focus_list", focusList, "online_doctor", experts,
                "ask_category_data", cates, "sale_data", sale, "home_cate_sale_flag", cateSaleFlag,
                "test_first", first == null ? null : o("id", first.get("id").getAsInt(), "title", first.get("title").getAsString(), "img", first.get("cover").getAsString()),
                "talk_amount", String.valueOf(talkBase + s.orders.size()),
                "fm", fmList.size() == 0 ? null : fmList.get(0), "fms", fmList, "hot_course", courseList,
                "articles", arr(), "topics_data", topics);
    }
}
