/*
 * Renders one home-page test card with a cover image, a title and a count of people who took the
 * test. The constructor inflates the layout and caches the three views once, so setData can rebind
 * the card many times.
 */
package com.jalvitra.welreno.home;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvitra.welreno.R;
import com.jalvitra.welreno.bean.TestData;
import com.welreno.ydlcommon.GlideApp;

public class HomePagerAtkTestItemView extends RelativeLayout {
    ImageView sdv_cover;
    TextView tv_title;
    TextView tv_test_number;

    public HomePagerAtkTestItemView(Context context) {
        super(context);
        inflate(context, R.layout.ui_home_atk_test, this);
        sdv_cover = findViewById(R.id.sdv_cover);
        tv_title = findViewById(R.id.tv_title);
        tv_test_number = findViewById(R.id.tv_test_number);
    }

    public void setData(TestData data) {
        GlideApp
                .with(getContext())
                .load(data.img)
                .placeholder(R.mipmap.default_img)
                .into(sdv_cover);
        tv_title.setText(data.title);
        // String concatenation appends a fixed suffix to the count, so a test_num of 120 is shown
        // as "120个人测过".
        tv_test_number.setText(data.test_num + "个人测过");
    }
}
