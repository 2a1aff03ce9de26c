package com.welreno.dynamic.model;

/**
 * A pinned trend as the pinned-trends strip (RecommendTopAdapter) shows it.
 */
public interface ITopTrends {
    String getId();

    String getTitle();

    String getIs_top();

    String getCreate_time();
}
