/*
 * Shows and controls audio playback of one course inside a CoursePlayActivity, driving the shared
 * CoursePlayer instance and the play list and current index held on CoursePlayer itself. setData
 * fills that list from the course bean and either resumes the UI for a track already playing or
 * starts the first entry. Player callbacks update the seek bar, times and play icon, while clicks
 * on previous, next, play and the list dialog go through play(), which allows a track only if it
 * is a trial clip or the course is bought. The like button posts to the server and keeps a local
 * count on top of the bean's count.
 */
package com.jalvitra.welreno.course.coursePlay

import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chengxuanzhang.lib.net.BaseResponse
import com.chengxuanzhang.lib.util.LogUtil
import com.jalvitra.welreno.R
import com.jalvitra.welreno.common.dialog.CommonDialog
import com.jalvitra.welreno.common.net.Command
import com.jalvitra.welreno.common.net.RetrofitUtils
import com.jalvitra.welreno.common.transformations.BlurTransformation
import com.jalvitra.welreno.course.coursePlay.dialog.CoursePlayListBean
import com.jalvitra.welreno.course.coursePlay.dialog.CoursePlayListDialog
import com.jalvitra.welreno.course.coursePlay.moudle.CoursePlayBean
import com.jalvitra.welreno.view.LoadingDialog
import com.netease.nim.uikit.ToastUtil
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import java.text.SimpleDateFormat

class CoursePlayItemView : RelativeLayout {

    /**
     * Inflation must come before initView, because initView looks up the child views it adds.
     */
    constructor(context: CoursePlayActivity) : super(context) {
        View.inflate(context, R.layout.view_course_play_item, this)
        activity = context
        initView()
    }

    constructor(context: CoursePlayActivity, attributeSet: AttributeSet) : super(context, attributeSet) {
        View.inflate(context, R.layout.view_course_play_item, this)
        activity = context
        initView()
    }

    var img_bg: ImageView? = null
    var rela_body: RelativeLayout? = null
    var text_title: TextView? = null
    var text_play_expert: TextView? = null
    var text_play_start_time: TextView? = null
    var seekbar: SeekBar? = null
    var text_play_end_time: TextView? = null
    var text_list: TextView? = null
    var img_previous: ImageView? = null
    var img_play: ImageView? = null
    var img_next: ImageView? = null
    var text_zan: TextView? = null
    var seekbar_progree: SeekBar? = null
    /**
     * Net change of likes since setData, added to bean.zan_count for display: with zan_count 10, a
     * reply of 1 shows 11 and a following reply of 0 shows 10 again.
     */
    private var zanClickNum: Int = 0
    private var myPlay: CoursePlayer = CoursePlayer.getInstance()
    private var time = 0
    private var allTime = 0
    var bean: CoursePlayBean? = null
    var activity: CoursePlayActivity? = null
    var isTestPlay: Boolean = false
    var listDialog: CoursePlayListDialog? = null

    fun initView() {
        img_bg = findViewById(R.id.img_bg) as ImageView?
        rela_body = findViewById(R.id.rela_body) as RelativeLayout?
        text_title = findViewById(com.jalvitra.welreno_atk6.R.id.text_title) as TextView?
        text_play_expert = findViewById(R.id.text_play_expert) as TextView?
        text_play_start_time = findViewById(R.id.text_play_start_time) as TextView?
        seekbar = findViewById(R.id.seekbar) as SeekBar?
        text_play_end_time = findViewById(R.id.text_play_end_time) as TextView?
        text_list = findViewById(R.id.text_list) as TextView?
        img_previous = findViewById(R.id.img_previous) as ImageView?
        img_play = findViewById(R.id.img_play) as ImageView?
        img_next = findViewById(R.id.img_next) as ImageView?
        text_zan = findViewById(R.id.text_zan) as TextView?
        seekbar_progree = findViewById(R.id.seekbar_progree) as SeekBar?
        setListener()
    }

    /**
     * Registers this view's callbacks on the shared player, then wires the click and seek
     * listeners; initView calls it once from each constructor.
     */
    fun setListener() {
        myPlay.setListener(object : CoursePlayer.StateChangeListener {
            override fun bufferingUpdate(progress: Int) {
                seekbar_progree?.setProgress(progress)
            }

            override fun beginning() {
                // Posted with runOnUiThread so the loading dialog is shown on the UI thread
                // whichever thread the player calls from.
                activity?.runOnUiThread(object : Runnable {
                    override fun run() {
                        seekbar_progree?.setProgress(0)
                        LoadingDialog.getInstance(activity).show()
                    }
                })
            }

            override fun prepared() {
                activity?.runOnUiThread(object : Runnable {
                    override fun run() {
                        LoadingDialog.getInstance(activity).dismiss()
                    }
                })
                // Durations are milliseconds, so the seek bar range matches the values formatter
                // turns into mm:ss.
                seekbar?.max = myPlay.allTime
                text_play_end_time?.text = formatter.format(myPlay.allTime)
            }

            override fun update(time: Int, allTime: Int) {
                this@CoursePlayItemView.time = time
                this@CoursePlayItemView.allTime = allTime

                LogUtil.E("-----------------" + Thread.currentThread())

                seekbar?.progress = this@CoursePlayItemView.time
                text_play_start_time?.text = formatter.format(myPlay.time)
                // Max is reset only when the player reports a different total, so a duration
                // learned after prepared still reaches the bar.
                if (seekbar?.max != myPlay.allTime) {
                    seekbar?.max = myPlay.allTime
                }
                text_play_end_time?.text = formatter.format(myPlay.allTime)
            }

            override fun start() {
                img_play?.setImageResource(R.mipmap.course_ico_pause)
            }

            override fun pause() {
                img_play?.setImageResource(R.mipmap.course_ico_play)
            }

            override fun completion() {
                // Filling the bar to max marks the track as finished, which the play button checks
                // to restart it instead of pausing.
                seekbar?.progress = seekbar?.max ?: myPlay.allTime
                img_play?.setImageResource(R.mipmap.course_ico_play)
                updateButton()
            }

            override fun cancel() {
                seekbar?.progress = 0
            }

        })

        // Does nothing until setData has set bean. The dialog is built once and later only
        // refreshed, and it is given the current index and list each time it opens.
        text_list?.setOnClickListener {
            if (bean != null) {
                if (null == listDialog) {
                    listDialog = CoursePlayListDialog(activity)
                } else {
                    listDialog?.updateAdapter()
                }
                listDialog?.show()
                listDialog?.setList(CoursePlayer.index, CoursePlayer.playList)
                listDialog?.setItemClickListener(object : CoursePlayListDialog.ItemClickListener {
                    override fun itemClick(indec: Int): Boolean {

                        // Returns true only when a different, permitted track was selected;
                        // negative, unchanged or refused choices return false.
                        if (indec < 0) return false
                        if (indec == CoursePlayer.index) {
                            // Choosing the track already loaded does not restart it; if it is not
                            // playing, pause() is called on it, the same call the play button
                            // makes mid-track.
                            if (!CoursePlayer.getInstance().isPlaying) {
                                CoursePlayer.getInstance().pause()
                            }
                            return false
                        }
                        //当前音频是否可试听
                        if (!CoursePlayer.playList.get(indec).isTestPlay) {
                            //当前音频不可试听 -- 是否购买
                            if (bean == null || bean!!.is_buy != 1) {
                                // Locked tracks need is_buy == 1; otherwise the buy dialog opens,
                                // and its buy button calls the activity's addCourseOrder, leaving
                                // the index untouched.
                                CommonDialog(activity).setMessage("\n购买课程，立即获取完整语音和课后讲师答疑机会\n")
                                        .setLeftOnclick("放弃", View.OnClickListener { })
                                        .setRightClick("购买", View.OnClickListener { _ -> activity?.addCourseOrder() }).setCancelAble(false).show()
                                return false
                            }
                        }
                        // Index is stored before the range check, and play() stores it again once
                        // it starts the track.
                        CoursePlayer.index = indec
                        if (CoursePlayer.playList.size - 1 >= CoursePlayer.index) {
                            play(CoursePlayer.index)
                        }
                        updateButton()
                        return true
                    }
                })
            }
        }


        img_previous?.setOnClickListener {
            // The first track has no predecessor. If play() refuses a locked track the index stays
            // put, and updateButton still refreshes the icons.
            if (CoursePlayer.index > 0) {
                play(CoursePlayer.index - 1)
            }
            updateButton()
        }

        img_play?.setOnClickListener {
            // Progress equal to max is the finished state set by completion, so the current track
            // is played again from the start.
            if (seekbar?.progress == seekbar?.max) {
                play(CoursePlayer.index)
            } else {
                myPlay.pause()
            }
        }

        img_next?.setOnClickListener {
            // Steps forward only when a later entry exists; a locked entry opens the buy dialog
            // instead.
            if (CoursePlayer.playList.size - 1 > CoursePlayer.index) {
                play(CoursePlayer.index + 1)
            }
            updateButton()
        }

        seekbar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Runs for user drags and for player updates alike, so the elapsed label follows the
            // thumb while dragging.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                val current = seekBar.progress
                text_play_start_time?.text = formatter.format(current)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val current = seekBar.progress
                // Seeking waits until the finger lifts, so one drag issues a single seekTo.
                myPlay.seekTo(current)
                text_play_start_time?.text = formatter.format(current)
            }
        })

        text_zan?.setOnClickListener {
            zan(object : Zancallback {
                override fun result(code: Int) {
                    // A status of 1 means the course is now liked; any other value is handled as
                    // an unlike.
                    if (code == 1) {
                        zanClickNum += 1
                        text_zan?.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.course_ico_zan_green, 0, 0, 0)
                    } else {
                        zanClickNum -= 1
                        text_zan?.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.reply_zan, 0, 0, 0)
                    }
                    if (null != bean) {
                        text_zan?.text = " " + (((bean?.zan_count ?: 0)) + zanClickNum)
                    }
                }

            })
        }

    }

    /**
     * A track plays if it is a trial clip or the course is bought; otherwise the buy dialog opens
     * and the index is left unchanged. The index must be valid, which callers ensure by their
     * bounds checks before calling.
     */
    fun play(index: Int) {
        var canPlay = false
        if (CoursePlayer.playList.get(index).isTestPlay) {
            canPlay = true
        } else {
            if (bean != null && bean!!.is_buy == 1) {
                canPlay = true
            } else {
                CommonDialog(activity).setMessage("\n购买课程，立即获取完整语音和课后讲师答疑机会\n")
                        .setLeftOnclick("放弃", View.OnClickListener { })
                        .setRightClick("购买", View.OnClickListener { _ -> activity?.addCourseOrder() }).setCancelAble(false).show()
            }
        }

        if (canPlay) {
            CoursePlayer.index = index
            myPlay.play(CoursePlayer.playList.get(index).playUrl, index)
        }
    }

    /**
     * The shared list is cleared first, so it always holds only this course's tracks. In trial
     * mode demo clips come before full media: 2 demos and 3 media give 5 entries, where indices 0
     * and 1 play without purchase.
     */
    fun setData(bean1: CoursePlayBean, isTestPlay: Boolean) {
        CoursePlayer.playList.clear()
        this.bean = bean1
        this.isTestPlay = isTestPlay
        // Loads the course picture into the background, blurred with radius 25.
        Glide.with(context).load(this.bean?.pic).bitmapTransform(BlurTransformation(context, 25)).into(img_bg)
        text_title?.text = this.bean?.title
        text_play_expert?.text = "讲师：" + this.bean?.doctor?.name

        if (isTestPlay) {
            this.bean?.attachmentDemo?.let {
                CoursePlayer.playList.addAll(stringToCoursePlayListBean(true, it))
            }
            this.bean?.attachmentMedia?.let {
                CoursePlayer.playList.addAll(stringToCoursePlayListBean(false, it))
            }
        } else {
            this.bean?.attachmentMedia?.let {
                CoursePlayer.playList.addAll(stringToCoursePlayListBean(false, it))
            }
        }

        text_list?.text = CoursePlayer.playList.size.toString() + ""
        text_zan?.text = this.bean?.zan_count.toString() + ""
        if (this.bean?.is_zan == 1) {
            text_zan?.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.course_ico_zan_green, 0, 0, 0)
        } else {
            text_zan?.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.reply_zan, 0, 0, 0)
        }

        // Play type 2 is compared with the trial flag, so the resume branch is taken only for the
        // same course, already playing, in the same mode.
        var trialTest = CoursePlayer.getPlayType() == 2
        // In that case the running track is kept and only the seek range, pause icon and total
        // time are brought in line before returning.
        if (CoursePlayer.getCourse_id() == this.bean?.id && CoursePlayer.getInstance().isPlaying && isTestPlay == trialTest) {
            seekbar?.max = myPlay.allTime
            img_play?.setImageResource(R.mipmap.course_ico_pause)
            text_play_end_time?.text = formatter.format(myPlay.allTime)
            // Course id and play type are recorded on both paths so the next setData can tell
            // whether this course is already playing.
            CoursePlayer.setCourse_id(bean1.id)
            CoursePlayer.setPlayType(activity?.course_type ?: 0)
            return
        }
        if (CoursePlayer.playList.size > 0) {
            // Otherwise the first entry is started; if it is locked, the buy dialog appears
            // instead.
            play(0)
            updateButton()
        }
        CoursePlayer.setCourse_id(bean1.id)
        CoursePlayer.setPlayType(activity?.course_type ?: 0)
    }

    /**
     * Only swaps enabled or disabled icons; the click handlers still do their own bounds checks.
     */
    fun updateButton() {
        if (CoursePlayer.playList.size > 0) {

            if (CoursePlayer.index > 0) {
                img_previous?.setImageResource(R.mipmap.course_ico_previous)
            } else {
                img_previous?.setImageResource(R.mipmap.course_ico_previous_dis)
            }

            if (CoursePlayer.index < CoursePlayer.playList.size - 1) {
                img_next?.setImageResource(R.mipmap.course_ico_next)
            } else {
                img_next?.setImageResource(R.mipmap.course_ico_next_dis)
            }


        } else {
            img_previous?.setImageResource(R.mipmap.course_ico_previous_dis)
            img_next?.setImageResource(R.mipmap.course_ico_next_dis)
        }
    }

    /**
     * Does nothing while bean is null. The like view is disabled until the reply or error arrives,
     * so repeated taps cannot send overlapping requests.
     */
    fun zan(call: Zancallback) {
        if (bean != null) {
            val cmd = Command.CoursePlayZan(bean?.id ?: 0)
            text_zan?.isEnabled = false
            // The request runs on the IO scheduler and its result is handled on the main thread,
            // where the views are changed.
            RetrofitUtils.coursePlayZan(cmd)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Action1<BaseResponse<Any>> { resp ->
                        text_zan?.isEnabled = true
                        // Code 0 is success, and its status is passed to the callback; other codes
                        // show the server message.
                        if (resp.code == 0) {
                            call.result(resp.status)
                        } else {
                            ToastUtil.toastShort(context, resp.msg)
                        }

                    }, Action1<Throwable> {
                        text_zan?.isEnabled = true
                        ToastUtil.toastShort(context, "网络处理异常")
                    })
        }
    }

    /**
     * Turns a list of media URLs into play list entries; a null list gives an empty result. Every
     * entry gets formatter.format(1000), a fixed 00:01, as its play time. It is called while
     * setData fills CoursePlayer.playList, which the isPlay offset relies on.
     */
    fun stringToCoursePlayListBean(istestPlay: Boolean, list: List<String>?): MutableList<CoursePlayListBean> {
        val newList = mutableListOf<CoursePlayListBean>()
        try {
            list?.let {
                for (i in 0..it.size-1) {
                    val strtime = formatter.format(1000)
                    val bea = CoursePlayListBean()
                    bea.playTime = strtime
                    bea.isTestPlay = istestPlay
                    bea.playUrl = it.get(i)
                    if (CoursePlayer.getInstance().isPlaying) {
                        // i counts within this list only, so the items already in the play list
                        // are added to give its position in the play list.
                        bea.isPlay = (i + CoursePlayer.playList.size == CoursePlayer.index)
                    } else {
                        bea.isPlay = false
                    }

                    // Titles are numbered from 1 within this list, so demos and media each restart
                    // at (1).
                    bea.title = "${this.bean?.title}(${i + 1})"
                    newList.add(bea)
                }
            }
        } catch (e: Exception) {

        }
        // An exception inside the loop is swallowed, so only the entries built before it are
        // returned.
        return newList
    }

    /**
     * Formats an Int of milliseconds as minutes and seconds: 95000 gives 01:35, and hours are
     * dropped, so 3725000 shows 02:05.
     */
    private val formatter = SimpleDateFormat("mm:ss")

    /**
     * Receives the status from a successful like request, where 1 means liked.
     */
    interface Zancallback {
        fun result(code: Int)
    }

}
