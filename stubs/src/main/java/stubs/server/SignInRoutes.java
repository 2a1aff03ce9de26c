/*
 * The backend stand-in's endpoints and state for sign-in and account (sms codes, passwords, phones).
 * Accounts are found by phone and country code ("0086", "+86" and "86" are the same code). The
 * sms codes are issued here (no sms leaves the machine) and read back by the tests from
 * the codes map. Passwords arrive as MD5 hex and are compared as such.
 */
package stubs.server;

import com.google.gson.JsonArray;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import static stubs.server.BackendServer.arr;
import static stubs.server.BackendServer.o;

public final class SignInRoutes {
    /** How long a code stays good, and how soon the next one may be sent to the same phone. */
    static final long CODE_TTL_MS = 10 * 60 * 1000L, RESEND_MS = 60 * 1000L;

    /** An sms code issued to a phone. */
    public static final class SmsCode {
        public final String code, action;
        public final long sentAt;

        SmsCode(String code, String action, long sentAt) {
            this.code = code;
            this.action = action;
            this.sentAt = sentAt;
        }
    }

    private final BackendServer server;
    private final SecureRandom random = new SecureRandom();
    /** The last code sent to each phone ("<country code>:<phone>"), until it is used or expires. */
    public final Map<String, SmsCode> codes = new LinkedHashMap<>();

    SignInRoutes(BackendServer server) {
        this.server = server;
        server.route("user/get-code", r -> {
            String cc = code(r.need("country_code")), phone = phone(r.need("userName"));
            String action = r.need("smsAction");
            if (!action.matches("signin|register|forget|wxbind|change")) throw new BackendServer.Fail(1, "不支持的验证码类型");
            SmsCode last = codes.get(cc + ":" + phone);
            long now = System.currentTimeMillis();
            if (last != null && now - last.sentAt < RESEND_MS) throw new BackendServer.Fail(1, "验证码发送过于频繁，请稍后再试");
            codes.put(cc + ":" + phone, new SmsCode(String.format(Locale.ROOT, "%06d", random.nextInt(1000000)), action, now));
            return o("phone", phone);
        });
        server.route("user/phone-exists", r -> o("isExist", account(r.need("country_code"), r.need("userName")) != null ? 1 : 0));
        server.route("user/register", r -> {
            String cc = r.need("country_code"), phone = phone(r.need("userName"));
            String passwd = passwd(r.need("passwd"));
            if (account(cc, phone) != null) throw new BackendServer.Fail(1, "该手机已注册");
            useCode(cc, phone, r.need("vcode"));
            return server.state().userJson(create(cc, phone, passwd));
        });
        server.route("user/login", r -> {
            String cc = r.need("country_code"), phone = phone(r.need("userName"));
            BackendServer.User u = account(cc, phone);
            if ("2".equals(r.p("type"))) {
                useCode(cc, phone, r.need("vcode"));
                // Sms sign-in opens an account for a new phone.
                if (u == null) return server.state().userJson(create(cc, phone, null));
            } else {
                String passwd = r.need("passwd");
                if (u == null) throw new BackendServer.Fail(1, "该手机号还未注册");
                if (u.password == null || !u.password.equalsIgnoreCase(passwd)) throw new BackendServer.Fail(1, "账号或密码错误");
            }
            return server.state().userJson(server.state().login(u.phone));
        });
        server.route("user/forget", r -> {
            String cc = r.need("country_code"), phone = phone(r.need("userName"));
            String passwd = passwd(r.need("passwd"));
            BackendServer.User u = account(cc, phone);
            if (u == null) throw new BackendServer.Fail(1, "该手机还未注册");
            useCode(cc, phone, r.need("vcode"));
            u.password = passwd;
            return o("uid", u.uid);
        });
        server.route("user/bind-phone", r -> {
            BackendServer.User u = r.user();
            String cc = r.need("country_code"), phone = phone(r.need("userName"));
            BackendServer.User owner = account(cc, phone);
            if (owner != null && owner != u) throw new BackendServer.Fail(1, "该手机号已绑定其他账号");
            String passwd = r.p("passwd") == null || r.p("passwd").isEmpty() ? null : passwd(r.p("passwd"));
            if (passwd == null && u.password == null) throw new BackendServer.Fail(1, "请设置登录密码");
            useCode(cc, phone, r.need("vcode"));
            u.phone = phone;
            u.country_code = cc;
            if (passwd != null) u.password = passwd;
            return o("phone", phone);
        });
        server.route("user/check-pwd", r -> {
            BackendServer.User u = r.user();
            String passwd = r.need("passwd");
            if (u.password == null) throw new BackendServer.Fail(1, "你还没有设置登录密码");
            if (!u.password.equalsIgnoreCase(passwd)) throw new BackendServer.Fail(1, "密码错误");
            return o("result", 1);
        });
        server.route("user/change-phone", r -> {
            BackendServer.User u = r.user();
            String cc = r.need("country_code"), phone = phone(r.need("userName"));
            if (phone.equals(u.phone) && code(cc).equals(code(u.country_code))) throw new BackendServer.Fail(1, "新手机号与当前手机号相同");
            if (account(cc, phone) != null || server.state().userByPhone(phone) != null) throw new BackendServer.Fail(1, "该手机号已绑定其他账号");
            useCode(cc, phone, r.need("vcode"));
            u.phone = phone;
            u.country_code = cc;
            return o("phone", phone);
        });
        server.route("user/country-list", r -> {
            JsonArray list = arr(
                    o("code", "0086", "en_name", "China", "name", "中国"),
                    o("code", "00852", "en_name", "Hong Kong", "name", "中国香港"),
                    o("code", "00853", "en_name", "Macao", "name", "中国澳门"),
                    o("code", "00886", "en_name", "Taiwan", "name", "中国台湾"),
                    o("code", "001", "en_name", "United States", "name", "美国"),
                    o("code", "0081", "en_name", "Japan", "name", "日本"),
                    o("code", "0065", "en_name", "Singapore", "name", "新加坡"));
            return o("countryList", list);
        });
        server.route("user/bind-qq", r -> bindThird(r.user(), "qq", r.need("openid")));
        server.route("user/bind-wx", r -> bindThird(r.user(), "weixin", r.need("openid")));
    }

    /** The account of a phone under a country code, or null. */
    public BackendServer.User account(String countryCode, String phone) {
        String cc = code(countryCode);
        for (BackendServer.User u : server.state().users.values()) {
            if (phone.trim().equals(u.phone) && cc.equals(code(u.country_code))) return u;
        }
        return null;
    }

    /** A new account with a fresh session (through State.login, which keys users by phone). */
    private BackendServer.User create(String countryCode, String phone, String passwd) {
        if (server.state().userByPhone(phone) != null) throw new BackendServer.Fail(1, "该手机号已被其他国家或地区的账号使用");
        BackendServer.User u = server.state().login(phone);
        u.country_code = countryCode;
        u.password = passwd;
        return u;
    }

    /** Checks the code sent to the phone; a right code is used up. */
    private void useCode(String countryCode, String phone, String vcode) {
        String key = code(countryCode) + ":" + phone;
        SmsCode sent = codes.get(key);
        if (sent == null) throw new BackendServer.Fail(1, "请先获取验证码");
        if (System.currentTimeMillis() - sent.sentAt > CODE_TTL_MS) {
            codes.remove(key);
            throw new BackendServer.Fail(1, "验证码已过期，请重新获取");
        }
        if (!sent.code.equals(vcode.trim())) throw new BackendServer.Fail(1, "验证码错误");
        codes.remove(key);
    }

    private com.google.gson.JsonObject bindThird(BackendServer.User u, String type, String openid) {
        Map<String, String> third = server.state().thirdAccounts;
        String key = type + ":" + openid, owner = third.get(key);
        if (owner != null && !owner.equals(u.uid)) throw new BackendServer.Fail(1, "该账号已绑定其他用户");
        third.put(key, u.uid);
        if ("qq".equals(type)) u.bind_qq = 1; else u.bind_weixin = 1;
        return o("type", type, "bind", 1);
    }

    /** A country code without "+" and leading zeros ("0086" -> "86"). */
    static String code(String countryCode) {
        String c = countryCode == null ? "86" : countryCode.trim().replaceFirst("^\\+", "").replaceFirst("^0+", "");
        if (!c.matches("\\d{1,4}")) throw new BackendServer.Fail(1, "国家或地区代码不对");
        return c;
    }

    private static String phone(String phone) {
        String p = phone.trim();
        if (!p.matches("\\d{5,15}")) throw new BackendServer.Fail(1, "手机号格式不正确");
        return p;
    }

    private static String passwd(String passwdMd5) {
        if (!passwdMd5.matches("[0-9a-fA-F]{32}")) throw new BackendServer.Fail(1, "密码格式不正确");
        return passwdMd5.toLowerCase(Locale.ROOT);
    }
}
