package com.welreno.dynamic.model;

/**
 * A topic with its latest trend, as the home page lists it (active_id 0 = no trend yet).
 */
public class TopicBean {
    public int topic_id;
    public String topic_title;
    public String topic_cover;
    public String describe;
    public String visit_count;
    public String focuse_count;
    public String posts_count;
    public int active_id;
    public String active_title;
    public String header;
    public String name;
    public String time_str;
}
