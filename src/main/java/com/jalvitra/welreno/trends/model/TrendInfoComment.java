package com.jalvitra.welreno.Trends.model;

/**
 * A row of the trend info screen's comment list: a comment (type "normal") or the footer (type "more", with loadState start/ing/end and its hint); isHighLight 1 marks the comment opened from a message.
 */
public class TrendInfoComment extends CommentBean {
    private String type;
    private int isHighLight;
    private String loadState;
    private String loadMoreHint;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIsHighLight() {
        return isHighLight;
    }

    public void setIsHighLight(int isHighLight) {
        this.isHighLight = isHighLight;
    }

    public String getLoadState() {
        return loadState;
    }

    public void setLoadState(String loadState) {
        this.loadState = loadState;
    }

    public String getLoadMoreHint() {
        return loadMoreHint;
    }

    public void setLoadMoreHint(String loadMoreHint) {
        this.loadMoreHint = loadMoreHint;
    }
}
