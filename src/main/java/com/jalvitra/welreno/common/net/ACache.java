package com.jalvitra.welreno.common.net;

import android.content.Context;

import com.welreno.common.tools.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A small disk cache of serialisable objects under the app's cache folder, one file a key; the
 * last answer of a request is kept so a screen can show it before the network answers.
 */
public class ACache {

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtil.e("ACache: cannot create " + dir);
        }
        return new ACache(dir);
    }

    private File file(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            LogUtil.e("ACache: cannot write " + key + ": " + e);
        }
    }

    /** The object put under key, or null when there is none or it can't be read. */
    public Object getAsObject(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return in.readObject();
        } catch (Exception e) {
            LogUtil.e("ACache: cannot read " + key + ": " + e);
            return null;
        }
    }
}
