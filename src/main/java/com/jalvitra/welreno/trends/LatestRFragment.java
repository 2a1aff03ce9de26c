/*
 * Shows a feed of trend posts in a RecyclerView with pull-to-refresh and paging that starts when
 * scrolling stops at the end of the list. A refresh resets page to 1 and runs GetTopics, which
 * adds a topic header row to mDatas1 and then, for the "default" feed type, calls GetTredns.
 * GetTredns turns the server page into rows in mDatas2 and either rebuilds mDatas from mDatas1
 * plus mDatas2 on page 1 or appends mDatas2 on later pages. The adapter's click callbacks open
 * detail, member, picture, web or native screens and send like requests. onActivityResult copies
 * like and comment changes from the detail screen back into the same rows. The fields page,
 * loading and last_id are shared by all of these steps.
 */
package com.jalvitra.welreno.Trends;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welreno.ydlcommon.http.BaseResponse;
import com.chengxuanzhang.lib.base.BaseFragment;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.Trends.BrowsePictures.BrowsePicturesActivity;
import com.welreno.dynamic.members.MembersActivity;
import com.welreno.dynamic.publishTrend.PublishTrendActivity;
import com.welreno.dynamic.trendsHome.TrendsHomeFragment;
import com.jalvitra.welreno.Trends.Topic.AllTopicActivity;
import com.jalvitra.welreno.Trends.activity.TrendsInfoActivity;
import com.jalvitra.welreno.Trends.adapter.RecommendTrendAdapter;
import com.jalvitra.welreno.Trends.adapter.TrendAdapter;
import com.jalvitra.welreno.Trends.model.LastTrend;
import com.jalvitra.welreno.Trends.model.RecommendTop;
import com.jalvitra.welreno.Trends.model.RecommendTopic;
import com.welreno.dynamic.model.RecommendTrendImage;
import com.jalvitra.welreno.Trends.model.RecommendedDiscuss;
import com.jalvitra.welreno.Trends.model.RecommendedTrend;
import com.welreno.ydlcommon.view.widgets.MultiSwipeRefreshLayout;
import com.welreno.ydlcommon.view.WrapContentLinearLayoutManager;
import com.welreno.user.ui.ChooseLoginWayActivity;
import com.welreno.fm.FMDetailActivity;
import com.jalvitra.welreno.activity.PhoneCallNewActivity;
import com.jalvitra.welreno.common.net.Command;
import com.jalvitra.welreno.common.net.RetrofitUtils;
import com.welreno.ydlcommon.tool.BuryPointUtils;
import com.jalvitra.welreno.common.tool.Constants;
import com.welreno.ydlcommon.utils.SharedPreferencesEditor;
import com.welreno.ydlcommon.tool.StringUtils;
import com.jalvitra.welreno.data.ResponseStruct;
import com.welreno.ydlcommon.h5.H5Params;
import com.welreno.ydlcommon.h5.NewH5Activity;
import com.jalvitra.welreno.home.activity.HomeSearchActivity;
import com.jalvitra.welreno.manager.LoginHelper;
import com.welreno.common.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LatestRFragment extends BaseFragment implements Constants, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * The list the TrendAdapter is built on. Each row is a LastTrend whose layout type is "topic",
     * "top" or "normal", and normal rows carry a RecommendedTrend that the click handlers cast to.
     * It is filled in place, never reassigned, so the adapter keeps seeing the same list.
     */
    private List<LastTrend> mDatas;
    /**
     * Header rows: the topic row from GetTopics and the "top" row from GetTredns. They reach
     * mDatas only when page 1 is rebuilt.
     */
    private List<LastTrend> mDatas1;
    /**
     * Rows built from the latest trend response. The list is cleared at the start of each
     * successful response, so it only ever holds one page.
     */
    private List<LastTrend> mDatas2;
    private WrapContentLinearLayoutManager linearLayoutManager;
    private RecyclerView trend_last_rcv;
    private TrendAdapter trendAdapter;
    private LinearLayout trend_last_more_pro_lin;
    private ImageView recommend_trend_add_iv;
    private FrameLayout recommend_trend_add_fram;
    private List<RecommendTop> recommendTops;
    private List<RecommendTopic> topics;
    MultiSwipeRefreshLayout trend_lastr_swl;
    /**
     * True while a trend request is in flight. GetTredns sets it, both of its callbacks clear it,
     * and the scroll listener and GetTopics check it so they do not start a second request.
     */
    private boolean loading;
    Context context;
    View view;
    /**
     * Cursor sent with each trend request. It is the trend id of the last normal row at the time
     * of the request, and stays "0" until a row with a non-empty id exists.
     */
    String last_id = "0";
    private boolean Add_VISIBLE = true;
    String tab = "2";
    /**
     * Next page number to request. Refresh and onResume reset it to 1, and it goes up by one only
     * after a successful response that added rows.
     */
    int page = 1;
    String topic_id = "0";
    String GetTrendType;
    String Trend_User_id;


    /**
     * Stores the four values as fragment arguments. onCreateView reads them back by the same keys
     * each time the view is created, so they survive the fragment being re-created.
     */
    public static LatestRFragment newInstance(String tab, String topic_id, String GetTrendType, String Trend_User_id) {
        LatestRFragment newsFragment = new LatestRFragment();
        Bundle args = new Bundle();
        args.putString("tab", tab);
        args.putString("topic_id", topic_id);
        args.putString("GetTrendType", GetTrendType);
        args.putString("Trend_User_id", Trend_User_id);
        newsFragment.setArguments(args);
        return newsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls, so a second onCreateView reuses the same layout.
        // initView still runs every time, finding the views again and re-registering every
        // listener.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_trend_latestr, container, false);
        }
        // The application context is used for intents and toasts. Intents started through
        // context.startActivity therefore add FLAG_ACTIVITY_NEW_TASK, because they start from
        // outside an activity.
        context = getActivity().getApplicationContext();
        tab = getArguments().getString("tab");
        topic_id = getArguments().getString("topic_id");
        GetTrendType = getArguments().getString("GetTrendType");
        Trend_User_id = getArguments().getString("Trend_User_id");
        initView();
        return view;
    }

    /**
     * Updated in onScrolled and read in onScrollStateChanged to decide whether the end of the list
     * has been reached.
     */
    int lastVisibleItem;
    int totalItemCount;

    private void initView() {
        trend_last_more_pro_lin = view.findViewById(R.id.trend_last_more_pro_lin);
        trend_lastr_swl = view.findViewById(R.id.trend_lastr_swl);
        trend_last_rcv = view.findViewById(R.id.trend_last_rcv);
        recommend_trend_add_fram = view.findViewById(R.id.recommend_trend_add_fram);
        recommend_trend_add_iv = view.findViewById(R.id.recommend_trend_add_iv);
        recommend_trend_add_iv.setOnClickListener(this);
        // mDatas is kept when it already exists because the existing adapter holds a reference to
        // it. The helper lists are always recreated empty.
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        mDatas1 = new ArrayList<>();
        mDatas2 = new ArrayList<>();
        topics = new ArrayList<>();
        recommendTops = new ArrayList<>();
        recommendedTrends = new ArrayList<>();
        // A reused adapter already points at mDatas, so it only needs a redraw. A new one is
        // created once, on the first call.
        if (trendAdapter == null) {
            trendAdapter = new TrendAdapter(mDatas, context);
        } else {
            trendAdapter.notifyDataSetChanged();
        }
        linearLayoutManager = new WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, false);
        trend_last_rcv.setLayoutManager(linearLayoutManager);
        trend_last_rcv.setAdapter(trendAdapter);
        // A load_more row triggers the next page only when its load_more_type is "start"; the end
        // marker built in GetTredns uses "end", so tapping it does nothing. Any other row records
        // an analytics event, opens the detail screen with request code 30001 and its position,
        // and bumps the read count shown on screen.
        trendAdapter.setOnItemClickLister(new RecommendTrendAdapter.OnItemClickLister() {
            @Override
            public void onItemClick(View v, TextView textView, int positionm) {
                String multitext_type = ((RecommendedTrend) mDatas.get(positionm).getmDatas()).getTrend_type();
                if ("load_more".equals(multitext_type)) {
                    if ("start".equals(((RecommendedTrend) mDatas.get(positionm).getmDatas()).getLoad_more_type())) {
                        GetTredns();
                    }
                } else {
                    try {
                        JSONObject pro = new JSONObject();
                        pro.put("informationFlowClick", "查看");
                        BuryPointUtils.buryPoint("informationFlowClick", pro);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent();
                    intent.setClass(context, TrendsInfoActivity.class);
                    intent.putExtra("trend_id", ((RecommendedTrend) mDatas.get(positionm).getmDatas()).getTrend_id());
                    intent.putExtra("jump_source", "trend_new");
                    intent.putExtra("is_discuss", false);
                    intent.putExtra("position", positionm);
                    startActivityForResult(intent, 30001);
                    // The read count is kept as a string and must parse as a decimal integer. For
                    // example "12" becomes 13, which is stored back as "13" and shown in the
                    // label.
                    int read_numi = Integer.valueOf(((RecommendedTrend) mDatas.get(positionm).getmDatas()).getRead_num());
                    read_numi = read_numi + 1;
                    ((RecommendedTrend) mDatas.get(positionm).getmDatas()).setRead_num("" + read_numi);
                    textView.setText("阅读 " + read_numi);
                }
            }
        });
        // Opens the member page for the post's author. The user id is built as "" + uid, so a uid
        // of 0 gives "0", and such rows do not respond to the tap.
        trendAdapter.setmOnHeadClickLister(new RecommendTrendAdapter.OnHeadClickLister() {
            @Override
            public void onClick(View v, int position) {
                String tz_user_id = ((RecommendedTrend) mDatas.get(position).getmDatas()).getUser_id();
                if (!"0".equals(tz_user_id)) {
                    Intent intent = new Intent();
                    intent.setClass(context, MembersActivity.class);
                    intent.putExtra("user_id", ((RecommendedTrend) mDatas.get(position).getmDatas()).getUser_id());
                    startActivity(intent);
                }
            }
        });
        // Like toggle. A user who is not logged in is sent to the login screen and nothing else
        // changes. Otherwise the icon and count change at once, before the server answers.
        trendAdapter.setmOnZanClickLister(new RecommendTrendAdapter.OnZanClickLister() {
            @Override
            public void onClick(final TextView textView, final ImageView view, final int position) {
                try {
                    JSONObject pro = new JSONObject();
                    pro.put("informationFlowClick", "点赞");
                    BuryPointUtils.buryPoint("informationFlowClick", pro);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!LoginHelper.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(), ChooseLoginWayActivity.class));
                } else {
                    // is_zan "1" means already liked, so this branch shows the un-liked icon and
                    // lowers the count. For example, zan_num "5" shows 4 and passes 4 to zan. Rows
                    // with any is_zan other than "1" or "2" get no change and no request.
                    if ("1".equals(((RecommendedTrend) mDatas.get(position).getmDatas()).getIs_zan())) {
                        view.setImageResource(R.mipmap.newsfeed_like);
                        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.5f, 1.0f);
                        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.5f, 1.0f);
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.setDuration(500);
                        animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
                        animatorSet.start();
                        int zan_numi = Integer.valueOf(((RecommendedTrend) mDatas.get(position).getmDatas()).getZan_num());
                        zan_numi = zan_numi - 1;
                        textView.setText("温暖 " + zan_numi);
                        zan(view, position, zan_numi);
                    } else if ("2".equals(((RecommendedTrend) mDatas.get(position).getmDatas()).getIs_zan())) {
                        view.setImageResource(R.mipmap.newsfeed_like_sel);
                        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.5f, 1.0f);
                        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.5f, 1.0f);
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.setDuration(300);
                        animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
                        animatorSet.start();
                        int zan_numi = Integer.valueOf(((RecommendedTrend) mDatas.get(position).getmDatas()).getZan_num());
                        zan_numi = zan_numi + 1;
                        textView.setText("温暖 " + zan_numi);
                        zan(view, position, zan_numi);
                    }
                }
            }
        });
        // mposition is the row and position is the tapped image within it. A small image whose URL
        // is "no" opens the detail screen instead of the picture viewer.
        trendAdapter.setOnImgClickLister(new RecommendTrendAdapter.OnImgClickLister() {
            @Override
            public void onImgClick(View view, TextView textView, int mposition, int position) {
                if ("no".equals(((RecommendedTrend) mDatas.get(mposition).getmDatas()).getTrendImages().get(position).getImage_url())) {
                    Intent intent = new Intent();
                    intent.setClass(context, TrendsInfoActivity.class);
                    intent.putExtra("trend_id", ((RecommendedTrend) mDatas.get(mposition).getmDatas()).getTrend_id());
                    intent.putExtra("jump_source", "trend_new");
                    intent.putExtra("is_discuss", false);
                    intent.putExtra("position", mposition);
                    startActivityForResult(intent, 30001);
                } else {
                    // The picture viewer gets the full list of big images and the tapped index.
                    // The index refers to the small-image list, so both lists are assumed to be in
                    // the same order.
                    Intent intent = new Intent();
                    intent.setClass(context, BrowsePicturesActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("browse_type", "browse");
                    Bundle bd = new Bundle();
                    ArrayList<? extends Parcelable> li = (ArrayList) ((RecommendedTrend) mDatas.get(mposition).getmDatas()).getTrendBigImages();
                    bd.putParcelableArrayList("allTrendImages", li);
                    intent.putExtra("allTrendImages_bd", bd);
                    intent.putExtra("trend_id", ((RecommendedTrend) mDatas.get(mposition).getmDatas()).getTrend_id());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                // The read count goes up on every image tap, whichever screen was opened.
                int read_numi = Integer.valueOf(((RecommendedTrend) mDatas.get(mposition).getmDatas()).getRead_num());
                read_numi = read_numi + 1;
                ((RecommendedTrend) mDatas.get(mposition).getmDatas()).setRead_num("" + read_numi);
                textView.setText("阅读 " + read_numi);
            }
        });
        // Same detail screen as a row tap, but with is_discuss true. The analytics event here
        // carries the trend id and title.
        trendAdapter.setmDiscussClickLister(new RecommendTrendAdapter.OnDiscussClickLister() {
            @Override
            public void onDicussClick(View v, final TextView textView, int position) {
                try {
                    JSONObject pro = new JSONObject();
                    pro.put("info_id", ((RecommendedTrend) mDatas.get(position).getmDatas()).getTrend_id());
                    pro.put("info_name", ((RecommendedTrend) mDatas.get(position).getmDatas()).getTrend_title());
                    pro.put("operation_type", "评论");
                    BuryPointUtils.buryPoint("informationFlowClick", pro);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                intent.setClass(context, TrendsInfoActivity.class);
                intent.putExtra("trend_id", ((RecommendedTrend) mDatas.get(position).getmDatas()).getTrend_id());
                intent.putExtra("jump_source", "trend_new");
                intent.putExtra("position", position);
                intent.putExtra("is_discuss", true);
                startActivityForResult(intent, 30001);
                int read_numi = Integer.valueOf(((RecommendedTrend) mDatas.get(position).getmDatas()).getRead_num());
                read_numi = read_numi + 1;
                ((RecommendedTrend) mDatas.get(position).getmDatas()).setRead_num("" + read_numi);
                textView.setText("阅读 " + read_numi);
            }
        });
        // Ad rows keep their target in jump_url. StringUtils.IsHttpReturn splits it into a map
        // whose jump_type key chooses between a web page and a native screen.
        trendAdapter.setOnAdClickLister(new RecommendTrendAdapter.OnAdClickLister() {
            @Override
            public void onClick(View v, TextView textView, int position) {
                String jump_url = ((RecommendedTrend) mDatas.get(position).getmDatas()).getJump_url();
                Map<String, String> test_mp = StringUtils.IsHttpReturn(jump_url);
                String jump_type = test_mp.get("jump_type");
                if ("url".equals(jump_type)) {
                    String real_url = test_mp.get("url");
                    String url_page = test_mp.get("url_page");
                    // An "experts_search" page opens the search screen with the URL. Any other URL
                    // opens in the H5 activity.
                    if ("experts_search".equals(url_page)) {
                        Intent intent3 = new Intent(context, HomeSearchActivity.class);
                        intent3.putExtra("url", real_url);
                        intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent3);
                    } else {
                        H5Params h5Params = new H5Params(real_url, null);
                        NewH5Activity.start(context, h5Params);
                    }
                } else if ("native".equals(jump_type)) {
                    String native_page = test_mp.get("native_page");
                    if ("listen".equals(native_page)) {
                        Intent intent = new Intent(context, PhoneCallNewActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else if ("fm".equals(native_page)) {
                        String fm_id = test_mp.get("id");
                        int fm_idi = Integer.valueOf(fm_id);
                        Intent intent = new Intent(getActivity(), FMDetailActivity.class);
                        intent.putExtra("id", fm_idi);
                        startActivity(intent);
                    }
                }
                int read_numi = Integer.valueOf(((RecommendedTrend) mDatas.get(position).getmDatas()).getRead_num());
                read_numi = read_numi + 1;
                ((RecommendedTrend) mDatas.get(position).getmDatas()).setRead_num("" + read_numi);
                textView.setText("阅读 " + read_numi);
            }
        });
        initLoadMore();
    }

    private void initLoadMore() {
        // Binds the swipe layout to the list, sets the refresh callback and colour, and schedules
        // the first load.
        trend_lastr_swl.setViewGroup(trend_last_rcv);
        trend_lastr_swl.setOnRefreshListener(this);
        trend_lastr_swl.setColorSchemeResources(R.color.google_green);
        // Posted so it runs after layout. The spinner is then visible when onRefresh starts the
        // first load, which goes through the same path as a manual pull.
        trend_lastr_swl.post(new Runnable() {
            @Override
            public void run() {
                trend_lastr_swl.setProgressViewOffset(false, 0, 100);
                trend_lastr_swl.setRefreshing(true);
                onRefresh();
            }
        });
        trend_last_rcv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is RecyclerView.SCROLL_STATE_IDLE, so paging is checked only when scrolling
                // stops. For example, with 20 items and last visible index 19, 20 <= 20 is true,
                // so the progress bar is shown and the next page is requested unless one is
                // already loading.
                if (newState == 0) {
                    if ("default".equals(GetTrendType)) {
                        if (!loading && totalItemCount <= (lastVisibleItem + 1)) {
                            trend_last_more_pro_lin.setVisibility(View.VISIBLE);
                            GetTredns();
                        }
                    }
                    // Once the first fully visible row is index 10 or later, a parent
                    // TrendsHomeFragment is asked to show its showcase. This is checked on every
                    // stop past that point.
                    if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() >= 10) {
                        Fragment fragment = LatestRFragment.this.getParentFragment();
                        if (fragment != null && fragment instanceof TrendsHomeFragment) {
                            ((TrendsHomeFragment) fragment).displayShowCase();
                        }
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast assumes the list still uses a WrapContentLinearLayoutManager. Any
                // exception is caught and printed, leaving the previous counts in place.
                try {
                    WrapContentLinearLayoutManager layoutManager = (WrapContentLinearLayoutManager) recyclerView.getLayoutManager();
                    totalItemCount = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Entry point for a full reload. Topics are always fetched first, and the trend list follows
     * from GetTopics' callbacks.
     */
    private void initDatas() {
        GetTopics();
    }

    private void GetTopics() {
        // Requests the topic list off the main thread and handles the result on it. On page 1 the
        // success branch clears mDatas1 first, so repeated refreshes do not stack topic rows.
        Command.AllTopicCmd cmd = new Command.AllTopicCmd("2", "0");
        RetrofitUtils.getTopicList(cmd).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<BaseResponse<ResponseStruct.TopicListData>>() {
            @Override
            public void call(BaseResponse<ResponseStruct.TopicListData> topicListDataBaseResponse) {
                if (topicListDataBaseResponse.code == 0) {
                    if (page == 1) {
                        mDatas1.clear();
                    }
                    topics = topicListDataBaseResponse.data.list;
                    LastTrend lastTrend = new LastTrend("topic", topics);
                    mDatas1.add(lastTrend);
                } else {
                    Toast.makeText(context, topicListDataBaseResponse.msg, Toast.LENGTH_SHORT).show();
                }
                // Both the success and the error callback continue to GetTredns for the "default"
                // type. A failed topic request therefore still loads the feed, just without the
                // topic header row.
                if ("default".equals(GetTrendType)) {
                    if (!loading) {
                        GetTredns();
                    }
                }
            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if ("default".equals(GetTrendType)) {
                    if (!loading) {
                        GetTredns();
                    }
                }
                Toast.makeText(context, "网络出了点小状况，请检查下网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the like toggle for the row at position. The server's status 1 or 2 is stored as
     * is_zan, and zan_numi, the count the caller already showed, is stored as zan_num.
     */
    private void zan(ImageView view, int position, int zan_numi) {
        final int mposition = position;
        Command.ZanAction cmd = new Command.ZanAction("2", ((RecommendedTrend) mDatas.get(position).getmDatas()).getTrend_id());
        RetrofitUtils.zanAction(cmd).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<BaseResponse<ResponseStruct.ZanResult>>() {
            @Override
            public void call(BaseResponse<ResponseStruct.ZanResult> resp) {
                if (resp.code == 0) {
                    switch (resp.data.status) {
                        case 1:
                            ((RecommendedTrend) mDatas.get(mposition).getmDatas()).setIs_zan("1");
                            break;
                        case 2:
                            ((RecommendedTrend) mDatas.get(mposition).getmDatas()).setIs_zan("2");
                            break;
                    }
                    ((RecommendedTrend) mDatas.get(mposition).getmDatas()).setZan_num("" + zan_numi);
                } else {
                    Toast.makeText(context, resp.msg, Toast.LENGTH_SHORT).show();
                    trendAdapter.notifyItemChanged(mposition);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Toast.makeText(context, "网络出了点小状况，请检查下网络", Toast.LENGTH_SHORT).show();
                trendAdapter.notifyItemChanged(mposition);
            }
        });
    }

    /**
     * Sets loading before anything else, then takes the cursor from the last row. This only
     * happens when that row is a normal row holding a RecommendedTrend with a non-empty trend id.
     */
    private void GetTredns() {
        loading = true;
        if (!(mDatas == null || mDatas.size() <= 0)) {
            if (mDatas.get(mDatas.size() - 1).getLayout_type().equals("normal") && mDatas.get(mDatas.size() - 1).getmDatas() instanceof RecommendedTrend) {
                RecommendedTrend RecommendedTrend = (RecommendedTrend) mDatas.get(mDatas.size() - 1).getmDatas();
                String id = RecommendedTrend.getTrend_id();
                if (!(id == null || id.equals(""))) {
                    // A next page is not asked for again while the list still ends in the very row
                    // it was asked after; a refresh (page 1) always asks.
                    if (page > 1 && id == last_id) {
                        loading = false;
                        return;
                    }
                    last_id = id;
                }
            }
        }
        // The request carries tab, the current page, topic_id and the cursor. page is only
        // advanced in the success callback.
        final Command.TrendListCmd cmd = new Command.TrendListCmd(tab, page, topic_id, last_id);
        RetrofitUtils.getTrendList(cmd).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ResponseStruct.TrendListData>() {
            @Override
            public void call(ResponseStruct.TrendListData resp) {

                // Clears trend_state, so onResume does not reload again until the value is set
                // back to "success".
                SharedPreferencesEditor.putString("trend_state", "");
                if (resp.code == 0) {
                    // On page 1 mDatas1 keeps the topic row GetTopics just added, so the rebuilt
                    // list starts with the topic row and then the top row. On later pages it is
                    // emptied and is not merged afterwards.
                    if (page > 1) {
                        mDatas1.clear();
                    }
                    mDatas2.clear();
                    recommendTops.clear();
                    List<ResponseStruct.TrendListData.ExtData> ext_datar = resp.ext_data;
                    // Each ext_data entry becomes a RecommendTop. The "top" row is added even when
                    // the list is empty.
                    if (ext_datar != null && ext_datar.size() > 0) {
                        for (ResponseStruct.TrendListData.ExtData ext_data : ext_datar) {
                            RecommendTop recomendTop = new RecommendTop();
                            recomendTop.setId(ext_data.id);
                            recomendTop.setTitle(ext_data.title);
                            recommendTops.add(recomendTop);
                        }
                    }
                    LastTrend lastTrend2 = new LastTrend("top", recommendTops);
                    mDatas1.add(lastTrend2);
                    for (ResponseStruct.TrendListData.Trend Trends : resp.data) {
                        RecommendedTrend RecommendedTrend = new RecommendedTrend();
                        RecommendedTrend.setTrend_type(Trends.multitext_type);
                        RecommendedTrend.setUser_id("" + Trends.uid);
                        // multitext_type "4" marks an ad row, which takes its cover, URL and title
                        // from ext when ext is present. Every other type copies the small and big
                        // attachment lists in the server's order.
                        if ("4".equals(Trends.multitext_type)) {
                            if (Trends.ext != null) {
                                RecommendedTrend.setAd_img(Trends.ext.cover);
                                RecommendedTrend.setJump_url(Trends.ext.url);
                                RecommendedTrend.setJump_title(Trends.ext.title);
                            }
                        } else {
                            List<RecommendTrendImage> trendImages = new ArrayList<>();
                            List<RecommendTrendImage> trendBigImages = new ArrayList<>();
                            trendImages.clear();
                            for (String small : Trends.small_attach) {
                                trendImages.add(new RecommendTrendImage(small));
                            }
                            for(String big : Trends.big_attach){
                                trendBigImages.add(new RecommendTrendImage(big));
                            }

                            RecommendedTrend.setTrendImages(trendImages);
                            RecommendedTrend.setTrendBigImages(trendBigImages);
                        }

                        List<RecommendedDiscuss> trednDiscuss = new ArrayList<>();
                        for (ResponseStruct.TrendListData.Trend.Comments comments : Trends.comments) {
                            RecommendedDiscuss recommendTrend = new RecommendedDiscuss();
                            recommendTrend.setUser_name(comments.name);
                            recommendTrend.setContent(comments.content);
                            recommendTrend.setReply_user_name(comments.to_name);
                            trednDiscuss.add(recommendTrend);
                        }
                        RecommendedTrend.setPublish_time(Trends.time_str);
                        RecommendedTrend.setTrend_id(Trends.id);
                        RecommendedTrend.setTrend_title(Trends.title);
                        RecommendedTrend.setUser_head(Trends.avatar);
                        RecommendedTrend.setTrend_content(Trends.content);
                        RecommendedTrend.setUp_flag("" + Trends.is_top);
                        RecommendedTrend.setUser_gender(Trends.gender);
                        RecommendedTrend.setSouce(Trends.from);
                        RecommendedTrend.setZan_num(Trends.zan_count);
                        // comments_count must parse as an integer. Counts such as zan_count,
                        // visit_count and is_zan are kept as strings for the click handlers to
                        // parse.
                        RecommendedTrend.setDiscussNum(Integer.parseInt(Trends.comments_count));
                        RecommendedTrend.setRead_num(Trends.visit_count);
                        RecommendedTrend.setUser_name(Trends.name);
                        RecommendedTrend.setTopic_id(Trends.topic_id);
                        RecommendedTrend.setTrend_topic(Trends.topic_title);
                        RecommendedTrend.setIs_zan("" + Trends.is_zan);
                        RecommendedTrend.setTrednDiscuss(trednDiscuss);
                        LastTrend lastTrend = new LastTrend("normal", RecommendedTrend);
                        mDatas2.add(lastTrend);
                    }
                    // An empty first page does not advance page. If the list ends in a normal row,
                    // a no_datas placeholder there is removed and any other normal row is left
                    // alone. If the list is empty or ends in some other row, a no_datas
                    // placeholder is appended.
                    if (page == 1 && mDatas2.size() == 0) {
                        if (!mDatas.isEmpty() && "normal".equals(mDatas.get(mDatas.size() - 1).getLayout_type())) {
                            if ("no_datas".equals(((RecommendedTrend) mDatas.get(mDatas.size() - 1).getmDatas()).getTrend_type())) {
                                mDatas.remove(mDatas.size() - 1);
                                trendAdapter.notifyDataSetChanged();
                            }
                        } else {
                            RecommendedTrend RecommendedTrend = new RecommendedTrend();
                            RecommendedTrend.setTrend_type("no_datas");
                            RecommendedTrend.setLoadMoreHint("今日头条就等你来发布咯～");
                            LastTrend lastTrend = new LastTrend("normal", RecommendedTrend);
                            mDatas.add(lastTrend);
                            trendAdapter.notifyDataSetChanged();
                        }

                    } else {
                        // Fewer than 10 rows means the feed has ended, so an "end" load_more row
                        // is added after them. On later pages the marker is skipped when the list
                        // already ends in a load_more row, so a second one is not added. For
                        // example, page 3 with 4 trends after a trend row gets 5 new rows.
                        if (mDatas2.size() < 10) {
                            if (page > 1 && mDatas.size() > 1) {
                                if (!"load_more".equals(((RecommendedTrend) mDatas.get(mDatas.size() - 1).getmDatas()).getTrend_type())) {
                                    RecommendedTrend RecommendedTrend = new RecommendedTrend();
                                    RecommendedTrend.setTrend_type("load_more");
                                    RecommendedTrend.setLoadMoreHint("到底了，陛下，就等你分享了呢");
                                    RecommendedTrend.setLoad_more_type("end");
                                    LastTrend lastTrend = new LastTrend("normal", RecommendedTrend);
                                    mDatas2.add(lastTrend);
                                }
                            } else {
                                RecommendedTrend RecommendedTrend = new RecommendedTrend();
                                RecommendedTrend.setTrend_type("load_more");
                                RecommendedTrend.setLoadMoreHint("到底了，陛下，就等你分享了呢");
                                RecommendedTrend.setLoad_more_type("end");
                                LastTrend lastTrend = new LastTrend("normal", RecommendedTrend);
                                mDatas2.add(lastTrend);
                            }
                        }
                        // Size is taken before appending so the inserted range starts at the old
                        // end. For example, 30 existing rows plus 8 new rows gives
                        // notifyItemRangeInserted(30, 8).
                        int orgin_size = mDatas.size();
                        // Page 1 replaces the whole list with the header rows followed by the new
                        // rows. Later pages only append.
                        if (page == 1) {
                            mDatas1.addAll(mDatas2);
                            mDatas.clear();
                            mDatas.addAll(mDatas1);
                            trendAdapter.updateDate(mDatas);
                        } else {
                            mDatas.addAll(mDatas2);
                            trendAdapter.notifyItemRangeInserted(orgin_size, mDatas2.size());
                        }
                        page++;
                    }
                } else {
                    // The server message is shown. On page 1 it is also appended as an "end"
                    // load_more row so the empty list explains itself.
                    String msg = resp.msg;
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    if (page == 1) {
                        RecommendedTrend RecommendedTrend = new RecommendedTrend();
                        RecommendedTrend.setTrend_type("load_more");
                        RecommendedTrend.setLoadMoreHint(msg);
                        RecommendedTrend.setLoad_more_type("end");
                        LastTrend lastTrend = new LastTrend("normal", RecommendedTrend);
                        mDatas.add(lastTrend);
                        trendAdapter.notifyDataSetChanged();
                    }
                }
                // After a successful first page, page is already 2, so the progress bar is hidden
                // here too. It stays in its current state only when page is still 1.
                loading = false;
                if (page > 1) {
                    trend_last_more_pro_lin.setVisibility(View.GONE);
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Toast.makeText(context, "网络出了点小状况，请检查下网络", Toast.LENGTH_SHORT).show();
                loading = false;
                // A network failure on the first page with an empty list leaves the empty-feed
                // placeholder. Otherwise the loading bar is only hidden.
                if (page == 1 && mDatas.isEmpty()) {
                    RecommendedTrend RecommendedTrend = new RecommendedTrend();
                    RecommendedTrend.setTrend_type("no_datas");
                    RecommendedTrend.setLoadMoreHint("今日头条就等你来发布咯～");
                    LastTrend lastTrend = new LastTrend("normal", RecommendedTrend);
                    mDatas.add(lastTrend);
                    trendAdapter.notifyDataSetChanged();
                } else {
                    trend_last_more_pro_lin.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * In this file only recommend_trend_add_iv is given this listener, in initView. Publishing
     * requires a logged-in user; otherwise the login screen opens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_topic_lin:
                Intent intent = new Intent(context, AllTopicActivity.class);
                startActivity(intent);
                break;
            case R.id.recommend_trend_add_iv:
                if (!LoginHelper.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(), ChooseLoginWayActivity.class));
                } else {
                    Intent intent1 = new Intent();
                    intent1.putExtra("publish_type", "default_publish");
                    intent1.setClass(context, PublishTrendActivity.class);
                    startActivity(intent1);
                }
                break;
        }
    }

    List<RecommendedTrend> recommendedTrends;

    /**
     * Acts only for a trend not already marked liked (is_zan other than 1) and a logged-in user
     * whose phone is non-null and equal to one of three fixed values. It also requires LoginHelper
     * to report isShake false and isVoice true. It then sends the same like request as zan and
     * copies the returned status into trend.is_zan, with a short "error" toast on failure.
     */
    public void testZan(final ResponseStruct.TrendListData.Trend trend) {
        if (trend.is_zan != 1) {
        String phone = LoginHelper.getInstance().getUserInfo().phone;
        if (phone == null) return;
        if (phone.equals("13800000001")
                || phone.equals("13800000002")
                || phone.equals("13800000003")) {
            if (!LoginHelper.getInstance().isShake()) {
                if (LoginHelper.getInstance().isVoice()) {
                    Command.ZanAction cmd = new Command.ZanAction("2", trend.id);
                    RetrofitUtils.zanAction(cmd).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(resp -> {
                        if (resp.code == 0) {
                            switch (resp.data.status) {
                                case 1:
                                    trend.is_zan = 1;
                                    break;
                                case 2:
                                    trend.is_zan = 2;
                                    break;
                            }
                        } else {
                            ToastUtil.toastShort(context, "error");
                        }

                    }, throwable -> {
                        ToastUtil.toastShort(context, "error");

                    });
                }
            }
        }
    }
    }

    /**
     * Reloads from page 1 whenever trend_state reads "success". GetTredns clears that value, so
     * each signal causes one reload.
     */
    @Override
    public void onResume() {
        super.onResume();
        if ("success".equals(SharedPreferencesEditor.getString("trend_state"))) {
            page = 1;
            initDatas();
        }
    }

    /**
     * Handles results from the detail screen opened with request code 30001. Only results whose
     * jump_source is "trend_new" are applied, to the row at the returned position.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 30001:
                if (data != null) {
                    String jump_source = data.getStringExtra("jump_source");
                    if ("trend_new".equals(jump_source)) {
                        Bundle bundle = data.getBundleExtra("bundle");
                        int position = bundle.getInt("position");
                        // getThxHeadData is the new like state: "1" adds one to the count and "2"
                        // subtracts one. For example, zan_num "7" with "1" stores is_zan "1" and
                        // zan_num "8". The bundle is expected to carry the discuss list, which is
                        // read before its size is checked.
                        String zan = bundle.getString("getThxHeadData");
                        ArrayList<RecommendedDiscuss> discusses = new ArrayList<>();
                        discusses = bundle.getParcelableArrayList("discuss");
                        if (!("".equals(zan) || zan == null) || discusses.size() > 0) {
                            if (!("".equals(zan) || zan == null)) {
                                int zan_numi = Integer.valueOf(((RecommendedTrend) mDatas.get(position).getmDatas()).getZan_num());
                                if ("1".equals(zan)) {
                                    zan_numi = zan_numi + 1;
                                } else if ("2".equals(zan)) {
                                    zan_numi = zan_numi - 1;
                                }
                                ((RecommendedTrend) mDatas.get(position).getmDatas()).setIs_zan(zan);
                                ((RecommendedTrend) mDatas.get(position).getmDatas()).setZan_num("" + zan_numi);
                            }
                            // When new comments came back, the row takes the detail screen's
                            // comment count and list. The row is redrawn only when the like state
                            // or the comments changed.
                            if (discusses.size() > 0) {
                                int now_dicuss_num = bundle.getInt("now_discuss_num");
                                ((RecommendedTrend) mDatas.get(position).getmDatas()).setDiscussNum(now_dicuss_num);
                                ((RecommendedTrend) mDatas.get(position).getmDatas()).setTrednDiscuss(discusses);
                            }
                            trendAdapter.notifyItemChanged(position);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Waits 1.5 s, then resets page to 1 and starts the reload. The spinner is turned off as soon
     * as the requests are sent, not when they finish. The Handler is created on the calling
     * thread's looper, which is the main thread for refresh callbacks.
     */
    @Override
    public void onRefresh() {
        new Handler().postDelayed(() -> {
            page = 1;
            initDatas();
            trend_lastr_swl.setRefreshing(false);
        }, 1500);
    }


    /**
     * Jumps to the first row without animation and leaves loaded data and page unchanged.
     */
    public void scrollToTop() {
        trend_last_rcv.scrollToPosition(0);
    }
}
