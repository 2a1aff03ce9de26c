/*
 * Supplies Retrofit with Gson-based body converters: responses are parsed by
 * YDLGsonResponseBodyConverter and request bodies are written by YDLGsonRequestBodyConverter. Both
 * are built from the factory's single Gson instance plus the TypeAdapter that Gson returns for the
 * requested type. Instances come only from the two create methods, and the no-argument one uses a
 * default Gson.
 */
package com.jalvitra.welreno.common.net;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class YDLGsonConverterFactory extends Converter.Factory {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by every converter this factory creates; create(Gson) keeps it non-null.
     */
    private final Gson gson;

    public static YDLGsonConverterFactory create() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 884, new Class[0], YDLGsonConverterFactory.class)) {
            return (YDLGsonConverterFactory) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 884, new Class[0], YDLGsonConverterFactory.class);
        } else {
            // A Gson with default settings, so no custom type adapters or naming policies apply.
            return create(new Gson());
        }
    }

    public static YDLGsonConverterFactory create(Gson gson) {
        if (PatchProxy.isSupport(new Object[]{gson}, null, changeQuickRedirect, true, 885, new Class[]{Gson.class}, YDLGsonConverterFactory.class)) {
            return (YDLGsonConverterFactory) PatchProxy.accessDispatch(new Object[]{gson}, null, changeQuickRedirect, true, 885, new Class[]{Gson.class}, YDLGsonConverterFactory.class);
        } else if (gson == null) {
            throw new NullPointerException("gson == null");
        } else {
           return new YDLGsonConverterFactory(gson);
        }
    }

    private YDLGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (PatchProxy.isSupport(new Object[]{type, annotations, retrofit}, this, changeQuickRedirect, false, 886, new Class[]{Type.class, Annotation[].class, Retrofit.class}, Converter.class)) {
            return (Converter) PatchProxy.accessDispatch(new Object[]{type, annotations, retrofit}, this, changeQuickRedirect, false, 886, new Class[]{Type.class, Annotation[].class, Retrofit.class}, Converter.class);
        } else {
            // Gson caches adapters by type, so repeated lookups for the same type are cheap.
            TypeAdapter adapter = this.gson.getAdapter(TypeToken.get(type));
            // Never returns null, so Retrofit never falls through to a converter factory
            // registered after this one for any response type.
            return new YDLGsonResponseBodyConverter(this.gson, adapter);
        }
    }

    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        if (PatchProxy.isSupport(new Object[]{type, parameterAnnotations, methodAnnotations, retrofit}, this, changeQuickRedirect, false, 887, new Class[]{Type.class, Annotation[].class, Annotation[].class, Retrofit.class}, Converter.class)) {
            return (Converter) PatchProxy.accessDispatch(new Object[]{type, parameterAnnotations, methodAnnotations, retrofit}, this, changeQuickRedirect, false, 887, new Class[]{Type.class, Annotation[].class, Annotation[].class, Retrofit.class}, Converter.class);
        } else {
            // Same adapter lookup as for responses, so a type is written and read with the same
            // Gson rules.
            TypeAdapter adapter = this.gson.getAdapter(TypeToken.get(type));
            return new YDLGsonRequestBodyConverter(this.gson, adapter);
        }
    }
}
