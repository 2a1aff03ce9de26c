/*
 * Fills a list of tests: each row is a HomePagerAtkTestItemView bound to the TestData at its
 * position, and tapping a row opens the detail screen for that test's id.
 */
package com.jalvitra.welreno;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jalvitra.welreno.bean.TestData;
import com.jalvitra.welreno.home.HomePagerAtkTestItemView;
import com.welreno.tests.detail.TestDetailActivity;
import com.welreno.ydlcommon.adapter.CommonAdapter;

public class TestListAdapter extends CommonAdapter<TestData> {
    private Context mContext;

    public TestListAdapter(Context context) {
        super();
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only rows built here come back as convertView, so the cast below holds.
        if (convertView == null) {
            convertView = new HomePagerAtkTestItemView(mContext);
        }
        HomePagerAtkTestItemView itemView = (HomePagerAtkTestItemView) convertView;
        itemView.setData(mDataList.get(position));
        // The listener is reset on each bind, so a recycled row opens the item it now shows;
        // parseInt throws if the id is not an integer string.
        itemView.setOnClickListener(view -> {
            int index = position;
            TestDetailActivity.Companion.start(mContext, Integer.parseInt(mDataList.get(index).id));
        });
        return convertView;
    }
}
