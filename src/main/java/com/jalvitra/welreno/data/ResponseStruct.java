package com.jalvitra.welreno.data;

import java.util.List;

/**
 * The data parts of the backend's replies, as the older screens read them (public fields named as
 * the JSON keys).
 */
public class ResponseStruct {

    /** A signed-in user: the session (uid, accessToken, IM password) and the profile. */
    public static class UserInfoData {
        public int uid;
        public String accessToken;
        public String hxpwd;
        public int firstLogin;
        public UserInfo userInfo;
    }

    /** A user's profile. */
    public static class UserInfo {
        public int uid;
        public String accessToken;
        public String phone;
        public String country_code;
        public String nick_name;
        public String real_name;
        public String head;
        public int gender;
        public int profession;
        public int marriage;
        public String birthday;
        public String home_bg;
        public String description;
        public int bind_weixin;
        public int bind_qq;
        public int user_type;
    }

    /** A system message: its text, picture and the page it opens (link); is_read 2 once read. */
    public static class MsgData {
        public String id;
        public String content;
        public String image_url;
        public String link;
        public String time;
        public int is_read;
    }

    /**
     * A row of the message home: type 1 system messages, 2 other notices, 3 a chat with toUid, 6 the
     * assistant, -10 the sign-in row shown while signed out; num unread, is_top "1" pinned.
     */
    public static class MsgHome {
        public String type;
        public String toUid;
        public String toName;
        public String head;
        public String content;
        public String num;
        public String is_top;
        public String time;
        public String title;
        public int user_type;

        public MsgHome() {
        }

        /** A local row (no chat behind it): the sign-in row shown while signed out. */
        public MsgHome(String head, String toName, String content, String type, int user_type) {
            this.head = head;
            this.toName = toName;
            this.content = content;
            this.type = type;
            this.user_type = user_type;
        }
    }

    /** An FM programme of the FM lists. */
    public static class FM {
        public int id;
        public String title;
        public String cover;
        public String speaker;
        public int listen_num;
    }

    /** What an older H5 page sends through javascriptHandler.sendDataToOC: url "http" opens cmd.url. */
    public static class JsData {
        public String url;
        public JsCmd cmd;

        public static class JsCmd {
            public boolean dot_flag;
            public String url;
            public JsParams params;
        }

        public static class JsParams {
            public String orderid;
        }
    }

    /** Whether a phone has an account: isExist 1 yes, 0 no. */
    public static class PhoneIsExist {
        public int isExist;
    }

    /** An expert to chat with (expert/info): shareData holds the chat's other side. */
    public static class ExpertBuild {
        public ShareData shareData;

        public static class ShareData {
            public String toUid;
            public String name;
            public String cover;
            public int user_type;
            /** "1": the user has not blocked this expert, "2": has blocked them. */
            public String blackStatus;
            public String doctorId;
            public String listenerId;
            public String title;
            public String is_online;
            public String desc;
            public String url_share;
            public String price;
            public String unitTxt;
            public String url;
            public String urlTitle;
            public Params params;
            public String is_first;
            public String isForbidden;
            public String forbide_tip;
            public String order_url;
            public String doctor_name;
        }

        public static class Params {
            public String orderid;
        }
    }

    /** A comment or reply just posted: its id. */
    public static class Reply {
        public String id;
    }

    /** A like toggled: status 1 liked, 2 not; the new count. */
    public static class ZanResult {
        public int status;
        public int zan_count;
    }

    /** The global info as the older screens read it: the listening-call fee and its help page. */
    public static class GlobalInfo {
        public String version;
        public GlobalData info;
    }

    public static class GlobalData {
        /** Fee of one listening call, yuan. */
        public float listen_fee;
        /** Minutes of one listening call. */
        public int listen_time;
        public String listenHelp;
        /** The service hotline and its hours. */
        public String tel;
        public String work_time;
    }

    /** One listening call of the user: who listened, when, how long and what it cost. */
    public static class TellData {
        public String id;
        public String name;
        public String head;
        public String create_time;
        public int duration;
        public String fee;
    }

    /** The user's balance, yuan as text. */
    public static class BalanceData {
        public String balance;
    }

    /** The user's unused red-packet coupon for listening calls ("0" when none). */
    public static class Coupon {
        public String couponMoney;
    }

    /** The listeners one can call, by category: the categories and a page of one category's listeners (kept in ACache). */
    public static class NewCallDoctor implements java.io.Serializable {
        public java.util.List<CallTag> types;
        public java.util.List<CallListener> listeners;
    }

    /** A category of listeners: its name and the value to ask for it with. */
    public static class CallTag implements java.io.Serializable {
        public String type_name;
        public int type_val;
    }

    /** A listener one can call. */
    public static class CallListener implements java.io.Serializable {
        public String uid;
        public String name;
        public String head;
        public String intro;
        public int listen_count;
    }

    /** The trends list reply (trends/list): the trends of the page. */
    public static class TrendListData {
        public int code;
        public String msg;
        public List<Trend> data;
        /** The pinned trends above the first page of the newest list. */
        public List<ExtData> ext_data;

        /** A pinned trend: its id and title. */
        public static class ExtData {
            public String id;
            public String title;
        }

        /** A trend of a list; multitext_type "4" is an ad (ext). */
        public static class Trend {
            public String id;
            public String uid;
            public String name;
            public String avatar;
            public String gender;
            public String title;
            public String content;
            public String time_str;
            public String from;
            public int is_top;
            public int is_zan;
            public String zan_count;
            public String comments_count;
            public String visit_count;
            public String multitext_type;
            public String topic_id;
            public String topic_title;
            public Ext ext;
            public List<String> small_attach;
            public List<String> big_attach;
            public List<Comments> comments;

            /** An ad's title, cover and link. */
            public static class Ext {
                public String title;
                public String cover;
                public String url;
            }

            /** One of the latest comments shown under the trend. */
            public static class Comments {
                public String name;
                public String to_name;
                public String content;
            }
        }
    }

    /** A trend of a member's own list (member/my-trends); multitext_type 4 is an ad (ext). */
    public static class MemberTrendData {
        public String id;
        public String uid;
        public String name;
        public String avatar;
        public int gender;
        public String title;
        public String content;
        public String time_str;
        public String from;
        public int is_top;
        public int is_zan;
        public int zan_count;
        public int comments_count;
        public int visit_count;
        public int multitext_type;
        public int topic_id;
        public String topic_title;
        public Ext ext;
        public List<String> small_attach;
        public List<String> big_attach;
        public List<Comment> comments;

        /** An ad's title, cover and link. */
        public static class Ext {
            public String title;
            public String cover;
            public String url;
        }

        /** One of the latest comments shown under the trend. */
        public static class Comment {
            public String name;
            public String to_name;
            public String content;
        }
    }

    /** The topics the user follows (my) and the others (list). */
    public static class TopicListData {
        public List<com.jalvitra.welreno.Trends.model.RecommendTopic> my;
        public List<com.jalvitra.welreno.Trends.model.RecommendTopic> list;
    }

    /** A follow's result: status 1 following, 0 not. */
    public static class Focus {
        public int status;
    }

    /** A hot search word; url is the search page the word opens. */
    public static class Keyworks implements java.io.Serializable {
        public String keyword;
        public int type;
        public String url;
    }
}
