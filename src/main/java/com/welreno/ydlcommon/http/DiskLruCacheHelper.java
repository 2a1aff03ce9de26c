/*
 * Stores and reads strings in a disk LRU cache, naming each entry by the lower-case hex MD5 of its
 * key. Read and write failures are swallowed, so a failed lookup looks like a miss.
 */
package com.welreno.ydlcommon.http;

import com.bumptech.glide.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * String cache on disk for PostCacheInterceptor, keyed by the md5 of the key.
 */
class DiskLruCacheHelper {
    private final DiskLruCache cache;

    DiskLruCacheHelper(File dir) throws IOException {
        // App version 1 and one value per entry (index 0). Least recently used entries are evicted
        // past 10 * 1024 * 1024 = 10485760 bytes.
        cache = DiskLruCache.open(dir, 1, 1, 10 * 1024 * 1024);
    }

    String getAsString(String key) {
        try {
            DiskLruCache.Value value = cache.get(md5(key));
            // Null both for an absent key and, below, for a read error.
            return value == null ? null : value.getString(0);
        } catch (IOException e) {
            return null;
        }
    }

    void put(String key, String value) {
        try {
            DiskLruCache.Editor editor = cache.edit(md5(key));
            // edit returns null while another edit of the same entry is open; the value is then
            // dropped.
            if (editor != null) {
                editor.set(0, value);
                editor.commit();
            }
        } catch (IOException ignored) {
        }
    }

    private static String md5(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes());
            // %032x keeps leading zeros, so a digest starting 0x0a still gives 32 digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5, so this only wraps the checked exception.
            throw new IllegalStateException(e);
        }
    }
}
