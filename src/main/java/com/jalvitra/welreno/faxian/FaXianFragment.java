/*
 * Shows a web page in a ProgressWebView with pull-to-refresh, a JavaScript bridge, and a floating
 * animated icon that leads back to whatever audio is playing. newInstance stores the url; onAttach
 * builds the click listener and the javascriptHandler that wraps it; onCreate reads and tidies the
 * url. onCreateView binds views and registers for EventBus, then onViewCreated configures the
 * WebView, loads the page and sets up the refresh header. Page script reaches
 * wvClickAbstractListener, which opens H5 pages or records tracking points, and a LoginStateEvent
 * reloads the page. onDestroyView unbinds the views and unregisters from EventBus.
 */
package com.jalvitra.welreno.faxian;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chengxuanzhang.lib.base.BaseFragment;
import com.welreno.common.tools.LogUtil;
import com.jalvitra.welreno.R;
import com.welreno.fm.FMDetailActivity;
import com.welreno.ydlcommon.event.LoginStateEvent;
import com.welreno.ydlcommon.tool.BuryPointUtils;
import com.welreno.ydlcommon.utils.WebSites;
import com.jalvitra.welreno.common.tool.MyPlayer;
import com.jalvitra.welreno.course.coursePlay.CoursePlayActivity;
import com.jalvitra.welreno.course.coursePlay.CoursePlayer;
import com.welreno.ydlcommon.h5.H5JsBean;
import com.welreno.ydlcommon.h5.H5Params;
import com.welreno.ydlcommon.h5.NewH5Activity;
import com.welreno.ydlcommon.data.ShareData;
import com.jalvitra.welreno.h5.WVClickAbstractListener;
import com.jalvitra.welreno.h5.javascriptHandler;
import com.jalvitra.welreno.manager.LoginHelper;
import com.jalvitra.welreno_atk6.view.ProgressWebView;
import com.jalvitra.welreno.view.gif.GifImageView;
import com.welreno.common.tools.ToastUtil;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class FaXianFragment extends BaseFragment implements PtrHandler {
    @BindView(R.id.image_right)
    ImageView imageRight;
    @BindView(R.id.wv_content)
    ProgressWebView wvContent;
    @BindView(R.id.tv_center_title)
    TextView tvCenterTitle;
    @BindView(R.id.rela_toolBar)
    RelativeLayout relaToolBar;
    @BindView(R.id.store_house_ptr_frame)
    PtrFrameLayout storeHousePtrFrame;
    @BindView(R.id.image_back)
    ImageView imageBack;
    @BindView(R.id.gv_mygif)
    GifImageView gvMygif;

    Unbinder unbinder;
    private String url;
    private WVClickAbstractListener wvClickAbstractListener;

    protected javascriptHandler jtoJHandle;

    /**
     * The url travels in the arguments bundle so it survives the fragment being recreated;
     * onCreate reads it back under the same "url" key.
     */
    public static FaXianFragment newInstance(String url) {
        FaXianFragment faXianFragment = new FaXianFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        faXianFragment.setArguments(bundle);
        return faXianFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        initClickListener();
        // initClickListener must run first, because the handler receives wvClickAbstractListener
        // when it is built. Creating it here, before onViewCreated calls init(), means the bridge
        // object exists when it is added to the WebView.
        jtoJHandle = new javascriptHandler(wvClickAbstractListener);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getArguments().getString("url");
        url = url.replace("??", "?");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_h5, container, false);
        // Paired with the unregister in onDestroyView, so each view lifetime registers exactly
        // once for onEvent.
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        // The raw resource is read fully into memory and given to the GifImageView as bytes; the
        // stream is closed afterwards, and a failed close is ignored.
        InputStream inputStream = getActivity().getResources().openRawResource(R.raw.music);
        gvMygif.setBytes(streamToBytes(inputStream));
        try {
            inputStream.close();
        } catch (IOException e) {
        }

        // MyPlayer is checked first, so its FM detail screen wins if both players report playing;
        // when neither is playing the click does nothing.
        gvMygif.setOnClickListener(v -> {
            if (MyPlayer.getInstance().isPlaying()) {
                Intent intent = new Intent(getActivity(), FMDetailActivity.class);
                intent.putExtra("id", MyPlayer.getInstance().getFmId());
                startActivity(intent);
            } else if (CoursePlayer.INSTANCE.isPlaying()) {
                Intent intent = new Intent(getActivity(), CoursePlayActivity.class);
                intent.putExtra("course_id", CoursePlayer.INSTANCE.getCourse_id());
                intent.putExtra("course_type", CoursePlayer.INSTANCE.getPlayType());
                startActivity(intent);
            }
        });
    }

    /**
     * Reads in 1024-byte chunks until read returns -1. An IOException ends reading and returns the
     * bytes gathered so far, which may be an empty array.
     */
    private static byte[] streamToBytes(InputStream is) {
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

    @Override
    public void onResume() {
        super.onResume();
        // Re-evaluated on every resume, so the icon reflects playback started or stopped on other
        // screens.
        if (MyPlayer.getInstance().isPlaying() || CoursePlayer.INSTANCE.isPlaying()) {
            gvMygif.setVisibility(View.VISIBLE);
            gvMygif.startAnimation();
        } else {
            gvMygif.stopAnimation();
            gvMygif.setVisibility(View.GONE);
        }
    }

    private void init() {
        WebSettings setting = wvContent.getSettings();
        setting.setJavaScriptEnabled(true);
        // GBK is only the fallback for pages that declare no charset.
        setting.setDefaultTextEncodingName("GBK");

        wvContent.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Page script can call jtoJHandle's methods as the object "javascriptHandler"; this
        // depends on JavaScript being enabled above.
        wvContent.addJavascriptInterface(jtoJHandle, "javascriptHandler");

        wvContent.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The parameter url shadows the field, hence FaXianFragment.this.url. Links to
                // another site leave the app through ACTION_VIEW, and same-site links load here;
                // both branches return true, so the WebView never navigates on its own.
                if (!WebSites.sameSite(url, FaXianFragment.this.url)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // On a load error, a toast is shown and the failed page is replaced with an inline
                // HTML message loaded with no base URL.
                ToastUtil.toastShort(getActivity(), "网络不给力");
                //加载本地错误提示页面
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
                wvContent.loadDataWithBaseURL(null, errorHtml, "text/html", "utf-8", null);
            }
        });
        wvContent.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Only http and https download links go to an outside viewer; null and other
                // schemes are ignored.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse(url)));
                }
            }
        });
        wvContent.loadUrl(url);
        LogUtil.D(url);
        initHead();

    }

    private void initHead() {
        MaterialHeader header = new MaterialHeader(getActivity());
        int[] colors = getResources().getIntArray(R.array.ydl_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height of its content.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        int padding = (int) getResources().getDimension(R.dimen.default_dis_size);
        header.setPadding(0, padding, 0, padding);
        header.setPtrFrameLayout(storeHousePtrFrame);
        storeHousePtrFrame.setHeaderView(header);
        storeHousePtrFrame.setPtrHandler(this);
        // The header is both the refresh view and a UI handler, so it gets pull progress to
        // animate, while this fragment, as PtrHandler, decides when a refresh may start and what
        // it does.
        storeHousePtrFrame.addPtrUIHandler(header);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A refresh may only start when the WebView is scrolled to its top, so pulling down
        // mid-page scrolls instead.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, wvContent, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // After 1500 ms the spinner closes and the page reloads; the null check skips this if the
        // view was unbound in the meantime.
        frame.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (storeHousePtrFrame == null || wvContent == null) {
                    return;
                }
                storeHousePtrFrame.refreshComplete();
                wvContent.reload();

            }
        }, 1500);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields, which the delayed refresh runnable relies on to detect
        // a destroyed view.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(LoginStateEvent event) {
        // After a login state change, reloads the stored url as transformed by LoginHelper's
        // getSuffix, so the page sees the new login.
        wvContent.loadUrl(LoginHelper.getInstance().getSuffix(url));
    }

    /**
     * 调用JS方法
     */
    public void callJSFunc(String funcName) {
        // funcName becomes a "javascript:" URL, e.g. "refresh()" gives "javascript:refresh()", and
        // is posted to the WebView's thread so callers on any thread can use it.
        StringBuffer sb = new StringBuffer();
        sb.append("javascript:");
        sb.append(funcName);
        wvContent.post(new Runnable() {
            @SuppressLint("WrongConstant")
            @Override
            public void run() {
                try {
                    wvContent.loadUrl(sb.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void initClickListener() {
        // Built in onAttach, when getActivity() is available; OpenH5 and ydlNative run when the
        // page's script calls the bridge.
        wvClickAbstractListener = new WVClickAbstractListener(getActivity()) {
            @Override
            public void OpenH5(H5JsBean.H5JsCmd.Params params) {
                try {
                    // Every call opens NewH5Activity with the given url, and the type only changes
                    // tracking and options. "test" records a point only when no share title is
                    // given. "article" always records one, shows the menu and passes on any share
                    // data. An exception is printed and no page opens.
                    H5Params h5Params = new H5Params(params.getUrl(), null);
                    if ("test".equals(params.getType())) {
                        try {
                            if (params.getShare() == null || params.getShare().getTitle() == null) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("plate_one", "心理测试");
                                BuryPointUtils.buryPoint("findClick", jsonObject);
                            }
                        } catch (JSONException e) {
                        }
                    } else if ("article".equals(params.getType())) {
                        //文章打开链接
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("plate_one", "心理杂志");
                            BuryPointUtils.buryPoint("findClick", jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        h5Params.setShowMenu(true);
                        //获取分享数据
                        if (params.getShare() != null) {
                            ShareData shareData = params.getShare();
                            h5Params.setShareData(shareData);
                        }
                    }
                    NewH5Activity.start(getActivity(), h5Params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void ydlNative(H5JsBean.H5JsCmd jsData) {
                // Only "fm" and "article_list" are handled, each recording a category tracking
                // point; "fm" with a positive id also records a click point, and other actions are
                // ignored.
                switch (jsData.getAction_name()) {
                    case "fm":
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("findCategoryClick", "心理FM");
                            BuryPointUtils.buryPoint("findCategory", jsonObject);

                            if (jsData.getParams().getId() > 0) {//点击进去FM详情
                                JSONObject jsonObject1 = new JSONObject();
                                jsonObject1.put("findFmClick", "click");
                                BuryPointUtils.buryPoint("findFm", jsonObject1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "article_list":
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("findCategoryClick", "心理杂志");
                            BuryPointUtils.buryPoint("findCategory", jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }

            }
        };
    }
}
