/*
 * Shows each RecommendTopic as a cover image and a title framed by # marks, in rows inflated from
 * item_recommend_topic. The list is fixed at construction and read by position on every bind. A
 * tap reports the holder's position as it stands at tap time.
 */
package com.jalvitra.welreno.Trends.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.Trends.model.RecommendTopic;

import java.util.List;

/**
 * The topics side by side above the newest trends (item_recommend_topic); a tap goes to the listener.
 */
public class RecommendTopicAdapter extends RecyclerView.Adapter<RecommendTopicAdapter.Holder> {
    /**
     * Final, so showing other topics means changing this same list and then making a notify call.
     * A null list gives zero rows.
     */
    private final List<RecommendTopic> mDatas;
    private final Context mContext;
    private OnItemClickLister mOnItemClickLister;

    public interface OnItemClickLister {
        void onItemClick(View view, int position);
    }

    public RecommendTopicAdapter(List<RecommendTopic> datas, Context context) {
        mDatas = datas;
        mContext = context;
    }

    public void setOnItemClickLister(OnItemClickLister lister) {
        mOnItemClickLister = lister;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_recommend_topic, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        RecommendTopic topic = mDatas.get(position);
        // A title "sleep" shows as "#sleep#".
        holder.title.setText("#" + topic.getTopic_title() + "#");
        // default_img shows while the cover loads and when loading fails.
        Glide.with(mContext).load(topic.getCover()).placeholder(R.mipmap.default_img).error(R.mipmap.default_img).into(holder.cover);
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickLister != null) {
                mOnItemClickLister.onItemClick(holder.itemView, holder.getLayoutPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;

        /**
         * Both views are found once per inflated row and reused on every bind.
         */
        Holder(View v) {
            super(v);
            cover = v.findViewById(R.id.recommend_topic_cover_iv);
            title = v.findViewById(R.id.recommend_topic_title_tv);
        }
    }
}
