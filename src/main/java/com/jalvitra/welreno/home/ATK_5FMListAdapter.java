/*
 * Shows each HomePagerFM as one padded TextView with its name and author label. Tapping a row
 * opens FMDetailActivity, passing the item's id inside a Bundle stored under the extra "bundle".
 */
package com.jalvitra.welreno.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvitra.welreno.bean.HomePagerFM;
import com.welreno.fm.FMDetailActivity;
import com.welreno.ydlcommon.adapter.CommonAdapter;

/**
 * The FM list of ATK_5 channels: a tap opens the programme.
 */
public class ATK_5FMListAdapter extends CommonAdapter<HomePagerFM> {
    private final Context context;

    public ATK_5FMListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only if it is a TextView; otherwise a new one is made.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        HomePagerFM fm = mDataList.get(position);
        tv.setPadding(30, 20, 30, 20);
        tv.setText(fm.name + "  主播 : " + fm.author);
        // The listener is set again on every bind, so a recycled row opens the id of the item it
        // shows now, not the id it first showed.
        tv.setOnClickListener(v -> {
            Intent intent = new Intent(context, FMDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("id", fm.id);
            intent.putExtra("bundle", bundle);
            context.startActivity(intent);
        });
        return tv;
    }
}
