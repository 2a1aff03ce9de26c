/*
 * Full-screen WebView host for an H5 page, started through start() with an H5Params extra.
 * initDataAndEvent reads the params, wires the custom title bar, asks the app router for the
 * command listener, sets up the WebView and loads the url. Page scripts post JSON commands to
 * JsBridge, which parses them off the UI thread and passes each to dispatch, which maps the
 * command name to one listener method. Back walks the WebView history before finishing, and a page
 * opened from the splash screen starts the main screen once when it finishes.
 */
package com.welreno.ydlcommon.h5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.welreno.ydlcommon.R;
import com.welreno.ydlcommon.base.BaseActivity;
import com.welreno.ydlcommon.data.ShareData;
import com.welreno.ydlcommon.router.YdlCommonRouterManager;
import com.welreno.ydlcommon.utils.WebSites;

/**
 * Shows an H5 page under a title bar (back button, title, and a share button when the page asks
 * for the menu). The page sends commands to the app as JSON strings through
 * {@code window.javascriptHandler.postMessage(json)}; each {@link H5JsBean.H5JsCmd} is passed, on
 * the UI thread, to the listener method named like the command. The listener comes from the app's
 * router.
 */
public class NewH5Activity extends BaseActivity {

    private static final String TAG = "NewH5Activity";
    private static final String EXTRA_PARAMS = "h5_params";
    /** The name under which the page's scripts reach the bridge. */
    public static final String JS_INTERFACE_NAME = "javascriptHandler";

    private static final Gson GSON = new Gson();

    /**
     * Set once in initDataAndEvent. finish() can run before it is set, hence the null check there.
     */
    private H5Params h5Params;
    /**
     * Starts as the opener's share data; showShareMenu can replace it with the page's.
     */
    private ShareData shareData;
    /**
     * Provided by the router for each screen; every dispatched command goes to it.
     */
    private WebViewClientClickListener listener;
    private WebView webView;
    private TextView titleView;
    private View menuButton;
    private ProgressBar progressBar;
    /** The main screen is started at most once, however often finish() runs. */
    private boolean mainStarted;

    /**
     * A null context is ignored. A non-Activity context, such as an Application or Service, needs
     * NEW_TASK to start an activity.
     */
    public static void start(Context context, H5Params params) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, NewH5Activity.class);
        // H5Params travels as Serializable, which is why ShareData implements it too.
        intent.putExtra(EXTRA_PARAMS, params);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int layoutResId() {
        return R.layout.activity_new_h5;
    }

    @SuppressWarnings("deprecation") // getSerializableExtra(String): the only form before API 33
    @Override
    protected void initDataAndEvent() {
        // A missing extra or an empty url closes the screen before any view is touched, so the
        // view fields stay null; later methods check webView and h5Params for null.
        h5Params = (H5Params) getIntent().getSerializableExtra(EXTRA_PARAMS);
        if (h5Params == null || TextUtils.isEmpty(h5Params.getUrl())) {
            Log.w(TAG, "no url to open");
            finish();
            return;
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The layout supplies its own title bar, so the theme's action bar is hidden.
            actionBar.hide();
        }
        titleView = findViewById(R.id.h5_title);
        menuButton = findViewById(R.id.h5_menu);
        progressBar = findViewById(R.id.h5_progress);
        webView = findViewById(R.id.h5_web_view);

        // A null or empty title here lets onReceivedTitle fill in the page's own title later.
        titleView.setText(h5Params.getTitle());
        findViewById(R.id.h5_back).setOnClickListener(v -> onBackPressed());
        shareData = h5Params.getShareData();
        menuButton.setVisibility(h5Params.isShowMenu() ? View.VISIBLE : View.GONE);
        // The click handler is attached even while the button is hidden, so showShareMenu only has
        // to make it visible.
        menuButton.setOnClickListener(v -> share());

        // The listener receives this activity and a TellData built from the url.
        listener = YdlCommonRouterManager.INSTANCE.getYdlCommonRoute()
                .getH5WebListener(this, new TellData(h5Params.getUrl()));
        // The WebView is set up before loadUrl, so the bridge and clients are in place for the
        // first page.
        initWebView();
        webView.loadUrl(h5Params.getUrl());
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        // JavaScript is needed for the page to reach the bridge; DOM storage lets pages use
        // localStorage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Each screen gets its own bridge object, registered under the name that pages call as
        // window.javascriptHandler.
        webView.addJavascriptInterface(new JsBridge(), JS_INTERFACE_NAME);
        webView.setWebViewClient(new WebViewClient() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps a link in this WebView; true means openOutside has handed
                // it to the system.
                return openOutside(url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar shows while loading and hides at 100; e.g. progress 40 shows it 40%
                // filled.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page's title fills the bar only when the opener gave none; a WebView reports
                // the url as the title until the page's own title is known.
                if (TextUtils.isEmpty(h5Params.getTitle()) && !TextUtils.isEmpty(title)
                        && !title.startsWith("http")) {
                    titleView.setText(title);
                }
            }
        });
    }

    /**
     * http(s) links on the site of the page the screen was opened with stay in the WebView; other
     * links and other schemes (tel:, mailto:, market:...) go to the system.
     */
    private boolean openOutside(String url) {
        // && binds tighter than ||, so this reads: null, or http(s) and on the same site. A null
        // url stays in the WebView; e.g. an https link to another site, or tel:123, falls through
        // to ACTION_VIEW.
        if (url == null || (url.startsWith("http://") || url.startsWith("https://"))
                && WebSites.sameSite(url, h5Params.getUrl())) {
            return false;
        }
        try {
            // When no app matches, the link is logged and still reported as handled, so the
            // WebView does not load it either.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "nothing opens " + url);
        }
        return true;
    }

    /** The shareAction command: takes the page's share data (if any) and shows the share button. */
    public void showShareMenu(H5JsBean.H5JsCmd.Params params) {
        // Null params, or params without a share object, keep the current share data; the button
        // is shown either way.
        if (params != null && params.getShare() != null) {
            shareData = params.getShare();
        }
        // menuButton is null if initDataAndEvent ended early, and the check guards that case.
        if (menuButton != null) {
            menuButton.setVisibility(View.VISIBLE);
        }
    }

    /** Shares the share data, or else the page's title and url, as text. */
    private void share() {
        // Each part prefers the share data and falls back to the screen: the title from the title
        // bar, the url from the WebView's current url.
        String title = shareData != null && !TextUtils.isEmpty(shareData.getTitle())
                ? shareData.getTitle() : titleView.getText().toString();
        String url = shareData != null && !TextUtils.isEmpty(shareData.getUrl())
                ? shareData.getUrl() : webView.getUrl();
        String desc = shareData != null ? shareData.getDesc() : null;
        StringBuilder text = new StringBuilder();
        // Joins the non-empty parts with newlines; e.g. title "A", no desc and url "u" give
        // "A\nu".
        for (String part : new String[]{title, desc, url}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, text.toString());
        // A chooser lets the user pick the target app each time.
        startActivity(Intent.createChooser(send, getString(R.string.h5_share_to)));
    }

    /**
     * Instance form used by JsBridge, bound to this screen's listener.
     */
    boolean dispatch(H5JsBean.H5JsCmd cmd) {
        return dispatch(listener, cmd);
    }

    /**
     * Calls the listener method named like the command (also for a WebView outside this screen,
     * see JavascriptHandler; on the UI thread). Returns false for an unknown command, which is
     * ignored.
     */
    static boolean dispatch(WebViewClientClickListener l, H5JsBean.H5JsCmd cmd) {
        // getParams never returns null, so the cases read fields without checks; a field the
        // command omits reads as null or 0.
        H5JsBean.H5JsCmd.Params p = cmd.getParams();
        // Both shown callers reject a null name before calling, because a switch on a null string
        // throws.
        switch (cmd.getName()) {
            case "openH5":
                l.openH5(p);
                break;
            case "courseList":
                l.courseList();
                break;
            case "activeDetail":
                // Ids reach the listener as strings here; e.g. id 42 becomes "42", and a missing
                // id becomes "0".
                l.activeDetail(String.valueOf(p.getId()));
                break;
            case "contactYi":
                l.contactYi();
                break;
            case "openTopicDetail":
                l.openTopicDetail(p.getTopic_id());
                break;
            case "openMember":
                l.openMember(String.valueOf(p.getId()));
                break;
            case "sendTrend":
                l.sendTrend();
                break;
            case "sendResultTrend":
                l.sendResultTrend(p.getCover(), p.getTitle(), p.getDescription(), p.getShare_url());
                break;
            case "sendInfo":
                l.sendInfo(p);
                break;
            case "searchList":
                l.searchList(p);
                break;
            case "openExpertsHome":
                l.openExpertsHome(p);
                break;
            case "openTest":
                l.openTest(p);
                break;
            case "chat":
                // to_uid arrives as a string and goes through intOf, so a missing or non-numeric
                // value gives 0.
                l.chat(p.getId(), intOf(p.getTo_uid()), p.getCanTalk(), p.getAccessToken());
                break;
            case "chatTeam":
                l.chatTeam(p.getTid(), p.getDoctorId());
                break;
            case "jumpLogin":
                l.jumpLogin();
                break;
            case "openFmDetail":
                l.openFmDetail(p.getId());
                break;
            case "openArticle":
                l.openArticle();
                break;
            case "openFmList":
                l.openFmList();
                break;
            case "sendSubscriptionTimeMessage":
                // Unlike chat, this command passes to_uid on as the raw string.
                l.sendSubscriptionTimeMessage(p.getTo_uid());
                break;
            case "pay":
                l.pay(p);
                break;
            case "payReceipt":
                l.payReceipt(p);
                break;
            case "payCourse":
                l.payCourse(p);
                break;
            case "ydlNative":
                // ydlNative gets the whole command, so the listener can read action_name as well
                // as the params.
                l.ydlNative(cmd);
                break;
            case "openOrderDetail":
                l.openOrderDetail(p);
                break;
            case "expertProduct":
                l.expertProduct(p);
                break;
            case "order":
                l.order(p);
                break;
            case "toOrderCt":
                l.toOrderCt(p);
                break;
            case "showDocList":
                l.showDocList(p);
                break;
            case "goodExpert":
                l.goodExpert();
                break;
            case "copyWechat":
                l.copyWechat(p);
                break;
            case "goWechat":
                l.goWechat();
                break;
            case "listenOrderDetail":
                l.listenOrderDetail(p);
                break;
            case "detailSub":
                l.detailSub(p);
                break;
            case "openAgreement":
                l.openAgreement(p);
                break;
            case "modifyEval":
                l.modifyEval(p);
                break;
            case "visitEval":
                l.visitEval(p);
                break;
            case "playCourse":
                // The play type is passed on its own as well as inside p.
                l.playCourse(p, p.getPlayType());
                break;
            case "tryCourse":
                l.tryCourse(p);
                break;
            case "courseComment":
                l.courseComment(p);
                break;
            case "listenTel":
                l.listenTel(p);
                break;
            case "voiceBroadcast":
                l.voiceBroadcast(p);
                break;
            case "tel":
                l.tel(p);
                break;
            case "onOrderByApp":
                l.onOrderByApp(p);
                break;
            case "orderSetTime":
                l.orderSetTime(p);
                break;
            case "searchServiceDoc":
                l.searchServiceDoc(p.getCateId());
                break;
            case "openTestDetail":
                l.openTestDetail(p);
                break;
            case "shareAction":
                l.shareAction(p);
                break;
            case "openTestList":
                l.openTestList();
                break;
            case "feedBack":
                l.feedBack();
                break;
            case "phoneCall":
                l.phoneCall();
                break;
            case "chatSchedule":
                l.chatSchedule(p);
                break;
            case "invite":
                l.invite(p);
                break;
            case "balance":
                l.balance(p);
                break;
            default:
                // Unknown names are logged and reported as false; the shown callers ignore the
                // result.
                Log.w(TAG, "unknown command " + cmd.getName());
                return false;
        }
        return true;
    }

    /** An id the page sent as a number or a string; 0 when missing or not a number. */
    private static int intOf(String value) {
        if (value == null) {
            return 0;
        }
        try {
            // Trims first: " 17 " gives 17; "abc", or a value beyond int range, gives 0.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** What the page's scripts see as {@code window.javascriptHandler}. */
    private final class JsBridge {
        /** Called on a WebView thread: parses the command here, runs it on the UI thread. */
        @JavascriptInterface
        public void postMessage(String json) {
            final H5JsBean.H5JsCmd cmd;
            try {
                // Malformed JSON or a type mismatch makes Gson throw a JsonParseException
                // subclass, which is logged and the message dropped; parsing here keeps that work
                // off the UI thread.
                cmd = GSON.fromJson(json, H5JsBean.H5JsCmd.class);
            } catch (JsonParseException e) {
                Log.w(TAG, "not a command: " + json, e);
                return;
            }
            // A JSON null, or an object without a name, leaves nothing to dispatch.
            if (cmd == null || cmd.getName() == null) {
                Log.w(TAG, "no command name: " + json);
                return;
            }
            runOnUiThread(() -> {
                // The screen may have begun finishing between the post and the run; commands
                // arriving then are dropped instead of reaching a closing screen.
                if (!isFinishing()) {
                    dispatch(cmd);
                }
            });
        }
    }

    /** Back steps through the page's history first, then closes the page (see finish()). */
    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /** A page opened from the splash screen leads to the main screen when it closes. */
    @Override
    public void finish() {
        // h5Params is null when the screen closed for a missing url. mainStarted stops a second
        // main screen when finish() runs again.
        if (h5Params != null && h5Params.isSplash() && !mainStarted) {
            mainStarted = true;
            YdlCommonRouterManager.INSTANCE.getYdlCommonRoute().startMain(this, true);
        }
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            // Pairs with onPause below; webView is null when the screen closed early.
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            // Paused before super.onPause, so the WebView stops extra work such as animations
            // while the screen is hidden.
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        if (webView != null) {
            webView.stopLoading();
            // Removed from its parent before destroy, so the view tree no longer holds a destroyed
            // WebView.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
            // Set to null so the null checks elsewhere treat the WebView as gone.
            webView = null;
        }
        super.onDestroy();
    }
}
