/*
 * The backend stand-in's endpoints and state for the mine tab (profile, fund history, versions, feedback).
 * Profile fields, head upload, versions (site/cmd), feedback and recharge orders are answered by
 * BackendServer; this adds each user's fund records (the account history), paged newest first.
 * A pay order paid from the balance (pay/vcount-pay) enters the records the next time they are read.
 */
package stubs.server;

import static stubs.server.BackendServer.money;
import static stubs.server.BackendServer.o;

import com.google.gson.JsonArray;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class MineRoutes {
    /** Records per page of uc/my-fund-list. */
    public static final int PAGE_SIZE = 20;

    /** One change of a user's balance. available is the balance after it. */
    public static class Fund {
        public String id, uid, type, orderid, typeInt, url;
        public BigDecimal dealMoney, available;
        public long time;
    }

    private final BackendServer server;
    /** Each user's records, oldest first (uid to records). */
    public final Map<String, List<Fund>> funds = new LinkedHashMap<>();
    /** Pay orders already entered in the records. */
    private final Set<String> recordedPayIds = new HashSet<>();

    MineRoutes(BackendServer server) {
        this.server = server;
        server.route("uc/my-fund-list", r -> {
            BackendServer.User u = r.user();
            int page;
            try { page = Integer.parseInt(r.p("page") == null ? "1" : r.p("page").trim()); } catch (NumberFormatException e) { throw new BackendServer.Fail(1, "页码不正确"); }
            if (page < 1) throw new BackendServer.Fail(1, "页码不正确");
            List<Fund> all = records(u);
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            JsonArray list = new JsonArray();
            for (int i = all.size() - 1 - (page - 1) * PAGE_SIZE, n = 0; i >= 0 && n < PAGE_SIZE; i--, n++) {
                Fund d = all.get(i);
                list.add(o("id", d.id, "type", d.type, "deal_money", (d.dealMoney.signum() > 0 ? "+" : "") + money(d.dealMoney),
                        "orderid", d.orderid, "type_int", d.typeInt, "available", money(d.available), "url", d.url,
                        "create_time", f.format(new Date(d.time))));
            }
            return o("fund", list);
        });
    }

    /**
     * Adds a record for a change of uid's balance by dealMoney (negative: spent); the user's balance
     * moves with it. typeInt "1": the record opens url+"orderid=..."; "2": the order's page.
     */
    public synchronized Fund addFund(String uid, String type, BigDecimal dealMoney, String orderid, String typeInt, String url) {
        BackendServer.User u = server.state().user(uid);
        if (u == null) throw new IllegalArgumentException("no such user: " + uid);
        u.balance = u.balance.add(dealMoney);
        return record(u, type, dealMoney, orderid, typeInt, url);
    }

    private Fund record(BackendServer.User u, String type, BigDecimal dealMoney, String orderid, String typeInt, String url) {
        Fund d = new Fund();
        d.id = "F" + server.state().seq();
        d.uid = u.uid; d.type = type; d.dealMoney = dealMoney; d.orderid = orderid; d.typeInt = typeInt; d.url = url;
        d.available = u.balance;
        d.time = System.currentTimeMillis();
        funds.computeIfAbsent(u.uid, k -> new ArrayList<>()).add(d);
        return d;
    }

    /** The user's records, with the pay orders paid from the balance since the last read entered. */
    private synchronized List<Fund> records(BackendServer.User u) {
        for (BackendServer.PayOrder po : server.state().payOrders.values()) {
            if (u.uid.equals(po.uid) && "paid".equals(po.status) && recordedPayIds.add(po.payId)) {
                record(u, po.title == null ? "余额支付" : po.title, po.money.negate(), po.orderId, "2", null);
            }
        }
        return funds.getOrDefault(u.uid, new ArrayList<>());
    }
}
