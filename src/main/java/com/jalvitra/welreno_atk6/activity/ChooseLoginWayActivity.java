package com.jalvitra.welreno_atk6.activity;

import org.androidannotations.annotations.EActivity;

/**
 * The sign-in choice: the user module's screen.
 */
@EActivity
public class ChooseLoginWayActivity extends com.welreno.user.ui.ChooseLoginWayActivity {
}
