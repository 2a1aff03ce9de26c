/*
 * Supplies one shared HostnameVerifier whose verify answer comes from RetrofitUtils.acceptAnyHost
 * with the same hostname and SSL session, unless a PatchProxy redirect claims the call first.
 */
package com.jalvitra.welreno.common.net;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Hostname verifier that delegates to the verifier defined in {@link RetrofitUtils}.
 */
public final class RetrofitUtilsHostnameVerifier implements HostnameVerifier {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Package-private singleton; the private constructor below keeps this the only instance.
     */
    static final HostnameVerifier instance = new RetrofitUtilsHostnameVerifier();
    private RetrofitUtilsHostnameVerifier() { }

    @Override public boolean verify(String hostname, SSLSession session) {
        // When PatchProxy.isSupport is false, the result is exactly what acceptAnyHost returns;
        // otherwise the dispatched Boolean is unboxed.
        return PatchProxy.isSupport(new Object[]{hostname, session}, this, changeQuickRedirect, false, 768, new Class[]{String.class, SSLSession.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{hostname, session}, this, changeQuickRedirect, false, 768, new Class[]{String.class, SSLSession.class}, Boolean.TYPE)).booleanValue() : RetrofitUtils.acceptAnyHost(hostname, session);
    }
}
