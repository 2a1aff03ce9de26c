package com.jalvitra.welreno.Trends.model;

/**
 * A pinned trend above the newest-trends feed: its id and title.
 */
public class RecommendTop {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
