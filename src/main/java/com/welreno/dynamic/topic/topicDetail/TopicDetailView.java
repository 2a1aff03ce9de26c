package com.welreno.dynamic.topic.topicDetail;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.welreno.dynamic.model.Focus;
import com.welreno.dynamic.model.TopicDetailBean;

/**
 * What the topic presenter asks of its screen.
 */
public interface TopicDetailView extends MvpView {

    void showToast(String msg);

    /** The topic's header: title, description, counters, followers, pinned trends. */
    void showTopicHeadDetail(TopicDetailBean topicDetail);

    void showLoadingView(String message);

    void hideLoadingView();

    /** Ends the pull-to-refresh spinner. */
    void hideProgressView();

    /** Following the topic was toggled (status 1 = followed now). */
    void showFocusResult(Focus result);

    void showFocusError(Throwable throwable);
}
