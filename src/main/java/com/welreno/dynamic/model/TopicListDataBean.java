package com.welreno.dynamic.model;

import java.util.List;

/**
 * A page of topics.
 */
public class TopicListDataBean {
    public List<RecommendTopic> list;
}
