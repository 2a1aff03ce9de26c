/*
 * Shows the signed-in user's trends as two swipeable pages with a two-tab header above them.
 * onCreate builds one list fragment per page and calls initV, which wires the pager to the
 * fragment list. Tab taps and swipes both go through changeLabel, which recolors the header; only
 * tab taps also move the pager. List index, tab index and pager position must stay in step: 0 is
 * the "new" tab with sendFragment, and 1 is the "hot" tab with replyFragment.
 */
package com.jalvitra.welreno.Trends.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chengxuanzhang.lib.base.BaseActivity;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.Trends.TrendListFragment;
import com.jalvitra.welreno.manager.LoginHelper;

import java.util.ArrayList;
import java.util.List;

public class MyTrendsActivity extends BaseActivity {

    @BindView(R.id.image_back)
    ImageView imageBack;
    @BindView(R.id.tv_center_title)
    TextView tvCenterTitle;
    @BindView(R.id.image_right)
    ImageView imageRight;
    @BindView(R.id.rela_toolBar)
    RelativeLayout relaToolBar;
    @BindView(R.id.viewpager_frag)
    ViewPager viewpagerFrag;
    @BindView(R.id.item_topic_detail_new_tv)
    TextView itemTopicDetailNewTv;
    @BindView(R.id.item_topic_detail_new_hint_tv)
    TextView itemTopicDetailNewHintTv;
    @BindView(R.id.item_topic_detail_hot_tv)
    TextView itemTopicDetailHotTv;
    @BindView(R.id.item_topic_detail_hot_hint_tv)
    TextView itemTopicDetailHotHintTv;

    String tab="3";
    int page=1;
    int select_tab;
    /**
     * Both fragments are built once in onCreate and kept alive for the activity's lifetime through
     * fragmentList.
     */
    private TrendListFragment sendFragment, replyFragment;
    /**
     * The order of this list is the page order, so position 0 must match the "new" tab and
     * position 1 the "hot" tab in changeLabel.
     */
    private List<TrendListFragment> fragmentList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mytrends);
        ButterKnife.bind(this);
        // Both fragments get the same arguments except the first ("1" versus "2"), and the current
        // user's uid is turned into a String by concatenating it with an empty string.
        sendFragment = TrendListFragment.newInstance("1", "0", "my_trend", "" + LoginHelper.getInstance().getUserInfo().uid);
        replyFragment = TrendListFragment.newInstance("2", "0", "my_trend", "" + LoginHelper.getInstance().getUserInfo().uid);
        // The add order fixes the page positions: send is page 0 and reply is page 1.
        fragmentList.add(sendFragment);
        fragmentList.add(replyFragment);
        // Must run after ButterKnife.bind, because initV uses viewpagerFrag, which is null until
        // the binding is done.
        initV();
    }

    private FragmentPagerAdapter pagerAdapter;

    private void initV() {
        // The adapter only reads from fragmentList, so getCount is 2 and getItem accepts only
        // positions 0 and 1.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        };
        viewpagerFrag.setAdapter(pagerAdapter);
        viewpagerFrag.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Passes false because the pager is already on this page; only the header colors
                // need to change.
                changeLabel(position,false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @OnClick({R.id.image_back, R.id.item_topic_detail_new_tv, R.id.item_topic_detail_hot_tv})
    void click(View view) {
        // The hint views are not clickable, so only the back arrow and the two tab labels reach
        // this switch.
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.item_topic_detail_new_tv://最新
                // A tap on "new" selects page 0. setCurrentItem then fires onPageSelected(0),
                // which calls changeLabel(0, false) and recolors a second time without looping.
                changeLabel(0, true);
                break;
            case R.id.item_topic_detail_hot_tv://最热
                changeLabel(1, true);
                break;

        }
    }


    /**
     * 切换
     *
     * @param posi
     */
    private void changeLabel(int posi, boolean isChangeFragment) {
        // The selected tab gets title_green text and a green underline. The other tab gets
        // text_gray text and a white underline. Any position other than 0 or 1 leaves the colors
        // as they are.
        if (posi == 0) {
            itemTopicDetailNewTv.setTextColor(getResources().getColor(R.color.title_green));
            itemTopicDetailNewHintTv.setBackgroundColor(getResources().getColor(R.color.title_green));
            itemTopicDetailHotTv.setTextColor(getResources().getColor(R.color.text_gray));
            itemTopicDetailHotHintTv.setBackgroundColor(getResources().getColor(R.color.white));
        } else if (posi == 1) {
            itemTopicDetailNewTv.setTextColor(getResources().getColor(R.color.text_gray));
            itemTopicDetailNewHintTv.setBackgroundColor(getResources().getColor(R.color.white));
            itemTopicDetailHotTv.setTextColor(getResources().getColor(R.color.title_green));
            itemTopicDetailHotHintTv.setBackgroundColor(getResources().getColor(R.color.title_green));
        }

        // Only tab taps pass true. Swipes pass false, so this never calls setCurrentItem from
        // inside the pager's own page-change callback.
        if (isChangeFragment) {
            viewpagerFrag.setCurrentItem(posi);
        }
    }

}
