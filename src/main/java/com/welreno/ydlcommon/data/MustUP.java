package com.welreno.ydlcommon.data;

/** Reply of site/cmd: the latest version the server offers. */
public class MustUP {
    public VersionData version;
}
