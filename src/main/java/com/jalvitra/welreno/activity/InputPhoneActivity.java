/*
 * Collects a phone number with a country code and asks the server whether the number is already
 * registered. Depending on the answer, it requests an SMS code and then hands off to
 * GetIdentifyingCodeActivity. The smsAction extra selects one of three flows: register, forget or
 * wxbind. The flow decides whether the protocol row is shown and how the existence answer is read.
 * The next button runs judge, whose success callback may call getCode, whose success starts the
 * next screen and finishes this one.
 */
package com.jalvitra.welreno.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chengxuanzhang.lib.base.BaseActivity;
import com.welreno.ydlcommon.http.BaseResponse;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.common.net.Command;
import com.jalvitra.welreno.common.net.RetrofitUtils;
import com.jalvitra.welreno.data.ResponseStruct;
import com.welreno.ydlcommon.h5.H5Params;
import com.welreno.ydlcommon.h5.NewH5Activity;
import com.welreno.ydlcommon.view.DeleteEditTextView;
import com.welreno.ydlcommon.view.JumpTextView;
import com.welreno.ydlcommon.view.RoundCornerButton;
import com.welreno.user.ui.CountryListActivity;
import com.welreno.common.tools.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class InputPhoneActivity extends BaseActivity {

    @BindView(R.id.detv_phone)
    DeleteEditTextView detv_phone;
    @BindView(R.id.rcb_next)
    RoundCornerButton rcb_next;
    @BindView(R.id.jtv_country)
    JumpTextView jtv_country;

    @BindView(R.id.tv_protocol)
    TextView tv_protocol;
    @BindView(R.id.ll_protocol)
    LinearLayout ll_protocol;

    /**
     * Sent as the country part of both the existence check and the code request. It changes only
     * when CountryListActivity returns RESULT_COUNTRY for request 44.
     */
    private String country_code = "0086";
    private String country_name = "中国";

    /**
     * Country label pattern: name, three spaces, then the code after a plus sign. For example,
     * name 中国 and code 0086 give "中国   +0086".
     */
    private String FORMAT="%s   +%s";

    String phoneNum;

    String smsAction="register";

    /**
     * Held so that onDestroy can unsubscribe the SMS code request if the screen goes away before
     * it answers.
     */
    private Subscription getCodeSubscription;

    /**
     * onCreate reads the smsAction and phoneNum extras set here and in start.
     */
    public static Intent newIntent(Context context, String smsAction){
        return new Intent(context,InputPhoneActivity.class).putExtra("smsAction",smsAction);
    }

    public static void start(Context context, String smsAction, boolean isFromSplash){
        // Passes a null phone number, so init leaves the phone field empty.
        start(context,smsAction,null,isFromSplash);
    }

    public static void start(Context context, String smsAction, String phoneNum, boolean isFromSplash){
        context.startActivity(newIntent(context,smsAction).putExtra("phoneNum",phoneNum).putExtra("isFromSplash",isFromSplash));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_phone);
        ButterKnife.bind(this);

        phoneNum=getIntent().getStringExtra("phoneNum");
        // A missing extra falls back to register, so smsAction is never null when init and click
        // compare it with string values.
        String actoin=getIntent().getStringExtra("smsAction");
        if(actoin==null){
            smsAction="register";
        }else{
            smsAction=actoin;
        }
        init();
    }

    /**
     * Must run after ButterKnife.bind and after smsAction and phoneNum are read, because it writes
     * those fields into the bound views.
     */
    void init(){
        jtv_country.setLeftText(String.format(FORMAT,country_name,country_code));
        if(smsAction.equals("register")){
            ll_protocol.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the protocol row's space in the layout for the
            // forget and wxbind flows.
            ll_protocol.setVisibility(View.INVISIBLE);
        }

        if(!TextUtils.isEmpty(phoneNum)){
            detv_phone.setText(phoneNum);
        }
    }

    @OnClick({R.id.jtv_country,R.id.rcb_next,R.id.tv_protocol})
    void click(View view){
        switch (view.getId()){
            case R.id.jtv_country:
                // Request code 44 is the value onActivityResult checks before taking the picked
                // country.
                startActivityForResult(new Intent(mContext,CountryListActivity.class),44);
                break;
            case R.id.rcb_next:
                // Only an empty field is rejected here; any other text goes to the server
                // unchanged.
                if(TextUtils.isEmpty(detv_phone.getText().toString())){
                    ToastUtil.toastShort(mContext,"请输入手机号");
                }else{
                    // Any smsAction other than the three known values makes the next button do
                    // nothing.
                    switch (smsAction){
                        case "register":
                            judge("register");
                            break;
                        case "forget":
                            judge("forget");
                            break;
                        case "wxbind":
                            judge("wxbind");
                            break;

                        default:
                            break;
                    }
                }
                break;
            case R.id.tv_protocol:
                NewH5Activity.start(mContext,new H5Params("http://www.psyapp.example/agreement/reg","用户协议"));
                break;
        }
    }


    /**
     * 验证电话号码是否存在或者注册(action)
     */
    private void judge(final String action){
        Command.PhoneExist cmd=new Command.PhoneExist(country_code,detv_phone.getText().toString());
        RetrofitUtils.phoneExists(cmd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<ResponseStruct.PhoneIsExist>>() {
                    @Override
                    public void call(BaseResponse<ResponseStruct.PhoneIsExist> baseResponse) {
                        try {
                            // If data is null, reading isExist throws, and the catch below shows
                            // the server's msg instead.
                            final ResponseStruct.PhoneIsExist response=baseResponse.data;
                            // Each flow reads isExist differently. Register needs 0, forget needs
                            // a value other than 0, and wxbind always continues, passing
                            // isExist==1 on as isRegisted.
                            switch (action){
                                case "register":
                                    //注册
                                    if(response.isExist==1){//该号码已注册
                                        ToastUtil.toastShort(InputPhoneActivity.this,"该手机已注册");
                                    }else{
                                        getCode(action,false);
                                    }
                                    break;
                                case "forget":
                                    //忘记密码
                                    if(response.isExist==0){//该号码未注册
                                        ToastUtil.toastShort(InputPhoneActivity.this,"该手机还未注册");
                                    }else{
                                        getCode(action,true);
                                    }
                                    break;
                                case "wxbind":
                                    //微信绑定
                                    if(response.isExist==1){//该号码已注册
                                        getCode(action,true);
                                    }else{
                                        getCode(action,false);
                                    }
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.toastShort(InputPhoneActivity.this,baseResponse.msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The existence check shows no progress dialog, so a failure only needs
                        // the toast.
                        ToastUtil.toastLong(mContext, "网络出现异常!请检查网络状态");
                    }
                });
    }

    private void getCode(final String action,final boolean isRegisted){
        // Dismissed in both callbacks of this request, on success and on error.
        showProgressDialog("");
        Command.GetCode cmd=new Command.GetCode(country_code,detv_phone.getText().toString(),action);
        getCodeSubscription = RetrofitUtils.getCode(cmd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<Object>>() {
                    @Override
                    public void call(BaseResponse<Object> result) {
                        dismissProgressDialog();
                        // Code 0 means the code request was accepted. Any other code shows msg and
                        // keeps the user on this screen to retry.
                        if(result.code==0){
                            Intent intent=new Intent(mContext,GetIdentifyingCodeActivity.class);
                            intent.putExtra("action",action);
                            intent.putExtra("code",country_code);
                            intent.putExtra("isRegisted",isRegisted);
                            // Whole seconds since the epoch, cast to int. For example,
                            // 1700000000123 ms becomes 1700000000.
                            intent.putExtra("lastGetCodeTime",(int)(System.currentTimeMillis()/1000));
                            intent.putExtra("phoneNum",detv_phone.getText().toString());
                            startActivity(intent);
                            // Finishing removes this screen once the next one is started, so back
                            // does not return to the number entry.
                            finish();
                        }else {
                            ToastUtil.toastShort(InputPhoneActivity.this,result.msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.toastLong(mContext, "网络出现异常!请检查网络状态");
                        dismissProgressDialog();
                    }
                });
    }


    @Override
    protected void onDestroy() {
        if(getCodeSubscription!=null){
            // Unsubscribing stops the callbacks from showing toasts or starting activities after
            // this screen is destroyed.
            getCodeSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancelled picker, leaves the current country and label
        // unchanged.
        if(requestCode==44&&resultCode==CountryListActivity.RESULT_COUNTRY){
            country_code=data.getStringExtra("code");
            country_name=data.getStringExtra("name");
            data.getStringExtra("en_name");
            jtv_country.setLeftText(String.format(FORMAT,country_name,country_code));
        }
    }
}
