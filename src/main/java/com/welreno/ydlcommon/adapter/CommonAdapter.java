package com.welreno.ydlcommon.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over mDataList; subclasses make the row views in getView.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    public List<T> mDataList = new ArrayList<>();

    /** Shows the given rows (null shows none). */
    public void setDataList(List<T> dataList) {
        mDataList = dataList == null ? new ArrayList<>() : dataList;
        notifyDataSetChanged();
    }

    /** Same as setDataList. */
    public void update(List<T> dataList) {
        setDataList(dataList);
    }

    public List<T> getDataList() {
        return mDataList;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Shows no rows. */
    public void clearData() {
        mDataList = new ArrayList<>();
        notifyDataSetChanged();
    }

    /** Appends rows after the shown ones. */
    public void addDataList(List<T> dataList) {
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }
}
