/*
 * The backend stand-in's endpoints and state for music, courses, players and patches: the courses
 * of the home page with their lessons' audio (full and trial, served back as files), zans and
 * orders (never paid) per user, and the hot patches listed for a build.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubs.server.BackendServer.o;
import static stubs.server.BackendServer.png;

public final class MediaRoutes {
    private final BackendServer server;

    /** A course's play data; its id, title and cover are the home page's course. */
    public static class CourseAudio {
        public int id;
        public String doctorName, doctorHead;
        public final List<String> media = new ArrayList<>(), demo = new ArrayList<>(), titles = new ArrayList<>();
        public int zanBase;
        public final Set<String> zans = new LinkedHashSet<>();
        /** Users who bought the course; only a paid order adds one, and none is ever paid here. */
        public final Set<String> buyers = new LinkedHashSet<>();
    }

    /** A course order: it stays unpaid. */
    public static class CourseOrder { public String orderId, payId, uid; public int courseId; }

    /** A hot patch: its file is served back; md5 is what the list tells (normally the file's). */
    public static class PatchFile { public String name, md5, url, appHash; }

    public final Map<Integer, CourseAudio> courseAudio = new LinkedHashMap<>();
    public final List<CourseOrder> courseOrders = new ArrayList<>();
    public final List<PatchFile> patches = new ArrayList<>();
    /** A radio programme's audio (by the home page's programme id) and its listens. */
    public final Map<Integer, String> fmAudio = new LinkedHashMap<>();
    public final Map<Integer, Integer> fmListens = new LinkedHashMap<>();

    MediaRoutes(BackendServer server) {
        this.server = server;
        seed();
        server.route("course/play-info", r -> playInfo(r));
        server.rawRoute("course/zan", this::zan);
        server.route("course/add-order", r -> addOrder(r));
        server.route("patch/check", r -> checkPatch(r.p("appHash")));
        server.route("course/list", r -> courseList(null));
        server.route("course/my-list", r -> courseList(r.user()));
        server.route("fm/list", r -> fmList());
        server.route("fm/detail", r -> fmDetail(r.need("id")));
    }

    private void seed() {
        BackendServer.State s = server.state();
        String[][] c = {{"101", "李老师", "3", "1", "E57373"}, {"102", "王老师", "2", "1", "64B5F6"}};
        for (String[] x : c) {
            CourseAudio a = new CourseAudio();
            a.id = Integer.parseInt(x[0]);
            a.doctorName = x[1];
            a.doctorHead = s.putFile("course_doctor_" + a.id + ".png", "image/png", png(64, 64, Integer.parseInt(x[4], 16), 0xFFFFFF));
            int lessons = Integer.parseInt(x[2]), demos = Integer.parseInt(x[3]);
            for (int i = 1; i <= lessons; i++) {
                a.media.add(s.putFile("course_" + a.id + "_" + i + ".wav", "audio/wav", wav(2 + i, 220 * i)));
                a.titles.add("第" + i + "讲");
            }
            for (int i = 1; i <= demos; i++) {
                a.demo.add(s.putFile("course_" + a.id + "_demo_" + i + ".wav", "audio/wav", wav(2, 440)));
            }
            a.zanBase = 10 * a.id % 7 + 3;
            courseAudio.put(a.id, a);
        }
        for (HomeRoutes.Fm fm : server.home.fms) {
            fmAudio.put(fm.id, s.putFile("fm_" + fm.id + ".wav", "audio/wav", wav(3, 330)));
            fmListens.put(fm.id, 100 + fm.id);
        }
        addPatch("patch_1.jar", "robust patch 1".getBytes(StandardCharsets.UTF_8), null);
    }

    /** Serves bytes as a patch for builds with appHash (null: every build) and lists its md5. */
    public PatchFile addPatch(String name, byte[] bytes, String appHash) {
        PatchFile p = new PatchFile();
        p.name = name;
        p.appHash = appHash;
        p.md5 = md5(bytes);
        p.url = server.state().putFile("patches/" + name, "application/octet-stream", bytes);
        patches.add(p);
        return p;
    }

    private HomeRoutes.Course course(String id) {
        for (HomeRoutes.Course e : server.home.courses) {
            if (String.valueOf(e.id).equals(id)) return e;
        }
        throw new BackendServer.Fail(1, "课程不存在");
    }

    private JsonObject playInfo(BackendServer.Req r) {
        HomeRoutes.Course e = course(r.need("course_id"));
        CourseAudio a = courseAudio.get(e.id);
        if (a == null) throw new BackendServer.Fail(1, "课程暂无音频");
        BackendServer.User me = r.optUser();
        JsonArray media = new JsonArray(), demo = new JsonArray(), titles = new JsonArray();
        // Only a buyer gets the lessons' media; others get their places in the list (to be offered the course).
        boolean bought = me != null && a.buyers.contains(me.uid);
        a.media.forEach(m -> media.add(bought ? m : ""));
        a.demo.forEach(demo::add);
        a.titles.forEach(titles::add);
        return o("id", e.id, "title", e.title, "pic", e.cover,
                "doctor", o("name", a.doctorName, "head", a.doctorHead),
                "attachmentMedia", media, "attachmentDemo", demo, "attachmentTitle", titles,
                "zan_count", a.zanBase + a.zans.size(),
                "is_zan", me != null && a.zans.contains(me.uid) ? 1 : 0,
                "is_buy", bought ? 1 : 0);
    }

    /** Toggles the user's zan; status 1 when the course is now liked, 0 when not. */
    private JsonObject zan(BackendServer.Req r) {
        BackendServer.User me = r.user();
        HomeRoutes.Course e = course(r.need("course_id"));
        CourseAudio a = courseAudio.get(e.id);
        if (a == null) throw new BackendServer.Fail(1, "课程暂无音频");
        boolean liked = a.zans.add(me.uid);
        if (!liked) a.zans.remove(me.uid);
        return o("code", 0, "msg", liked ? "点赞成功" : "已取消点赞", "status", liked ? 1 : 0,
                "data", o("zan_count", a.zanBase + a.zans.size()));
    }

    private JsonObject addOrder(BackendServer.Req r) {
        BackendServer.User me = r.user();
        HomeRoutes.Course e = course(r.need("course_id"));
        if (courseAudio.get(e.id) != null && courseAudio.get(e.id).buyers.contains(me.uid)) {
            throw new BackendServer.Fail(1, "已购买该课程");
        }
        CourseOrder order = new CourseOrder();
        order.orderId = "C" + server.state().seq();
        order.uid = me.uid;
        order.courseId = e.id;
        order.payId = server.state().addPayOrder(me.uid, new java.math.BigDecimal("9.90"), e.title, order.orderId).payId;
        courseOrders.add(order);
        return o("order_id", order.orderId, "pay_id", order.payId, "status", "unpaid");
    }

    /** Every course, or (given a buyer) the courses that user has bought. */
    private JsonArray courseList(BackendServer.User buyer) {
        JsonArray list = new JsonArray();
        for (HomeRoutes.Course e : server.home.courses) {
            CourseAudio a = courseAudio.get(e.id);
            if (buyer == null || a != null && a.buyers.contains(buyer.uid))
                list.add(o("id", e.id, "title", e.title, "cover", e.cover, "teacher", e.teacher));
        }
        return list;
    }

    private JsonObject fm(HomeRoutes.Fm e) {
        return o("id", e.id, "name", e.name, "author", e.author, "image_url", e.image,
                "url", fmAudio.get(e.id), "listen_count", fmListens.getOrDefault(e.id, 0));
    }

    private JsonArray fmList() {
        JsonArray list = new JsonArray();
        for (HomeRoutes.Fm e : server.home.fms) list.add(fm(e));
        return list;
    }

    /** Publishes a radio programme with its audio; the older version's lists show the newest first. */
    public HomeRoutes.Fm addFm(String name, String author) {
        synchronized (server.state()) {
            HomeRoutes.Fm fm = new HomeRoutes.Fm();
            fm.id = server.state().seq();
            fm.name = name; fm.author = author;
            fmAudio.put(fm.id, server.state().putFile("fm_" + fm.id + ".wav", "audio/wav", wav(3, 330)));
            fmListens.put(fm.id, 0);
            server.home.fms.add(fm);
            return fm;
        }
    }

    /** A programme opened to listen: one more listen. */
    private JsonObject fmDetail(String id) {
        for (HomeRoutes.Fm e : server.home.fms) {
            if (String.valueOf(e.id).equals(id)) {
                fmListens.merge(e.id, 1, Integer::sum);
                return fm(e);
            }
        }
        throw new BackendServer.Fail(1, "电台不存在");
    }

    private JsonArray checkPatch(String appHash) {
        JsonArray list = new JsonArray();
        for (PatchFile p : patches) {
            if (p.appHash == null || p.appHash.equals(appHash)) {
                list.add(o("name", p.name, "patchMd5", p.md5, "updateLink", p.url));
            }
        }
        return list;
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A mono 8 kHz 16-bit WAV: a sine tone of the given pitch, so each lesson sounds apart. */
    static byte[] wav(int seconds, int hz) {
        int rate = 8000, n = rate * seconds;
        ByteBuffer pcm = ByteBuffer.allocate(n * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < n; i++) pcm.putShort((short) (Math.sin(2 * Math.PI * hz * i / rate) * 8000));
        ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        h.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII))
                .put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n * 2);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(h.array());
        out.writeBytes(pcm.array());
        return out.toByteArray();
    }
}
