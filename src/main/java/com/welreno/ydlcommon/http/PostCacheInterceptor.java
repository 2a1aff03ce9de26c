/*
 * Caches the responses of three fixed endpoints (sq-active/active-list, sq-active/topic-list and
 * site/index) in a DiskLruCacheHelper as flat strings. Other URLs pass straight through. For a
 * cached URL, intercept builds a key from the URL and the request body, reads any stored entry,
 * and returns it when there is no network. Otherwise it goes to the network and writes the new
 * response back under the same key. createCache and combineCacheToResponse turn a Response into
 * fields joined by "&#&#" and back, using the index constants to place each field.
 */
package com.welreno.ydlcommon.http;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.welreno.common.tools.LogUtil;
import com.welreno.common.tools.RxNetTool;
import com.welreno.ydlcommon.app.YdlCommonApp;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;

class PostCacheInterceptor implements Interceptor {

    /**
     * May be null. Reads and the first store are skipped when it is null, but the store in the
     * cache-hit branch calls it directly.
     */
    final DiskLruCacheHelper cache;

    /**
     * Field positions within a cache record. Writer and reader must agree on them, so reordering
     * them breaks entries already on disk.
     */
    private final int REQUEST_URL =0;
    private final int REQUEST_METHOD =1;
    private final int REQUESTCONTENTTYPE =2;
    private final int PROTOCAL =3;
    private final int CODE =4;
    private final int MESSAGE =5;
    private final int REPONSE_BODY =6;
    private final int MEDIA_TYPE =7;
    private final int SETN_REQUEST_AT_MILLIS =8;
    private final int RECEIVE_REPONSE_AT_MILLIS =9;
    private final int CACHE_LENGTH = 10;

    public PostCacheInterceptor(DiskLruCacheHelper cache) {
        this.cache = cache;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        // Anything outside the three cached endpoints is forwarded untouched, and createKey is
        // never reached.
        if(!isNeedCache(chain.request().url().toString())) {
            return chain.proceed(chain.request());
        }
        // create Key
        String key = createKey(chain.request());
        LogUtil.d("cache key: " + key);
        String cacheRes = null;
        // A null key (a trends request that is not page 1) means no lookup, so the request always
        // goes to the network.
        if(cache != null && key != null) {
            cacheRes = cache.getAsString(key);
        }

        // init chain response
        Response cacheResponse = null;

        if(!TextUtils.isEmpty(cacheRes)) {
            LogUtil.d("cacheRes: " + cacheRes);
            cacheResponse = combineCacheToResponse(cacheRes);
        }

        // Offline with no stored entry, the request still goes to the network, so the usual
        // connection failure reaches the caller.
        if (!RxNetTool.isConnected(YdlCommonApp.INSTANCE.getApp())) {
            LogUtil.d("no network connected jujge cache available");
            if(cacheResponse != null) {
                LogUtil.d("no network connected, return cache： " + cacheResponse);
                return cacheResponse;
            }
        }

        // response content finnaly return;
        Response networkResponse = null;

        LogUtil.d("waiting for network response...");
        Request netWorkRequest = chain.request();
        // The cached body was built but not returned, so it is closed on failure before the
        // original exception is rethrown.
        try {
            networkResponse = chain.proceed(netWorkRequest);
        } catch (Throwable e) {
            // request failed: release the cached body and rethrow the failure
            LogUtil.d("close cache response...");
            if (cacheResponse != null && cacheResponse.body() != null) {
                Util.closeQuietly(cacheResponse.body());
            }
            throw e;
        }

        if (networkResponse == null ) {
            LogUtil.d("close cache response...");
            if (cacheResponse != null && cacheResponse.body() != null) {
                Util.closeQuietly(cacheResponse.body());
            }
            return networkResponse;
        }

        LogUtil.d("prepare update cache response...");
        if (cacheResponse != null) {

            // combine net work response and cache request.
            Request newRequest = new Request.Builder().method("GET", null).url(netWorkRequest.url())
                    .headers(netWorkRequest.headers()).tag(netWorkRequest.tag()).build();
            // The stored request is rewritten as a bodiless GET with the same URL, headers and
            // tag. combineCacheToResponse later rebuilds it with a null body, which OkHttp only
            // accepts for methods such as GET and not for POST.
            Response newResponse = networkResponse.newBuilder().request(newRequest).build();
            LogUtil.d("update cache response");
            // update cache
            if (key != null) {
                cache.put(key, createCache(newResponse));
            }
        } else { // cacheResponse not hit, init cache

            // First response for this key: the same GET rewrite is used so the new entry can be
            // read back later.
            Request newRequest = new Request.Builder().method("GET", null).url(netWorkRequest.url())
                    .headers(netWorkRequest.headers()).tag(netWorkRequest.tag()).build();
            Response newResponse = networkResponse.newBuilder().request(newRequest).build();
            LogUtil.d("init cache response");

            if (cache != null) {
                LogUtil.d("url: " + netWorkRequest.url().toString());
                // Stores an entry only when the response has a body. Otherwise, or when storing
                // throws, newResponse is returned with the rewritten request.
                if (HttpHeaders.hasBody(newResponse)) {
                    try {
                        LogUtil.d("chain request url: "  + newResponse.request().url());
                        // update cache, trget special url
                        if(key != null) {
                            cache.put(key, createCache(newResponse));
                            LogUtil.d("put cache response key: " + key);
                        }
                        // Reads the entry straight back only to log it.
                        String resp1 = cache.getAsString(key);
                        LogUtil.d("resp1: " + resp1);
                        // Returns the network response with its original request. createCache read
                        // the body from a clone of the buffer, so the body can still be consumed.
                        return networkResponse;
                    } catch (Exception e) {
                        LogUtil.d("put cache exception: " + e);
                    }
                }
            }

            return newResponse;
        }

        return networkResponse;

    }

    /**
     * The raw key is the URL, "&", then the request body decoded with its content-type charset, or
     * UTF-8. Each cached endpoint then narrows it to selected parameters, so unrelated fields such
     * as tokens or timestamps do not split the cache.
     */
    private String createKey(Request request) {
        RequestBody requestBody = request.body();

        Charset charset = Charset.forName("UTF-8");
        String url = request.url().toString();
        StringBuilder builder = new StringBuilder(url + "&");
        MediaType contentType = requestBody.contentType();
        if (contentType != null && contentType.charset() != null) {
            charset = contentType.charset();
        }

        Buffer buffer = new Buffer();
        try {
            requestBody.writeTo(buffer);
            builder.append(buffer.readString(charset));
        } catch (Exception e) {
            LogUtil.d("read request error: " + e);
        }finally {
            buffer.close();
        }

        if (url.startsWith("https://app2.sample-service.example/v3/sq-active/active-list")) {
            return createTrendsKey(builder.toString());
        } else if(url.startsWith("https://app2.sample-service.example/v3/sq-active/topic-list")) {
            return url + "&" + createTopicKey(builder.toString());
        } else if(url.startsWith("https://app2.sample-service.example/v3/site/index")) {
            return url + "&" + createHomeKey(builder.toString());
        }

        return builder.toString();
    }

    /**
     * Finds the span of one "name=value" pair: its start, and the next "&" or the string end.
     * Example: for "u&version=3&page=1" and "version=", this gives 2 and 11, which is "version=3".
     * A missing name gives -1 at the start.
     */
    private int[] getIndexofKeyValue(String vlKey, String originStr) {
        int[] indexs = new int[2];
        indexs[0] = originStr.indexOf(vlKey);
        indexs[1] = originStr.indexOf("&", indexs[0]) >= 0 ?
                originStr.indexOf("&", indexs[0]) : originStr.length();
        LogUtil.d("index0: " + indexs[0] + " index1: " + indexs[1]);
        return indexs;
    }

    /**
     * Joins the version, tab, id, topic_id and page pairs. A missing pair becomes the text "null",
     * since subString returns null and string concatenation prints it.
     */
    @Nullable
    private String createTrendsKey(String originKey) {
        StringBuilder builder = new StringBuilder();
        builder.append(subString(originKey, getIndexofKeyValue("version=", originKey)) + "&");
        builder.append(subString(originKey, getIndexofKeyValue("tab=", originKey)) + "&");
        builder.append(subString(originKey, getIndexofKeyValue("id=", originKey)) + "&");
        builder.append(subString(originKey, getIndexofKeyValue("topic_id=", originKey)) + "&");
        builder.append(subString(originKey, getIndexofKeyValue("page=", originKey)));
        LogUtil.d("trends key: " + builder.toString());
        // Only a key ending in "page=1" is returned, so only the first page of trends is cached.
        // "page=2" or "page=11" gives null, and the lookup is skipped.
        return builder.toString().endsWith("page=1") ? "https://app2.sample-service.example/v3/sq-active/active-list&" + builder.toString() : null;
    }

    /**
     * Home responses are keyed only by version and os_type, so requests that differ in other
     * parameters share one entry.
     */
    private String createHomeKey(String originKey) {
        StringBuilder builder = new StringBuilder();
        builder.append(subString(originKey, getIndexofKeyValue("version=", originKey)) + "&");
        builder.append(subString(originKey, getIndexofKeyValue("os_type=", originKey)));
        LogUtil.d("home key: " + builder.toString());
        return builder.toString();
    }

    /**
     * Topic lists are keyed by version, cate and my. The caller puts the URL and "&" in front of
     * this.
     */
    private String createTopicKey(String originKey) {
        StringBuilder builder = new StringBuilder();
        builder.append(subString(originKey, getIndexofKeyValue("version=", originKey)) + "&");
        builder.append(subString(originKey, getIndexofKeyValue("cate=", originKey)) + "&");
        builder.append(subString(originKey, getIndexofKeyValue("my=", originKey)));
        LogUtil.d("topic key: " + builder.toString());
        return builder.toString();
    }

    private boolean isNeedCache(String url) {
        return url.startsWith("https://app2.sample-service.example/v3/sq-active/active-list")
                || url.startsWith("https://app2.sample-service.example/v3/sq-active/topic-list")
                ||  url.startsWith("https://app2.sample-service.example/v3/site/index");
    }

    /**
     * Rebuilds a response from a stored record. Splitting drops the trailing empty piece left by
     * the final separator. The body is re-created from the stored text and its media type, and the
     * stored request carries no body.
     */
    private Response combineCacheToResponse(String cache) {
        Response response = null;
       String[] caches = cache.split("&#&#");
       if (caches != null && caches.length > 0) {
           Request request = new Request.Builder().url(caches[REQUEST_URL]).method(caches[REQUEST_METHOD],
                   null).build();
           Response.Builder builder = new Response.Builder();
           try {
               builder.protocol(Protocol.get(caches[PROTOCAL]));
           } catch (IOException e) {
               e.printStackTrace();
           }
           response = builder.message(caches[MESSAGE]).code(Integer.valueOf(caches[CODE])).request(request)
                   .receivedResponseAtMillis(Long.valueOf(caches[RECEIVE_REPONSE_AT_MILLIS]))
                   .sentRequestAtMillis(Long.valueOf(caches[SETN_REQUEST_AT_MILLIS]))
                   .body(ResponseBody.create(MediaType.parse(caches[MEDIA_TYPE]),  caches[REPONSE_BODY]))
                   .build();
       }
        return response;
    }

    private String createCache(Response response) {
        // Ten slots, indexed by the position constants. REQUESTCONTENTTYPE is written but never
        // read back by combineCacheToResponse.
        String[] caches = new String[10];
        caches[REQUEST_URL] = response.request().url().toString();
        caches[REQUEST_METHOD] = response.request().method();
        // Falls back to the form-urlencoded type when the request has no body or no content type.
        if (response.request().body() != null && response.request().body().contentType() != null) {
            caches[REQUESTCONTENTTYPE] = response.request().body().contentType().toString();
        } else {
            caches[REQUESTCONTENTTYPE] = "application/x-www-form-urlencoded";
        }
        caches[PROTOCAL] = response.protocol().toString();
        caches[CODE] = "" + response.code();
        caches[MESSAGE] = response.message();
        if (response.body() != null && response.body().contentType() != null) {
            caches[MEDIA_TYPE] = response.body().contentType().toString();
        } else {
            caches[MEDIA_TYPE] = "application/x-www-form-urlencoded";
        }
        caches[SETN_REQUEST_AT_MILLIS] = "" + response.sentRequestAtMillis();
        caches[RECEIVE_REPONSE_AT_MILLIS] = "" + response.receivedResponseAtMillis();
        if (HttpHeaders.hasBody(response)) {
            BufferedSource source = response.body().source();
            try {
                // Buffers the whole body into the source, then reads a clone of the buffer. The
                // original bytes stay unread for whoever consumes the response next.
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                Buffer buffer = source.buffer();

                // resolve charset
                Charset charset = response.body().contentType().charset();
                // Uses the charset from the body's content type, or UTF-8 when it names none.
                if(charset == null) {
                    charset = Charset.forName("UTF-8");
                }
                caches[REPONSE_BODY] = buffer.clone().readString(charset);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Every field, including the last, is followed by "&#&#". A null field is written as the
        // text "null".
        StringBuilder builder = new StringBuilder();
        for (String s : caches) {
            builder.append(s + "&#&#");
        }
        return builder.toString();
    }

    /**
     * Returns false only for the listed hop-by-hop header names, matched without regard to case,
     * and true for every other header.
     */
    static boolean isEndToEnd(String fieldName) {
        return !"Connection".equalsIgnoreCase(fieldName)
                && !"Keep-Alive".equalsIgnoreCase(fieldName)
                && !"Proxy-Authenticate".equalsIgnoreCase(fieldName)
                && !"Proxy-Authorization".equalsIgnoreCase(fieldName)
                && !"TE".equalsIgnoreCase(fieldName)
                && !"Trailers".equalsIgnoreCase(fieldName)
                && !"Transfer-Encoding".equalsIgnoreCase(fieldName)
                && !"Upgrade".equalsIgnoreCase(fieldName);
    }


    /**
     * Returns the text between the two indexes when both are non-negative, and null otherwise, for
     * example when the name was not found.
     */
    private String subString(String str, int[] index) {
        if (index != null && index.length >= 2 && index[0] >= 0 && index[1] >= 0) {
            return str.substring(index[0], index[1]);
        }
        return null;
    }

}
