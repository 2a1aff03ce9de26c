package com.jalvitra.welreno.common.net;

import com.chengxuanzhang.lib.util.StringUtil;
import com.welreno.ydlcommon.http.BaseCommand;

/**
 * The older screens' requests: every public field is posted as a form field (uid and accessToken
 * of the signed-in user come from BaseCommand). Passwords are posted as their MD5 hash.
 */
public class Command {

    /** Sign-in with a phone and password (passwd already hashed by the caller). */
    public static class Login extends BaseCommand {
        public String country_code;
        public String userName;
        public String passwd;
        public int type = 1;

        public Login(String country_code, String userName, String passwd) {
            this.country_code = country_code;
            this.userName = userName;
            this.passwd = passwd;
        }
    }

    public static class PhoneExist extends BaseCommand {
        public String country_code;
        public String userName;

        public PhoneExist(String country_code, String userName) {
            this.country_code = country_code;
            this.userName = userName;
        }
    }

    /** Asks for an sms code for smsAction ("register", "forget", "wxbind", ...). */
    public static class GetCode extends BaseCommand {
        public String country_code;
        public String userName;
        public String smsAction;

        public GetCode(String country_code, String userName, String smsAction) {
            this.country_code = country_code;
            this.userName = userName;
            this.smsAction = smsAction;
        }
    }

    /** Binds a phone to the signed-in (third-party) user; the password is set when the phone is new. */
    public static class BindPhone extends BaseCommand {
        public String country_code;
        public String userName;
        public String vcode;
        public String passwd;

        public BindPhone(String country_code, String userName, String vcode, String passwd) {
            this.country_code = country_code;
            this.userName = userName;
            this.vcode = vcode;
            this.passwd = passwd == null || passwd.isEmpty() ? null : StringUtil.md5(passwd);
        }
    }

    /** Sets a new password, checked by an sms code. */
    public static class Forget extends BaseCommand {
        public String country_code;
        public String userName;
        public String passwd;
        public String vcode;

        public Forget(String country_code, String userName, String passwd, String vcode) {
            this.country_code = country_code;
            this.userName = userName;
            this.passwd = StringUtil.md5(passwd);
            this.vcode = vcode;
        }
    }

    public static class Register extends BaseCommand {
        public String country_code;
        public String userName;
        public String passwd;
        public String vcode;

        public Register(String country_code, String userName, String passwd, String vcode) {
            this.country_code = country_code;
            this.userName = userName;
            this.passwd = StringUtil.md5(passwd);
            this.vcode = vcode;
        }
    }

    /** Changes one profile field (type "gender", "nickName", ...). */
    public static class SetUserInfo extends BaseCommand {
        public String type;
        public String value;

        public SetUserInfo(String type, String value) {
            this.type = type;
            this.value = value;
        }
    }

    /** Uploads a head image (the file goes beside these fields). */
    public static class UploadHeadImg extends BaseCommand {
        public String type = "head";
    }
}
