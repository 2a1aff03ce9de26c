/*
 * Shows one topic's detail screen: a header filled from the server (cover image, title,
 * description, visit and post counts, a focus button and member avatars), two tabs that each host
 * a trend list fragment, pull-to-refresh, a tab bar that sticks under the title bar while
 * scrolling, and a title bar that turns solid once the header image scrolls away. onCreate binds
 * the views, then initView shows the loading dialog and posts the first refresh, which calls
 * initDatas to load the header. Tabs are switched by setTabSelection, which records the selected
 * tab. Later refreshes pass the topic id to the handler that the shown tab's fragment stored
 * through setHandler. total_members carries the member count between the header load and the focus
 * toggle.
 */
package com.jalvitra.welreno.Trends.Topic;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chengxuanzhang.lib.base.BaseActivity;
import com.chengxuanzhang.lib.net.BaseResponse;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.Trends.PublishTrend.PublishTrendActivity;
import com.jalvitra.welreno.Trends.TrendListInFragment;
import com.jalvitra.welreno.Trends.adapter.TopicDetailMemberAdapter;
import com.jalvitra.welreno.Trends.model.TopicDetailMemberHead;
import com.jalvitra.welreno.Trends.view.FullyLinearLayoutManager;
import com.jalvitra.welreno.Trends.view.MyNestedScrollView;
import com.jalvitra.welreno.activity.ChooseLoginWayActivity;
import com.jalvitra.welreno.activity.MainActivity;
import com.jalvitra.welreno.common.event.DismissLoadingEvent;
import com.jalvitra.welreno.common.event.LoginStateEvent;
import com.jalvitra.welreno.common.net.Command;
import com.jalvitra.welreno.common.net.RetrofitUtils;
import com.jalvitra.welreno.common.tool.Constants;
import com.jalvitra.welreno.common.tool.ShareUtils;
import com.jalvitra.welreno.data.ResponseStruct;
import com.jalvitra.welreno.h5.H5Params;
import com.jalvitra.welreno.h5.NewH5Activity;
import com.jalvitra.welreno.manager.LoginHelper;
import com.jalvitra.welreno.view.LoadingDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 话题圈子
 */
public class TopicDetailActivity extends BaseActivity implements Constants, View.OnClickListener, MyNestedScrollView.ScrollViewListener ,SwipeRefreshLayout.OnRefreshListener{
    private FrameLayout topic_detail_add_fram;
    private RelativeLayout topic_detail_users_rel;
    private ImageView topic_detail_add_iv;
    private TextView item_topic_detail_new_tv;
    private TextView item_topic_detail_new_hint_tv;
    private TextView item_topic_detail_hot_tv;
    private TextView item_topic_detail_hot_hint_tv;
    private RelativeLayout topic_detail_title_rel;
    private MyNestedScrollView topic_detail_myScrov;
    private ImageView topic_title_back_iv;
    private ImageView topic_title_top_right_tv;
    private TextView topic_title_top_tv;
    private FragmentManager fragmentManager;
    private TrendListInFragment new_fragment;
    private TrendListInFragment hot_fragment;
    private  TextView topic_detail_title_tv;             //话题标题
    private  TextView topic_detail_survey_tv;            //话题描述
    private  TextView topic_detail_visit_num_tv;         //浏览数量
    private  TextView topic_detail_trend_num_tv;         //动态数量
    private  TextView topic_detail_focus_tv;             //话题是否已关注
    private  TextView topic_detail_users_num_tv;         //用户数量
    private  LinearLayout topic_detail_type_lin;         //分类
    private  RecyclerView topic_detail_users_rcv;        //头像
    TopicDetailMemberAdapter adapter;
    private RelativeLayout item_topic_detail_new_rel;    //新
    private RelativeLayout item_topic_detail_hot_rel;    //热
    List<TopicDetailMemberHead> TopicDetailMemberHeads;
    /**
     * Zero means the tab bar's top has not been measured yet; onScrollChanged measures it on the
     * first scroll event where it is still zero.
     */
    protected  int DIS=0;       //tab顶部位置
    /**
     * Bottom edge of the title bar, captured together with DIS and used as the height at which the
     * tab bar stops moving.
     */
    protected int title_rel_bottom;
    private ImageView topic_detail_top_bg_iv;
    private SwipeRefreshLayout topic_detail_swrl;     //刷新
    private View topic_detail_top_view;
    /**
     * Handlers for the "1" (latest) and "2" (hottest) tabs, filled in by setHandler and used only
     * by onRefresh.
     */
    private  Handler mHandler1;
    private  Handler mHandler2;
    String topic_id;       //话题id
    String topic_title;    //话题标题
    boolean is_first_click_hot=true;
    /**
     * True when the starting intent carried isSplash; back() then opens the main screen before
     * finishing.
     */
    boolean isSplash ;
    /**
     * Kept as text so it can be rendered with the unit suffix, and parsed back to an int when the
     * focus toggle adjusts it.
     */
    String total_members;     //参与人数
    int select_tab;           //选中tab
    /**
     * Written both by setTabSelection and by setHandler, so it holds whichever of the two wrote
     * last; onRefresh sends a message only when it agrees with select_tab.
     */
    String tab;               //当前tab标识
    /**
     * Stays false until the first onRefresh finishes, so the automatic first refresh loads only
     * the header and sends no messages to the tab handlers.
     */
    boolean is_first_refreh;   //是否已刷新过
    /**
     * Mirrors the focus button: set from the header load and flipped by each successful focus
     * toggle.
     */
    boolean focus_state;       //关注状态
    private boolean Add_VISIBLE = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: initView posts the first refresh, which reads topic_id, and
        // initWindows and initEvent need the views bound by initView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        // Registered here so the onEvent methods receive events; onDestroy undoes this.
        EventBus.getDefault().register(this);
        fragmentManager=getSupportFragmentManager();
        initView();
        topic_id=getIntent().getStringExtra("topic_id");
        isSplash=getIntent().getBooleanExtra("isSplash", false);
        initWindows();
        initEvent();
        initListeners();
        // Opens on the latest tab, which adds its fragment lazily and sets select_tab to 0 and tab
        // to "1".
        setTabSelection(0);
    }
    @SuppressLint("WrongConstant")
    private void initWindows(){
        // The condition is strictly above KitKat, so KitKat itself falls into the else branch and
        // hides the status-bar spacer view.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // Makes the status bar translucent so the header image shows under it;
            // topic_detail_top_view stays visible and is recoloured by onScrollChanged.
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }else {
            topic_detail_top_view.setVisibility(View.GONE);
        }
    }

    private void initListeners(){
        // Waits for a layout pass so the header image has a real height before scrolling is
        // handled.
        ViewTreeObserver vto = topic_detail_top_bg_iv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                topic_detail_title_rel.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Recorded height drives the title-bar fade thresholds in onScrollChanged; until
                // this runs, height keeps its default of 0.
                height = topic_detail_top_bg_iv.getHeight();
                // The scroll listener is attached only after height is known, so onScrollChanged
                // never compares scroll offsets against an unmeasured header.
                topic_detail_myScrov.setScrollViewListener(TopicDetailActivity.this);
            }
        });
    }
    private void initView(){
        topic_detail_users_rel=(RelativeLayout)findViewById(R.id.topic_detail_users_rel);
        topic_detail_swrl=(SwipeRefreshLayout)findViewById(R.id.topic_detail_swrl);
        topic_detail_top_view=(View)findViewById(R.id.topic_detail_top_view);
        topic_detail_title_rel=(RelativeLayout) findViewById(R.id.topic_detail_title_rel);
        topic_detail_myScrov=(MyNestedScrollView)findViewById(R.id.topic_detail_myScrov);
        topic_detail_add_fram=(FrameLayout)findViewById(R.id.topic_detail_add_fram);
        topic_detail_add_iv=(ImageView)findViewById(R.id.topic_detail_add_iv);
        topic_title_back_iv=(ImageView)findViewById(R.id.topic_detail_title_back_iv);
        topic_title_top_right_tv=(ImageView)findViewById(R.id.topic_detail_title_top_right_tv);
        topic_detail_top_bg_iv=(ImageView)findViewById(R.id.topic_detail_top_bg_iv);
        topic_title_top_tv=(TextView)findViewById(R.id.topic_detail_title_top_tv);
        topic_detail_title_tv=(TextView)findViewById(R.id.topic_detail_title_tv);
        topic_detail_survey_tv=(TextView)findViewById(R.id.topic_detail_survey_tv);
        topic_detail_visit_num_tv=(TextView)findViewById(R.id.topic_detail_visit_num_tv);
        topic_detail_trend_num_tv=(TextView)findViewById(R.id.topic_detail_trend_num_tv);
        topic_detail_focus_tv=(TextView)findViewById(R.id.topic_detail_focus_tv);
        topic_detail_users_num_tv=(TextView)findViewById(R.id.topic_detail_users_num_tv);
        topic_detail_type_lin=(LinearLayout)findViewById(R.id.topic_detail_type_lin);
        topic_detail_users_rcv=(RecyclerView)findViewById(R.id.topic_detail_users_rcv);
        item_topic_detail_new_rel=(RelativeLayout)findViewById(R.id.item_topic_detail_new_rel);
        item_topic_detail_hot_rel=(RelativeLayout)findViewById(R.id.item_topic_detail_hot_rel);
        item_topic_detail_new_tv=(TextView)findViewById(R.id.item_topic_detail_new_tv);
        item_topic_detail_new_hint_tv=(TextView)findViewById(R.id.item_topic_detail_new_hint_tv);
        item_topic_detail_hot_tv=(TextView)findViewById(R.id.item_topic_detail_hot_tv);
        item_topic_detail_hot_hint_tv=(TextView)findViewById(R.id.item_topic_detail_hot_hint_tv);
        // The avatar list is created once, and initDatas later clears and refills this same
        // instance, so the adapter keeps pointing at live data.
        TopicDetailMemberHeads=new ArrayList<TopicDetailMemberHead>();
        // initView runs once from onCreate, so adapter is still null here and the first branch is
        // the one taken.
        if (adapter == null) {
            adapter = new TopicDetailMemberAdapter(TopicDetailMemberHeads,this);
        }else {
            adapter.notifyDataSetChanged();
        }
        // Horizontal layout manager for the row of member avatars.
        final FullyLinearLayoutManager linearLayoutManager1= new FullyLinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        topic_detail_users_rcv.setLayoutManager(linearLayoutManager1);
        topic_detail_users_rcv.setAdapter(adapter);
        // A tap on any avatar, whatever its position, opens the same topic-members page built from
        // topic_id.
        adapter.setOnItemClickLister(new TopicDetailMemberAdapter.OnItemClickLister() {
            @Override
            public void onItemClick(View view, int position) {
                String url = "https://h2.topics.example/active/topic-members/" + topic_id;
                H5Params h5Params = new H5Params(url, null);
                NewH5Activity.start(mContext, h5Params);
            }
        });
       // The loading dialog is dismissed either when initDatas' request terminates or when a
       // DismissLoadingEvent with code 1 arrives.
       LoadingDialog.getInstance(mContext).show();
        initLoadMore();

    }

    /**
     * Codes other than 1 are ignored and leave the dialog showing.
     */
    public void onEvent(DismissLoadingEvent event){
        if(event.getCode() == 1){
            LoadingDialog.getInstance(this).dismiss();
        }
    }

    private void initLoadMore() {
        topic_detail_swrl.setOnRefreshListener(this);
        topic_detail_swrl.setColorSchemeResources(R.color.google_green);
        // Posted so that the refresh spinner and the first onRefresh run after the layout is
        // attached, not during onCreate.
        topic_detail_swrl.post(new Runnable() {
            @Override
            public void run() {
                // Moves the spinner's end position down by 100 px from the top so it is not drawn
                // at the very edge.
                topic_detail_swrl.setProgressViewOffset(false, 0, 100);
                topic_detail_swrl.setRefreshing(true);
                onRefresh();
            }
        });
    }


    private void initEvent(){
        topic_title_back_iv.setOnClickListener(this);
        topic_title_top_right_tv.setOnClickListener(this);
        topic_detail_focus_tv.setOnClickListener(this);
        topic_detail_users_rel.setOnClickListener(this);
        item_topic_detail_new_rel.setOnClickListener(this);
        item_topic_detail_hot_rel.setOnClickListener(this);
        topic_detail_add_iv.setOnClickListener(this);
    }

    //获取话题参数
    private void initDatas(){
        // Builds the topic request from topic_id, which must already be read from the intent.
        Command.TopicDetailCmd cmd=new Command.TopicDetailCmd(topic_id);
        RetrofitUtils.getTopicDetail(cmd).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        LoadingDialog.getInstance(mContext).dismiss();
                    }
                })
                .subscribe(new Action1<BaseResponse<ResponseStruct.TopicDetail>>() {
            @Override
            public void call(BaseResponse<ResponseStruct.TopicDetail> resp) {
                // Any nonzero code leaves the header as it was, with no message shown.
                if(resp.code == 0){
                    topic_title=resp.data.topic.title;
                    String is_focused=resp.data.topic.isFocused;
                    String cover=resp.data.topic.cover;
                    topic_detail_title_tv.setText(topic_title);
                    topic_detail_survey_tv.setText(resp.data.topic.description);
                    topic_detail_visit_num_tv.setText(resp.data.topic.visitCount+"");
                    topic_detail_trend_num_tv.setText(resp.data.topic.postsCount+"");
                    Glide.with(TopicDetailActivity.this).load(cover).placeholder(R.mipmap.default_img).error(R.mipmap.default_img).into(topic_detail_top_bg_iv);
                    // Only the exact string "1" counts as focused; null or any other value shows
                    // the unfocused button.
                    if ("1".equals(is_focused)) {
                        topic_detail_focus_tv.setBackgroundResource(R.drawable.focused_topic_detail_bg);
                        topic_detail_focus_tv.setText("已关注");
                        focus_state=true;
                    } else{
                        topic_detail_focus_tv.setBackgroundResource(R.drawable.focus_topic_detail_bg);
                        topic_detail_focus_tv.setText("+关注");
                        focus_state=false;
                    }
                    // The focus button is made visible for every topic id except "2"; for that id
                    // it keeps whatever visibility the layout gives it.
                    if(!"2".equals(topic_id)){
                        topic_detail_focus_tv.setVisibility(View.VISIBLE);
                    }

                    // The list is cleared before refilling, so repeated loads, such as after a
                    // focus toggle or a login, replace the avatars instead of appending to them.
                    TopicDetailMemberHeads.clear();
                    // This keeps the server's totalMembers, which the label below also shows.
                    total_members=resp.data.totalMembers+"";
                    for(ResponseStruct.TopicDetail.Member member:resp.data.members){
                        TopicDetailMemberHead menberHead=new TopicDetailMemberHead();
                        menberHead.setUid(member.uid);
                        menberHead.setHead(member.head);
                        TopicDetailMemberHeads.add(menberHead);
                    }
                    adapter.notifyDataSetChanged();
                    topic_detail_users_num_tv.setText(resp.data.totalMembers+"人");
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Dispatches on view id; each case matches one of the views registered in initEvent.
        switch (v.getId()) {
            case R.id.topic_detail_title_back_iv:
                back();
                break;
            case R.id.topic_detail_title_top_right_tv:
               // The share content is fixed text and links that do not depend on the topic being
               // viewed.
               String share_title="知心坊-专业心理咨询平台";
               String share_url="http://m.topics.example/app";
               String share_context="帮您解决各种恋爱情感、婚姻、生活烦恼";
               String share_head="http://static.topics.example/mobile/images/share_logo.png";
               ShowCustomShareDialog(share_title,share_url,share_context,share_head);
                break;
            case R.id.topic_detail_focus_tv:
                //关注话题
                if(!LoginHelper.getInstance().isLogin()){
                    startActivity(new Intent(mContext,ChooseLoginWayActivity.class));
                }else {
                    FocusTopic();
                }

                break;
            case R.id.topic_detail_users_rel:
                //查看全部关注用户
                String url = "https://h2.topics.example/active/topic-members/" + topic_id;
                H5Params h5Params = new H5Params(url, null);
                NewH5Activity.start(mContext, h5Params);
                break;
            case R.id.item_topic_detail_new_rel:
                //最新tab
                setTabSelection(0);
                break;
            case R.id.item_topic_detail_hot_rel:
                //最热tab
                item_topic_detail_hot_hint_tv.setBackgroundColor(getResources().getColor(R.color.title_green));
                setTabSelection(1);
                is_first_click_hot=true;
                break;
            case R.id.topic_detail_add_iv:
                //发布动态
                if(!LoginHelper.getInstance().isLogin()){
                    startActivity(new Intent(mContext,ChooseLoginWayActivity.class));
                }else {
                    Intent intent = new Intent();
                    intent.setClass(this, PublishTrendActivity.class);
                    intent.putExtra("publish_type", "topic_publish");
                    intent.putExtra("topic_id", topic_id);
                    intent.putExtra("topic_title", topic_title);
                    startActivity(intent);
                }
                break;
        }
    }

    private void back(){
        // When started with isSplash, the main screen is opened first, so backing out of this
        // screen lands on it.
        if(isSplash){
            MainActivity.start(mContext);
        }
        finish();
    }
    //关注话题
    private void FocusTopic() {
        // Sends the topic id with the fixed type "2"; the server's reply tells whether the topic
        // is now focused.
        Command.FocusCmd cmd=new Command.FocusCmd(topic_id,"2");
        RetrofitUtils.focus(cmd).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<ResponseStruct.Focus>>() {
                             @Override
                             public void call(BaseResponse<ResponseStruct.Focus> resp) {
                                 if(resp.code==0){
                                  String status =String.valueOf(resp.data.status);
                                   // This needs total_members to have been set by a successful
                                   // initDatas. Integer.valueOf throws on null or non-numeric
                                   // text. The count starts from totalMembers.
                                   int total_membersi=Integer.valueOf(total_members);
                                     // Status "1" means now focused, so the count goes up by one;
                                     // any other status is treated as unfocused. For example, "12"
                                     // with status 1 becomes "13" and the label shows 13 with the
                                     // unit suffix.
                                     if("1".equals(status)){
                                         total_members=total_membersi+1+"";
                                         topic_detail_users_num_tv.setText(total_members+"人");
                                         topic_detail_focus_tv.setBackgroundResource(R.drawable.focused_topic_detail_bg);
                                         topic_detail_focus_tv.setText("已关注");
                                         focus_state=true;
                                     }else {
                                         total_members=total_membersi-1+"";
                                         topic_detail_users_num_tv.setText(total_members+"人");
                                         topic_detail_focus_tv.setBackgroundResource(R.drawable.focus_topic_detail_bg);
                                         topic_detail_focus_tv.setText("+关注");
                                         focus_state=false;
                                     }
                                     // Reloads the header right away, so the server's totalMembers
                                     // and isFocused then replace the locally adjusted count and
                                     // button.
                                     initDatas();
                                 }else{
                                     // A failed toggle shows the server's message and leaves the
                                     // count and button unchanged.
                                     Toast.makeText(TopicDetailActivity.this, resp.msg, Toast.LENGTH_SHORT).show();
                                 }
                             }
                         },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network errors show a fixed toast; focus_state and the count stay as
                        // they were.
                        Toast.makeText(TopicDetailActivity.this, "网络出了点小状况，请检查下网络", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    // 对tab顶部进行重置
    private void resetText() {
        // Returns both tab labels to gray and both underlines to white, so setTabSelection only
        // has to colour the chosen tab.
        item_topic_detail_new_tv.setTextColor(getResources().getColor(R.color.text_gray));
        item_topic_detail_new_hint_tv.setBackgroundColor(getResources().getColor(R.color.white));
        item_topic_detail_hot_tv.setTextColor(getResources().getColor(R.color.text_gray));
        item_topic_detail_hot_hint_tv.setBackgroundColor(getResources().getColor(R.color.white));
    }

    //选择tab
    private void setTabSelection(int index) {
        resetText();
        // 每次选中之前先清楚掉上次的选中状态
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);
        // Index 0 maps to tab key "1" and index 1 to tab key "2"; any other index leaves both
        // fragments hidden, and select_tab and tab unchanged.
        switch (index) {
            case 0:
                // 当点击了最新tab时，改变控件的文字颜色
                // 更新动态 fragment 的展示样式
                item_topic_detail_new_tv.setTextColor(getResources().getColor(R.color.google_green));
                item_topic_detail_new_hint_tv.setBackgroundColor(getResources().getColor(R.color.google_green));
                if (new_fragment == null) {
                    // 如果new_fragment为空，则创建一个并添加到界面上
                    new_fragment = TrendListInFragment.newInstance("1",topic_id,"default","0");
                    transaction.add(R.id.topic_detail_content_frm, new_fragment);

                } else {
                    // 如果new_fragment不为空，则直接将它显示出来
                    transaction.show(new_fragment);
                }
                select_tab=0;
                tab="1";
                break;
            case 1:
                // 当点击了最热tab时，改变控件的文字颜色
                item_topic_detail_hot_tv.setTextColor(getResources().getColor(R.color.google_green));
                item_topic_detail_hot_hint_tv.setBackgroundColor(getResources().getColor(R.color.google_green));
                if (hot_fragment == null) {
                    // 如果hot_fragment为空，则创建一个并添加到界面上
                    hot_fragment = TrendListInFragment.newInstance("2",topic_id,"default","0");
                    transaction.add(R.id.topic_detail_content_frm, hot_fragment);
                } else {
                    // 如果hot_fragment不为空，则直接将它显示出来
                    transaction.show(hot_fragment);
                }
                select_tab=1;
                tab="2";
                break;
            default:
                break;
        }
        // Hide, add and show are committed together, so only the chosen fragment is visible
        // afterwards.
        transaction.commit();

    }
    // 将所有的Fragment都置为隐藏状态
    private void hideFragments(FragmentTransaction transaction) {
        // A fragment that has not been created yet is skipped, so the first selection hides
        // nothing.
        if (new_fragment != null) {
            transaction.hide(new_fragment);
        }
        if (hot_fragment != null) {
            transaction.hide(hot_fragment);
        }
    }

    //分享处理
    private void ShowCustomShareDialog(final String share_title, final String share_url, final String share_context, final String share_head){
        // Bottom sheet with five entries: four share targets and one that goes back to the main
        // screen.
        View view= getLayoutInflater().inflate(R.layout.share_select_dialog, null);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the display height pushes the window to the bottom edge, where the
        // animation style slides it in.
        wl.y =getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        LinearLayout wechat_lin=(LinearLayout)view.findViewById(R.id.share_weichat);
        LinearLayout pyq_lin=(LinearLayout)view.findViewById(R.id.share_pyq);
        LinearLayout qqzone_lin=(LinearLayout)view.findViewById(R.id.share_qqzone);
        LinearLayout qq_lin=(LinearLayout)view.findViewById(R.id.share_qq);
        LinearLayout backhome_lin=(LinearLayout)view.findViewById(R.id.share_back_home);
        // The dialog is always new here, so this shows it on every call.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // Each share entry passes the same title, url, text and image to ShareUtils and closes the
        // dialog; only the SHARE_MEDIA target differs.
        wechat_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.INSTANCE.shareTo(SHARE_MEDIA.WEIXIN, TopicDetailActivity.this, share_title, share_url, share_context, share_head);
                dialog.dismiss();
            }
        });
        pyq_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.INSTANCE.shareTo(SHARE_MEDIA.WEIXIN_CIRCLE, TopicDetailActivity.this, share_title, share_url, share_context, share_head);
                dialog.dismiss();
            }
        });
        qqzone_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.INSTANCE.shareTo(SHARE_MEDIA.QZONE, TopicDetailActivity.this, share_title, share_url, share_context, share_head);
                dialog.dismiss();
            }
        });
        qq_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.INSTANCE.shareTo(SHARE_MEDIA.QQ, TopicDetailActivity.this, share_title, share_url, share_context, share_head);
                dialog.dismiss();
            }
        });

        backhome_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the main screen without finishing this activity.
                MainActivity.start(mContext);
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate so that no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    /**
     * Header image height in pixels, set by the layout listener in initListeners.
     */
    private  int height;    //动态头部图片高度
    @Override
    public void onScrollChanged(MyNestedScrollView scrollView, int x, int y, int oldx, int oldy) {
       /*********************吸顶效果*********************/
        if(DIS==0){
            // Measured lazily on the first scroll because the layout is final by then; if getTop()
            // is 0, it is measured again on each scroll event.
            DIS=topic_detail_type_lin.getTop();//tab顶部位置
            title_rel_bottom=topic_detail_title_rel.getBottom();
        }
        // Reads the live scroll offset from the view instead of the y argument; the fade section
        // below uses y.
        int y2 = topic_detail_myScrov.getScrollY();
        // The tab bar follows the content up until its top reaches the title bar's bottom, then
        // stays pinned. With DIS 600 and title_rel_bottom 150: a scroll of 200 moves it up 200,
        // and any scroll of 450 or more holds it at -450.
        if(y2< DIS-title_rel_bottom){
            topic_detail_type_lin.setTranslationY(-y2);
        }else{
            topic_detail_type_lin.setTranslationY(title_rel_bottom -DIS);
        }
        /***************顶部标题栏渐变**************/
        if (y <= 0) {
            topic_title_top_tv.setTextColor(getResources().getColor(R.color.trend_transparent));
            topic_title_top_tv.setText("");
            topic_title_back_iv.setImageResource(R.mipmap.titlebar_back2);
            topic_title_top_right_tv.setImageResource(R.mipmap.more_green2);
            topic_detail_title_rel.setBackgroundColor(getResources().getColor(R.color.trend_transparent));
            topic_detail_top_view.setBackgroundColor(getResources().getColor(R.color.trend_transparent));

        } else if (y > 0 && y <= height -65) {
            topic_detail_title_rel.setBackgroundColor(getResources().getColor(R.color.trend_transparent));
            topic_detail_top_view.setBackgroundColor(getResources().getColor(R.color.trend_transparent));
            topic_title_top_tv.setTextColor(getResources().getColor(R.color.trend_transparent));
            topic_title_top_tv.setText("");
            topic_title_back_iv.setImageResource(R.mipmap.titlebar_back2);
            topic_title_top_right_tv.setImageResource(R.mipmap.more_green2);

        } else {
            topic_detail_top_view.setBackgroundColor(getResources().getColor(R.color.black));
            topic_title_top_tv.setTextColor(getResources().getColor(R.color.black));
            // topic_title is set by initDatas, so before the header has loaded the solid bar shows
            // empty title text.
            topic_title_top_tv.setText(topic_title);
            topic_title_back_iv.setImageResource(R.mipmap.titlebar_back);
            topic_title_top_right_tv.setImageResource(R.mipmap.more_green);
            topic_detail_title_rel.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_border));
        }
    }


    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
        // The back key is consumed and routed through back(), so the isSplash case is handled as
        // it is for the on-screen back button.
        if(keyCode==KeyEvent.KEYCODE_BACK){
           back();
           return true;
        }else{
            return super.onKeyDown(keyCode,event);
        }
    }
    /**
     * Stores the handler under its tab key. Any call also overwrites tab, which onRefresh compares
     * with select_tab; a key other than "1" or "2" changes tab but stores no handler.
     */
    public  void setHandler(Handler handler,String tab){
        this.tab=tab;
        if("1".equals(tab)){
            mHandler1=handler;
        }else if("2".equals(tab)){
            mHandler2=handler;
        }
    }
    /*********************刷新**********************/
    @Override
    public void onRefresh() {
        // The header reloads on every refresh, including the automatic first one posted by
        // initLoadMore.
        initDatas();
        if(is_first_refreh){
            // Both sides of & are evaluated; a message goes out only when the shown tab and the
            // stored tab key agree, for example select_tab 1 with tab "2" sends 32102 to
            // mHandler2. The matching handler must already be stored by setHandler.
            if(0==select_tab&"1".equals(tab)){
                Message msg = new Message();
                msg.what = 32101;
                msg.obj=topic_id;
                mHandler1.sendMessage(msg);
            }else if (1==select_tab&"2".equals(tab)){
                Message msg = new Message();
                msg.what = 32102;
                msg.obj=topic_id;
                mHandler2.sendMessage(msg);
            }
        }
        // The spinner stops right away instead of waiting for the request started by initDatas to
        // finish.
        topic_detail_swrl.setRefreshing(false);
        // Set after the check, so the first call, the automatic one, skips the handler messages
        // and every later call can send them.
        is_first_refreh=true;
    }

    public void onEvent(LoginStateEvent event) {
        // Only a "login" state reloads the header, refreshing the focus button for the newly
        // logged-in user; other states are ignored.
        if("login".equals(event.getLogin_state())){
            initDatas();
        }

    }
}
