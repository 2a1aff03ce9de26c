package com.jalvitra.welreno.Trends.adapter;

import android.content.Context;
import android.view.View;

import com.jalvitra.welreno.Trends.model.RecommendTopic;

import java.util.List;

/**
 * Topic rows of the all-topics screen: a topic the user doesn't follow (focus_state not "1") shows
 * a focus button, whose tap reports the row's position.
 */
public class AllTopicAdapter extends SelectTopicAdapter {
    private OnFocusClickLister mOnFocusClickLister;

    public interface OnFocusClickLister {
        void onFocusClick(View view, int position);

        void onFocusLongClick(View view, int position);
    }

    public AllTopicAdapter(List<RecommendTopic> datas, Context context) {
        super(datas, context);
    }

    public void setmOnFocusClickLister(OnFocusClickLister lister) {
        mOnFocusClickLister = lister;
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.focus_tv.setVisibility("1".equals(mDatas.get(position).getFocus_state()) ? View.GONE : View.VISIBLE);
        holder.focus_tv.setOnClickListener(v -> {
            if (mOnFocusClickLister != null) {
                mOnFocusClickLister.onFocusClick(v, holder.getLayoutPosition());
            }
        });
    }
}
