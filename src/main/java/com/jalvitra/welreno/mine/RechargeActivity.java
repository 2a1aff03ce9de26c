/*
 * Lets the user pick one of six preset recharge amounts or type a custom one, asks the server for
 * a recharge id, hands off to the shared pay screen and, after a successful payment, opens the
 * result screen. initDataAndEvent finds the views and calls init, which fills the grid through
 * initGV and sets up the custom-amount animation. The chosen amount lives in charge_money: grid
 * clicks write it, starting custom entry resets it to 0, and judge, getRechageId and
 * onActivityResult read it in that order. Every method first asks the Robust PatchProxy whether a
 * hot patch covers it and, if so, runs the patch instead of its own body.
 */
package com.jalvitra.welreno.mine;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvitra.welreno.R;
import com.jalvitra.welreno.data.AppDataManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.welreno.common.tools.ToastUtil;
import com.welreno.ydlcommon.base.BaseActivity;
import com.welreno.ydlcommon.http.RxUtils;
import com.welreno.ydlcommon.http.ThrowableConsumer;
import com.welreno.ydlcommon.http.api.Recharge;
import com.welreno.ydlcommon.pay.PayParams;
import com.welreno.ydlcommon.remind.ToastHelper;
import com.welreno.ydlcommon.router.YdlCommonOut;
import com.welreno.ydlcommon.utils.UMEventUtils;
import com.welreno.ydlcommon.view.RoundCornerButton;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;

public class RechargeActivity extends BaseActivity {
    /**
     * Builds the explicit intent callers use to open this screen, unless a Robust patch supplies
     * the intent instead.
     */
    public static Intent newIntent(Activity context) {
        if (PatchProxy.isSupport(new Object[]{context},null,changeQuickRedirect,true,428,
                new Class[]{Activity.class}, Intent.class)){
            return (Intent) PatchProxy.accessDispatch(new Object[]{context},null,changeQuickRedirect,true,428,
                    new Class[]{Activity.class}, Intent.class);
        }
        return new Intent(context, RechargeActivity.class);
    }

    /**
     * Robust patch hook for this class; each PatchProxy.isSupport check below consults it with the
     * method's own id to decide whether to dispatch to a patch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    RechargeGridView recharge_rgv;
    TextView recharge_design;
    /**
     * Labels for the six grid buttons, filled once by initGV; index i here matches button i in
     * mChild and the pos reported by grid clicks.
     */
    private List<String> prices = new ArrayList<>();
    TextView recharge_tv;
    EditText recharge_et;

    /**
     * Same list the grid view holds, not a copy, so recoloring through it changes the visible
     * buttons directly.
     */
    List<RoundCornerButton> mChild;

    RoundCornerButton rcb_next;

    /**
     * Amount in whole units of the price labels; 0 means no preset is selected and judge must take
     * the amount from recharge_et instead.
     */
    int charge_money;
    /**
     * Request code passed to the pay screen and checked again in onActivityResult.
     */
    private final static int REQUEST_PAY = 0;

    @Override
    public int layoutResId() {
        return R.layout.activity_recharge;
    }

    @Override
    public void initDataAndEvent() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,429,
                new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,429,
                    new Class[0], void.class);
        }else {
            recharge_rgv = findViewById(R.id.recharge_rgv);
            recharge_design = findViewById(R.id.recharge_design);
            recharge_tv = findViewById(R.id.recharge_tv);
            recharge_et = findViewById(R.id.recharge_et);

            rcb_next = findViewById(R.id.rcb_next);
            // The next button only proceeds to the server request when judge accepts the current
            // amount.
            rcb_next.setOnClickListener((View view) -> {
                if (PatchProxy.isSupport(new Object[]{view},this,changeQuickRedirect,false,419,
                        new Class[]{View.class}, void.class)){
                    PatchProxy.accessDispatch(new Object[]{view},this,changeQuickRedirect,false,419,
                            new Class[]{View.class}, void.class);
                }else {
                    if (judge()) {
                        getRechageId();
                    }
                }
            });

            init();
        }
    }

    /**
     * Builds the preset grid and wires the text that switches to custom entry; must run after the
     * views are found in initDataAndEvent.
     */
    void init() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,430,
                new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,430,
                    new Class[0], void.class);
        }else {
            initGV();

            UMEventUtils.um_recharge(this);

            // 动画 自定义充值
            recharge_tv.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,425,
                            new Class[]{View.class}, void.class)){
                        PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,425,
                                new Class[]{View.class}, void.class);
                    }else {
                        // Disabling the text keeps a second tap from restarting the slide-out
                        // animation and re-registering the listeners below.
                        recharge_tv.setClickable(false); // 禁止点击
                        Animation animation = AnimationUtils.loadAnimation(RechargeActivity.this, R.anim.recharge_text);
                        recharge_tv.startAnimation(animation); // 动画滑出
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;
                            @Override
                            public void onAnimationStart(Animation animation) {
                                if (PatchProxy.isSupport(new Object[]{animation},this,changeQuickRedirect,false,423,
                                        new Class[]{Animation.class}, void.class)){
                                    PatchProxy.accessDispatch(new Object[]{animation},this,changeQuickRedirect,false,423,
                                            new Class[]{Animation.class}, void.class);
                                }else {
                                    // When custom entry begins, every preset is shown unselected
                                    // and charge_money drops to 0, so judge will insist on a typed
                                    // amount.
                                    for (int i = 0; i < mChild.size(); i++) {
                                        mChild.get(i).setBg(0xffeeeeee);
                                        mChild.get(i).setTextColor(0xff000000);
                                    }
                                    charge_money = 0;
                                }
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if (PatchProxy.isSupport(new Object[]{animation},this,changeQuickRedirect,false,424,
                                        new Class[]{Animation.class}, void.class)){
                                    PatchProxy.accessDispatch(new Object[]{animation},this,changeQuickRedirect,false,424,
                                            new Class[]{Animation.class}, void.class);
                                }else {
                                    // The input field only appears after the slide-out finishes,
                                    // so the animated text and the field are not shown together.
                                    recharge_et.setVisibility(View.VISIBLE);
                                    recharge_et.requestFocus();
                                    // Tapping the field again also clears any preset picked in the
                                    // meantime, handing the amount back to the typed text.
                                    recharge_et.setOnClickListener(new View.OnClickListener() {
                                        public static ChangeQuickRedirect changeQuickRedirect;
                                        @Override
                                        public void onClick(View v) {
                                            if (PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,421,
                                                    new Class[]{View.class}, void.class)){
                                                PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,421,
                                                        new Class[]{View.class}, void.class);
                                            }else {
                                                recharge_et.setCursorVisible(true);
                                                for (int i = 0; i < mChild.size(); i++) {
                                                    mChild.get(i).setBg(0xffeeeeee);
                                                    mChild.get(i).setTextColor(0xff000000);
                                                }
                                                charge_money = 0;
                                            }
                                        }
                                    });
                                    // The field's on-screen position is read now, once it is
                                    // visible, and reused by the delayed touch below.
                                    int[] local = new int[2];
                                    // 获取输入框的位置
                                    recharge_et.getLocationOnScreen(local);
                                    // The task runs 500 ms later on the Timer's own thread, which
                                    // sendPointerSync needs because Instrumentation refuses to
                                    // inject events from the main thread.
                                    Timer timer = new Timer();
                                    TimerTask task = new TimerTask() {
                                        public static ChangeQuickRedirect changeQuickRedirect;
                                        @Override
                                        public void run() {
                                            if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,422,
                                                    new Class[0], void.class)){
                                                PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,422,
                                                        new Class[0], void.class);
                                            }else {
                                                // Sends a down and then an up event at the field's
                                                // top-left corner, the same screen point captured
                                                // above, so the system sees a tap on the field.
                                                Instrumentation mInst = new Instrumentation();
                                                // 模拟按下按扭
                                                mInst.sendPointerSync(MotionEvent.obtain(SystemClock.uptimeMillis(),
                                                        SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, local[0], local[1], 0));
                                                // 模拟松开

                                                mInst.sendPointerSync(MotionEvent.obtain(SystemClock.uptimeMillis(),
                                                        SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, local[0], local[1], 0));
                                            }

                                        }
                                    };

                                    // 模拟点击
                                    timer.schedule(task, 500);
                                }
                            }


                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                }
            });
        }

    }

    /**
     * Fills the six labels and makes the first preset the default amount before any tap.
     */
    private void initGV() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,431,
                new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,431,
                    new Class[0], void.class);
        }else {
            // Produces 50, 100, 150, 200, 250 and 300 with the currency suffix; for example i = 2
            // gives 2 * 50 + 50 = 150, so the label is "150元".
            for (int i = 0; i < 6; i++) {
                prices.add(String.valueOf(i * 50 + 50) + "元");
            }
            recharge_rgv.setTexts(prices);
            // Stripping the suffix from the first label gives the default amount 50, so judge
            // passes even if the user taps next straight away.
            charge_money = Integer.valueOf( prices.get(0).replace("元",""));

            // 判断选中的是那个 或是自定义有输入
            mChild =  recharge_rgv.getChildList();
            // A preset tap overrides any custom entry and highlights only the tapped button.
            recharge_rgv.setItemClickListener(new RechargeGridView.ItemClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void clickItem(View view, int pos) {
                    if (PatchProxy.isSupport(new Object[]{view,pos},this,changeQuickRedirect,false,426,
                            new Class[]{View.class,int.class}, void.class)){
                        PatchProxy.accessDispatch(new Object[]{view,pos},this,changeQuickRedirect,false,426,
                                new Class[]{View.class,int.class}, void.class);
                    }else {
                        // Clearing the field matters because judge only trusts charge_money while
                        // the field is empty.
                        if(recharge_et.getVisibility()==View.VISIBLE){
                            recharge_et.setText("");
                            recharge_et.setCursorVisible(false);
                        }
                        for (int i = 0; i < mChild.size(); i++) {
                            mChild.get(i).setBg(0xffeeeeee);
                            mChild.get(i).setTextColor(0xff000000);
                        }
                        // The amount is parsed back out of the label; for pos 3 the label "200元"
                        // becomes 200.
                        charge_money = Integer.valueOf( prices.get(pos).replace("元",""));
                        mChild.get(pos).setBg(0xff3fca69);
                        mChild.get(pos).setTextColor(0xffffffff);
                    }
                }

            });
        }
    }

    /**
     * Asks the server for a recharge id for charge_money and, on success, opens the pay screen;
     * only called after judge has accepted the amount.
     */
    private void getRechageId() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,432,
                new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,432,
                    new Class[0], void.class);
        }else {
            // The dialog is dismissed in both the success and the error callback, so it never
            // stays up after the request ends.
            showProgressDialog("");
            // 实际调用
            RechargeParam rechargeParam = new RechargeParam("" + charge_money);
            // The request is sent as a string amount, runs on the io scheduler, and its callbacks
            // come back on the main thread, where the dialog and the next activity can be touched.
            AppDataManager.INSTANCE.getHttp()
                    .getRechargeId(rechargeParam)
                    .compose(RxUtils.resultData())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> {
                        if (PatchProxy.isSupport(new Object[]{data},this,changeQuickRedirect,false,420,
                                new Class[]{Object.class}, void.class)){
                            PatchProxy.accessDispatch(new Object[]{data},this,changeQuickRedirect,false,420,
                                    new Class[]{Object.class}, void.class);
                        }else {
                            Recharge recharge = data;
                            dismissProgressDialog();
                            // Pay parameters carry the recharge type, the server's id and the same
                            // amount the user chose, so the pay screen charges exactly
                            // charge_money.
                            PayParams payParams = new PayParams();
                            payParams.setTitle("充值");
                            payParams.setType(PayParams.CREATOR.getRECHARGE());
                            payParams.setPayId(recharge.rechargeId);
                            payParams.setNeedPay(charge_money);
                            // The id is kept in a field because onActivityResult needs it later,
                            // after this callback has finished.
                            payId=recharge.rechargeId;
                            // The pay screen reports back through onActivityResult under
                            // REQUEST_PAY.
                            YdlCommonOut.INSTANCE.startPayActivity(this, payParams, REQUEST_PAY);
                        }
                    }, new ThrowableConsumer() {
                        public static ChangeQuickRedirect changeQuickRedirect;
                        @Override
                        public void accept(@NotNull String s) {
                            if (PatchProxy.isSupport(new Object[]{s},this,changeQuickRedirect,false,427,
                                    new Class[]{String.class}, void.class)){
                                PatchProxy.accessDispatch(new Object[]{s},this,changeQuickRedirect,false,427,
                                        new Class[]{String.class}, void.class);
                            }else {
                                // On failure the message string from ThrowableConsumer is shown
                                // and the user stays on this screen to retry.
                                dismissProgressDialog();
                                ToastHelper.Companion.show(s);
                            }
                        }
                    });
        }

    }

    /**
     * Set only by the success callback of getRechageId, so it is null until a recharge id has
     * arrived.
     */
    private String payId;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if (PatchProxy.isSupport(new Object[]{requestCode,resultCode,data},this,changeQuickRedirect,false,433,
                new Class[]{int.class,int.class,Intent.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{requestCode,resultCode,data},this,changeQuickRedirect,false,433,
                    new Class[]{int.class,int.class,Intent.class}, void.class);
        }else {
            super.onActivityResult(requestCode, resultCode, data);
            // Only a successful result for our own request moves on; any other result leaves the
            // user here with the chosen amount intact.
            if (requestCode == REQUEST_PAY && resultCode == Activity.RESULT_OK) {
                //交易成功
                Intent intent = new Intent(this, RechargeResultActivity.class);
                // Both extras are strings; their keys must match what RechargeResultActivity
                // reads. finish() removes this screen so going back does not return to a spent
                // recharge.
                intent.putExtra("money", String.valueOf(charge_money));
                intent.putExtra("rechargeId", payId);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Returns whether a usable amount exists, preferring a selected preset and otherwise parsing
     * the typed text into charge_money.
     */
    private boolean judge() {
        boolean res;
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,434,
                new Class[0], Boolean.TYPE)){
            return (boolean) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,434,
                    new Class[0], Boolean.TYPE);
        }
        // A preset counts only while the field is empty; e.g. charge_money 100 with blank text
        // returns true at once.
        if (charge_money != 0 && TextUtils.isEmpty(recharge_et.getText()))
            return true;
        else {
            String tmp = recharge_et.getText().toString();
            // With no preset and blank text, the user is prompted to enter an amount and false is
            // returned.
            if (TextUtils.isEmpty(tmp)) {
                ToastUtil.toastShort(this, "请输入金额");
                recharge_et.setText("");
                res = false;
            } else if (tmp.charAt(0) == '0') {

                // Text starting with '0', such as "050" or "0", is rejected and cleared, so a
                // typed amount of zero never reaches the server.
                ToastUtil.toastShort(this, "金额不能以0开头");
                recharge_et.setText("");
                res = false;

            } else {
                // Typed text such as "120" becomes charge_money 120, replacing the 0 set when
                // custom entry began.
                charge_money = Integer.valueOf(tmp);
                return true;
            }
            return res;
        }
    }
}
