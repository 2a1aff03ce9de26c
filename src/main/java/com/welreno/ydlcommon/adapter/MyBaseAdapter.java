/*
 * Shows the caller's list itself, not a copy. A subclass builds each MyViewHolder with the view
 * ids it needs, which are looked up once, and reads them back with getView() while binding.
 */
package com.welreno.ydlcommon.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import java.util.List;

/**
 * A RecyclerView adapter over data; MyViewHolder keeps the views of the ids it is given, looked up
 * with getView. The item click listener is the subclass's to call.
 */
public abstract class MyBaseAdapter<T> extends RecyclerView.Adapter<MyBaseAdapter.MyViewHolder> {

    public interface OnItemClickListener<T> {
        void onItemClickListener(View v, int position, T obj);
    }

    protected Context context;
    protected List<T> data;
    protected OnItemClickListener<T> onItemClickListener;

    public MyBaseAdapter(Context context, List<T> data) {
        this.context = context;
        // Only the reference is kept, so the caller's later changes to the list show after a
        // notify.
        this.data = data;
    }

    public MyBaseAdapter(Context context, List<T> data, OnItemClickListener<T> onItemClickListener) {
        this(context, data);
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(List<T> data) {
        // The new list replaces the old one, and every row is redrawn.
        this.data = data;
        notifyDataSetChanged();
    }

    public View getView(MyViewHolder holder, int id) {
        // Returns null for an id the holder was not given.
        return holder.views.get(id);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        final SparseArray<View> views = new SparseArray<>();

        public MyViewHolder(View itemView, int... ids) {
            super(itemView);
            for (int id : ids) {
                // findViewById() runs once per holder, not on every bind. An id not found in the
                // row is stored as null.
                views.put(id, itemView.findViewById(id));
            }
        }
    }
}
