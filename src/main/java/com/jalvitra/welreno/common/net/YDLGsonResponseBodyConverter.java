/*
 * Converts a Retrofit response body into T by reading the whole body as UTF-8 text and parsing
 * that text with the Gson TypeAdapter it was given. A Gson parse failure is rethrown as
 * RetrofitException.jsonError, which carries the raw text, and the body is closed on every path.
 */
package com.jalvitra.welreno.common.net;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

import okhttp3.ResponseBody;

import okio.BufferedSource;

import retrofit2.Converter;

public class YDLGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    YDLGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    public T convert(ResponseBody json) throws IOException {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 889, new Class[]{ResponseBody.class}, Object.class)) {
            return (T)PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 889, new Class[]{ResponseBody.class}, Object.class);
        } else {
            // Declared outside the try so the catch can pass the raw text along; it is already set
            // whenever fromJson can throw.
            String responseBody = null;
            Object result;
            try {
                BufferedSource source = json.source();
                // Requesting Long.MAX_VALUE bytes keeps reading until the source is exhausted, so
                // the buffer then holds the entire body.
                source.request(9223372036854775807L);
                responseBody = source.buffer().readUtf8();

                 result = adapter.fromJson(responseBody);
            } catch (JsonParseException e) {
                // Only Gson parse failures are wrapped; an IOException while reading propagates
                // unchanged.
                throw RetrofitException.jsonError(responseBody,  e);
            } finally {
                // Closes the body after success, a parse failure, or a read error.
                json.close();
            }

            return (T)result;
        }
    }
}
