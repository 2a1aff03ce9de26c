/*
 * Hosts the all-topics screen: a ViewPager whose only page is an AllTopicFragment, plus a back
 * image that closes the activity. initView builds the page list, hands it to an inline
 * FragmentPagerAdapter and attaches that adapter to the pager.
 */
package com.jalvitra.welreno.Trends.Topic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.chengxuanzhang.lib.base.BaseActivity;
import com.jalvitra.welreno.R;

import java.util.ArrayList;
import java.util.List;

public class AllTopicActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back_iv;
    private ViewPager topic_tab_vp;
    private List<Fragment> mDatas;
    private FragmentManager fragmentManager;
    private FragmentPagerAdapter mAdapter;
    private AllTopicFragment alltopic_fragment;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_topic);
        initView();
    }

    private void initView() {
        back_iv = (ImageView) findViewById(R.id.topic_title_back_iv);
        topic_tab_vp = (ViewPager) findViewById(R.id.topic_tab_vp);
        back_iv.setOnClickListener(this);

        // The page list holds exactly this one fragment, so the pager has a single page and
        // nothing to swipe to.
        alltopic_fragment = new AllTopicFragment();
        mDatas = new ArrayList<Fragment>();
        mDatas.add(alltopic_fragment);
        // The adapter reads mDatas on each call, so its count and pages follow what that list
        // holds. getSupportFragmentManager is used because the page is a support-library Fragment.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mDatas.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mDatas.get(position);
            }
        };
        topic_tab_vp.setAdapter(mAdapter);
        // All three callbacks are empty, so page changes trigger nothing.
        topic_tab_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener, and tapping it just finishes the
        // activity.
        switch (v.getId()) {
            case R.id.topic_title_back_iv:
                finish();
                break;
        }
    }

}
