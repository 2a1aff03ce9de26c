/*
 * Shows pinned trends as rows built from its own copy of the list, each with a title and a mark
 * that is hidden only for items whose is_top is "0". setExtData replaces the copy without
 * notifying, so the caller refreshes the adapter afterwards. A tap parses the item's id and opens
 * that trend's detail screen.
 */
package com.welreno.dynamic.trendList.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welreno.dynamic.R;
import com.welreno.dynamic.model.ITopTrends;
import com.welreno.dynamic.trendsDetail.TrendsDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The pinned trends above a list: a "top" mark and the title; a click opens the trend.
 */
public class RecommendTopAdapter<T extends ITopTrends> extends RecyclerView.Adapter<RecommendTopAdapter.Holder> {

    private final Context context;
    /**
     * The adapter's own list, filled by copying in setExtData, so later changes to the caller's
     * list do not reach the adapter.
     */
    private final List<T> extData = new ArrayList<>();

    public RecommendTopAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list clears the rows. No change notification is sent here.
     */
    public void setExtData(List<T> data) {
        extData.clear();
        if (data != null) {
            extData.addAll(data);
        }
    }

    /**
     * Returns the live backing list, so edits made through it change what the adapter shows.
     */
    public List<T> getExtData() {
        return extData;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_recommend_top_trend, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder h, int position) {
        T item = extData.get(position);
        h.title.setText(item.getTitle());
        // Only the exact string "0" hides the mark; null or any other value shows it.
        h.mark.setVisibility("0".equals(item.getIs_top()) ? View.GONE : View.VISIBLE);
        h.itemView.setOnClickListener(v -> {
            // An empty or null id makes the tap do nothing; a non-numeric id is caught below and
            // also does nothing.
            if (!TextUtils.isEmpty(item.getId())) {
                try {
                    TrendsDetailActivity.start(context, Integer.parseInt(item.getId()), false, false, false, false, 0);
                } catch (NumberFormatException ignored) {
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return extData.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView mark;
        final TextView title;

        Holder(View v) {
            super(v);
            mark = v.findViewById(R.id.recommend_top_mark_tv);
            title = v.findViewById(R.id.recommend_top_title_tv);
        }
    }
}
