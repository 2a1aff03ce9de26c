/*
 * Keeps its own copy of the trends and binds each one into a row whose views come from
 * TrendsListAdapter.Holder, adding a TrendImagesAdapter for the picture grid. setDatas replaces
 * the copy and refreshes everything, while addDatas appends a page and announces only the new
 * rows. Every click goes to the Listener, if one is set, with the row's position read at click
 * time.
 */
package com.welreno.dynamic.trendList.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welreno.dynamic.R;
import com.welreno.dynamic.model.TrendsListBean;
import com.welreno.dynamic.trendsDetail.TrendImagesAdapter;
import com.welreno.ydlcommon.GlideApp;
import com.welreno.ydlcommon.utils.MoonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Trends of a topic or a member as list rows: author, time, title, text, pictures, topic, reads,
 * likes (the like icon is R.id.item_trend_zan_iv, its count R.id.text_zan_num) and comments.
 */
public class TrendListInAdapter extends RecyclerView.Adapter<TrendListInAdapter.Holder> {

    /**
     * Callbacks for taps on a row; none of them fires while no listener is set.
     */
    public interface Listener {
        void onItemClick(TrendsListBean.Trend trend, int position);

        void onHeadClick(TrendsListBean.Trend trend, int position);

        void onZanClick(View row, TrendsListBean.Trend trend, int position);

        void onImageClick(TrendsListBean.Trend trend, int position, int imageIndex);

        void onTopicClick(TrendsListBean.Trend trend);
    }

    private final Context context;
    /**
     * The adapter's own copy of the rows, filled only by setDatas and addDatas.
     */
    private final List<TrendsListBean.Trend> trends = new ArrayList<>();
    private Listener listener;

    public TrendListInAdapter(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live backing list; editing it without a notify call leaves the shown rows out of
     * step with the data.
     */
    public List<TrendsListBean.Trend> getDatas() {
        return trends;
    }

    /**
     * A null list empties the rows.
     */
    public void setDatas(List<TrendsListBean.Trend> list) {
        trends.clear();
        if (list != null) {
            trends.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addDatas(List<TrendsListBean.Trend> list) {
        // A null or empty page changes nothing. Otherwise only the new range is announced: with 10
        // rows and 5 added, rows 10 to 14 are reported as inserted.
        if (list == null || list.isEmpty()) {
            return;
        }
        int start = trends.size();
        trends.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_trend_in, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder h, int position) {
        TrendsListBean.Trend t = trends.get(position);
        GlideApp.with(context).load(t.avatar).circleCrop()
                .placeholder(R.drawable.head_place_hold_pic).error(R.drawable.head_place_hold_pic).into(h.head);
        h.name.setText(t.name);
        h.time.setText(t.time_str);
        h.title.setText(t.title);
        // An empty title hides its view so that no blank line remains.
        h.title.setVisibility(TextUtils.isEmpty(t.title) ? View.GONE : View.VISIBLE);
        MoonUtil.identifyFaceExpression(context, h.content, t.content, 0);
        if (TextUtils.isEmpty(t.topic_title)) {
            h.topic.setVisibility(View.GONE);
        } else {
            h.topic.setVisibility(View.VISIBLE);
            h.topic.setText("#" + t.topic_title + "#");
        }
        // A missing read count shows as 0.
        h.read.setText("阅读 " + (TextUtils.isEmpty(t.visit_count) ? "0" : t.visit_count));
        h.zan.setImageResource(t.is_zan == 1 ? R.mipmap.newsfeed_like_sel : R.mipmap.newsfeed_like);
        // A count of 0 shows a word in place of the number, for likes and comments alike.
        h.zanNum.setText(t.zan_count == 0 ? "温暖" : "" + t.zan_count);
        h.comments.setText(t.comments_count == 0 ? "评论" : "" + t.comments_count);

        // Small pictures are preferred; big ones are used only when the small list is null or
        // empty.
        List<String> imgs = t.small_attach != null && !t.small_attach.isEmpty() ? t.small_attach : t.big_attach;
        if (imgs == null || imgs.isEmpty()) {
            h.images.setVisibility(View.GONE);
        } else {
            h.images.setVisibility(View.VISIBLE);
            // The holder's single image adapter is refilled, and its click listener replaced, on
            // every bind, so a recycled row shows only this trend's pictures.
            h.imagesAdapter.setImages(imgs);
            h.imagesAdapter.setOnImageClickListener(index -> {
                if (listener != null) {
                    // The position is read when the click happens, not when the row is bound, so
                    // rows moved by later inserts report where they are now. It is
                    // RecyclerView.NO_POSITION (-1) if the row is no longer in the adapter.
                    listener.onImageClick(t, h.getAdapterPosition(), index);
                }
            });
        }

        h.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(t, h.getAdapterPosition());
            }
        });
        h.head.setOnClickListener(v -> {
            if (listener != null) {
                listener.onHeadClick(t, h.getAdapterPosition());
            }
        });
        h.zanArea.setOnClickListener(v -> {
            if (listener != null) {
                // The whole row, not just the tapped like area, is passed on, so the listener can
                // update any view in the row.
                listener.onZanClick(h.itemView, t, h.getAdapterPosition());
            }
        });
        h.topic.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTopicClick(t);
            }
        });
    }

    @Override
    public int getItemCount() {
        return trends.size();
    }

    /** A trend row of TrendsListAdapter with its images' adapter made once. */
    static class Holder extends TrendsListAdapter.Holder {
        /**
         * Made once per holder in the constructor and reused on every bind.
         */
        final TrendImagesAdapter imagesAdapter;

        Holder(View v) {
            super(v);
            imagesAdapter = new TrendImagesAdapter(v.getContext());
            // images is the picture grid that the parent holder sets up with three columns.
            images.setAdapter(imagesAdapter);
        }
    }
}
