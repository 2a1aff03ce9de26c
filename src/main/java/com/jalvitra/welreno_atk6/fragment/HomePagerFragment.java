/*
 * Home screen: a list with a header view and a footer, pull-to-refresh, and a top bar that shows
 * either a customer-service chat button or an animated GIF of the playing track. The prefix of
 * C.FFROM chooses the list's adapter: tests for ATK_4, FMs for ATK_5, articles otherwise. The same
 * prefix checks in getAllData decide which homepage fields feed that adapter and the header
 * sections. A pull-refresh, including the automatic one at startup, calls getAllData(true), which
 * also updates the looper, focus banner and header FM. Each resume calls getAllData(false), which
 * skips those. The homepageData field stores the last loaded response, so the search click can
 * pass its keywords on.
 */
package com.jalvitra.welreno_atk6.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.chengxuanzhang.lib.net.BaseCommand;
import com.chengxuanzhang.lib.net.BaseResponse;
import com.chengxuanzhang.lib.util.LogUtil;
import com.jalvitra.welreno_atk6.C;
import com.jalvitra.welreno_atk6.IM.session.MyP2PMoreListener;
import com.jalvitra.welreno_atk6.IM.session.SessionHelper;
import com.jalvitra.welreno_atk6.R;
import com.jalvitra.welreno_atk6.UserInfoCache;
import com.jalvitra.welreno_atk6.activity.FMDetailActivity_;
import com.jalvitra.welreno_atk6.activity.HomeSearchActivity;
import com.jalvitra.welreno_atk6.adapter.ATK_5FMListAdapter;
import com.jalvitra.welreno_atk6.adapter.ArticleListAdapter;
import com.jalvitra.welreno_atk6.adapter.TestListAdapter;
import com.jalvitra.welreno_atk6.data.Constant;
import com.jalvitra.welreno_atk6.data.ResponseStruct;
import com.jalvitra.welreno_atk6.item.HomePagerHeadView;
import com.jalvitra.welreno_atk6.item.HomePagerHeadView_;
import com.jalvitra.welreno_atk6.net.Command;
import com.jalvitra.welreno_atk6.net.RequestManager;
import com.jalvitra.welreno_atk6.tool.LoginHelper;
import com.jalvitra.welreno_atk6.tool.MyPlayer;
import com.jalvitra.welreno_atk6.view.FixRequestDisallowTouchEventPtrFrameLayout;
import com.jalvitra.welreno_atk6.view.FootViewHomePager;
import com.jalvitra.welreno_atk6.view.FootViewHomePager_;
import com.jalvitra.welreno_atk6.view.gif.GifImageView;
import com.netease.nim.uikit.ToastUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_home_pager)
public class HomePagerFragment extends Fragment implements PtrHandler {


    @ViewById(R.id.store_house_ptr_frame)
    FixRequestDisallowTouchEventPtrFrameLayout store_house_ptr_frame;
    @ViewById(R.id.lv_article)
    ListView lv_article;
    HomePagerHeadView headView;
    FootViewHomePager footView;


    @ViewById
    TextView home_center;
    @ViewById
    LinearLayout ll_ptr;
    @ViewById (R.id.gv_mygif)
    GifImageView gv_mygif;

    MaterialHeader header;

    @ViewById(R.id.tv_center_title)
    TextView tv_center_title;
    @ViewById(R.id.tv_right_text)
    TextView tv_right_text;



    ArticleListAdapter adapter;
    TestListAdapter mTestListAdapter;
    ATK_5FMListAdapter mATKFMAdapter;
    ResponseStruct.HomepageData homepageData;

    @AfterViews
    void init() {

        // Caches the logged-in user's uid, nickname and avatar in UserInfoCache before the chat
        // button can be used.
        if (LoginHelper.getInstance().isLogin()) {
            UserInfoCache.getInstance().saveYDLUser("" + LoginHelper.getInstance().getUid(), LoginHelper.getInstance().getNickName(), LoginHelper.getInstance().GetHead());
        }

        home_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a one-to-one chat with the service account, using the service name and
                // avatar for the extra options.
                SessionHelper.startP2PSession(getContext(), -1, Constant.UID_SERVICE, null, new MyP2PMoreListener(Constant.UID_SERVICE, getContext().getString(R.string.service), Constant.HEAD_SERVICE));
            }
        });

        header = new MaterialHeader(getActivity());
        int[] colors = getResources().getIntArray(R.array.ydl_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        int padding = (int) getResources().getDimension(R.dimen.default_dis_size);
        header.setPadding(0, padding, 0, padding);
        header.setPtrFrameLayout(store_house_ptr_frame);
        store_house_ptr_frame.setHeaderView(header);

        store_house_ptr_frame.setPtrHandler(this);
        store_house_ptr_frame.addPtrUIHandler(header);
        // Posted with a 100 ms delay instead of being called directly, so the automatic refresh
        // runs from the message queue after init has returned.
        store_house_ptr_frame.postDelayed(new Runnable() {
            @Override
            public void run() {
                store_house_ptr_frame.autoRefresh(true);
            }
        },100);
        headView = HomePagerHeadView_.build(getActivity());
        footView = FootViewHomePager_.build(getContext());
        lv_article.addHeaderView(headView);
        lv_article.addFooterView(footView);
        headView.fixTouch(store_house_ptr_frame);
        // Exactly one of the three adapter fields is created here. getAllData repeats the same
        // prefix checks and calls only that adapter, so the two checks must stay in step.
        if (C.FFROM.startsWith("ATK_4")) {
            mTestListAdapter = new TestListAdapter(getActivity());
            lv_article.setAdapter(mTestListAdapter);
        } else if (C.FFROM.startsWith("ATK_5")) {
            mATKFMAdapter = new ATK_5FMListAdapter(getActivity());
            lv_article.setAdapter(mATKFMAdapter);
        } else {
            adapter = new ArticleListAdapter(getActivity());
            lv_article.setAdapter(adapter);
        }


        //设置Gif
        InputStream Rstream = getActivity().getResources().openRawResource(R.raw.music);
        // Reads the whole raw resource into memory for the GIF view, then closes the stream. A
        // failure to close is ignored.
        gv_mygif.setBytes(streamToBytes(Rstream));
        try {
            Rstream.close();
        } catch (IOException e) {
        }

        gv_mygif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the GIF opens the detail page of the FM that the player currently holds.
                FMDetailActivity_.intent(getContext()).id(MyPlayer.getInstance().getFmId()).start();
            }
        });


    }

    @Click(R.id.home_tv)
    void click(View v) {
        switch (v.getId()) {
            case R.id.home_tv:
                Intent intent = new Intent(getActivity(), HomeSearchActivity.class);
                ArrayList<ResponseStruct.Keyworks> mWorks = new ArrayList<>();
                // Keywords are copied only once homepage data has loaded. Otherwise an empty list
                // is sent, so the extra is never null.
                if (homepageData != null && homepageData.keywords_data != null) {
                    mWorks.addAll(homepageData.keywords_data);
                }
                intent.putExtra("keyworkses", mWorks);
                startActivity(intent);
                break;
        }
    }

    /**
     * 将输入流读取为字节数组
     */
    private static byte[] streamToBytes(InputStream is) {
        // Copies the stream in 1024-byte chunks until read returns -1. On an IOException it
        // returns whatever bytes were read so far.
        ByteArrayOutputStream os = new ByteArrayOutputStream(1024);
        byte[] buffer = new byte[1024];
        int len;
        try {
            while ((len = is.read(buffer)) >= 0) {
                os.write(buffer, 0, len);
            }
        } catch (IOException e) {
        }
        return os.toByteArray();
    }


    /**
     * allOrSome true is the full update used by pull-refresh. false is the lighter update run on
     * each resume.
     */
    private void getAllData(final boolean allOrSome) {
        Command.GetHomePagePicData getHomePagePicData = new Command.GetHomePagePicData();
        // Type token that lets RequestManager parse data as HomepageData.
        Type type = new BaseResponse<ResponseStruct.HomepageData>() {
        }.getClass().getGenericSuperclass();
        RequestManager.getInstance().request(type, getHomePagePicData, new RequestManager.NetCallback() {
            @Override
            public boolean onResponse(BaseCommand cmd, BaseResponse resp) {
                // A null data field leaves the screen as it is.
                if (resp.data != null) {
                    try {
                        if (allOrSome) {
                            homepageData = (ResponseStruct.HomepageData) resp.data;

                            // A flag of 1 shows the categories, and on a full update the looper as
                            // well. Any other value hides both sections.
                            if (homepageData.home_cate_sale_flag == 1) {
                                // 分类
                                if (homepageData.ask_category_data.size() == 0) {
                                    headView.setAskCategory(headView.initNoNet());
                                } else {
                                    headView.setAskCategory(homepageData.ask_category_data);
                                }
                                headView.setLooper(homepageData.sale_data);
                            } else {
                                headView.setAskCategoryVisit(false);
                                headView.setLooperVisit(false);
                            }

                            // The focus banner is refreshed only on a full update.
                            headView.vp_head_bar.setData(homepageData.focus_list);
                            // The ATK_4 and ATK_5 builds clear the header test section and fill
                            // the list from test_data or fms. The default build fills it from
                            // articles and also sets the header FM and tests.
                            if (C.FFROM.startsWith("ATK_4")) {
                                headView.setTest(null);
                                mTestListAdapter.setDataList(homepageData.test_data);
                                headView.setTestFirst(homepageData.test_first);
                            } else if (C.FFROM.startsWith("ATK_5")) {
                                headView.setTest(null);
                                mATKFMAdapter.setDataList(homepageData.fms);
                            } else {
                                adapter.setDataList(homepageData.articles);
                                headView.setFM(homepageData.fm);
                                headView.setTest(homepageData.test_data);
                            }
                            headView.setConnectNum(homepageData.talk_amount);
                        } else {
                            // Unlike the full branch, this one sets no looper, no focus banner,
                            // and in the default build no header FM or test section.
                            homepageData = (ResponseStruct.HomepageData) resp.data;
                            if (homepageData.home_cate_sale_flag == 1) {
                                //分类
                                if (homepageData.ask_category_data.size() == 0) {
                                    headView.setAskCategory(headView.initNoNet());
                                } else {
                                    headView.setAskCategory(homepageData.ask_category_data);
                                }
                            } else {
                                headView.setAskCategoryVisit(false);
                                headView.setLooperVisit(false);
                            }


                            if (C.FFROM.startsWith("ATK_4")) {
                                headView.setTest(null);
                                mTestListAdapter.setDataList(homepageData.test_data);
                                headView.setTestFirst(homepageData.test_first);
                            } else if (C.FFROM.startsWith("ATK_5")) {
                                headView.setTest(null);
                                mATKFMAdapter.setDataList(homepageData.fms);
                            } else {

                                adapter.setDataList(homepageData.articles);
                            }
                            // The consult count is updated on both paths.
                            headView.setConnectNum(homepageData.talk_amount);

                        }


                    } catch (Exception e) {
                        // Any exception in this block, for example from a missing list, is logged
                        // and stops the header updates that come after it.
                        LogUtil.D(e.getMessage());

                    }
                }
                return false;
            }

            @Override
            protected void onError(VolleyError error) {
                ToastUtil.toastShort(getActivity(), "网络异常");
                LogUtil.D("Error", error.toString() + "");
                // On a network error, the category section shows the fallback items.
                headView.setAskCategory(headView.initNoNet());
            }
        });
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Uses this fragment's own frame, list and header rather than the parameters. A pull is
        // allowed only when the list is at its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(store_house_ptr_frame, lv_article, this.header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The refresh indicator closes after 1800 ms, whatever the state of the request.
        store_house_ptr_frame.postDelayed(new Runnable() {
            @Override
            public void run() {
                store_house_ptr_frame.refreshComplete();
            }
        }, 1800);
        getAllData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume runs the partial update. Only a pull-refresh runs the full one.
        getAllData(false);
        // Within this fragment, the player state is checked only on resume. Here the top bar swaps
        // between the service button and the running GIF.
        if (MyPlayer.getInstance().isPlaying()) {
            home_center.setVisibility(View.GONE);
            gv_mygif.setVisibility(View.VISIBLE);
            gv_mygif.startAnimation();
        } else {
            home_center.setVisibility(View.VISIBLE);
            gv_mygif.stopAnimation();
            gv_mygif.setVisibility(View.GONE);
        }
    }
}
