/*
 * Shows a paged list of trends in a RecyclerView and reacts to taps on its rows. Rows come from
 * one of two endpoints: GetTredns when GetTrendType is "default", or the member trend request in
 * initDatas when it is "member_trend" or "my_trend". Each response is converted into
 * RecommendedTrend rows in trendsDatas1, which are then copied into trendsDatas or appended to it.
 * After a load that yields rows, the last entry of trendsDatas is a footer row with trend_type
 * "load_more", and tapping it loads the next page. A host TopicDetailActivity or MembersActivity
 * gets mHandler in onAttach and sends messages that change the type, tab, topic or user and reload
 * from page 1. Detail screens opened from a row report like and comment changes back through
 * onActivityResult, which updates that row in place.
 */
package com.jalvitra.welreno.Trends;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welreno.ydlcommon.http.BaseResponse;
import com.chengxuanzhang.lib.base.BaseFragment;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.Trends.BrowsePictures.BrowsePicturesActivity;
import com.welreno.dynamic.members.MembersActivity;
import com.welreno.dynamic.topic.topicDetail.TopicDetailActivity;
import com.jalvitra.welreno.Trends.activity.TrendsInfoActivity;
import com.jalvitra.welreno.Trends.adapter.RecommendTrendAdapter;
import com.welreno.dynamic.model.RecommendTrendImage;
import com.jalvitra.welreno.Trends.model.RecommendedDiscuss;
import com.jalvitra.welreno.Trends.model.RecommendedTrend;
import com.welreno.ydlcommon.view.WrapContentLinearLayoutManager;
import com.welreno.user.ui.ChooseLoginWayActivity;
import com.welreno.fm.FMDetailActivity;
import com.jalvitra.welreno.activity.PhoneCallNewActivity;
import com.jalvitra.welreno.common.net.Command;
import com.jalvitra.welreno.common.net.RetrofitUtils;
import com.jalvitra.welreno.common.tool.Constants;
import com.welreno.ydlcommon.utils.SharedPreferencesEditor;
import com.welreno.ydlcommon.tool.StringUtils;
import com.jalvitra.welreno.data.ResponseStruct;
import com.welreno.ydlcommon.h5.H5Params;
import com.welreno.ydlcommon.h5.NewH5Activity;
import com.jalvitra.welreno.home.activity.HomeSearchActivity;
import com.jalvitra.welreno.manager.LoginHelper;
import com.jalvitra.welreno.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Settings arrive as fragment arguments and are read in onCreateView. The host can change them
 * later through mHandler. The fields page and loading hold the paging state that initDatas,
 * GetTredns and the response callbacks share.
 */
public class TrendListInFragment extends BaseFragment implements Constants {

    private boolean Add_VISIBLE = true;

    /**
     * Inflated only on the first onCreateView call, so later calls return the same view object.
     */
    View view;
    private RecyclerView recommend_dynamic_rcv;
    /**
     * The list the adapter shows. Every position passed to a click callback, and every position
     * returned in onActivityResult, is used as an index into this list, so adapter positions must
     * match list indices.
     */
    private List<RecommendedTrend> trendsDatas;
    /**
     * Scratch list for a single response. Each successful response clears it, fills it with
     * converted rows plus a new footer, and then copies or appends it into trendsDatas.
     */
    private List<RecommendedTrend> trendsDatas1;
    /**
     * Created once in initView. Click listeners and data updates all go through this instance.
     */
    private RecommendTrendAdapter trendAdapter;

    /**
     * Set only in onAttach when the host is a TopicDetailActivity. Its only use is handing over
     * mHandler.
     */
    private TopicDetailActivity topicDetailActivity;
    /**
     * Set only in onAttach when the host is a MembersActivity. Its only use is handing over
     * mHandler.
     */
    private MembersActivity membersActivity;
    /**
     * Empty-state container. Each load result either shows it and hides the list, or does the
     * opposite.
     */
    private RelativeLayout trend_no_data_rel;
    /**
     * Empty-state message. onCreateView sets it by list type; a page-1 server error overwrites it
     * with the server's message.
     */
    private TextView trend_no_data_tv;

    /**
     * This fragment's own tab. newInstance sets it before the fragment is attached, which lets
     * onAttach pass this fragment's tab to the host. onCreateView and the handler overwrite it later.
     */
    String tab = "2";
    /**
     * One-based page number sent with both requests. It goes up only after a successful response,
     * unless that response was page 1 with no rows. onResume and mHandler reset it to 1.
     */
    int page = 1;
    /**
     * Topic sent with the default trend list request. mHandler sets it from the message object;
     * the member types set it to "0".
     */
    String topic_id = "0";
    /**
     * The handler starts a reload only while this is false. It is set back to false when the
     * response or the error arrives.
     */
    private boolean loading = false;

    /**
     * Application context. It is used for toasts, for building intents, and for starting the
     * activities that carry FLAG_ACTIVITY_NEW_TASK.
     */
    Context context;

    /**
     * Chooses the endpoint and the detail request. "default" uses request code 30003 with
     * jump_source "topic_detail". "member_trend" uses 30004 with "member_detail". "my_trend" uses
     * 30005 with "trend_my". With any other value, initDatas shows the dialog but sends no
     * request, and row taps open nothing.
     */
    String GetTrendType;
    /**
     * User whose trends are loaded by the member types. It is also compared with the logged-in uid
     * to pick the empty text, and with a row's user id to decide whether a tap on the avatar opens
     * a profile.
     */
    String Trend_User_id;

    /**
     * Fragments need a public no-argument constructor so the platform can recreate them. Any
     * settings must therefore travel in arguments, as newInstance does.
     */
    public TrendListInFragment() {
    }

    /**
     * All four values go into the arguments bundle, which onCreateView reads every time the view
     * is created.
     */
    public static TrendListInFragment newInstance(String tab, String topic_id, String GetTrendType, String Trend_User_id) {
        TrendListInFragment newsFragment = new TrendListInFragment();
        Bundle args = new Bundle();
        args.putString("tab", tab);
        args.putString("topic_id", topic_id);
        args.putString("GetTrendType", GetTrendType);
        args.putString("Trend_User_id", Trend_User_id);
        newsFragment.setArguments(args);
        newsFragment.tab = tab;
        return newsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_trend_list_in, container, false);
        }

        // The application context is kept rather than the activity. This is why several
        // startActivity calls below add FLAG_ACTIVITY_NEW_TASK.
        context = getActivity().getApplicationContext();

        // Every view creation resets these four fields from the arguments. Any value mHandler set
        // before this point is replaced by what newInstance received.
        tab = getArguments().getString("tab");
        topic_id = getArguments().getString("topic_id");
        GetTrendType = getArguments().getString("GetTrendType");
        Trend_User_id = getArguments().getString("Trend_User_id");

        initView();

        // Picks the empty-state text. Default lists get one message. Member lists compare
        // Trend_User_id with the logged-in uid. For example, uid 42 with Trend_User_id "42" shows
        // the own-record text, and "43" shows the text for another user. Trend_User_id must not be
        // null here, because equals is called on it.
        if ("default".equals(GetTrendType)) {
            trend_no_data_tv.setText("今天等你来发布咯～");
        } else {
            if (Trend_User_id.equals("" + LoginHelper.getInstance().getUserInfo().uid)) {
                trend_no_data_tv.setText("暂无动态记录～");
            } else {
                trend_no_data_tv.setText("TA有点懒，点亮红心赐给他点能量");
            }
        }
        // The first load. At this point trendsDatas was just created empty in initView, so
        // initDatas skips its footer swap and only sends the request.
        initDatas();

        return view;
    }

    private void initView() {

        recommend_dynamic_rcv = (RecyclerView) view.findViewById(R.id.recommend_dynamic_rcv);
        trend_no_data_rel = (RelativeLayout) view.findViewById(R.id.trend_no_data_rel);
        trend_no_data_tv = (TextView) view.findViewById(R.id.trend_no_data_tv);
        if ("0".equals(topic_id)) {
        }

        // Each initView call starts with new, empty lists. Page state is not reset here.
        trendsDatas = new ArrayList<RecommendedTrend>();
        trendsDatas1 = new ArrayList<RecommendedTrend>();
        // The adapter is built only once, with the list that exists at that moment. Later loads
        // pass the list to it again through updateDate.
        if (trendAdapter == null) {
            trendAdapter = new RecommendTrendAdapter(trendsDatas, context);
        } else {
            trendAdapter.notifyDataSetChanged();
        }

        // Vertical, non-reversed layout. The WrapContent variant comes from the common library.
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recommend_dynamic_rcv.setLayoutManager(linearLayoutManager);
        recommend_dynamic_rcv.setAdapter(trendAdapter);

        // Row tap. If the row is the footer, the tap loads the next page, but only when the
        // footer's load_more_type is "start"; "ing" and "end" footers ignore taps. Any other row
        // opens TrendsInfoActivity for the list's type, then raises the local read count.
        trendAdapter.setOnItemClickLister(new RecommendTrendAdapter.OnItemClickLister() {
            @Override
            public void onItemClick(View view, TextView textView, int positionm) {
                // positionm indexes trendsDatas directly, so the footer is detected by its
                // trend_type, not by its position.
                String multitext_type = trendsDatas.get(positionm).getTrend_type();
                if ("load_more".equals(multitext_type)) {
                    if ("start".equals(trendsDatas.get(positionm).getLoad_more_type())) {
                        initDatas();
                    }
                } else {
                    if ("default".equals(GetTrendType)) {
                        Intent intent = new Intent();
                        intent.setClass(context, TrendsInfoActivity.class);
                        intent.putExtra("trend_id", trendsDatas.get(positionm).getTrend_id());
                        intent.putExtra("jump_source", "topic_detail");
                        intent.putExtra("is_discuss", false);
                        intent.putExtra("position", positionm);
                        // Request code 30003 matches the case in onActivityResult that requires
                        // jump_source "topic_detail". The position extra comes back in the result
                        // bundle, which tells that handler which row to update.
                        startActivityForResult(intent, 30003);
                    } else if ("member_trend".equals(GetTrendType)) {
                        Intent intent = new Intent();
                        intent.setClass(context, TrendsInfoActivity.class);
                        intent.putExtra("trend_id", trendsDatas.get(positionm).getTrend_id());
                        intent.putExtra("jump_source", "member_detail");
                        intent.putExtra("is_discuss", false);
                        intent.putExtra("position", positionm);
                        // Request code 30004 matches the onActivityResult case that requires
                        // jump_source "member_detail".
                        startActivityForResult(intent, 30004);
                    } else if ("my_trend".equals(GetTrendType)) {
                        Intent intent = new Intent();
                        intent.setClass(context, TrendsInfoActivity.class);
                        intent.putExtra("trend_id", trendsDatas.get(positionm).getTrend_id());
                        intent.putExtra("jump_source", "trend_my");
                        intent.putExtra("is_discuss", false);
                        intent.putExtra("position", positionm);
                        // Request code 30005 matches the onActivityResult case that requires
                        // jump_source "trend_my".
                        startActivityForResult(intent, 30005);
                    }
                    // The read count is stored as a string and raised locally, without waiting for
                    // the server. For example, "12" becomes 13, is stored back as "13", and is
                    // shown as "阅读 13". The count must parse as an integer, because
                    // Integer.valueOf throws otherwise.
                    int read_numi = Integer.valueOf(trendsDatas.get(positionm).getRead_num());
                    read_numi++;
                    trendsDatas.get(positionm).setRead_num(read_numi + "");
                    // Only the label update is guarded. By this point the model already holds the
                    // new count, so a rebind will show it even if setText fails.
                    try {
                        textView.setText("阅读 " + read_numi);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Avatar tap. It opens the poster's profile unless the row's user id is "0" or equals
        // Trend_User_id, the user whose list is already on screen. getUser_id must not return
        // null, because equals is called on it.
        trendAdapter.setmOnHeadClickLister(new RecommendTrendAdapter.OnHeadClickLister() {
            @Override
            public void onClick(View view, int position) {
                String tz_user_id = trendsDatas.get(position).getUser_id();
                if (!("0".equals(tz_user_id)) && !(tz_user_id.equals(Trend_User_id))) {
                    Intent intent = new Intent();
                    intent.setClass(context, MembersActivity.class);
                    intent.putExtra("user_id", trendsDatas.get(position).getUser_id());
                    TrendListInFragment.this.startActivity(intent);
                }
            }
        });

        // Like tap. A logged-out user is sent to login and the row is left as it is. Otherwise the
        // icon, the pulse animation and the shown count change at once, and zan() sends the
        // request. is_zan "1" is treated as liked, so the tap unlikes; "2" is treated as not
        // liked, so the tap likes. Any other value does nothing.
        trendAdapter.setmOnZanClickLister(new RecommendTrendAdapter.OnZanClickLister() {
            @Override
            public void onClick(TextView textView, final ImageView view, int position) {
                if (!LoginHelper.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(), ChooseLoginWayActivity.class));
                } else {
                    // Unlike path. For example, zan_num "5" shows "温暖 4" and passes 4 to zan. The
                    // model keeps "5" until the server confirms.
                    if ("1".equals(trendsDatas.get(position).getIs_zan())) {
                        view.setImageResource(R.mipmap.newsfeed_like);
                        // Both animators scale the icon from 1 to 1.5 and back to 1. playTogether
                        // runs them as one pulse, 500 ms here and 300 ms for a like.
                        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.5f, 1f);
                        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.5f, 1f);
                        AnimatorSet set = new AnimatorSet();
                        set.setDuration(500);
                        set.playTogether(animator1, animator2);
                        set.start();
                        int zan_numi = Integer.valueOf(trendsDatas.get(position).getZan_num());
                        zan_numi--;
                        textView.setText("温暖 " + zan_numi);
                        zan(view, position, zan_numi);
                    } else if ("2".equals(trendsDatas.get(position).getIs_zan())) {
                        view.setImageResource(R.mipmap.newsfeed_like_sel);
                        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.5f, 1f);
                        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.5f, 1f);
                        AnimatorSet set = new AnimatorSet();
                        set.setDuration(300);
                        set.playTogether(animator1, animator2);
                        set.start();
                        int zan_numi = Integer.valueOf(trendsDatas.get(position).getZan_num());
                        zan_numi++;
                        textView.setText("温暖 " + zan_numi);
                        zan(view, position, zan_numi);
                    }
                }
            }
        });

        // Image tap. mposition is the row index and position is the image index within that row.
        // An image_url of "no" makes the tap behave like a tap on the row and open the detail
        // screen. Any other value opens BrowsePicturesActivity at that image. Both paths raise the
        // read count, here without a try around setText.
        trendAdapter.setOnImgClickLister(new RecommendTrendAdapter.OnImgClickLister() {
            @Override
            public void onImgClick(View view, TextView textView, int mposition, int position) {
                if ("no".equals((trendsDatas.get(mposition).getTrendImages().get(position)).getImage_url())) {
                    if ("default".equals(GetTrendType)) {
                        Intent intent = new Intent();
                        intent.setClass(context, TrendsInfoActivity.class);
                        intent.putExtra("trend_id", trendsDatas.get(mposition).getTrend_id());
                        intent.putExtra("jump_source", "topic_detail");
                        intent.putExtra("is_discuss", false);
                        intent.putExtra("position", mposition);
                        startActivityForResult(intent, 30003);
                    } else if ("member_trend".equals(GetTrendType)) {
                        Intent intent = new Intent();
                        intent.setClass(context, TrendsInfoActivity.class);
                        intent.putExtra("trend_id", trendsDatas.get(mposition).getTrend_id());
                        intent.putExtra("jump_source", "member_detail");
                        intent.putExtra("is_discuss", false);
                        intent.putExtra("position", mposition);
                        startActivityForResult(intent, 30004);
                    } else if ("my_trend".equals(GetTrendType)) {
                        Intent intent = new Intent();
                        intent.setClass(context, TrendsInfoActivity.class);
                        intent.putExtra("trend_id", trendsDatas.get(mposition).getTrend_id());
                        intent.putExtra("jump_source", "trend_my");
                        intent.putExtra("is_discuss", false);
                        intent.putExtra("position", mposition);
                        startActivityForResult(intent, 30005);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, BrowsePicturesActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("browse_type", "browse");
                    Bundle bd = new Bundle();
                    // The cast needs getTrendBigImages to return an ArrayList. Both loaders set
                    // ArrayList instances, and the whole big-image list is sent so the viewer can
                    // page through every image.
                    bd.putParcelableArrayList("allTrendImages", (ArrayList<? extends Parcelable>) trendsDatas.get(mposition).getTrendBigImages());
                    intent.putExtra("allTrendImages_bd", bd);
                    intent.putExtra("trend_id", trendsDatas.get(mposition).getTrend_id());
                    // Needed because the activity is started from the application context rather
                    // than from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                int read_numi = Integer.valueOf(trendsDatas.get(mposition).getRead_num());
                read_numi++;
                trendsDatas.get(mposition).setRead_num(read_numi + "");
                textView.setText("阅读 " + read_numi);
            }
        });

        // Comment-count tap. It opens the same detail screen as a row tap, with is_discuss true.
        // The footer is not checked here, so the adapter must raise this only for real trend rows.
        trendAdapter.setmDiscussClickLister(new RecommendTrendAdapter.OnDiscussClickLister() {
            @Override
            public void onDicussClick(View view, TextView textView, int position) {
                if ("default".equals(GetTrendType)) {
                    Intent intent = new Intent();
                    intent.setClass(context, TrendsInfoActivity.class);
                    intent.putExtra("trend_id", trendsDatas.get(position).getTrend_id());
                    intent.putExtra("jump_source", "topic_detail");
                    intent.putExtra("is_discuss", true);
                    intent.putExtra("position", position);
                    startActivityForResult(intent, 30003);
                } else if ("member_trend".equals(GetTrendType)) {
                    Intent intent = new Intent();
                    intent.setClass(context, TrendsInfoActivity.class);
                    intent.putExtra("trend_id", trendsDatas.get(position).getTrend_id());
                    intent.putExtra("jump_source", "member_detail");
                    intent.putExtra("is_discuss", true);
                    intent.putExtra("position", position);
                    startActivityForResult(intent, 30004);
                } else if ("my_trend".equals(GetTrendType)) {
                    Intent intent = new Intent();
                    intent.setClass(context, TrendsInfoActivity.class);
                    intent.putExtra("trend_id", trendsDatas.get(position).getTrend_id());
                    intent.putExtra("jump_source", "trend_my");
                    intent.putExtra("is_discuss", true);
                    intent.putExtra("position", position);
                    startActivityForResult(intent, 30005);
                }
                int read_numi = Integer.valueOf(trendsDatas.get(position).getRead_num());
                read_numi++;
                trendsDatas.get(position).setRead_num(read_numi + "");
                textView.setText("阅读 " + read_numi);
            }
        });

        // Ad tap. StringUtils.IsHttpReturn splits jump_url into a map. jump_type "url" opens
        // HomeSearchActivity when url_page is "experts_search", and the H5 page otherwise.
        // jump_type "native" opens the call screen for "listen" or the FM detail for "fm". Other
        // values open nothing, but the read count is still raised.
        trendAdapter.setOnAdClickLister(new RecommendTrendAdapter.OnAdClickLister() {
            @Override
            public void onClick(View view, TextView textView, int position) {
                String jump_url = trendsDatas.get(position).getJump_url();
                Map<String, String> map = StringUtils.IsHttpReturn(jump_url);
                String jump_type = map.get("jump_type");
                if ("url".equals(jump_type)) {
                    String real_url = map.get("url");
                    String url_page = map.get("url_page");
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
                    String native_page = map.get("native_page");
                    if ("listen".equals(native_page)) {
                        Intent intent = new Intent(context, PhoneCallNewActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else if ("fm".equals(native_page)) {
                        String fm_id = map.get("id");
                        // The "id" entry must be a numeric string, because Integer.valueOf throws
                        // otherwise.
                        int fm_idi = Integer.valueOf(fm_id);
                        // Built from getActivity(), so unlike the other ad targets it needs no
                        // NEW_TASK flag.
                        Intent intent = new Intent(getActivity(), FMDetailActivity.class);
                        intent.putExtra("id", fm_idi);
                        startActivity(intent);
                    }
                }

                int read_numi = Integer.valueOf(trendsDatas.get(position).getRead_num());
                read_numi++;
                trendsDatas.get(position).setRead_num(read_numi + "");
                textView.setText("阅读 " + read_numi);
            }
        });

        initLoadMore();
    }

    private void initLoadMore() {
    }

    /**
     * Starts a load for the current page. When the list is not empty, its last row is assumed to
     * be the footer and is swapped for an "ing" footer showing "正在载入...", so the user sees
     * progress in place. Each response callback either removes that row before appending results,
     * or replaces it with a "start" footer on failure.
     */
    private void initDatas() {
        LoadingDialog.getInstance(getActivity()).show();
        if (trendsDatas.size() > 0) {
            trendsDatas.remove(trendsDatas.size() - 1);
            RecommendedTrend trend_more = new RecommendedTrend();
            trend_more.setTrend_type("load_more");
            trend_more.setLoadMoreHint("正在载入...");
            trend_more.setLoad_more_type("ing");
            trendsDatas.add(trend_more);
            trendAdapter.updateDate(trendsDatas);
        }

        // Only the three known types send a request. GetTredns sets loading itself; the member
        // branch sets it just below.
        if ("default".equals(GetTrendType)) {
            GetTredns();
        } else if ("member_trend".equals(GetTrendType) || "my_trend".equals(GetTrendType)) {
            loading = true;
            // The member endpoint pages by page number alone. The default list endpoint also sends
            // a last_id.
            Command.MemberTrendCmd cmd = new Command.MemberTrendCmd(Trend_User_id, page);
            // The request runs on the IO scheduler and its callbacks run on the main thread, so
            // the callbacks can change trendsDatas and the views directly.
            RetrofitUtils.getMemberTrend(cmd)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<BaseResponse<List<ResponseStruct.MemberTrendData>>>() {
                        @Override
                        public void call(BaseResponse<List<ResponseStruct.MemberTrendData>> resp) {
                            // Cleared on every response, success or server error, so mHandler can
                            // start the next reload.
                            loading = false;
                            LoadingDialog.getInstance(getActivity()).dismiss();
                            if (resp.code == 0) {
                                // Removes the "ing" footer added by initDatas before the new rows
                                // and the new footer are added.
                                trendsDatas1.clear();
                                if (trendsDatas.size() > 0) {
                                    trendsDatas.remove(trendsDatas.size() - 1);
                                }

                                // Converts each MemberTrendData into a RecommendedTrend. Numeric
                                // fields become strings through + "". small_attach, big_attach and
                                // comments must be non-null, because size() is called on each.
                                for (int i = 0; i < resp.data.size(); i++) {
                                    ResponseStruct.MemberTrendData mtd = resp.data.get(i);
                                    RecommendedTrend trend = new RecommendedTrend();
                                    trend.setTrend_type(mtd.multitext_type+"");
                                    trend.setUser_id(mtd.uid);
                                    // Type 4 is an ad row and takes only the cover, URL and title
                                    // from ext. When ext is null, the ad row gets none of them.
                                    // Other types carry their small and big image lists.
                                    if (mtd.multitext_type == 4) {
                                        if (mtd.ext != null) {
                                            trend.setAd_img(mtd.ext.cover);
                                            trend.setJump_url(mtd.ext.url);
                                            trend.setJump_title(mtd.ext.title);
                                        }
                                    } else {
                                        List<String> imgArray = mtd.small_attach;
                                        List<String> imgBigArray = mtd.big_attach;
                                        List<RecommendTrendImage> trendImages = new ArrayList<RecommendTrendImage>();
                                        List<RecommendTrendImage> trendBigImages = new ArrayList<RecommendTrendImage>();
                                        trendImages.clear();
                                        for (int j = 0; j < imgArray.size(); j++) {
                                            trendImages.add(new RecommendTrendImage(imgArray.get(j)));
                                        }
                                        for (int j = 0; j < imgBigArray.size(); j++) {
                                            trendBigImages.add(new RecommendTrendImage(imgBigArray.get(j)));
                                        }
                                        trend.setTrendImages(trendImages);
                                        trend.setTrendBigImages(trendBigImages);
                                    }

                                    // Each comment keeps its author name, text and reply target
                                    // name for the row's inline comment preview.
                                    List<RecommendedDiscuss> discussList = new ArrayList<RecommendedDiscuss>();
                                    List<ResponseStruct.MemberTrendData.Comment> discussArray = mtd.comments;
                                    for (int j = 0; j < discussArray.size(); j++) {
                                        RecommendedDiscuss discuss = new RecommendedDiscuss();
                                        String user_name = discussArray.get(j).name;
                                        String discuss_content = discussArray.get(j).content;
                                        String to_name = discussArray.get(j).to_name;
                                        discuss.setUser_name(user_name);
                                        discuss.setContent(discuss_content);
                                        discuss.setReply_user_name(to_name);
                                        discussList.add(discuss);
                                    }

                                    trend.setPublish_time(mtd.time_str);
                                    trend.setTrend_id(mtd.id);
                                    trend.setTrend_title(mtd.title);
                                    trend.setUser_head(mtd.avatar);
                                    trend.setTrend_content(mtd.content);
                                    trend.setUp_flag(mtd.is_top+"");
                                    trend.setUser_gender(mtd.gender+"");
                                    trend.setSouce(mtd.from);
                                    trend.setZan_num(mtd.zan_count+"");
                                    trend.setDiscussNum(mtd.comments_count);
                                    trend.setRead_num(mtd.visit_count+"");
                                    trend.setUser_name(mtd.name);
                                    trend.setTopic_id(mtd.topic_id+"");
                                    trend.setTrend_topic(mtd.topic_title);
                                    trend.setIs_zan(mtd.is_zan+"");
                                    trend.setTrednDiscuss(discussList);
                                    trendsDatas1.add(trend);
                                }

                                // Only page 1 with no rows shows the empty state. A later page
                                // with no rows still gets an "end" footer and still advances page.
                                if (page ==1 && trendsDatas1.size() == 0) {
                                    recommend_dynamic_rcv.setVisibility(View.GONE);
                                    trend_no_data_rel.setVisibility(View.VISIBLE);
                                } else {
                                    recommend_dynamic_rcv.setVisibility(View.VISIBLE);
                                    trend_no_data_rel.setVisibility(View.GONE);
                                    RecommendedTrend trend_more = new RecommendedTrend();
                                    trend_more.setTrend_type("load_more");
                                    // A page with fewer than 10 rows is treated as the last one.
                                    // For example, 3 rows get the "end" footer, whose taps are
                                    // ignored. Exactly 10 rows get a "start" footer, so the next
                                    // tap requests the following page, which may come back empty.
                                    if (trendsDatas1.size() < 10) {
                                        trend_more.setLoadMoreHint("到底了，陛下，就等你分享了呢");
                                        trend_more.setLoad_more_type("end");
                                    } else {
                                        trend_more.setLoadMoreHint("继续加载");
                                        trend_more.setLoad_more_type("start");
                                    }
                                    trendsDatas1.add(trend_more);
                                    // Page 1 replaces the whole list. Later pages are appended.
                                    // orgin_size is the size after the old footer was removed, and
                                    // that footer sat at that index. For example, 10 rows plus the
                                    // footer drop to 10. The next 10 rows plus a new footer fill
                                    // indices 10 to 20, and the adapter is told that one item was
                                    // removed and 11 were inserted at 10.
                                    if (page == 1) {
                                        trendsDatas.clear();
                                        trendsDatas.addAll(trendsDatas1);
                                        trendAdapter.updateDate(trendsDatas);
                                    } else {
                                        int orgin_size = trendsDatas.size();
                                        trendsDatas.addAll(trendsDatas1);
                                        trendAdapter.notifyItemRemoved(orgin_size);
                                        trendAdapter.notifyItemRangeInserted(orgin_size, trendsDatas1.size());
                                    }
                                    // The only place page advances, and it happens only on a
                                    // response that filled the list.
                                    page++;
                                }
                            } else {
                                // Server error. The message is shown as a toast. On page 1 the
                                // empty state shows the same message. On later pages the "ing"
                                // footer, still last because nothing was removed, is replaced by a
                                // "start" footer so the user can tap to retry.
                                Toast.makeText(context, resp.msg, Toast.LENGTH_SHORT).show();
                                if (page == 1) {
                                    trend_no_data_tv.setText(resp.msg);
                                    recommend_dynamic_rcv.setVisibility(View.GONE);
                                    trend_no_data_rel.setVisibility(View.VISIBLE);
                                } else {
                                    recommend_dynamic_rcv.setVisibility(View.VISIBLE);
                                    trend_no_data_rel.setVisibility(View.GONE);
                                    RecommendedTrend trend_more = new RecommendedTrend();
                                    trend_more.setLoadMoreHint("继续加载");
                                    trend_more.setTrend_type("load_more");
                                    trend_more.setLoad_more_type("start");
                                    trendsDatas.set(trendsDatas.size() - 1, trend_more);
                                }
                                trendAdapter.updateDate(trendsDatas);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            loading = false;
                            Toast.makeText(context, "网络出了点小状况，请检查下网络", Toast.LENGTH_SHORT).show();
                            LoadingDialog.getInstance(getActivity()).dismiss();
                            if (page == 1) {
                                recommend_dynamic_rcv.setVisibility(View.GONE);
                                trend_no_data_rel.setVisibility(View.VISIBLE);
                            } else {
                                recommend_dynamic_rcv.setVisibility(View.VISIBLE);
                                trend_no_data_rel.setVisibility(View.GONE);
                                RecommendedTrend trend_more = new RecommendedTrend();
                                trend_more.setLoadMoreHint("继续加载");
                                trend_more.setTrend_type("load_more");
                                trend_more.setLoad_more_type("start");
                                trendsDatas.set(trendsDatas.size() - 1, trend_more);
                                trendAdapter.updateDate(trendsDatas);
                            }
                        }
                    });
        }
    }

    /**
     * Reloads from page 1 whenever the saved "trend_state" is "success". Only the default list's
     * success callback resets that value, so a member list reloads on every resume while it stays
     * "success".
     */
    @Override
    public void onResume() {
        super.onResume();

        String state = SharedPreferencesEditor.getString("trend_state");
        if ("success".equals(state)) {
            page = 1;
            // Emptying the list first means initDatas finds no footer to swap, and the page-1
            // response rebuilds the list from scratch.
            trendsDatas.clear();
            trendAdapter.notifyDataSetChanged();
            initDatas();
        }
    }

    /**
     * Sends the like toggle for the row's trend. The click handler has already changed the icon
     * and label, so success only has to bring the model in line with them. Failure rebinds the row
     * from the unchanged model, which undoes the early display change.
     */
    private void zan(final ImageView view, final int position, final int zan_numi) {
        Command.ZanAction cmd = new Command.ZanAction("2", trendsDatas.get(position).getTrend_id());
        RetrofitUtils.zanAction(cmd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<ResponseStruct.ZanResult>>() {
                    @Override
                    public void call(BaseResponse<ResponseStruct.ZanResult> resp) {
                        if (resp.code == 0) {
                            // Status 1 counts as liked, any other as not liked.
                            Object data = resp.data.status;
                            String status = data + "";
                            if ("1".equals(status)) {
                                trendsDatas.get(position).setIs_zan("1");
                            } else {
                                trendsDatas.get(position).setIs_zan("2");
                            }
                            // Stores the count worked out at tap time, not a value from the
                            // server.
                            trendsDatas.get(position).setZan_num(zan_numi + "");
                        } else {
                            Toast.makeText(context, resp.msg, Toast.LENGTH_SHORT).show();
                            // The model still holds the old is_zan and zan_num, so rebinding
                            // restores the icon and count shown before the tap.
                            trendAdapter.notifyItemChanged(position);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(context, "网络出了点小状况，请检查下网络", Toast.LENGTH_SHORT).show();
                        // Same rollback as a server error: the row is redrawn from the model,
                        // which was never changed.
                        trendAdapter.notifyItemChanged(position);
                    }
                });
    }

    /**
     * last_id comes from the last row at call time, which is the footer whenever the list is not
     * empty. If that row has no id, "0" is sent.
     */
    private void GetTredns() {
        // Set before the request so mHandler will not start an overlapping reload. Both callbacks
        // clear it.
        loading = true;
        String last_id = "0";
        if (trendsDatas != null && trendsDatas.size() > 0) {
            String id = trendsDatas.get(trendsDatas.size() - 1).getTrend_id();
            if (id != null && !id.equals("")) {
                last_id = id;
            }
        }
        // Sends the tab, page, topic and last_id worked out above.
        Command.TrendListCmd cmd = new Command.TrendListCmd(tab, page, topic_id, last_id);
        RetrofitUtils.getTrendList(cmd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseStruct.TrendListData>() {
                    @Override
                    public void call(ResponseStruct.TrendListData resp) {
                        loading = false;
                        // Clears the flag that makes onResume reload, so one "success" value leads
                        // to a single reload for default lists.
                        SharedPreferencesEditor.putString("trend_state", "");
                        LoadingDialog.getInstance(getActivity()).dismiss();
                        if (resp.code == 0) {
                            // Same footer removal as the member loader, followed by conversion of
                            // each item.
                            trendsDatas1.clear();
                            if (trendsDatas.size() > 0) {
                                trendsDatas.remove(trendsDatas.size() - 1);
                            }
                            // The fields of this response are mostly strings already. Only uid and
                            // is_top need + "", and multitext_type is compared with the string
                            // "4".
                            for (ResponseStruct.TrendListData.Trend item : resp.data) {
                                RecommendedTrend trend = new RecommendedTrend();
                                trend.setTrend_type(item.multitext_type);
                                trend.setUser_id(item.uid + "");
                                if ("4".equals(item.multitext_type)) {
                                    if (item.ext != null) {
                                        trend.setAd_img(item.ext.cover);
                                        trend.setJump_url(item.ext.url);
                                        trend.setJump_title(item.ext.title);
                                    }
                                } else {
                                    List<RecommendTrendImage> trendImages = new ArrayList<RecommendTrendImage>();
                                    List<RecommendTrendImage> trendBigImages = new ArrayList<RecommendTrendImage>();

                                    trendImages.clear();
                                    for (String small : item.small_attach) {
                                        trendImages.add(new RecommendTrendImage(small));
                                    }

                                    for (String big : item.big_attach) {
                                        trendBigImages.add(new RecommendTrendImage(big));
                                    }
                                    trend.setTrendImages(trendImages);
                                    trend.setTrendBigImages(trendBigImages);
                                }

                                List<RecommendedDiscuss> discussList = new ArrayList<RecommendedDiscuss>();
                                for (ResponseStruct.TrendListData.Trend.Comments com : item.comments) {
                                    RecommendedDiscuss discuss = new RecommendedDiscuss();
                                    String user_name = com.name;
                                    String discuss_content = com.content;
                                    String to_name = com.to_name;
                                    discuss.setUser_name(user_name);
                                    discuss.setContent(discuss_content);
                                    discuss.setReply_user_name(to_name);
                                    discussList.add(discuss);
                                }

                                trend.setPublish_time(item.time_str);
                                trend.setTrend_id(item.id);
                                trend.setTrend_title(item.title);
                                trend.setUser_head(item.avatar);
                                trend.setTrend_content(item.content);
                                trend.setUp_flag(item.is_top + "");
                                trend.setUser_gender(item.gender);
                                trend.setSouce(item.from);
                                trend.setZan_num(item.zan_count);
                                // comments_count must be a numeric string, because parseInt throws
                                // otherwise.
                                trend.setDiscussNum(Integer.parseInt(item.comments_count));
                                trend.setRead_num(item.visit_count);
                                trend.setUser_name(item.name);
                                trend.setTopic_id(item.topic_id);
                                trend.setTrend_topic(item.topic_title);
                                trend.setIs_zan(item.is_zan + "");
                                trend.setTrednDiscuss(discussList);
                                trendsDatas1.add(trend);
                            }

                            // Same page-1 empty check, footer choice and append handling as the
                            // member loader.
                            if (page == 1 && trendsDatas1.size() == 0) {
                                recommend_dynamic_rcv.setVisibility(View.GONE);
                                trend_no_data_rel.setVisibility(View.VISIBLE);
                            } else {
                                recommend_dynamic_rcv.setVisibility(View.VISIBLE);
                                trend_no_data_rel.setVisibility(View.GONE);
                                RecommendedTrend trend_more = new RecommendedTrend();
                                trend_more.setTrend_type("load_more");
                                if (trendsDatas1.size() < 10) {
                                    trend_more.setLoadMoreHint("到底了，陛下，就等你分享了呢");
                                    trend_more.setLoad_more_type("end");
                                } else {
                                    trend_more.setLoadMoreHint("继续加载");
                                    trend_more.setLoad_more_type("start");
                                }
                                trendsDatas1.add(trend_more);
                                if (page == 1) {
                                    trendsDatas.clear();
                                    trendsDatas.addAll(trendsDatas1);
                                    trendAdapter.updateDate(trendsDatas);
                                } else {
                                    int orgin_size = trendsDatas.size();
                                    trendsDatas.addAll(trendsDatas1);
                                    trendAdapter.notifyItemRemoved(orgin_size);
                                    trendAdapter.notifyItemRangeInserted(orgin_size, trendsDatas1.size());
                                }
                                page++;
                            }
                        } else {
                            // Server error. The message appears as a toast and, on page 1, also as
                            // the empty-state text. Later pages get a retry footer in place of the
                            // "ing" footer.
                            String msg = resp.msg;
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            if (page == 1) {
                                recommend_dynamic_rcv.setVisibility(View.GONE);
                                trend_no_data_rel.setVisibility(View.VISIBLE);
                                trend_no_data_tv.setText(msg);
                            } else {
                                recommend_dynamic_rcv.setVisibility(View.VISIBLE);
                                trend_no_data_rel.setVisibility(View.GONE);
                                RecommendedTrend trend_more = new RecommendedTrend();
                                trend_more.setLoadMoreHint("继续加载");
                                trend_more.setTrend_type("load_more");
                                trend_more.setLoad_more_type("start");
                                trendsDatas.set(trendsDatas.size() - 1, trend_more);
                                trendAdapter.updateDate(trendsDatas);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    // Network failure. The dialog is dismissed and the same page-1 or retry-footer
                    // handling is applied, without changing the empty text.
                    @Override
                    public void call(Throwable throwable) {
                        loading = false;
                        LoadingDialog.getInstance(getActivity()).dismiss();
                        Toast.makeText(context, "网络出了点小状况，请检查下网络", Toast.LENGTH_SHORT).show();
                        if (page == 1) {
                            recommend_dynamic_rcv.setVisibility(View.GONE);
                            trend_no_data_rel.setVisibility(View.VISIBLE);
                        } else {
                            recommend_dynamic_rcv.setVisibility(View.VISIBLE);
                            trend_no_data_rel.setVisibility(View.GONE);
                            RecommendedTrend trend_more = new RecommendedTrend();
                            trend_more.setLoadMoreHint("继续加载");
                            trend_more.setTrend_type("load_more");
                            trend_more.setLoad_more_type("start");
                            trendsDatas.set(trendsDatas.size() - 1, trend_more);
                            trendAdapter.updateDate(trendsDatas);
                        }
                    }
                });
    }

    /**
     * Applies changes made on a detail screen to the row it was opened from. Each request code is
     * accepted only with its matching jump_source. The bundle carries position, getThxHeadData
     * (the new like state), a discuss list and now_discuss_num. The three cases differ only in the
     * code and source they check.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 30003:
                if (data != null) {
                    String jump_source = data.getStringExtra("jump_source");
                    if ("topic_detail".equals(jump_source)) {
                        Bundle bundle = data.getBundleExtra("bundle");
                        // The row index recorded when the detail screen was opened. The list must
                        // not have been reordered or cut since then.
                        int position = bundle.getInt("position");
                        String zan = bundle.getString("getThxHeadData");
                        ArrayList<RecommendedDiscuss> discusses = new ArrayList<RecommendedDiscuss>();
                        discusses = bundle.getParcelableArrayList("discuss");
                        // Nothing changes when there is no like state and no comment. discusses
                        // must be non-null, because size() is called on it.
                        if (("".equals(zan) || zan == null) && discusses.size() <= 0) {
                        } else {
                            if (!("".equals(zan) || zan == null)) {
                                // Adjusts the stored count by the returned state. For example,
                                // zan_num "5" with "1" becomes "6", and with "2" becomes "4". Any
                                // other non-empty value is stored as is_zan but leaves the count
                                // as it was.
                                int zan_numi = Integer.valueOf(trendsDatas.get(position).getZan_num());
                                if ("1".equals(zan)) {
                                    zan_numi++;
                                } else if ("2".equals(zan)) {
                                    zan_numi--;
                                }
                                trendsDatas.get(position).setIs_zan(zan);
                                trendsDatas.get(position).setZan_num(zan_numi + "");
                            }

                            // Comment data is replaced only when the screen returned at least one
                            // comment, and the count then comes from now_discuss_num.
                            if (discusses.size() > 0) {
                                int now_dicuss_num = bundle.getInt("now_discuss_num");
                                trendsDatas.get(position).setDiscussNum(now_dicuss_num);
                                trendsDatas.get(position).setTrednDiscuss(discusses);
                            }
                            // A single rebind shows the like and comment changes together.
                            trendAdapter.notifyItemChanged(position);
                        }
                    }
                }
                break;
            case 30004:
                if (data != null) {
                    String jump_source = data.getStringExtra("jump_source");
                    if ("member_detail".equals(jump_source)) {
                        Bundle bundle = data.getBundleExtra("bundle");
                        int position = bundle.getInt("position");
                        String zan = bundle.getString("getThxHeadData");
                        ArrayList<RecommendedDiscuss> discusses = new ArrayList<RecommendedDiscuss>();
                        discusses = bundle.getParcelableArrayList("discuss");
                        if (("".equals(zan) || zan == null) && discusses.size() <= 0) {
                        } else {
                            if (!("".equals(zan) || zan == null)) {
                                int zan_numi = Integer.valueOf(trendsDatas.get(position).getZan_num());
                                if ("1".equals(zan)) {
                                    zan_numi++;
                                } else if ("2".equals(zan)) {
                                    zan_numi--;
                                }
                                trendsDatas.get(position).setIs_zan(zan);
                                trendsDatas.get(position).setZan_num(zan_numi + "");
                            }

                            if (discusses.size() > 0) {
                                int now_dicuss_num = bundle.getInt("now_discuss_num");
                                trendsDatas.get(position).setDiscussNum(now_dicuss_num);
                                trendsDatas.get(position).setTrednDiscuss(discusses);
                            }
                            trendAdapter.notifyItemChanged(position);
                        }
                    }
                }
                break;
            case 30005:
                if (data != null) {
                    String jump_source = data.getStringExtra("jump_source");
                    if ("trend_my".equals(jump_source)) {
                        Bundle bundle = data.getBundleExtra("bundle");
                        int position = bundle.getInt("position");
                        String zan = bundle.getString("getThxHeadData");
                        ArrayList<RecommendedDiscuss> discusses = new ArrayList<RecommendedDiscuss>();
                        discusses = bundle.getParcelableArrayList("discuss");
                        if (("".equals(zan) || zan == null) && discusses.size() <= 0) {
                        } else {
                            if (!("".equals(zan) || zan == null)) {
                                int zan_numi = Integer.valueOf(trendsDatas.get(position).getZan_num());
                                if ("1".equals(zan)) {
                                    zan_numi++;
                                } else if ("2".equals(zan)) {
                                    zan_numi--;
                                }
                                trendsDatas.get(position).setIs_zan(zan);
                                trendsDatas.get(position).setZan_num(zan_numi + "");
                            }

                            if (discusses.size() > 0) {
                                int now_dicuss_num = bundle.getInt("now_discuss_num");
                                trendsDatas.get(position).setDiscussNum(now_dicuss_num);
                                trendsDatas.get(position).setTrednDiscuss(discusses);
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
     * Receives switch requests from the host. 32101 and 32102 select topic tabs "1" and "2" for
     * the default list, using msg.obj as the topic id. 32103 and 32104 select the member or own
     * list, using msg.obj as the user id. Every case resets page to 1. A reload starts only when
     * no request is in flight; otherwise just the fields change. Handler() with no arguments binds
     * to the looper of the thread that creates the fragment.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // This local variable shadows the field, so the cases write the field through
            // TrendListInFragment.this.
            String topic_id = "0";
            switch (msg.what) {
                case 32101:
                    TrendListInFragment.this.tab = "1";
                    GetTrendType = "default";
                    Trend_User_id = "0";
                    topic_id = (String) msg.obj;
                    TrendListInFragment.this.topic_id = topic_id;
                    page = 1;
                    if (!loading) {
                        initDatas();
                    }
                    break;
                case 32102:
                    TrendListInFragment.this.tab = "2";
                    GetTrendType = "default";
                    Trend_User_id = "0";
                    topic_id = (String) msg.obj;
                    TrendListInFragment.this.topic_id = topic_id;
                    page = 1;
                    if (!loading) {
                        initDatas();
                    }
                    break;
                case 32103:
                    TrendListInFragment.this.tab = "3";
                    GetTrendType = "member_trend";
                    Trend_User_id = (String) msg.obj;
                    TrendListInFragment.this.topic_id = "0";
                    page = 1;
                    if (!loading) {
                        initDatas();
                    }
                    break;
                case 32104:
                    TrendListInFragment.this.tab = "3";
                    GetTrendType = "my_trend";
                    Trend_User_id = (String) msg.obj;
                    TrendListInFragment.this.topic_id = "0";
                    page = 1;
                    if (!loading) {
                        initDatas();
                    }
                    break;
            }
        }
    };

    /**
     * Only the two known host types get mHandler. Under any other host, the list can be driven
     * only by its arguments and its own taps.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof TopicDetailActivity) {
            topicDetailActivity = (TopicDetailActivity) activity;
            topicDetailActivity.setHandler(mHandler, tab);
        } else if (activity instanceof MembersActivity) {
            membersActivity = (MembersActivity) activity;
            membersActivity.setHandler(mHandler, tab);
        }
    }
}
