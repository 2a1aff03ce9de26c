package com.welreno.dynamic.topic.topicDetail;

import com.welreno.dynamic.model.Focus;
import com.welreno.dynamic.model.TopicDetailBean;

/**
 * What the topic screen asks of its presenter, and (ITopicDetailInteracor) how the interactor
 * reports back.
 */
public interface ITopicDetailPresenter {

    void getTopicDetail(String topicId);

    interface ITopicDetailInteracor {
        void onTopicDetailDataFetched(TopicDetailBean topicDetail);

        void onTopicDetailDataFetchFailed(Throwable throwable);

        void onFocusResultFetched(Focus resp);

        void onFocusFailed(Throwable throwable);
    }
}
