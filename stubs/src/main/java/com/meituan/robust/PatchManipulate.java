/*
 * Stand-in for the Meituan Robust hot-patch SDK class com.meituan.robust.PatchManipulate: the SDK
 * is not served by the registry. The app's PatchManipulateImp extends it and overrides these three
 * steps (list the patches, make sure each file exists, verify it). Nothing in this tree drives
 * them, and no patch is ever applied here.
 */
package com.meituan.robust;

import android.content.Context;

import java.util.List;

public abstract class PatchManipulate {

    public abstract List<Patch> fetchPatchList(Context context);

    public abstract boolean verifyPatch(Context context, Patch patch);

    public abstract boolean ensurePatchExist(Patch patch);
}
