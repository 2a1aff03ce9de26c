/*
 * Keeps its own copy of the items in mDatas; both the constructor and updateData() copy into it.
 * Every row is inflated from layoutId into a BaseViewHolder, and onBindViewHolder() passes the
 * item at that position to convert().
 */
package com.welreno.ydlcommon.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.welreno.ydlcommon.view.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items each shown in one row of layoutId; subclasses fill a row in convert.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected final Context mContext;
    /**
     * Changing the caller's list later does not change the rows. getData() returns this live list,
     * so anyone who edits it must notify the adapter.
     */
    protected final List<T> mDatas = new ArrayList<>();
    private final int layoutId;

    public BaseRecyclerAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        this.layoutId = layoutId;
        if (datas != null) {
            mDatas.addAll(datas);
        }
    }

    protected abstract void convert(Context mContext, BaseViewHolder holder, T bean, int position);

    /**
     * Replaces the items.
     */
    public void updateData(List<T> datas) {
        // A null list clears all rows.
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        // Redraws every row, because the whole list may have changed.
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mDatas;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is not attached here (false), because the RecyclerView adds it; the parent only
        // supplies layout params.
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        convert(mContext, holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
