package com.welreno.ydlcommon.data;

/** The newest app version that site/cmd offers. */
public class VersionData {
    public String ver;
}
