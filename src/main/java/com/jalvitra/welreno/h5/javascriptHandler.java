package com.jalvitra.welreno.h5;

import com.welreno.ydlcommon.h5.JavascriptHandler;
import com.welreno.ydlcommon.h5.WebViewClientClickListener;

/**
 * The page bridge under the name the app's discovery and search screens use; see JavascriptHandler.
 */
public class javascriptHandler extends JavascriptHandler {

    public javascriptHandler(WebViewClientClickListener listener) {
        super(listener);
    }
}
