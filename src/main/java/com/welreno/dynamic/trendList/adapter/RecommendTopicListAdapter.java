/*
 * Shows recommended topics from a list held by reference, each with a title wrapped in # signs and
 * a cover loaded through Glide. A tap opens the topic's detail screen with the topic id. setDatas
 * only swaps the reference, so the caller refreshes the adapter after calling it.
 */
package com.welreno.dynamic.trendList.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welreno.dynamic.R;
import com.welreno.dynamic.model.RecommendTopic;
import com.welreno.dynamic.topic.topicDetail.TopicDetailActivity;
import com.welreno.ydlcommon.GlideApp;

import java.util.List;

/**
 * The recommended topics above the newest trends, side by side; a tap opens the topic.
 */
public class RecommendTopicListAdapter extends RecyclerView.Adapter<RecommendTopicListAdapter.Holder> {

    private final Context context;
    /**
     * The caller's list itself, not a copy, so changes to it show after the next refresh; it may
     * be null.
     */
    private List<RecommendTopic> datas;

    public RecommendTopicListAdapter(Context context, List<RecommendTopic> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setDatas(List<RecommendTopic> datas) {
        // No change notification is sent here.
        this.datas = datas;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_recommend_topic, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder h, int position) {
        RecommendTopic topic = datas.get(position);
        h.title.setText("#" + topic.title + "#");
        // The default image shows while the cover loads and also if it fails to load.
        GlideApp.with(context).load(topic.cover).placeholder(R.mipmap.default_img).error(R.mipmap.default_img).into(h.cover);
        h.itemView.setOnClickListener(v -> context.startActivity(TopicDetailActivity.newIntent(context, false, topic.id)));
    }

    @Override
    public int getItemCount() {
        // A null list counts as no topics.
        return datas == null ? 0 : datas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;

        Holder(View v) {
            super(v);
            cover = v.findViewById(R.id.recommend_topic_cover_iv);
            title = v.findViewById(R.id.recommend_topic_title_tv);
        }
    }
}
