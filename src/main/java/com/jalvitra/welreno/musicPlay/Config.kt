/*
 * Holds the preference key for saved music playback progress.
 */
package com.jalvitra.welreno.musicPlay

object Config {
    /**
     * SharedPreferences存储音乐当前的进度
     */
    val HMusicProgress = "HMUSIC_PROGRESS"
}
