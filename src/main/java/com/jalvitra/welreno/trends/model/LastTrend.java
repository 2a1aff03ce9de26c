package com.jalvitra.welreno.Trends.model;

/**
 * One row of the newest-trends feed: layout_type "topic" (mDatas the topic list), "top" (the
 * pinned trends) or "normal" (a RecommendedTrend, a footer included).
 */
public class LastTrend {
    private String layout_type;
    private Object mDatas;

    public LastTrend(String layout_type, Object mDatas) {
        this.layout_type = layout_type;
        this.mDatas = mDatas;
    }

    public String getLayout_type() {
        return layout_type;
    }

    public Object getmDatas() {
        return mDatas;
    }
}
