/*
 * The last page of the guide: it inflates its layout into itself, and its button opens the
 * login-way chooser with a "cancel" flag of false, then closes the hosting activity.
 */
package com.welreno.ydlpsychic.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.welreno.user.ui.ChooseLoginWayActivity;
import com.welreno.ydlpsychic.R;

public class LastGuideItemView extends LinearLayout {
    public LastGuideItemView(Context context) {
        super(context);
        inflate(context, R.layout.ui_item_last_guide, this);
        findViewById(R.id.rcb_next).setOnClickListener(v -> jugeIslogin());
    }

    void jugeIslogin(){
            Intent intent = new Intent(getContext(),ChooseLoginWayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("cancel",false);
            intent.putExtra("bundle",bundle);
            // NEW_TASK lets the start work from any Context, but the cast below needs the view's
            // context to be an Activity, or it throws ClassCastException.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
            ((Activity)getContext()).finish();
    }



}
