package com.welreno.dynamic.model;

/**
 * A topic as the topic lists show it.
 */
public class RecommendTopic {
    public String id;
    public String title;
    public String cover;
    public String description;
    public String posts_count;
    public String visit_count;
    public String is_focused;
}
