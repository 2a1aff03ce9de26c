/*
 * Builds a tabbed screen whose tabs come from a list of call categories, each category becoming a
 * title plus a PhoneCallListFragment keyed by its type value, shown through a ViewPager and
 * SlidingTabLayout. On view creation it first fills the tabs from an ACache copy stored under
 * "NewCallList". It then fetches the list over the network and rebuilds the tabs and the cache
 * only when the result differs. A coupon request runs alongside it and shows or hides a banner.
 * The isShow flag tracks whether the loading dialog is still up, and both RxJava subscriptions are
 * released in onDestroyView.
 */
package com.jalvitra.welreno.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welreno.ydlcommon.http.BaseResponse;
import com.welreno.common.tools.LogUtil;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.common.adapter.FragmentWithTabPagerAdapter;
import com.jalvitra.welreno.common.net.ACache;
import com.jalvitra.welreno.common.net.Command;
import com.jalvitra.welreno.common.net.RetrofitUtils;
import com.welreno.ydlcommon.utils.UMEventUtils;
import com.jalvitra.welreno.data.Constant;
import com.jalvitra.welreno.data.ResponseStruct;
import com.welreno.ydlcommon.h5.H5Params;
import com.welreno.ydlcommon.h5.NewH5Activity;
import com.jalvitra.welreno.redpacket.MyRedPacketActivity;
import com.jalvitra.welreno.view.LoadingDialog;
import com.jalvitra.welreno.view.SlidingTabLayout;
import com.welreno.ydlcommon.view.TitleBar;
import com.welreno.common.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PhoneCallFragment extends Fragment {

    @BindView(R.id.tb_title)
    TitleBar tb_title;
    @BindView(R.id.ll_coupon)
    LinearLayout ll_coupon;
    @BindView(R.id.stl_tab)
    SlidingTabLayout stl_tab;
    @BindView(R.id.vp_content)
    ViewPager vp_content;
    @BindView(R.id.ll_reflesh)
    LinearLayout ll_reflesh;
    @BindView(R.id.tv_coupon)
    TextView tv_coupon;


    /**
     * titleList and fragmentList stay index-aligned, since entry i of each comes from the same
     * category. Both are cleared and refilled together before a new adapter is made over them.
     */
    FragmentWithTabPagerAdapter adapter;
    List<String> titleList = new ArrayList<>();
    List<Fragment> fragmentList = new ArrayList<>();

    /**
     * Holds the latest coupon amount string from the server, stored whether or not it is "0".
     */
    String couponMoney;
    /**
     * True while the loading dialog shown in init has not yet been dismissed by either the cache
     * path or the first tag response.
     */
    private boolean isShow;
    /** The coupon and tag requests, unsubscribed when the view is destroyed. */
    Subscription couponSubscription;
    Subscription tagsSubscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_phone_call_tab, container, false);
        // Binding must come before init, because init uses tb_title, ll_reflesh and the tab views
        // at once.
        ButterKnife.bind(this, root);
        init();
        return root;
    }
    //从缓存获取分类源
    ResponseStruct.NewCallDoctor newCallDor;

    void init() {
        // The dialog is shown first and is dismissed in one of three places: the cache path after
        // 10 ms, the first successful tag response, or the tag error handler.
        LoadingDialog.getInstance(getActivity()).show();
        isShow = true;
        tb_title.setOnLeftTextClick(new TitleBar.OnTitleBarTextClick() {
            @Override
            public void onClick(View textView, boolean onLeft) {
                getActivity().finish();
            }
        });
        tb_title.setOnRightTextClick(new TitleBar.OnTitleBarTextClick() {
            @Override
            public void onClick(View textView, boolean onLeft) {
                // Falls back to a fixed help address when no global info has been loaded.
                if (Constant.globalInfo != null) {
                    H5Params h5Params = new H5Params(Constant.globalInfo.info.listenHelp, "电话倾诉-帮助");
                    NewH5Activity.start(getActivity(), h5Params);
                } else {
                    H5Params h5Params = new H5Params("http://m.listen-app.example/listen/help", "电话倾诉-帮助");
                    NewH5Activity.start(getActivity(), h5Params);
                }
            }
        });
        // A cache miss gives null, which leaves the tabs empty and the dialog up until getTags
        // answers.
        newCallDor = (ResponseStruct.NewCallDoctor) ACache.get(getActivity()).getAsObject("NewCallList");
        if (newCallDor != null) {
            LogUtil.E("读取缓存成功");
            // The dismiss is queued on the view's handler to run 10 ms later instead of inline, so
            // it happens after init has returned.
            ll_reflesh.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoadingDialog.getInstance(getActivity()).dismiss();
                }
            }, 10);
            // Clearing isShow here keeps the later tag response from dismissing the dialog a
            // second time.
            isShow = false;
            titleList.clear();
            fragmentList.clear();
            for (int i = 0; i < newCallDor.types.size(); i++) {
                ResponseStruct.CallTag tmp = newCallDor.types.get(i);
                titleList.add(tmp.type_name);
                fragmentList.add(new PhoneCallListFragment().setTagId(tmp.type_val));
            }
            adapter = new FragmentWithTabPagerAdapter(getChildFragmentManager(), titleList, fragmentList);
            stl_tab.setBackgroundColor(Color.WHITE);
            vp_content.setAdapter(adapter);
            // The indicator colour is opaque ARGB, and the all-zero divider colour has alpha 0, so
            // the dividers do not show.
            stl_tab.setSelectedIndicatorColors(0xFF52D085);
            stl_tab.setDividerColors(0x00000000);
            stl_tab.setViewPager(vp_content);
        }
        // Both requests start whether or not the cache was hit, and the tag request is what
        // replaces a stale cached list.
        initCoupon();
        getTags();
    }

    @OnClick({R.id.ll_reflesh, R.id.ll_coupon})
    void click(View view) {
        switch (view.getId()) {
            case R.id.ll_coupon:
                startActivity(new Intent(getActivity(), MyRedPacketActivity.class));
                // The row is hidden on tap and stays hidden until the view is recreated and
                // initCoupon reports a nonzero amount.
                ll_coupon.setVisibility(View.GONE);
                break;
            case R.id.ll_reflesh:
                // Retry re-runs the tag request, and tagsSubscription then refers to the newest
                // request, which is the one onDestroyView cancels.
                getTags();
                break;
        }
    }

    private void initCoupon() {
        Command.GetCoupon cmd = new Command.GetCoupon();
        couponSubscription = RetrofitUtils.getCoupon(cmd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResponse -> {
                    try {
                        ResponseStruct.Coupon coupon = baseResponse.data;
                        // The amount is compared as a string, so "0" hides the banner while "0.00"
                        // shows it. A null data or amount throws into the catch and leaves the
                        // banner as it was.
                        if (coupon.couponMoney.equals("0")) {
                            ll_coupon.setVisibility(View.GONE);
                            couponMoney = coupon.couponMoney;
                        } else {
                            ll_coupon.setVisibility(View.VISIBLE);
                            couponMoney = coupon.couponMoney;
                            tv_coupon.setText("您有一个" + couponMoney + "元红包还未使用，现在连接，享立减优惠！");
                        }
                    } catch (Exception e) {
                        LogUtil.D(e.getMessage());
                    }
                }, throwable -> {

                });
    }

    private void getTags() {
        Command.NewCallList cmd = new Command.NewCallList(1, 0);
        tagsSubscription = RetrofitUtils.newCallList(cmd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<ResponseStruct.NewCallDoctor>>() {
                    @Override
                    public void call(BaseResponse<ResponseStruct.NewCallDoctor> baseResponse) {
                        // Only the first response after init dismisses the dialog, and only when
                        // the cache path has not already done so.
                        if (isShow) {
                            LoadingDialog.getInstance(getActivity()).dismiss();
                            isShow = false;
                        }
                        try {
                            // Code 106 is treated as a network failure: the existing tabs are kept
                            // and the retry row appears.
                            if (baseResponse.code == 106) {
                                ToastUtil.toastShort(getActivity(), "网络不给力");
                                ll_reflesh.setVisibility(View.VISIBLE);
                            } else {
                                ll_reflesh.setVisibility(View.GONE);
                                ResponseStruct.NewCallDoctor newCallDorS = baseResponse.data;
                                // newCallDor is set only from the cache in init, so every
                                // response, refreshes included, is compared with that cached
                                // value, and nothing is rebuilt when they are equal. A null data
                                // throws here and is only logged.
                                if (!newCallDorS.equals(newCallDor)) {
                                    LogUtil.E("不相同的数据");
                                    // The fresh list replaces the cache before the tabs are
                                    // rebuilt, so the next creation of this view starts from it.
                                    ACache.get(getActivity()).put("NewCallList", newCallDorS);
                                    titleList.clear();
                                    fragmentList.clear();
                                    for (int i = 0; i < newCallDorS.types.size(); i++) {
                                        ResponseStruct.CallTag tmp = newCallDorS.types.get(i);
                                        titleList.add(tmp.type_name);
                                        fragmentList.add(new PhoneCallListFragment().setTagId(tmp.type_val));
                                    }

                                    // A new adapter over the child fragment manager replaces the
                                    // old one, and setViewPager follows setAdapter so the tab
                                    // strip reads the new titles.
                                    adapter = new FragmentWithTabPagerAdapter(getChildFragmentManager(), titleList, fragmentList);
                                    stl_tab.setBackgroundColor(Color.WHITE);
                                    stl_tab.setSelectedIndicatorColors(0xFF52D085);
                                    stl_tab.setDividerColors(0x00000000);
                                    vp_content.setAdapter(adapter);
                                    stl_tab.setViewPager(vp_content);
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.D(e.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Dismisses whatever isShow says and, as code 106 does, shows the retry
                        // row.
                        ToastUtil.toastLong(getActivity(), "网络出现异常!请检查网络状态");
                        LoadingDialog.getInstance(getActivity()).dismiss();
                        ll_reflesh.setVisibility(View.VISIBLE);
                    }
                });
    }


    @Override
    public void onDestroyView() {
        // Unsubscribing before super keeps either callback from touching views after they are
        // destroyed.
        if (couponSubscription != null) {
            couponSubscription.unsubscribe();
        }
        if (tagsSubscription != null) {
            tagsSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports an event through UMEventUtils on every resume, not only the first one.
        UMEventUtils.um_listenerlist(getActivity());
    }
}
