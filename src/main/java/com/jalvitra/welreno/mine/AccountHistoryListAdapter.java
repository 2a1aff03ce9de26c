/*
 * Feeds the fund history list with an extra balance header at position 0 and the fund entries
 * shifted down by one row.
 */
package com.jalvitra.welreno.mine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.welreno.ydlcommon.adapter.CommonAdapter;

public class AccountHistoryListAdapter extends CommonAdapter<FundData.Fund> {
    Context context;
    public AccountHistoryListAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // One view class serves both the header and the entry rows, so recycled views of either
        // kind can be reused for any position.
        if (convertView == null) {
            convertView = new AccountHistoryListItemView(context);
        }
        // 第 0 行为余额头部，其余行依次对应数据项
        if(position == 0) {
            // The header shows the available balance taken from the first entry, or 0.00 when
            // there are no entries.
            if(mDataList != null && mDataList.size() > 0) {
                ((AccountHistoryListItemView)convertView).setHeadData(mDataList.get(position).available);
            }else {
                ((AccountHistoryListItemView)convertView).setHeadData("0.00");
            }
        }else {
            ((AccountHistoryListItemView)convertView).setData(mDataList.get(position-1));
        }
        return convertView;
    }

    @Override
    public int getCount() {
        // Always at least 1, for the header row; three entries give a count of 4.
        return mDataList == null ? 1 : mDataList.size() + 1;
    }
}
