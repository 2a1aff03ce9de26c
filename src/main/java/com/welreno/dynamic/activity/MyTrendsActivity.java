package com.welreno.dynamic.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.welreno.dynamic.R;
import com.welreno.dynamic.router.DynamicIn;
import com.welreno.dynamic.trendList.TrendsListFragment;
import com.welreno.router.user.UserResponse;

/**
 * The signed-in user's own trends (the "我的动态" entry of the mine tab): one trends list of the
 * user's trends, which needs a login.
 */
public class MyTrendsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_activity_my_trends);
        if (savedInstanceState == null) {
            UserResponse.UserInfo user = DynamicIn.INSTANCE.getUserInfo();
            String uid = user == null ? "" : user.getUid();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_my_trends, TrendsListFragment.newInstance(3, 0, TrendsListFragment.TREND_TYPE_MY_TREND, uid)
                            .setIsUseLazyMode(false))
                    .commit();
        }
    }
}
