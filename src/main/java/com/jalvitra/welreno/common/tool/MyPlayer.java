/*
 * One app-wide player for streamed audio, built lazily on the application context. play resets the
 * shared MediaPlayer, pauses and destroys any CoursePlayer playback, requests transient audio
 * focus, and prepares and starts the URL on a new thread, optionally starting MusicPlayerService
 * to refresh a notification. A daemon Timer pushes position and duration to the
 * StateChangeListener every 100 ms while audio plays. isBusy blocks play, rePlay and pause while a
 * track is preparing. releaseMedia stops the timer, gives up focus, releases the player and clears
 * the singleton so the next getInstance builds a new one.
 */
package com.jalvitra.welreno.common.tool;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.welreno.common.tools.LogUtil;
import com.jalvitra.welreno.application.YDLApplication;
import com.jalvitra.welreno.course.coursePlay.CoursePlayer;
import com.jalvitra.welreno.notification.MusicPlayerService;
import com.welreno.ydlcommon.event.UpdatePlayStatusEvent;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import rx.Observable;

public class MyPlayer {
    private static MyPlayer instance;
    /**
     * Set on the caller thread before preparing and cleared on the worker thread once start
     * returns or preparing fails.
     */
    private Boolean isBusy = false;
    private StateChangeListener listener;
    /**
     * allTime and time hold the last duration and position in milliseconds written by the progress
     * timer.
     */
    public int allTime;
    public int time;
    private boolean isPlayWhenLoss;
    private boolean showNotification;
    private Context context;
    public MediaPlayer m_player;
    /**
     * Static, so the id outlives releaseMedia clearing the instance and carries over to the next
     * one.
     */
    private static int fmId;
    private String url;

    public int getFmId() {
        return fmId;
    }

    public void setFmId(int fmId) {
        MyPlayer.fmId = fmId;
    }

    public void setListener(StateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * True from the first getInstance until releaseMedia clears the instance.
     */
    public static boolean isStart() {
        return instance != null;
    }

    public static MyPlayer getInstance() {
        if (instance == null) {
            instance = new MyPlayer(YDLApplication.getInstance());
        }
        return instance;
    }

    public MediaPlayer getMediaPlayer() {
        return m_player;
    }

    private MyPlayer(Context context) {
        this.context = context;
        m_player = new MediaPlayer();
        initPlayer();
    }

    private void initPlayer() {
        m_player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        m_player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtil.d("Error on Listener, what: " + what + "extra: " + extra);
                // Returning false leaves the error unhandled, so MediaPlayer then calls the
                // completion listener, which reports completion to the listener.
                return false;
            }
        });
        // Daemon timer, so its thread does not keep the process alive; releaseMedia cancels it.
        mTimer = new Timer(true);
        // 每 100ms 把播放进度回调给监听者
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Reads the field once into a local so all calls in this tick use the same player
                // object.
                MediaPlayer player = m_player;
                if (player != null) {
                    try {
                        if (player.isPlaying() && listener != null) {
                            time = player.getCurrentPosition();
                            allTime = player.getDuration();
                            listener.update(player.getCurrentPosition(), player.getDuration());
                        }
                    } catch (IllegalStateException e) {
                        LogUtil.d("播放器状态非法");
                    }
                }
            }
        }, 0, 100);
        m_player.setOnBufferingUpdateListener((mp, percent) -> {
        });
        m_player.setOnCompletionListener(mp -> {
            LogUtil.i("MediaPlayer Listener Completed");
            if (listener != null)
                listener.completion();
        });
        m_player.setOnPreparedListener(mp -> {
            LogUtil.i("MediaPlayer Prepared Listener");
            if (listener != null)
                listener.prepared();

            // Refreshes the notification 300 ms after preparation, when showNotification is set.
            Observable.timer(300, TimeUnit.MILLISECONDS).subscribe(aLong -> {
                if (showNotification) {
                    updateNotification();
                }
            });

        });
    }

    boolean canNext = true;

    /**
     * Stops course playback first so the two players never sound together, then resumes this one
     * unless a track is still preparing.
     */
    public void rePlay() {
        CoursePlayer.INSTANCE.pause();
        CoursePlayer.INSTANCE.onDestroy(context);
        if (!isBusy) {
            if (m_player != null)
                m_player.start();
            else LogUtil.i("m_player is null");
            updateNotification();
        }
    }

    Timer mTimer;
    private AudioManager.OnAudioFocusChangeListener focusListener;

    public void play(final String url, boolean showNotification) {
        this.showNotification = showNotification;
        this.url = url;

        // 停止当前课程的音乐播放
        if (CoursePlayer.INSTANCE.isPlaying()) {
            CoursePlayer.INSTANCE.pause();
            CoursePlayer.INSTANCE.onDestroy(YDLApplication.getInstance());
        }

        // isBusy is set before preparing and cleared once start() returns or preparing fails. While
        // it is set, play, rePlay and pause do nothing.
        if (!isBusy) {
            if (m_player != null) {
                // reset drops the previous source so setDataSource can take the new URL;
                // listener.cancel tells the UI the old track ended.
                m_player.reset();
                if (listener != null) {
                    listener.cancel();
                }
            }


            if (url != null) {
                isBusy = true;
                Runnable music = () -> {
                    try {
                        // Runs off the caller thread because prepare blocks until enough of the
                        // stream is loaded; any failure only logs and clears isBusy.
                        m_player.setDataSource(this.context, Uri.parse(url));
                        m_player.prepare();
                        LogUtil.i("Duration: " + m_player.getDuration());
                        m_player.start();

                        isBusy = false;
                    } catch (Exception e) {
                        LogUtil.i(e.getMessage());
                        isBusy = false;
                    }
                };

                AudioManager audioManager = (AudioManager) YDLApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    // Gives up focus held for the previous track so only one focus listener stays
                    // registered.
                    if (focusListener != null) {
                        audioManager.abandonAudioFocus(focusListener);
                    }
                    focusListener =
                                    focusChange -> {
                                        switch (focusChange) {
                                            //短暂性丢失焦点
                                            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                                                // Remembers whether audio was playing so a later
                                                // AUDIOFOCUS_GAIN can resume it.
                                                isPlayWhenLoss = isPlaying();
                                                if (isPlaying()) {
                                                    pause(showNotification);
                                                    if (showNotification) {
                                                        EventBus.getDefault().post(new UpdatePlayStatusEvent());
                                                    }
                                                }
                                                break;
                                            // Ducking is ignored; playback goes on at full volume.
                                            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                                                break;
                                            //完全丢失焦点
                                            case AudioManager.AUDIOFOCUS_LOSS:
                                                isPlayWhenLoss = isPlaying();
                                                if (isPlaying()) {
                                                    pause(showNotification);
                                                    if (showNotification) {
                                                        EventBus.getDefault().post(new UpdatePlayStatusEvent());
                                                    }
                                                }
                                                break;
                                            //重新获取焦点
                                            case AudioManager.AUDIOFOCUS_GAIN:
                                                if (!isPlaying() && isPlayWhenLoss) {
                                                    // pause toggles, so on a stopped player it starts
                                                    // playback again, resuming what focus loss paused.
                                                    pause(showNotification);
                                                    if (showNotification) {
                                                        EventBus.getDefault().post(new UpdatePlayStatusEvent());
                                                    }
                                                }
                                                break;
                                        }
                                    };
                    // Requests transient focus on the music stream; the returned grant result is
                    // not checked, and the track starts regardless.
                    audioManager.requestAudioFocus(focusListener,
                                    AudioManager.STREAM_MUSIC,
                                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                }
                new Thread(music).start();

                // The notification starts at once, before the worker thread finishes preparing.
                if (showNotification) {
                    updateNotification();
                }
            }
        }
    }

    private void updateNotification() {
        Intent intent = new Intent(YDLApplication.getInstance(), MusicPlayerService.class);
        intent.putExtra("play_type", "fm");
        YDLApplication.getInstance().startService(intent);
    }

    /**
     * Toggles: pauses a playing player and starts a paused one; does nothing while isBusy is set.
     */
    public void pause(boolean showNotification) {
        if (!isBusy) {
            if (m_player.isPlaying())
                m_player.pause();
            else
                m_player.start();
            if (showNotification) {
                updateNotification();
            }
        }
    }

    public void releaseMedia() {
        if (m_player != null) {
            // Cancels the progress timer so it no longer polls the released player.
            mTimer.cancel();
            if (focusListener != null) {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    audioManager.abandonAudioFocus(focusListener);
                }
                focusListener = null;
            }
            m_player.reset();
            m_player.release();
            m_player = null;
            // Clearing the singleton makes isStart return false and the next getInstance build a
            // new player and timer.
            instance = null;
        }
    }

    /**
     * Reports the player's state only when the current track was played with showNotification;
     * otherwise it returns false, which the focus listener also sees, so it then never pauses on
     * focus loss.
     */
    public Boolean isPlaying() {
        if (showNotification) {
            try {
                return m_player.isPlaying();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public void seekTo(int msec) {
        m_player.seekTo(msec);
    }

    /**
     * update gets position and duration in milliseconds every 100 ms while playing; cancel fires
     * when play resets for a new track; completion fires at the end of a track and after an
     * unhandled error.
     */
    public interface StateChangeListener {
        public void update(int progress, int max);

        public void cancel();

        public void prepared();

        public void completion();
    }

    private String title;
    private String cover;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
