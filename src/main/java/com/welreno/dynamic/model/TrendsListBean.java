/*
 * Holds one parsed trends-list response: status, code, msg and array_flag sit beside a list of
 * Trend entries in data and a list of ExtData entries in ext_data. Under Gson's default field
 * naming, most fields take their JSON key from their own name. The three @SerializedName fields on
 * Trend map the snake_case keys foc_id, ad_img and is_ad onto camelCase fields. ExtData exposes
 * its fields through the ITopTrends getters, so code written against that interface can read them
 * without knowing this class. The toString methods only build debug text.
 */
package com.welreno.dynamic.model;

import com.google.gson.annotations.SerializedName;
import com.welreno.ydlcommon.data.ShareData;

import java.util.List;

/**
 * All fields are public and mutable. A field missing from the input keeps its Java default: 0 for
 * the ints, null for the strings and lists.
 */
public class TrendsListBean {

    public int status;
    public int code;
    public String msg;
    public int array_flag;
    public List<Trend> data;
    /**
     * Each entry here can be handed on as an ITopTrends, whose getters return the four string
     * fields as they were parsed.
     */
    public List<ExtData> ext_data;

    @Override
    public String toString() {
        return "TrendsListBean{" +
                "status=" + status +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                ", array_flag=" + array_flag +
                ", data=" + data +
                ", ext_data=" + ext_data +
                '}';
    }

    /**
     * is_top is a String here but an int in Trend, so the same JSON key is parsed as text in
     * ext_data and as a number in data.
     */
    public static class ExtData implements ITopTrends {

        public String id;
        public String title;
        public String is_top;
        public String create_time;

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getIs_top() {
            return is_top;
        }

        @Override
        public String getCreate_time() {
            return create_time;
        }

        /**
         * Wraps each string field in single quotes, so a null field prints as 'null' inside
         * quotes.
         */
        @Override
        public String toString() {
            return "ExtData{" +
                    "id='" + id + '\'' +
                    ", title='" + title + '\'' +
                    ", is_top='" + is_top + '\'' +
                    ", create_time='" + create_time + '\'' +
                    '}';
        }


    }

    /**
     * Counts are mixed types: zan_count and comments_count are ints, but visit_count is a String,
     * so the read count arrives as text.
     */
    public static class Trend {

        public String avatar;//头像
        public String uid;
        public String name;//名字
        public String title;//标题
        public String id;
        public String content;//内容
        public int is_hot;
        public int is_top;
        public String time_str;//时间戳
        public String gender;//性别
        public String from;//出处
        public int zan_count;//点赞用户
        public int comments_count;//评论数
        public String visit_count;//阅读量
        public int multitext_type;
        public String utype;
        public String topic_id;//话题id
        public String topic_title;//话题名称
        public int is_zan;
        public Ext ext;
        public List<String> small_attach;
        public List<String> big_attach;//大图集合
        public List<Comments> comments;//评论
        public ShareData share;
        /** The page an ad entry (isAd 1) opens. */
        public String url;

        /**
         * share, url, focId, adImg and isAd are left out, so this text does not show whether an
         * entry is an ad. Ext and Comments have no toString of their own, so ext and each item of
         * comments print in Object's default class-and-hash form.
         */
        @Override
        public String toString() {
            return "Trend{" +
                    "avatar='" + avatar + '\'' +
                    ", uid=" + uid +
                    ", name='" + name + '\'' +
                    ", title='" + title + '\'' +
                    ", id='" + id + '\'' +
                    ", content='" + content + '\'' +
                    ", is_hot=" + is_hot +
                    ", is_top=" + is_top +
                    ", time_str='" + time_str + '\'' +
                    ", gender='" + gender + '\'' +
                    ", from='" + from + '\'' +
                    ", zan_count='" + zan_count + '\'' +
                    ", comments_count='" + comments_count + '\'' +
                    ", visit_count='" + visit_count + '\'' +
                    ", multitext_type='" + multitext_type + '\'' +
                    ", utype='" + utype + '\'' +
                    ", topic_id='" + topic_id + '\'' +
                    ", topic_title='" + topic_title + '\'' +
                    ", is_zan=" + is_zan +
                    ", ext=" + ext +
                    ", small_attach=" + small_attach +
                    ", big_attach=" + big_attach +
                    ", comments=" + comments +
                    '}';
        }

        /**
         * Plain holder of three strings with no logic; any key missing from the input leaves its
         * field null.
         */
        public static class Ext {

            public String title;
            public String cover;
            public String url;

        }

        /**
         * Plain holder for one comment line; all three fields are null when their keys are absent.
         */
        public static class Comments {

            public String name;
            public String to_name;
            public String content;

        }

        /**
         * Together with adImg and isAd, one of only three fields in this class whose Java name
         * differs from its JSON key.
         */
        @SerializedName("foc_id")
        public int focId;

        @SerializedName("ad_img")
        public String adImg;

        /**
         * Stays 0 when is_ad is absent from the input, so an entry without the key is not marked
         * as an ad.
         */
        @SerializedName("is_ad")
        public int isAd;
    }


}
