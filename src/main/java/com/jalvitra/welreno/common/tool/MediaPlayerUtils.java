/*
 * Plays bundled raw audio tracks through one shared MediaPlayer kept in a static field. beginMusic
 * loops one track, endMusic plays another once, stopMusic halts playback and relaseMusic frees the
 * player. The shared player is created only by the private constructor, which getInstance reaches,
 * so getInstance must run before any of the static methods. Each play method first stops and
 * resets the player, and if that throws IllegalStateException it releases the player and puts a
 * fresh one in its place.
 */
package com.jalvitra.welreno.common.tool;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.jalvitra.welreno.R;

import java.io.IOException;

/**
 * 背景音乐播放类:注意播放后停止音乐。
 */
public class MediaPlayerUtils {
    private static MediaPlayerUtils instance = null;
    private static MediaPlayer mMediaPlayer;

    private MediaPlayerUtils() {
        mMediaPlayer = new MediaPlayer();
    }

    public static MediaPlayerUtils getInstance() {
        if (instance == null) {
            synchronized (MediaPlayerUtils.class) {
                // Second null check inside the lock stops two threads that both passed the first
                // check from each building an instance.
                if (instance == null) {
                    instance = new MediaPlayerUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 加音乐
     */
    public static void beginMusic(Context context) {
        try {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            // reset returns the player to the idle state, which setDataSource requires.
            mMediaPlayer.reset();
        } catch (IllegalStateException exception) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            mMediaPlayer = new MediaPlayer();
        }

        // Builds an android.resource URI from the package name and the raw resource id, which
        // setDataSource can open with the context.
        String path = "android.resource://" + context.getPackageName() + "/" + R.raw.yeba;
        Uri uri = Uri.parse(path);
        try {
            mMediaPlayer.setDataSource(context, uri);
            // prepare is synchronous and blocks the calling thread until the track is ready; an
            // IOException here is only printed and nothing plays.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            // Looping set just after start still applies to the current playback, so this track
            // repeats until stopped.
            mMediaPlayer.setLooping(true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束时的音乐
     */
    public static void endMusic(Context context) {
        try {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.reset();
        } catch (IllegalStateException exception) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            mMediaPlayer = new MediaPlayer();
        }

        String path = "android.resource://" + context.getPackageName() + "/" + R.raw.shengli;
        Uri uri = Uri.parse(path);
        try {
            mMediaPlayer.setDataSource(context, uri);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            // Looping off, so this track plays once and stops at its end.
            mMediaPlayer.setLooping(false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止音乐
     */
    public static void stopMusic() {
        try {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                // reset runs only while playing; a paused player keeps its data source.
                mMediaPlayer.reset();
            }
        } catch (IllegalStateException exception) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            mMediaPlayer = new MediaPlayer();
        }
    }

    /**
     * 释放MediaPlayer占用的资源
     */
    public static void relaseMusic() {
        if (mMediaPlayer != null) {
            // The field is not cleared after release.
            mMediaPlayer.release();
        }

    }
}
