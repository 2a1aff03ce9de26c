package com.welreno.dynamic.model;

import com.welreno.ydlcommon.http.BaseCommand;

/**
 * Request parameters of the trends module. Every non-null instance field (with uid and
 * accessToken from BaseCommand) is posted as a form field under its own name.
 */
public class Command {

    /** Head of the thanks screen for one answer (comment). */
    public static class GetThxHeadDate extends BaseCommand {
        public int answer_id;

        public GetThxHeadDate(int answer_id) {
            this.answer_id = answer_id;
        }
    }

    /** A page of the thanks sent for one answer. */
    public static class GetZanList extends BaseCommand {
        public int answer_id;
        public int page;

        public GetZanList(int answer_id, int page) {
            this.answer_id = answer_id;
            this.page = page;
        }
    }

    /** Toggles a like. type: 1 = user, 2 = trend, 3 = comment; id: what is liked. */
    public static class ZanAction extends BaseCommand {
        public String type;
        public String id;

        public ZanAction(String type, String id) {
            this.type = type;
            this.id = id;
        }
    }

    /** One comment (reply_id) in its trend's context; aid is the trend's id. */
    public static class TrendsReplyInfo extends BaseCommand {
        public String reply_id;
        public String aid;

        public TrendsReplyInfo(String reply_id, String aid) {
            this.reply_id = reply_id;
            this.aid = aid;
        }
    }

    /** Counts a visit. type: 1 = a member's page, 2 = a trend; id: which one. */
    public static class UserAndTrendVisitCmd extends BaseCommand {
        public int type;
        public String id;

        public UserAndTrendVisitCmd(int type, String id) {
            this.type = type;
            this.id = id;
        }
    }

    /**
     * A page of trends. tab: "1" = newest, "2" = hottest; topic_id "0" = all topics;
     * last_id: id of the last trend already shown (0 = first page).
     */
    public static class TrendListCmd extends BaseCommand {
        public String tab;
        public String topic_id;
        public int page;
        public int last_id;

        public TrendListCmd(String tab, String topic_id, int page, int last_id) {
            this.tab = tab;
            this.topic_id = topic_id;
            this.page = page;
            this.last_id = last_id;
        }
    }

    /** A member's page header. */
    public static class MemberInfoCmd extends BaseCommand {
        public String to_uid;

        public MemberInfoCmd(String to_uid) {
            this.to_uid = to_uid;
        }
    }

    /** Toggles following. type: "1" = a user, "2" = a topic; id: which one. */
    public static class FocusCmd extends BaseCommand {
        public String id;
        public String type;

        public FocusCmd(String id, String type) {
            this.id = id;
            this.type = type;
        }
    }

    /** Blocks a user. */
    public static class SetBlackCall extends BaseCommand {
        public String to_uid;

        public SetBlackCall(String to_uid) {
            this.to_uid = to_uid;
        }
    }

    /** Unblocks a user. */
    public static class RmBlack extends BaseCommand {
        public String to_uid;

        public RmBlack(String to_uid) {
            this.to_uid = to_uid;
        }
    }

    /** An expert's listening service. */
    public static class Service extends BaseCommand {
        public String to_uid;

        public Service(String to_uid) {
            this.to_uid = to_uid;
        }
    }

    /** The list of report reasons. type: 1 = a user, 2 = a trend, 3 = a comment. */
    public static class GetReportReason extends BaseCommand {
        public int type;

        public GetReportReason(int type) {
            this.type = type;
        }
    }

    /**
     * Reports content. type: 1 = a user, 2 = a trend, 3 = a comment; id: the trend;
     * comment_id: the comment (type 3); reason_id: one of GetReportReason's; to_uid: the author.
     */
    public static class ReportWorry extends BaseCommand {
        public int type;
        public int id;
        public int comment_id;
        public int reason_id;
        public String to_uid;

        public ReportWorry(int type, int id, int comment_id, int reason_id, String to_uid) {
            this.type = type;
            this.id = id;
            this.comment_id = comment_id;
            this.reason_id = reason_id;
            this.to_uid = to_uid;
        }
    }

    /**
     * A new trend. is_niming: 1 = public, 2 = anonymous. The ad fields, when set, embed an ad card
     * (title, cover, url) in the trend.
     */
    public static class PublishTrend extends BaseCommand {
        public int is_niming;
        public String topic_id;
        public String content;
        public String title;
        public String ad_title;
        public String ad_cover;
        public String ad_url;

        public PublishTrend(String uid, String accessToken, int is_niming, String topic_id, String content, String title) {
            this.uid = uid;
            this.accessToken = accessToken;
            this.is_niming = is_niming;
            this.topic_id = topic_id;
            this.content = content;
            this.title = title;
        }

        public PublishTrend(String uid, String accessToken, int is_niming, String topic_id, String content, String title,
                            String ad_title, String ad_cover, String ad_url) {
            this(uid, accessToken, is_niming, topic_id, content, title);
            this.ad_title = ad_title;
            this.ad_cover = ad_cover;
            this.ad_url = ad_url;
        }
    }

    /** A page of all topics. */
    public static class AllTopicCmd extends BaseCommand {
        public int page;

        public AllTopicCmd(int page) {
            this.page = page;
        }
    }

    /** A topic's header. */
    public static class TopicDetailCmd extends BaseCommand {
        public String topic_id;

        public TopicDetailCmd(String topic_id) {
            this.topic_id = topic_id;
        }
    }

    /** Counts a click on an ad of the trends list. */
    public static class AdClickCount extends BaseCommand {
        public int foc_id;

        public AdClickCount(int foc_id) {
            this.foc_id = foc_id;
        }
    }

    /** A page of one member's trends; last_id: id of the last trend already shown (0 = first). */
    public static class UserTrendCmd extends BaseCommand {
        public String to_uid;
        public int page;
        public int last_id;

        public UserTrendCmd(String to_uid, int page, int last_id) {
            this.to_uid = to_uid;
            this.page = page;
            this.last_id = last_id;
        }
    }

    /** A psychological test. */
    public static class FetchTestDetailCommand extends BaseCommand {
        public int test_id;

        public FetchTestDetailCommand(int test_id) {
            this.test_id = test_id;
        }
    }

    /**
     * A page of a trend's comments. last_id: id of the last comment already shown (0 = first);
     * sort_type: 1 = oldest first, 2 = newest first; is_expert: 1 = experts' comments only.
     */
    public static class TrendsComments extends BaseCommand {
        public int tid;
        public int last_id;
        public int sort_type;
        public int is_expert;

        public TrendsComments(int tid, int last_id, int sort_type, int is_expert) {
            this.tid = tid;
            this.last_id = last_id;
            this.sort_type = sort_type;
            this.is_expert = is_expert;
        }
    }

    /** Deletes a trend (type 1) or a comment (type 2) of mine. */
    public static class TrendsReplyDel extends BaseCommand {
        public int type;
        public int id;

        public TrendsReplyDel(int type, int id) {
            this.type = type;
            this.id = id;
        }
    }

    /** The expert behind a user id, to chat with them. */
    public static class GetExpert extends BaseCommand {
        public String to_uid;
        public int can_talk;

        public GetExpert(String to_uid, int can_talk) {
            this.to_uid = to_uid;
            this.can_talk = can_talk;
        }
    }

    /**
     * Comments on a trend (type 1) or replies to someone's comment (type 2). tid: the trend;
     * to_uid and to_name: whom a reply answers.
     */
    public static class CommentOrReply extends BaseCommand {
        public int type;
        public String tid;
        public String content;
        public String to_uid;
        public String to_name;

        public CommentOrReply(int type, String tid, String content, String to_uid, String to_name) {
            this.type = type;
            this.tid = tid;
            this.content = content;
            this.to_uid = to_uid;
            this.to_name = to_name;
        }
    }

    /** A trend's detail. */
    public static class TrendsInfo extends BaseCommand {
        public int tid;

        public TrendsInfo(int tid) {
            this.tid = tid;
        }
    }

    /**
     * Sends thanks for an answer. type: 1 = with money (star_num stars, paid afterwards),
     * 2 = a message only.
     */
    public static class SubmitZan extends BaseCommand {
        public int to_uid;
        public int star_num;
        public String content;
        public int answer_id;
        public int type;

        public SubmitZan(int to_uid, int star_num, String content, int answer_id, int type) {
            this.to_uid = to_uid;
            this.star_num = star_num;
            this.content = content;
            this.answer_id = answer_id;
            this.type = type;
        }
    }

    /** Asks to be connected to a listener. */
    public static class ConnectListen extends BaseCommand {
        public int listen_id;

        public ConnectListen(int listen_id) {
            this.listen_id = listen_id;
        }
    }
}
