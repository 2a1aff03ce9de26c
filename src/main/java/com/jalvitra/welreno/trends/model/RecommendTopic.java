package com.jalvitra.welreno.Trends.model;

/**
 * A topic as the topic lists show it; focus_state "1" when the user follows it.
 */
public class RecommendTopic {
    private String topic_id;
    private String topic_title;
    private String cover;
    private String focus_state;

    public String getTopic_id() {
        return topic_id;
    }

    public String getTopic_title() {
        return topic_title;
    }

    public String getCover() {
        return cover;
    }

    public String getFocus_state() {
        return focus_state;
    }

    public void setFocus_state(String focus_state) {
        this.focus_state = focus_state;
    }
}
