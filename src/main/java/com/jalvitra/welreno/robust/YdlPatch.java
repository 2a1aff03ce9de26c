package com.jalvitra.welreno.robust;

/**
 * One patch as the backend lists it.
 */
public class YdlPatch {
    public String name;
    public String patchMd5;
    public String updateLink;
}
