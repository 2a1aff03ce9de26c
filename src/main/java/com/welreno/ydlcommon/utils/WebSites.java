package com.welreno.ydlcommon.utils;

import android.net.Uri;

import java.util.Locale;

/** Which links an H5 screen keeps in its WebView: those on the site of the page it was opened with. */
public final class WebSites {

    private WebSites() {
    }

    /**
     * Whether url is on the same site as pageUrl: the same host, or the same last two labels of the
     * host (h2.app.example and m.app.example are one site).
     */
    public static boolean sameSite(String url, String pageUrl) {
        String host = url == null ? null : Uri.parse(url).getHost();
        String pageHost = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
        if (host == null || pageHost == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        pageHost = pageHost.toLowerCase(Locale.ROOT);
        return host.substring(host.lastIndexOf('.', host.lastIndexOf('.') - 1) + 1)
                .equals(pageHost.substring(pageHost.lastIndexOf('.', pageHost.lastIndexOf('.') - 1) + 1));
    }
}
