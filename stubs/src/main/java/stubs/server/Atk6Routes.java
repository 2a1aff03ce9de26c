/*
 * The backend stand-in's endpoints and state for the older version's screens (system messages, conversations, FM lists:
 * the programmes of the one FM catalogue, the home page's, which fm/detail serves).
 */
package stubs.server;

import static stubs.server.BackendServer.arr;
import static stubs.server.BackendServer.o;

import com.google.gson.JsonArray;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class Atk6Routes {
    /** Rows of a page of every paged list here. */
    static final int PAGE_SIZE = 20;

    /** A message sent to a user (type 1: system message); is_read 1 unread, 2 read. */
    public static class Msg {
        public String id, uid, content, imageUrl, link, time;
        public int type, isRead = 1;
    }

    /** A chat of a user's message home with toUid; num unread messages from toUid. */
    public static class Talk {
        public String toUid, toName, head, content, time;
        public int num;
        long seq;
        /** The talk's removals (sms/rm-talk) already counted when it was last written to. */
        int removalsSeen;
    }

    private final BackendServer server;
    /** Each user's chats, by the other side's uid. */
    public final Map<String, Map<String, Talk>> talks = new LinkedHashMap<>();
    /** Every message, oldest first. */
    public final List<Msg> messages = new ArrayList<>();
    /** Each user's favourite programmes, in the order they were added. */
    public final Map<String, Set<Integer>> favFms = new LinkedHashMap<>();

    Atk6Routes(BackendServer server) {
        this.server = server;
        server.route("msg/msg-list", r -> {
            BackendServer.User u = r.user();
            int type = intParam(r.need("type"), "type");
            List<Msg> mine = new ArrayList<>();
            for (int i = messages.size() - 1; i >= 0; i--) {
                Msg m = messages.get(i);
                if (m.uid.equals(u.uid) && m.type == type) mine.add(m);
            }
            JsonArray list = arr();
            for (Msg m : page(mine, r.p("page"))) {
                list.add(o("id", m.id, "content", m.content, "image_url", m.imageUrl, "link", m.link, "time", m.time,
                        "is_read", m.isRead));
            }
            return list;
        });
        server.route("msg/msg-home", r -> {
            BackendServer.User u = r.user();
            JsonArray rows = arr();
            Msg latest = null;
            int unread = 0;
            for (Msg m : messages) {
                if (!m.uid.equals(u.uid) || m.type != 1) continue;
                latest = m;
                if (m.isRead == 1) unread++;
            }
            if (latest != null) {
                rows.add(o("type", "1", "title", "系统消息", "toName", "系统消息", "content", latest.content,
                        "num", String.valueOf(unread), "is_top", "0", "time", latest.time));
            }
            Set<String> top = server.state().topTalks.getOrDefault(u.uid, new LinkedHashSet<>());
            List<Talk> shown = new ArrayList<>();
            for (Talk t : talks.getOrDefault(u.uid, new LinkedHashMap<>()).values()) {
                if (removals(u.uid, t.toUid) <= t.removalsSeen) shown.add(t);
            }
            shown.sort((a, b) -> {
                boolean ta = top.contains(a.toUid), tb = top.contains(b.toUid);
                if (ta != tb) return ta ? -1 : 1;
                return Long.compare(b.seq, a.seq);
            });
            for (Talk t : shown) {
                rows.add(o("type", "3", "toUid", t.toUid, "toName", t.toName, "head", t.head, "content", t.content,
                        "num", String.valueOf(t.num), "is_top", top.contains(t.toUid) ? "1" : "0", "time", t.time));
            }
            return rows;
        });
        server.route("fm/fm-list", r -> {
            List<HomeRoutes.Fm> all = new ArrayList<>(server.home.fms);
            Collections.reverse(all);
            return fmJson(page(all, r.p("page")));
        });
        server.route("fm/fav-list", r -> {
            BackendServer.User u = r.user();
            List<HomeRoutes.Fm> favs = new ArrayList<>();
            for (Integer id : favFms.getOrDefault(u.uid, new LinkedHashSet<>())) {
                HomeRoutes.Fm f = fm(id);
                if (f != null) favs.add(0, f);
            }
            return fmJson(page(favs, r.p("page")));
        });
    }

    /** Sends a message of the given type to a user; newest messages list first. */
    public Msg sendMessage(String uid, int type, String content, String link, String imageUrl) {
        synchronized (server.state()) {
            Msg m = new Msg();
            m.id = "M" + server.state().seq();
            m.uid = uid; m.type = type; m.content = content; m.link = link; m.imageUrl = imageUrl;
            m.time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
            messages.add(m);
            return m;
        }
    }

    /** A message from toUid to uid in their chat: the chat shows again (if removed) at the top, one more unread. */
    public Talk receiveTalk(String uid, String toUid, String toName, String head, String content) {
        synchronized (server.state()) {
            Talk t = talks.computeIfAbsent(uid, k -> new LinkedHashMap<>()).get(toUid);
            int removed = removals(uid, toUid);
            if (t == null || removed > t.removalsSeen) {
                t = new Talk();
                t.toUid = toUid;
                talks.get(uid).put(toUid, t);
            }
            t.toName = toName; t.head = head; t.content = content; t.num++;
            t.removalsSeen = removed;
            t.seq = server.state().seq();
            t.time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
            return t;
        }
    }

    private int removals(String uid, String toUid) {
        int n = 0;
        for (BackendServer.TalkRemoval r : server.state().talkRemovals) {
            if (r.uid.equals(uid) && r.toUid.equals(toUid) && "talk".equals(r.what)) n++;
        }
        return n;
    }

    /** Adds a programme to a user's favourites. */
    public void favourite(String uid, int fmId) {
        synchronized (server.state()) {
            if (fm(fmId) == null) throw new BackendServer.Fail(1, "电台不存在");
            favFms.computeIfAbsent(uid, k -> new LinkedHashSet<>()).add(fmId);
        }
    }

    private HomeRoutes.Fm fm(int id) {
        for (HomeRoutes.Fm f : server.home.fms) {
            if (f.id == id) return f;
        }
        return null;
    }

    private JsonArray fmJson(List<HomeRoutes.Fm> list) {
        JsonArray out = arr();
        for (HomeRoutes.Fm f : list) {
            out.add(o("id", f.id, "title", f.name, "speaker", f.author, "cover", f.image,
                    "listen_num", server.media.fmListens.getOrDefault(f.id, 0)));
        }
        return out;
    }

    /** Page n (1-based; missing: 1) of the list, PAGE_SIZE rows a page. */
    private static <T> List<T> page(List<T> all, String page) {
        int n = page == null || page.isEmpty() ? 1 : intParam(page, "page");
        if (n < 1) throw new BackendServer.Fail(1, "页码不正确");
        int from = (n - 1) * PAGE_SIZE;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private static int intParam(String v, String name) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new BackendServer.Fail(1, "参数不正确: " + name);
        }
    }
}
