package com.jalvitra.welreno_atk6.activity;

import android.os.Bundle;

import com.welreno.ydlcommon.data.ShareData;
import com.welreno.ydlcommon.h5.H5Params;
import com.welreno.ydlcommon.h5.NewH5Activity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * A page opened from a message: the app's H5 screen for url, shared as share_url with the share
 * title, text and picture given; the page's own title is shown (showUrlTitle), as the H5 screen
 * does when given none.
 */
@EActivity
public class H5CallPhoneDetailActivity extends NewH5Activity {
    @Extra
    String url;
    @Extra
    String share_title;
    @Extra
    String share_context;
    @Extra
    String share_head;
    @Extra
    String share_url;
    @Extra
    boolean showUrlTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("h5_params", new H5Params(url, null, new ShareData(share_url, share_title, share_head, share_context)));
        super.onCreate(savedInstanceState);
    }
}
