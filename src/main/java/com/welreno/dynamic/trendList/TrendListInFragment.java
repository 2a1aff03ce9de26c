/*
 * Shows a paged RecyclerView of trends that are loaded either by topic and tab or by user id,
 * depending on getTrendType. onAttach hands mHandler to the host activity; a message then changes
 * the source fields and calls refresh. refresh, load, showPage and showError share the paging
 * state (page, lastId, loading, hasMore): scrolling near the end calls load, and each non-empty
 * page moves page and lastId forward. Row clicks open the detail screen for a result, a profile, a
 * topic or the images, or send a like request. onActivityResult merges the detail screen's changes
 * back into the row.
 */
package com.welreno.dynamic.trendList;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welreno.common.tools.LogUtil;
import com.welreno.dynamic.R;
import com.welreno.dynamic.common.browsePictures.BrowsePicturesActivity;
import com.welreno.dynamic.common.net.RetrofitUtils;
import com.welreno.dynamic.members.MembersActivity;
import com.welreno.dynamic.model.Command;
import com.welreno.dynamic.model.RecommendTrendImage;
import com.welreno.dynamic.model.TrendsListBean;
import com.welreno.dynamic.router.DynamicIn;
import com.welreno.dynamic.topic.topicDetail.TopicDetailActivity;
import com.welreno.dynamic.trendList.adapter.TrendListInAdapter;
import com.welreno.dynamic.trendsDetail.TrendsDetailActivity;
import com.welreno.router.user.UserResponse;
import com.welreno.ydlcommon.http.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The trends of a topic (GetTrendType "default", tab "1" newest / "2" hottest) or of a member
 * ("member_trend", or "my_trend" for the signed-in user), page after page as the list is scrolled.
 * Its host (TopicDetailActivity, MembersActivity) gets a handler through setHandler: the message
 * MSG_TOPIC_NEW / MSG_TOPIC_HOT (obj: topic id) or MSG_MEMBER (obj: user id) reloads the list.
 */
public class TrendListInFragment extends Fragment {

    /**
     * Message codes matched in mHandler; any other code is ignored.
     */
    public static final int MSG_TOPIC_NEW = 32101;
    public static final int MSG_TOPIC_HOT = 32102;
    public static final int MSG_MEMBER = 32103;
    public static final int MSG_MINE = 32104;

    /**
     * Marks results that come back from TrendsDetailActivity in onActivityResult.
     */
    private static final int REQUEST_DETAIL = 30003;

    // bound by TrendListInFragment_ViewBinding
    RecyclerView trendsRcv;
    /**
     * The empty-state group is shown whenever the adapter holds zero items after a load, an error
     * or a removal.
     */
    ImageView mTrendNoDataIv;
    TextView mTrendNoDataTv;
    RelativeLayout mTrendNoDataRel;

    private Unbinder unbinder;
    private TrendListInAdapter adapter;
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Query inputs read from the arguments; handler messages can replace topicId, getTrendType and
     * trendUserId, but never tab.
     */
    private String tab;
    private String topicId;
    private String getTrendType;
    private String trendUserId;

    /**
     * page is the next page to request, and lastId is the numeric id of the last trend shown, sent
     * along as a cursor. loading stops the scroll listener from starting a second request, and
     * hasMore turns false after an empty page.
     */
    private int page = 1;
    private int lastId;
    private boolean loading;
    private boolean hasMore = true;

    /**
     * The fragment for a topic's tab ("default", with topic_id) or a member's trends
     * ("member_trend" / "my_trend", with Trend_User_id).
     */
    public static TrendListInFragment newInstance(String tab, String topic_id, String GetTrendType, String Trend_User_id) {
        // The keys below are the ones readArguments reads back, each with its own default.
        TrendListInFragment fragment = new TrendListInFragment();
        Bundle args = new Bundle();
        args.putString("tab", tab);
        args.putString("topic_id", topic_id);
        args.putString("GetTrendType", GetTrendType);
        args.putString("Trend_User_id", Trend_User_id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs on the main looper, so handleMessage can touch the views and call refresh directly.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TOPIC_NEW:
                case MSG_TOPIC_HOT:
                    // MSG_TOPIC_NEW and MSG_TOPIC_HOT set the same fields; tab keeps the value it
                    // got from the arguments.
                    getTrendType = "default";
                    topicId = (String) msg.obj;
                    break;
                case MSG_MEMBER:
                    getTrendType = "member_trend";
                    trendUserId = (String) msg.obj;
                    break;
                case MSG_MINE:
                    getTrendType = "my_trend";
                    trendUserId = (String) msg.obj;
                    break;
                default:
                    // Unknown codes return before refreshing.
                    return;
            }
            // Before the view exists, only the fields change; onCreateView's own refresh then uses
            // them.
            if (trendsRcv != null) {
                refresh();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach has usually run readArguments already; the tab == null guard makes this a no-op
        // then, so values set by handler messages are not overwritten.
        readArguments();
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null && tab == null) {
            // Missing keys fall back to tab "1", ids "0" and type "default".
            tab = args.getString("tab", "1");
            topicId = args.getString("topic_id", "0");
            getTrendType = args.getString("GetTrendType", "default");
            trendUserId = args.getString("Trend_User_id", "0");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Run before setHandler, because the host receives the handler together with this
        // fragment's tab.
        readArguments();
        if (context instanceof TopicDetailActivity) {
            ((TopicDetailActivity) context).setHandler(mHandler, tab);
        } else if (context instanceof MembersActivity) {
            ((MembersActivity) context).setHandler(mHandler, tab);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trend_list_in, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Built per view; onDestroyView drops it again.
        adapter = new TrendListInAdapter(getContext());
        adapter.setListener(new TrendListInAdapter.Listener() {
            @Override
            public void onItemClick(TrendsListBean.Trend trend, int position) {
                openTrend(trend, position, false);
            }

            @Override
            public void onHeadClick(TrendsListBean.Trend trend, int position) {
                // Skips a missing uid, "0", and the member whose trends are already listed here.
                if (!TextUtils.isEmpty(trend.uid) && !"0".equals(trend.uid) && !trend.uid.equals(trendUserId)
                        && getActivity() != null) {
                    startActivity(MembersActivity.newIntent(getActivity(), trend.uid));
                }
            }

            @Override
            public void onZanClick(View row, TrendsListBean.Trend trend, int position) {
                zan(trend, position);
            }

            @Override
            public void onImageClick(TrendsListBean.Trend trend, int position, int imageIndex) {
                browse(trend, imageIndex);
            }

            @Override
            public void onTopicClick(TrendsListBean.Trend trend) {
                // Skips a missing topic and the topic that is already shown.
                if (!TextUtils.isEmpty(trend.topic_id) && !trend.topic_id.equals(topicId) && getContext() != null) {
                    startActivity(TopicDetailActivity.newIntent(getContext(), false, trend.topic_id));
                }
            }
        });
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        trendsRcv.setLayoutManager(layoutManager);
        trendsRcv.setAdapter(adapter);
        trendsRcv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Loads only while scrolling down, with no request in flight and more pages
                // expected. For example, with 20 items the trigger is a last visible position of
                // 18 or more.
                if (dy > 0 && !loading && hasMore
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 2) {
                    load();
                }
            }
        });

        // The empty-state text is picked once, here: for a topic, for the signed-in user's own
        // trends, or for another member.
        if ("default".equals(getTrendType)) {
            mTrendNoDataTv.setText("今天等你来发布咯～");
        } else if (isMe(trendUserId)) {
            mTrendNoDataTv.setText("暂无动态记录～");
        } else {
            mTrendNoDataTv.setText("TA有点懒，点亮红心赐给他点能量");
        }
        mTrendNoDataRel.setVisibility(View.GONE);
        // First load for this view.
        refresh();
        return view;
    }

    private static boolean isMe(String uid) {
        UserResponse.UserInfo me = DynamicIn.INSTANCE.getUserInfo();
        // False when nobody is signed in or the uid is null.
        return me != null && uid != null && uid.equals(me.getUid());
    }

    /**
     * Reloads from the first page.
     */
    public void refresh() {
        // Resets the cursor to the first page.
        page = 1;
        lastId = 0;
        hasMore = true;
        loading = false;
        // Disposes in-flight requests, including like requests, so a stale page cannot land on the
        // reloaded list.
        disposables.clear();
        load();
    }

    private void load() {
        // Stays true until showPage or showError runs.
        loading = true;
        // Captured so showPage can tell whether to replace the list or append to it.
        final int requested = page;
        Observable<List<TrendsListBean.Trend>> source;
        if ("default".equals(getTrendType)) {
            source = RetrofitUtils.fetchTrendList(new Command.TrendListCmd(tab, topicId, page, lastId))
                    .map(resp -> {
                        // A non-zero code becomes an error that reaches showError, with fallback
                        // text when msg is null; null data becomes an empty list, which ends
                        // paging.
                        if (resp.code != 0) {
                            throw new IllegalStateException(resp.msg == null ? "加载失败" : resp.msg);
                        }
                        return resp.data == null ? new ArrayList<TrendsListBean.Trend>() : resp.data;
                    });
        } else {
            // Member and own-trend types both use the user-trend request keyed by trendUserId.
            source = RetrofitUtils.getUserTrend(new Command.UserTrendCmd(trendUserId, page, lastId))
                    .map((BaseResponse<List<TrendsListBean.Trend>> resp) -> {
                        if (resp.code != 0) {
                            throw new IllegalStateException(resp.msg == null ? "加载失败" : resp.msg);
                        }
                        return resp.data == null ? new ArrayList<TrendsListBean.Trend>() : resp.data;
                    });
        }
        disposables.add(source.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> showPage(requested, list), this::showError));
    }

    private void showPage(int requested, List<TrendsListBean.Trend> list) {
        loading = false;
        // After onDestroyView the result is dropped, though loading has already been reset.
        if (adapter == null) {
            return;
        }
        // Page 1 replaces the rows and later pages append.
        if (requested == 1) {
            adapter.setDatas(list);
        } else {
            adapter.addDatas(list);
        }
        // An empty page stops further loads and leaves page and lastId unchanged.
        hasMore = !list.isEmpty();
        if (!list.isEmpty()) {
            page = requested + 1;
            try {
                // For example, a page 2 whose last id is "845" leaves page at 3 and lastId at 845;
                // a non-numeric id resets lastId to 0.
                lastId = Integer.parseInt(list.get(list.size() - 1).id);
            } catch (NumberFormatException e) {
                lastId = 0;
            }
        }
        mTrendNoDataRel.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void showError(Throwable throwable) {
        // page and hasMore are left unchanged, so the next qualifying scroll retries the same
        // page.
        loading = false;
        LogUtil.i("trend list: " + throwable);
        if (adapter != null) {
            mTrendNoDataRel.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
        if (getContext() != null) {
            RetrofitUtils.handleError(getContext(), throwable);
        }
    }

    private void openTrend(TrendsListBean.Trend trend, int position, boolean toComments) {
        try {
            // A trend whose id does not parse as an int is only logged and never opened.
            int id = Integer.parseInt(trend.id);
            // The position goes along so the result can be matched back to this row.
            TrendsDetailActivity.startForResult(this, id, trend.comments_count, toComments, position, REQUEST_DETAIL);
        } catch (NumberFormatException e) {
            LogUtil.e("trend id: " + trend.id);
        }
    }

    private void zan(TrendsListBean.Trend trend, int position) {
        // When signed out, the login intent is started if one is provided, and no like request is
        // sent.
        if (!DynamicIn.INSTANCE.isLogin()) {
            if (getActivity() != null) {
                Intent login = DynamicIn.INSTANCE.loginWayIntent(getActivity());
                if (login != null) {
                    startActivity(login);
                }
            }
            return;
        }
        disposables.add(RetrofitUtils.zanAction(new Command.ZanAction("2", trend.id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    if (resp.code == 0 && resp.data != null) {
                        // The server's like status and count replace the local values before the
                        // row is redrawn.
                        trend.is_zan = resp.data.status;
                        trend.zan_count = resp.data.zan_count;
                        adapter.notifyItemChanged(position);
                    } else if (getContext() != null) {
                        com.welreno.common.tools.ToastUtil.toastShort(getContext(), resp.msg);
                    }
                }, throwable -> {
                    if (getContext() != null) {
                        RetrofitUtils.handleError(getContext(), throwable);
                    }
                }));
    }

    private void browse(TrendsListBean.Trend trend, int index) {
        // Prefers big_attach and falls back to small_attach when big_attach is null or empty.
        List<String> big = trend.big_attach != null && !trend.big_attach.isEmpty() ? trend.big_attach : trend.small_attach;
        if (big == null || big.isEmpty() || getContext() == null) {
            return;
        }
        ArrayList<RecommendTrendImage> images = new ArrayList<>();
        for (String url : big) {
            images.add(new RecommendTrendImage(url));
        }
        Intent intent = new Intent(getContext(), BrowsePicturesActivity.class);
        intent.putExtra("browse_type", "browse");
        // Clamped to the last image; for example, index 5 with 3 images opens image 2.
        intent.putExtra("position", Math.min(index, images.size() - 1));
        Bundle bd = new Bundle();
        // The image list travels inside a nested Bundle under "allTrendImages_bd".
        bd.putParcelableArrayList("allTrendImages", images);
        intent.putExtra("allTrendImages_bd", bd);
        intent.putExtra("trend_id", trend.id);
        startActivity(intent);
    }

    /**
     * Back from a trend: its like state and comment count as the detail screen left them (a
     * deleted trend leaves the list).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a TrendsDetailActivity.RESULT_CODE reply to REQUEST_DETAIL, with data and a live
        // adapter, is applied.
        if (requestCode != REQUEST_DETAIL || resultCode != TrendsDetailActivity.RESULT_CODE || data == null || adapter == null) {
            return;
        }
        int position = data.getIntExtra("position", -1);
        // The list may have changed while the detail screen was open, so positions outside the
        // current list are ignored.
        if (position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        if (data.getBooleanExtra("deleted", false)) {
            // Removes the row from the adapter's own list, then notifies the removal at that
            // position.
            adapter.getDatas().remove(position);
            adapter.notifyItemRemoved(position);
            mTrendNoDataRel.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            return;
        }
        TrendsListBean.Trend trend = adapter.getDatas().get(position);
        int likeState = data.getIntExtra("like_state", 0);
        // Applied only when the state actually changes. For example, is_zan 2 with count 5 and
        // like_state 1 gives is_zan 1 and count 6; an unlike never drops the count below 0.
        if (likeState == 1 && trend.is_zan != 1) {
            trend.is_zan = 1;
            trend.zan_count++;
        } else if (likeState == 2 && trend.is_zan == 1) {
            trend.is_zan = 2;
            trend.zan_count = Math.max(0, trend.zan_count - 1);
        }
        // A missing comment_count keeps the current value.
        trend.comments_count = data.getIntExtra("comment_count", trend.comments_count);
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes pending requests before the views are released.
        disposables.clear();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // A late showPage or showError sees a null adapter and skips the view updates.
        adapter = null;
    }
}
