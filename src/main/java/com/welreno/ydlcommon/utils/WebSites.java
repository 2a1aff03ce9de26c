package com.welreno.ydlcommon.utils;

import android.net.Uri;

import java.util.Locale;

/** Which links an H5 screen keeps in its WebView: those on the site of the page it was opened with. */
public final class WebSites {

    private WebSites() {
    }

    /**
     * Whether url is on the same site as pageUrl: the same host, or the same last two labels of a
     * named host (h2.app.example and m.app.example are one site).
     */
    public static boolean sameSite(String url, String pageUrl) {
        String host = url == null ? null : Uri.parse(url).getHost();
        String pageHost = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
        if (host == null || pageHost == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        pageHost = pageHost.toLowerCase(Locale.ROOT);
        // A host given by its numeric address is a site of its own.
        if (host.isEmpty() || Character.isDigit(host.charAt(host.length() - 1))) {
            return host.equals(pageHost);
        }
        return host.substring(host.lastIndexOf('.', host.lastIndexOf('.') - 1) + 1)
                .equals(pageHost.substring(pageHost.lastIndexOf('.', pageHost.lastIndexOf('.') - 1) + 1));
    }
}
