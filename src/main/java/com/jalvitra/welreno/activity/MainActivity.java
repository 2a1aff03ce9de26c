/*
 * Shows the app's four main tabs in a radio group and swaps the chosen tab's fragment into one
 * content frame. Callers pick the starting tab with the SELECT_TAB extra, add TREND_TAB for the
 * trends tab's inner tab, and set ANIMATION for a fade. These extras are read both on first start
 * and when a running instance receives a new intent. Each tab's fragment is built on its first
 * show and kept in fragments, so later switches reuse it.
 */
package com.jalvitra.welreno.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.jalvitra.welreno.R;
import com.jalvitra.welreno.discovery.DiscoveryFragment;
import com.jalvitra.welreno.mine.MineFragment;
import com.jalvitra.welreno.home.HomePagerFragment;
import com.welreno.dynamic.trendsHome.TrendsHomeFragment;
import com.welreno.ydlcommon.GlobalInfo;
import com.welreno.ydlcommon.base.BaseActivity;
import com.welreno.ydlcommon.router.YdlCommonOut;

/**
 * The main screen: a tab host (home, trends, discovery, mine) whose tabs show their fragments.
 */
public class MainActivity extends BaseActivity {
    public static final String SELECT_TAB = "select_tab";
    public static final String TREND_TAB = "trend_tab";
    public static final String ANIMATION = "animation";
    /**
     * Index i here is tab i. The fragments array and createFragment use the same order, so a new
     * tab has to be added to all three together.
     */
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_trends, R.id.tab_discovery, R.id.tab_mine};

    /**
     * True when the main screen is reached from the splash (or a screen the splash opened).
     */
    public static boolean isSplashActivity = false;

    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    private String trendTab;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    public static void start(Context context, int tab, String trendTab) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(SELECT_TAB, tab);
        intent.putExtra(TREND_TAB, trendTab);
        context.startActivity(intent);
    }

    public static Intent newIntent(Context context, int tab, boolean animation) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(SELECT_TAB, tab);
        intent.putExtra(ANIMATION, animation);
        return intent;
    }

    @Override
    protected int layoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initDataAndEvent() {
        RadioGroup tabs = findViewById(R.id.rg_main_tab);
        // Maps the checked button's id back to its index; selectTab relies on this listener to
        // show the tab after tabs.check.
        tabs.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < TAB_IDS.length; i++) {
                if (TAB_IDS[i] == checkedId) {
                    showTab(i);
                }
            }
        });
        if (getIntent().getBooleanExtra(ANIMATION, false)) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        selectTab(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent lets later getIntent calls see the newest extras instead of the ones the
        // screen started with.
        setIntent(intent);
        selectTab(intent);
    }

    private void selectTab(Intent intent) {
        trendTab = intent.getStringExtra(TREND_TAB);
        int tab = intent.getIntExtra(SELECT_TAB, 0);
        RadioGroup tabs = findViewById(R.id.rg_main_tab);
        // A new trend tab reaches TrendsHomeFragment only when that fragment is built, so the
        // cached one is dropped to be rebuilt. If trends is already checked, check below does not
        // fire the listener for the same id, so showTab is called directly.
        if (tab == 1 && trendTab != null && fragments[1] != null) {
            fragments[1] = null;
            if (tabs.getCheckedRadioButtonId() == TAB_IDS[1]) {
                showTab(1);
            }
        }
        // Any index outside the array falls back to home; for example, tab 7 or -1 checks
        // TAB_IDS[0].
        tabs.check(TAB_IDS[tab < 0 || tab >= TAB_IDS.length ? 0 : tab]);
    }

    private void showTab(int tab) {
        if (fragments[tab] == null) {
            fragments[tab] = createFragment(tab);
        }
        if (fragments[tab] != null) {
            // commitAllowingStateLoss lets the swap go ahead even after the activity has saved its
            // state, such as when onNewIntent arrives while it is in the background.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_main_content, fragments[tab]).commitAllowingStateLoss();
        }
    }

    /**
     * The fragment of a tab; a tab joins when its module's fragment is built.
     */
    private Fragment createFragment(int tab) {
        if (tab == 0) {
            return new HomePagerFragment();
        }
        if (tab == 1) {
            return TrendsHomeFragment.newInstance().setTab(trendTab);
        }
        if (tab == 2) {
            GlobalInfo globalInfo = YdlCommonOut.INSTANCE.getGlobalInfo();
            // Discovery gets a null url when the global info, or its info part, is not there.
            return DiscoveryFragment.newInstance(globalInfo == null || globalInfo.info == null ? null : globalInfo.info.discovery_url);
        }
        if (tab == 3) {
            return new MineFragment();
        }
        // Returns null for indexes outside 0..3, and showTab then leaves the content as it is.
        return null;
    }
}
