package com.welreno.ydlcommon.h5;

import com.welreno.ydlcommon.data.ShareData;

import java.io.Serializable;

/**
 * What {@link NewH5Activity} opens: the url, the title bar text (null or empty: the page's own
 * title), the share data, whether the menu (share) button shows, and whether the page was opened
 * from the splash screen (then leaving it goes to the main screen).
 */
public class H5Params implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String url;
    private final String title;
    private ShareData shareData;
    private boolean showMenu;
    private boolean splash;

    public H5Params(String url, String title) {
        this(url, title, null);
    }

    public H5Params(String url, String title, ShareData shareData) {
        this.url = url;
        this.title = title;
        this.shareData = shareData;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public ShareData getShareData() {
        return shareData;
    }

    public void setShareData(ShareData shareData) {
        this.shareData = shareData;
    }

    public boolean isShowMenu() {
        return showMenu;
    }

    public void setShowMenu(boolean showMenu) {
        this.showMenu = showMenu;
    }

    public boolean isSplash() {
        return splash;
    }

    public void setSplash(boolean splash) {
        this.splash = splash;
    }
}
