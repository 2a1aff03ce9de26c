package com.welreno.dynamic.model;

import com.welreno.ydlcommon.data.ShareData;

import java.util.List;

/**
 * A trend's detail: the trend itself (active), its likers (members) and the banner ads shown
 * under it (adList).
 */
public class TrendsDetailInfoBean {
    public Active active;
    public List<TrendsInfoBean.ZanImg> members;
    public List<Ad> adList;

    /**
     * The trend. is_zan: 1 = liked by me, 2 = not; is_focused: 1 = I follow the author;
     * is_self: 1 = my own trend; ext, when set, is an ad card embedded in the trend.
     */
    public static class Active {
        public int id;
        public String uid;
        public String name;
        public String header;
        public int gender;
        public String title;
        public String content;
        public String time_str;
        public String from;
        public String topic_id;
        public String topic_title;
        public int is_focused;
        public int is_self;
        public int is_zan;
        public int zan_count;
        public int reply_count;
        public String visit_count;
        public int is_top;
        public int user_type;
        public List<String> small_attach;
        public List<String> big_attach;
        public TrendsListBean.Trend.Ext ext;
        public ShareData share;
    }

    /**
     * A banner ad: its image and the page it opens.
     */
    public static class Ad {
        public int id;
        public String img;
        public String url;
        public String title;
    }
}
