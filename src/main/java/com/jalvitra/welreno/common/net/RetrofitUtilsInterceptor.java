/*
 * Supplies one shared OkHttp Interceptor that hands each chain to RetrofitUtils.logRequest and
 * returns its Response, unless a PatchProxy redirect takes the call.
 */
package com.jalvitra.welreno.common.net;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Interceptor that delegates to the interceptor defined in {@link RetrofitUtils}.
 */
public final class RetrofitUtilsInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Package-private singleton; the private constructor prevents further instances.
     */
    static final Interceptor instance = new RetrofitUtilsInterceptor();
    private RetrofitUtilsInterceptor() { }

    @Override public Response intercept(Interceptor.Chain chain) throws IOException {
        // The Response from logRequest goes back unchanged, and any IOException it throws reaches
        // whoever called this interceptor.
        return PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, 767, new Class[]{Chain.class}, Response.class) ? (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, 767, new Class[]{Chain.class}, Response.class) : RetrofitUtils.logRequest(chain);
    }
}
