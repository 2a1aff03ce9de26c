/*
 * Search screen that lays out hot keywords passed by the caller into rows of tappable chips and
 * shows results in a WebView. A chip tap loads that keyword's own url, while a typed query is
 * URL-encoded onto the search page address; both go through load, which hides the keyword panels
 * and shows a progress dialog. The WebViewClient dismisses that dialog when a page finishes or
 * fails. The url field holds the last address passed to load and is the reference for deciding
 * whether a clicked link stays in the view. A JavaScript bridge lets the results page open a
 * detail screen with sharing data.
 */
package com.jalvitra.welreno_atk6.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chengxuanzhang.lib.base.BaseActivity;
import com.jalvitra.welreno_atk6.R;
import com.jalvitra.welreno_atk6.data.ResponseStruct;
import com.jalvitra.welreno_atk6.fragment.ProgressDialogFragment;
import com.jalvitra.welreno_atk6.fragment.ProgressDialogFragment_;
import com.jalvitra.welreno_atk6.tool.LoginHelper;
import com.jalvitra.welreno_atk6.tool.UMEventUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.ToastUtil;
import com.welreno.ydlcommon.utils.WebSites;

import java.util.List;

public class HomeSearchActivity extends BaseActivity {
    private LinearLayout home_pop_rv;
    private TextView hot_search;
    private EditText search_tv;
    private ImageView home_center;
    private WebView mWebView;
    private TextView tv_search;
    /**
     * Keywords from the caller's intent; null or empty means no chip rows are built.
     */
    private List<ResponseStruct.Keyworks> keyworkses;
    private Intent intent;
    /**
     * Built once with the activity; onDestroy clears it so a late page callback finds null and
     * skips dismissing.
     */
    private ProgressDialogFragment progressDialogFragment = ProgressDialogFragment_.builder().build();
    /**
     * The query is appended after Uri.encode, so for example "a b" becomes "...search_word=a%20b".
     */
    private static final String SEARCHPAGE = "https://h.app.example/experts/search?search_word=";
    /**
     * Last address given to load, or the intent's url before any load.
     */
    private String url;

    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        if (intent != null) {
            // The extra must be a serializable List of Keyworks; the cast is unchecked, so another
            // type fails only when an element is read.
            keyworkses = (List<ResponseStruct.Keyworks>) intent.getSerializableExtra("keyworkses");
            url = intent.getStringExtra("url");
            // When a url is supplied, results show at once, so the soft keyboard is kept hidden
            // and the window pans instead of resizing.
            if (url != null) {
                getWindow().setSoftInputMode(WindowManager
                        .LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager
                        .LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
            title = intent.getStringExtra("title");
        }

        // Content is set before findViews, and the WebView is configured before load, so the
        // client that dismisses the progress dialog is already attached.
        setContentView(R.layout.activity_home_search);
        findViews();
        setOnClick();
        setKeyworkses();
        setWBSetting();
        if (url != null) {
            load(url);
        }
        // Prefills the search box with the caller's title and puts the cursor after it.
        if (title != null) {
            search_tv.setText(title);
            search_tv.setSelection(title.length());//将光标移至文字末尾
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


    private void setKeyworkses() {
        if (keyworkses == null || keyworkses.size() == 0) {
            return;
        } else {
            // Rows hold at most 4 keywords and about 10 characters. Example with lengths 3, 4, 5:
            // the row takes 3 (total 3) and 4 (total 7), then 5 would make 12 > 10, so 5 starts
            // the next row.
            int index = 0;
            int lLength = 10;//一行宽度
            int lNum = 4;//一行个数
            while (index < keyworkses.size()) {
                LinearLayout linearLayout = new LinearLayout(this);
                int mySize = 0;
                int myNum = 0;
                while (true) {
                    final ResponseStruct.Keyworks k = keyworkses.get(index);
                    // a row always takes at least one keyword, even an over-long one
                    if ((myNum > 0 && k.keyword.length() + mySize > lLength) || myNum >= lNum) {
                        break;
                    }
                    View view = LayoutInflater.from(this).inflate(R.layout.ui_home_rv_keyword, null, false);
                    TextView btn = (TextView) view.findViewById(R.id.btn);
                    btn.setText(keyworkses.get(index).keyword);
                    linearLayout.addView(view);
                    // The listener uses the captured k rather than index, because index keeps
                    // advancing after the listener is created.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UMEventUtils.um_search(mContext);
                            search_tv.setText(k.keyword);
                            search_tv.setSelection(k.keyword.length());
                            load(k.url);
                        }
                    });
                    mySize += keyworkses.get(index).keyword.length();
                    index++;
                    myNum++;
                    // Ends the row once the list is used up, so get is never called past the last
                    // keyword.
                    if (index >= keyworkses.size())
                        break;
                }
                home_pop_rv.addView(linearLayout);

            }

        }

    }

    private void setOnClick() {
        home_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        search_tv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns false even after searching, so the editor's default action handling
                // still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchKey();
                }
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
     * A blank or whitespace-only query only shows a toast and refocuses the box; otherwise the
     * keyboard is hidden and the encoded query is loaded.
     */
    private void searchKey() {
        UMEventUtils.um_search(mContext);
        String searchContent = search_tv.getText().toString().trim();
        if (TextUtils.isEmpty(searchContent)) {
            ToastUtil.toastLong(mContext, "请输入搜索内容!");
            search_tv.requestFocus();
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            //隐藏一个输入法，从而达到控制键盘的切换和显示功能。
            imm.hideSoftInputFromWindow(search_tv.getWindowToken(), 0);
            load(HomeSearchActivity.SEARCHPAGE + Uri.encode(searchContent));
        }
    }

    /**
     * Each call shows the progress dialog again; it is dismissed only by onPageFinished or
     * onReceivedError. Storing url here changes which links later count as same-site.
     */
    private void load(String url) {
        hot_search.setVisibility(View.INVISIBLE);
        home_pop_rv.setVisibility(View.INVISIBLE);
        mWebView.setVisibility(View.VISIBLE);
        progressDialogFragment.show(getFragmentManager(), progressDialogFragment.getClass().getSimpleName());
        this.url = url;
        mWebView.loadUrl(url);
    }

    private void setWBSetting() {
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//有缓存没缓存从网络上网
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setDefaultTextEncodingName("GBK");
        // This later call replaces the cache mode set above, so pages are fetched without the
        // cache.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Other sites go to an external viewer. Same-site links are loaded directly rather
                // than through load, so they neither show the progress dialog nor update the url
                // field.
                if (!WebSites.sameSite(url, HomeSearchActivity.this.url)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                mWebView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Dismisses the dialog for error pages as well, since the replacement error
                // document also finishes loading.
                disPro();
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                disPro();
                super.onReceivedError(view, errorCode, description, failingUrl);
                ToastUtil.toastShort(HomeSearchActivity.this.mContext, "网络不给力");
                String errorHtml = "<!doctype html>\n" +
                        "<html>\n" +
                        "<head>\n" +
                        "<meta charset=\"utf-8\">\n" +
                        "<title>加载错误</title>\n" +
                        "</head>\n" +
                        "\n" +
                        "<body>\n" +
                        "\t<p>网页加载失败</p>\n" +
                        "</body>\n" +
                        "<ml>";
                // Replaces the failed page with an inline error document that has no base URL.
                mWebView.loadDataWithBaseURL(null, errorHtml, "text/html", "utf-8", null);
            }
        });
        mWebView.addJavascriptInterface(new HomeSearchActivity.javascriptHandler(), "javascriptHandler");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Makes any later disPro call a no-op once the screen is destroyed.
        progressDialogFragment = null;
    }

    private void disPro() {
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws after the
        // activity's state has been saved.
        if (progressDialogFragment != null) {
            progressDialogFragment.dismissAllowingStateLoss();
        }
    }

    /**
     * Same bridge name as in H5YuyueActivity, but here "http" opens the phone-detail screen with
     * sharing fields.
     */
    private class javascriptHandler {
        @JavascriptInterface
        public void sendDataToOC(String params1) {
            Log.i("js", params1.toString());
            Gson gson = new Gson();
            ResponseStruct.JsData jsData = gson.fromJson(params1, new TypeToken<ResponseStruct.JsData>() {
            }.getType());

            if (jsData.url.equals("http")) {
                if (jsData.cmd.url.endsWith("?")) {
                    jsData.cmd.url = jsData.cmd.url.substring(0, jsData.cmd.url.length() - 1);
                }
                H5CallPhoneDetailActivity_.intent(HomeSearchActivity.this.mContext)
                        .url(jsData.cmd.url + LoginHelper.getInstance().getSuffix())
                        .share_title(jsData.cmd.params.title)
                        .dot_flag(jsData.cmd.dot_flag)
                        .share_context(jsData.cmd.params.desc)
                        .share_head(jsData.cmd.params.cover)
                        .share_url(jsData.cmd.params.url)
                        .showUrlTitle(true)
                        .start();
            } else if (jsData.url.equals("ydl_app")) {
            }
        }
    }
}
