/*
 * Stand-in for the Meituan Robust hot-patch SDK class com.meituan.robust.PatchProxy: the SDK is
 * not served by the registry. Every instrumented method asks isSupport(...) first; no patch is ever
 * loaded here, so isSupport always answers false and the method runs its own body.
 * Parameter types are plain Java arrays/Object so Java callers (new Object[]{..}, new Class[]{..})
 * and Kotlin callers (arrayOf(..), arrayOfNulls(0), X::class.java) both compile against them.
 */
package com.meituan.robust;

public final class PatchProxy {

    private PatchProxy() {
    }

    /** Always false: no patch is loaded, so the original method body runs. */
    public static boolean isSupport(Object[] args, Object target, ChangeQuickRedirect redirect,
                                    boolean isStatic, int methodNumber, Class<?>[] paramTypes,
                                    Class<?> returnType) {
        return false;
    }

    /**
     * Only reached when isSupport answered true, which never happens here. Fails loudly rather
     * than returning a made-up value.
     */
    public static Object accessDispatch(Object[] args, Object target, ChangeQuickRedirect redirect,
                                        boolean isStatic, int methodNumber, Class<?>[] paramTypes,
                                        Class<?> returnType) {
        throw new IllegalStateException("no Robust patch is loaded (method " + methodNumber + ")");
    }
}
