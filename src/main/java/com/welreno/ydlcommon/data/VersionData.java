package com.welreno.ydlcommon.data;

/** The newest app version that site/cmd offers. */
public class VersionData {
    public String ver;
    /** Download address of the apk and what the version brings. */
    public String download_url;
    public String desc;
}
