/*
 * A search screen that shows suggested keywords in rows and a WebView for results. Keyword taps,
 * the keyboard search action and the search button all end in load(), which stores the URL, adds
 * the login suffix, hides the keyword panel and opens the page behind a progress dialog. The
 * WebViewClient keeps same-site links in the view, sends other links to an external viewer, and
 * clears the dialog when a page ends or fails. Page scripts reach wvClickAbstractListener through
 * the JS bridge, and a LoginStateEvent reloads the current URL. EventBus registration in onCreate
 * is paired with unregistration in onDestroy.
 */
package com.jalvitra.welreno.home.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chengxuanzhang.lib.base.BaseActivity;
import com.welreno.ydlcommon.http.BaseResponse;
import com.jalvitra.welreno.IM.session.MyP2PMoreListener;
import com.welreno.im.session.SessionHelper;
import com.jalvitra.welreno.R;
import com.welreno.ydlcommon.UserInfoCache;
import com.welreno.user.ui.ChooseLoginWayActivity;
import com.jalvitra.welreno.activity.MainActivity;
import com.welreno.ydlcommon.event.LoginStateEvent;
import com.jalvitra.welreno.common.net.Command;
import com.jalvitra.welreno.common.net.RetrofitUtils;
import com.welreno.ydlcommon.tool.BuryPointUtils;
import com.welreno.ydlcommon.utils.UMEventUtils;
import com.welreno.ydlcommon.utils.WebSites;
import com.jalvitra.welreno.data.Constant;
import com.jalvitra.welreno.data.ResponseStruct;
import com.welreno.ydlcommon.h5.H5JsBean;
import com.welreno.ydlcommon.h5.H5Params;
import com.welreno.ydlcommon.h5.NewH5Activity;
import com.jalvitra.welreno.h5.WVClickAbstractListener;
import com.jalvitra.welreno.h5.javascriptHandler;
import com.jalvitra.welreno.manager.LoginHelper;
import com.welreno.common.tools.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HomeSearchActivity extends BaseActivity {

    private EditText search_tv;
    private WebView mWebView;
    private ImageView home_center;
    private TextView hot_search;
    private LinearLayout home_pop_rv;
    protected javascriptHandler jtoJHandle;
    /**
     * Holds the raw URL of the current page. onCreate replaces this default with the "url" extra,
     * which may be null. load() and ShowDocListb() update it, shouldOverrideUrlLoading compares
     * links against it, and onEvent reloads it.
     */
    private String url = Constant.HOME_SEARCH + "?search_word=";
    private TextView tv_search;
    /**
     * When the "type" extra equals this value, onCreate loads nothing and the keyword panel stays
     * in view.
     */
    private int HOME_SEARCH_FLAG = 1;
    private Intent intent;
    private List<ResponseStruct.Keyworks> keyworkses;
    private String title;
    /**
     * Set from the "isSplash" extra. It makes Back() open MainActivity before finishing.
     */
    private boolean isSplash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // wvClickAbstractListener is a field initializer, so it is set during construction, before
        // onCreate runs and wraps it here.
        jtoJHandle = new javascriptHandler(wvClickAbstractListener);
        intent = getIntent();
        if (intent != null) {
            keyworkses = (List<ResponseStruct.Keyworks>) intent.getSerializableExtra("keyworkses");
            title = intent.getStringExtra("title");
            isSplash = intent.getBooleanExtra("isSplash", false);
            // This assignment runs even when the extra is missing. In that case url becomes null
            // and the initial load below is skipped.
            url = intent.getStringExtra("url");
            if (url != null) {
                url = url.replace("??", "?");
                // Keeps the keyboard closed when the screen opens straight onto a page.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
        }
        // The layout is inflated only after the extras are read. findViews() must run before the
        // setup calls that use the views.
        setContentView(R.layout.activity_home_search);
        findViews();
        setOnClick();
        setKeyworkses();
        setWBSetting();
        if (title != null) {
            search_tv.setText(title);
            // Puts the cursor after the prefilled title.
            search_tv.setSelection(title.length());
        }
        if (getIntent().getIntExtra("type", 0) != HOME_SEARCH_FLAG && url != null) {
            load(url);
        }
    }

    private void findViews() {
        home_pop_rv = (LinearLayout) findViewById(R.id.home_pop_rv);
        hot_search = (TextView) findViewById(R.id.hot_search);
        home_center = (ImageView) findViewById(R.id.home_center);
        search_tv = (EditText) findViewById(R.id.search_tv);
        mWebView = (WebView) findViewById(R.id.search_wb);
        tv_search = (TextView) findViewById(R.id.tv_search);

    }

    /**
     * Packs the keywords into horizontal rows of at most four items and about ten characters. For
     * example, lengths 3, 4, 5 and 2 give a first row of 3 and 4, since 7 + 5 exceeds 10, and a
     * second row of 5 and 2.
     */
    private void setKeyworkses() {
        if (keyworkses != null && keyworkses.size() != 0) {
            int index = 0;
            int lLength = 10;
            int lNum = 4;
            // Each pass of the inner loop adds at least one keyword, because the length check
            // needs myNum > 0, so the outer loop always advances.
            while (index < keyworkses.size()) {
                int mySize = 0;
                int myNum = 0;
                LinearLayout linearLayout = new LinearLayout(HomeSearchActivity.this);
                while (true) {
                    ResponseStruct.Keyworks k = keyworkses.get(index);
                    // a keyword longer than a whole row still gets a row of its own
                    if ((myNum > 0 && k.keyword.length() + mySize > lLength) || myNum >= lNum) {
                        break;
                    }
                    View view = LayoutInflater.from(HomeSearchActivity.this).inflate(R.layout.ui_home_rv_keyword, null, false);
                    TextView btn = (TextView) view.findViewById(R.id.btn);

                    btn.setText(keyworkses.get(index).keyword);
                    linearLayout.addView(view);
                    // The click handler captures k. It records the tap as a recommended-word
                    // search and loads that keyword's own URL, not a FIND_ZHUANJIA query.
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("keyword", btn.getText().toString());
                                jsonObject.put("isRecommendWordUsed", "true");
                                BuryPointUtils.buryPoint("Search", jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            UMEventUtils.um_search(mContext);
                            search_tv.setText(k.keyword);
                            search_tv.setSelection(k.keyword.length());
                            load(k.url);
                        }
                    });
                    mySize += keyworkses.get(index).keyword.length();
                    index++;
                    myNum++;
                    // Stops the row before get() would read past the end of the list.
                    if (index >= keyworkses.size()) {
                        break;
                    }
                }
                home_pop_rv.addView(linearLayout);
            }
        }
    }

    private void setOnClick() {
        home_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Back();

            }
        });
        search_tv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchKey();
                }
                // Returning false leaves the default editor-action handling in place after the
                // search starts.
                return false;
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchKey();
            }
        });
    }

    /**
     * Blank or whitespace-only input shows a toast and refocuses the field without loading
     * anything. Otherwise it records a typed search, hides the keyboard and loads the expert
     * search. Uri.encode turns "a b" into "a%20b".
     */
    private void searchKey() {
        UMEventUtils.um_search(mContext);
        String searchContent = search_tv.getText().toString().trim();
        if (TextUtils.isEmpty(searchContent)) {
            ToastUtil.toastLong(mContext, "请输入搜索内容!");
            search_tv.requestFocus();
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("keyword", searchContent);
                jsonObject.put("isRecommendWordUsed", "false");
                BuryPointUtils.buryPoint("Search", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //隐藏键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // The toggle and then the window-token hide are both used to close the keyboard.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            imm.hideSoftInputFromWindow(search_tv.getWindowToken(), 0);
            load(Constant.FIND_ZHUANJIA + "?search_word=" + Uri.encode(searchContent));
        }
    }

    @SuppressLint("WrongConstant")
    private void load(final String url) {
        // Stores the URL without the login suffix, so onEvent can later apply a fresh suffix after
        // the login state changes.
        this.url = url;
        final String finalLoadUrl = LoginHelper.getInstance().getSuffix(url);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // INVISIBLE keeps the keyword panel's layout space, while the WebView takes the
                // visible area.
                hot_search.setVisibility(View.INVISIBLE);
                home_pop_rv.setVisibility(View.INVISIBLE);
                mWebView.setVisibility(View.VISIBLE);
                // The dialog shown here is dismissed in onPageFinished or onReceivedError.
                showProgressDialog("");
                mWebView.loadUrl(finalLoadUrl);
            }
        });
    }

    @SuppressLint("WrongConstant")
    private void setWBSetting() {
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings
                .setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//支持缓存;
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setDefaultTextEncodingName("GBK");//设置字符编码

        // This later call replaces the cache mode set above, so pages load without the cache.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//缓存

        mWebView.setWebChromeClient(new WebChromeClient() {

        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links off the current page's site open through an ACTION_VIEW intent. Same-site
                // links load in this WebView but do not update this.url. Returning true in both
                // branches stops the WebView's default handling.
                if (!WebSites.sameSite(url, HomeSearchActivity.this.url)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                mWebView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dismissProgressDialog();
                super.onPageFinished(view, url);

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                // Any SSL error cancels the load.
                handler.cancel();

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                dismissProgressDialog();
                super.onReceivedError(view, errorCode, description, failingUrl);
                ToastUtil.toastShort(mContext, "网络不给力");
                // Replaces the failed page with an inline error page after the toast.
                mWebView.loadDataWithBaseURL(null, "<!doctype html>\n" +
                        "<html>\n" +
                        "<head>\n" +
                        "<meta charset=\"utf-8\">\n" +
                        "<title>加载错误</title>\n" +
                        "</head>\n" +
                        "\n" +
                        "<body>\n" +
                        "\t<p>网页加载失败</p>\n" +
                        "</body>\n" +
                        "<ml>", "text/html", "utf-8", null);

            }

        });
        // Page scripts call into jtoJHandle under the name "javascriptHandler".
        mWebView.addJavascriptInterface(jtoJHandle, "javascriptHandler");

    }

    /**
     * Receives the commands that the JS bridge forwards from the page: showing a doctor list,
     * opening recommended experts, and starting a chat.
     */
    WVClickAbstractListener wvClickAbstractListener = new WVClickAbstractListener(HomeSearchActivity
            .this) {
        @Override
        public void ShowDocList(H5JsBean.H5JsCmd.Params params) {

            ShowDocListb(params);
        }


        @Override
        public void GoodExpert() {
            H5Params h5Params;
            h5Params = new H5Params
                    (Constant.TUIJIAN, null);

            NewH5Activity.start(mContext, h5Params);
        }

        @Override
        public void chat(int id, int toUid, int canTalk, String accessToken) {
            // Users who are not logged in are sent to the login chooser. The chat does not resume
            // on its own afterwards.
            if (LoginHelper.getInstance().isLogin()) {

                chatb(id, toUid, canTalk, accessToken);
            } else {
                Intent intent = new Intent(HomeSearchActivity.this, ChooseLoginWayActivity.class);
                startActivity(intent);
            }

        }


    };


    /**
     * Fetches the expert on the IO scheduler and handles the reply on the main thread. On code 0
     * it caches the expert's id, name and cover, then opens a P2P session with a
     * MyP2PMoreListener. Other codes do nothing, and a thrown error shows a network toast.
     */
    private void chatb(final int id, final int toUid, int canTalk, String accessToken) {
        Command.GetExpert cmd = new Command.GetExpert(toUid, canTalk);
        RetrofitUtils.getExpert(cmd).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()).subscribe(new Action1<BaseResponse<ResponseStruct.ExpertBuild>>() {
            @Override
            public void call(BaseResponse<ResponseStruct.ExpertBuild> resp) {
                if (resp.code == 0) {
                    final ResponseStruct.ExpertBuild expert = resp.data;
                    UserInfoCache.getInstance().saveYDLUser(expert.shareData.toUid, expert
                            .shareData.name, expert.shareData.cover);
                    SessionHelper.startP2PSession(HomeSearchActivity.this, expert.shareData
                            .user_type, expert.shareData.toUid, null, new MyP2PMoreListener
                            (expert.shareData.toUid, expert));
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ToastUtil.toastShort(HomeSearchActivity.this, "网络异常");
            }
        });
    }

    private void ShowDocListb(final H5JsBean.H5JsCmd.Params params) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike load(), this stores the URL with the suffix already applied.
                url = LoginHelper.getInstance().getSuffix(params.getUrl());
                mWebView.loadUrl(url);
            }
        });

    }

    /**
     * greenrobot EventBus calls onEvent methods for LoginStateEvent. Reloading with getSuffix
     * gives the page the suffix for the new login state.
     */
    public void onEvent(LoginStateEvent event) {
        mWebView.loadUrl(LoginHelper.getInstance().getSuffix(url));
    }

    /**
     * 调用JS中的方法
     */
    public void callJSFunc(String funcName) {
        // The caller passes a full call expression, such as "refresh()", which is run as a
        // javascript: URL. Posting it to the WebView runs it on the UI thread, and any exception
        // is only printed.
        final StringBuffer sb = new StringBuffer();
        sb.append("javascript:");
        sb.append(funcName);
        mWebView.post(new Runnable() {
            @SuppressLint("WrongConstant")
            @Override
            public void run() {
                try {
                    mWebView.loadUrl(sb.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press goes through Back(), so a splash launch returns to MainActivity and
        // does not just close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void Back() {
        if (isSplash) {
            MainActivity.start(mContext);
            finish();
        } else {
            finish();
        }
    }


}
