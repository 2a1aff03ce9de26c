/*
 * Holds one comment together with its trend's summary and the trend's likers, each reachable
 * through a getter. Every field is private and only the comment's like flag has a setter, so apart
 * from that flag the values cannot change once the object is filled. Callers get the parts from
 * the outer getters and read each nested class's own getters.
 */
package com.welreno.dynamic.model;

import java.util.List;

/**
 * One comment in its trend's context: the trend (info), the comment (comment) and the trend's
 * likers (members).
 */
public class TrendsReplyBean {
    private Info info;
    private Comment comment;
    private List<TrendsInfoBean.ZanImg> members;

    public Info getInfo() {
        return info;
    }

    public Comment getComment() {
        return comment;
    }

    public List<TrendsInfoBean.ZanImg> getMembers() {
        return members;
    }

    public static class Info {
        private int active_id;
        /**
         * The trend author's id is an int here, while CommentBean and MemberInfoBean keep user ids
         * as Strings, so comparing them needs a conversion.
         */
        private int uid;
        private String name;
        private String header;
        private String time_str;
        private String content;
        private int zan_count;
        private int total_comments;

        public int getActive_id() {
            return active_id;
        }

        public int getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getHeader() {
            return header;
        }

        public String getTime_str() {
            return time_str;
        }

        public String getContent() {
            return content;
        }

        public int getZan_count() {
            return zan_count;
        }

        public int getTotal_comments() {
            return total_comments;
        }
    }

    /**
     * is_zan: 1 = liked by me, 2 = not; is_delete 1 = removed; user_type 2 = an expert;
     * gender 1 = male.
     */
    public static class Comment {
        private int id;
        /**
         * Like Info's uid this is an int, so matching it against String uids such as
         * CommentBean.uid needs a conversion.
         */
        private int uid;
        private String name;
        private String header;
        private int gender;
        private String time_str;
        private String content;
        private int is_zan;
        private int is_delete;
        private int user_type;

        public int getId() {
            return id;
        }

        public int getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getHeader() {
            return header;
        }

        public int getGender() {
            return gender;
        }

        public String getTime_str() {
            return time_str;
        }

        public String getContent() {
            return content;
        }

        public int getIs_zan() {
            return is_zan;
        }

        /**
         * This is the only setter in the class. It lets a screen flip the like flag in place after
         * a like toggle; ZanResult.status uses the same scheme, 1 = liked and 2 = not.
         */
        public void setIs_zan(int is_zan) {
            this.is_zan = is_zan;
        }

        public int getIs_delete() {
            return is_delete;
        }

        public int getUser_type() {
            return user_type;
        }
    }
}
