/*
 * Keeps its own list of CommentBean rows for a RecyclerView and binds each one to the
 * item_trend_comment layout: the avatar through Glide with a placeholder, then name, time, text,
 * like icon, count and expert mark. The list changes only through setComments, addComments,
 * addComment and removeComment, and each of these sends the matching notify call so the
 * RecyclerView rebinds or animates the right rows. Taps on a row, its avatar, its like icon and
 * its expert mark all go to a single Listener. getComments hands out the live list, so the owner
 * can edit a bean in place and then notify that row.
 */
package com.welreno.dynamic.trendsDetail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welreno.dynamic.R;
import com.welreno.dynamic.model.CommentBean;
import com.welreno.ydlcommon.GlideApp;
import com.welreno.ydlcommon.utils.MoonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A trend's comments: author, time, text (a reply names whom it answers), like icon and count;
 * experts' comments carry a "consult" mark.
 */
public class TrendsCommentsAdapter extends RecyclerView.Adapter<TrendsCommentsAdapter.Holder> {

    /**
     * Callbacks for taps on a row. Those that take a position get the holder's position at tap
     * time, not the position it was bound at.
     */
    public interface Listener {
        void onCommentClick(CommentBean comment, int position);

        void onCommentLongClick(CommentBean comment, int position);

        void onHeadClick(CommentBean comment);

        void onLikeClick(CommentBean comment, int position);

        void onConsultClick(CommentBean comment);
    }

    private final Context context;
    /**
     * The adapter's own rows. setComments copies the caller's entries into this list, so later
     * changes to the caller's list do not reach the adapter.
     */
    private final List<CommentBean> comments = new ArrayList<>();
    private Listener listener;

    public TrendsCommentsAdapter(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live list, not a copy. Editing a bean here changes what the next bind shows, but
     * adding or removing through this list skips the notify calls.
     */
    public List<CommentBean> getComments() {
        return comments;
    }

    public void setComments(List<CommentBean> list) {
        // A null list clears every row. The whole set is rebound because old and new rows are not
        // matched.
        comments.clear();
        if (list != null) {
            comments.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addComments(List<CommentBean> list) {
        // Null or empty pages are dropped without any notify call.
        if (list == null || list.isEmpty()) {
            return;
        }
        int start = comments.size();
        comments.addAll(list);
        // Notifies only the appended range, starting at the old size. With 5 rows and a page of 3,
        // rows 5 to 7 are reported as inserted.
        notifyItemRangeInserted(start, list.size());
    }

    public void addComment(int index, CommentBean comment) {
        // index must lie in 0..size, because ArrayList.add throws outside that range.
        comments.add(index, comment);
        notifyItemInserted(index);
    }

    public void removeComment(int index) {
        // An out-of-range index is ignored, so a stale position does nothing.
        if (index >= 0 && index < comments.size()) {
            comments.remove(index);
            notifyItemRemoved(index);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_trend_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder h, int position) {
        CommentBean c = comments.get(position);
        GlideApp.with(context).load(c.header).circleCrop()
                .placeholder(R.drawable.head_place_hold_pic).error(R.drawable.head_place_hold_pic)
                .into(h.head);
        h.name.setText(c.name);
        h.time.setText(c.time_str);
        // A reply shows the replied-to name before the text. When to_name is empty, the content is
        // shown as is.
        String text = TextUtils.isEmpty(c.to_name) ? c.content : "回复 " + c.to_name + "：" + c.content;
        // The text is handed to MoonUtil.identifyFaceExpression together with the content view,
        // instead of a plain setText.
        MoonUtil.identifyFaceExpression(context, h.content, text, 0);
        // Only is_zan 1 counts as liked; any other value shows the plain icon.
        h.zan.setImageResource(c.is_zan == 1 ? R.mipmap.reply_zan_sel : R.mipmap.reply_zan);
        // A count of zero or below shows nothing instead of a number.
        h.zanNum.setText(c.zan_count > 0 ? String.valueOf(c.zan_count) : "");
        // Only user_type 2 shows the consult mark.
        h.expert.setVisibility(c.user_type == 2 ? View.VISIBLE : View.GONE);

        // The listeners are set again on every bind, so each one captures this row's bean. The
        // position is read at click time, so a row shifted by a later insert reports where it is
        // now.
        h.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCommentClick(c, h.getAdapterPosition());
            }
        });
        h.itemView.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onCommentLongClick(c, h.getAdapterPosition());
            }
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
        h.head.setOnClickListener(v -> {
            if (listener != null) {
                listener.onHeadClick(c);
            }
        });
        h.zan.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLikeClick(c, h.getAdapterPosition());
            }
        });
        h.expert.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConsultClick(c);
            }
        });
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Caches the item's child views, which are looked up once per inflated row.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView head;
        final TextView name;
        final TextView time;
        final TextView content;
        final ImageView zan;
        final TextView zanNum;
        final TextView expert;

        Holder(View v) {
            super(v);
            head = v.findViewById(R.id.comment_head_iv);
            name = v.findViewById(R.id.comment_name_tv);
            time = v.findViewById(R.id.comment_time_tv);
            content = v.findViewById(R.id.comment_content_tv);
            zan = v.findViewById(R.id.comment_zan_iv);
            zanNum = v.findViewById(R.id.comment_zan_num_tv);
            expert = v.findViewById(R.id.comment_expert_tv);
        }
    }
}
