package com.welreno.dynamic.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A topic's header: the topic, its followers (members, totalMembers), share info and the
 * trends pinned in it (top_data).
 */
public class TopicDetailBean {
    public Topic topic;
    @SerializedName("total_members")
    public int totalMembers;
    public List<Member> members;
    public Share share;
    public List<TrendsListBean.ExtData> top_data;

    /**
     * isFocused "1" = I follow the topic.
     */
    public static class Topic {
        public String id;
        public String title;
        public String description;
        public String cover;
        @SerializedName("is_focused")
        public String isFocused;
        @SerializedName("visit_count")
        public int visitCount;
        @SerializedName("posts_count")
        public int postsCount;
    }

    public static class Member {
        public String uid;
        public String head;
    }

    public static class Share {
        public String title;
        public String share_url;
        public String desc;
        public String cover;
    }
}
