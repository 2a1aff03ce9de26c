package com.jalvitra.welreno.robust;

/**
 * Asks the backend for the patches of this build (appHash) for this user (uid 0 when signed out).
 */
public class CheckPatchRequest {
    public String appHash;
    public int uid;
}
