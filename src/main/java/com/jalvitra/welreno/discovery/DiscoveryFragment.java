/*
 * Shows a web page inside a pull-to-refresh frame, with a floating music icon that reflects and
 * opens whatever audio is playing. The url comes from the fragment arguments, is rewritten in
 * initDataAndEvent, and is loaded by init once the view exists; init sets up JavaScript, link
 * routing, an error page and download handling before loading. The faild flag links the error
 * callback to the refresh handler, so a refresh after a failed load goes back instead of
 * reloading. Play-status and login events from EventBus update the icon and reload the page
 * between registration in initDataAndEvent and unregistration in onDestroyView. Each method first
 * offers its call to PatchProxy under its own index and runs its own body only when
 * PatchProxy.isSupport reports no patch.
 */
package com.jalvitra.welreno.discovery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.jalvitra.welreno.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.jalvitra.welreno.course.coursePlay.CoursePlayer;
import com.welreno.fm.FMDetailActivity;
import com.jalvitra.welreno.common.tool.MyPlayer;
import com.welreno.ydlcommon.GlideApp;
import com.welreno.ydlcommon.TemporaryUtils;
import com.welreno.ydlcommon.base.BaseFragment;
import com.welreno.ydlcommon.event.LoginStateEvent;
import com.welreno.ydlcommon.event.UpdatePlayStatusEvent;
import com.welreno.ydlcommon.h5.JavascriptHandler;
import com.welreno.ydlcommon.router.YdlCommonRouterManager;
import com.welreno.ydlcommon.utils.WebSites;
import com.jalvitra.welreno_atk6.view.ProgressWebView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class DiscoveryFragment extends BaseFragment implements PtrHandler {
    /**
     * Passed to every PatchProxy call in this class; the inner WebViewClient declares a separate
     * field of the same name for its own calls.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Bound in initDataAndEvent; init, updateRightIcon and the refresh handlers dereference these
     * views, so they must be bound before those run.
     */
    ProgressWebView wvContent;
    PtrFrameLayout storeHousePtrFrame;
    ImageView ivMusic;
    /**
     * Holds the raw argument, then the rewritten form; it is loaded by init and is also the
     * reference for the same-site check on every navigation.
     */
    private String url;

    /**
     * Set by onReceivedError and read and cleared by the delayed task in onRefreshBegin.
     */
    private boolean faild;

    /**
     * Built in onAttach and exposed to page scripts by init under the name javascriptHandler.
     */
    protected JavascriptHandler jtoJHandle;

    /**
     * Creates the discovery fragment for the given url.
     */
    public static DiscoveryFragment newInstance(String url) {
        // The url is stored under the key url, which initDataAndEvent reads back; a null url is
        // kept and skips the rewrite there.
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, 23, new Class[]{String.class}, DiscoveryFragment.class)) {
            return (DiscoveryFragment) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, 23, new Class[]{String.class}, DiscoveryFragment.class);
        } else {
            DiscoveryFragment faXianFragment = new DiscoveryFragment();

            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            faXianFragment.setArguments(bundle);
            return faXianFragment;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 24, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 24, new Class[]{Activity.class}, Void.TYPE);
        } else {
            super.onAttach(activity);
            // The bridge is built from the router's discovery listener, bound to the hosting
            // activity.
            jtoJHandle = new JavascriptHandler(YdlCommonRouterManager.INSTANCE.getYdlCommonRoute().getDiscoveryWebListener(getActivity()));
        }
    }

    @Override
    public int layoutResId() {
        return R.layout.fragment_discovery;
    }

    @Override
    public void initDataAndEventLazy() {

    }

    @Override
    public void initDataAndEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25, new Class[0], Void.TYPE);
        } else {
            wvContent = (ProgressWebView) getRootView().findViewById(R.id.wv_content);
            storeHousePtrFrame = (PtrFrameLayout) getRootView().findViewById(R.id.store_house_ptr_frame);
            ivMusic = (ImageView) getRootView().findViewById(R.id.ivMusic);
            // Expects the arguments bundle set by newInstance.
            url = getArguments().getString("url");
            if (url != null) {
                // Every doubled question mark is collapsed before getSuffix runs, e.g. page??id=1
                // becomes page?id=1.
                url = TemporaryUtils.getSuffix(url.replace("??", "?"));
            }
            // Pairs with unregister in onDestroyView; it enables the UpdatePlayStatusEvent and
            // LoginStateEvent handlers below.
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 26, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 26, new Class[]{View.class, Bundle.class}, Void.TYPE);
        } else {
            super.onViewCreated(view, savedInstanceState);

            // Sets up the web view and starts the first page load before the icon listener is
            // attached.
            init();

            // The FM player is checked first, so if both players report playing, the FM detail
            // screen opens rather than the course screen; if neither plays, the icon is stale and
            // is hidden.
            ivMusic.setOnClickListener(v -> {
                if ((MyPlayer.getInstance().isPlaying())) {
                    Intent intent = new Intent(getActivity(), FMDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The FM id travels inside a nested bundle stored under the extra key bundle,
                    // not as a top-level extra.
                    bundle.putInt("id", (MyPlayer.getInstance().getFmId()));
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                } else if (CoursePlayer.INSTANCE.isPlaying()) {
                    CoursePlayer.INSTANCE.startCoursePlayActivity(getActivity(), 1);
                } else {
                    ivMusic.setVisibility(View.GONE);
                }
            });

        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27, new Class[0], Void.TYPE);
        } else {
            super.onResume();
            // Refreshes the icon on each resume, because playback may have started or stopped
            // while the fragment was hidden.
            updateRightIcon();
        }
    }

    /**
     * EventBus delivers this method on the main thread because of its name, so touching the icon
     * view here needs no thread hop.
     */
    public void onEventMainThread(UpdatePlayStatusEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 28, new Class[]{UpdatePlayStatusEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 28, new Class[]{UpdatePlayStatusEvent.class}, Void.TYPE);
        } else {
            updateRightIcon();
        }
    }

    private void updateRightIcon() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 29, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 29, new Class[0], Void.TYPE);
        } else {
            // Any player reporting playback shows the animated music gif; otherwise the icon is
            // removed from the layout.
            if (MyPlayer.getInstance().isPlaying() || CoursePlayer.INSTANCE.isPlaying() || MyPlayer.getInstance().isPlaying()) {
                GlideApp.with(getContext()).asGif().load(R.mipmap.music).into(ivMusic);
                ivMusic.setVisibility(View.VISIBLE);
            } else {
                ivMusic.setVisibility(View.GONE);
            }
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 30, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 30, new Class[0], Void.TYPE);
        } else {

            WebSettings setting = wvContent.getSettings();
            // Scripts must run for the page and the bridge to work; pages that declare no charset
            // are decoded as GBK.
            setting.setJavaScriptEnabled(true);
            setting.setDefaultTextEncodingName("GBK");
            wvContent.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            // Page scripts reach jtoJHandle through the global name javascriptHandler.
            wvContent.addJavascriptInterface(jtoJHandle, "javascriptHandler");

            //打开渠道统计
            SensorsDataAPI.sharedInstance().showUpWebView(wvContent,false);

            wvContent.setWebViewClient(new WebViewClient() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String request) {
                    if (PatchProxy.isSupport(new Object[]{view, request}, this, changeQuickRedirect, false, 20, new Class[]{WebView.class, String.class}, Boolean.TYPE)) {
                        return (boolean) PatchProxy.accessDispatch(new Object[]{view, request}, this, changeQuickRedirect, false, 20, new Class[]{WebView.class, String.class}, Boolean.TYPE);
                    } else {
                        if (!WebSites.sameSite(request, url)) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(request)));
                            return true;
                        }
                        view.loadUrl(request);
                        return true;
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    if (PatchProxy.isSupport(new Object[]{view, handler, error}, this, changeQuickRedirect, false, 21, new Class[]{WebView.class, SslErrorHandler.class, SslError.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view, handler, error}, this, changeQuickRedirect, false, 21, new Class[]{WebView.class, SslErrorHandler.class, SslError.class}, Void.TYPE);
                    } else {
                        // 证书无效时不继续加载
                        handler.cancel();
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    if (PatchProxy.isSupport(new Object[]{view, errorCode, description, failingUrl}, this, changeQuickRedirect, false, 22, new Class[]{WebView.class, int.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view, errorCode, description, failingUrl}, this, changeQuickRedirect, false, 22, new Class[]{WebView.class, int.class, String.class, String.class}, Void.TYPE);
                    } else {
                        // Replaces the failed page with an inline error page loaded with no base
                        // URL. faild is set first so the next pull-to-refresh calls goBack,
                        // leaving the error page, rather than reloading it.
                        super.onReceivedError(view, errorCode, description, failingUrl);
                        // 网络请求失败时显示错误页
                        faild = true;
                        if (DiscoveryFragment.this.wvContent != null) {
                            wvContent.loadDataWithBaseURL(null, "<!doctype html>\n<html>\n<head>\n<meta charset=\"utf-8\">\n<title>加载错误</title>\n</head>\n\n<body>\n\t<p>网页加载失败</p>\n</body>\n<ml>", "text/html", "utf-8", null);
                        }
                    }
                }
            });
            //处理跳转到第三方下载
            wvContent.setDownloadListener(((url1, userAgent, contentDisposition, mimetype, contentLength) -> {
                // Only http and https downloads are handed to an external app; any other scheme is
                // ignored.
                if (url1 != null && (url1.startsWith("http://") || url1.startsWith("https://"))) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url1)));
                }
            }));
            // Loading starts only after the client, bridge and download listener are set, so the
            // first page already goes through them.
            wvContent.loadUrl(url);
            initHead();
        }
    }

    private void initHead() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 31, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 31, new Class[0], Void.TYPE);
        } else {
            MaterialHeader header = new MaterialHeader(getActivity());
            // The -1 and -2 layout params are MATCH_PARENT width and WRAP_CONTENT height.
            int[] colors = getResources().getIntArray(R.array.ydl_colors);
            header.setColorSchemeColors(colors);
            header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
            int padding = (int) getResources().getDimension(R.dimen.default_dis_size);
            header.setPadding(0, padding, 0, padding);
            // The header needs the frame for its animation. It is set as the frame's header view
            // and also added as a UI handler so it receives pull-progress callbacks, while this
            // fragment decides when refreshing may start.
            header.setPtrFrameLayout(storeHousePtrFrame);

            storeHousePtrFrame.setHeaderView(header);
            storeHousePtrFrame.setPtrHandler(this);
            storeHousePtrFrame.addPtrUIHandler(header);
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
        // Tests wvContent instead of the content argument, so a pull starts only when the web view
        // is scrolled to its top.
        return PatchProxy.isSupport(new Object[]{ptrFrameLayout, content, header}, this, changeQuickRedirect, false, 32, new Class[]{PtrFrameLayout.class, View.class, View.class}, Boolean.TYPE) ? (boolean) PatchProxy.accessDispatch(new Object[]{ptrFrameLayout, content, header}, this, changeQuickRedirect, false, 32, new Class[]{PtrFrameLayout.class, View.class, View.class}, Boolean.TYPE) : PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, wvContent, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        if (PatchProxy.isSupport(new Object[]{ptrFrameLayout}, this, changeQuickRedirect, false, 33, new Class[]{PtrFrameLayout.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ptrFrameLayout}, this, changeQuickRedirect, false, 33, new Class[]{PtrFrameLayout.class}, Void.TYPE);
        } else {
            // After 1500 ms the spinner is closed first, then the page either steps back past an
            // error page or reloads. The task runs later, so it reads faild as it is then, not at
            // pull time.
            ptrFrameLayout.postDelayed(() -> {
                storeHousePtrFrame.refreshComplete();
                if (faild) {
                    faild = false;
                    wvContent.goBack();
                } else {
                    wvContent.reload();
                }
            }, 1500);
        }

    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34, new Class[0], Void.TYPE);
        } else {
            super.onDestroyView();
            // Stops play-status and login events after the view is gone; the handlers touch views
            // bound in initDataAndEvent.
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Reloads the page when the login state changes.
     */
    public void onEvent(LoginStateEvent obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 35, new Class[]{LoginStateEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 35, new Class[]{LoginStateEvent.class}, Void.TYPE);
        } else {
            // Observable.just with observeOn moves the reload onto the main thread, because
            // onEvent runs on whatever thread posted the login event; errors are swallowed.
            Observable.just(1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                        wvContent.reload();
                    }, t -> {
                    });
        }

    }

    public void callJSFunc(String method) {
        if (PatchProxy.isSupport(new Object[]{method}, this, changeQuickRedirect, false, 36, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{method}, this, changeQuickRedirect, false, 36, new Class[]{String.class}, Void.TYPE);
        } else {
            // The call is sent as a javascript: URL, e.g. method refresh() becomes
            // javascript:refresh().
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("javascript:");
            stringBuffer.append(method);

            // Posting to the view runs loadUrl on the UI thread whatever thread calls callJSFunc;
            // a failure is only printed.
            wvContent.post(() -> {
                try {
                    wvContent.loadUrl(stringBuffer.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }
}
