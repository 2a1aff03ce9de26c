/*
 * The backend stand-in's endpoints and state for payment and red packets.
 * A red packet is sent once its pay order (BackendServer.PayOrder) is paid; until then it is
 * unpaid and nobody sees it in the lists. Coupon codes: one per user, kept once given.
 */
package stubs.server;

import static stubs.server.BackendServer.arr;
import static stubs.server.BackendServer.money;
import static stubs.server.BackendServer.o;

import com.google.gson.JsonArray;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PayRoutes {
    /** Smallest and largest red packet, in yuan. */
    static final BigDecimal MIN_PACKET = new BigDecimal("0.10"), MAX_PACKET = new BigDecimal("200.00");

    public static class RedPacket {
        public String id, uid, toUid, title, payId;
        public BigDecimal money;
        public long time;
    }

    private final BackendServer server;
    public final Map<String, RedPacket> redPackets = new LinkedHashMap<>();
    /** Coupon code given to each user (uid to code). */
    public final Map<String, String> couponCodes = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();

    PayRoutes(BackendServer server) {
        this.server = server;
        server.route("redpacket/get-red-packet-id", r -> {
            BackendServer.User u = r.user();
            String to = r.need("to_uid").trim();
            if (to.isEmpty()) throw new BackendServer.Fail(1, "请选择红包接收人");
            if (to.equals(u.uid)) throw new BackendServer.Fail(1, "不能给自己发红包");
            BigDecimal m;
            try { m = new BigDecimal(r.need("money").trim()).setScale(2, RoundingMode.DOWN); }
            catch (NumberFormatException e) { throw new BackendServer.Fail(1, "红包金额格式不正确"); }
            if (m.compareTo(MIN_PACKET) < 0) throw new BackendServer.Fail(1, "红包金额不可低于0.1元");
            if (m.compareTo(MAX_PACKET) > 0) throw new BackendServer.Fail(1, "红包金额不可超过200元");
            String title = r.p("title");
            RedPacket p = new RedPacket();
            p.id = "H" + server.state().seq();
            p.uid = u.uid; p.toUid = to; p.money = m; p.time = System.currentTimeMillis() / 1000;
            p.title = title == null || title.trim().isEmpty() ? "一点心意，请笑纳!" : title;
            p.payId = server.state().addPayOrder(u.uid, m, "红包", null).payId;
            redPackets.put(p.id, p);
            return o("payId", p.payId, "redPacketId", p.id);
        });
        server.route("redpacket/my-red-packets", r -> {
            BackendServer.User u = r.user();
            JsonArray list = arr();
            for (RedPacket p : sent(u.uid)) {
                boolean mine = p.uid.equals(u.uid);
                BackendServer.User other = server.state().user(mine ? p.toUid : p.uid);
                list.add(o("id", p.id, "type", mine ? 1 : 2, "money", money(p.money), "title", p.title, "time", p.time,
                        "uid", mine ? p.toUid : p.uid, "name", other == null ? null : other.nickname, "head", other == null ? null : other.head));
            }
            return list;
        });
        server.route("redpacket/fetch-coupon-code", r -> {
            BackendServer.User u = r.user();
            return o("code", couponCodes.computeIfAbsent(u.uid, k -> newCode()));
        });
    }

    /** The user's sent and received red packets whose payment completed, newest first. */
    public List<RedPacket> sent(String uid) {
        List<RedPacket> out = new ArrayList<>();
        for (RedPacket p : redPackets.values()) {
            BackendServer.PayOrder po = server.state().payOrders.get(p.payId);
            if (po != null && "paid".equals(po.status) && (p.uid.equals(uid) || p.toUid.equals(uid))) out.add(0, p);
        }
        return out;
    }

    private String newCode() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        String code;
        do {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 8; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
            code = sb.toString();
        } while (couponCodes.containsValue(code));
        return code;
    }
}
