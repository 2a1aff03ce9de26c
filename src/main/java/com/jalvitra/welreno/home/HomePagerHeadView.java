/*
 * Builds the home page header: a top banner pager, a four-column category grid, a scrolling tip
 * strip, entry buttons for phone, expert search and posting, horizontal course and test carousels,
 * and sections chosen by the channel name through ViewStubs. The constructor inflates the layout,
 * looks up views and wires clicks, then init sizes the banner, sets layout managers and runs
 * initHeadView, which inflates each stub the current channel needs. Data arrives later through the
 * public setters; each creates its adapter on the first call and then only hands over new lists.
 * The host drives the banner through startBanner, stopBanner and onDestroy.
 */
package com.jalvitra.welreno.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.bean.HomePagerFM;
import com.jalvitra.welreno.bean.TestData;
import com.jalvitra.welreno.router.AppIn;
import com.welreno.common.tools.LogUtil;
import com.welreno.common.tools.RxDeviceTool;
import com.welreno.common.tools.RxImageTool;
import com.welreno.consultant.ExpertSearchActivity;
import com.welreno.course.CourseActivity;
import com.welreno.course.HomeCourseAdapter;
import com.welreno.course.coursePlay.moudle.Course;
import com.welreno.dynamic.publishTrend.PublishTrendActivity;
import com.welreno.dynamic.topic.topicDetail.TopicDetailActivity;
import com.welreno.fm.FMActivity;
import com.welreno.fm.FMDetailActivity;
import com.jalvitra.welreno.activity.PhoneCallActivity;
import com.welreno.tests.detail.TestDetailActivity;
import com.welreno.tests.list.view.TestListActivity;
import com.welreno.user.ui.ChooseLoginWayActivity;
import com.welreno.ydlcommon.GlideApp;
import com.welreno.ydlcommon.adapter.MyBaseAdapter;
import com.welreno.ydlcommon.data.ShareData;
import com.welreno.ydlcommon.h5.H5Params;
import com.welreno.ydlcommon.h5.NewH5Activity;
import com.welreno.ydlcommon.router.YdlCommonOut;
import com.welreno.ydlcommon.tool.BuryPointUtils;
import com.welreno.ydlcommon.utils.UMEventUtils;
import com.welreno.ydlcommon.view.FixRequestDisallowTouchEventPtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class HomePagerHeadView extends LinearLayout implements View.OnClickListener {
    /**
     * The three arrays are parallel: index i in each one describes the same fallback category.
     * initNoNet reads indexes 0 to 7, so each array must keep at least eight entries in the same
     * order.
     */
    private String[] cate_titles = new String[]{"恋爱情感", "情绪压力", "个人成长", "性心理", "人际关系", "解梦", "就业辅导", "全部类别"};
    private int[] cate_ids = new int[]{
            R.drawable.icon_category_lahy,
            R.drawable.icon_category_qxyl,
            R.drawable.icon_category_grcz,
            R.drawable.icon_category_xxl,
            R.drawable.icon_category_rjgx,
            R.drawable.icon_category_jm,
            R.drawable.icon_category_zcgx,
            R.drawable.icon_category_qblb
    };
    private String[] cate_urls = new String[]{
            "https://h2.psyconsult.example/experts/search2?cat=1",
            "https://h2.psyconsult.example/experts/search2?cat=27",
            "https://h2.psyconsult.example/experts/search2?cat=26",
            "https://h2.psyconsult.example/experts/search2?cat=24",
            "https://h2.psyconsult.example/experts/search2?cat=228",
            "https://h2.psyconsult.example/experts/search2?cat=25",
            "https://h2.psyconsult.example/experts/search2?cat=22",
            "https://h2.psyconsult.example/experts/cates"

    };
    /**
     * Kept from the constructor and used, alongside getContext(), as the context for starting
     * activities from click handlers.
     */
    private Context context;
    View ll_phone_call;
    View ll_advise;
    View ll_tell_worry;
    /**
     * The stub fields are filled in the constructor, but initHeadView looks the stubs up again
     * into locals. A ViewStub can be inflated only once, because inflating detaches it from its
     * parent, so each stub must be inflated at most once per instance.
     */
    ViewStub vs_more_course;
    ViewStub vs_head;
    ViewStub vs_hhf;
    ViewStub vs_readmore;

    /**
     * Order matters: the layout must be inflated before any findViewById call, and init must run
     * last because it uses vp_head_bar, rv_test, rvCourse and rv_ask_category.
     */
    public HomePagerHeadView(Context context) {
        super(context);
        this.context = context;
        inflate(context, R.layout.ui_home_pager_head_view, this);
        vp_head_bar = (HeadViewPager) findViewById(R.id.vp_head_bar);
        rv_ask_category = (RecyclerView) findViewById(R.id.rv_ask_category);
        ltv = (LooperTextView) findViewById(R.id.ltv);
        ll_looper = (LinearLayout) findViewById(R.id.ll_looper);

        ll_phone_call = findViewById(R.id.ll_phone_call);
        connect_num = (LinearLayout) findViewById(R.id.connect_num);
        ll_advise = findViewById(R.id.ll_advise);
        ll_tell_worry = findViewById(R.id.ll_tell_worry);

        vs_more_course = (ViewStub) findViewById(R.id.vs_more_course);
        rvCourse = (RecyclerView) findViewById(R.id.rv_course);
        rv_test = (RecyclerView) findViewById(R.id.rv_test);
        vs_head = (ViewStub) findViewById(R.id.vs_head);
        vs_hhf = (ViewStub) findViewById(R.id.vs_hhf);
        vs_readmore = (ViewStub) findViewById(R.id.vs_readmore);
        // ll_phoneCall and ll_phone_call share one case in onClick, so both open the same phone
        // screen.
        findViewById(R.id.ll_phoneCall).setOnClickListener(this);
        ll_phone_call.setOnClickListener(this);
        ll_tell_worry.setOnClickListener(this);
        ll_advise.setOnClickListener(this);

        findViewById(R.id.ll_find).setOnClickListener(this);
        init();
    }

    /**
     * The banner height keeps a 2.27:1 width-to-height ratio against the screen width. For
     * example, 1080 px gives 1080 / 2.27 ≈ 475.77, which the int cast truncates to 475. The -1
     * passed for width is MATCH_PARENT.
     */
    void init() {
        int w = RxDeviceTool.getScreenWidth(getContext());
        int h = (int) (w / 2.27);
        // Runs before the layout managers are set. It may already hide rv_test depending on the
        // channel.
        initHeadView();
        vp_head_bar.setLayoutParams(new LinearLayout.LayoutParams(-1, h));
        rv_test.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvCourse.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvCourse.setHasFixedSize(true);
        // The LinearSnapHelper settles the course row so the item nearest the centre lines up
        // after a fling.
        SnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(rvCourse);
        // Four columns, so the eight fallback categories from initNoNet fill two rows.
        rv_ask_category.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rv_ask_category.setHasFixedSize(true);


    }

    //初始化顶部VIEW
    @SuppressLint("WrongConstant")
    private void initHeadView() {
        /**课程更多VIEW**/
        ViewStub vs_more_course = (ViewStub) findViewById(R.id.vs_more_course);
        // inflate() swaps the stub for its layout and returns that layout's root, which becomes
        // the "more courses" header.
        View course_head = vs_more_course.inflate();
        course_head.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), CourseActivity.class);
            Bundle bundle = new Bundle();
            // CourseActivity receives an empty Bundle under the "bundle" key.
            intent.putExtra("bundle", bundle);
            getContext().startActivity(intent);
        });

        // Chooses the secondary area by channel-name prefix. ATK_3 only shows or hides rv_test
        // from the global login_hide_wx flag. ATK_4 and ATK_5 inflate vs_head. ATK_6 and ATK_7
        // swap lin_body for lin_body2 and inflate the online-expert footer. Every other channel
        // gets that footer with the test row hidden.
        if (YdlCommonOut.INSTANCE.getChannelName().startsWith("ATK_4") || YdlCommonOut.INSTANCE.getChannelName().startsWith("ATK_5") || YdlCommonOut.INSTANCE.getChannelName().startsWith("ATK_3")) {
            if (YdlCommonOut.INSTANCE.getChannelName().startsWith("ATK_3")) {
                // A null global info, or a login_hide_wx value other than 0, hides the test row.
                if (AppIn.INSTANCE.getGlobalInfo() != null && AppIn.INSTANCE.getGlobalInfo().info.login_hide_wx == 0) {
                    rv_test.setVisibility(View.VISIBLE);
                } else {
                    rv_test.setVisibility(View.GONE);
                }
            } else {
                ViewStub vs_head = (ViewStub) findViewById(R.id.vs_head);
                View fm_head = vs_head.inflate();
                TextView all = (TextView) fm_head.findViewById(R.id.all_test);
                TextView tv_test_title = (TextView) fm_head.findViewById(R.id.tv_test_title);
                // Only ATK_4 calls setFm. The card views that setTestFirst and setFM write to
                // (tv_title, sdv_fm, tv_anchor, iv_home_fm) therefore exist only for that channel.
                // ATK_5 only changes the header icon and title.
                if (YdlCommonOut.INSTANCE.getChannelName().startsWith("ATK_4")) {
                    //测试 次级区域
                    setFm();
                    tv_test_title.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ceshi), null, null, null);
                } else if (YdlCommonOut.INSTANCE.getChannelName().startsWith("ATK_5")) {
                    //fm 次级区域
                    tv_test_title.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.fm), null, null, null);
                    tv_test_title.setText("每日电台");
                }
                // The channel is checked again at click time. ATK_4 opens the test list and ATK_5
                // opens the FM list; any other prefix does nothing here.
                all.setOnClickListener(view -> {
                    if (YdlCommonOut.INSTANCE.getChannelName().startsWith("ATK_4")) {
                        TestListActivity.Companion.start(context);
                    } else if (YdlCommonOut.INSTANCE.getChannelName().startsWith("ATK_5")) {
                        Intent intent = new Intent(getContext(), FMActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                    }
                });
            }
        } else if (YdlCommonOut.INSTANCE.getChannelName().startsWith("ATK_6") || YdlCommonOut.INSTANCE.getChannelName().startsWith("ATK_7")) {
            // These channels show lin_body2 instead of lin_body and always hide the test row.
            this.findViewById(R.id.lin_body).setVisibility(View.GONE);
            this.findViewById(R.id.lin_body2).setVisibility(View.VISIBLE);
            rv_test.setVisibility(View.GONE);
            ViewStub vs_readmore = (ViewStub) findViewById(R.id.vs_readmore);
            View v = vs_readmore.inflate();
            TextView text_title = (TextView) v.findViewById(R.id.text_title);
            text_title.setText("在线专家");
            TextView tv_more_article = (TextView) v.findViewById(R.id.tv_more_article);
            tv_more_article.setOnClickListener(view -> {
                // The expert list opens with category 0, this label as the title, and 0 as the
                // last argument.
                ExpertSearchActivity.Companion.start(getContext(), 0, "首页底部更多按钮", 0);
            });
        } else {
            rv_test.setVisibility(View.GONE);
            ViewStub vs_readmore = (ViewStub) findViewById(R.id.vs_readmore);
            View v = vs_readmore.inflate();
            TextView text_title = (TextView) v.findViewById(R.id.text_title);
            text_title.setText("在线专家");
            TextView tv_more_article = (TextView) v.findViewById(R.id.tv_more_article);
            // Unlike the branch above, this footer builds the intent directly so it can mark the
            // source page as FROM_ONLINE_EXPERT.
            tv_more_article.setOnClickListener(view -> {
                Intent i = new Intent(context, ExpertSearchActivity.class);
                i.putExtra(ExpertSearchActivity.Companion.getEXTRA_CATEGORY(), 0);
                i.putExtra(ExpertSearchActivity.Companion.getEXTRA_SHOW_TYPE(), 0);
                i.putExtra(ExpertSearchActivity.Companion.getEXTRA_FROM_PAGE(), ExpertSearchActivity.Companion.getFROM_ONLINE_EXPERT());
                context.startActivity(i);

            });
        }
    }

    /**
     * Inflates the daily card and is the only place that assigns sdv_fm, tv_title, tv_anchor and
     * iv_home_fm. Until it runs, those fields are null.
     */
    private void setFm() {
        ViewStub vs_hhf = (ViewStub) findViewById(R.id.vs_hhf);
        View rl_vs_hhs = vs_hhf.inflate();
        sdv_fm = (ImageView) rl_vs_hhs.findViewById(R.id.sdv_fm);
        // The image opens whichever item the card last received. On ATK_4 that is the test detail
        // for testFirstData; otherwise it is the FM detail, whose id goes inside a "bundle" extra.
        // The null checks make a tap before any data arrives do nothing.
        sdv_fm.setOnClickListener(view -> {
            if (YdlCommonOut.INSTANCE.getChannelName().startsWith("ATK_4")) {
                if (testFirstData != null) {
                    TestDetailActivity.Companion.start(context, testFirstData.getId());
                }
            } else {
                if (toDayHomePagerFM != null) {
                    Intent intent = new Intent(getContext(), FMDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", toDayHomePagerFM.id);
                    intent.putExtra("bundle", bundle);
                    getContext().startActivity(intent);
                }
            }
        });
        tv_title = (TextView) rl_vs_hhs.findViewById(R.id.tv_title);
        tv_anchor = (TextView) rl_vs_hhs.findViewById(R.id.tv_anchor);
        iv_home_fm = (ImageView) rl_vs_hhs.findViewById(R.id.iv_home_fm);
        // The small FM icon always opens the full FM list, whatever the channel.
        iv_home_fm.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), FMActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        });
    }

    /**
     * Builds the eight local categories used when nothing came from the network. It sets ids to a
     * drawable resource, so CategoryAdapter shows the bundled icon instead of loading cover_url.
     */
    public List<AskCategory> initNoNet() {
        List<AskCategory> categories = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            AskCategory askCategory = new AskCategory();
            askCategory.cate_title = cate_titles[i];
            askCategory.ids = cate_ids[i];
            askCategory.url = cate_urls[i];
            categories.add(askCategory);
        }
        return categories;
    }

    @Override
    public void onClick(View v) {
        // Each case records a Business_module tracking event with a business_name before
        // navigating.
        switch (v.getId()) {
            case R.id.ll_phoneCall:
            case R.id.ll_phone_call://打电话
                BuryPointUtils.getInstance().createMap().put("business_name", "倾诉热线").burryPoint("Business_module");
                Intent intent = new Intent(getContext(), PhoneCallActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                break;
            case R.id.ll_find://找专家
            // ll_find and ll_advise share this case and open expert search marked as
            // FROM_FIND_EXPERT, with category 0 and show type 0.
            case R.id.ll_advise:
                BuryPointUtils.getInstance().createMap().put("business_name", "找专家").burryPoint("Business_module");
                UMEventUtils.um_experrecommend(getContext());    //找专家
                Intent i = new Intent(context, ExpertSearchActivity.class);
                i.putExtra(ExpertSearchActivity.Companion.getEXTRA_CATEGORY(), 0);
                i.putExtra(ExpertSearchActivity.Companion.getEXTRA_SHOW_TYPE(), 0);
                i.putExtra(ExpertSearchActivity.Companion.getEXTRA_FROM_PAGE(), ExpertSearchActivity.Companion.getFROM_FIND_EXPERT());
                context.startActivity(i);
                break;
            case R.id.ll_tell_worry://倾诉烦恼
                BuryPointUtils.getInstance().createMap().put("business_name", "在线问答").burryPoint("Business_module");
                // Users who are not logged in are sent to the login chooser. Logged-in users open
                // the publish screen with an empty "bundle" extra.
                if (!AppIn.INSTANCE.isLogin()) {
                    Intent intent1 = new Intent(context, ChooseLoginWayActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent1);
                } else {
                    Intent intent2 = new Intent();
                    Bundle bundle = new Bundle();
                    intent2.putExtra("bundle", bundle);
                    intent2.setClass(getContext(), PublishTrendActivity.class);
                    getContext().startActivity(intent2);
                }
                break;
        }

    }


    /**
     * 顶部轮播图
     */
    public HeadViewPager vp_head_bar;

    /**
     * Passes the pull-to-refresh container to the banner pager so the two can settle touch
     * handling between them.
     */
    public void fixTouch(FixRequestDisallowTouchEventPtrFrameLayout view) {
        vp_head_bar.fixTouch(view);
    }

    /**
     * 每日一测
     **/
    ImageView sdv_fm;
    TextView tv_title, tv_anchor;
    /**
     * Holds the last test given to setTestFirst, so the card's click handler can open its detail
     * page.
     */
    private TestFirst testFirstData;

    /**
     * Needs setFm to have run first, because tv_title and sdv_fm are only assigned there. It also
     * hides the FM icon, since the card now shows a test.
     */
    @SuppressLint("WrongConstant")
    public void setTestFirst(TestFirst test) {
        testFirstData = test;
        tv_title.setText(test.getTitle());
        GlideApp.with(getContext()).load(test.getImg()).placeholder(R.mipmap.default_img).centerCrop().into(sdv_fm);
        iv_home_fm.setVisibility(GONE);
    }

    ImageView iv_home_fm;
    private HomePagerFM toDayHomePagerFM;

    /**
     * 每日电台FM
     **/
    public void setFM(HomePagerFM data) {
        // Like setTestFirst, this needs the views that setFm creates. The anchor line is built as
        // the fixed prefix plus data.author.
        toDayHomePagerFM = data;
        tv_title.setText(data.name);
        GlideApp.with(getContext()).load(data.image_url).placeholder(R.mipmap.default_img).centerCrop().into(sdv_fm);
        tv_anchor.setText("主播 : " + data.author);
    }

    /**
     * 课程列表
     **/
    RecyclerView rvCourse;
    private HomeCourseAdapter courseAdapter;

    /**
     * The adapter is created on the first call. Later calls only pass the new list through
     * setCourses.
     */
    public void setCourse(List<Course> courses) {
        if (courseAdapter == null) {
            courseAdapter = new HomeCourseAdapter(getContext(), courses);
            rvCourse.setAdapter(courseAdapter);
        } else {
            courseAdapter.setCourses(courses);
        }
        // The listener is replaced on every call, and the lambda captures that call's courses
        // list. Positions are therefore read from the list most recently passed in.
        courseAdapter.setOnItemClickListener((v, position) -> {
            Course course = courses.get(position);
            String url = getContext().getString(R.string.course_detail);
            // The detail page address is built from the course id. Share data is attached only
            // when the course has a non-empty share URL.
            H5Params h5Params = new H5Params("https://h2.psyconsult.example/course/" + course.id, url);
            if (!TextUtils.isEmpty(course.share.getShare_url())) {
                ShareData shareData = new ShareData(course.share.getShare_url(), course.share.getTitle(), course.share.getCover(), course.share.getDesc());
                h5Params.setShareData(shareData);
            }
            // A null course title is sent to tracking as an empty string.
            BuryPointUtils.getInstance().createMap().put("curriculum_name", course.title == null ? "" : course.title).put("curriculum_ID", course.id).burryPoint("Curriculum_click");
            NewH5Activity.start(getContext(), h5Params);
        });
    }

    /**
     * 每日一测 历史测试
     **/
    RecyclerView rv_test;
    private TestAdapter testAdapter;
    private List<TestData> testData;

    @SuppressLint("WrongConstant")
    public void setTest(List<TestData> data) {
        // An empty or null list hides the row and returns early. The existing adapter then keeps
        // its previous items untouched.
        testData = data;
        if (data == null || data.size() == 0) {
            rv_test.setVisibility(GONE);
            return;
        } else {
            // Shows the row again when new, non-empty data arrives after it was hidden.
            if (rv_test.getVisibility() == GONE) {
                rv_test.setVisibility(VISIBLE);
            }
        }
        if (testAdapter == null) {
            testAdapter = new TestAdapter(getContext(), data, new MyBaseAdapter.OnItemClickListener<TestData>() {
                @Override
                public void onItemClickListener(View v, int position, TestData obj) {
                    // Removes one trailing "?" from the item's url in place, so the stored
                    // TestData object is changed too.
                    if (obj.url.endsWith("?")) {
                        obj.url = obj.url.substring(0, obj.url.length() - 1);
                    }
                    // Every branch builds the same H5Params from obj.url and attaches share data
                    // only when obj.shareData.url is non-empty. The last-position branch opens the
                    // same kind of page as the others.
                    if (data.size() != 0) {
                        if (position == data.size() - 1) {
                            String url = getContext().getString(R.string.course_detail);
                            H5Params h5Params = new H5Params(obj.url, url);
                            if (!TextUtils.isEmpty(obj.shareData.url)) {
                                ShareData shareData = new ShareData(obj.shareData.url, obj.shareData.title, obj.shareData.img, "");
                                h5Params.setShareData(shareData);
                            }
                            NewH5Activity.start(getContext(), h5Params);//首页测试更多
                        } else {
                            String url = getContext().getString(R.string.course_detail);
                            H5Params h5Params = new H5Params(obj.url, url);
                            if (!TextUtils.isEmpty(obj.shareData.url)) {
                                ShareData shareData = new ShareData(obj.shareData.url, obj.shareData.title, obj.shareData.img, "");
                                h5Params.setShareData(shareData);
                            }
                            NewH5Activity.start(getContext(), h5Params);
                        }
                    } else {
                        String url = getContext().getString(R.string.course_detail);
                        H5Params h5Params = new H5Params(obj.url, url);
                        if (!TextUtils.isEmpty(obj.shareData.url)) {
                            ShareData shareData = new ShareData(obj.shareData.url, obj.shareData.title, obj.shareData.img, "");
                            h5Params.setShareData(shareData);
                        }
                        NewH5Activity.start(getContext(), h5Params);
                    }
                }
            });
            // The click listener is set only when the adapter is first created. Later data goes
            // through setData.
            rv_test.setAdapter(testAdapter);
        } else {
            testAdapter.setData(data);
        }
    }

    /**
     * 问题标签
     **/
    LinearLayout ll_looper;
    LooperTextView ltv;
    private CategoryAdapter categoryAdapter;
    private List<AskCategory> category;

    @SuppressLint("WrongConstant")
    public void setLooper(List<SaleData> sales) {
        // The tip strip is shown only when there is at least one sale entry. A null or empty list
        // hides it.
        if (sales != null && sales.size() > 0) {
            ll_looper.setVisibility(VISIBLE);
            ltv.setTipList(sales);
        } else {
            ll_looper.setVisibility(GONE);
        }
    }

    /**
     * Both toggles only switch between VISIBLE and GONE. They do not touch adapters or data.
     */
    public void setAskCategoryVisit(boolean isVisit) {
        rv_ask_category.setVisibility(isVisit ? VISIBLE : GONE);
    }

    public void setLooperVisit(boolean isVisit) {
        ll_looper.setVisibility(isVisit ? VISIBLE : GONE);
    }

    /**
     * categories must not be null, because size() is called on it directly. An empty list hides
     * the grid and leaves any existing adapter data as it was.
     */
    @SuppressLint("WrongConstant")
    public void setAskCategory(List<AskCategory> categories) {
        category = categories;
        if (category.size() == 0) {
            rv_ask_category.setVisibility(GONE);
            return;
        } else {
            if (rv_ask_category.getVisibility() == GONE) {
                rv_ask_category.setVisibility(VISIBLE);
            }
        }
        if (categoryAdapter == null) {
            categoryAdapter = new CategoryAdapter(
                    getContext(),
                    category,
                    new MyBaseAdapter.OnItemClickListener<AskCategory>() {
                        @Override
                        public void onItemClickListener(View v, int position, AskCategory obj) {
                            // Every tap is logged and tracked as modelClick, using the title (an
                            // empty string when null) and cate_id, before the type is handled.
                            LogUtil.d("AskCategory title: " + obj.cate_title + " type: " + obj.type + " id:" + obj.cate_id);
                            BuryPointUtils.getInstance().createMap().put("model_name", obj.cate_title == null ? "" : obj.cate_title).put("model_ID", obj.cate_id).burryPoint("modelClick");

                            // Types 1 and 2 both go to gotToSearch. Type 3 opens a topic using
                            // cate_id as a string, and type 4 opens the phone screen. Any other
                            // type stops after logging and tracking.
                            switch (obj.type) {
                                case 1:
                                    gotToSearch(obj);
                                    break;
                                case 2:
                                    gotToSearch(obj);
                                    break;
                                case 3://topic
                                    Intent intent = new Intent(getContext(), TopicDetailActivity.class);
                                    intent.putExtra("topic_id", String.valueOf(obj.cate_id));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    getContext().startActivity(intent);
                                    break;
                                case 4://phone
                                    Intent intent1 = new Intent(getContext(), PhoneCallActivity.class);
                                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    getContext().startActivity(intent1);
                                    break;
                            }
                        }
                    });
            rv_ask_category.setAdapter(categoryAdapter);
        } else {
            categoryAdapter.setData(category);
        }
    }

    /**
     * Removes one trailing "?" from the category url in place. Either of the two "all" titles
     * opens the All_TYPE web page. Any other title opens expert search with cate_id and cate_title
     * after recording a search event.
     */
    public void gotToSearch(AskCategory category) {
        if (category.url.endsWith("?")) {
            category.url = category.url.substring(0, category.url.length() - 1);
        }
        if ("全部类别".equals(category.cate_title) || "全部分类".equals(category.cate_title)) {
            H5Params h5Params = new H5Params(All_TYPE, null);
            NewH5Activity.start(getContext(), h5Params);
        } else {
            UMEventUtils.um_search(getContext());//搜索专家
            ExpertSearchActivity.Companion.start(context, category.cate_id, category.cate_title, 0);
        }
    }

    private static final String All_TYPE = "https://h2.psyconsult.example/experts/cates";
    private static final String SEARCH_PAGE = "https://h2.psyconsult.example/experts/search2?cat=";

    /**
     * Draws the number as one boxed TextView per character. For example, "1234" gives four boxes
     * "1", "2", "3", "4", each with a 1 dp right margin. num must not be null. All the boxes share
     * one LayoutParams object.
     */
    @SuppressLint("NewApi")
    public void setConnectNum(String num) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.rightMargin = RxImageTool.dp2px(1);
        // Clearing the container first means a repeated call replaces the digits instead of adding
        // to them.
        connect_num.removeAllViews();
        for (int i = 0; i < num.length(); i++) {
            TextView textView = new TextView(getContext());
            textView.setTextColor(0xff3fca6a);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(params);
            textView.setText(String.valueOf(num.charAt(i)));
            textView.setBackground(getResources().getDrawable(R.drawable.home_connectnum_bg));
            connect_num.addView(textView);
        }
    }

    LinearLayout connect_num;
    /**
     * 问题类别显示
     **/
    RecyclerView rv_ask_category;

    /**
     * Binds AskCategory items to an icon and title cell. A tap hands the item and its bound
     * position to the listener given to the constructor.
     */
    public static class CategoryAdapter extends MyBaseAdapter<AskCategory> {
        public CategoryAdapter(Context context, List<AskCategory> data) {
            super(context, data);
        }

        public CategoryAdapter(Context context, List<AskCategory> data, OnItemClickListener onItemClickListener) {
            super(context, data, onItemClickListener);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the root layout params in home_rv_category are not
            // applied against the RecyclerView.
            View v = LayoutInflater.from(context).inflate(R.layout.home_rv_category, null);
            return new MyViewHolder(v, R.id.category_iv, R.id.category_tv);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            final AskCategory category = data.get(position);
            ImageView iv = (ImageView) getView(holder, R.id.category_iv);
            TextView tv = (TextView) getView(holder, R.id.category_tv);
            // A non-zero ids means a local drawable, as the fallback items from initNoNet have.
            // Zero falls back to loading cover_url with Glide.
            if (category.ids != 0) {
                iv.setImageDrawable(context.getResources().getDrawable(category.ids));
            } else {
                Glide.with(context).load(category.cover_url).into(iv);
            }
            tv.setText(category.cate_title);
            holder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(v, position, category);
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    /**
     * Stops the banner pager through onCancel. The null checks here and in the two methods below
     * keep the calls harmless if the pager was never found.
     */
    public void onDestroy() {
        if (vp_head_bar != null) {
            vp_head_bar.onCancel();
        }
    }

    public void startBanner() {
        if (vp_head_bar != null) {
            vp_head_bar.startBanner();
        }
    }

    public void stopBanner() {
        if (vp_head_bar != null) {
            vp_head_bar.stopBanner();
        }
    }

    /**
     * Binds TestData items into the horizontal test row. Each item's click goes to the listener
     * that setTest supplies.
     */
    public static class TestAdapter extends MyBaseAdapter<TestData> {

        public TestAdapter(Context context, List<TestData> data, OnItemClickListener onItemClickListener) {
            super(context, data, onItemClickListener);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.ui_hphv_test_item, null);
            return new MyViewHolder(v, R.id.main, R.id.iv_content, R.id.tv_title);
        }


        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            final TestData test = data.get(position);
            RelativeLayout main = (RelativeLayout) getView(holder, R.id.main);
            ImageView sdv_content = (ImageView) getView(holder, R.id.iv_content);
            TextView tv_title = (TextView) getView(holder, R.id.tv_title);
            // On ATK_4 the image comes from test.url; on other channels it comes from
            // test.cover_url.
            if (YdlCommonOut.INSTANCE.getChannelName().startsWith("ATK_4")) {
                GlideApp.with(context).load(test.url).placeholder(R.mipmap.default_img).centerCrop().into(sdv_content);
            } else {
                GlideApp.with(context).load(test.cover_url).placeholder(R.mipmap.default_img).centerCrop().into(sdv_content);
            }
            // The cell's original side margins are saved in a tag on the first bind and restored
            // on every bind. A recycled view that was once the first or last item then loses its
            // extra 15 dp. For example, a view bound at position 0 gets leftMargin 15 dp, and when
            // it is reused at position 3 it goes back to the saved margin.
            LinearLayout.LayoutParams baseParams = (LinearLayout.LayoutParams) main.getLayoutParams();
            if (main.getTag(R.id.main) == null) {
                main.setTag(R.id.main, new int[]{baseParams.leftMargin, baseParams.rightMargin});
            }
            int[] baseMargins = (int[]) main.getTag(R.id.main);
            baseParams.leftMargin = baseMargins[0];
            baseParams.rightMargin = baseMargins[1];
            main.setLayoutParams(baseParams);
            // The first item gets a 15 dp left margin and the last a 15 dp right margin. Because
            // of the else-if, a one-item list gets only the left margin.
            if (position == 0) {
                LinearLayout.LayoutParams paramTest = (LinearLayout.LayoutParams) main.getLayoutParams();
                paramTest.leftMargin = RxImageTool.dp2px(15);
                main.setLayoutParams(paramTest);
            } else if (position == data.size() - 1) {
                LinearLayout.LayoutParams paramTest = (LinearLayout.LayoutParams) main.getLayoutParams();
                paramTest.rightMargin = RxImageTool.dp2px(15);
                main.setLayoutParams(paramTest);
            }
            tv_title.setText(test.title);
            // The lambda captures the position from this bind, and the listener receives that
            // position with the item.
            holder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(v, position, test);
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }
}
