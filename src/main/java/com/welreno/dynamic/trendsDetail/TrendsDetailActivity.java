/*
 * Shows one trend and its comments, sending every network call to an MVP presenter and receiving
 * the results through the ITrendsDetailView callbacks. onCreate reads the intent, closes the
 * screen on an id that is not positive, wires the views, and then asks for the trend body and the
 * first comment page together. The comment list pages forward when the scroll view reaches its
 * bottom, using the id of the last loaded comment as the cursor. Likes, follows, comments, deletes
 * and reports go to the presenter, and the screen edits its own copies of the beans when the
 * matching callback arrives. For this reason likingCommentPosition, reportCommentId and the reply
 * fields must be set before the request goes out. Closing runs the overridden finish, which packs
 * the result; deleting the trend instead returns its own result through super.finish.
 */
package com.welreno.dynamic.trendsDetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welreno.common.tools.LogUtil;
import com.welreno.dynamic.R;
import com.welreno.dynamic.common.base.BaseMvpActivity;
import com.welreno.dynamic.common.browsePictures.BrowsePicturesActivity;
import com.welreno.dynamic.common.emoji.EmoticonPickerView;
import com.welreno.dynamic.common.emoji.IEmoticonSelectedListener;
import com.welreno.dynamic.common.net.RetrofitUtils;
import com.welreno.dynamic.members.MembersActivity;
import com.welreno.dynamic.model.Command;
import com.welreno.dynamic.model.CommentBean;
import com.welreno.dynamic.model.Reply;
import com.welreno.dynamic.model.TrendsDetailInfoBean;
import com.welreno.dynamic.model.TrendsInfoBean;
import com.welreno.dynamic.router.DynamicIn;
import com.welreno.dynamic.topic.topicDetail.TopicDetailActivity;
import com.welreno.router.user.UserResponse;
import com.welreno.ydlcommon.GlideApp;
import com.welreno.ydlcommon.adapter.BaseRecyclerAdapter;
import com.welreno.ydlcommon.h5.H5Params;
import com.welreno.ydlcommon.h5.NewH5Activity;
import com.welreno.ydlcommon.http.BaseResponse;
import com.welreno.ydlcommon.utils.MoonUtil;
import com.welreno.ydlcommon.view.BaseViewHolder;
import com.welreno.ydlcommon.view.widgets.MyScrollview;
import com.welreno.ydlcommon.view.widgets.RecyclerViewForScrollView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.relex.circleindicator.CircleIndicator;

/**
 * A trend's detail: the trend (author, title, text, images, topic, counters), its likers, the
 * banner ads, and its comments with a box to comment or reply. From here the user likes the trend
 * or a comment, follows the author, reports or deletes, and opens authors, topics and pictures.
 * Started for a result (startForResult), it hands back the position it was given with the like
 * state, the comment count and the first comments (result code RESULT_CODE).
 */
public class TrendsDetailActivity extends BaseMvpActivity<ITrendsDetailView, ITrendsDetailPresenterImpl>
        implements ITrendsDetailView, SwipeRefreshLayout.OnRefreshListener, IEmoticonSelectedListener {

    /**
     * Result code set on every return, both from finish and after the trend is deleted.
     */
    public static final int RESULT_CODE = 10001;

    private static final String TREND_ID = "trend_id";
    private static final String IS_SPLASH = "isSplash";
    private static final String IS_FROM_MESSAGE_LIST = "isFromMessageList";
    private static final String IS_SCROLL_TO_ZAN = "isScrollToZan";
    private static final String IS_SCROLL_TO_COMMENT = "isScrollToComment";
    /**
     * Comment id after which the message-list view starts. It is also the value the cursor returns
     * to for the first page.
     */
    private static final String LAST_ID = "last_id";
    private static final String TYPE = "type";
    private static final String REPLY_COMMENT_ID = "reply_comment_id";
    private static final String REPLY_HINT = "replyHint";
    private static final String POSITION = "position";
    private static final String COMMENT_COUNT = "comment_count";

    /** Likers shown in the strip before the "more" mark. */
    private static final int ZAN_SHOWN = 7;
    /** Comments handed back to the list that started this screen. */
    private static final int RESULT_COMMENTS = 3;

    // bound by TrendsDetailActivity_ViewBinding
    TextView tvTrendInfoTitle;
    TextView tvUserName;
    ImageView ivUserHead;
    ImageView ivSex;
    TextView tvTime;
    TextView tvFrom;
    TextView tvGuanzhu;
    TextView tvContent;
    RecyclerView rcvZanListImag;
    RelativeLayout relTrendAd;
    ImageView ivAd;
    TextView tvAdTitle;
    TextView tvHuati;
    TextView tvReadNum;
    TextView tvZanNum;
    TextView tvCommentNum;
    RecyclerViewForScrollView rcvCommentsList;
    LinearLayout linNullTip;
    LinearLayout linContent;
    SwipeRefreshLayout swl;
    RelativeLayout relNotExist;
    ImageView ivZanListMore;
    RecyclerViewForScrollView rcvContentImags;
    LinearLayout linZanList;
    LinearLayout linComment;
    ImageView ivLike;
    EditText edCommentContent;
    LinearLayout linCommentSend;
    LinearLayout linBottomLikeShare;
    EmoticonPickerView mEmoticonPickerView;
    ImageView ivChooseEmoji;
    MyScrollview myScrollView;
    TextView tvShowAllComment;
    FrameLayout flAds;
    ViewPager vpAds;
    CircleIndicator circleIndicator;
    TextView tvNoComments;

    /**
     * Parsed in onCreate by readTrendId. A value of 0 or below closes the screen before any view
     * is wired.
     */
    private int trendId;
    private boolean isSplash;
    private boolean isFromMessageList;
    private boolean isScrollToZan;
    private boolean isScrollToComment;
    /**
     * Starting cursor for comments. 0 loads from the start; any other value loads the page after
     * that id. "Show all" resets it to 0.
     */
    private int startLastId;
    /**
     * List position passed to startForResult, echoed back unchanged in the result.
     */
    private int position;

    /**
     * Null until the first body arrives. Most click handlers and callbacks return early while it
     * is null.
     */
    private TrendsDetailInfoBean.Active active;
    /**
     * The full likers list. The strip shows a copy of it, cut to ZAN_SHOWN entries when collapsed.
     */
    private final List<TrendsInfoBean.ZanImg> zanList = new ArrayList<>();
    /**
     * Toggled by tapping the likers row.
     */
    private boolean showAllZan;
    private BaseRecyclerAdapter<TrendsInfoBean.ZanImg> zanAdapter;
    private TrendImagesAdapter imagesAdapter;
    private TrendsCommentsAdapter commentsAdapter;

    /** last_id of the comments page being loaded (0 = first page). */
    private int commentsLastId;
    /**
     * True from a comment request until its success or error callback, so reaching the bottom of
     * the scroll view cannot start a second request.
     */
    private boolean commentsLoading;
    /**
     * Cleared when a page comes back empty.
     */
    private boolean commentsHasMore = true;
    /**
     * Starts from the intent's comment_count. It is then replaced by the body's reply_count and
     * adjusted locally when a comment is posted or deleted.
     */
    private int commentCount;
    /** 0 = untouched here, 1 = liked, 2 = unliked (handed back to the list). */
    private int likeState;
    /** Position of the comment whose like is being toggled. */
    private int likingCommentPosition = -1;
    /** Comment being reported (0 = the trend or its author). */
    private int reportCommentId;

    /** 1 = commenting on the trend, 2 = replying to replyToUid. */
    private int replyType = 1;
    /**
     * Null right after opening in reply mode from an intent, until the target comment turns up in
     * a loaded page.
     */
    private String replyToUid;
    private String replyToName;
    /**
     * Reset to 0 whenever setReplyMode switches back to commenting on the trend.
     */
    private int replyToCommentId;

    /**
     * Opens a trend. isSplash: leaving opens the main screen; isFromMessageList: comments start
     * after lastId (with "show all" to load them all); isScrollToZan / isScrollToComment: scroll to
     * the likers / the comments once loaded.
     */
    public static void start(Context context, int id, boolean isSplash, boolean isFromMessageList,
                             boolean isScrollToZan, boolean isScrollToComment, int lastId) {
        Intent intent = new Intent(context, TrendsDetailActivity.class);
        intent.putExtra(TREND_ID, id);
        intent.putExtra(IS_SPLASH, isSplash);
        intent.putExtra(IS_FROM_MESSAGE_LIST, isFromMessageList);
        intent.putExtra(IS_SCROLL_TO_ZAN, isScrollToZan);
        intent.putExtra(IS_SCROLL_TO_COMMENT, isScrollToComment);
        intent.putExtra(LAST_ID, lastId);
        // Starting an activity from a context that is not an Activity needs the new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens a trend ready to answer a comment: type 2 replies to the comment replyCommentId
     * written by replyName; showKeyboard puts the cursor in the reply box.
     */
    public static void start(Context context, int id, int type, int replyCommentId, String replyName, boolean showKeyboard) {
        Intent intent = new Intent(context, TrendsDetailActivity.class);
        intent.putExtra(TREND_ID, id);
        intent.putExtra(TYPE, type);
        intent.putExtra(REPLY_COMMENT_ID, replyCommentId);
        intent.putExtra(REPLY_HINT, replyName);
        // showKeyboard travels as IS_SCROLL_TO_COMMENT. On first load it therefore also scrolls to
        // the comments before focusing the box.
        intent.putExtra(IS_SCROLL_TO_COMMENT, showKeyboard);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens a trend from a list for a result: position comes back with the like state and the
     * comments (result code RESULT_CODE); isScrollToComment scrolls to the comments.
     */
    public static void startForResult(Fragment fragment, int id, int commentCount, boolean isScrollToComment,
                                      int position, int requestCode) {
        // Only this starter passes POSITION and COMMENT_COUNT. The other starters leave position
        // at 0 and the count at 0 until the body loads.
        Intent intent = new Intent(fragment.getContext(), TrendsDetailActivity.class);
        intent.putExtra(TREND_ID, id);
        intent.putExtra(COMMENT_COUNT, commentCount);
        intent.putExtra(IS_SCROLL_TO_COMMENT, isScrollToComment);
        intent.putExtra(POSITION, position);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static Intent newIntent(Activity activity, int trendId) {
        return newIntent(activity, trendId, false, 0);
    }

    public static Intent newIntent(Activity activity, int trendId, boolean isScrollToZan) {
        return newIntent(activity, trendId, isScrollToZan, 0);
    }

    /**
     * lastId, when not 0, opens the comments after that comment (as from the message list).
     */
    public static Intent newIntent(Activity activity, int trendId, boolean isScrollToZan, int lastId) {
        Intent intent = new Intent(activity, TrendsDetailActivity.class);
        intent.putExtra(TREND_ID, trendId);
        intent.putExtra(IS_SCROLL_TO_ZAN, isScrollToZan);
        intent.putExtra(LAST_ID, lastId);
        // Message-list mode follows from lastId, so a lastId of 0 opens the full comment list.
        intent.putExtra(IS_FROM_MESSAGE_LIST, lastId != 0);
        return intent;
    }

    @NonNull
    @Override
    public ITrendsDetailPresenterImpl createPresenter() {
        return new ITrendsDetailPresenterImpl();
    }

    @Override
    protected int layoutResId() {
        // The layout is set directly with setContentView in onCreate.
        return 0;
    }

    @Override
    protected void initDataAndEvent() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound right after the layout is set. Every later step, including setReplyMode
        // below, relies on the bound fields.
        setContentView(R.layout.activity_trends_detail);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        trendId = readTrendId(intent);
        isSplash = intent.getBooleanExtra(IS_SPLASH, false);
        isFromMessageList = intent.getBooleanExtra(IS_FROM_MESSAGE_LIST, false);
        isScrollToZan = intent.getBooleanExtra(IS_SCROLL_TO_ZAN, false);
        isScrollToComment = intent.getBooleanExtra(IS_SCROLL_TO_COMMENT, false);
        startLastId = intent.getIntExtra(LAST_ID, 0);
        position = intent.getIntExtra(POSITION, 0);
        commentCount = intent.getIntExtra(COMMENT_COUNT, 0);
        // The type defaults to 1 (plain comment); only 2 enters reply mode. The comment id is
        // stored before setReplyMode, which keeps it when a name is given, and showCommentsList
        // fills in the author's uid later. A missing hint name resets to commenting and zeros the
        // id.
        if (intent.getIntExtra(TYPE, 1) == 2) {
            replyToCommentId = intent.getIntExtra(REPLY_COMMENT_ID, 0);
            setReplyMode(null, intent.getStringExtra(REPLY_HINT));
        }

        // This check runs after the extras are read. The finish called here still runs the
        // overridden finish, which handles commentsAdapter being null.
        if (trendId <= 0) {
            showToast("动态id错误");
            finish();
            return;
        }

        // Views must be wired before loadAll, because the callbacks write into the adapters.
        initViews();
        countVisit();
        loadAll();
    }

    /**
     * The id comes as an int extra, or as a string one from older callers.
     */
    private static int readTrendId(Intent intent) {
        // Reading the raw extra accepts both an Integer and a String. Examples: 42 gives 42, " 42
        // " gives 42, and "abc" or a long value gives 0.
        Object raw = intent.getExtras() == null ? null : intent.getExtras().get(TREND_ID);
        if (raw instanceof Integer) {
            return (Integer) raw;
        }
        if (raw instanceof String) {
            try {
                return Integer.parseInt(((String) raw).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    private void initViews() {
        swl.setOnRefreshListener(this);
        // The content, not-exist and error panels all start hidden; the first callback decides
        // which one to show.
        linContent.setVisibility(View.GONE);
        relNotExist.setVisibility(View.GONE);
        linNullTip.setVisibility(View.GONE);
        // Tapping the error tip retries both the body and the first comment page.
        linNullTip.setOnClickListener(v -> {
            linNullTip.setVisibility(View.GONE);
            loadAll();
        });
        linCommentSend.setVisibility(View.GONE);
        mEmoticonPickerView.setVisibility(View.GONE);
        tvShowAllComment.setVisibility(isFromMessageList ? View.VISIBLE : View.GONE);
        tvShowAllComment.setOnClickListener(v -> {
            // Leaves message-list mode. The cursor goes back to 0, so the first page reloads from
            // the start and replaces the list.
            isFromMessageList = false;
            startLastId = 0;
            tvShowAllComment.setVisibility(View.GONE);
            reloadComments();
        });

        // Likers start as one horizontal row; showZanStrip swaps this for a grid when the strip is
        // expanded.
        rcvZanListImag.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        zanAdapter = new BaseRecyclerAdapter<TrendsInfoBean.ZanImg>(this, new ArrayList<>(), R.layout.item_circleimg) {
            @Override
            protected void convert(Context mContext, BaseViewHolder holder, TrendsInfoBean.ZanImg bean, int position) {
                ImageView img = (ImageView) holder.getView(R.id.img_ico);
                GlideApp.with(mContext).load(bean.head).circleCrop()
                        .placeholder(R.drawable.head_place_hold_pic).error(R.drawable.head_place_hold_pic).into(img);
                // Each avatar opens that liker's member page.
                img.setOnClickListener(v -> openMember(bean.uid));
            }
        };
        rcvZanListImag.setAdapter(zanAdapter);

        // Trend pictures sit in a three-column grid. A tap passes the picture's index to
        // browsePictures.
        rcvContentImags.setLayoutManager(new GridLayoutManager(this, 3));
        imagesAdapter = new TrendImagesAdapter(this);
        imagesAdapter.setOnImageClickListener(this::browsePictures);
        rcvContentImags.setAdapter(imagesAdapter);

        rcvCommentsList.setLayoutManager(new LinearLayoutManager(this));
        commentsAdapter = new TrendsCommentsAdapter(this);
        commentsAdapter.setListener(new TrendsCommentsAdapter.Listener() {
            @Override
            public void onCommentClick(CommentBean comment, int pos) {
                // Tapping one's own comment returns to commenting on the trend. Tapping someone
                // else's sets up a reply to its author and comment id.
                if (isMine(comment.uid)) {
                    setReplyMode(null, null);
                } else {
                    replyToCommentId = comment.id;
                    setReplyMode(comment.uid, comment.name);
                }
                showInput();
            }

            @Override
            public void onCommentLongClick(CommentBean comment, int pos) {
                showCommentMenu(comment, pos);
            }

            @Override
            public void onHeadClick(CommentBean comment) {
                openMember(comment.uid);
            }

            @Override
            public void onLikeClick(CommentBean comment, int pos) {
                if (!checkLogin()) {
                    return;
                }
                // The position is remembered so showCommentsItemLikeStatus knows which row to
                // update. A second tap before the reply arrives overwrites it.
                likingCommentPosition = pos;
                // Comments pass 3 as the like-action type; the trend itself passes 2 in doClick.
                getPresenter().doLikeAction(3, comment.id);
            }

            @Override
            public void onConsultClick(CommentBean comment) {
                try {
                    // The expert uid arrives as a string. A non-numeric uid is logged and nothing
                    // is requested.
                    getPresenter().getExpert(Integer.parseInt(comment.uid));
                } catch (NumberFormatException e) {
                    LogUtil.e("expert uid: " + comment.uid);
                }
            }
        });
        rcvCommentsList.setAdapter(commentsAdapter);

        // Gaining focus shows the send bar in place of the like/share bar. Losing focus swaps back
        // only when the box is empty, so a draft keeps the send bar.
        edCommentContent.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                linCommentSend.setVisibility(View.VISIBLE);
                linBottomLikeShare.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(edCommentContent.getText())) {
                linCommentSend.setVisibility(View.GONE);
                linBottomLikeShare.setVisibility(View.VISIBLE);
            }
        });
        // Tapping the box closes the emoji picker.
        edCommentContent.setOnClickListener(v -> hideEmoji());

        myScrollView.setOnScrollToBottomListener(() -> {
            // The next page is fetched only when no request is pending, the last page was not
            // empty, and the body has loaded.
            if (!commentsLoading && commentsHasMore && active != null) {
                fetchComments();
            }
        });
    }

    private void countVisit() {
        // Fire-and-forget visit count run on the io scheduler. The response is ignored and
        // failures are only logged.
        RetrofitUtils.visitCounter(new Command.UserAndTrendVisitCmd(2, String.valueOf(trendId)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                }, throwable -> LogUtil.i("visit count: " + throwable));
    }

    private void loadAll() {
        // The body and the first comment page are requested together, and their callbacks may
        // arrive in either order.
        getPresenter().fetchTrendsDetails(trendId);
        reloadComments();
    }

    private void reloadComments() {
        // The first page starts at startLastId. showCommentsList compares the cursor against the
        // same value to decide whether to replace or append.
        commentsLastId = startLastId;
        commentsHasMore = true;
        fetchComments();
    }

    private void fetchComments() {
        commentsLoading = true;
        // Sends the current cursor; the last two arguments are always the same.
        getPresenter().fetchCommentsDatas(trendId, commentsLastId, 1, 0);
    }

    @Override
    public void onRefresh() {
        // Set before loading so showLoadingView skips the progress dialog while the refresh
        // spinner is showing.
        swl.setRefreshing(true);
        loadAll();
    }

    /**
     * Routes taps by view id. Back is handled first, and every other id needs the trend to have
     * loaded.
     */
    void doClick(View view) {
        int id = view.getId();
        // Back works even before the trend has loaded.
        if (id == R.id.image_back) {
            back();
        } else if (active == null) {
            // nothing below works before the trend has loaded
            return;
        } else if (id == R.id.item_recommend_trend_user_head_iv) {
            openMember(active.uid);
        } else if (id == R.id.text_guanzhu) {
            if (checkLogin()) {
                getPresenter().focus(active.uid);
            }
        } else if (id == R.id.item_recommend_trend_ad_rel) {
            if (active.ext != null && !TextUtils.isEmpty(active.ext.url)) {
                NewH5Activity.start(this, new H5Params(active.ext.url, active.ext.title));
            }
        } else if (id == R.id.text_huati) {
            if (!TextUtils.isEmpty(active.topic_id)) {
                startActivity(TopicDetailActivity.newIntent(this, false, active.topic_id));
            }
        } else if (id == R.id.lin_zan_list1) {
            // Flips the likers strip between collapsed and expanded, then redraws it.
            showAllZan = !showAllZan;
            showZanStrip();
        } else if (id == R.id.img_wennuan) {
            if (checkLogin()) {
                // Toggles the like on the trend. The result arrives in showLikedView or
                // showUnLikeView.
                getPresenter().doLikeAction(2, trendId);
            }
        } else if (id == R.id.publish_emoji_iv) {
            toggleEmoji();
        } else if (id == R.id.trend_disscuss_send_tv) {
            sendComment();
        } else if (id == R.id.image_right) {
            showTrendMenu();
        } else if (id == R.id.img_share) {
            share();
        }
    }

    // ---------------------------------------------------------------- ITrendsDetailView

    @Override
    public void showLoadingView(String msg) {
        // During pull-to-refresh the spinner is already showing, so no dialog is added.
        if (!swl.isRefreshing()) {
            showProgressDialog(msg);
        }
    }

    @Override
    public void hideLoadingView() {
        dismissProgressDialog();
    }

    @Override
    public void hideRefreshProgress() {
        if (swl.isRefreshing()) {
            swl.setRefreshing(false);
        }
    }

    @Override
    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            com.welreno.common.tools.ToastUtil.toastShort(this, msg);
        }
    }

    @Override
    public void showTrendsBodyContent(TrendsDetailInfoBean.Active active) {
        // A null body means the trend does not exist.
        if (active == null) {
            showTrendsNotExsitView();
            return;
        }
        // first is true only for the first body, so the scroll and keyboard below do not repeat on
        // refresh.
        boolean first = this.active == null;
        this.active = active;
        linContent.setVisibility(View.VISIBLE);
        relNotExist.setVisibility(View.GONE);
        linNullTip.setVisibility(View.GONE);

        tvTrendInfoTitle.setText(active.title);
        tvTrendInfoTitle.setVisibility(TextUtils.isEmpty(active.title) ? View.GONE : View.VISIBLE);
        tvUserName.setText(active.name);
        GlideApp.with(this).load(active.header).circleCrop()
                .placeholder(R.drawable.head_place_hold_pic).error(R.drawable.head_place_hold_pic)
                .into(ivUserHead);
        ivSex.setImageResource(active.gender == 1 ? R.mipmap.male : R.mipmap.female);
        tvTime.setText(active.time_str);
        tvFrom.setText(TextUtils.isEmpty(active.from) ? "" : active.from);
        showFocusState();
        MoonUtil.identifyFaceExpression(this, tvContent, active.content, 0);

        // The grid prefers the small pictures and falls back to the big ones; browsePictures
        // prefers them the other way round.
        List<String> small = active.small_attach != null && !active.small_attach.isEmpty() ? active.small_attach : active.big_attach;
        imagesAdapter.setImages(small);
        rcvContentImags.setVisibility(small == null || small.isEmpty() ? View.GONE : View.VISIBLE);

        // The link card shows only when its url is not empty.
        if (active.ext != null && !TextUtils.isEmpty(active.ext.url)) {
            relTrendAd.setVisibility(View.VISIBLE);
            tvAdTitle.setText(active.ext.title);
            GlideApp.with(this).load(active.ext.cover)
                    .placeholder(R.mipmap.default_img).error(R.mipmap.default_img).into(ivAd);
        } else {
            relTrendAd.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(active.topic_title)) {
            tvHuati.setVisibility(View.GONE);
        } else {
            tvHuati.setVisibility(View.VISIBLE);
            tvHuati.setText("#" + active.topic_title + "#");
        }
        // An empty visit_count is shown as 0.
        tvReadNum.setText("阅读 " + (TextUtils.isEmpty(active.visit_count) ? "0" : active.visit_count));
        showLikeState();
        // The server's count replaces whatever came in the intent.
        commentCount = active.reply_count;
        showCommentCount();

        if (first) {
            // Posted so the scroll runs after layout, when getTop is valid. The likers win when
            // both flags are set, and only the comment case opens the keyboard.
            if (isScrollToZan) {
                myScrollView.post(() -> myScrollView.smoothScrollTo(0, linZanList.getTop()));
            } else if (isScrollToComment) {
                myScrollView.post(() -> myScrollView.smoothScrollTo(0, linComment.getTop()));
                showInput();
            }
        }
    }

    @Override
    public void showZanList(List<TrendsInfoBean.ZanImg> members) {
        // Copied into zanList so the local like and unlike edits work on the screen's own list.
        zanList.clear();
        if (members != null) {
            zanList.addAll(members);
        }
        showZanStrip();
    }

    private void showZanStrip() {
        linZanList.setVisibility(zanList.isEmpty() ? View.GONE : View.VISIBLE);
        // The more arrow shows only when there are more than ZAN_SHOWN likers. With 10 likers, the
        // collapsed strip shows the first 7, and the expanded one shows all 10 in a 7-column grid
        // of two rows.
        ivZanListMore.setVisibility(zanList.size() > ZAN_SHOWN ? View.VISIBLE : View.GONE);
        ivZanListMore.setImageResource(showAllZan ? R.mipmap.arrow_up : R.mipmap.arrow_down);
        if (!showAllZan && zanList.size() > ZAN_SHOWN) {
            // A new list is passed each time, so the adapter never holds zanList itself.
            zanAdapter.updateData(new ArrayList<>(zanList.subList(0, ZAN_SHOWN)));
        } else {
            zanAdapter.updateData(new ArrayList<>(zanList));
        }
        if (showAllZan) {
            rcvZanListImag.setLayoutManager(new GridLayoutManager(this, ZAN_SHOWN));
        } else if (!(rcvZanListImag.getLayoutManager() instanceof LinearLayoutManager)
                || rcvZanListImag.getLayoutManager() instanceof GridLayoutManager) {
            // GridLayoutManager extends LinearLayoutManager, so the check above swaps back to a
            // horizontal row when the manager is a grid or not linear at all, and keeps an
            // existing horizontal row.
            rcvZanListImag.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        }
    }

    @Override
    public void showAds(List<TrendsDetailInfoBean.Ad> ads) {
        // With no ads, the whole banner is hidden.
        if (ads == null || ads.isEmpty()) {
            flAds.setVisibility(View.GONE);
            return;
        }
        flAds.setVisibility(View.VISIBLE);
        // A new adapter is created on each call and the indicator is rebound to it. The indicator
        // is hidden when there is only one ad.
        vpAds.setAdapter(new AdsPagerAdapter(ads));
        circleIndicator.setViewPager(vpAds);
        circleIndicator.setVisibility(ads.size() > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTrendsNotExsitView() {
        // Also hides both bottom bars, so liking, sharing and commenting are not offered.
        relNotExist.setVisibility(View.VISIBLE);
        linContent.setVisibility(View.GONE);
        linNullTip.setVisibility(View.GONE);
        linBottomLikeShare.setVisibility(View.GONE);
        linCommentSend.setVisibility(View.GONE);
    }

    @Override
    public void showTrendsLoadErrorView() {
        // A failed refresh keeps the loaded trend on screen. The error tip replaces the content
        // only before the first successful load.
        if (active == null) {
            linNullTip.setVisibility(View.VISIBLE);
            linContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCommentsList(BaseResponse<List<CommentBean>> comments) {
        // Clears the pending flag and any refresh spinner before handling the page.
        commentsLoading = false;
        hideRefreshProgress();
        // Null data counts as an empty page, which ends paging.
        List<CommentBean> page = comments.data == null ? new ArrayList<>() : comments.data;
        // The cursor still equals its start value only for the first page after reloadComments.
        // That page replaces the list, and later pages are appended.
        if (commentsLastId == startLastId) {
            commentsAdapter.setComments(page);
        } else {
            commentsAdapter.addComments(page);
        }
        // The cursor moves to the id of the page's last comment: a page ending with id 28 makes
        // the next request send 28. An empty page stops paging and leaves the cursor where it was.
        commentsHasMore = !page.isEmpty();
        if (!page.isEmpty()) {
            commentsLastId = page.get(page.size() - 1).id;
        }
        // This condition stays true after a page that lacks the target comment, so later pages
        // keep searching for it.
        if (replyType == 2 && replyToUid == null && replyToCommentId != 0) {
            // opened to answer a comment: its author is known once the comment is loaded
            for (CommentBean c : commentsAdapter.getComments()) {
                if (c.id == replyToCommentId) {
                    setReplyMode(c.uid, c.name);
                    break;
                }
            }
        }
        // The empty-comments tip follows the row count after the update.
        tvNoComments.setVisibility(commentsAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showCommentsLoadError() {
        // Only clears the pending flag, so the next scroll to the bottom retries the same cursor.
        commentsLoading = false;
        tvNoComments.setVisibility(commentsAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLikedView() {
        // A like result that arrives before the body is ignored.
        if (active == null) {
            return;
        }
        // 1 marks the trend as liked and 2 as unliked; likeState carries the same values into the
        // result.
        active.is_zan = 1;
        active.zan_count++;
        likeState = 1;
        UserResponse.UserInfo me = DynamicIn.INSTANCE.getUserInfo();
        if (me != null) {
            TrendsInfoBean.ZanImg img = new TrendsInfoBean.ZanImg();
            img.uid = me.getUid();
            img.head = me.getHead();
            img.name = me.getNick_name();
            // The user's own avatar goes first among the likers. This is skipped when no user info
            // is available.
            zanList.add(0, img);
        }
        showLikeState();
        showZanStrip();
    }

    @Override
    public void showUnLikeView() {
        if (active == null) {
            return;
        }
        active.is_zan = 2;
        // The count never drops below zero.
        active.zan_count = Math.max(0, active.zan_count - 1);
        likeState = 2;
        UserResponse.UserInfo me = DynamicIn.INSTANCE.getUserInfo();
        if (me != null) {
            // Removes every entry with the user's own uid. Walking backward keeps the indexes not
            // yet visited valid.
            for (int i = zanList.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(zanList.get(i).uid, me.getUid())) {
                    zanList.remove(i);
                }
            }
        }
        showLikeState();
        showZanStrip();
    }

    private void showLikeState() {
        // Needs active to be set; every caller checks it first.
        ivLike.setImageResource(active.is_zan == 1 ? R.mipmap.newsfeed_like_sel : R.mipmap.newsfeed_like);
        // At zero, only the label is shown, with no count.
        tvZanNum.setText(active.zan_count > 0 ? "温暖 " + active.zan_count : "温暖");
    }

    @Override
    public void showCommentsItemLikeStatus(int status) {
        // The reply is dropped when no row is pending or the row no longer exists.
        if (likingCommentPosition < 0 || likingCommentPosition >= commentsAdapter.getItemCount()) {
            return;
        }
        CommentBean comment = commentsAdapter.getComments().get(likingCommentPosition);
        // The count changes only when the state actually changes. Example: is_zan 2 and count 4
        // with status 1 gives count 5 and is_zan 1; a second status of 1 leaves the count at 5.
        if (status == 1 && comment.is_zan != 1) {
            comment.zan_count++;
        } else if (status != 1 && comment.is_zan == 1) {
            comment.zan_count = Math.max(0, comment.zan_count - 1);
        }
        comment.is_zan = status;
        // Rebinds just this row, then clears the pending position.
        commentsAdapter.notifyItemChanged(likingCommentPosition);
        likingCommentPosition = -1;
    }

    @Override
    public void showFousChangeView() {
        if (active == null) {
            return;
        }
        // Flips the follow state locally between 1 and 0 on success, without reading the server's
        // state.
        active.is_focused = active.is_focused == 1 ? 0 : 1;
        showFocusState();
        showToast(active.is_focused == 1 ? "关注成功" : "已取消关注");
    }

    private void showFocusState() {
        // No follow button is shown on one's own trend.
        if (active.is_self == 1 || isMine(active.uid)) {
            tvGuanzhu.setVisibility(View.GONE);
            return;
        }
        tvGuanzhu.setVisibility(View.VISIBLE);
        tvGuanzhu.setText(active.is_focused == 1 ? getString(R.string.trend_foucused) : "+" + getString(R.string.trend_foucus));
        tvGuanzhu.setBackgroundResource(active.is_focused == 1 ? R.drawable.focused_topic_detail_bg : R.drawable.focus_topic_detail_bg);
    }

    /**
     * The reasons come as a list of {id, name}; the one picked is reported. reportType is what the
     * reasons were asked for (1 user, 2 trend, 3 comment).
     */
    @Override
    public void showReportContentView(BaseResponse response, int reportType, String toUid) {
        // Any data that is not a list is ignored.
        if (!(response.data instanceof List)) {
            return;
        }
        final List<String> names = new ArrayList<>();
        final List<Integer> ids = new ArrayList<>();
        // Keeps only map entries that have a numeric id and a non-null name. ids and names stay
        // parallel, so the picked index maps to its id.
        for (Object o : (List<?>) response.data) {
            if (o instanceof Map) {
                Object id = ((Map<?, ?>) o).get("id");
                Object name = ((Map<?, ?>) o).get("name");
                if (id instanceof Number && name != null) {
                    ids.add(((Number) id).intValue());
                    names.add(name.toString());
                }
            }
        }
        if (names.isEmpty()) {
            return;
        }
        // Captured now, so a later menu that sets reportCommentId cannot change what this dialog
        // reports.
        final int commentId = reportCommentId;
        new AlertDialog.Builder(this)
                .setTitle("举报")
                .setItems(names.toArray(new String[0]), (dialog, which) ->
                        getPresenter().report(trendId, reportType, ids.get(which), commentId, toUid))
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void refreshCommentListAfterComment(BaseResponse<Reply> reply, int type, String toUid, String content, String nickName) {
        CommentBean comment = new CommentBean();
        // The new row takes the server's id and time when they are given. Without data it gets id
        // 0 and a fixed "just now" label.
        comment.id = reply.data == null ? 0 : reply.data.id;
        comment.time_str = reply.data == null || TextUtils.isEmpty(reply.data.time_str) ? "刚刚" : reply.data.time_str;
        comment.content = content;
        // Marked as the user's own and unliked, so its long-press menu offers delete.
        comment.is_self = 1;
        comment.is_zan = 2;
        UserResponse.UserInfo me = DynamicIn.INSTANCE.getUserInfo();
        if (me != null) {
            comment.uid = me.getUid();
            comment.name = me.getNick_name();
            comment.header = me.getHead();
            comment.gender = me.getGender();
        }
        // Only replies carry the target uid and name, which the adapter shows as the reply prefix.
        if (type == 2) {
            comment.to_uid = toUid;
            comment.to_name = nickName;
        }
        // Inserted at the top of the list and scrolled into view.
        commentsAdapter.addComment(0, comment);
        rcvCommentsList.scrollToPosition(0);
        tvNoComments.setVisibility(View.GONE);
        commentCount++;
        showCommentCount();

        // Clears the box and returns to commenting on the trend, then closes the picker and the
        // keyboard.
        edCommentContent.setText("");
        setReplyMode(null, null);
        hideEmoji();
        hideInput();
    }

    @Override
    public void showSilencedDialog(String tips, String url) {
        // The keyboard is closed before the notice shows. The positive button only closes the
        // dialog; the other button opens the url when one is given.
        hideInput();
        new AlertDialog.Builder(this)
                .setMessage(tips)
                .setPositiveButton(getString(R.string.approval), null)
                .setNegativeButton(getString(R.string.details), (dialog, which) -> {
                    if (!TextUtils.isEmpty(url)) {
                        NewH5Activity.start(this, new H5Params(url, ""));
                    }
                })
                .show();
    }

    @Override
    public void showDeleteReplyOrTrendView(BaseResponse<Object> response, int type, int position) {
        // Type 1 is the trend itself. The result carries a deleted flag, and super.finish skips
        // the overridden finish, which would otherwise replace this result with the like/comment
        // one.
        if (type == 1) {
            showToast("动态已删除");
            Intent data = new Intent();
            data.putExtra(POSITION, this.position);
            data.putExtra("deleted", true);
            setResult(RESULT_CODE, data);
            super.finish();
        } else {
            // For other types, position is the row from the long press; removeComment ignores an
            // index that is out of range.
            commentsAdapter.removeComment(position);
            commentCount = Math.max(0, commentCount - 1);
            showCommentCount();
            tvNoComments.setVisibility(commentsAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void showCommentCount() {
        tvCommentNum.setText(commentCount + "个评论");
    }

    // ---------------------------------------------------------------- actions

    private boolean isMine(String uid) {
        UserResponse.UserInfo me = DynamicIn.INSTANCE.getUserInfo();
        // Returns false when the user is logged out or uid is null.
        return me != null && uid != null && uid.equals(me.getUid());
    }

    private boolean checkLogin() {
        // When the user is not logged in, this opens the login screen if one is provided and
        // returns false either way, so the caller drops the action.
        if (!DynamicIn.INSTANCE.isLogin()) {
            Intent login = DynamicIn.INSTANCE.loginWayIntent(this);
            if (login != null) {
                startActivity(login);
            }
            return false;
        }
        return true;
    }

    private void openMember(String uid) {
        // An empty uid or "0" opens nothing.
        if (TextUtils.isEmpty(uid) || "0".equals(uid)) {
            return;
        }
        startActivity(MembersActivity.newIntent(this, uid));
    }

    private void browsePictures(int index) {
        if (active == null) {
            return;
        }
        // The viewer prefers the big pictures and falls back to the small ones.
        List<String> big = active.big_attach != null && !active.big_attach.isEmpty() ? active.big_attach : active.small_attach;
        if (big == null || big.isEmpty()) {
            return;
        }
        ArrayList<com.welreno.dynamic.model.RecommendTrendImage> images = new ArrayList<>();
        for (String url : big) {
            images.add(new com.welreno.dynamic.model.RecommendTrendImage(url));
        }
        Intent intent = new Intent(this, BrowsePicturesActivity.class);
        intent.putExtra("browse_type", "browse");
        // The index is clamped to the last picture: tapping index 5 with 3 pictures opens index 2.
        intent.putExtra("position", Math.min(index, images.size() - 1));
        Bundle bd = new Bundle();
        bd.putParcelableArrayList("allTrendImages", images);
        intent.putExtra("allTrendImages_bd", bd);
        // The viewer receives the trend id as a string.
        intent.putExtra("trend_id", String.valueOf(trendId));
        startActivity(intent);
    }

    /**
     * toUid null = comment on the trend; else reply to toUid (name shown as the box's hint).
     */
    private void setReplyMode(String toUid, String name) {
        // The mode is chosen by name, not by uid. The intent path passes a null uid with a name,
        // and showCommentsList fills in the uid later.
        if (name == null) {
            replyType = 1;
            replyToUid = null;
            replyToName = null;
            replyToCommentId = 0;
            if (edCommentContent != null) {
                edCommentContent.setHint(R.string.trend_comment_hint);
            }
        } else {
            replyType = 2;
            replyToUid = toUid;
            replyToName = name;
            if (edCommentContent != null) {
                edCommentContent.setHint("回复 " + name);
            }
        }
    }

    private void sendComment() {
        String content = edCommentContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入评论内容");
            return;
        }
        // Empty text is rejected before the login check.
        if (!checkLogin()) {
            return;
        }
        // A reply whose author uid is still unknown is sent as a plain comment on the trend.
        if (replyType == 2 && replyToUid != null) {
            getPresenter().commitOrReply(2, String.valueOf(trendId), content, replyToUid, replyToName);
        } else {
            getPresenter().commitOrReply(1, String.valueOf(trendId), content, null, null);
        }
    }

    private void showTrendMenu() {
        // Index 0 shares. Index 1 deletes one's own trend or reports someone else's.
        final boolean mine = active.is_self == 1 || isMine(active.uid);
        String[] items = mine ? new String[]{"分享", "删除"} : new String[]{"分享", "举报"};
        new AlertDialog.Builder(this)
                .setItems(items, (dialog, which) -> {
                    if (which == 0) {
                        share();
                    } else if (mine) {
                        new AlertDialog.Builder(this)
                                .setMessage("确定删除这条动态吗？")
                                .setPositiveButton("删除", (d, w) -> getPresenter().delTrendsReply(1, trendId, -1))
                                .setNegativeButton("取消", null)
                                .show();
                    } else if (checkLogin()) {
                        // A reportCommentId of 0 marks the report as being about the trend; 2 asks
                        // for the reasons used for trends.
                        reportCommentId = 0;
                        getPresenter().fetchReportReasonContent(2, active.uid);
                    }
                })
                .show();
    }

    private void showCommentMenu(CommentBean comment, int pos) {
        // Index 0 copies the text to the clipboard. Index 1 deletes one's own comment or reports
        // someone else's.
        final boolean mine = comment.is_self == 1 || isMine(comment.uid);
        String[] items = mine ? new String[]{"复制", "删除"} : new String[]{"复制", "举报"};
        new AlertDialog.Builder(this)
                .setItems(items, (dialog, which) -> {
                    if (which == 0) {
                        android.content.ClipboardManager cm = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        if (cm != null) {
                            cm.setPrimaryClip(android.content.ClipData.newPlainText("comment", comment.content));
                            showToast("已复制");
                        }
                    } else if (mine) {
                        // pos comes back in showDeleteReplyOrTrendView, which removes that row.
                        getPresenter().delTrendsReply(2, comment.id, pos);
                    } else if (checkLogin()) {
                        // Stored before asking for the reasons, and read when the reasons dialog
                        // is built.
                        reportCommentId = comment.id;
                        getPresenter().fetchReportReasonContent(3, comment.uid);
                    }
                })
                .show();
    }

    private void share() {
        if (active == null) {
            return;
        }
        // Each share field has a fallback: the title and text fall back to the trend's own, and
        // the url and image to null.
        String url = active.share != null && !TextUtils.isEmpty(active.share.getUrl()) ? active.share.getUrl() : null;
        String title = active.share != null && !TextUtils.isEmpty(active.share.getTitle()) ? active.share.getTitle() : active.title;
        String desc = active.share != null && !TextUtils.isEmpty(active.share.getDesc()) ? active.share.getDesc() : active.content;
        String img = active.share != null ? active.share.getImg() : null;
        TrendShareDialog.show(this, title, url, desc, img);
    }

    private void toggleEmoji() {
        // Switches between the picker and the keyboard. Focus stays on the box so the send bar
        // stays up, and the icon shows which one the next tap will bring.
        if (mEmoticonPickerView.getVisibility() == View.VISIBLE) {
            hideEmoji();
            showInput();
        } else {
            hideInput();
            edCommentContent.requestFocus();
            mEmoticonPickerView.setVisibility(View.VISIBLE);
            mEmoticonPickerView.show(this);
            ivChooseEmoji.setImageResource(R.mipmap.edict_ico_key);
        }
    }

    private void hideEmoji() {
        mEmoticonPickerView.setVisibility(View.GONE);
        ivChooseEmoji.setImageResource(R.mipmap.edict_ico_emoji);
    }

    private void showInput() {
        edCommentContent.requestFocus();
        // Focus is requested first so the soft keyboard attaches to the box.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(edCommentContent, 0);
        }
    }

    private void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(edCommentContent.getWindowToken(), 0);
        }
        // Clearing focus lets the focus listener restore the like/share bar when the box is empty.
        edCommentContent.clearFocus();
    }

    @Override
    public void onEmojiSelected(String key) {
        Editable editable = edCommentContent.getText();
        // The picker's delete key is sent as a backspace key event.
        if ("/DEL".equals(key)) {
            edCommentContent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            return;
        }
        // Without a cursor the selection can be -1, and it can also be reversed: start 5 and end 2
        // replace characters 2 to 5 with the key.
        int start = Math.max(0, edCommentContent.getSelectionStart());
        int end = Math.max(0, edCommentContent.getSelectionEnd());
        editable.replace(Math.min(start, end), Math.max(start, end), key);
    }

    @Override
    public void onStickerSelected(String categoryName, String stickerName) {
    }

    private void back() {
        // When the screen came from the splash path, the main screen opens before this one closes.
        if (isSplash) {
            Intent main = DynamicIn.INSTANCE.mainIntent(this);
            if (main != null) {
                startActivity(main);
            }
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes the emoji picker; otherwise it runs back. The key is consumed
            // either way.
            if (mEmoticonPickerView != null && mEmoticonPickerView.getVisibility() == View.VISIBLE) {
                hideEmoji();
                return true;
            }
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hands the like state and the first comments back to the list that opened this screen.
     */
    @Override
    public void finish() {
        // Runs on every close, even when the screen was not started for a result.
        Intent data = new Intent();
        data.putExtra(POSITION, position);
        data.putExtra("like_state", likeState);
        data.putExtra(COMMENT_COUNT, commentCount);
        ArrayList<String> comments = new ArrayList<>();
        if (commentsAdapter != null) {
            for (CommentBean c : commentsAdapter.getComments()) {
                // At most RESULT_COMMENTS comments are taken, from the top of the list.
                if (comments.size() >= RESULT_COMMENTS) {
                    break;
                }
                // Each comment is packed as name/content/reply-name, and slashes in the content
                // become spaces so they add no separators. Example: name A, content "hi/yo" and no
                // reply give "A/hi yo/".
                comments.add((c.name == null ? "" : c.name) + "/" + (c.content == null ? "" : c.content.replace("/", " "))
                        + "/" + (c.to_name == null ? "" : c.to_name));
            }
        }
        data.putStringArrayListExtra("comment_datas", comments);
        setResult(RESULT_CODE, data);
        super.finish();
    }

    /**
     * The banner ads: one image each, opening its page when clicked.
     */
    private class AdsPagerAdapter extends PagerAdapter {
        private final List<TrendsDetailInfoBean.Ad> ads;

        AdsPagerAdapter(List<TrendsDetailInfoBean.Ad> ads) {
            this.ads = ads;
        }

        @Override
        public int getCount() {
            return ads.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the view itself, so identity is the match.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final TrendsDetailInfoBean.Ad ad = ads.get(position);
            ImageView iv = new ImageView(container.getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The ad title also serves as the image's content description.
            iv.setContentDescription(ad.title);
            GlideApp.with(TrendsDetailActivity.this).load(ad.img)
                    .placeholder(R.mipmap.default_img).error(R.mipmap.default_img).into(iv);
            iv.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(ad.url)) {
                    NewH5Activity.start(TrendsDetailActivity.this, new H5Params(ad.url, ad.title));
                }
            });
            container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return iv;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the view that instantiateItem added.
            container.removeView((View) object);
        }
    }
}
