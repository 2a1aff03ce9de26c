package com.jalvitra.welreno.Trends.model;

import java.util.List;

/**
 * A trend as the trend info screen shows it (trends/info): the trend itself, the users who liked
 * it (newest first) and its first comments.
 */
public class TrendsInfoBean {
    public Active active;
    public List<ZanImg> members;
    public List<CommentBean> comments;

    /**
     * The trend. uid 0: posted anonymously. is_focused "1" the author is followed, "2" not;
     * is_zan 1 liked by me, 2 not; is_self 1 mine; is_top 2 pinned; multitext_type "4" an ad card (ext).
     */
    public static class Active {
        public int id;
        public int uid;
        public String title;
        public String content;
        public String header;
        public String name;
        public int gender;
        public String time_str;
        public String from;
        public String is_focused;
        public int is_top;
        public int is_self;
        public int is_zan;
        public int zan_count;
        public int reply_count;
        public int visit_count;
        public String multitext_type;
        public int topic_id;
        public String topic_title;
        public List<IMage> big_attach;
        public Ext ext;
    }

    /** One image of the trend. */
    public static class IMage {
        public String url;
    }

    /** The ad card of an ad trend: its title, cover and link. */
    public static class Ext {
        public String title;
        public String cover;
        public String url;
    }

    /** A user who liked the trend, shown as an avatar. */
    public static class ZanImg {
        public String head;
        public int uid;

        public ZanImg(String head, int uid) {
            this.head = head;
            this.uid = uid;
        }
    }
}
