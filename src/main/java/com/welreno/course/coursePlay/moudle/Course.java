/*
 * Holds a course's id, title, cover and teacher, plus a nested Share whose fields can only be
 * read.
 */
package com.welreno.course.coursePlay.moudle;

/**
 * A course listed on the home page, with its share data.
 */
public class Course {
    public int id;
    public String title;
    public String cover;
    public String teacher;
    /**
     * share starts as an empty Share, so it is non-null on a newly built Course.
     */
    public Share share = new Share();

    public static class Share {
        private String share_url;
        private String title;
        private String cover;
        private String desc;

        public String getShare_url() {
            return share_url;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public String getDesc() {
            return desc;
        }
    }
}
