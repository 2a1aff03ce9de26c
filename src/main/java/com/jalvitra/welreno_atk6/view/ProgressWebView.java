/*
 * Overlays a horizontal progress bar on a WebView and drives it from the page's load progress
 * through its own WebChromeClient.
 */
package com.jalvitra.welreno_atk6.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * A WebView with a thin loading bar along its top edge: it follows the page's progress and hides
 * when the page has loaded.
 */
public class ProgressWebView extends WebView {

    private final ProgressBar progressBar;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // The bar is 3 dp tall in pixels, e.g. density 2.0 gives 6 px; the cast truncates.
        int height = (int) (3 * getResources().getDisplayMetrics().density);
        // WebView places children with absolute layout params, so x 0 and y 0 pin the full-width
        // bar to the top edge.
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
        // A caller that sets another WebChromeClient replaces this one, and the bar stops
        // updating.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                super.onProgressChanged(view, newProgress);
            }
        });
    }
}
