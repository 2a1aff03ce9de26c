package com.welreno.ydlcommon.h5;

import java.io.Serializable;

/**
 * What the listener of a page needs for its tel/listen commands: the url of the page that sends
 * them.
 */
public class TellData implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String url;

    public TellData(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
