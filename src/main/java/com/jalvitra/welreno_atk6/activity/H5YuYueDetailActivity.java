package com.jalvitra.welreno_atk6.activity;

import android.os.Bundle;

import com.welreno.ydlcommon.h5.H5Params;
import com.welreno.ydlcommon.h5.NewH5Activity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * An appointment's page: the app's H5 screen for url, with the share menu when dot_flag is set;
 * the page's own title is shown (showUrlTitle), as the H5 screen does when given none.
 */
@EActivity
public class H5YuYueDetailActivity extends NewH5Activity {
    @Extra
    String url;
    @Extra
    boolean dot_flag;
    @Extra
    boolean showUrlTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        H5Params params = new H5Params(url, null);
        params.setShowMenu(dot_flag);
        getIntent().putExtra("h5_params", params);
        super.onCreate(savedInstanceState);
    }
}
