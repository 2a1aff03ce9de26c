/*
 * Shows one post with its author, body, images or link card, likes row and paged comments, and
 * lets the user like, follow, share, report, delete, comment and reply. onCreate reads the post id
 * and the reply mode from the intent, initView wires adapters and listeners and calls getData, and
 * getData fetches the post, asks getComments for a page and fills the views through update. The
 * input box shares the fields type and id: reply() points them at a comment, and replyReset1
 * points them back at the post. Likes, sent comments and deletions update the in-memory list and
 * the discuss summary, which back() returns to the calling screen through DataChange.
 */
package com.jalvitra.welreno.Trends.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chengxuanzhang.lib.base.BaseActivity;
import com.welreno.ydlcommon.http.BaseResponse;
import com.welreno.common.tools.LogUtil;
import com.jalvitra.welreno.IM.session.MyP2PMoreListener;
import com.welreno.im.session.SessionHelper;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.Trends.BrowsePictures.BrowsePicturesActivity2;
import com.welreno.dynamic.members.MembersActivity;
import com.welreno.dynamic.topic.topicDetail.TopicDetailActivity;
import com.jalvitra.welreno.Trends.adapter.TrendinfoDiscussAdapter;
import com.jalvitra.welreno.Trends.model.CommentBean;
import com.jalvitra.welreno.Trends.model.RecommendedDiscuss;
import com.jalvitra.welreno.Trends.model.TrendInfoComment;
import com.jalvitra.welreno.Trends.model.TrendsInfoBean;
import com.jalvitra.welreno.Trends.view.FullyLinearLayoutManager;
import com.welreno.ydlcommon.view.widgets.MyScrollview;
import com.welreno.ydlcommon.view.widgets.RecyclerViewForScrollView;
import com.welreno.ydlcommon.UserInfoCache;
import com.welreno.user.ui.ChooseLoginWayActivity;
import com.welreno.fm.FMDetailActivity;
import com.jalvitra.welreno.activity.InputPhoneActivity;
import com.jalvitra.welreno.activity.MainActivity;
import com.jalvitra.welreno.activity.PhoneCallNewActivity;
import com.welreno.dynamic.thank.ThankActivity;
import com.welreno.ydlcommon.adapter.BaseRecyclerAdapter;
import com.welreno.ydlcommon.view.BaseViewHolder;
import com.jalvitra.welreno.common.net.Command;
import com.jalvitra.welreno.common.net.RetrofitUtils;
import com.welreno.ydlcommon.tool.BuryPointUtils;
import com.jalvitra.welreno.common.tool.Constants;
import com.welreno.ydlcommon.utils.MoonUtil;
import com.jalvitra.welreno.common.tool.ScreenUtil;
import com.jalvitra.welreno.common.tool.ShareMoreBean;
import com.jalvitra.welreno.common.tool.ShareUtils;
import com.welreno.ydlcommon.utils.SharedPreferencesEditor;
import com.welreno.ydlcommon.tool.StringUtils;
import com.jalvitra.welreno.common.tool.Utils;
import com.jalvitra.welreno.data.Constant;
import com.jalvitra.welreno.data.ResponseStruct;
import com.welreno.ydlcommon.h5.H5Params;
import com.welreno.ydlcommon.h5.NewH5Activity;
import com.jalvitra.welreno.home.activity.HomeSearchActivity;
import com.jalvitra.welreno.manager.LoginHelper;
import com.welreno.ydlcommon.view.CircleImageView;
import com.welreno.ydlcommon.view.FixRequestDisallowTouchEventPtrFrameLayout;
import com.welreno.ydlcommon.dialog.ListDialog;
import com.jalvitra.welreno.view.LoadingDialog;
import com.welreno.ydlcommon.dialog.NormalDialog;
import com.google.gson.internal.LinkedTreeMap;
import com.welreno.common.tools.ToastUtil;
import com.chengxuanzhang.lib.util.StringUtil;
import com.welreno.dynamic.common.emoji.EmoticonPickerView;
import com.welreno.dynamic.common.emoji.IEmoticonSelectedListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements the emoji picker callbacks, which insert into the input box, and the scroll callback,
 * which collapses the input area whenever the page scrolls.
 */
public class TrendsInfoActivity extends BaseActivity implements Constants,
        IEmoticonSelectedListener, MyScrollview.ScrollViewListener {
    @BindView(R.id.publish_emoji_iv)
    ImageView publish_emoji_iv;
    /**
     * Pull-to-refresh header built in initView and attached to storeHousePtrFrame as both its
     * header view and a UI handler.
     */
    MaterialHeader header;
    @BindView(R.id.emoticon_picker_view)
    EmoticonPickerView emoticon_picker_view;
    /**
     * Set true by showEmojiLayout and false by hideEmojiLayout, so it tracks whether the picker
     * was last opened or closed.
     */
    boolean emojilayot_ishow;
    /**
     * Starts true. hideInputMethod clears it, and showInputMethod moves the cursor to the end of
     * the text only when it is false, then sets it again.
     */
    private boolean isKeyboardShowed = true;
    /**
     * Comes from the intent. While true, getData starts the comment page at last_id, getComments
     * asks for first_page "1" and highlights the comment whose id matches the cursor. getComments
     * clears it while handling the first non-empty page.
     */
    private boolean isFromMessageList = false;
    /**
     * True when the intent's type is anything but 1. update() then scrolls the comments to the end
     * and opens the input box with replyHint.
     */
    private boolean flag;
    @BindView(R.id.image_back)
    ImageView imageBack;
    @BindView(R.id.tv_center_title)
    TextView tvCenterTitle;
    @BindView(R.id.text_guanzhu)
    TextView textGuanzhu;
    @BindView(R.id.img_more)
    ImageView imgMore;
    @BindView(R.id.img_share)
    ImageView imgShare;
    @BindView(R.id.img_sex)
    ImageView imgSex;
    @BindView(R.id.img_wennuan)
    ImageView imgWennuan;
    @BindView(R.id.text_huati)
    TextView textHuati;
    /**
     * Latest post from getData. Click handlers, share, sendContent and flushZan read or change it,
     * and it stays null until the first successful fetch.
     */
    private TrendsInfoBean infoBean;
    /**
     * Liker avatars shown in recy_ico_list. flushZan adds or removes the current user's entry in
     * place and then notifies the adapter.
     */
    private BaseRecyclerAdapter<TrendsInfoBean.ZanImg> icoAdapter;
    private BaseRecyclerAdapter<TrendsInfoBean.IMage> imageAdapter;
    /**
     * Intent extra used as the input hint when the screen opens in reply mode (flag true).
     */
    private String replyHint;
    /**
     * Kind of the next send: 1 comments on the post and 2 replies to a comment. sendContent sends
     * it as the command type, reply() sets it and replyReset1 sets it back to 1.
     */
    private int type = 1;
    /**
     * trend_id is the post id from the intent. id is the target of the next send, either that post
     * id or the id of the comment being replied to.
     */
    private String id, trend_id;

    private TrendinfoDiscussAdapter talkAdapter;

    /**
     * Rows bound to talkAdapter. After a page load they are "normal" comments followed by one
     * trailing "more" row, whose load state drives the load-more footer.
     */
    private List<TrendInfoComment> trendInfoComments;

    /**
     * Scratch list holding one fetched page, plus its "more" row, before it is merged into
     * trendInfoComments.
     */
    private List<TrendInfoComment> trendInfoComments2;

    /**
     * Cursor passed to the most recent getComments call. "0" asks for the first page.
     */
    private String last_id = "0";

    /**
     * Share title and text. getData sets trend_content to at most 20 characters of the body, or to
     * the title when the body is empty.
     */
    String trend_title, trend_content;

    /**
     * Cap for the like avatars: flushZan adds the current user only while the adapter holds fewer
     * than zan_max_num + 1, that is 8, entries.
     */
    private final int zan_max_num = 7;

    @BindView(R.id.scrollView)
    MyScrollview scrollView;

    // 获取详情后是否需要滚动到点赞头像区域
    private boolean isScrollToZan = false;
    /**
     * Send-in-progress flag. The send button calls sendContent only while it is false.
     */
    boolean SendDiscuss;
    @BindView(R.id.rela_comment)
    LinearLayout relaComment;
    @BindView(R.id.rela_toolBar)
    RelativeLayout rela_toolBar;
    @BindView(R.id.text_show_all)
    TextView text_show_all;
    @BindView(R.id.edit_content)
    EditText edit_content;
    @BindView(R.id.lin_nullTip)
    LinearLayout lin_nullTip;
    @BindView(R.id.rela_nullTip)
    RelativeLayout rela_nullTip;
    @BindView(R.id.image_right)
    ImageView image_right;
    @BindView(R.id.talk_recyView)
    RecyclerViewForScrollView talk_recyView;
    @BindView(R.id.text_talk_num)
    TextView text_talk_num;
    @BindView(R.id.lin_content)
    LinearLayout linContent;
    @BindView(R.id.item_recommend_trend_ad_iv)
    ImageView item_recommend_trend_ad_iv;
    @BindView(R.id.item_recommend_trend_ad_rel)
    RelativeLayout item_recommend_trend_ad_rel;
    @BindView(R.id.item_recommend_trend_ad_tv)
    TextView item_recommend_trend_ad_tv;
    @BindView(R.id.item_recommend_trend_readed_tv)
    TextView item_recommend_trend_readed_tv;
    @BindView(R.id.item_recommend_trend_zannum_tv)
    TextView item_recommend_trend_zannum_tv;
    @BindView(R.id.item_recommend_trend_user_rel)
    RelativeLayout item_recommend_trend_user_rel;
    @BindView(R.id.lin_zan_list1)
    RelativeLayout lin_zan_list1;
    @BindView(R.id.item_recommend_trend_user_head_iv)
    CircleImageView item_recommend_trend_user_head_iv;
    @BindView(R.id.img_tip)
    ImageView img_tip;
    @BindView(R.id.recy_ico_list)
    RecyclerView recy_ico_list;
    @BindView(R.id.item_trend_info_title)
    TextView item_trend_info_title;
    @BindView(R.id.item_recommend_from)
    TextView item_recommend_from;
    @BindView(R.id.text_content)
    TextView text_content;
    @BindView(R.id.list_img)
    RecyclerViewForScrollView list_img;
    @BindView(com.jalvitra.welreno_atk6.R.id.text_userName)
    TextView text_userName;
    @BindView(R.id.text_userName_rel)
    RelativeLayout text_userName_rel;
    @BindView(R.id.text_time)
    TextView text_time;
    private String reply_content, reply_username;
    @BindView(R.id.trend_disscuss_bottom_img_lin)
    LinearLayout trend_disscuss_bottom_img_lin;
    @BindView(R.id.trend_disscuss_send_lin)
    LinearLayout trend_disscuss_send_lin;
    @BindView(R.id.trend_disscuss_send_tv)
    TextView trend_disscuss_send_tv;
    /**
     * Created in onCreate. It carries the delayed picker show and is cleared of that task by
     * hideEmojiLayout, so it must exist before either runs.
     */
    protected Handler uiHandler;
    @BindView(R.id.lin_hauti)
    LinearLayout lin_hauti;
    @BindView(R.id.item_recommend_trend_zan_rel)
    RelativeLayout item_recommend_trend_zan_rel;
    @BindView(R.id.store_house_ptr_frame)
    FixRequestDisallowTouchEventPtrFrameLayout storeHousePtrFrame;
    /**
     * "1" or "2" as set by flushZan after liking or unliking the post. back() blanks it when it
     * equals orgin_zan, so the caller is told only about a real change.
     */
    String zan;
    /**
     * Set after a comment is sent or deleted. While true, getData rebuilds discuss from the
     * server's comments.
     */
    boolean discuss_change_state;
    /**
     * Index of this post in the caller's list. It is returned unchanged in the result bundle.
     */
    int position;
    /**
     * When true, initView focuses the input box, sets the hint "发布评论" (post a comment), opens the
     * keyboard and shows the send bar.
     */
    boolean is_discuss;
    /**
     * When true, back() opens MainActivity instead of returning a result.
     */
    boolean isSplash;
    /**
     * Selects which screen class DataChange puts in the result intent.
     */
    String jump_source;
    /**
     * Summary of the current comments that DataChange returns to the caller. It is rebuilt after
     * each send, delete or refetch with a change.
     */
    List<RecommendedDiscuss> discuss;
    /**
     * Report reason keys and labels kept as parallel lists: index i of each list describes the
     * same reason. report() loads them once.
     */
    List<String> reportReasonsId;
    List<String> reportReasons;
    /**
     * Comment count shown in text_talk_num. It starts from reply_count and goes up on a send and
     * down on a delete.
     */
    int now_dicuss_num;

    /**
     * is_zan of the first fetch, as a string, used by back() to tell whether the like state really
     * changed.
     */
    String orgin_zan = "";

    /**
     * Ensures orgin_zan is captured only on the first successful fetch.
     */
    boolean isFirstGetData = false;

    public TrendsInfoActivity() {

    }

    /**
     * Holds the time of the last onResume, despite its name. onStop subtracts it to get how long
     * the page stayed visible.
     */
    private long stopTime = 0;

    @Override
    protected void onResume() {
        super.onResume();
        stopTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Visible time in milliseconds since the last onResume.
        long tt = System.currentTimeMillis() - stopTime;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("page_id", trend_id);
            // Whole seconds, rounded down: a 65,400 ms stay gives 65.
            jsonObject.put("page_stay", tt / 1000);
            BuryPointUtils.eventStartTime("DownInfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trends_info);
        ButterKnife.bind(this);
        // Comment bar stays hidden until update() shows it with the first loaded post.
        relaComment.setVisibility(View.GONE);

        Intent intent = getIntent();
        trend_id = intent.getStringExtra("trend_id");
        isSplash = intent.getBooleanExtra("isSplash", false);
        type = intent.getIntExtra("type", 1);
        jump_source = intent.getStringExtra("jump_source");
        position = intent.getIntExtra("position", 0);
        is_discuss = intent.getBooleanExtra("is_discuss", false);
        discuss = new ArrayList<RecommendedDiscuss>();
        // Only a non-empty "id" extra replaces the field, so an empty extra leaves it null and it
        // falls back to trend_id below.
        if (getIntent().getStringExtra("id") != null && !getIntent().getStringExtra("id").equals("")) {
            id = getIntent().getStringExtra("id");
        }

        // May be null when the extra is absent. It is used as a cursor only while
        // isFromMessageList is true, and the other paths pass "0" to getComments, which overwrites
        // it.
        last_id = getIntent().getStringExtra("last_id");
        isFromMessageList = getIntent().getBooleanExtra("isFromMessageList", false);
        if (isFromMessageList) {
            text_show_all.setVisibility(View.VISIBLE);
        }
        isScrollToZan = getIntent().getBooleanExtra("isScrollToZan", false);
        replyHint = getIntent().getStringExtra("replyHint");

        // Any type other than 1 means the screen opened in reply mode, which update() acts on once
        // the post arrives.
        if (type != 1) {
            flag = true;
        }

        // Without a post id nothing is loaded: the else branch shows the toast "帖子id错误" (post id
        // error) and finishes.
        if (trend_id != null && !trend_id.equals("")) {
            // 发布评论或是回复状态下，沒有id，沿用其他界面传入的trend_id作为id
            if ("".equals(id) || id == null) {
                id = trend_id;
            }

            // initView starts the first getData request and builds the adapters. Their callbacks
            // arrive on a later main-thread message, so trendInfoComments is already created by
            // then.
            initView();

            uiHandler = new Handler();

            // 输入框获得焦点时显示发送栏，失去焦点时显示底部操作栏
            edit_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        trend_disscuss_bottom_img_lin.setVisibility(View.GONE);
                        trend_disscuss_send_lin.setVisibility(View.VISIBLE);
                    } else {
                        trend_disscuss_send_lin.setVisibility(View.GONE);
                        trend_disscuss_bottom_img_lin.setVisibility(View.VISIBLE);
                    }
                }
            });

        } else {
            // Shows the toast "帖子id错误" (post id error) before the screen finishes.
            ToastUtil.toastShort(mContext, "帖子id错误");
            finish();
        }
    }

    /**
     * Builds the pull-to-refresh header, starts the post fetch, and wires the image, avatar and
     * comment adapters, their click listeners and the input box listeners.
     */
    private void initView() {
        header = new MaterialHeader(this);
        scrollView.setScrollViewListener(this);
        int[] colors = getResources().getIntArray(R.array.ydl_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are the standard MATCH_PARENT and WRAP_CONTENT values, so the header fills the
        // width and wraps its height.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        int padding = (int) getResources().getDimension(R.dimen.default_dis_size);
        header.setPadding(0, padding, 0, padding);
        header.setPtrFrameLayout(storeHousePtrFrame);
        storeHousePtrFrame.setHeaderView(header);
        storeHousePtrFrame.addPtrUIHandler(header);
        // Pull-to-refresh reloads only the comments, from the first page. The post details are not
        // fetched again.
        storeHousePtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // 下拉刷新时隐藏“查看全部”
                text_show_all.setVisibility(View.GONE);
                // Resetting the cursor and emptying the list before the call makes the new page
                // replace the old rows instead of being appended after them.
                last_id = "0";
                trendInfoComments.clear();
                getComments("0", "0");
            }
        });

        getData(false);

        // Each image opens BrowsePicturesActivity2 with the full list of big_attach URLs and the
        // tapped index, so the viewer can swipe across all images of the post.
        imageAdapter = new BaseRecyclerAdapter<TrendsInfoBean.IMage>(mContext, new ArrayList<>(), R.layout.item_image) {
            @Override
            protected void convert(Context mContext, BaseViewHolder holder, TrendsInfoBean.IMage bean, final int position) {
                ImageView img = (ImageView) holder.getView(R.id.img_img);
                Glide.with(mContext).load(bean.url).error(R.mipmap.default_img).into(img);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            ArrayList<String> imgList = new ArrayList<String>();
                            // Reads infoBean instead of the bound item, so the gallery always
                            // reflects the latest fetched post. Any exception here is only
                            // printed.
                            for (TrendsInfoBean.IMage iMage : infoBean.active.big_attach) {
                                imgList.add(iMage.url);
                            }
                            //展示这篇文章的所有照片
                            Intent intent = new Intent();
                            intent.setClass(TrendsInfoActivity.this, BrowsePicturesActivity2.class);
                            intent.putExtra("position", position);
                            intent.putExtra("browse_type", "browse");
                            intent.putExtra("allTrendImages", imgList);
                            startActivity(intent);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        FullyLinearLayoutManager linearLayoutManager2 = new FullyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        list_img.setAdapter(imageAdapter);
        list_img.setLayoutManager(linearLayoutManager2);
        // Like avatars scroll horizontally in one row.
        recy_ico_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        icoAdapter = new BaseRecyclerAdapter<TrendsInfoBean.ZanImg>(mContext, new ArrayList<TrendsInfoBean.ZanImg>(), R.layout.item_circleimg) {
            @Override
            protected void convert(Context mContext, BaseViewHolder holder, TrendsInfoBean.ZanImg zanImg, int position) {
                ImageView img = (ImageView) holder.getView(R.id.img_ico);
                //赞第八个位置显示更多图标
                if (position == 7) {
                    // Index 7 gets the "more" icon instead of an avatar. Indices 0 to 6 load the
                    // liker's head image, with a placeholder on error.
                    Glide.with(mContext).load(R.mipmap.newsfeed_zan_more).into(img);
                } else if (position <= 7) {
                    Glide.with(mContext).load(zanImg.head).error(getResources().getDrawable(R.drawable.head_place_hold_pic)).into(img);
                }
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping any avatar opens the web page listing the members who liked this
                        // post.
                        H5Params h5Params = new H5Params("https://h2.app.example/active/active-members/" + trend_id, null);
                        NewH5Activity.start(mContext, h5Params);
                    }
                });
            }
        };
        recy_ico_list.setAdapter(icoAdapter);

        trendInfoComments = new ArrayList<>();

        trendInfoComments2 = new ArrayList<>();

        // On the first call talkAdapter is always null, so the adapter is created around
        // trendInfoComments and shares that list.
        if (talkAdapter == null) {
            talkAdapter = new TrendinfoDiscussAdapter(trendInfoComments, this);
        } else {
            talkAdapter.notifyDataSetChanged();
        }
        LinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        talk_recyView.setLayoutManager(linearLayoutManager);
        talk_recyView.setAdapter(talkAdapter);

        // Tapping the footer row loads the next page, and tapping any other row starts a reply to
        // that comment.
        talkAdapter.setOnItemClickLister(new TrendinfoDiscussAdapter.OnItemClickLister() {
            @Override
            public void onItemClick(View view, int position) {
                if ("more".equals(trendInfoComments.get(position).getType())) {
                    // Only a footer in the "start" state reacts, so taps during "ing" or after
                    // "end" are ignored. The footer is always the last row, which is why the code
                    // indexes by size and not by position.
                    if ("start".equals(trendInfoComments.get(position).getLoadState())) {
                        trendInfoComments.get(trendInfoComments.size() - 1).setLoadState("ing");
                        trendInfoComments.get(trendInfoComments.size() - 1).setLoadMoreHint("加载中...");
                        talkAdapter.notifyItemChanged(trendInfoComments.size() - 1);
                        String id = "0";
                        if (trendInfoComments != null) {
                            if (trendInfoComments.size() > 0) {
                                // The cursor is the id of the row just before the footer, i.e. the
                                // oldest loaded comment. For rows [id 50, id 48, more] the request
                                // uses "48".
                                id = "" + trendInfoComments.get(trendInfoComments.size() - 2).getId();
                            }
                            getComments(id, "0");
                        }
                    }
                } else {
                    // The hint reads "回复" (reply) plus the author's name. Type 2 with the
                    // comment's id makes the next send a reply, quoting that comment's content and
                    // author.
                    reply("回复" + trendInfoComments.get(position).getName(), 2,
                            "" + trendInfoComments.get(position).getId(), trendInfoComments.get(position).getContent(),
                            trendInfoComments.get(position).getName());
                }

            }

            @Override
            public void onItemLongClick(View view, int position) {
                // Only real comments get a menu. Your own comment gets copy and delete, anyone
                // else's gets reply and report.
                if ("normal".equals(trendInfoComments.get(position).getType())) {
                    if (trendInfoComments.get(position).getUid() == LoginHelper.getInstance().getUserInfo().uid) {
                        showDialog(view, position, true, "now");
                    } else {
                        showDialog(view, position, false, "now");
                    }
                }
            }
        });
        talkAdapter.setmOnHeadClickLister(new TrendinfoDiscussAdapter.OnHeadClickLister() {
            @Override
            public void onClick(View view, int position) {
                //判断是否是专家
                if (2 == trendInfoComments.get(position).getUser_type()) {
                    String url = Constant.ZJZHUYE+trendInfoComments.get(position).getDoctor_id();
                    H5Params h5Params = new H5Params(url, null);
                    NewH5Activity.start(mContext, h5Params);
                } else {
                    Intent intent = new Intent(TrendsInfoActivity.this, MembersActivity.class);
                    intent.putExtra("user_id", "" + trendInfoComments.get(position).getUid());
                    startActivity(intent);
                }
            }
        });
        // Logs the event, fetches chat data for the comment's author, caches that user's name and
        // cover, and then opens a one-to-one session. A failure shows a toast with the uid.
        talkAdapter.setmOnChatClickLister(new TrendinfoDiscussAdapter.OnChatClickLister() {
            @Override
            public void onClick(View view, int position) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("dynamic_id", trend_id);
                    jsonObject.put("dynamic_name", infoBean.active.title);
                    jsonObject.put("operation_type", "私聊");
                    BuryPointUtils.buryPoint("dynamicInfoClick", jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Command.GetExpert cmd = new Command.GetExpert(Integer.parseInt("" + trendInfoComments.get(position).getUid()),0);
                RetrofitUtils.getExpert(cmd).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<BaseResponse<ResponseStruct.ExpertBuild>>() {
                    @Override
                    public void call(BaseResponse<ResponseStruct.ExpertBuild> resp) {
                        // Any non-zero code is ignored without a message.
                        if (resp.code == 0) {
                            ResponseStruct.ExpertBuild expert = resp.data;
                            UserInfoCache.getInstance().saveYDLUser(expert.shareData.toUid, expert.shareData.name, expert.shareData.cover);
                            SessionHelper.startP2PSession(TrendsInfoActivity.this, expert.shareData.user_type, expert.shareData.toUid, null, new MyP2PMoreListener(expert.shareData.toUid, expert));

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.toastShort(TrendsInfoActivity.this,"失敗id：" + trendInfoComments.get(position).getUid());
                    }
                });
            }
        });
        // Tapping the comment text starts a reply to this row itself, whether or not the row
        // quotes another comment.
        talkAdapter.setmOnDiscussContentClickLister(new TrendinfoDiscussAdapter.OnDiscussContentClickLister() {
            @Override
            public void OnDiscussContentClick(View view, int position) {
                if (trendInfoComments.get(position).getTo_name() == null || trendInfoComments.get(position).getTo_name().equals("")) {
                    reply("回复" + trendInfoComments.get(position).getName(), 2,
                            "" + trendInfoComments.get(position).getId(), trendInfoComments.get(position).getContent(),
                            trendInfoComments.get(position).getName());
                } else {
                    if (trendInfoComments.get(position).getTo_name() != null && !trendInfoComments.get(position).getTo_name().equals("")) {
                        reply("回复" + trendInfoComments.get(position).getName(), 2,
                                "" + trendInfoComments.get(position).getId(), trendInfoComments.get(position).getContent(),
                                trendInfoComments.get(position).getName());
                    }
                }
            }

            @Override
            public void OnDiscussContentLongClick(View view, int position) {
                // No row-type check here: the text callback comes from normal comment rows, and
                // the menu again depends on whether the current user wrote it.
                if (trendInfoComments.get(position).getUid() == LoginHelper.getInstance().getUserInfo().uid) {
                    showDialog(view, position, true, "now");
                } else {
                    showDialog(view, position, false, "now");
                }
            }
        });
        talkAdapter.setmOnDiscussToContentClickLister(new TrendinfoDiscussAdapter.OnDiscussToContentClickLister() {
            @Override
            public void OnDiscussToContentClick(View view, int position) {

                reply("回复" + trendInfoComments.get(position).getTo_name(), 2,
                        "" + trendInfoComments.get(position).getTo_id(), trendInfoComments.get(position).getTo_content(),
                        trendInfoComments.get(position).getTo_name());
            }

            @Override
            public void OnDiscussToContentLongClick(View view, int position) {
                // The "to" mode tells showDialog to reply with the quoted text and to report the
                // quoted comment's to_id.
                showDialog(view, position, false, "to");
            }
        });
        talkAdapter.setmOnShangClickListe(new TrendinfoDiscussAdapter.OnShangClickLister() {
            @Override
            public void onClick(View view, int position) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("dynamic_id", trend_id);
                    jsonObject.put("dynamic_name", infoBean.active.title);
                    jsonObject.put("operation_type", "打赏");
                    BuryPointUtils.buryPoint("dynamicInfoClick", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(mContext, ThankActivity.class);
                intent.putExtra("answerId", trendInfoComments.get(position).getId());
                startActivity(intent);
            }
        });
        talkAdapter.setmOnZanClickLister(new TrendinfoDiscussAdapter.OnZanClickLister() {
            @Override
            public void onClick(final ImageView imageView, final int position) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("dynamic_id", trend_id);
                    jsonObject.put("dynamic_name", infoBean.active.title);
                    jsonObject.put("operation_type", "点赞");
                    BuryPointUtils.buryPoint("dynamicInfoClick", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!LoginHelper.getInstance().isLogin()) {//未登录
                    Intent intent = new Intent(mContext, ChooseLoginWayActivity.class);
                    startActivity(intent);
                } else {
                    //点赞功能写在此处
                    zan("3", "" + trendInfoComments.get(position).getId(), new ZanCallBack() {
                        @Override
                        public void result(int zanNum) {
                            // is_zan 1 means liked, so a success flips it to 2 with the plain
                            // icon, and 2 flips to 1 with the selected icon. Both play a pulse
                            // that scales the icon 1 to 1.5 and back, over 500 ms or 300 ms.
                            if (trendInfoComments.get(position).getIs_zan() == 1) {
                                trendInfoComments.get(position).setIs_zan(2);
                                imageView.setImageDrawable(getResources().getDrawable(R.mipmap.reply_zan));
                                ObjectAnimator animator1 = ObjectAnimator.ofFloat(imageView, "scaleX", new float[]{1F, 1.5F, 1F});
                                ObjectAnimator animator2 = ObjectAnimator.ofFloat(imageView, "scaleY", new float[]{1F, 1.5F, 1F});
                                AnimatorSet set = new AnimatorSet();
                                set.setDuration(500);
                                set.playTogether(animator1, animator2);
                                set.start();
                            } else {
                                trendInfoComments.get(position).setIs_zan(1);
                                imageView.setImageDrawable(getResources().getDrawable(R.mipmap.reply_zan_sel));
                                ObjectAnimator animator1 = ObjectAnimator.ofFloat(imageView, "scaleX", new float[]{1F, 1.5F, 1F});
                                ObjectAnimator animator2 = ObjectAnimator.ofFloat(imageView, "scaleY", new float[]{1F, 1.5F, 1F});
                                AnimatorSet set = new AnimatorSet();
                                set.setDuration(300);
                                set.playTogether(animator1, animator2);
                                set.start();
                            }
                        }
                    });
                }
            }
        });
        talkAdapter.setmDiscussClickLister(new TrendinfoDiscussAdapter.OnDiscussClickLister() {
            @Override
            public void onDicussClick(View view, int position) {
                if (trendInfoComments.get(position).getTo_name() == null || trendInfoComments.get(position).getTo_name().equals("")) {
                    reply("回复" + trendInfoComments.get(position).getName(), 2,
                            "" + trendInfoComments.get(position).getId(), trendInfoComments.get(position).getContent(),
                            trendInfoComments.get(position).getName());
                } else {
                    if (trendInfoComments.get(position).getTo_name() != null && !trendInfoComments.get(position).getTo_name().equals("")) {
                        reply("回复" + trendInfoComments.get(position).getName(), 2,
                                "" + trendInfoComments.get(position).getId(), trendInfoComments.get(position).getContent(),
                                trendInfoComments.get(position).getName());
                    }
                }

            }
        });
        // Expands a shortened quote: it hides the "all" button and rewrites the text as the
        // colored "name：" followed by the full quoted content with emoji spans.
        talkAdapter.setmOnAllClickLister(new TrendinfoDiscussAdapter.OnAllClickLister() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View view, TextView textView, int position) {
                view.setVisibility(View.GONE);

                // The full-width colon after the name is the separator that the copy action in
                // showDialog strips at.
                String user_name = trendInfoComments.get(position).getTo_name() + "：";

                SpannableString spantuser = new SpannableString(user_name);

                spantuser.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_user)), 0, user_name.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                SpannableString mSpannableString = MoonUtil.makeSpannableStringTags(TrendsInfoActivity.this, trendInfoComments.get(position).getTo_content(), 0.6f, 0);

                textView.setText(spantuser);

                textView.append(mSpannableString);

            }
        });


        // Filters, emoji-converts and length-limits every edit (see textWatcher).
        edit_content.addTextChangedListener(textWatcher);

        // Opening in comment mode puts the input box in focus with the keyboard and send bar
        // already showing.
        if (is_discuss) {
            edit_content.requestFocus();
            edit_content.setHint("发布评论");
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(edit_content, 0);
            trend_disscuss_bottom_img_lin.setVisibility(View.GONE);
            trend_disscuss_send_lin.setVisibility(View.VISIBLE);
        }

        // Touching the box closes the emoji picker and restores the emoji icon. Returning false
        // lets the EditText still handle the touch and raise the keyboard.
        edit_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideEmojiLayout();
                publish_emoji_iv.setImageResource(R.mipmap.edict_ico_emoji);
                return false;
            }
        });
    }

    /**
     * Builds the long-press menu for one comment row. is_own picks copy/delete or reply/report,
     * and reply_type "to" makes the second menu act on the quoted comment.
     */
    public void showDialog(View view, final int commentPosition, boolean is_own, String reply_type) {
        final View anchorView = view;
        // The row is captured when the menu opens, so later actions use this object even if the
        // list changes.
        final TrendInfoComment comment = trendInfoComments.get(commentPosition);
        if (is_own) {
            List<String> dialog_datas = new ArrayList<>();

            dialog_datas.add("复制");

            dialog_datas.add("删除");

            ListDialog.Builder builder1 = new ListDialog.Builder(TrendsInfoActivity.this, dialog_datas, Color.BLACK);

            builder1.SetLastStr("取消");

            builder1.SetLastButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder1.SetOnItemClickLister(new ListDialog.Builder.OnItemClickLister() {
                @Override
                public void onItemClick(Dialog dialog, View view, int position) {
                    switch (position) {
                        case 0:
                            // Copies the row's visible text after the first full-width colon, so
                            // "A：hello" copies "hello". Text without that colon is copied whole.
                            ClipboardManager cm = (ClipboardManager) getSystemService(TrendsInfoActivity.CLIPBOARD_SERVICE);
                            TextView textCommentContent = (TextView) anchorView.findViewById(R.id.text_comment_content);
                            String word = textCommentContent.getText().toString();
                            if (word.indexOf("：") != -1) {
                                word = word.substring(word.indexOf("：") + 1);
                            }
                            cm.setText(word);

                            ToastUtil.toastShort(TrendsInfoActivity.this, "复制成功");
                            break;
                        case 1:
                            // Type 1 deletes a comment. The position lets delTrendsReply remove
                            // the row after the server confirms.
                            deleteDialog(1, comment.getId(), commentPosition);
                            break;
                    }
                    dialog.dismiss();
                }

                @Override
                public void onItemLongClick(Dialog dialog, View view, int position) {

                }
            });
            builder1.create().show();
        } else {
            List<String> dialog_datas = new ArrayList<>();

            dialog_datas.add("回复");

            dialog_datas.add("举报");
            ListDialog.Builder builder1 = new ListDialog.Builder(TrendsInfoActivity.this, dialog_datas, Color.BLACK);
            builder1.SetLastStr("取消");
            builder1.SetLastButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder1.SetOnItemClickLister(new ListDialog.Builder.OnItemClickLister() {
                @Override
                public void onItemClick(Dialog dialog, View view, int position) {
                    // In "to" mode a reply keeps this row's id but quotes the inner content and
                    // name, while a report targets the quoted comment's to_id.
                    if ("to".equals(reply_type)) {
                        if (position == 0) {
                            reply("回复" + comment.getTo_name(), 2,
                                    "" + comment.getId(), comment.getTo_content(),
                                    comment.getTo_name());
                        } else if (position == 1) {
                            report(2, comment.getTo_id(), comment.getTo_content());
                        }
                    } else {
                        if (position == 0) {
                            // When this row already quotes someone, the reply carries no quote
                            // fields, so the local row sendContent adds shows no quote. Otherwise
                            // this row's own content and author are quoted.
                            if (comment.getTo_name() != null && !"".equals(comment.getTo_name())) {
                                reply("回复" + comment.getName(), 2,
                                        "" + comment.getId(), null, null);
                            } else {
                                reply("回复" + comment.getName(), 2,
                                        "" + comment.getId(), comment.getContent(),
                                        comment.getName());
                            }

                        } else if (position == 1) {
                            // Type 2 reports a comment, with this row's id and content.
                            report(2, comment.getId(), comment.getContent());
                        }
                    }
                    dialog.dismiss();
                }

                @Override
                public void onItemLongClick(Dialog dialog, View view, int position) {

                }
            });
            builder1.create().show();
        }
    }

    /**
     * Single dispatcher, bound by ButterKnife, for the toolbar, author, follow, topic, likes row,
     * show-all, emoji, send, like and share views.
     */
    @OnClick({R.id.image_back, R.id.image_right, R.id.item_recommend_trend_user_head_iv, R.id.text_guanzhu, R.id.lin_hauti,
            R.id.lin_zan_list1, R.id.text_show_all, R.id.publish_emoji_iv, R.id.trend_disscuss_send_tv, R.id.img_wennuan,
            R.id.img_share})
    void onclick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                back();
                break;
            case R.id.item_recommend_trend_user_head_iv:
                // A uid of 0 has no profile to open. Request code 1 lets onActivityResult update
                // the follow button when the profile screen returns.
                if (infoBean.active.uid != 0) {
                    Intent intent = new Intent(this, MembersActivity.class);
                    intent.putExtra("user_id", "" + infoBean.active.uid);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.text_guanzhu:
                // Following requires login. Signed-out users are sent to the login chooser.
                if (!LoginHelper.getInstance().isLogin()) {//未登录
                    Intent intent = new Intent(mContext, ChooseLoginWayActivity.class);
                    startActivity(intent);
                } else {
                    focusTrends();
                }
                break;
            case R.id.lin_hauti:
                // Opens the post's topic by topic_id.
                Intent intent1 = new Intent();
                intent1.setClass(this, TopicDetailActivity.class);
                intent1.putExtra("topic_id", "" + infoBean.active.topic_id);
                startActivity(intent1);
                break;
            case R.id.lin_zan_list1:
                H5Params h5Params = new H5Params("https://h2.app.example/active/active-members/" + trend_id, null);
                NewH5Activity.start(mContext, h5Params);
                break;
            case R.id.text_show_all:
                // Clears the rows and starts the refresh animation, whose onRefreshBegin loads the
                // first comment page again.
                trendInfoComments.clear();
                last_id = "0";
                storeHousePtrFrame.autoRefresh(true);
                break;
            case R.id.publish_emoji_iv:
                toggleEmojiLayout();
                break;
            case R.id.trend_disscuss_send_tv:
                // Sending needs a signed-in user with a bound phone. Without a phone, a dialog
                // offers to open the bind-phone screen with smsAction "wxbind".
                LoginHelper loginHelper = LoginHelper.getInstance();
                if (!loginHelper.isLogin()) {//未登录
                    Intent intent = new Intent(mContext, ChooseLoginWayActivity.class);
                    startActivity(intent);
                } else {
                    String phone = loginHelper.getUserInfo().phone;
                    if ("".equals(phone) || phone == null) {
                        NormalDialog.Builder builder = new NormalDialog.Builder(mContext, "left", true);
                        builder.setTitle("");
                        builder.setMessage("为了及时接收消息通知，请立即绑定手机");
                        builder.setPositiveButton("果断绑定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(mContext, InputPhoneActivity.class);
                                intent.putExtra("smsAction", "wxbind");
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("忍痛放弃", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    } else {
                        if (!SendDiscuss) {
                            // Sends whatever type and id are current: the post itself, or the
                            // comment chosen through reply().
                            sendContent(type, "" + id, edit_content.getText().toString());
                        }
                    }
                }
                break;
            case R.id.img_wennuan:
                if (!LoginHelper.getInstance().isLogin()) {//未登录
                    Intent intent = new Intent(mContext, ChooseLoginWayActivity.class);
                    startActivity(intent);
                } else {
                    // Like or unlike the post (type "2"). The button stays disabled until flushZan
                    // or the error callback enables it again, so taps cannot stack up.
                    zan("2", trend_id, null);
                    imgWennuan.setEnabled(false);
                }
                break;
            case R.id.img_share:
            // Both share buttons open the same share sheet.
            case R.id.image_right:
                share();
                break;
            default:
                break;
        }
    }

    /**
     * Handles every exit path, the toolbar back icon and the hardware back key alike.
     */
    private void back() {
        if (isSplash) {
            MainActivity.start(mContext);
            finish();
        } else {
            Log.i("devtest", "跳转时间: back===" + System.currentTimeMillis());
            // Example: first fetch has is_zan 1, so orgin_zan is "1". Unliking sets zan to "2" and
            // liking again sets "1"; on exit "1" equals orgin_zan and is blanked, so no like
            // change is reported.
            if (orgin_zan.equals(zan)) {
                zan = "";
            }
            DataChange(position, zan, discuss);
        }
    }

    /**
     * Follows the post's author. On success the label changes to "已关注" (following), and after 1000
     * ms the result carries focus "1" and the screen closes.
     */
    private void focusTrends() {
        if (infoBean != null) {
            Command.FocusCmd cmd = new Command.FocusCmd("" + infoBean.active.uid, "1");
            RetrofitUtils.focus(cmd).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(resp -> {
                if (resp.code == 0) {
                    textGuanzhu.setText("已关注");
                    new Timer().schedule(new TimerTask() {
                        public void run() {
                            Intent intent = new Intent();
                            intent.putExtra("focus", "1");
                            TrendsInfoActivity.this.setResult(Constant.USER_INFO_REQUEST_CODE, intent);
                            TrendsInfoActivity.this.finish();
                        }
                    }, 1000);
                } else {
                    ToastUtil.toastShort(mContext, resp.msg);
                }
            }, throwable -> {
                ToastUtil.toastShort(mContext, "网络异常");
            });
        }

    }

    /**
     * Prepares the input box for a reply or comment: it stores the target type and id, and keeps
     * reply_content and reply_username for the local row sendContent builds on success.
     */
    public void reply(String replky, int type, String id, String reply_content, String reply_username) {
        //展开评论输入
        edit_content.requestFocus();
        this.type = type;
        this.id = id;
        this.reply_content = reply_content;
        this.reply_username = reply_username;
        publish_emoji_iv.setImageResource(R.mipmap.edict_ico_emoji);
        // The emoji picker is closed and its icon reset so the keyboard, not the picker, shows
        // under the box.
        hideEmojiLayout();
        edit_content.setHint(replky);
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(edit_content, 0);
    }

    /**
     * Opens the share sheet with the post title, its page, the first 20 characters of the body and
     * a logo. Extra actions are delete for your own post (is_self 1) or report otherwise, plus
     * back to home.
     */
    public void share() {
        List<ShareMoreBean> shareMoreBeanList = new ArrayList<>();
        if (infoBean.active.is_self == 1) {
            shareMoreBeanList.add(new ShareMoreBean(R.drawable.pop_delete, getString(R.string.delete), () -> {
                // Type 2 deletes the whole post, so the position argument is not used.
                deleteDialog(2, infoBean.active.id, 0);
            }));
        } else {
            shareMoreBeanList.add(new ShareMoreBean(R.drawable.pop_jubao, getString(R.string.report), () -> {
                // Type 1 reports the post itself, so no comment id or content is needed.
                report(1, 0, null);
            }));
        }
        //添加回到首页按钮
        shareMoreBeanList.add(new ShareMoreBean(R.drawable.pop_home, getString(R.string.back_home), () -> {
            MainActivity.start(mContext);
        }));

        ShareUtils.INSTANCE.share(TrendsInfoActivity.this, trend_title,
                "http://m.app.example/ask/" + trend_id, trend_content, "http://static.app.example/mobile/images/share_logo.png",
                shareMoreBeanList);

    }

    /**
     * 删除确认弹出框
     *
     * @param type 1 删除评论 2删除帖子
     */
    public void deleteDialog(int type, int id, int position) {
        // Asks for confirmation before delTrendsReply sends the delete. The position only matters
        // for comments.
        NormalDialog.Builder builder = new NormalDialog.Builder(mContext);
        builder.setTitle("");
        builder.setMessage("覆水难收啊，陛下，真的删除吗？");
        builder.setPositiveButton("删了吧", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                delTrendsReply(type, id, position);
            }
        });
        builder.setNegativeButton("我纠结了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Sends the delete and, on code 0, updates the screen: a comment row disappears and the count
     * drops, while a deleted post finishes the screen.
     */
    private void delTrendsReply(int type, int id, int position) {
        Command.TrendsReplyDel command = new Command.TrendsReplyDel(type, id);
        RetrofitUtils.removeTrendsReply(command).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(resp -> {
            if (resp.code == 0) {
                if (type == 1) {//删除评论
                    discuss_change_state = true;
                    now_dicuss_num--;
                    text_talk_num.setText(now_dicuss_num + "个评论");
                    // Removes by the index captured when the menu opened, so the row must still
                    // sit at that index when the response arrives.
                    trendInfoComments.remove(position);
                    talkAdapter.notifyItemRemoved(position);
                    discuss.clear();
                    // The returned summary is rebuilt from the remaining normal rows. The footer
                    // row is skipped.
                    for (TrendInfoComment comment : trendInfoComments) {
                        if (!"more".equals(comment.getType())) {
                            RecommendedDiscuss discuss1 = new RecommendedDiscuss();
                            discuss1.setUser_name(comment.getName());
                            discuss1.setReply_user_name(comment.getTo_name());
                            discuss1.setContent(comment.getContent());
                            discuss1.setDicuss_id(comment.getId() + "");
                            discuss1.setUser_id(comment.getUid() + "");
                            discuss1.setReply_user_id(comment.getTo_id() + "");
                            discuss.add(discuss1);
                        }
                    }
                } else if (type == 2) {//删除帖子
                    // Stores "success" under "trend_state" in shared preferences before the screen
                    // finishes.
                    SharedPreferencesEditor.putString("trend_state", "success");
                    TrendsInfoActivity.this.finish();
                }
            } else {
                ToastUtil.toastShort(mContext, resp.msg);
            }
        }, throwable -> {
            ToastUtil.toastShort(mContext, "网络异常");
        });
    }

    /**
     * Fetches the report reasons once and caches them, then shows the reason menu. Later calls go
     * straight to the menu, and a failed fetch shows nothing.
     */
    public void report(int ttype, int answerId, String answerContent) {
        if (reportReasons == null) {
            Command.GetReportReason cmd = new Command.GetReportReason();
            RetrofitUtils.getReportReason(cmd).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(resp -> {
                try {
                    // Gson's LinkedTreeMap keeps insertion order, so reportReasonsId.get(i)
                    // matches the label the user picks at index i.
                    LinkedTreeMap<String, String> reportReasonsmaps = (LinkedTreeMap<String, String>) resp.data;

                    if (reportReasonsmaps != null) {
                        reportReasonsId = new ArrayList<String>();
                        reportReasons = new ArrayList<String>();

                        for (Map.Entry<String, String> entry : reportReasonsmaps.entrySet()) {
                            reportReasonsId.add(entry.getKey());
                            reportReasons.add(entry.getValue());
                        }
                        showReportReason(ttype, answerId, answerContent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, throwable -> {
            });
        } else {
            showReportReason(ttype, answerId, answerContent);
        }
    }

    /**
     * Shows the reasons in red. A pick requires login, then reports the post for ttype 1 or the
     * given comment for ttype 2.
     */
    public void showReportReason(int ttype, int answerId, String answerContent) {
        if (reportReasons != null && reportReasons.size() > 0) {
            int itemTextColor;
            itemTextColor = Color.RED;
            ListDialog.Builder builder1 = new ListDialog.Builder(mContext, reportReasons, itemTextColor);
            builder1.SetLastStr("取消");
            builder1.SetLastButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder1.SetOnItemClickLister(new ListDialog.Builder.OnItemClickLister() {
                @Override
                public void onItemClick(Dialog dialog, View view, int position) {
                    // The menu closes before the login check, so a signed-out user lands on the
                    // login screen without the menu behind it.
                    dialog.dismiss();
                    if (!LoginHelper.getInstance().isLogin()) {//未登录
                        Intent intent = new Intent(mContext, ChooseLoginWayActivity.class);
                        startActivity(intent);
                    } else {
                        if (ttype == 1) {//帖子举报
                            jubao(reportReasonsId.get(position));
                        } else if (ttype == 2) {//回复举报
                            jubaoReply(ttype, reportReasonsId.get(position), answerId, answerContent);
                        }
                    }
                }

                @Override
                public void onItemLongClick(Dialog dialog, View view, int position) {

                }
            });
            builder1.create().show();
        }
    }

    @SuppressLint("WrongConstant")
    public void update(TrendsInfoBean bean, boolean isReply) {
        if (bean != null) {
            if (linContent.getVisibility() == View.GONE) {
                linContent.setVisibility(View.VISIBLE);
                relaComment.setVisibility(View.VISIBLE);
            }
            // is_top equal to 2 prefixes the title with the newsfeed_icon_zhiding image through
            // Utils.textValueOf.
            if (bean.active.is_top == 2) {
                int image_official = R.mipmap.newsfeed_icon_zhiding;
                item_trend_info_title.setText(Utils.textValueOf(image_official, bean.active.title));
            } else {
                item_trend_info_title.setText(bean.active.title);
            }

            Glide.with(this).load(bean.active.header).error(R.drawable.head_place_hold_pic).into(item_recommend_trend_user_head_iv);

            // Gender 1 and 2 pick the male and female icons. Any other value leaves the icon as it
            // was.
            if (bean.active.gender == 1) {
                Glide.with(this).load(R.mipmap.male).into(imgSex);
            } else if (bean.active.gender == 2) {
                Glide.with(this).load(R.mipmap.female).into(imgSex);
            }

            text_userName.setText(bean.active.name);

            text_time.setText(bean.active.time_str);

            item_recommend_from.setText(" - " + bean.active.from);

            // The follow button shows only when the author has a uid, is not the current user and
            // is_focused is "2".
            if (bean.active.uid == 0) {
                textGuanzhu.setVisibility(View.GONE);
            } else {
                if (bean.active.is_focused.equals("2") && bean.active.uid != LoginHelper.getInstance().getUserInfo().uid) {
                    textGuanzhu.setText("+ 关注");
                    textGuanzhu.setVisibility(View.VISIBLE);
                } else {
                    textGuanzhu.setVisibility(View.GONE);
                }
            }

            // Renders the body with emoji images in place of their text codes.
            MoonUtil.identifyFaceExpression(this, text_content, bean.active.content, 0);

            // multitext_type "4" shows a link card instead of the image list. The card's URL is
            // parsed into a map that decides where a tap goes.
            if (!"4".equals(bean.active.multitext_type)) {
                list_img.setVisibility(View.VISIBLE);
                item_recommend_trend_ad_rel.setVisibility(View.GONE);
                imageAdapter.updateData(bean.active.big_attach);
            } else {
                list_img.setVisibility(View.GONE);
                item_recommend_trend_ad_rel.setVisibility(View.VISIBLE);

                item_recommend_trend_ad_tv.setText(bean.active.ext.title);
                Glide.with(mContext).load(bean.active.ext.cover).
                        placeholder(R.mipmap.default_img).
                        error(R.mipmap.default_img).
                        into(item_recommend_trend_ad_iv);

                item_recommend_trend_ad_rel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> map = StringUtils.IsHttpReturn(bean.active.ext.url);
                        String jump_type = map.get("jump_type");
                        // "url" opens the expert search screen when url_page is "experts_search"
                        // and the web container otherwise. "native" opens the call screen for
                        // "listen" or the audio detail for "fm".
                        if ("url".equals(jump_type)) {
                            String real_url = map.get("url");
                            String url_page = map.get("url_page");
                            if ("experts_search".equals(url_page)) {
                                Intent intent3 = new Intent(TrendsInfoActivity.this, HomeSearchActivity.class);
                                intent3.putExtra("url", real_url);
                                startActivity(intent3);
                            } else {
                                H5Params h5Params = new H5Params(real_url, null);
                                NewH5Activity.start(TrendsInfoActivity.this.mContext, h5Params);
                            }
                        } else if ("native".equals(jump_type)) {
                            String native_page = map.get("native_page");
                            if ("listen".equals(native_page)) {
                                Intent intent = new Intent(TrendsInfoActivity.this, PhoneCallNewActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else if ("fm".equals(native_page)) {
                                String fm_id = map.get("id");
                                // Integer.valueOf throws on a missing or non-numeric id, so the
                                // card only opens an fm page for a numeric "id".
                                int fm_idi = Integer.valueOf(fm_id);
                                Intent intent = new Intent(TrendsInfoActivity.this.mContext, FMDetailActivity.class);
                                intent.putExtra("id", fm_idi);
                                startActivity(intent);
                            }
                        }
                    }
                });

            }

            textHuati.setText("#" + bean.active.topic_title + "#");
            item_recommend_trend_readed_tv.setText("阅读 " + bean.active.visit_count);
            item_recommend_trend_zannum_tv.setText("温暖 " + bean.active.zan_count);

            // With no likes the avatar row is hidden. Otherwise more than 7 members are cut to the
            // first 6, so a list of 10 shows indices 0 to 5.
            if (bean.active.zan_count <= 0) {
                lin_zan_list1.setVisibility(View.GONE);
            } else {
                List<TrendsInfoBean.ZanImg> zanl = bean.members;
                if (zanl.size() > 7) {
                    zanl = new ArrayList<>(zanl.subList(0, 6));
                }
                icoAdapter.updateData(zanl);
            }

            // The displayed count starts from the server's reply_count. Sends and deletes then
            // adjust it locally.
            now_dicuss_num = bean.active.reply_count;
            text_talk_num.setText(now_dicuss_num + "个评论");

            if (bean.active.reply_count <= 0) {
                lin_nullTip.setVisibility(View.VISIBLE);
                talk_recyView.setVisibility(View.GONE);
            } else {
                lin_nullTip.setVisibility(View.GONE);
                talk_recyView.setVisibility(View.VISIBLE);
                // getData requests the comments before calling update, so this rebinds whatever
                // rows are loaded at this point. The page that arrives later refreshes the adapter
                // itself.
                talkAdapter.updateDate(trendInfoComments);
            }

            // infoBean is the same object getData just stored, so this reflects the fetched like
            // state.
            if (infoBean.active.is_zan == 1) {
                imgWennuan.setImageDrawable(getResources().getDrawable(R.mipmap.newsfeed_like_sel));
            } else {
                imgWennuan.setImageDrawable(getResources().getDrawable(R.mipmap.newsfeed_like));
            }

            // Reply mode scrolls to the last row and opens the input with replyHint, using the
            // type and id from the intent.
            if (flag) {
                talk_recyView.smoothScrollToPosition(talkAdapter.getmDatas().size() - 1);  //滚动到最后方（列表最下方）
                reply(replyHint, type, id, null, null);
            }
            if (isReply && bean.comments != null && bean.comments.size() > 0) {
                talk_recyView.requestFocus();
            }

            // Waiting 400 ms lets the layout settle so lin_zan_list1 has a measured top. The
            // scroll puts that row near mid-screen: a top of 1600 px on a 1920 px screen scrolls
            // to 640. isScrollToZan is cleared so this happens once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isScrollToZan == true) {
                        scrollView.smoothScrollTo(0, lin_zan_list1.getTop() - ScreenUtil.getScreenHeight(getApplicationContext()) / 2);
                        isScrollToZan = false;
                    }
                }
            }, 400);

        }

    }

    /**
     * Fetches the post with a loading dialog showing. On success it requests the first comment
     * page and then calls update, and every outcome closes the dialog and the refresh header.
     */
    private void getData(boolean isReply) {
        Command.TrendsInfo cmd = new Command.TrendsInfo(trend_id);
        LoadingDialog.getInstance(mContext).setMessage("加载中...").show();
        RetrofitUtils.trendsInfo(cmd).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<BaseResponse<TrendsInfoBean>>() {
            @Override
            public void call(BaseResponse<TrendsInfoBean> resp) {
                try {
                    storeHousePtrFrame.refreshComplete();
                    LoadingDialog.getInstance(mContext).dismiss();
                    storeHousePtrFrame.cancelLongPress();
                    // Code -300011 shows the empty tip and hides the content, share button and
                    // comment bar instead of rendering a post.
                    if (resp.code == -300011) {
                        rela_nullTip.setVisibility(View.VISIBLE);
                        storeHousePtrFrame.setVisibility(View.GONE);
                        image_right.setVisibility(View.GONE);
                        relaComment.setVisibility(View.GONE);
                    } else {
                        TrendsInfoBean trendsInfoBean = resp.data;
                        if (trendsInfoBean != null) {
                            infoBean = trendsInfoBean;

                            // Only after a local send or delete is discuss replaced with the
                            // server's comments, so the caller receives fresh data.
                            if (discuss_change_state) {
                                discuss.clear();
                                for (int i = 0; i < infoBean.comments.size(); i++) {
                                    CommentBean commentBean = infoBean.comments.get(i);
                                    RecommendedDiscuss recommendedDiscuss2 = new RecommendedDiscuss();
                                    recommendedDiscuss2.setUser_name(commentBean.getName());
                                    recommendedDiscuss2.setReply_user_name(commentBean.getTo_name());
                                    recommendedDiscuss2.setContent(commentBean.getContent());
                                    recommendedDiscuss2.setDicuss_id(commentBean.getId()+"");
                                    recommendedDiscuss2.setUser_id(commentBean.getUid()+"");
                                    recommendedDiscuss2.setReply_user_id(commentBean.getTo_id()+"");
                                    discuss.add(recommendedDiscuss2);
                                }
                            }

                            trend_title = infoBean.active.title;
                            String content = infoBean.active.content;
                            // An empty body shares the title. A 35-character body shares its first
                            // 20 characters, and shorter bodies are used whole.
                            if ("".equals(content)) {
                                trend_content = trend_title;
                            } else if (content.length() > 20) {
                                trend_content = content.substring(0, 20);
                            } else {
                                trend_content = content;
                            }

                            if (isFirstGetData == false) {
                                orgin_zan = "" + infoBean.active.is_zan;
                                isFirstGetData = true;
                            }

                            // From the message list the first page starts at the comment the
                            // message pointed to. Otherwise it starts at "0".
                            if (isFromMessageList) {
                                getComments(last_id, "0");
                            } else {
                                getComments("0", "0");
                            }

                            update(trendsInfoBean, isReply);
                        }
                        Log.e("dev", "");
                    }

                } catch (Exception e) {
                    storeHousePtrFrame.refreshComplete();
                    LoadingDialog.getInstance(mContext).dismiss();
                    LogUtil.D(e.getMessage());
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                storeHousePtrFrame.refreshComplete();
                LoadingDialog.getInstance(mContext).dismiss();
            }
        });
    }

    /**
     * Reports the post with the chosen reason and toasts the server's answer. Network errors show
     * nothing.
     */
    private void jubao(String resonId) {
        Command.ReportWorry cmd = new Command.ReportWorry(trend_id, resonId);
        RetrofitUtils.reportWorry(cmd).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(resp -> {
            try {
                if (resp.code == 0) {
                    ToastUtil.toastShort(this, "举报信息已提交 谢谢");
                } else {
                    ToastUtil.toastShort(this, resp.msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, throwable -> {
        });
    }

    /**
     * 举报评论
     */
    private void jubaoReply(int type, String reasonId, int answerId, String answerContent) {
        // Reports one comment: the post id, reason, comment id and content, plus the flag 1, go in
        // the same ReportWorry command.
        Command.ReportWorry cmd = new Command.ReportWorry(trend_id, reasonId, answerId, answerContent, 1);
        RetrofitUtils.reportWorry(cmd).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<BaseResponse<Object>>() {
            @Override
            public void call(BaseResponse<Object> resp) {
                try {
                    if (resp.code == 0) {
                        ToastUtil.toastShort(TrendsInfoActivity.this, "举报信息已提交 谢谢");
                    } else {
                        ToastUtil.toastShort(TrendsInfoActivity.this, resp.msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ToastUtil.toastShort(TrendsInfoActivity.this, "网络异常");
            }
        });
    }

    /**
     * Sends a comment or reply. On success it inserts a locally built row at the top instead of
     * reloading the list.
     */
    private void sendContent(final int type, final String tid, String edContent) {
        SendDiscuss = true;
        String content = edContent;
        // Empty text never reaches the server. The flag is cleared at once so the next tap can try
        // again.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.toastShort(mContext, "内容不能为空");
            SendDiscuss = false;
        } else {
            LoadingDialog.getInstance(this).setMessage("加载中...").setCancelabl(false).show();

            // For a post comment the post's own id is also stored back into id.
            if (type == 1) {
                id = "" + infoBean.active.id;
            }

            Command.CommentOrReply cmd = new Command.CommentOrReply("" + type, "" + tid,
                    content);
            RetrofitUtils.commitOrReply(cmd).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<BaseResponse<ResponseStruct.Reply>>() {
                @Override
                public void call(BaseResponse<ResponseStruct.Reply> resp) {
                    // On success the input returns to post-comment mode, the text and keyboard are
                    // cleared, and the count rises by one.
                    if (resp.code == 0) {
                        String dicuss_id = resp.data.id;
                        discuss_change_state = true;
                        replyReset1();
                        tempContent = "";
                        replyReset();
                        now_dicuss_num += 1;
                        text_talk_num.setText(now_dicuss_num + "个评论");

                        String head_url = LoginHelper.getInstance().getUserInfo().head;
                        String nickName = LoginHelper.getInstance().getUserInfo().nick_name;
                        int gender = LoginHelper.getInstance().getUserInfo().gender;
                        Long time = System.currentTimeMillis();
                        Date date = new Date(time);
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                        // Local rows show "今天" (today) plus the current HH:mm. A server refetch
                        // later supplies the real time string.
                        String time_str = "今天 " + sdf.format(date);
                        int mid = LoginHelper.getInstance().uid;
                        int user_type = 1;

                        TrendInfoComment comment = new TrendInfoComment();
                        // Starts from the user's uid as a placeholder id and switches to the
                        // server's new comment id when one is returned. Integer.valueOf throws if
                        // that id is not numeric.
                        comment.setId(mid);
                        if (!"".equals(dicuss_id) && dicuss_id != null) {
                            comment.setId(Integer.valueOf(dicuss_id));
                        }
                        // Marked "normal" so long-press menus and the summary loop treat it like a
                        // fetched comment.
                        comment.setType("normal");
                        comment.setUser_type(user_type);
                        comment.setUid(LoginHelper.getInstance().getUserInfo().uid);
                        comment.setHeader(head_url);
                        comment.setTime_str(time_str);
                        comment.setGender(gender);
                        comment.setName(nickName);
                        // For a reply, the quoted parent uses tid as to_id, plus the fields that
                        // reply() stored: reply_content and reply_username. If reply() was
                        // called with nulls, no quote is shown.
                        if (type == 2) {
                            if (!"".equals(tid) && tid != null) {
                                comment.setTo_id(Integer.valueOf(tid));
                            }
                            comment.setTo_content(reply_content);
                            comment.setTo_name(reply_username);
                        }
                        comment.setContent(content);
                        // Newest first: the row goes to index 0 and the list scrolls to the top so
                        // the user sees it.
                        trendInfoComments.add(0, comment);
                        talkAdapter.notifyDataSetChanged();
                        lin_nullTip.setVisibility(View.GONE);
                        talk_recyView.setVisibility(View.VISIBLE);
                        talk_recyView.scrollToPosition(0);

                        LoadingDialog.getInstance(TrendsInfoActivity.this).dismiss();
                        hideEmojiLayout();

                        discuss.clear();
                        // Rebuilds the summary returned to the caller from every normal row, the
                        // new one included.
                        for (TrendInfoComment discussComment : trendInfoComments) {
                            if (!"more".equals(discussComment.getType())) {
                                RecommendedDiscuss recommendedDiscuss = new RecommendedDiscuss();
                                recommendedDiscuss.setUser_name(discussComment.getName());//评论者名字
                                recommendedDiscuss.setContent(discussComment.getContent());
                                recommendedDiscuss.setDicuss_id(discussComment.getId() + "");
                                recommendedDiscuss.setUser_id(discussComment.getUid() + "");
                                recommendedDiscuss.setReply_user_name(discussComment.getTo_name());
                                recommendedDiscuss.setReply_user_id(discussComment.getTo_id() + "");
                                discuss.add(recommendedDiscuss);
                            }
                        }
                        SendDiscuss = false;
                    } else {
                        // A rejected send shows the server's message and keeps the typed text for
                        // another try.
                        String msg = resp.msg;
                        Toast.makeText(TrendsInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
                        LoadingDialog.getInstance(TrendsInfoActivity.this).dismiss();
                        SendDiscuss = false;
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Toast.makeText(TrendsInfoActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    LoadingDialog.getInstance(TrendsInfoActivity.this).dismiss();
                    SendDiscuss = false;
                }
            });
            SendDiscuss = false;
        }
    }


    /**
     * Points the input back at the post (type 1, id = trend_id) and restores the "发表评论" (post a
     * comment) hint.
     */
    private void replyReset1() {
        type = 1;
        id = trend_id;
        edit_content.setText("");
        edit_content.setHint("发表评论");
    }

    /**
     * Closes the keyboard and drops focus. The focus listener then swaps the send bar back to the
     * bottom bar.
     */
    private void replyReset() {//收起键盘
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(edit_content.getWindowToken(), 0);
        edit_content.clearFocus();
    }

    /**
     * 赞
     */
    public void zan(String zanType, String zanId, ZanCallBack back) {

        // zanType "1" does nothing, "2" applies the server's status to the post through flushZan,
        // and "3" reports a comment like through the callback. A non-zero code only shows its
        // message.
        Command.ZanAction cmd = new Command.ZanAction(zanType, zanId);
        RetrofitUtils.zanAction(cmd).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<BaseResponse<ResponseStruct.ZanResult>>() {
            @Override
            public void call(BaseResponse<ResponseStruct.ZanResult> resp) {
                if (resp.code == 0) {
                    if (zanType.equals("1")) {

                    } else if (zanType.equals("2")) {
                        int status = resp.data.status;
                        flushZan(status);
                    } else if (zanType.equals("3")) {
                        if (back != null) {
                            back.result(0);
                        }
                    }
                } else {
                    ToastUtil.toastShort(TrendsInfoActivity.this.mContext, resp.msg);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Enables the post like button again after a network failure, since the click
                // handler disabled it.
                imgWennuan.setEnabled(true);
            }
        });
    }

    @SuppressLint("WrongConstant")
    private void flushZan(int code) {
        if (code == 1) {
            infoBean.active.is_zan = 1;

            // Adds the user's avatar only while fewer than 8 entries exist: 7 become 8, while 8
            // stay as they are and only the count changes.
            if (icoAdapter.getData().size() < zan_max_num + 1) {
                TrendsInfoBean.ZanImg zanimg = new TrendsInfoBean.ZanImg(LoginHelper.getInstance().getUserInfo().head, LoginHelper.getInstance().getUserInfo().uid);
                icoAdapter.getData().add(zanimg);
                icoAdapter.notifyDataSetChanged();

                if (lin_zan_list1.getVisibility() == View.GONE) {
                    lin_zan_list1.setVisibility(View.VISIBLE);
                }
            }

            infoBean.active.zan_count += 1;
            item_recommend_trend_zannum_tv.setText("温暖 " + infoBean.active.zan_count);
            imgWennuan.setImageDrawable(getResources().getDrawable(R.mipmap.newsfeed_like_sel));
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(imgWennuan, "scaleX", new float[]{1F, 1.5F, 1F});
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(imgWennuan, "scaleY", new float[]{1F, 1.5F, 1F});
            AnimatorSet set = new AnimatorSet();
            set.setDuration(500);
            set.playTogether(animator1, animator2);
            set.start();

            zan = "1";

        } else {
            infoBean.active.is_zan = 2;

            // Removes the first avatar with the user's uid, but only when the row holds at most 8
            // entries. An empty row is then hidden.
            if (icoAdapter.getData().size() <= zan_max_num + 1) {

                List<TrendsInfoBean.ZanImg> telist = icoAdapter.getData();

                for (int i = 0; i < telist.size(); i++) {
                    if (telist.get(i).uid == LoginHelper.getInstance().getUserInfo().uid) {
                        icoAdapter.getData().remove(i);
                        icoAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }

            if (icoAdapter.getData().size() == 0) {
                lin_zan_list1.setVisibility(View.GONE);
            }

            infoBean.active.zan_count -= 1;
            item_recommend_trend_zannum_tv.setText("温暖 " + infoBean.active.zan_count);
            imgWennuan.setImageDrawable(getResources().getDrawable(R.mipmap.newsfeed_like));
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(imgWennuan, "scaleX", new float[]{1F, 1.5F, 1F});
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(imgWennuan, "scaleY", new float[]{1F, 1.5F, 1F});
            AnimatorSet set = new AnimatorSet();
            set.setDuration(500);
            set.playTogether(animator1, animator2);
            set.start();
            zan = "2";
        }
        // Every path ends by enabling the like button that the click disabled.
        imgWennuan.setEnabled(true);
    }

    /**
     * Loads one page of comments after the given cursor. The old footer row is replaced by the
     * page's rows plus a new footer whose state says whether more can be loaded.
     */
    private void getComments(String last_aid, String direction) {
        last_id = last_aid;
        String first_page = "0";
        if (isFromMessageList) {
            // first_page "1" is sent only while the message-list highlight mode is still on.
            first_page = "1";
        }
        Command.TrendsComments cmd = new Command.TrendsComments(trend_id, first_page, last_aid, direction);
        RetrofitUtils.trendsComments(cmd).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    trendInfoComments2.clear();
                    try {
                        // Drops the previous footer before merging. After a refresh the list is
                        // empty and nothing is removed.
                        if (trendInfoComments.size() > 0) {
                            trendInfoComments.remove(trendInfoComments.size() - 1);
                        }
                        storeHousePtrFrame.refreshComplete();
                        List<CommentBean> comments = resp.data;
                        TrendInfoComment trendInfoComment2 = new TrendInfoComment();
                        //列表末尾的“加载更多”条目
                        trendInfoComment2.setType("more");
                        if (comments != null && comments.size() > 0) {
                            for (CommentBean commentBean : comments) {
                                TrendInfoComment trendInfoComment1 = new TrendInfoComment();
                                trendInfoComment1.setId(commentBean.getId());
                                trendInfoComment1.setUid(commentBean.getUid());
                                trendInfoComment1.setName(commentBean.getName());
                                trendInfoComment1.setContent(commentBean.getContent());
                                trendInfoComment1.setHeader(commentBean.getHeader());
                                trendInfoComment1.setTo_id(commentBean.getTo_id());
                                trendInfoComment1.setTo_uid(commentBean.getTo_uid());
                                trendInfoComment1.setDoctor_id(commentBean.getDoctor_id());
                                trendInfoComment1.setTo_name(commentBean.getTo_name());
                                trendInfoComment1.setTo_content(commentBean.getTo_content());
                                trendInfoComment1.setTime_str(commentBean.getTime_str());
                                trendInfoComment1.setGender(commentBean.getGender());
                                trendInfoComment1.setUser_type(commentBean.getUser_type());
                                trendInfoComment1.setIs_zan(commentBean.getIs_zan());
                                //普通评论条目
                                trendInfoComment1.setType("normal");

                                //从消息列表进入时高亮对应的评论
                                if (isFromMessageList) {
                                    // Highlights the comment whose id equals the cursor that the
                                    // message list passed in.
                                    if (last_id.equals("" + commentBean.getId())) {
                                        trendInfoComment1.setIsHighLight(1);
                                    }
                                    // A delayed redraw, posted once per handled comment, makes the
                                    // highlight appear after the list is laid out.
                                    new Handler().postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            talkAdapter.notifyDataSetChanged();
                                        }
                                    }, 300);
                                }
                                // Cleared as soon as a comment is handled, so later pages and
                                // refreshes load normally with no highlight.
                                isFromMessageList = false;
                                trendInfoComments2.add(trendInfoComment1);
                            }
                            // Fewer than 20 comments means the end was reached: 13 gives "没有更多了"
                            // (no more), while 20 gives "start" with "点击加载更多" (tap to load more).
                            if (comments.size() < 20) {//没有更多了
                                trendInfoComment2.setLoadState("end");
                                trendInfoComment2.setLoadMoreHint("没有更多了");
                            } else if (comments.size() >= 20) {
                                trendInfoComment2.setLoadState("start");
                                trendInfoComment2.setLoadMoreHint("点击加载更多");
                            }
                        } else {
                            trendInfoComment2.setLoadState("end");
                            trendInfoComment2.setLoadMoreHint("没有更多了");

                        }
                        trendInfoComments2.add(trendInfoComment2);

                        int trendInfoComment_size = trendInfoComments.size();
                        //direction为1时新数据插入到列表前面
                        if (direction.equals("1")) {
                            int list_temp_size = trendInfoComments2.size();
                            trendInfoComments2.remove(list_temp_size - 1);
                            List<TrendInfoComment> all_temp_infolist = new ArrayList<TrendInfoComment>();
                            all_temp_infolist.addAll(trendInfoComments2);
                            all_temp_infolist.addAll(trendInfoComments);
                            all_temp_infolist.add(trendInfoComment2);
                            trendInfoComments.clear();
                            trendInfoComments.addAll(all_temp_infolist);
                        } else {
                            trendInfoComments.addAll(trendInfoComments2);//更新到集合中
                        }
                        talkAdapter.updateDate(trendInfoComments);
                    } catch (Exception e) {
                        e.printStackTrace();
                        try
                        {
                            storeHousePtrFrame.refreshComplete();
                            trendInfoComments.get(trendInfoComments.size() - 1).setLoadState("start");
                            trendInfoComments.get(trendInfoComments.size() - 1).setLoadMoreHint("点击加载更多");
                            talkAdapter.notifyItemChanged(trendInfoComments.size() - 1);
                        } catch (Exception es1) {
                            es1.printStackTrace();
                        }
                        LogUtil.D(e.getMessage());
                    }
                }, throwable -> {
                    // A network failure also returns the footer to "start" so loading more can be
                    // retried.
                    storeHousePtrFrame.refreshComplete();
                    if (trendInfoComments.size() > 0) {
                        trendInfoComments.get(trendInfoComments.size() - 1).setLoadState("start");
                        trendInfoComments.get(trendInfoComments.size() - 1).setLoadMoreHint("点击加载更多");
                        talkAdapter.notifyItemChanged(trendInfoComments.size() - 1);
                    }
                });
    }

    /**
     * "/DEL" sends a backspace key event. Any other key replaces the current selection, and a
     * negative selection, meaning no cursor, is treated as position 0.
     */
    @Override
    public void onEmojiSelected(String key) {
        Editable mEditable = edit_content.getText();
        if (key.equals("/DEL")) {
            edit_content.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            int start = edit_content.getSelectionStart();
            int end = edit_content.getSelectionEnd();
            start = (start < 0 ? 0 : start);
            end = (end < 0 ? 0 : end);
            mEditable.replace(start, end, key);
        }
    }

    @Override
    public void onStickerSelected(String categoryName, String stickerName) {
    }


    /**
     * Keeps the input text filtered, emoji-converted and length-limited. onTextChanged saves the
     * changed range for afterTextChanged.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        private int start;

        private int count;

        @Override

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            this.start = start;
            this.count = count;
            String str = edit_content.getText().toString();
            // When the filter strips characters the text is replaced and the cursor moved to its
            // end. That setText fires this watcher again with text that already passes.
            String filterStr = StringUtils.StringFilter(str);
            if (!str.equals(filterStr)) {
                edit_content.setText(filterStr);
                edit_content.setSelection(filterStr.length());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The watcher detaches itself while it edits the Editable, so its own changes do not
            // call it again, and reattaches at the end.
            edit_content.removeTextChangedListener(this);
            // Converts emoji codes to images only in the range that just changed, from start for
            // count characters.
            MoonUtil.replaceEmoticons(TrendsInfoActivity.this, s, start, count);

            int editEnd = edit_content.getSelectionEnd();
            edit_content.removeTextChangedListener(this);
            // Deletes characters just before the cursor while StringUtil.counterChars reports over
            // 5000. If each deletion lowers the count by one, a count of 5003 loses the last three
            // characters typed. The loop stops at the start of the text.
            while (StringUtil.counterChars(s.toString()) > 5000 && editEnd > 0) {
                s.delete(editEnd - 1, editEnd);
                editEnd--;
            }
            edit_content.setSelection(editEnd);
            edit_content.addTextChangedListener(this);
        }
    };

    @SuppressLint("WrongConstant")
    private void toggleEmojiLayout() {
        if (emoticon_picker_view == null || emoticon_picker_view.getVisibility() == View.GONE) {
            showEmojiLayout();
            publish_emoji_iv.setImageResource(R.mipmap.edict_ico_key);
        } else {
            hideEmojiLayout();
            showInputMethod(edit_content);
            publish_emoji_iv.setImageResource(R.mipmap.edict_ico_emoji);
        }
    }

    @SuppressLint("WrongConstant")
    private void hideEmojiLayout() {
        uiHandler.removeCallbacks(showEmojiRunnable);
        if (emoticon_picker_view != null) {
            emoticon_picker_view.setVisibility(View.GONE);
        }
        emojilayot_ishow = false;
    }

    /**
     * Hides the keyboard first, keeps focus so the send bar stays, and makes the picker visible
     * 100 ms later, after the keyboard has started to close.
     */
    private void showEmojiLayout() {
        hideInputMethod();
        edit_content.requestFocus();
        uiHandler.postDelayed(showEmojiRunnable, 100);

        // Passes this activity as the listener that receives the selected emoji.
        emoticon_picker_view.show(this);
        emojilayot_ishow = true;
    }

    private Runnable showEmojiRunnable = new Runnable() {
        @SuppressLint("WrongConstant")
        @Override
        public void run() {
            emoticon_picker_view.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Marks the keyboard as hidden and drops any pending delayed keyboard show before hiding it.
     */
    private void hideInputMethod() {
        isKeyboardShowed = false;

        uiHandler.removeCallbacks(showTextRunnable);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit_content.getWindowToken(), 0);

    }

    private void showInputMethod(EditText editTextMessage) {
        editTextMessage.requestFocus();
        // The cursor moves to the end only on the first show after a hide, so taps while the
        // keyboard is up keep the user's cursor.
        if (!isKeyboardShowed) {
            editTextMessage.setSelection(editTextMessage.getText().length());
            isKeyboardShowed = true;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editTextMessage, 0);
    }

    private Runnable showTextRunnable = new Runnable() {
        @Override
        public void run() {
            showInputMethod(edit_content);
        }
    };

    @SuppressLint("WrongConstant")
    @Override
    public void onScrollChanged(MyScrollview scrollView, int x, int y, int oldx, int oldy) {
        hideEmojiLayout();
        hideInputMethod();
        publish_emoji_iv.setImageResource(R.mipmap.edict_ico_emoji);
        edit_content.clearFocus();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The back key goes through back(), so the result for the caller is set before finishing.
        // Returning true consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            back();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Notifies a successful comment like. zan() always passes 0.
     */
    public interface ZanCallBack {
        void result(int zanNum);
    }

    private String tempContent = "";

    /**
     * Returns changes to the caller and always finishes. A result with code 31001 is set only when
     * the like state changed or a comment summary exists.
     */
    private void DataChange(int position, String zan, List<RecommendedDiscuss> discuss) {
        if ((zan != null && !"".equals(zan)) || discuss.size() != 0) {

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // jump_source decides which screen class the result intent names. An unknown source
            // still returns now_discuss_num in the bundle.
            if ("trend_new".equals(jump_source) ||
                    "trend_hot".equals(jump_source) ||
                    "trend_focus".equals(jump_source)) {
                intent.setClass(this, MainActivity.class);
                intent.putExtra("jump_source", jump_source);
                bundle.putInt("position", position);
                bundle.putString("getThxHeadData", zan);
                // The cast holds because discuss is always created as an ArrayList in onCreate.
                bundle.putParcelableArrayList("discuss", (ArrayList<? extends Parcelable>) discuss);
            } else if ("topic_detail".equals(jump_source)) {
                intent.setClass(this, TopicDetailActivity.class);
                intent.putExtra("jump_source", jump_source);
                bundle.putInt("position", position);
                bundle.putString("getThxHeadData", zan);
                bundle.putParcelableArrayList("discuss", (ArrayList<? extends Parcelable>) discuss);
            } else if ("member_detail".equals(jump_source)) {
                intent.setClass(this, MembersActivity.class);
                intent.putExtra("jump_source", jump_source);
                bundle.putInt("position", position);
                bundle.putString("getThxHeadData", zan);
                bundle.putParcelableArrayList("discuss", (ArrayList<? extends Parcelable>) discuss);
            } else if ("trend_my".equals(jump_source)) {
                intent.setClass(this, MyTrendsActivity.class);
                intent.putExtra("jump_source", jump_source);
                bundle.putInt("position", position);
                bundle.putString("getThxHeadData", zan);
                bundle.putParcelableArrayList("discuss", (ArrayList<? extends Parcelable>) discuss);
            }
            bundle.putInt("now_discuss_num", now_dicuss_num);
            intent.putExtra("bundle", bundle);
            setResult(31001, intent);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 comes from the author's profile. Its "focus" extra of "1" hides the follow
        // button, and any other value shows "+ 关注" (follow).
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                String focus = data.getStringExtra("focus");
                if (focus != null) {
                    if (focus.equals("1") == true) {
                        textGuanzhu.setVisibility(View.GONE);
                    } else {
                        textGuanzhu.setText("+ 关注");
                        textGuanzhu.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
