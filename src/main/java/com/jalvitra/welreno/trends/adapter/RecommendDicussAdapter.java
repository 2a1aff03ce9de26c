/*
 * Turns each RecommendedDiscuss into one line of text. Names get the text_user colour through
 * append, while separators and content keep the view's own colour. The list is held by reference
 * and read by position on each bind; updateDate swaps it and redraws every row.
 */
package com.jalvitra.welreno.Trends.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvitra.welreno.R;
import com.jalvitra.welreno.Trends.model.RecommendedDiscuss;

import java.util.List;

/**
 * The latest comments under a trend row: "name：content", or "name 回复 other：content" for a reply.
 */
public class RecommendDicussAdapter extends RecyclerView.Adapter<RecommendDicussAdapter.Holder> {
    /**
     * May be null, in which case getItemCount reports no rows.
     */
    private List<RecommendedDiscuss> mDatas;
    private final Context mContext;
    private OnItemClickLister mOnItemClickLister;

    public interface OnItemClickLister {
        void onItemClick(View view, int pos);
    }

    public RecommendDicussAdapter(List<RecommendedDiscuss> datas, Context context) {
        mDatas = datas;
        mContext = context;
    }

    public void setOnItemClickLister(OnItemClickLister lister) {
        mOnItemClickLister = lister;
    }

    /**
     * Keeps the given list itself and redraws all rows, with no per-item diff.
     */
    public void updateDate(List<RecommendedDiscuss> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_recommend_dicuss, parent, false));
    }

    /**
     * User "A", reply name "B" and content "hi" give "A 回复 B：hi". A null or empty reply name gives
     * "A：hi", and null content leaves "A：".
     */
    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        RecommendedDiscuss d = mDatas.get(position);
        int color = mContext.getResources().getColor(R.color.text_user);
        SpannableStringBuilder text = new SpannableStringBuilder();
        append(text, d.getUser_name(), color);
        if (d.getReply_user_name() != null && !d.getReply_user_name().isEmpty()) {
            text.append(" 回复 ");
            append(text, d.getReply_user_name(), color);
        }
        text.append("：").append(d.getContent() == null ? "" : d.getContent());
        holder.discuss_tv.setText(text);
        // The position is read at tap time, so it stays correct after rows shift without a rebind.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickLister != null) {
                mOnItemClickLister.onItemClick(holder.itemView, holder.getLayoutPosition());
            }
        });
    }

    /**
     * The span runs from the old length to the new one, so it covers only this name.
     * EXCLUSIVE_EXCLUSIVE keeps text appended after it uncoloured. A null name adds nothing.
     */
    private static void append(SpannableStringBuilder text, String name, int color) {
        int start = text.length();
        text.append(name == null ? "" : name);
        text.setSpan(new ForegroundColorSpan(color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView discuss_tv;

        Holder(View itemView) {
            super(itemView);
            discuss_tv = itemView.findViewById(R.id.discuss_tv);
        }
    }
}
