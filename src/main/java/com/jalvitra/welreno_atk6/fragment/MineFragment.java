/*
 * Shows the user's profile header and a menu of account entries, and shares the app through a
 * one-key share panel. The share texts start from built-in defaults, which init replaces with the
 * global app_share settings when they exist. initdata runs after the views bind and on every
 * resume. It fetches the user from the server when the login helper flags a fresh registration or
 * holds no user; otherwise it reuses the cached user, and setUserInfo fills the header either way.
 * Click handlers send logged-out users to the login chooser for most entries and read userInfoData
 * for the head click.
 */
package com.jalvitra.welreno_atk6.fragment;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.chengxuanzhang.lib.net.BaseCommand;
import com.chengxuanzhang.lib.net.BaseResponse;
import com.chengxuanzhang.lib.util.LogUtil;
import com.jalvitra.welreno_atk6.C;
import com.jalvitra.welreno_atk6.R;
import com.jalvitra.welreno_atk6.activity.AccountHistoryActivity_;
import com.jalvitra.welreno_atk6.activity.AccountSettingActivity_;
import com.jalvitra.welreno_atk6.activity.ChooseLoginWayActivity_;
import com.jalvitra.welreno_atk6.activity.H5Activity_;
import com.jalvitra.welreno_atk6.activity.H5ConfideActivity_;
import com.jalvitra.welreno_atk6.activity.H5YuyueActivity_;
import com.jalvitra.welreno_atk6.activity.HelpActivity_;
import com.jalvitra.welreno_atk6.activity.MyRedPacketActivity_;
import com.jalvitra.welreno_atk6.activity.MyWorryActivity_;
import com.jalvitra.welreno_atk6.activity.PersonalInfoActivity_;
import com.jalvitra.welreno_atk6.data.Constant;
import com.jalvitra.welreno_atk6.data.ResponseStruct;
import com.jalvitra.welreno_atk6.net.Command;
import com.jalvitra.welreno_atk6.net.RequestManager;
import com.jalvitra.welreno_atk6.tool.LoginHelper;
import com.jalvitra.welreno_atk6.view.JumpDraweeHeadView;
import com.jalvitra.welreno_atk6.view.JumpTextView;

import java.io.File;
import java.lang.reflect.Type;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_mine)
public class MineFragment extends Fragment {

    @ViewById
    JumpDraweeHeadView jdv_head;
    @ViewById
    JumpTextView jtv_account, jtv_account_setting, jtv_feed_back, jtv_about_us, jtv_account_share, jtv_custom_service;
    @ViewById
    LinearLayout select_disable;
    @ViewById
    TextView tishi;
    private boolean isUpdateVersion;

    public void setUpdateVersion(boolean isUpdateVersion) {
        this.isUpdateVersion = isUpdateVersion;
    }

    /**
     * Default share texts and links, used when the global info carries no app_share block.
     */
    String share_title="示例应用-专业心理咨询平台";
    String share_context="帮您解决各种恋爱情感、婚姻、生活烦恼";
   String share_head="http://static.app.example/mobile/images/share_logo.png";
    String share_url="http://m.app.example/app";
    @AfterViews
    void init() {
        // The four fields are replaced as a group, so a null value inside app_share replaces the
        // matching default with null.
        if (Constant.globalInfo.info.app_share!=null){
            share_title=Constant.globalInfo.info.app_share.title;
            share_context=Constant.globalInfo.info.app_share.descrip;
            share_head=Constant.globalInfo.info.app_share.cover_url;
            share_url=Constant.globalInfo.info.app_share.dl_url;
        }
        initdata();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the page, so a login or profile change made elsewhere appears
        // here; on the first start this repeats the call made from init.
        initdata();
    }

    /**
     * The last user shown in the header; the head click passes it to the personal info screen and
     * does nothing while it is null.
     */
    ResponseStruct.UserInfo userInfoData;
    public void initdata(){
        if (LoginHelper.getInstance().isLogin()) {
            // Goes to the network after a fresh registration or when no user is cached; otherwise
            // the cached user is shown without a request.
            if (LoginHelper.getInstance().isRegister||LoginHelper.getInstance().getUserInfo()==null) {
                BaseCommand cmd = new Command.GetUserInfo(LoginHelper.getInstance().getUid() + "", LoginHelper.getInstance().getAccessToken());

                // The anonymous subclass keeps BaseResponse<UserInfoData> readable at runtime
                // through its generic superclass, so the request manager receives the full
                // response type.
                Type type =new BaseResponse<ResponseStruct.UserInfoData>(){}.getClass().getGenericSuperclass();

                RequestManager.getInstance().request(type,cmd,new RequestManager.NetCallback(){

                    @Override
                    public boolean onResponse(BaseCommand cmd, BaseResponse resp) {
                        // A failed cast or a null data field is caught and logged, leaving the
                        // header as it was.
                        try {
                            userInfoData = ((ResponseStruct.UserInfoData)resp.data).userInfo;
                            if (userInfoData != null) {
                                setUserInfo(userInfoData);
                                // The fetched user is also stored back in the login helper, so
                                // later calls take the cached branch unless isRegister stays set.
                                LoginHelper.getInstance().setUserInfo(userInfoData);
                            }
                        } catch (Exception e) {
                            LogUtil.D(e.getMessage());
                        }
                        return false;
                    }
                });

            } else {
                setUserInfo(LoginHelper.getInstance().getUserInfo());

            }
        } else {
            // When logged out, only the hint changes to the login prompt; the title, icon and
            // image keep whatever they showed before.
            jdv_head.setHint(getString(R.string.click_login));

        }
    }

    private void setUserInfo(ResponseStruct.UserInfo userInfo) {
        userInfoData=userInfo;
        // Gender 1 picks the boy icon and 2 the girl icon; any other value leaves the current
        // icon.
        if (userInfo.gender == 1) {
            jdv_head.setSubTitleIcon(getResources().getDrawable(R.drawable.boy_without_bg));
        } else if (userInfo.gender == 2) {
            jdv_head.setSubTitleIcon(getResources().getDrawable(R.drawable.girl_without_bg));
        }
        if (!TextUtils.isEmpty(userInfo.nick_name)) {
            jdv_head.setTitle(userInfo.nick_name);
        } else {
            // An empty or null nickname shows the unnamed placeholder title.
            jdv_head.setTitle("未命名");
        }
        // Only user_type 1 sets a hint; other types keep the hint already shown.
        if (userInfo.user_type == 1) {
            jdv_head.setHint("普通用户");
        }
        if (userInfo.head != null) {
            // A head value containing http is parsed as a web URI; anything else is read as a
            // local path, so /sdcard/a.jpg becomes a file URI.
            if (userInfo.head.contains("http")) {
                jdv_head.setImageUri(Uri.parse(userInfo.head));

            } else {
                jdv_head.setImageUri(Uri.fromFile(new File(userInfo.head)));
            }
        }
    }
    @Click({R.id.jdv_head,R.id.ll_yu,R.id.ll_qing,R.id.ll_mineMind,R.id.ll_attention,R.id.jtv_account,R.id.jtv_red_packet,
            R.id.jtv_account_setting, R.id.jtv_account_help, R.id.jtv_account_share,R.id.jtv_account_enter})
    void click(View view) {
        // Most entries open the login chooser when no one is logged in; help, share and the expert
        // entry open without a login check.
        switch (view.getId()) {
            case R.id.jdv_head:
                if(!LoginHelper.getInstance().isLogin()){
                    ChooseLoginWayActivity_.intent(this).start();
                }else{
                    if(userInfoData!=null){
                        PersonalInfoActivity_.intent(getActivity()).userInfoData(userInfoData).start();
                    }

                }
                break;
            case R.id.ll_yu://预约
                if (!LoginHelper.getInstance().isLogin()) {
                    ChooseLoginWayActivity_.intent(this).start();
                } else {
                    // Trims one trailing question mark before adding the login suffix, so a value
                    // ending in order? becomes order plus the suffix. The trimmed value is written
                    // back to the shared constant, so later clicks find it already trimmed.
                    if (Constant.MY_ORDER.endsWith("?"))
                        Constant.MY_ORDER = Constant.MY_ORDER.substring(0, Constant.MY_ORDER.length() - 1);
                    H5YuyueActivity_.intent(getActivity()).dot_flag(true).url(Constant.MY_ORDER + LoginHelper.getInstance().getSuffix()).showUrlTitle(true).start();
                }
                break;
            case R.id.ll_qing://倾述
                if (!LoginHelper.getInstance().isLogin()) {
                    ChooseLoginWayActivity_.intent(this).start();
                } else {
                    H5ConfideActivity_.intent(getActivity()).dot_flag(true).url(Constant.MYDATA + LoginHelper.getInstance().getSuffix()).showUrlTitle(true).start();
                }
                break;
            case R.id.ll_mineMind://我的心事
                if (!LoginHelper.getInstance().isLogin()) {
                    ChooseLoginWayActivity_.intent(this).start();
                } else {
                    MyWorryActivity_.intent(getActivity()).dot_flag(true).start();
                }
                break;
            case R.id.ll_attention://关注
                if (!LoginHelper.getInstance().isLogin()) {
                    ChooseLoginWayActivity_.intent(this).start();
                } else {
                    // Applies the same trailing question mark trim as the booking entry, here to
                    // the follow address.
                    if (Constant.FOLLOW.endsWith("?"))
                        Constant.FOLLOW = Constant.FOLLOW.substring(0, Constant.FOLLOW.length() - 1);
                    H5Activity_.intent(getActivity()).dot_flag(true).showUrlTitle(true).url(Constant.FOLLOW + LoginHelper.getInstance().getSuffix()).start();
                }
                break;
            case R.id.jtv_account://账户
                if (!LoginHelper.getInstance().isLogin()) {
                    ChooseLoginWayActivity_.intent(this).start();
                } else {
                    AccountHistoryActivity_.intent(getActivity()).start();
                }
                break;
            case R.id.jtv_red_packet://红包
                if (!LoginHelper.getInstance().isLogin()) {
                    ChooseLoginWayActivity_.intent(this).start();
                } else {
                    MyRedPacketActivity_.intent(getActivity()).start();
                }
                break;
            case R.id.jtv_account_setting:
                if (!LoginHelper.getInstance().isLogin()) {
                    ChooseLoginWayActivity_.intent(this).start();
                } else {
                    AccountSettingActivity_.intent(getActivity()).start();
                }
                break;
            case R.id.jtv_account_help:
                HelpActivity_.intent(getActivity()).start();
                break;
            case R.id.jtv_account_share:
                share();
                break;
            case R.id.jtv_account_enter:
                H5Activity_.intent(getActivity()).url("http://m.app.example/experts/enter/").showUrlTitle(true).start();
                break;
        }
    }

    private void share() {
        // Initialises the share SDK with the activity before the panel is built.
        ShareSDK.initSDK(getActivity());
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        // Runs for each chosen platform just before sharing. Sina Weibo gets the share link and an
        // @ mention of C.SHARE_TITLE appended to its text. Every other platform gets its title
        // suffixed with a from-marker and C.SHARE_TITLE, so title T becomes T——来自 followed by that
        // value.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if (SinaWeibo.NAME.equals(platform.getName())) {
                    paramsToShare.setText(paramsToShare.getText() + share_url + " (@" + C.SHARE_TITLE + ")");
                } else {
                    paramsToShare.setText(paramsToShare.getText());
                    paramsToShare.setTitle(paramsToShare.getTitle() + "——来自" + C.SHARE_TITLE);
                }
            }
        });
        // The title link, page link and site link all point at share_url; the image comes from
        // share_head.
        oks.setTitle(share_title);
        oks.setTitleUrl(share_url);
        oks.setText(share_context);
        oks.setImageUrl(share_head);
        oks.setUrl(share_url);
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(share_url);
        oks.show(getActivity());
    }
    /**
     * Replaces the stored user only when the event carries one. The header views are not redrawn
     * here; the stored user is what the head click passes on.
     */
    public void onEventBackgroundThread(ResponseStruct.UserInfoData event){
        if(event!=null&& event.userInfo!=null){
            userInfoData=event.userInfo;
        }
    }
}
