/*
 * Stand-in for the Meituan Robust hot-patch SDK type com.meituan.robust.ChangeQuickRedirect: the
 * SDK is not served by the registry. The app only declares static fields of this type and hands
 * them to PatchProxy; no patch is ever loaded here, so the fields stay null and no member is needed.
 */
package com.meituan.robust;

public interface ChangeQuickRedirect {
}
