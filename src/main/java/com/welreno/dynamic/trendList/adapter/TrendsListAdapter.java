/*
 * Lays out one list as header views, then one row per trend, then footer views. View types tell
 * these apart and map each header or footer type back to its view. Trend rows are bound from the
 * list passed in, which is held by reference, and each bind builds a fresh image adapter. Header
 * and footer views are used as rows just as they are. setDatas swaps the list and the load state
 * and updates the footers at once, but the caller must still notify the adapter. Clicks go to the
 * OnItemClickListener, if one is set.
 */
package com.welreno.dynamic.trendList.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welreno.dynamic.R;
import com.welreno.dynamic.adapter.RecommendTrendImgAdapter;
import com.welreno.dynamic.model.RecommendTrendImage;
import com.welreno.dynamic.model.TrendsListBean;
import com.welreno.ydlcommon.GlideApp;
import com.welreno.ydlcommon.utils.MoonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The trends of the trends tab: header views first, then one row a trend (item_trend_in), then
 * the footer views. The load state set with the data shows in the footer: STATE_MORE while
 * another page may follow, STATE_NO_MORE after the last one.
 */
public class TrendsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The two footer states: STATE_MORE shows the spinner and the loading text, and any other
     * value shows the no-more text.
     */
    public static final int STATE_NO_MORE = 201000;
    public static final int STATE_MORE = 201002;
    /**
     * All trends share one type. A header's type is 1000 plus its index and a footer's is 2000
     * plus its index, which keeps the two apart while there are fewer than 1000 headers.
     */
    private static final int TYPE_TREND = 0;
    private static final int TYPE_HEADER = 1000;
    private static final int TYPE_FOOTER = 2000;

    /**
     * position in onItemLikeClick is the trend's index in mDatas; in the others the adapter
     * position (headers counted).
     */
    public interface OnItemClickListener {
        void onItemLikeClick(View view, int position, List<TrendsListBean.Trend> mDatas);

        void onItemClick(int id, int commentCount, int position);

        void onItemCommentClick(int id, int commentCount, int position);
    }

    private final Context context;
    /**
     * Held by reference, not copied. It must not be null, since counting and typing rows both read
     * its size.
     */
    private List<TrendsListBean.Trend> datas;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private OnItemClickListener listener;
    /**
     * Starts as STATE_MORE, so footers show loading until setDatas says otherwise.
     */
    private int state = STATE_MORE;

    public TrendsListAdapter(Context context, List<TrendsListBean.Trend> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void addHeaderView(View view) {
        // Each added header shifts every trend row down by one position, so the whole list is
        // refreshed.
        headers.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    public int getHeadersCount() {
        return headers.size();
    }

    public List<TrendsListBean.Trend> getDatas() {
        return datas;
    }

    public void setDatas(List<TrendsListBean.Trend> datas, int state) {
        // Footers that already exist show the new state at once; the caller still notifies the
        // adapter about the list change.
        this.datas = datas;
        this.state = state;
        for (View footer : footers) {
            showState(footer);
        }
    }

    private void showState(View footer) {
        View progress = footer.findViewById(R.id.progress_item_pb);
        TextView text = footer.findViewById(R.id.progress_item_tv);
        // Footers without the spinner id or the text id are left as they are.
        if (progress != null) {
            progress.setVisibility(state == STATE_MORE ? View.VISIBLE : View.GONE);
        }
        if (text != null) {
            text.setText(state == STATE_MORE ? "正在加载..." : "没有更多了");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 2 headers, 5 trends and 1 footer: positions 0 and 1 get types 1000 and
        // 1001, positions 2 to 6 get TYPE_TREND, and position 7 gets 2000 + 7 - 2 - 5 = 2000.
        if (position < headers.size()) {
            return TYPE_HEADER + position;
        }
        if (position >= headers.size() + datas.size()) {
            return TYPE_FOOTER + position - headers.size() - datas.size();
        }
        return TYPE_TREND;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Footer types are checked first because they are also at least TYPE_HEADER.
        if (viewType >= TYPE_FOOTER) {
            View footer = footers.get(viewType - TYPE_FOOTER);
            // A footer created after setDatas is brought up to the current state here.
            showState(footer);
            // The header or footer view itself becomes the row, inside a bare holder.
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        if (viewType >= TYPE_HEADER) {
            return new RecyclerView.ViewHolder(headers.get(viewType - TYPE_HEADER)) {
            };
        }
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_trend_in, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header and footer rows have nothing to bind.
        if (!(holder instanceof Holder)) {
            return;
        }
        Holder h = (Holder) holder;
        // Headers come before the trends, so the trend index is the position minus the header
        // count.
        TrendsListBean.Trend t = datas.get(position - headers.size());
        GlideApp.with(context).load(t.avatar).circleCrop()
                .placeholder(R.drawable.head_place_hold_pic).error(R.drawable.head_place_hold_pic).into(h.head);
        h.name.setText(t.name);
        h.time.setText(t.time_str);
        h.title.setText(t.title);
        h.title.setVisibility(TextUtils.isEmpty(t.title) ? View.GONE : View.VISIBLE);
        MoonUtil.identifyFaceExpression(context, h.content, t.content, 0);
        if (TextUtils.isEmpty(t.topic_title)) {
            h.topic.setVisibility(View.GONE);
        } else {
            h.topic.setVisibility(View.VISIBLE);
            h.topic.setText("#" + t.topic_title + "#");
        }
        h.read.setText("阅读 " + (TextUtils.isEmpty(t.visit_count) ? "0" : t.visit_count));
        h.zan.setImageResource(t.is_zan == 1 ? R.mipmap.newsfeed_like_sel : R.mipmap.newsfeed_like);
        h.zanNum.setText(t.zan_count == 0 ? "温暖" : "" + t.zan_count);
        h.comments.setText(t.comments_count == 0 ? "评论" : "" + t.comments_count);

        List<String> imgs = t.small_attach != null && !t.small_attach.isEmpty() ? t.small_attach : t.big_attach;
        if (imgs == null || imgs.isEmpty()) {
            h.images.setVisibility(View.GONE);
        } else {
            // Both lists hold every picture. The small list comes from the chosen list, and the
            // big list comes from big_attach or, when that is null, from the same chosen list. For
            // example, two small URLs and no big ones give two entries in each list.
            List<RecommendTrendImage> small = new ArrayList<>();
            List<RecommendTrendImage> big = new ArrayList<>();
            for (String url : imgs) {
                small.add(new RecommendTrendImage(url));
            }
            for (String url : t.big_attach == null ? imgs : t.big_attach) {
                big.add(new RecommendTrendImage(url));
            }
            h.images.setVisibility(View.VISIBLE);
            // A new image adapter, carrying the trend id, is built on every bind.
            RecommendTrendImgAdapter imgAdapter = new RecommendTrendImgAdapter(small, big, context, t.id);
            // Tapping a picture acts as a tap on the whole row.
            imgAdapter.setOnItemClickLister((view, index) -> h.itemView.performClick());
            h.images.setAdapter(imgAdapter);
        }

        // Parsed once per bind; a null or non-numeric id becomes 0.
        int id = parseId(t.id);
        h.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // Positions here are read at click time and include the headers.
                listener.onItemClick(id, t.comments_count, h.getAdapterPosition());
            }
        });
        h.comments.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemCommentClick(id, t.comments_count, h.getAdapterPosition());
            }
        });
        h.zanArea.setOnClickListener(v -> {
            if (listener != null) {
                // Here the header count is subtracted, so the listener gets an index into datas:
                // with 2 headers, a tap at adapter position 4 reports 2.
                listener.onItemLikeClick(h.itemView, h.getAdapterPosition() - headers.size(), datas);
            }
        });
    }

    /**
     * Returns 0 for null or for any text that is not a valid int.
     */
    private static int parseId(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // Headers, trends and footers together; datas must be non-null.
        return headers.size() + datas.size() + footers.size();
    }

    /**
     * One trend row's views, looked up once when the row is made; TrendListInAdapter reuses this
     * holder.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView head;
        final TextView name;
        final TextView time;
        final TextView title;
        final TextView content;
        final RecyclerView images;
        final TextView topic;
        final TextView read;
        final View zanArea;
        final ImageView zan;
        final TextView zanNum;
        final TextView comments;

        Holder(View v) {
            super(v);
            head = v.findViewById(R.id.trend_item_head_iv);
            name = v.findViewById(R.id.trend_item_name_tv);
            time = v.findViewById(R.id.trend_item_time_tv);
            title = v.findViewById(R.id.trend_item_title_tv);
            content = v.findViewById(R.id.trend_item_content_tv);
            images = v.findViewById(R.id.trend_item_imgs_rcv);
            topic = v.findViewById(R.id.trend_item_topic_tv);
            read = v.findViewById(R.id.trend_item_read_tv);
            zanArea = v.findViewById(R.id.trend_item_zan_lin);
            zan = v.findViewById(R.id.item_trend_zan_iv);
            zanNum = v.findViewById(R.id.text_zan_num);
            comments = v.findViewById(R.id.trend_item_comment_tv);
            // Pictures sit in three columns, and the grid does not scroll on its own inside the
            // outer list.
            images.setLayoutManager(new GridLayoutManager(v.getContext(), 3));
            images.setNestedScrollingEnabled(false);
        }
    }
}
