/*
 * Hosts a single PhoneCallFragment inside lin_content.
 */
package com.jalvitra.welreno.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chengxuanzhang.lib.base.BaseActivity;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.fragment.PhoneCallFragment;

public class PhoneCallNewActivity extends BaseActivity {
    @BindView(R.id.lin_content)
    LinearLayout linContent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_call_new);
        ButterKnife.bind(this);
        // On recreation the fragment manager restores the earlier fragment, so adding one only on
        // a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            initView();
        }
    }

    private void initView() {
        Fragment phoneCallFragment=new PhoneCallFragment();
        FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.lin_content,phoneCallFragment);
        // Commits even if state has already been saved, accepting that the change may then be
        // lost.
        fragmentTransaction.commitAllowingStateLoss();
    }
}
