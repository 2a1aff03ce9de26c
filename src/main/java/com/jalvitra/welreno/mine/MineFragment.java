/*
 * Builds the "mine" profile tab: it binds a fixed set of rows and header views, fills the header
 * from the logged-in user each time the fragment resumes, and turns taps into navigation. Setup
 * runs once in initDataAndEvent, which binds views, registers this fragment as the click listener
 * for all of them, and then calls init to pick the share text from global config. onResume calls
 * updateUI, which redraws the user header and the two red dots. onClick routes by view id and
 * sends most rows to the login screen when no user is logged in. userInfoData holds the last user
 * set and gates the personal-info taps.
 */
package com.jalvitra.welreno.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.data.AppDataManager;
import com.jalvitra.welreno.redpacket.MyRedPacketActivity;
import com.jalvitra.welreno.router.AppIn;
import com.jalvitra.welreno.Trends.activity.MyTrendsActivity;
import com.welreno.im.router.ImIn;
import com.welreno.router.RouterManager;
import com.welreno.router.user.UserResponse;
import com.welreno.tests.list.view.TestListActivity;
import com.welreno.user.ui.ChooseLoginWayActivity;
import com.welreno.ydlcommon.GlideApp;
import com.welreno.ydlcommon.base.BaseFragment;
import com.welreno.ydlcommon.h5.H5Params;
import com.welreno.ydlcommon.h5.NewH5Activity;
import com.welreno.ydlcommon.router.YdlCommonOut;
import com.welreno.ydlcommon.share.ShareUtils;
import com.welreno.ydlcommon.tool.BuryPointUtils;
import com.welreno.ydlcommon.view.JumpTextView;
import com.welreno.ydlcommon.view.widgets.BorderCircleImageView;
import com.welreno.ydlpsychic.mine.AccountSettingActivity;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    ImageView img_bg;

    TextView text_zhiliao;

    ImageView img_name;

    ImageView img_sex;

    BorderCircleImageView img_head;

    TextView tishi;

    TextView text_userName;

    JumpTextView jtv_account;

    JumpTextView jtv_guanzhu;

    JumpTextView jtv_dongtai;

    JumpTextView jtv_account_setting;

    JumpTextView jtv_account_privacy;

    JumpTextView jtv_account_help;

    JumpTextView jtv_account_share;

    JumpTextView jtv_account_enter;

    JumpTextView jtv_about_us;

    JumpTextView jtv_red_packet;

    JumpTextView jtv_reward;

    /**
     * Null until a user is stored by setUserInfo or onEventBackgroundThread; while it is null, the
     * avatar and personal-info taps open nothing.
     */
    UserResponse.UserInfo userInfoData;

    /**
     * Share defaults read by share(); init replaces all four together when global config carries
     * an app_share block.
     */
    String share_title = "心晴-专业心理咨询平台";
    String share_context = "帮您解决各种恋爱情感、婚姻、生活烦恼";
    String share_head = "http://static.counsel.example/mobile/images/share_logo.png";
    String share_url = "http://m.counsel.example/app";

    private static final int REQUEST_IMAGE = 2;
    String mSelectPath;

    @Override
    public int layoutResId() {
        return R.layout.fragment_mine;
    }

    /**
     * Binds each view by id and routes its clicks to onClick. Rows that are only clicked and never
     * updated are looked up inline and not kept in a field. init comes last because it writes a
     * tag on img_bg, which must already be bound.
     */
    @Override
    public void initDataAndEvent() {

        img_bg = (ImageView) getRootView().findViewById(R.id.img_bg);
        text_zhiliao = (TextView) getRootView().findViewById(R.id.text_zhiliao);
        img_name = (ImageView) getRootView().findViewById(R.id.img_name);
        img_head = (BorderCircleImageView) getRootView().findViewById(R.id.img_head);
        text_userName = (TextView) getRootView().findViewById(R.id.text_userName);
        img_sex = (ImageView) getRootView().findViewById(R.id.img_sex);
        jtv_account = (JumpTextView) getRootView().findViewById(R.id.jtv_account);
        jtv_red_packet = (JumpTextView) getRootView().findViewById(R.id.jtv_red_packet);
        jtv_guanzhu = (JumpTextView) getRootView().findViewById(R.id.jtv_guanzhu);
        jtv_dongtai = (JumpTextView) getRootView().findViewById(R.id.jtv_dongtai);
        jtv_account_setting = (JumpTextView) getRootView().findViewById(R.id.jtv_account_setting);
        jtv_account_privacy = (JumpTextView) getRootView().findViewById(R.id.jtv_account_privacy);
        jtv_account_help = (JumpTextView) getRootView().findViewById(R.id.jtv_account_help);
        jtv_account_share = (JumpTextView) getRootView().findViewById(R.id.jtv_account_share);
        jtv_account_enter = (JumpTextView) getRootView().findViewById(R.id.jtv_account_enter);
        jtv_about_us = (JumpTextView) getRootView().findViewById(R.id.jtv_about_us);
        jtv_reward = (JumpTextView) getRootView().findViewById(R.id.jtv_reward);
        tishi = (TextView) getRootView().findViewById(R.id.tishi);
        img_bg.setOnClickListener(this);
        text_zhiliao.setOnClickListener(this);
        img_head.setOnClickListener(this);
        jtv_account.setOnClickListener(this);
        jtv_red_packet.setOnClickListener(this);
        jtv_dongtai.setOnClickListener(this);
        jtv_guanzhu.setOnClickListener(this);
        jtv_reward.setOnClickListener(this);

        getRootView().findViewById(R.id.jtv_my_trends).setOnClickListener(this);
        jtv_account_setting.setOnClickListener(this);
        jtv_account_privacy.setOnClickListener(this);
        jtv_account_help.setOnClickListener(this);
        jtv_account_enter.setOnClickListener(this);
        jtv_account_share.setOnClickListener(this);
        jtv_about_us.setOnClickListener(this);
        getRootView().findViewById(R.id.tv_trade_order).setOnClickListener(this);
        getRootView().findViewById(R.id.tv_my_courses).setOnClickListener(this);
        getRootView().findViewById(R.id.tv_call_order).setOnClickListener(this);
        getRootView().findViewById(R.id.tv_my_test_log).setOnClickListener(this);
        init();
    }

    /**
     * Left empty because all setup happens eagerly in initDataAndEvent and refreshing is done in
     * onResume.
     */
    @Override
    public void initDataAndEventLazy() {

    }

    /**
     * Copies the four share values only if global info, its info and its app_share block are all
     * non-null; otherwise the field defaults stay. It also stores the marker string on img_bg
     * keyed by img_bg's own id, so it can be read back with getTag(R.id.img_bg).
     */
    void init() {
        if (YdlCommonOut.INSTANCE.getGlobalInfo() != null && YdlCommonOut.INSTANCE.getGlobalInfo().info != null && YdlCommonOut.INSTANCE.getGlobalInfo().info.app_share != null) {
            share_title = YdlCommonOut.INSTANCE.getGlobalInfo().info.app_share.title;
            share_context = YdlCommonOut.INSTANCE.getGlobalInfo().info.app_share.descrip;
            share_head = YdlCommonOut.INSTANCE.getGlobalInfo().info.app_share.cover_url;
            share_url = YdlCommonOut.INSTANCE.getGlobalInfo().info.app_share.dl_url;
        }
        img_bg.setTag(R.id.img_bg, "overScroll");
    }


    /**
     * Refreshing here rather than once at setup picks up login, profile edits, privacy visits and
     * update state that changed while another screen was in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateUI();
    }

    /**
     * Redraws the header, then sets each red dot from its flag. The privacy dot shows until the
     * privacy row has been opened while logged in. The about-us dot shows while the local data
     * reports an update.
     */
    public void updateUI() {
        initdata();

        if (!AppIn.INSTANCE.isSafePrivacyClicked()) {
            jtv_account_privacy.setLeftRedDotVisibility(View.VISIBLE);
        } else {
            jtv_account_privacy.setLeftRedDotVisibility(View.GONE);
        }

        if (AppDataManager.INSTANCE.getLocal().hasUpdate()) {
            jtv_about_us.setLeftRedDotVisibility(View.VISIBLE);
        } else {
            jtv_about_us.setLeftRedDotVisibility(View.GONE);
        }
    }

    /**
     * When logged in, fills the header from AppIn's current user. When logged out, only the name
     * text becomes the login prompt, so the avatar, gender icon and background keep whatever was
     * drawn before.
     */
    private void initdata() {
        if (AppIn.INSTANCE.isLogin()) {

            setUserInfo(AppIn.INSTANCE.getUserInfo());
        } else {
            text_userName.setText("点击头像登录");
        }
    }

    /**
     * Caches the user and draws the header; a null user is stored but nothing is drawn. An empty
     * nickname falls back to a fixed label.
     */
    private void setUserInfo(UserResponse.UserInfo userInfoData) {
        this.userInfoData = userInfoData;
        if (userInfoData != null) {
            String nick_name = userInfoData.getNick_name();
            if (!TextUtils.isEmpty(nick_name)) {
                text_userName.setText(nick_name);
            } else {
                text_userName.setText("未命名");
            }

            // Gender 1 picks the male icon and 2 the female icon; any other value leaves img_sex
            // unchanged.
            if (userInfoData.getGender() == 1) {
                Glide.with(this).load(R.mipmap.male).into(img_sex);
            } else if (userInfoData.getGender() == 2) {
                Glide.with(this).load(R.mipmap.female).into(img_sex);
            }

            // The avatar loads without the fade animation and shows the placeholder while loading
            // and on failure; a null head URL skips the load, so the current image stays.
            if (userInfoData.getHead() != null) {
                GlideApp.with(this).load(userInfoData.getHead()).dontAnimate()
                        .placeholder(R.drawable.head_place_hold_pic)
                        .error(R.drawable.head_place_hold_pic).into(img_head);
            }

            // The background loads with no null check on the URL; a failed load shows
            // profile_bg_11.
            GlideApp.with(this).load(userInfoData.getHome_bg()).error(R.drawable.profile_bg_11).into(img_bg);

        }

    }

    /**
     * Dispatches on the clicked view's id. Almost every case checks login first and opens
     * ChooseLoginWayActivity when logged out; about us, help, join and share open without that
     * check. Ids with no case are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jtv_about_us:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.img_bg:  //背景切换
                if (!AppIn.INSTANCE.isLogin()) {
                    startActivity(new Intent(getActivity(), ChooseLoginWayActivity.class));
                } else {
                    Intent intent = new Intent(getActivity(), ChengeFengmianActivity.class);
                    startActivity(intent);
                }

                break;
            // This case and the avatar case both open PersonalInfoActivity, but only once
            // userInfoData is set; for a logged-in user with no cached info, the tap does nothing.
            case R.id.text_zhiliao://个人详情
                if (!AppIn.INSTANCE.isLogin()) {
                    startActivity(new Intent(getActivity(), ChooseLoginWayActivity.class));
                } else {
                    if (userInfoData != null) {
                        Intent intentuser = new Intent(getActivity(), PersonalInfoActivity.class);

                        startActivity(intentuser);
                    }
                }

                break;
            case R.id.img_head://头像
                if (!AppIn.INSTANCE.isLogin()) {
                    startActivity(new Intent(getActivity(), ChooseLoginWayActivity.class));
                } else {
                    if (userInfoData != null) {
                        Intent intentuser = new Intent(getActivity(), PersonalInfoActivity.class);

                        startActivity(intentuser);
                    }
                }

                break;
            case R.id.tv_call_order:
                // 倾诉记录
                if (!AppIn.INSTANCE.isLogin()) {
                    startActivity(new Intent(getActivity(), ChooseLoginWayActivity.class));
                } else {
                    // Records a tracking event with the row's label under the "mine" key before
                    // opening the page; the test-log, trade-order and trends rows do the same.
                    BuryPointUtils.getInstance().createMap().put("mine_name", "倾诉记录").burryPoint("mine");
                    H5Params h5Paramsqing = new H5Params("https://h2.counsel.example/listen", null);
                    NewH5Activity.start(getActivity(), h5Paramsqing);
                }
                break;
            case R.id.tv_my_courses:
                if (!AppIn.INSTANCE.isLogin()) {
                    startActivity(new Intent(getActivity(), ChooseLoginWayActivity.class));
                } else {
                    RouterManager.INSTANCE.getCourseRouter().toCourseList(getActivity(), 2);
                }
                break;
            case R.id.tv_my_test_log:
                if (!AppIn.INSTANCE.isLogin()) {
                    startActivity(new Intent(getActivity(), ChooseLoginWayActivity.class));
                } else {
                    BuryPointUtils.getInstance().createMap().put("mine_name", "测试记录").burryPoint("mine");
                    TestListActivity.Companion.start(getActivity(), true);
                }
                break;
            case R.id.jtv_account://福利账户
                if (!AppIn.INSTANCE.isLogin()) {
                    startActivity(new Intent(getActivity(), ChooseLoginWayActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), AccountHistoryActivity.class));
                }

                break;
            case R.id.jtv_red_packet://狂送红包
                if (!AppIn.INSTANCE.isLogin()) {
                    startActivity(new Intent(getActivity(), ChooseLoginWayActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), MyRedPacketActivity.class));
                }

                break;
            case R.id.jtv_reward:  //我的奖励
                if (!AppIn.INSTANCE.isLogin()) {
                    startActivity(new Intent(getActivity(), ChooseLoginWayActivity.class));
                } else {
                    H5Params h5Param = new H5Params("https://h2.counsel.example/course/invite-record", null);
                    NewH5Activity.start(getActivity(), h5Param);
                }
                break;
            case R.id.tv_trade_order:
                if (!AppIn.INSTANCE.isLogin()) {
                    startActivity(new Intent(getActivity(), ChooseLoginWayActivity.class));
                } else {
                    BuryPointUtils.getInstance().createMap().put("mine_name", "预约订单").burryPoint("mine");
                    H5Params h5Params3 = new H5Params("https://h2.counsel.example/order", null);
                    // The order page opens with the H5 menu shown, as the help page does.
                    h5Params3.setShowMenu(true);
                    NewH5Activity.start(getActivity(), h5Params3);
                }
                break;
            case R.id.jtv_my_trends:
                // 我的动态
                if (!AppIn.INSTANCE.isLogin()) {
                    startActivity(new Intent(getActivity(), ChooseLoginWayActivity.class));
                } else {
                    BuryPointUtils.getInstance().createMap().put("mine_name", "我的动态").burryPoint("mine");
                    Intent intentm = new Intent(getActivity(), MyTrendsActivity.class);
                    startActivity(intentm);
                }
                break;
            case R.id.jtv_guanzhu://我关注的
                if (!AppIn.INSTANCE.isLogin()) {
                    startActivity(new Intent(getActivity(), ChooseLoginWayActivity.class));
                } else {
                    H5Params h5Params1 = new H5Params("https://h2.counsel.example/mine/follow-per", null);
                    NewH5Activity.start(getActivity(), h5Params1);
                }

                break;
            case R.id.jtv_dongtai://关注我的

                if (!AppIn.INSTANCE.isLogin()) {
                    startActivity(new Intent(getActivity(), ChooseLoginWayActivity.class));
                } else {
                    H5Params h5Params = new H5Params("https://h2.counsel.example/mine/fans-list", null);
                    NewH5Activity.start(getActivity(), h5Params);
                }

                break;
            case R.id.jtv_account_setting://设置
                if (!AppIn.INSTANCE.isLogin()) {
                    startActivity(new Intent(getActivity(), ChooseLoginWayActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), AccountSettingActivity.class));
                }

                break;
            case R.id.jtv_account_privacy://隐私安全
                if (!AppIn.INSTANCE.isLogin()) {
                    startActivity(new Intent(getActivity(), ChooseLoginWayActivity.class));
                } else {
                    // The flag is saved and the dot hidden before launching, so the dot stays off
                    // when updateUI runs again on return.
                    AppIn.INSTANCE.putSafePrivacyClicked(true);
                    jtv_account_privacy.setLeftRedDotVisibility(View.GONE);

                    startActivity(AppIn.INSTANCE.privacyIntent(getActivity()));
                }

                break;
            case R.id.jtv_account_help://帮助
                H5Params params = new H5Params("https://h2.counsel.example/help/", "");
                params.setShowMenu(true);
                NewH5Activity.start(getActivity(), params);
                break;
            case R.id.jtv_account_enter://入驻
                // Uses the join URL from global info when it is present and non-empty, and
                // otherwise opens the fixed fallback page.
                if (YdlCommonOut.INSTANCE.getGlobalInfo() != null && YdlCommonOut.INSTANCE.getGlobalInfo().info != null && !TextUtils.isEmpty(YdlCommonOut.INSTANCE.getGlobalInfo().info.join_doctor_url)) {
                    H5Params h5Paramzhuan = new H5Params(YdlCommonOut.INSTANCE.getGlobalInfo().info.join_doctor_url, null);
                    NewH5Activity.start(getActivity(), h5Paramzhuan);

                } else {
                    H5Params h5Paramzhuan = new H5Params("http://m.counsel.example/enter?", null);
                    NewH5Activity.start(getActivity(), h5Paramzhuan);
                }
                break;
            case R.id.jtv_account_share:
                share();
                break;
        }

    }

    /**
     * Shares whatever the four share fields hold: the config values copied in init, or the field
     * defaults.
     */
    private void share() {
        ShareUtils.INSTANCE.share(getActivity(), share_title, share_url, share_context, share_head);
    }

    /**
     * Replaces the cached user only when both the response and its user info are non-null. It
     * touches no views, so the header catches up on the next updateUI.
     */
    public void onEventBackgroundThread(UserResponse response) {
        if (response != null) {
            if (response.getUserInfo() != null) {
                userInfoData = response.getUserInfo();
            }
        }
    }

    /**
     * When the change flag is set, redraws the header from AppIn's current user and passes that
     * user's avatar URL to the IM module; a false flag does nothing.
     */
    public void onEvent(UserChangeEvent event) {
        boolean change_flag = event.isChange_flag();
        if (change_flag) {
            initdata();
            ImIn.INSTANCE.updateUserHead(AppIn.INSTANCE.getUserInfo().getHead());
        }
    }

}
