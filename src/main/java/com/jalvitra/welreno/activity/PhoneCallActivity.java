/*
 * Shows a paged list of listen records in a pull-to-refresh list with load-more paging, together
 * with the per-call fee, the user's balance and a banner for an unused coupon. getData asks the
 * server for one page on an IO thread and hands the result to the adapter on the main thread. The
 * fields page and hasMore carry paging state from one call to the next. Fee, balance and coupon
 * each load on their own, and onResume, pull-to-refresh and the retry panel run them again.
 * EventBus delivery lasts from onCreate to onDestroy and either refreshes the balance or confirms
 * a payment.
 */
package com.jalvitra.welreno.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chengxuanzhang.lib.base.BaseActivity;
import com.welreno.ydlcommon.http.BaseResponse;
import com.welreno.common.tools.LogUtil;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.common.adapter.PhoneCallAdapter;
import com.jalvitra.welreno.common.event.AlipayResultEvent;
import com.jalvitra.welreno.common.event.UpdateListenTimes;
import com.jalvitra.welreno.common.event.WXPayResultEvent;
import com.jalvitra.welreno.common.net.Command;
import com.jalvitra.welreno.common.net.RetrofitUtils;
import com.jalvitra.welreno.data.Constant;
import com.jalvitra.welreno.data.ResponseStruct;
import com.welreno.ydlcommon.h5.H5Params;
import com.welreno.ydlcommon.h5.NewH5Activity;
import com.jalvitra.welreno.manager.LoginHelper;
import com.jalvitra.welreno.redpacket.MyRedPacketActivity;
import com.welreno.phonecall.LoadMoreFooterView;
import com.welreno.ydlcommon.view.TitleBar;
import com.welreno.user.ui.ChooseLoginWayActivity;
import com.jalvitra.welreno.mine.RechargeActivity;
import com.welreno.common.tools.ToastUtil;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Serves as the pull handler of store_house_ptr_frame and the load-more handler of the list
 * container; init wires both, so the frame calls checkCanDoRefresh and onRefreshBegin and the
 * footer calls onLoadMore.
 */
public class PhoneCallActivity extends BaseActivity implements PtrHandler, LoadMoreHandler {


    @BindView(R.id.tb_title)
    TitleBar tb_title;
    @BindView(R.id.store_house_ptr_frame)
    PtrFrameLayout store_house_ptr_frame;
    @BindView(R.id.load_more_list_view_container)
    LoadMoreListViewContainer load_more_list_view_container;
    @BindView(R.id.lv_content)
    ListView lv_content;
    @BindView(R.id.tv_fee)
    TextView tv_fee;
    @BindView(R.id.tv_remain_money)
    TextView tv_remain_money;
    @BindView(R.id.ll_reflesh)
    LinearLayout ll_reflesh;
    @BindView(R.id.ll_coupon)
    LinearLayout ll_coupon;
    @BindView(R.id.tv_coupon)
    TextView tv_coupon;


    LoadMoreFooterView loadMoreFooterView;
    PhoneCallAdapter adapter;

    /**
     * 1-based page last requested; a load-more that fails steps it back, so the next one asks for
     * that page again. Stays 0 only until the first getData call.
     */
    int page = 0;
    /**
     * Cleared when a page comes back null or with fewer than 10 rows, and set again only by a
     * fresh load, so getData(true) stops sending requests once the last page has arrived.
     */
    boolean hasMore = true;

    String fee;
    String couponMoney;
    int time;
    /**
     * Written only by a successful balance response; a failed parse leaves the previous value in
     * place.
     */
    public static float available_money;//用户的余额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_call);
        ButterKnife.bind(this);
        init();
        // EventBus finds the three onEvent methods by name and keeps calling them until onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    void init(){
        loadMoreFooterView = new LoadMoreFooterView(this);
        // A null Constant.globalInfo or info throws here; the exception is caught and logged, and
        // the fee label keeps its text until initFee succeeds. For a fee of 25.5 the check gives
        // 2550 % 100 = 50, so the text is "25.5"; for 30 it gives 0, so the text is "30".
        try {
            // 整数金额时不显示小数
            if ((int)(Constant.globalInfo.info.listen_fee*100)%100==0)
                fee = ((int)Constant.globalInfo.info.listen_fee)+"";
            else
                fee = Constant.globalInfo.info.listen_fee+"";
            tv_fee.setText(fee+"元/次("+Constant.globalInfo.info.listen_time+"分钟)");
        }catch (Exception e){
            LogUtil.D(e.getMessage());
        }

        tb_title.setOnRightTextClick(new TitleBar.OnTitleBarTextClick() {
            @Override
            public void onClick(View view, boolean isActive) {
                // Falls back to a fixed help page when no global info has been loaded.
                if (Constant.globalInfo!=null) {
                    NewH5Activity.start(mContext, new H5Params(Constant.globalInfo.info.listenHelp, "电话倾诉-帮助"));
                }else
                    NewH5Activity.start(mContext, new H5Params("http://m.app.example/listen/help", "电话倾诉-帮助"));
            }
        });

        final MaterialHeader header = new MaterialHeader(this);
        int[] colors = getResources().getIntArray(R.array.ydl_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the full width and is
        // as tall as its content.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        int padding = (int) getResources().getDimension(R.dimen.default_dis_size);
        header.setPadding(0, padding, 0, padding);
        // The header is both the frame's header view and a UI handler, so it draws the pull and
        // refresh states as the frame moves.
        header.setPtrFrameLayout(store_house_ptr_frame);
        store_house_ptr_frame.setHeaderView(header);
        store_house_ptr_frame.setPtrHandler(this);
        store_house_ptr_frame.addPtrUIHandler(header);

        // The footer is likewise both view and UI handler, while this activity is the handler that
        // gets asked to load.
        load_more_list_view_container.setLoadMoreView(loadMoreFooterView);
        load_more_list_view_container.setLoadMoreUIHandler(loadMoreFooterView);
        load_more_list_view_container.setLoadMoreHandler(this);
        adapter = new PhoneCallAdapter(this);

        // The response is posted to the main thread, so its callback runs after setAdapter below
        // and after onCreate has returned.
        getData(false);
        lv_content.setAdapter(adapter);
    }

    private void initAvailableMoney() {
        Command.GetMyBalance cmd = new Command.GetMyBalance(1);
        // On failure only a toast appears; the balance label and available_money keep their
        // previous values.
        RetrofitUtils.getMyBalance(cmd).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<ResponseStruct.BalanceData>>() {
                    @Override
                    public void call(BaseResponse<ResponseStruct.BalanceData> resp) {
                        try {
                            ResponseStruct.BalanceData data = resp.data;
                            // The balance is parsed before setText, so null data or a non-numeric
                            // balance throws here and leaves both the field and the label
                            // unchanged.
                            available_money = Float.parseFloat(data.balance);
                            tv_remain_money.setText("当前余额："+data.balance+"元");
                        }catch (Exception e){
                            LogUtil.D(e.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.toastLong(mContext, "网络出现异常!请检查网络状态");
                    }
                });
    }

    /**
     * With isJiazai false, paging restarts at page 1 and the rows are replaced; with true, the
     * next page is fetched and appended.
     */
    void getData(final boolean isJiazai){
        // Trace: a fresh load sets page to 1 and turns hasMore back on. A load-more after page 2,
        // with hasMore true, asks for page 3. A load-more after the last page only tells the
        // footer there is no more data and sends no request.
        if (!isJiazai || (isJiazai && hasMore)){
            if (isJiazai){
                page += 1;
            }else {
                page = 1;
                hasMore = true;
            }
        }else {
            load_more_list_view_container.loadMoreFinish(false,false);
            return;
        }
        Command.GetListenList cmd = new Command.GetListenList(page);
        RetrofitUtils.getListenList(cmd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse resp) {
                        // Ends the footer's loading state at once for either outcome; the success
                        // branch below then reports the real hasMore.
                        load_more_list_view_container.loadMoreFinish(false,true);
                        try {
                            // Code 106 is handled like a network failure: no data is applied, and
                            // a load-more's page number steps back so the same page is requested
                            // again.
                            if (resp.code == 106) {
                                if (isJiazai) page -= 1;
                                ToastUtil.toastShort(PhoneCallActivity.this, "网络不给力");
                                // The retry panel shows only when nothing is listed yet, so a
                                // failed load-more keeps the current rows visible.
                                if (null == adapter.mDataList || adapter.mDataList.size() == 0) {
                                    ll_reflesh.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ll_reflesh.setVisibility(View.GONE);
                                List<ResponseStruct.TellData> hisDataList = (List<ResponseStruct.TellData>) resp.data;
                                // Pages are taken to hold 10 rows. If 7 rows come back, hasMore
                                // becomes false and the next onLoadMore returns in the else branch
                                // above without a request.
                                if (hisDataList == null || hisDataList.size() < 10) {
                                    hasMore = false;
                                }
                                load_more_list_view_container.loadMoreFinish(false, hasMore);
                                // A fresh load passes the page to setDataList as received, null
                                // included; a load-more appends only a non-null page.
                                if (!isJiazai) {
                                    adapter.setDataList(hisDataList);
                                } else {
                                    if (hisDataList != null)
                                        adapter.addDataList(hisDataList);
                                }
                            }
                        }catch (Exception e){
                            LogUtil.D(e.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // As on code 106: the footer ends, a load-more's page is asked for again next time, and
                        // the retry panel shows over an empty list.
                        load_more_list_view_container.loadMoreFinish(false,true);
                        if (isJiazai) page -= 1;
                        ToastUtil.toastLong(mContext, "网络出现异常!请检查网络状态");
                        if (null == adapter.mDataList || adapter.mDataList.size() == 0) {
                            ll_reflesh.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Checks lv_content rather than the content argument, so a pull starts only when the list
        // itself is scrolled to the top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {

        // The header closes after a fixed 1.8 seconds whatever state the requests below are in;
        // none of them calls refreshComplete.
        frame.postDelayed(new Runnable() {
            @Override
            public void run() {
                store_house_ptr_frame.refreshComplete();
            }
        }, 1800);
        // Restarts paging at page 1 and reloads balance, fee and coupon, the same four loads the
        // retry panel runs.
        getData(false);
        initAvailableMoney();
        initFee();
        initCoupon();
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        getData(true);
    }

    private void initFee() {
        Command.GetGlobalInfo cmd = new Command.GetGlobalInfo();
        RetrofitUtils.getGlobalInfo(cmd).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<BaseResponse<ResponseStruct.GlobalInfo>>() {
            @Override
            public void call(BaseResponse<ResponseStruct.GlobalInfo> resp) {
                try {
                    // The shared global info is replaced first. If data is null,
                    // Constant.globalInfo becomes null before the next line throws, and the help
                    // button then uses its fallback page.
                    Constant.globalInfo = resp.data;
                    if ((int) (Constant.globalInfo.info.listen_fee * 100) % 100 == 0)
                        fee = ((int) Constant.globalInfo.info.listen_fee) + "";
                    else
                        fee = Constant.globalInfo.info.listen_fee + "";
                    tv_fee.setText(fee + "元/次(" + Constant.globalInfo.info.listen_time + "分钟)");
                }catch (Exception e){
                    LogUtil.D(e.getMessage());
                }
            }
        }, new Action1<Throwable>() {
            // Errors are dropped silently, and the fee label keeps what it showed.
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    public void onEvent(UpdateListenTimes updateListenTimes) {
        initAvailableMoney();
    }

    public void onEvent(WXPayResultEvent wxPayResultEvent) {
        // Only errCode 0 counts as paid; any other code shows nothing.
        if (wxPayResultEvent.errCode == 0) {
            ToastUtil.toastShort(this, "付款成功");
        }
    }

    public void onEvent(AlipayResultEvent alipayResultEvent) {
        // Here the success code is 9000; any other value shows nothing.
        if (alipayResultEvent.errCode == 9000) {
            ToastUtil.toastShort(this, "付款成功");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again each time the screen comes back, for example from the
        // recharge screen, so balance and coupon show fresh values.
        initAvailableMoney();
        initCoupon();
        initFee();
    }

    private void initCoupon() {
        Command.GetCoupon cmd = new Command.GetCoupon();
        RetrofitUtils.getCoupon(cmd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse resp) {
                        try {
                            ResponseStruct.Coupon data = (ResponseStruct.Coupon) resp.data;
                            // Only the exact string "0" hides the banner; any other amount is
                            // shown in the banner text as received. If data or couponMoney is
                            // null, the exception is logged and the banner stays as it was.
                            if (data.couponMoney.equals("0")) {
                                ll_coupon.setVisibility(View.GONE);
                                couponMoney = data.couponMoney;
                            } else {
                                ll_coupon.setVisibility(View.VISIBLE);
                                couponMoney = data.couponMoney;
                                tv_coupon.setText("您有一个" + couponMoney + "元红包还未使用，现在连接，享立减优惠！");
                            }
                        }catch (Exception e){
                            LogUtil.D(e.getMessage());
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    @OnClick({R.id.ll_reflesh, R.id.ll_coupon, R.id.rcb_buy})
    void click(View view) {
        switch (view.getId()) {
            case R.id.ll_coupon: {
                startActivity(new Intent(mContext, MyRedPacketActivity.class));
            }
            break;
            case R.id.ll_reflesh: {
                getData(false);
                initAvailableMoney();
                initFee();
                initCoupon();
            }
            break;
            case R.id.rcb_buy: {
                // A user who is not logged in goes to the login choice screen; only a logged-in
                // user reaches the recharge screen.
                if (!LoginHelper.getInstance().isLogin()) {//未登录
                    startActivity(new Intent(mContext, ChooseLoginWayActivity.class));
                }else {
                    Intent intent = new Intent(mContext, RechargeActivity.class);
                    startActivity(intent);
                }

            }
            break;
        }
    }
}
