package com.jalvitra.welreno_atk6.activity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * The older version's FM programme screen: the fm module's, which reads the "id" that the
 * FMDetailActivity_ builder puts.
 */
@EActivity
public class FMDetailActivity extends com.welreno.fm.FMDetailActivity {
    @Extra
    int id;
}
