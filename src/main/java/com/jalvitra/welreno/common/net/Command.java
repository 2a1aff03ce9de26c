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

    /** The expert behind a user id, to chat with them (can_talk 1: the chat is asked for). */
    public static class GetExpert extends BaseCommand {
        public int to_uid;
        public int can_talk;

        public GetExpert(int to_uid, int can_talk) {
            this.to_uid = to_uid;
            this.can_talk = can_talk;
        }
    }

    /** 课程播放页的课程详情 */
    public static class CoursePlayInfo extends BaseCommand {
        public int course_id;

        public CoursePlayInfo(int course_id) {
            this.course_id = course_id;
        }
    }

    /** 课程点赞/取消点赞 */
    public static class CoursePlayZan extends BaseCommand {
        public int course_id;

        public CoursePlayZan(int course_id) {
            this.course_id = course_id;
        }
    }

    /** 购买课程下单 */
    public static class AddCourseOrder extends BaseCommand {
        public int course_id;

        public AddCourseOrder(int course_id) {
            this.course_id = course_id;
        }
    }

    /** A trend of the trend info screen, with its likers and latest comments. */
    public static class TrendsInfo extends BaseCommand {
        public String tid;

        public TrendsInfo(String tid) {
            this.tid = tid;
        }
    }

    /**
     * A page of a trend's comments after the comment last_id ("0": from the first); first_page "1"
     * starts at last_id itself (the comment opened from a message).
     */
    public static class TrendsComments extends BaseCommand {
        public String tid;
        public String first_page;
        public String last_id;
        public String direction;

        public TrendsComments(String tid, String first_page, String last_id, String direction) {
            this.tid = tid;
            this.first_page = first_page;
            this.last_id = last_id;
            this.direction = direction;
        }
    }

    /** type "1": a comment on the trend tid; type "2": a reply to the comment tid. */
    public static class CommentOrReply extends BaseCommand {
        public String type;
        public String tid;
        public String content;

        public CommentOrReply(String type, String tid, String content) {
            this.type = type;
            this.tid = tid;
            this.content = content;
        }
    }

    /** Likes or unlikes: type "2" a trend, "3" a comment. */
    public static class ZanAction extends BaseCommand {
        public String type;
        public String id;

        public ZanAction(String type, String id) {
            this.type = type;
            this.id = id;
        }
    }

    /** Follows or unfollows: type "1" a user, "2" a topic. */
    public static class FocusCmd extends BaseCommand {
        public String id;
        public String type;

        public FocusCmd(String id, String type) {
            this.id = id;
            this.type = type;
        }
    }

    /** Deletes one's own: type 1 a comment, 2 a trend. */
    public static class TrendsReplyDel extends BaseCommand {
        public int type;
        public int id;

        public TrendsReplyDel(int type, int id) {
            this.type = type;
            this.id = id;
        }
    }

    /** The report reasons, id to label. */
    public static class GetReportReason extends BaseCommand {
    }

    /** Reports a trend (type 2) or, with the answer's id, one of its comments (type 3). */
    public static class ReportWorry extends BaseCommand {
        public int type;
        public String id;
        public String reason_id;
        public int comment_id;
        public String content;

        public ReportWorry(String trend_id, String reason_id) {
            this.type = 2;
            this.id = trend_id;
            this.reason_id = reason_id;
        }

        public ReportWorry(String trend_id, String reason_id, int comment_id, String content, int isReply) {
            this.type = isReply == 1 ? 3 : 2;
            this.id = trend_id;
            this.reason_id = reason_id;
            this.comment_id = comment_id;
            this.content = content;
        }

        /** Reports a user (type 1, to_uid), e.g. the other side of a chat. */
        public String to_uid;

        public ReportWorry(String to_uid, int reason_id, int comment_id, String content, int type) {
            this.type = type;
            this.to_uid = to_uid;
            this.reason_id = String.valueOf(reason_id);
            this.comment_id = comment_id;
            this.content = content;
        }
    }

    /** The user's balance (type 1: the money balance). */
    public static class GetMyBalance extends BaseCommand {
        public int type;

        public GetMyBalance(int type) {
            this.type = type;
        }
    }

    /** A page (1-based, 10 a page) of the user's listening calls. */
    public static class GetListenList extends BaseCommand {
        public int page;

        public GetListenList(int page) {
            this.page = page;
        }
    }

    public static class GetGlobalInfo extends BaseCommand {
    }

    /** The user's unused coupon for listening calls. */
    public static class GetCoupon extends BaseCommand {
    }

    /** A page of the user's messages of one type (1: system messages). */
    public static class GetMsgList extends BaseCommand {
        public String page;
        public int type;

        public GetMsgList(String uid, String page, int type) {
            this.uid = uid;
            this.page = page;
            this.type = type;
        }
    }

    /** The user's message home: the system-message row and the chats. */
    public static class MsgHome extends BaseCommand {
        public MsgHome(String uid) {
            this.uid = uid;
        }
    }

    /** Pins (istop 1) or unpins (0) the user's chat with toUid. */
    public static class TopMesage extends BaseCommand {
        public String toUid;
        public int type;
        public int oper;

        public TopMesage(String uid, String accessToken, String toUid, int type, int istop) {
            this.uid = uid;
            this.accessToken = accessToken;
            this.toUid = toUid;
            this.type = type;
            this.oper = istop;
        }
    }

    /** Removes the user's chat with toUid from the message home. */
    public static class RemoveTalk extends BaseCommand {
        public String toUid;

        public RemoveTalk(String uid, String toUid, String accessToken) {
            this.uid = uid;
            this.toUid = toUid;
            this.accessToken = accessToken;
        }
    }

    /** A page (20 a page) of all FM programmes. */
    public static class GetAllFMs extends BaseCommand {
        public int page;

        public GetAllFMs(int page) {
            this.page = page;
        }
    }

    /** A page (20 a page) of the user's favourite FM programmes. */
    public static class GetFavFMs extends BaseCommand {
        public int page;

        public GetFavFMs(int page, String uid) {
            this.page = page;
            this.uid = uid;
        }
    }

    /** A page (1-based, 10 a page) of the listeners of a category (type 0: all) and the categories. */
    public static class NewCallList extends BaseCommand {
        public int page;
        public int type;

        public NewCallList(int page, int type) {
            this.page = page;
            this.type = type;
        }
    }

    /** A page of the trends list: tab 1 newest, 2 hot, 3 followed; of one topic when topic_id is set; after last_id. */
    public static class TrendListCmd extends BaseCommand {
        public String tab;
        public int page;
        public String topic_id;
        public String last_id;

        public TrendListCmd(String tab, int page, String topic_id, String last_id) {
            this.tab = tab;
            this.page = page;
            this.topic_id = topic_id;
            this.last_id = last_id;
        }
    }

    /** A page of a member's own trends: tab "1" (or none) the trends they posted, "2" the trends they commented on. */
    public static class MemberTrendCmd extends BaseCommand {
        public String to_uid;
        public String tab;
        public int page;

        public MemberTrendCmd(String to_uid, int page) {
            this.to_uid = to_uid;
            this.page = page;
        }

        public MemberTrendCmd(String to_uid, String tab, int page) {
            this.to_uid = to_uid;
            this.tab = tab;
            this.page = page;
        }
    }

    /** Counts a visit: type "1" a member's page, "2" a trend. */
    public static class UserAndTrendVisitCmd extends BaseCommand {
        public String type;
        public String id;

        public UserAndTrendVisitCmd(String type, String id) {
            this.type = type;
            this.id = id;
        }
    }

    /** The topic lists: my "1" asks for the topics the user follows, list "1" for the others. */
    public static class AllTopicCmd extends BaseCommand {
        public String my;
        public String list;

        public AllTopicCmd(String my, String list) {
            this.my = my;
            this.list = list;
        }
    }

    /** Deletes the chat history with toUid on the server (type 1: a one-to-one chat). */
    public static class RemoveHistory extends BaseCommand {
        public String toUid;
        public int type;
    }

    /** Blocks the user to_uid. */
    public static class SetBlackCall extends BaseCommand {
        public String to_uid;

        public SetBlackCall(String to_uid) {
            this.to_uid = to_uid;
        }
    }

    /** Unblocks the user to_uid. */
    public static class RMBlackCall extends BaseCommand {
        public String to_uid;

        public RMBlackCall(String to_uid) {
            this.to_uid = to_uid;
        }
    }
}
