/*
 * Reads the member id, closes at once when it is empty or "0", finds the views and, on first
 * creation only, puts the trend list fragment in its container. Each creation counts a visit and
 * loads the member's info from the backend. showInfo keeps that info, and the follow button, menu
 * and counts read it and update it after each successful action. A pull to refresh reloads the
 * info and, through the Handler registered with setHandler, asks the trend list to reload too.
 * Requests run on the io scheduler, deliver on the main thread and are held in one
 * CompositeDisposable cleared on destroy.
 */
package com.welreno.dynamic.members;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welreno.common.tools.LogUtil;
import com.welreno.common.tools.ToastUtil;
import com.welreno.dynamic.R;
import com.welreno.dynamic.common.net.RetrofitUtils;
import com.welreno.dynamic.model.Command;
import com.welreno.dynamic.model.MemberInfoBean;
import com.welreno.dynamic.router.DynamicIn;
import com.welreno.dynamic.trendList.TrendListInFragment;
import com.welreno.router.user.UserResponse;
import com.welreno.ydlcommon.GlideApp;
import com.welreno.ydlcommon.base.BaseActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A member's page: their cover, avatar, name, gender and description, how many they follow, how
 * many follow them and how many trends they wrote, and their trends below (TrendListInFragment).
 * Others can be followed, chatted with, blocked or reported from here. The user id comes in the
 * nested bundle "bundle" as "user_id" (or directly as the extra "user_id").
 */
public class MembersActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Key of the member id, both in the nested bundle that newIntent builds and as a direct extra.
     */
    private static final String USER_ID = "user_id";
    private static final String TREND_TAB = "3";

    private String userId;
    /**
     * Null until the first info load succeeds; focus and showMenu do nothing before then.
     */
    private MemberInfoBean info;
    /**
     * Set by the trend list fragment through setHandler; null until it registers.
     */
    private Handler trendsHandler;
    private final CompositeDisposable disposables = new CompositeDisposable();

    private SwipeRefreshLayout swl;
    private TextView titleTv;
    private ImageView bgIv;
    private ImageView headIv;
    private TextView nameTv;
    private ImageView sexIv;
    private TextView descTv;
    private TextView focusNumTv;
    private TextView fansNumTv;
    private TextView trendsNumTv;
    private TextView focusTv;
    private TextView chatTv;
    private View moreIv;
    private TrendListInFragment trendsFragment;

    /**
     * Puts the id in the nested bundle, which is the first place onCreate looks.
     */
    public static Intent newIntent(Activity activity, String userId) {
        Intent intent = new Intent(activity, MembersActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(USER_ID, userId);
        intent.putExtra("bundle", bundle);
        return intent;
    }

    @Override
    protected int layoutResId() {
        // The layout is set in onCreate with setContentView rather than through this method.
        return 0;
    }

    @Override
    protected void initDataAndEvent() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_members);

        Bundle bundle = getIntent().getBundleExtra("bundle");
        // The nested bundle is tried first, and the direct extra only when the bundle gives no id.
        userId = bundle != null ? bundle.getString(USER_ID) : null;
        if (TextUtils.isEmpty(userId)) {
            userId = getIntent().getStringExtra(USER_ID);
        }
        // "0" is rejected as well as an empty id.
        if (TextUtils.isEmpty(userId) || "0".equals(userId)) {
            ToastUtil.toastShort(this, "用户id错误");
            finish();
            return;
        }

        initViews();

        // After a recreation the fragment manager restores the list fragment by itself, so it is
        // looked up instead of added again, which would put a second list in the container.
        if (savedInstanceState == null) {
            // The list is told whether it shows the logged-in user's own trends or another
            // member's, by comparing the id with the logged-in user.
            trendsFragment = TrendListInFragment.newInstance(TREND_TAB, "0", isMe() ? "my_trend" : "member_trend", userId);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.members_trends_container, trendsFragment)
                    .commit();
        } else {
            trendsFragment = (TrendListInFragment) getSupportFragmentManager().findFragmentById(R.id.members_trends_container);
        }

        countVisit();
        fetchInfo();
    }

    private void initViews() {
        swl = findViewById(R.id.members_swl);
        titleTv = findViewById(R.id.members_title_tv);
        bgIv = findViewById(R.id.members_bg_iv);
        headIv = findViewById(R.id.members_head_iv);
        nameTv = findViewById(R.id.members_name_tv);
        sexIv = findViewById(R.id.members_sex_iv);
        descTv = findViewById(R.id.members_desc_tv);
        focusNumTv = findViewById(R.id.members_focus_num_tv);
        fansNumTv = findViewById(R.id.members_fans_num_tv);
        trendsNumTv = findViewById(R.id.members_trends_num_tv);
        focusTv = findViewById(R.id.members_focus_tv);
        chatTv = findViewById(R.id.members_chat_tv);
        moreIv = findViewById(R.id.members_more_iv);

        findViewById(R.id.members_back_iv).setOnClickListener(v -> finish());
        swl.setOnRefreshListener(this);
        // the list below scrolls itself: pulling refreshes only when it is at its top
        swl.setOnChildScrollUpCallback((parent, child) -> {
            View list = findViewById(R.id.recommend_dynamic_rcv);
            return list != null && list.canScrollVertically(-1);
        });
        focusTv.setOnClickListener(v -> focus());
        chatTv.setOnClickListener(v -> {
            if (checkLogin()) {
                DynamicIn.INSTANCE.startChat(this, userId);
            }
        });
        moreIv.setOnClickListener(v -> showMenu());

        // On the logged-in user's own page follow, chat and the menu are hidden; showInfo later
        // narrows chat further.
        boolean me = isMe();
        focusTv.setVisibility(me ? View.GONE : View.VISIBLE);
        chatTv.setVisibility(me ? View.GONE : View.VISIBLE);
        moreIv.setVisibility(me ? View.GONE : View.VISIBLE);
    }

    private boolean isMe() {
        UserResponse.UserInfo me = DynamicIn.INSTANCE.getUserInfo();
        // False when nobody is logged in.
        return me != null && userId != null && userId.equals(me.getUid());
    }

    private boolean checkLogin() {
        // When logged out, the login screen opens if an intent for it is available, and the action
        // is dropped either way; the user has to tap again after logging in.
        if (!DynamicIn.INSTANCE.isLogin()) {
            Intent login = DynamicIn.INSTANCE.loginWayIntent(this);
            if (login != null) {
                startActivity(login);
            }
            return false;
        }
        return true;
    }

    /**
     * Called by the trends list below to be told when to reload.
     */
    public void setHandler(Handler handler, String tab) {
        // The tab is only logged; the handler replaces any earlier one.
        LogUtil.d("members tab: " + tab);
        this.trendsHandler = handler;
    }

    @Override
    public void onRefresh() {
        swl.setRefreshing(true);
        fetchInfo();
        if (trendsHandler != null) {
            // The message carries the member id, and its type says whether the list is the user's
            // own, as chosen when the fragment was created. With no handler registered, only the
            // header reloads.
            trendsHandler.obtainMessage(isMe() ? TrendListInFragment.MSG_MINE : TrendListInFragment.MSG_MEMBER, userId).sendToTarget();
        }
    }

    private void countVisit() {
        // The reply is ignored and a failure is only logged.
        disposables.add(RetrofitUtils.visitCounter(new Command.UserAndTrendVisitCmd(1, userId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                }, throwable -> LogUtil.i("visit count: " + throwable)));
    }

    private void fetchInfo() {
        disposables.add(RetrofitUtils.getMemberInfo(new Command.MemberInfoCmd(userId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    // The refresh spinner is stopped on success, on a backend error and on a
                    // failure alike.
                    swl.setRefreshing(false);
                    // Code 0 with data shows the member; any other reply shows the backend's
                    // message.
                    if (resp.code == 0 && resp.data != null) {
                        showInfo(resp.data);
                    } else {
                        ToastUtil.toastShort(this, resp.msg);
                    }
                }, throwable -> {
                    swl.setRefreshing(false);
                    RetrofitUtils.handleError(this, throwable);
                }));
    }

    private void showInfo(MemberInfoBean info) {
        this.info = info;
        titleTv.setText(info.name);
        nameTv.setText(info.name);
        descTv.setText(TextUtils.isEmpty(info.description) ? getString(R.string.member_no_description) : info.description);
        // Gender 1 shows the male icon, and every other value shows the female one.
        sexIv.setImageResource(info.gender == 1 ? R.mipmap.male : R.mipmap.female);
        GlideApp.with(this).load(info.head).circleCrop()
                .placeholder(R.drawable.head_place_hold_pic).error(R.drawable.head_place_hold_pic).into(headIv);
        GlideApp.with(this).load(info.home_bg).centerCrop()
                .placeholder(R.drawable.member_bg_default).error(R.drawable.member_bg_default).into(bgIv);
        showCounts();
        showFocus();
        // Chat shows only for another member whose user_type is 2, overriding what initViews set.
        chatTv.setVisibility(!isMe() && info.user_type == 2 ? View.VISIBLE : View.GONE);
    }

    private void showCounts() {
        // Each count sits above its label, on two lines.
        focusNumTv.setText(info.focus_count + "\n关注");
        fansNumTv.setText(info.fans_count + "\n粉丝");
        trendsNumTv.setText(info.trends_count + "\n动态");
    }

    private void showFocus() {
        focusTv.setText(info.is_focus == 1 ? getString(R.string.trend_foucused) : "+" + getString(R.string.trend_foucus));
        focusTv.setBackgroundResource(info.is_focus == 1 ? R.drawable.focused_topic_detail_bg : R.drawable.focus_topic_detail_bg);
    }

    private void focus() {
        // Needs the loaded info, for the follow state and the fans count, and a logged-in user.
        if (info == null || !checkLogin()) {
            return;
        }
        showProgressDialog(null);
        disposables.add(RetrofitUtils.focus(new Command.FocusCmd(userId, "1"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    dismissProgressDialog();
                    if (resp.code == 0 && resp.data != null) {
                        // The reply's status gives the new state, so the button follows the server
                        // rather than flipping locally.
                        boolean followed = resp.data.status == 1;
                        // The fans count changes only when the state really changes: with 10 fans
                        // and not followed, status 1 gives 11; status 0 when followed gives 9,
                        // never below 0; a status equal to the old state leaves it unchanged.
                        if (followed && info.is_focus != 1) {
                            info.fans_count++;
                        } else if (!followed && info.is_focus == 1) {
                            info.fans_count = Math.max(0, info.fans_count - 1);
                        }
                        info.is_focus = followed ? 1 : 0;
                        showFocus();
                        showCounts();
                    } else {
                        ToastUtil.toastShort(this, resp.msg);
                    }
                }, throwable -> {
                    dismissProgressDialog();
                    RetrofitUtils.handleError(this, throwable);
                }));
    }

    private void showMenu() {
        if (info == null) {
            return;
        }
        // Read when the menu opens, so the label and the chosen action agree even if info changes
        // before the pick.
        final boolean blocked = info.is_black == 1;
        String[] items = {blocked ? "取消拉黑" : "拉黑", "举报"};
        new AlertDialog.Builder(this)
                .setItems(items, (dialog, which) -> {
                    // Login is checked when an item is picked, not when the menu opens.
                    if (!checkLogin()) {
                        return;
                    }
                    // Item 0 is the block toggle and item 1 is the report.
                    if (which == 0) {
                        toggleBlack(blocked);
                    } else {
                        fetchReportReasons();
                    }
                })
                .show();
    }

    private void toggleBlack(boolean blocked) {
        // Unblocks when the member was blocked and blocks otherwise.
        Observable<com.welreno.ydlcommon.http.BaseResponse<Object>> call = blocked
                ? RetrofitUtils.rmBlack(new Command.RmBlack(userId))
                : RetrofitUtils.setBlackCall(new Command.SetBlackCall(userId));
        disposables.add(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    if (resp.code == 0) {
                        // Flips the stored state only on success, so the next menu offers the
                        // opposite action.
                        info.is_black = blocked ? 0 : 1;
                        ToastUtil.toastShort(this, blocked ? "已取消拉黑" : "已拉黑");
                    } else {
                        ToastUtil.toastShort(this, resp.msg);
                    }
                }, throwable -> RetrofitUtils.handleError(this, throwable)));
    }

    private void fetchReportReasons() {
        disposables.add(RetrofitUtils.getReportReason(new Command.GetReportReason(1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    // The reply declares no data type, so data must be a list before it is read;
                    // anything else shows the backend's message.
                    if (resp.code != 0 || !(resp.data instanceof List)) {
                        ToastUtil.toastShort(this, resp.msg);
                        return;
                    }
                    final List<String> names = new ArrayList<>();
                    final List<Integer> ids = new ArrayList<>();
                    for (Object o : (List<?>) resp.data) {
                        // Entries without a numeric id are skipped, and names and ids are added
                        // together, so a picked name's index is its reason's index in ids: [{id:
                        // 3, name: "a"}, {name: "b"}] gives names ["a"] and ids [3].
                        if (o instanceof Map && ((Map<?, ?>) o).get("id") instanceof Number) {
                            ids.add(((Number) ((Map<?, ?>) o).get("id")).intValue());
                            names.add(String.valueOf(((Map<?, ?>) o).get("name")));
                        }
                    }
                    new AlertDialog.Builder(this)
                            .setTitle("举报")
                            .setItems(names.toArray(new String[0]), (d, which) -> report(ids.get(which)))
                            .setNegativeButton("取消", null)
                            .show();
                }, throwable -> RetrofitUtils.handleError(this, throwable)));
    }

    private void report(int reasonId) {
        // Reports this member with the chosen reason; the reply only decides which toast appears.
        disposables.add(RetrofitUtils.reportWorry(new Command.ReportWorry(1, 0, 0, reasonId, userId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> ToastUtil.toastShort(this, resp.code == 0 ? "举报信息已提交 谢谢" : resp.msg),
                        throwable -> RetrofitUtils.handleError(this, throwable)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes every pending request, so no callback touches this screen's views after it is
        // destroyed.
        disposables.clear();
    }
}
