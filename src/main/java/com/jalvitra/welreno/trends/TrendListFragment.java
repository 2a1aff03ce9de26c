/*
 * Shows a paged, pull-to-refresh list of trend posts in a RecyclerView, fed either by the general
 * trend feed ("default") or by the logged-in member's own trends ("my_trend"), as chosen by the
 * arguments packed in newInstance. onCreateView reads those arguments, initView wires the
 * adapter's click callbacks and the scroll-based paging, and initDatas sends the request for the
 * current page. Both loaders convert the response into trendsDatas1, then either replace
 * trendsDatas (page 1) or append to it, and advance page; the loading and mIsRefreshing flags keep
 * paging from overlapping a running request or a refresh. Taps open detail, profile, picture or
 * web screens, and results from the detail screen come back through onActivityResult, which
 * patches the matching row. Like taps change the row on screen first and then call zan to confirm
 * with the server.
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
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welreno.ydlcommon.http.BaseResponse;
import com.chengxuanzhang.lib.base.BaseFragment;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.Trends.BrowsePictures.BrowsePicturesActivity;
import com.welreno.dynamic.members.MembersActivity;
import com.welreno.dynamic.publishTrend.PublishTrendActivity;
import com.jalvitra.welreno.Trends.activity.TrendsInfoActivity;
import com.jalvitra.welreno.Trends.adapter.RecommendTrendAdapter;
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
import com.jalvitra.welreno.common.tool.Constants;
import com.welreno.ydlcommon.utils.SharedPreferencesEditor;
import com.welreno.ydlcommon.tool.StringUtils;
import com.jalvitra.welreno.data.ResponseStruct;
import com.welreno.ydlcommon.h5.H5Params;
import com.welreno.ydlcommon.h5.NewH5Activity;
import com.jalvitra.welreno.home.activity.HomeSearchActivity;
import com.jalvitra.welreno.manager.LoginHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class TrendListFragment extends BaseFragment implements Constants, View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Created with trendsDatas and later handed that same list again through updateDate; rows are
	 * changed by mutating the list in place and then calling the adapter's notify methods.
	 */
	private RecommendTrendAdapter trendAdapter;
	View view;
	Context context;
	private RecyclerView recommend_dynamic_rcv;
	private FrameLayout recommend_trend_add_fram;
	private ImageView recommend_trend_add_iv;
	/**
	 * trendsDatas is the list on screen; trendsDatas1 is a scratch buffer that holds only the
	 * latest response's converted items until they are merged into trendsDatas.
	 */
	private List<RecommendedTrend> trendsDatas,trendsDatas1;
	private boolean Add_VISIBLE = true;
	MultiSwipeRefreshLayout trend_lastr_swl;
	private RelativeLayout trend_no_data_rel;
	TextView trend_no_data_tv;
	/**
	 * The defaults are overwritten in onCreateView from the arguments, and initView calls
	 * tab.equals and GetTrendType.equals, so newInstance must be given non-null tab and
	 * GetTrendType.
	 */
	String tab = "2";
	String topic_id = "0";
	String GetTrendType;
	String Trend_User_id;
	/**
	 * The 1-based page to request next; each successful response that reaches the merge step
	 * increments it, and refresh and some onResume cases reset it to 1.
	 */
	int page = 1;
	/**
	 * Both are refreshed in onScrolled and read in onScrollStateChanged to tell whether the last
	 * row is showing.
	 */
	int lastVisibleItem;
	int totalItemCount;
	/**
	 *
	 * 每次刷新都需要将page重置为1，因为分页onScroll里面根据page来判断是否分页
	 */
	private boolean loading = false;
	private LinearLayout trend_last_more_pro_lin;
	/**
	 * Set true when a refresh starts and cleared when the page-1 response or failure arrives;
	 * while true, scrolling to the bottom does not request another page.
	 */
	boolean mIsRefreshing;
	/**
	 * Argument keys here must match the keys read back in onCreateView; the bundle lets the values
	 * survive fragment recreation.
	 */
	public  static TrendListFragment newInstance(String tab,String topic_id,String GetTrendType,String Trend_User_id){
		TrendListFragment newsFragment = new TrendListFragment();
		Bundle args = new Bundle();
		args.putString("tab",tab);
		args.putString("topic_id",topic_id);
		args.putString("GetTrendType",GetTrendType);
		args.putString("Trend_User_id",Trend_User_id);
		newsFragment.setArguments(args);
		return newsFragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater,final ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept and reused if onCreateView runs again on the same instance,
		// but initView and initDatas still run every time, so listeners are set again and a new
		// load is sent.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_trend_list,container,false);
		}
		// The application context is used for intents and toasts; activities started directly from
		// it need FLAG_ACTIVITY_NEW_TASK, which the picture, search and phone-call intents add.
		context = getActivity().getApplicationContext();
		tab = getArguments().getString("tab");
		topic_id = getArguments().getString("topic_id");
		GetTrendType = getArguments().getString("GetTrendType");
		Trend_User_id = getArguments().getString("Trend_User_id");
		initView();
		initDatas();
		return view;
	}

	private void initView() {
		trend_lastr_swl = (MultiSwipeRefreshLayout) view.findViewById(R.id.trend_lastr_swl);
		trend_last_more_pro_lin = (LinearLayout) view.findViewById(R.id.trend_last_more_pro_lin);
		recommend_trend_add_fram = (FrameLayout) view.findViewById(R.id.recommend_trend_add_fram);
		recommend_dynamic_rcv = (RecyclerView) view.findViewById(R.id.recommend_dynamic_rcv);
		recommend_trend_add_iv = (ImageView) view.findViewById(R.id.recommend_trend_add_iv);
		trend_no_data_rel = (RelativeLayout)view.findViewById(R.id.trend_list_no_datas_rel);
		trend_no_data_tv = (TextView)view.findViewById(R.id.trend_list_no_datas_tv);
		// The empty-state text is changed only for tab "2" combined with the member's own trend
		// list.
		if(tab.equals("2") && GetTrendType.equals("my_trend")){
			trend_no_data_tv.setText("啥也没说 ~");
		}
		if("0".equals(topic_id)){
		}
		recommend_trend_add_iv.setOnClickListener(this);
		trendsDatas = new ArrayList<>();
		trendsDatas1 = new ArrayList<>();
		// The adapter is built once per fragment instance; on a later call the existing adapter is
		// only told to redraw.
		if(trendAdapter == null){
			trendAdapter = new RecommendTrendAdapter(trendsDatas,context);
		}else{
			trendAdapter.notifyDataSetChanged();
		}
		WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(context, OrientationHelper.VERTICAL,false);
		recommend_dynamic_rcv.setLayoutManager(linearLayoutManager);
		recommend_dynamic_rcv.setAdapter(trendAdapter);

		// A row whose type is "load_more" is the footer: in state "start" it requests the next
		// feed page through GetTredns unless a load is running, and other footer states do
		// nothing. Any other row opens its detail screen.
		trendAdapter.setOnItemClickLister(new RecommendTrendAdapter.OnItemClickLister() {
			@Override
			public void onItemClick(View itemView, TextView textView, int position) {
				String multitext_type =  trendsDatas.get(position).getTrend_type();
				if("load_more".equals(multitext_type)){
					if("start".equals(trendsDatas.get(position).getLoad_more_type())){
						if(!loading) {
							GetTredns();
						}
					}
				}else{
					// Request code 30002 goes with jump_source "trend_hot" and 30005 with
					// "trend_my"; onActivityResult checks both before it touches a row.
					if ("default".equals(GetTrendType)) {
						Intent intent = new Intent();
						intent.setClass(context,TrendsInfoActivity.class);
						intent.putExtra("trend_id",trendsDatas.get(position).getTrend_id());
						intent.putExtra("jump_source","trend_hot");
						intent.putExtra("position",position);
						intent.putExtra("is_discuss",false);
						startActivityForResult(intent,30002);
						// The read count is raised locally and shown at once, e.g. "12" becomes 13
						// and the label reads "阅读 13"; Integer.valueOf throws
						// NumberFormatException if read_num is not a number.
						int readNum = Integer.valueOf(trendsDatas.get(position).getRead_num());
						readNum++;
						trendsDatas.get(position).setRead_num(""+readNum);
						textView.setText("阅读 "+readNum);
					} else if ("my_trend".equals(GetTrendType)) {
						Intent intent = new Intent();
						intent.setClass(context,TrendsInfoActivity.class);
						intent.putExtra("trend_id",trendsDatas.get(position).getTrend_id());
						intent.putExtra("jump_source","trend_my");
						intent.putExtra("is_discuss",false);
						intent.putExtra("position",position);
						startActivityForResult(intent,30005);

						int readNum = Integer.valueOf(trendsDatas.get(position).getRead_num());
						readNum++;
						trendsDatas.get(position).setRead_num(""+readNum);
						textView.setText("阅读 "+readNum);
					}
				}
			}
		});
		trendAdapter.setmOnHeadClickLister(new RecommendTrendAdapter.OnHeadClickLister() {
			@Override
			public void onClick(View view, int position) {
				/**
				 * 点击查看动态用户的个人中心
				 */
				String tz_user_id = trendsDatas.get(position).getUser_id();
				// A user id of "0" opens no profile.
				if("0".equals(tz_user_id)){

				}else{
					Intent intent = new Intent();
					intent.setClass(context,MembersActivity.class);
					intent.putExtra("user_id",trendsDatas.get(position).getUser_id());
					startActivity(intent);
				}
			}
		});
		/**
		 * 赞/取消赞
		 */
		trendAdapter.setmOnZanClickLister(new RecommendTrendAdapter.OnZanClickLister() {
			@Override
			public void onClick(TextView textView, ImageView view, int position) {
				// Not logged in sends the user to the login chooser; the NEW_TASK flag is added
				// because getContext() is not guaranteed to be an activity.
				if (!LoginHelper.getInstance().isLogin()) {
					Intent intent = new Intent(getContext(), ChooseLoginWayActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getContext().startActivity(intent);
				} else {
					// The icon and count change before the server answers; zan then confirms and
					// stores the new count, e.g. 8 shown as 7 on an unlike. An is_zan value other
					// than "1" or "2" does nothing. Both branches play the same 1 to 1.5 to 1
					// scale pulse, only the duration differs.
					if ("1".equals(trendsDatas.get(position).getIs_zan())) {//当前点赞状态为 已赞 --->则取消点赞
						view.setImageResource(R.mipmap.newsfeed_like);
						ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.5f, 1.0f);
						ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.5f, 1.0f);
						AnimatorSet set = new AnimatorSet();
						set.setDuration(500);
						set.playTogether(animator1, animator2);
						set.start();
						int zanNum = Integer.valueOf(trendsDatas.get(position).getZan_num());
						zanNum--;
						textView.setText("温暖 " + zanNum);
						zan(view, position, zanNum);
					} else if ("2".equals(trendsDatas.get(position).getIs_zan())) {//当前点赞状态为 未赞--->则点赞
						view.setImageResource(R.mipmap.newsfeed_like_sel);
						ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.5f, 1.0f);
						ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.5f, 1.0f);
						AnimatorSet set = new AnimatorSet();
						set.setDuration(300);
						set.playTogether(animator1, animator2);
						set.start();
						int zanNum = Integer.valueOf(trendsDatas.get(position).getZan_num());
						zanNum++;
						textView.setText("温暖 " + zanNum);
						zan(view, position, zanNum);
					}
				}
			}
		});

		/**
		 * 图片查看大图
		 */
		trendAdapter.setOnImgClickLister(new RecommendTrendAdapter.OnImgClickLister() {
			@Override
			public void onImgClick(View view, TextView textView, int mposition, int position) {
				// An image URL of "no" marks a placeholder cell, which opens the trend's detail
				// screen instead of the picture browser; mposition is the row and position the
				// image index inside that row.
				if("no".equals(trendsDatas.get(mposition).getTrendImages().get(position).getImage_url())){
					if ("default".equals(GetTrendType)) {
						Intent intent = new Intent();
						intent.setClass(context,TrendsInfoActivity.class);
						intent.putExtra("trend_id",trendsDatas.get(mposition).getTrend_id());
						intent.putExtra("jump_source","trend_hot");
						intent.putExtra("position",mposition);
						intent.putExtra("is_discuss",false);
						startActivityForResult(intent,30002);
					} else if ("my_trend".equals(GetTrendType)) {
						Intent intent = new Intent();
						intent.setClass(context,TrendsInfoActivity.class);
						intent.putExtra("trend_id",trendsDatas.get(mposition).getTrend_id());
						intent.putExtra("jump_source","trend_my");
						intent.putExtra("is_discuss",false);
						intent.putExtra("position",mposition);
						startActivityForResult(intent,30005);
					}
				}else {
					Intent intent = new Intent();
					intent.setClass(context, BrowsePicturesActivity.class);
					intent.putExtra("position", position);
					intent.putExtra("browse_type", "browse");//browse==浏览
					Bundle bd = new Bundle();
					// The picture browser gets the full-size image list, not the thumbnails, plus
					// the index of the tapped image so it can open on that picture.
					bd.putParcelableArrayList("allTrendImages", (ArrayList<? extends Parcelable>) trendsDatas.get(mposition).getTrendBigImages());
					intent.putExtra("allTrendImages_bd", bd);
					intent.putExtra("trend_id", trendsDatas.get(mposition).getTrend_id());
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
				// The read count is raised whichever branch was taken above.
				int readNum = Integer.valueOf(trendsDatas.get(mposition).getRead_num());
				readNum++;
				trendsDatas.get(mposition).setRead_num(""+readNum);
				textView.setText("阅读 "+readNum);
			}
		});

		// Same routing as a row tap, but is_discuss is true, so the detail screen is told the tap
		// came from the comment area.
		trendAdapter.setmDiscussClickLister(new RecommendTrendAdapter.OnDiscussClickLister() {
			@Override
			public void onDicussClick(View itemView, TextView textView, int position) {
				if ("default".equals(GetTrendType)) {
					Intent intent = new Intent();
					intent.setClass(context,TrendsInfoActivity.class);
					intent.putExtra("trend_id",trendsDatas.get(position).getTrend_id());
					intent.putExtra("jump_source","trend_hot");
					intent.putExtra("position",position);
					intent.putExtra("is_discuss",true);
					startActivityForResult(intent,30002);
				} else if ("my_trend".equals(GetTrendType)) {
					Intent intent = new Intent();
					intent.setClass(context,TrendsInfoActivity.class);
					intent.putExtra("trend_id",trendsDatas.get(position).getTrend_id());
					intent.putExtra("jump_source","trend_my");
					intent.putExtra("is_discuss",true);
					intent.putExtra("position",position);
					startActivityForResult(intent,30005);
				}
				int readNum = Integer.valueOf(trendsDatas.get(position).getRead_num());
				readNum++;
				trendsDatas.get(position).setRead_num(""+readNum);
				textView.setText("阅读 "+readNum);
			}
		});

		// jump_url is split by StringUtils.IsHttpReturn into a map. jump_type "url" opens the
		// search screen when url_page is "experts_search" and an H5 page otherwise; "native" opens
		// the phone-call screen for "listen" or the FM detail for "fm". Any other type only raises
		// the read count.
		trendAdapter.setOnAdClickLister(new RecommendTrendAdapter.OnAdClickLister() {
			@Override
			public void onClick(View itemView, TextView textView, int position) {
				String jump_url = trendsDatas.get(position).getJump_url();
				Map<String, String> map = StringUtils.IsHttpReturn(jump_url);
				String jump_type = map.get("jump_type");
				if("url".equals(jump_type)){
					String real_url = map.get("url");
					String url_page = map.get("url_page");
					if("experts_search".equals(url_page)){
						Intent searchIntent = new Intent(context, HomeSearchActivity.class);
						searchIntent.putExtra("url", real_url);
						searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(searchIntent);
					}else{
						H5Params h5Params = new H5Params(real_url, null);
						NewH5Activity.start(context, h5Params);
					}
				}else if("native".equals(jump_type)){
					String native_page = map.get("native_page");
					if("listen".equals(native_page)){
						//跳转到电话专家
						Intent intent = new Intent(context, PhoneCallNewActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}else if("fm".equals(native_page)){
						//跳转到FM详情
						String fm_id = map.get("id");
						// The "id" entry must be a numeric string; a missing or non-numeric id
						// makes Integer.valueOf throw before the FM screen opens.
						int fmId = Integer.valueOf(fm_id);
						Intent intent = new Intent(getActivity(), FMDetailActivity.class);
						intent.putExtra("id",fmId);
						startActivity(intent);
					}
				}
				int readNum = Integer.valueOf(trendsDatas.get(position).getRead_num());
				readNum++;
				trendsDatas.get(position).setRead_num(""+readNum);
				textView.setText("阅读 "+readNum);
			}
		});

		// Runs after every adapter callback is set, because initLoadMore posts a refresh that
		// fills the list.
		initLoadMore();
	}

	/**
	 *下拉刷新控件设置
	 */
	private void initLoadMore() {
		trend_lastr_swl.setViewGroup(recommend_dynamic_rcv);
		trend_lastr_swl.setOnRefreshListener(this);
		trend_lastr_swl.setColorSchemeResources(R.color.google_green);
		// post defers this until the layout is attached, so the spinner can be shown; it then
		// starts a refresh, which reloads page 1 after onRefresh's delay. In the default feed that
		// reload is skipped if the load started by onCreateView is still running.
		trend_lastr_swl.post(new Runnable() {
			@Override
			public void run() {
				trend_lastr_swl
						.setProgressViewOffset(false, 0,
								100);
				trend_lastr_swl.setRefreshing(true);
				TrendListFragment.this.onRefresh();
			}
		});
		recommend_dynamic_rcv
				.addOnScrollListener(new RecyclerView.OnScrollListener() {
					@SuppressLint("WrongConstant")
					@Override
					public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
						super.onScrollStateChanged(recyclerView, newState);
						// Paging fires only when scrolling has stopped, no load or refresh is
						// running, page is above 1 (the first page has already arrived) and the
						// last row is visible. Example: 20 rows with last visible index 19 gives
						// 20 <= 20, so the footer spinner shows and the next page is requested.
						if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading && !mIsRefreshing) {//newState==0表示滑动暂停
						if(page>1){
							if (totalItemCount <= lastVisibleItem + 1) {
									trend_last_more_pro_lin.setVisibility(View.VISIBLE);
									initDatas();
								}
							}
						}
					}

					@Override
					public void onScrolled(RecyclerView recyclerView, int dx,
							int dy) {
						super.onScrolled(recyclerView, dx, dy);
						try {
							// The cast requires the WrapContentLinearLayoutManager set in
							// initView; any exception is printed and the previous counts are kept.
							WrapContentLinearLayoutManager layoutManager = (WrapContentLinearLayoutManager) recyclerView
									.getLayoutManager();
							totalItemCount = layoutManager.getItemCount();
							lastVisibleItem = layoutManager
									.findLastVisibleItemPosition();
						}catch (Exception e){
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 统计帖子
	 * @param position
	 */
	private void RecordVisit(final int position){
		// Reports a visit for this trend with type "2"; on code 0 the row's read count is raised
		// by one and the whole list is redrawn, and failures are ignored.
		Command.UserAndTrendVisitCmd cmd = new Command.UserAndTrendVisitCmd("2",trendsDatas.get(position).getTrend_id());
		RetrofitUtils.visitCounter(cmd)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<BaseResponse<Object>>() {
					@Override
					public void call(BaseResponse<Object> objectBaseResponse) {
						if(objectBaseResponse.code == 0){
							int readNum = Integer.valueOf(trendsDatas.get(position).getRead_num());
							readNum++;
							trendsDatas.get(position).setRead_num(""+readNum);
							trendAdapter.notifyDataSetChanged();
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
					}
				});
	}

	/**
	 * The default feed is requested only when no load is running; the member branch sets loading
	 * itself and asks for the logged-in user's trends for the current tab and page.
	 */
	private void initDatas() {
		if("default".equals(GetTrendType)){
			if(!loading) {
				GetTredns();
			}
		}else if("my_trend".equals(GetTrendType)){
			loading = true;
			Command.MemberTrendCmd cmd = new Command.MemberTrendCmd(""+LoginHelper.getInstance().getUserInfo().uid,
					tab,page);
			RetrofitUtils.getMemberTrend(cmd)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1<BaseResponse<List<ResponseStruct.MemberTrendData>>>() {
						@Override
						public void call(BaseResponse<List<ResponseStruct.MemberTrendData>> listBaseResponse) {
							// Clearing "trend_state" stops onResume from reloading again because
							// of an earlier "success" value.
							SharedPreferencesEditor.putString("trend_state","");
							if(listBaseResponse.code == 0){
								//供分页加载使用
								trendsDatas1.clear();
								List<ResponseStruct.MemberTrendData> datas = listBaseResponse.data;
								for (ResponseStruct.MemberTrendData data : datas){
									RecommendedTrend trend = new RecommendedTrend();
									// Here multitext_type is numeric and turned into a string;
									// type 4 is an ad row that takes its cover, link and title
									// from ext, and every other type gets parallel thumbnail and
									// full-size image lists.
									trend.setTrend_type(data.multitext_type+"");

									trend.setUser_id(data.uid);
									if(data.multitext_type == 4) {
										ResponseStruct.MemberTrendData.Ext ext = data.ext;
										if (ext != null) {
											trend.setAd_img(ext.cover);
											trend.setJump_url(ext.url);
											trend.setJump_title(ext.title);
										}
									}else{
										List<String> imgArray = data.small_attach;//小图数据集合
										List<String> imgBigArray = data.big_attach;//大图数据集合
										List<RecommendTrendImage> trendImages = new ArrayList<RecommendTrendImage>();
										List<RecommendTrendImage> trendBigImages = new ArrayList<RecommendTrendImage>();
										trendImages.clear();
										// small_attach, big_attach and comments must be non-null,
										// because each is looped over without a check.
										for (String smallImage : imgArray) {
											trendImages.add(new RecommendTrendImage(smallImage));
										}
										for (String bigImage : imgBigArray) {
											trendBigImages.add(new RecommendTrendImage(bigImage));
										}
										trend.setTrendImages(trendImages);
										trend.setTrendBigImages(trendBigImages);
									}
									List<RecommendedDiscuss> discussList = new ArrayList<>();
									List<ResponseStruct.MemberTrendData.Comment> discussAreay = data.comments;
									for (ResponseStruct.MemberTrendData.Comment comment : discussAreay){
										RecommendedDiscuss discuss = new RecommendedDiscuss();
										discuss.setUser_name(comment.name);
										discuss.setContent(comment.content);
										discuss.setReply_user_name(comment.to_name);
										discussList.add(discuss);
									}
									trend.setPublish_time(data.time_str);
									trend.setTrend_id(data.id);
									trend.setTrend_title(data.title);
									trend.setUser_head(data.avatar);

									trend.setTrend_content(data.content);
									trend.setUp_flag(data.is_top+"");
									trend.setUser_gender(data.gender+"");
									trend.setSouce(data.from);
									trend.setZan_num(data.zan_count+"");
									trend.setDiscussNum(data.comments_count);
									trend.setRead_num(data.visit_count+"");
									trend.setUser_name(data.name);
									trend.setTopic_id(data.topic_id+"");
									trend.setTrend_topic(data.topic_title);
									trend.setIs_zan(data.is_zan+"");
									trend.setTrednDiscuss(discussList);
									trendsDatas1.add(trend);
								}
								// An empty first page shows the empty-state view instead of the
								// list.
								if (page == 1 && trendsDatas1.size() == 0) {
									recommend_dynamic_rcv.setVisibility(View.GONE);
									trend_no_data_rel.setVisibility(View.VISIBLE);
								} else {
									recommend_dynamic_rcv.setVisibility(View.VISIBLE);
									trend_no_data_rel.setVisibility(View.GONE);
									// A page with fewer than 10 items is taken as the last one and
									// gets an "end" footer. On later pages the footer is added
									// only when the current last row is not already a footer; e.g.
									// page 3 returning 4 items gets 4 < 10, so the footer follows
									// those 4.
									if(trendsDatas1.size()<10){
										RecommendedTrend trend_more = new RecommendedTrend();
										trend_more.setTrend_type("load_more");
										if(page>1 && trendsDatas.size()>1){
											if (!"load_more".equals(trendsDatas.get(trendsDatas.size() - 1).getTrend_type())){
												trend_more.setLoadMoreHint("到底了，陛下，就等你分享了呢");
												trend_more.setLoad_more_type("end");
												trendsDatas1.add(trend_more);
											}
										}else{
											trend_more.setLoadMoreHint("到底了，陛下，就等你分享了呢");
											trend_more.setLoad_more_type("end");
											trendsDatas1.add(trend_more);
										}
									}
									// Page 1 replaces the whole list; later pages are appended and
									// only the inserted range, starting at the old size, is
									// reported to the adapter.
									if(page==1){
										trendsDatas.clear();
										trendsDatas.addAll(trendsDatas1);
										trendAdapter.updateDate(trendsDatas);
										mIsRefreshing = false;
									}else{
										int orgin_size = trendsDatas.size();
										trendsDatas.addAll(trendsDatas1);
										trendAdapter.notifyItemRangeInserted(orgin_size,trendsDatas1.size());
									}
									page++;
								}
							}else{
								// A non-zero code shows the server message; on page 1 the message
								// also replaces the empty-state text.
								Toast.makeText(context,listBaseResponse.msg,Toast.LENGTH_SHORT).show();
								if(page==1){
									recommend_dynamic_rcv.setVisibility(View.GONE);
									trend_no_data_rel.setVisibility(View.VISIBLE);
									trend_no_data_tv.setText(listBaseResponse.msg);
									mIsRefreshing = false;
								}else{
									recommend_dynamic_rcv.setVisibility(View.VISIBLE);
									trend_no_data_rel.setVisibility(View.GONE);
								}
							}
							// page has already been advanced on success, so after a first-page
							// success page is 2 and the footer spinner is hidden too.
							loading = false;
							if(page>1){
								trend_last_more_pro_lin.setVisibility(View.GONE);
							}
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							// A network failure on page 1 shows the empty state and ends the
							// refresh; on later pages the current list stays and the footer
							// spinner is hidden.
							Toast.makeText(context,"网络出了点小状况，请检查下网络",Toast.LENGTH_SHORT).show();
							loading = false;
							if(page==1){
								recommend_dynamic_rcv.setVisibility(View.GONE);
								trend_no_data_rel.setVisibility(View.VISIBLE);
								mIsRefreshing = false;
							}else{
								recommend_dynamic_rcv.setVisibility(View.VISIBLE);
								trend_no_data_rel.setVisibility(View.GONE);
								trend_last_more_pro_lin.setVisibility(View.GONE);
							}
						}
					});
		}
	}
	/**
	 * Sends the like toggle for the row's trend. On code 0 the server's status 1 or 2 becomes
	 * is_zan and the count computed by the caller is stored; on an error code or network failure
	 * the row is rebound from its unchanged model, which undoes the icon and count shown
	 * optimistically.
	 */
	private void zan(final ImageView view, final int position, final int zanNum) {
			Command.ZanAction cmd = new Command.ZanAction("2",trendsDatas.get(position).getTrend_id());
			RetrofitUtils.zanAction(cmd)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1<BaseResponse<ResponseStruct.ZanResult>>() {
						@Override
						public void call(BaseResponse<ResponseStruct.ZanResult> resp) {
							if (resp.code == 0) {
								switch (resp.data.status){
									case 1:
										trendsDatas.get(position).setIs_zan("1");
										break;
									case 2:
										trendsDatas.get(position).setIs_zan("2");
										break;
									default:
										break;
								}
								trendsDatas.get(position).setZan_num(""+zanNum);
							}else {
								Toast.makeText(context,resp.msg,Toast.LENGTH_SHORT).show();
								trendAdapter.notifyItemChanged(position);
							}
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							Toast.makeText(context,"网络出了点小状况，请检查下网络",Toast.LENGTH_SHORT).show();
							trendAdapter.notifyItemChanged(position);
						}
					});
	}

	/**
	 * The feed is keyed by page and by the id of the current last row; last_id stays "0" when the
	 * list is empty or that row's id is null or empty. On a refresh the list is not cleared first,
	 * so last_id still comes from the previous last row while page is 1.
	 */
	private void GetTredns() {

		loading = true;
		String last_id = "0";

		if (null != trendsDatas && trendsDatas.size() > 0) {
			String id = trendsDatas.get(trendsDatas.size() - 1).getTrend_id();
			if (!(null == id || "".equals(id))) {
				last_id = id;
			}
		}
		Command.TrendListCmd cmd = new Command.TrendListCmd(tab,page,topic_id,last_id);
		//此获取数据为分页加载
		RetrofitUtils.getTrendList(cmd)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<ResponseStruct.TrendListData>() {
					@Override
					public void call(ResponseStruct.TrendListData resp) {
						SharedPreferencesEditor.putString("trend_state","");
						if (resp.code == 0) {
							//供分页加载使用
							trendsDatas1.clear();
							for (ResponseStruct.TrendListData.Trend item : resp.data){
								RecommendedTrend trend = new RecommendedTrend();
								// In this response multitext_type is already a string, so the ad
								// row is "4".
								trend.setTrend_type(item.multitext_type);
								trend.setUser_id(""+item.uid);
								if("4".equals(item.multitext_type)){
									if(item.ext != null){
										trend.setAd_img(item.ext.cover);
										trend.setJump_url(item.ext.url);
										trend.setJump_title(item.ext.title);
									}
								}else{
									List<RecommendTrendImage> trendImages = new ArrayList<RecommendTrendImage>();
									List<RecommendTrendImage> trendBigImages = new ArrayList<RecommendTrendImage>();
									trendImages.clear();
									//添加小图数据集-----解析图片数组
									for (String small : item.small_attach) {
										trendImages.add(new RecommendTrendImage(small));
									}
									for (String big : item.big_attach) {
										trendBigImages.add(new RecommendTrendImage(big));
									}

									trend.setTrendImages(trendImages);
									trend.setTrendBigImages(trendBigImages);
								}

								List<RecommendedDiscuss> discussList = new ArrayList<>();
								for (ResponseStruct.TrendListData.Trend.Comments comment : item.comments){
									RecommendedDiscuss discuss = new RecommendedDiscuss();
									discuss.setUser_name(comment.name);
									discuss.setContent(comment.content);
									discuss.setReply_user_name(comment.to_name);
									discussList.add(discuss);
								}
								trend.setPublish_time(item.time_str);
								trend.setTrend_id(item.id);
								trend.setTrend_title(item.title);
								trend.setUser_head(item.avatar);
								trend.setTrend_content(item.content);
								trend.setUp_flag(item.is_top+"");
								trend.setUser_gender(item.gender);
								trend.setSouce(item.from);
								trend.setZan_num(item.zan_count);
								// comments_count arrives as a string and is parsed with
								// Integer.parseInt, which throws if it is not a number.
								trend.setDiscussNum(Integer.parseInt(item.comments_count));
								trend.setRead_num(item.visit_count);
								trend.setUser_name(item.name);
								trend.setTopic_id(item.topic_id);
								trend.setTrend_topic(item.topic_title);
								trend.setIs_zan(item.is_zan+"");
								trend.setTrednDiscuss(discussList);
								trendsDatas1.add(trend);
							}
							if (page == 1 && trendsDatas1.size() == 0) {
								recommend_dynamic_rcv.setVisibility(View.GONE);
								trend_no_data_rel.setVisibility(View.VISIBLE);
								mIsRefreshing = false;
							} else {
								recommend_dynamic_rcv.setVisibility(View.VISIBLE);
								trend_no_data_rel.setVisibility(View.GONE);
								// Unlike the member list, the feed adds the "end" footer only when
								// a page comes back empty. Since an empty page 1 is handled above,
								// this covers later pages: e.g. page 4 returning nothing after 30
								// ordinary rows appends the footer, and page still advances to 5.
								if(trendsDatas1.size()==0){
									if(trendsDatas.size()>1){
										if (!"load_more".equals(trendsDatas.get(trendsDatas.size() - 1).getTrend_type())){
											RecommendedTrend trend_more = new RecommendedTrend();
											trend_more.setTrend_type("load_more");
											trend_more.setLoadMoreHint("到底了，陛下，就等你分享了呢");
											trend_more.setLoad_more_type("end");
											trendsDatas1.add(trend_more);
										}
									}else{
										RecommendedTrend trend_more = new RecommendedTrend();
										trend_more.setTrend_type("load_more");
										trend_more.setLoadMoreHint("到底了，陛下，就等你分享了呢");
										trend_more.setLoad_more_type("end");
										trendsDatas1.add(trend_more);
									}
								}
								if(page==1){
									trendsDatas.clear();
									trendsDatas.addAll(trendsDatas1);
									trendAdapter.updateDate(trendsDatas);
									mIsRefreshing = false;
								}else{
									int orgin_size = trendsDatas.size();
									trendsDatas.addAll(trendsDatas1);
									trendAdapter.notifyItemRangeInserted(orgin_size,trendsDatas1.size());
								}
								page++;
							}
						}else{
							// An error code shows the server message, and on page 1 it also
							// becomes the empty-state text.
							String msg = resp.msg;
							Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
							if(page==1){
								recommend_dynamic_rcv.setVisibility(View.GONE);
								trend_no_data_rel.setVisibility(View.VISIBLE);
								trend_no_data_tv.setText(msg);
								mIsRefreshing = false;
							}else{
								recommend_dynamic_rcv.setVisibility(View.VISIBLE);
								trend_no_data_rel.setVisibility(View.GONE);
							}
						}
						loading = false;
						if(page>1){
							trend_last_more_pro_lin.setVisibility(View.GONE);
						}
					}
				}, new Action1<Throwable>() {
					// A network failure shows no toast here; it only resets the state, as the
					// member loader does.
					@Override
					public void call(Throwable throwable) {
						loading = false;
						if(page==1){
							recommend_dynamic_rcv.setVisibility(View.GONE);
							trend_no_data_rel.setVisibility(View.VISIBLE);
							mIsRefreshing = false;
						}else{
							recommend_dynamic_rcv.setVisibility(View.VISIBLE);
							trend_no_data_rel.setVisibility(View.GONE);
							trend_last_more_pro_lin.setVisibility(View.GONE);
						}
					}
				});
	}

	/**
	 * 进行点击事件
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// Only the add button is registered with this listener; a logged-in user is sent to the
		// publish screen with publish_type "default_publish".
		switch (v.getId()) {
			case R.id.recommend_trend_add_iv:

				/**
				 * 如果没有登录，则直接跳到登陆页面
				 */
				if (!LoginHelper.getInstance().isLogin()) {
					Intent intent = new Intent(getActivity(), ChooseLoginWayActivity.class);
					startActivity(intent);
				}else{
					Intent publishIntent = new Intent();
					publishIntent.putExtra("publish_type","default_publish");
					publishIntent.setClass(context,PublishTrendActivity.class);
					startActivity(publishIntent);
				}
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A "trend_state" value of "success" triggers a reload from page 1, and each loader's
		// success path clears it again. Tab "3" reloads from page 1 on every resume while logged
		// in, so both checks can fire in one resume.
		if("success".equals(SharedPreferencesEditor.getString("trend_state"))){
			page = 1;
			initDatas();
		}
		if ("3".equals(tab) && LoginHelper.getInstance().isLogin()){
			page = 1;
			initDatas();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For each request code the result must come from the matching jump_source. getThxHeadData
		// "1" adds one like and "2" removes one, e.g. zan_num "5" becomes 6; another non-empty
		// value is stored without changing the count. A non-empty "discuss" list replaces the
		// row's comments and its count with now_discuss_num, and the row is redrawn only if either
		// part changed. The bundle must contain "discuss", since its size is read without a null
		// check.
		switch (requestCode){
			case 30002:
				/**
				 * 指的是：去参与帖子 点击还返回回来 直接在此item 点赞 评论后 ，回值回来
				 */
				if(data != null){
					String jumpSource = data.getStringExtra("jump_source");
					if("trend_hot".equals(jumpSource)){
						Bundle bundle = data.getBundleExtra("bundle");
						int position = bundle.getInt("position");
						String zan = bundle.getString("getThxHeadData");
						List<RecommendedDiscuss> discusses = new ArrayList<>();
						discusses = bundle.getParcelableArrayList("discuss");
						if(!("".equals(zan) || null==zan) || discusses.size()>0){
							if(!("".equals(zan) || null==zan)){
								int zanNum = Integer.valueOf(trendsDatas.get(position).getZan_num());
								if ("1".equals(zan)) {//如果为赞
									zanNum++;
								}else if("2".equals(zan)){
									zanNum--;
								}
								trendsDatas.get(position).setIs_zan(zan);
								trendsDatas.get(position).setZan_num(""+zanNum);
							}
							if(discusses.size()>0){
								int nowDiscussNum = bundle.getInt("now_discuss_num");
								trendsDatas.get(position).setDiscussNum(nowDiscussNum);
								trendsDatas.get(position).setTrednDiscuss(discusses);
							}
							trendAdapter.notifyItemChanged(position);
						}
					}
				}
				break;
			case 30005:
				/**
				 * 指的是：去参与帖子 点击还返回回来 直接在此item 点赞 评论后 ，回值回来
				 */
				if(data != null) {
					String jumpSource = data.getStringExtra("jump_source");
					if ("trend_my".equals(jumpSource)) {
						Bundle bundle = data.getBundleExtra("bundle");
						int position = bundle.getInt("position");
						String zan = bundle.getString("getThxHeadData");
						List<RecommendedDiscuss> discusses = new ArrayList<>();
						discusses = bundle.getParcelableArrayList("discuss");
						if (!("".equals(zan) || null == zan) || discusses.size() > 0) {
							if (!("".equals(zan) || null == zan)) {
								int zanNum = Integer.valueOf(trendsDatas.get(position).getZan_num());
								if ("1".equals(zan)) {//如果为赞
									zanNum++;
								} else if ("2".equals(zan)) {
									zanNum--;
								}
								trendsDatas.get(position).setIs_zan(zan);
								trendsDatas.get(position).setZan_num("" + zanNum);
							}
							if (discusses.size() > 0) {
								int nowDiscussNum = bundle.getInt("now_discuss_num");
								trendsDatas.get(position).setDiscussNum(nowDiscussNum);
								trendsDatas.get(position).setTrednDiscuss(discusses);
							}
							trendAdapter.notifyItemChanged(position);
						}
					}
				}
				break;
		}
	}

	@Override
	public void onRefresh() {
		// After the delay page is reset and a page-1 load is sent; the spinner is stopped right
		// away rather than when the response arrives, while mIsRefreshing stays true until that
		// response or failure comes back.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() { //此方法在主线程内执行
				page = 1;
				mIsRefreshing = true;
				initDatas();
				trend_lastr_swl.setRefreshing(false);
			}
		}, 1500); // 1.5秒后执行Runnable中的run方法
	}

	/**
	 * Jumps straight to the first row with no animation.
	 */
	public void scrollToTop(){
		recommend_dynamic_rcv.scrollToPosition(0);
	}
}
