package com.welreno.fm.oldplayer;

/**
 * The FM module's player: which programme plays. Nothing plays until the FM module starts one.
 */
public class MyPlayer {
    private static MyPlayer instance;
    private boolean playing;
    private int fmId;

    public static synchronized MyPlayer getInstance() {
        if (instance == null) {
            instance = new MyPlayer();
        }
        return instance;
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getFmId() {
        return fmId;
    }
}
