/*
 * List adapter that draws each ResponseStruct.TellData as a PhoneCallListView and tracks one
 * selected row. A row reports a selection through its listener, the adapter stores it in selectNum
 * and redraws every row, and each row receives the current selectNum to decide whether it is the
 * chosen one.
 */
package com.jalvitra.welreno.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.welreno.ydlcommon.adapter.CommonAdapter;
import com.jalvitra.welreno.data.ResponseStruct;
import com.jalvitra.welreno.item.PhoneCallListView;

public class PhoneCallAdapter extends CommonAdapter<ResponseStruct.TellData> {

    /**
     * -1 means no row has been selected yet.
     */
    private int selectNum = -1;

    private Context context;

    public PhoneCallAdapter(Context context) {
        this.context = context;
    }

    private float availableMoney;

    public void setAvailableMoney(float availableMoney) {
        this.availableMoney = availableMoney;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new PhoneCallListView(context);
        }
        ((PhoneCallListView) convertView).setListener(new PhoneCallListView.SelectStateListener() {
            @Override
            public void selectNum(int num) {
                selectNum = num;
                notifyDataSetChanged();
            }
        });
        ((PhoneCallListView) convertView).setData(mDataList.get(position), position, selectNum);
        return convertView;
    }

}
