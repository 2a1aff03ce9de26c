/*
 * Builds a vertical list in code with a title row, then posts fm/list off the main thread. On a
 * reply with code 0 and data, show adds one tappable row per programme. Other replies toast the
 * server's message, and network errors toast a fixed text. A tap opens FMDetailActivity with the
 * programme id inside the "bundle" extra.
 */
package com.welreno.fm;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welreno.common.tools.ToastUtil;
import com.welreno.ydlcommon.base.BaseActivity;
import com.welreno.ydlcommon.http.YdlRetrofitUtils;

import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 每日电台 screen of the fm module: the programmes; a tap opens one.
 */
public class FMActivity extends BaseActivity {
    private LinearLayout list;

    @Override
    protected int layoutResId() {
        // No layout resource; initDataAndEvent builds the content in code.
        return 0;
    }

    @Override
    protected void initDataAndEvent() {
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("每日电台");
        title.setPadding(30, 20, 30, 20);
        list.addView(title);
        // Set before the request, so the title shows while the list loads.
        setContentView(list);
        // The list request sends no form fields.
        YdlRetrofitUtils.getRxRetrofit().create(FmApi.class).fmList(new HashMap<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    // Both checks are needed: code 0 with null data would otherwise reach the for
                    // loop in show.
                    if (resp.code == 0 && resp.data != null) {
                        show(resp.data);
                    } else {
                        ToastUtil.toastShort(this, resp.msg);
                    }
                }, e -> ToastUtil.toastShort(this, "网络处理异常"));
    }

    private void show(List<FmData> fms) {
        for (FmData fm : fms) {
            TextView tv = new TextView(this);
            tv.setPadding(30, 20, 30, 20);
            tv.setText(fm.name + "  主播 : " + fm.author);
            // Each lambda captures its own loop's fm, so every row opens its own programme.
            tv.setOnClickListener(v -> {
                Intent intent = new Intent(this, FMDetailActivity.class);
                Bundle bundle = new Bundle();
                // Nested under "bundle", which FMDetailActivity reads before the plain "id" extra.
                bundle.putInt("id", fm.id);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            });
            list.addView(tv);
        }
    }
}
