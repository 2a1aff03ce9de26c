/*
 * Shows phone-talk listings as swipeable tabs, one tab per call type returned by the server.
 * onCreate binds views, reads the tagId and isSplash extras, and init wires the title bar before
 * getTags starts the request. On success each returned type becomes a tab title plus a
 * PhoneCallListFragment, the pager gets an adapter over both lists and opens at tagId. On any
 * failure the retry row appears, and clicking it calls getTags again. When launched with isSplash,
 * both the title's left text and the back key start MainActivity before finishing.
 */
package com.jalvitra.welreno.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chengxuanzhang.lib.base.BaseActivity;
import com.welreno.common.tools.LogUtil;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.common.adapter.FragmentWithTabPagerAdapter;
import com.jalvitra.welreno.common.net.Command;
import com.jalvitra.welreno.common.net.RetrofitUtils;
import com.jalvitra.welreno.data.Constant;
import com.jalvitra.welreno.data.ResponseStruct;
import com.jalvitra.welreno.fragment.PhoneCallListFragment;
import com.welreno.ydlcommon.h5.H5Params;
import com.welreno.ydlcommon.h5.NewH5Activity;
import com.jalvitra.welreno.view.SlidingTabLayout;
import com.welreno.ydlcommon.view.TitleBar;
import com.welreno.common.tools.ToastUtil;
import com.sensorsdata.analytics.android.sdk.aop.ViewOnClickListenerAspectj;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//电话倾诉列表
public class NewPhoneCallActivity extends BaseActivity {


    /**
     * ButterKnife fills these four views during onCreate via the generated binding, so they are
     * null before ButterKnife.bind runs.
     */
    @BindView(R.id.tb_title)
    TitleBar tb_title;
    @BindView(R.id.stl_tab)
    SlidingTabLayout stl_tab;
    @BindView(R.id.vp_content)
    ViewPager vp_content;
    @BindView(R.id.ll_reflesh)
    LinearLayout ll_reflesh;

    FragmentWithTabPagerAdapter adapter;
    ResponseStruct.NewCallDoctor newCallDor;

    /**
     * Parallel lists: titleList[i] is the tab label for fragmentList[i], and getTags appends to
     * both in the same loop.
     */
    List<String> titleList = new ArrayList<>();
    List<Fragment> fragmentList = new ArrayList<>();
    /**
     * tagId is the page index opened after tabs load and defaults to 0, the first tab; isSplash
     * defaults to false.
     */
    int tagId;
    boolean isSplash;
    /**
     * Holds the latest request so onDestroy can cancel it; each getTags call replaces it.
     */
    Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_phone_call);
        ButterKnife.bind(this);
        tagId = getIntent().getIntExtra("tagId", 0);
        isSplash = getIntent().getBooleanExtra("isSplash", false);
        init();
    }

    void init() {
        // Only splash launches get a left-text handler, which opens MainActivity before closing
        // this screen.
        if (isSplash) {
            tb_title.setOnLeftTextClick(new TitleBar.OnTitleBarTextClick() {
                @Override
                public void onClick(View v, boolean isRightText) {
                    MainActivity.start(mContext);
                    finish();
                }
            });
        }

        tb_title.setOnRightTextClick(new TitleBar.OnTitleBarTextClick() {
            @Override
            public void onClick(View v, boolean isRightText) {
                // The help page address comes from globalInfo once it has loaded; otherwise a
                // fixed help address is used.
                if (Constant.globalInfo != null)
                    NewH5Activity.start(mContext, new H5Params(Constant.globalInfo.info.listenHelp, "电话倾诉-帮助"));
                else
                    NewH5Activity.start(mContext, new H5Params("http://m.listen-app.example/listen/help", "电话倾诉-帮助"));
            }
        });
        getTags();
    }

    private void getTags() {

        Command.NewCallList cmd = new Command.NewCallList(1, 0);

        // The request runs on the io scheduler, but results are observed on the main thread
        // because both callbacks change views.
        subscription = RetrofitUtils.newCallList(cmd).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {


                    try {
                        // Any code but 0 shows the retry row, with the server's msg (106: "网络不给力").
                        // On code 0 the data is cast to NewCallDoctor. A failed cast or null list is
                        // caught below and only logged.
                        if (resp.code != 0) {
                            ToastUtil.toastShort(NewPhoneCallActivity.this, resp.code == 106 ? "网络不给力" : resp.msg);
                            ll_reflesh.setVisibility(View.VISIBLE);
                        } else {
                            ll_reflesh.setVisibility(View.GONE);
                            newCallDor = resp.data;
                            // Tab order follows the order of newCallDor.types, and each fragment
                            // is keyed by that type's type_val.
                            for (int i = 0; i < newCallDor.types.size(); i++) {
                                ResponseStruct.CallTag tmp = newCallDor.types.get(i);
                                titleList.add(tmp.type_name);
                                fragmentList.add(new PhoneCallListFragment().setTagId(tmp.type_val));
                            }
                            adapter = new FragmentWithTabPagerAdapter(getSupportFragmentManager(), titleList, fragmentList);
                            stl_tab.setBackgroundColor(0xffffffff);
                            vp_content.setAdapter(adapter);
                            stl_tab.setSelectedIndicatorColors(0xff52d085);
                            stl_tab.setDividerColors(0);
                            stl_tab.setViewPager(vp_content);
                            // tagId is used as a page position, not matched against type_val:
                            // tagId 2 opens the third tab.
                            vp_content.setCurrentItem(tagId);
                        }

                    } catch (Exception e) {
                        LogUtil.D(e.getMessage());
                    }

                }, throwable -> {
                    ToastUtil.toastShort(NewPhoneCallActivity.this, "网络不给力");
                    ll_reflesh.setVisibility(View.VISIBLE);
                });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops a pending response from touching views after the activity is
        // destroyed.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }


    @OnClick({R.id.ll_reflesh})
    void click(View view) {
        try {
            // The join point is built before the switch so the finally block can report the click
            // even when getTags throws.
            JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, view);
            try {
                switch (view.getId()) {
                    case R.id.ll_reflesh:
                        getTags();
                        break;
                }
            } finally {
                // reports the click to Sensors Analytics
                ViewOnClickListenerAspectj.aspectOf().onButterknifeClickAOP(point);
            }
        } catch (Throwable thrown) {
            // rethrow never returns; its RuntimeException return type only lets this line be
            // written as a throw statement.
            throw rethrow(thrown);
        }
    }

    /**
     * Describes click's signature; it is built once by initJoinPoints in the static block and
     * reused for every click.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("NewPhoneCallActivity.java", NewPhoneCallActivity.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("0", "click", "com.jalvitra.welreno.activity.NewPhoneCallActivity", "android.view.View", "view", "", "void"), 137);
    }

    // rethrows any throwable unchecked
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so this cast never fails and checked throwables propagate even though click
        // declares none.
        throw (T) thrown;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling never runs and Back
        // alone picks where to go.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both branches finish this activity; only splash launches also start MainActivity.
     */
    private void Back() {
        if (isSplash) {
            MainActivity.start(mContext);
            finish();
        } else {
            finish();
        }
    }
}
