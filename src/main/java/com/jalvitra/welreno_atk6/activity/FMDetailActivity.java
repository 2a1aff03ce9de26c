package com.jalvitra.welreno_atk6.activity;

import android.os.Bundle;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * The FM programme id: the app's FM screen.
 */
@EActivity
public class FMDetailActivity extends com.welreno.fm.FMDetailActivity {
    @Extra
    int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        getIntent().putExtra("bundle", bundle);
        super.onCreate(savedInstanceState);
    }
}
