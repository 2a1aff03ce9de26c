/*
 * Audio course player view that inflates its layout, binds to a music service through
 * CoursePlayer, and mirrors the player's state in the play, previous and next buttons, a seek bar,
 * time labels and an animated image. setData stores the course bean and binds the service. When
 * the connection arrives, setControl loads either the demo or the full attachment list into both
 * playList and the controller, starts the track at bean.attachmentIndex, and registers a
 * PlayStatusListener whose callbacks drive the UI. The bean's attachmentIndex is the shared
 * current-track index that the buttons, the list dialog and the callbacks read and rewrite.
 * onDestroy clears the listener and unbinds the service.
 */
package com.jalvitra.welreno.course.coursePlay

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.welreno.ydlcommon.http.BaseResponse
import com.jalvitra.welreno.R
import com.welreno.ydlcommon.dialog.CommonDialog
import com.jalvitra.welreno.common.net.Command
import com.jalvitra.welreno.common.net.RetrofitUtils
import com.jalvitra.welreno.course.coursePlay.dialog.CoursePlayListBean
import com.jalvitra.welreno.course.coursePlay.dialog.CoursePlayListDialog
import com.jalvitra.welreno.course.coursePlay.moudle.CoursePlayBean
import com.jalvitra.welreno.musicPlay.MusicInfoBean
import com.jalvitra.welreno.musicPlay.player.PlayStatusListener
import com.jalvitra.welreno.musicPlay.service.MusicPlayService
import com.jalvitra.welreno.musicPlay.util.Hutil
import com.welreno.common.tools.LogUtil
import com.welreno.common.tools.ToastUtil

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class CoursePlayItemViewAudio private constructor(context: CoursePlayActivity) : RelativeLayout(context), PlayViewInterface {
    /**
     * Null until setData runs; most handlers check it before doing anything.
     */
    var bean: CoursePlayBean? = null
    /**
     * Set to true when a tap on the play button paused playback, and false when a tap resumed it.
     */
    private var touchPausePlay: Boolean = false
    /**
     * Net count of successful zan responses, added to bean.zan_count for display: +1 for a result
     * code of 1, -1 for any other code.
     */
    internal var zanClickNum: Int = 0
    var img_bg: ImageView? = null
    var img_previous: ImageView? = null
    var img_play: ImageView? = null
    var img_next: ImageView? = null
    var text_title: TextView? = null
    var text_play_expert: TextView? = null
    var text_list: TextView? = null
    var text_zan: TextView? = null
    internal var listDialog: CoursePlayListDialog? = null
    /**
     * Built by demo from the same string list that is handed to the controller, so an index here
     * names the same track in the service.
     */
    var playList = ArrayList<CoursePlayListBean>()
        set(value) {
            field = value;
        }
    /**
     * Chooses between attachmentDemo and attachmentMedia when setControl builds the track list.
     */
    var isTestPlay = false
    /**
     * True while the user drags the seek bar, so onProgressUpdate leaves the thumb alone and it
     * does not jump under the finger.
     */
    var seekBarIsDown: Boolean = false

    /**
     * Time of the last progress UI update in milliseconds, used to limit those updates to one per
     * 300 ms; buffering_update_time does the same for buffering with an 800 ms gap.
     */
    internal var progress_update_time: Long = 0
    internal var buffering_update_time: Long = 0
    /**
     * Receives the status field of a successful zan response.
     */
    interface Zancallback{
        fun result(code:Int)
    }
    /**
     * The same object as the constructor's context, kept with its concrete type so runOnUiThread,
     * upDateTitle and addCourseOrder can be called.
     */
    var activity : CoursePlayActivity? = null
    init {
        // The layout must be inflated into this view before initView, because findViewById only
        // finds children that already exist.
        View.inflate(context, R.layout.view_course_play_audio, this)
        activity = context
        initView()
    }

    fun initView() {
        img_bg = findViewById(R.id.img_bg)
        text_title = findViewById(com.jalvitra.welreno_atk6.R.id.text_title)
        text_play_expert = findViewById(R.id.text_play_expert)
        text_list = findViewById(R.id.text_list)
        img_previous = findViewById(R.id.img_previous)
        img_play = findViewById(R.id.img_play)
        img_next = findViewById(R.id.img_next)
        text_zan = findViewById(R.id.text_zan)
        setListener()
    }

    /**
     * Posts to the UI thread because player callbacks such as loading() call it. When show is true
     * it shows the loading gif with the play icon; when false it shows the playing gif with the
     * pause icon.
     */
    fun showBufferLoading(show: Boolean) {
        activity?.runOnUiThread(object : Runnable {
            override fun run() {
                if (show) {

                    Glide.with(context).asGif().load(R.mipmap.loading5).into(findViewById(R.id.img_gif) as ImageView)
                    img_play?.setImageResource(R.mipmap.course_ico_play)
                } else {
                    Glide.with(context).asGif().load(R.mipmap.audio_play).into(findViewById(R.id.img_gif) as ImageView)
                    img_play?.setImageResource(R.mipmap.course_ico_pause)

                }

            }
        })
    }

    /**
     * When play is true it runs the animated gif and shows the pause icon. When false it loads the
     * same resource as a bitmap, which shows a still frame, and shows the play icon.
     */
    fun setGifVisibity(play:Boolean){
        activity?.runOnUiThread(object :Runnable{
            override fun run() {
                if (play){

                    Glide.with(context).asGif().load(R.mipmap.audio_play).into(findViewById(R.id.img_gif) as ImageView)
                    img_play?.setImageResource(R.mipmap.course_ico_pause)
                }else{
                    Glide.with(context).asBitmap().load(R.mipmap.audio_play).into(findViewById(R.id.img_gif) as ImageView)
                    img_play?.setImageResource(R.mipmap.course_ico_play)
                }
            }
        })

    }

    fun setListener() {
        text_list?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The dialog is created on the first tap and reused afterwards; later taps refresh
                // its adapter before it is shown with the current index.
                if (bean != null) {
                    if (listDialog == null) {
                        listDialog = CoursePlayListDialog(activity)
                    } else {
                        listDialog?.updateAdapter()
                    }
                    listDialog?.show()
                    listDialog?.setList(bean!!.attachmentIndex,playList)
                    listDialog?.scrollToPosition(bean!!.attachmentIndex)
                    listDialog?.setItemClickListener(object:CoursePlayListDialog.ItemClickListener{
                        // Returns true only when a different valid track is chosen. Tapping the
                        // current track resumes playback if it is paused and returns false. For
                        // example, with 6 tracks and current index 2, tapping 4 resets the saved
                        // progress of track 2, calls play(4), sets the title and returns true.
                        override fun itemClick(i: Int): Boolean {
                            if (i>=0){
                                if (i==bean!!.attachmentIndex){
                                    if (CoursePlayer.musicControl!=null&& !CoursePlayer.musicControl!!.isPlaying()){
                                        CoursePlayer.musicControl!!.start()
                                    }
                                }else{
                                    if (i<playList.size){
                                        // Resets the saved progress of the track being left, not
                                        // the one being started.
                                        Hutil.saveProgress(context,playList.get(bean?.attachmentIndex?:0).playUrl,0)
                                        play(i)
                                        if (playList.size>i){
                                            activity?.upDateTitle(playList.get(i).title)
                                        }
                                    }
                                    updateButton()
                                    return true
                                }
                            }
                            return false
                        }
                    })
                }
            }
        })
        img_previous?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Acts only when the current index is above 0. For example, from index 3 it resets
                // the saved progress of playList[2] to 0 and calls play(2), so the earlier track
                // starts from the beginning.
                if ((bean?.attachmentIndex?:0) > 0){
                    val index = bean?.attachmentIndex?:0
                    if (playList.size>(index-1)){
                        activity?.upDateTitle(playList.get(index-1).title)
                    }
                    Hutil.saveProgress(context,playList.get(index-1).playUrl,0)
                    play(index-1)
                }
                updateButton()

            }
        })
        img_play?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // With no controller, the ?.start() call does nothing and the flag is still
                // cleared.
                if (CoursePlayer.musicControl!=null &&CoursePlayer.musicControl!!.isPlaying()){
                    CoursePlayer.musicControl?.pause()
                    touchPausePlay = true
                }else{
                    CoursePlayer.musicControl?.start()
                    touchPausePlay = false
                }
            }
        })

        img_next?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                playNext()
            }

        })
        text_zan?.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // A result code of 1 shows the green icon; any other code shows the plain icon.
                // With zan_count 10, one code-1 response shows 11, and a later code-0 response
                // shows 10 again.
                zan(object:Zancallback{
                    override fun result(code: Int) {
                        if (code==1){
                            zanClickNum+=1
                            text_zan?.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.course_ico_zan_green),null,null,null)
                        }else{
                            zanClickNum-=1
                            text_zan?.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.reply_zan),null,null,null)

                        }
                        if (bean!=null) {
                            val sum = (bean?.zan_count?:0) + zanClickNum
                            text_zan?.setText(" " + sum)
                        }

                    }
                })
            }

        })

        // The seek bar's max is set to the track duration, so its progress is in milliseconds.
        // Only changes made by the user seek the player; programmatic updates from
        // onProgressUpdate do not.
        findViewById<SeekBar>(R.id.pro_progress).setOnSeekBarChangeListener(object:SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser){
                    val starttime = findViewById<TextView>(R.id.text_start_time)
                    starttime.setText(getStringTime(progress))
                    CoursePlayer.musicControl?.seekTo(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                seekBarIsDown = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBarIsDown = false
            }

        })

    }
     /**
      * Converts milliseconds to mm:ss. For 125000, m=2, the remainder is 5000, s=5, giving
      * "02:05". Minutes are not capped at 59, so 3900000 gives "65:00". Zero or negative input
      * gives "00:00".
      */
     fun getStringTime(time:Int):String{
        if (time<=0){
            return "00:00"
        }else{
            var time1 = time
            val m = time1/(60*1000)
            time1 = time1-m*(60*1000)
            val s = time1/1000
            var mm = m.toString()+""
            var ss = s.toString()+""
            if (m<10){
                mm = "0"+mm
            }
            if (s<10){
                ss = "0"+ss
            }
            return mm+":"+ss
        }
    }

    /**
     * Advances only while the current index is below size-1. With 5 tracks, index 3 plays track 4,
     * while index 4 changes nothing except refreshing the buttons.
     */
    fun playNext(){
        if (playList.size-1>(bean?.attachmentIndex?:0)){
            val index = bean?.attachmentIndex?:0
            if (playList.size>index+1){
                activity?.upDateTitle(playList.get(index+1).title)
            }
            Hutil.saveProgress(context,playList.get(index+1).playUrl,0)
            play(index+1)
        }
        updateButton()
    }

    /**
     * A track that is not a test track is blocked unless bean.is_buy() returns 1, and a null bean
     * counts as not bought. A blocked track shows a non-cancelable dialog whose right button calls
     * addCourseOrder, and nothing plays.
     */
    fun play(i:Int) {

        if (!playList.get(i).isTestPlay && !(bean?.is_buy()==1)){
            if (activity != null) {
                CommonDialog(activity!!).setMessage("\n购买课程，立即获取完整语音和课后讲师答疑机会\n").setLeftOnclick("放弃", object : View.OnClickListener {
                    override fun onClick(v: View?) {
                    }

                }).setRightClick("购买", object : View.OnClickListener {
                    override fun onClick(v: View) {
                        activity?.addCourseOrder()

                    }
                }).setCancelAble(false).show()
            }
            return
        }

        val music = CoursePlayer.musicControl
        // If the controller is already playing this index, playback is not restarted. Only the
        // seek bar's max, the end time and the playing gif are refreshed.
        if (music!=null && music?.isPlaying()== true && music?.getCurrentIndex() == i){
                val seekBar = findViewById<SeekBar>(R.id.pro_progress)
                seekBar.max = CoursePlayer.musicControl?.getDuration()?:0
                findViewById<TextView>(R.id.text_end_time).setText(getStringTime(seekBar.max))
                setGifVisibity(true)
        }else{
            showBufferLoading(true)
            startServicePlay(i)
        }
    }

    /**
     * The parameter is a track index, not a URL. attachmentIndex is written before
     * CoursePlayer.start so that onPrepared finds it already equal to the controller's index.
     */
    private fun startServicePlay(url: Int) {
        bean?.attachmentIndex = url
        CoursePlayer.headUrl = bean?.doctor?.head

        CoursePlayer.start(url)

    }

    /**
     * Replaces playList and the controller's data from the same string list so their indices stay
     * aligned. If the selected list is null, both are left as they were.
     */
    fun demo(control: MusicPlayService.MusicController, bea: CoursePlayBean, isTestPlay:Boolean) {

        if (isTestPlay) {
            if (bea.attachmentDemo != null) {
                playList.clear()
                playList!!.addAll(stringToCoursePlayListBean(true, bea.attachmentDemo!!))
                control.setData(stringToMusicPlayerList(bea.attachmentDemo!!))
            }

        } else {
            if (bea.attachmentMedia != null) {
                playList.clear()
                playList.addAll(stringToCoursePlayListBean(false, bea.attachmentMedia!!))
                control.setData(stringToMusicPlayerList(bea.attachmentMedia!!))//控制service设置数据
                 }
        }
    }



    /**
     * Called from onServiceConnected. setData assigns bean before binding, so the bean check
     * normally passes.
     */
    fun setControl(control: MusicPlayService.MusicController) {
        if (bean!=null) {

            CoursePlayer.musicControl = control

            if (bean!!.is_buy() == 1) {
                //购买了的设置列表接着播放
                CoursePlayer.musicControl?.setAutoPlayNext(true)
            } else {
                CoursePlayer.musicControl?.setAutoPlayNext(false)
                //未购买设置列表播放一首之后就停下
            }

            CoursePlayer.musicControl?.setAutoPlayNext(true)
            CoursePlayer.musicControl = control
            if (isTestPlay) {
                demo(control,bean!!,true)
            } else {
                demo(control,bean!!,false)
            }
            // The list button's label shows the number of tracks.
            text_list?.setText(playList.size.toString()+"")
            // Elvis binds tighter than ==, so this is (course_isTestPlay ?: 0) == 2.
            val isDemo = activity?.course_isTestPlay?:0 == 2
            // play(index) runs when the controller is playing and the test mode matches, or
            // otherwise when the list is not empty. play itself avoids restarting a track that is
            // already playing.
            if (CoursePlayer.musicControl!!.isPlaying() && isTestPlay ==isDemo ) {
                val index = bean?.attachmentIndex?:0
                play(index)
                updateButton()
            }else{
                if (playList.size>0){
                    val index = bean?.attachmentIndex?:0
                    play(index)
                    updateButton()

                }
            }
            // Callbacks may arrive off the main thread, so UI work either goes through
            // runOnUiThread or uses helpers that post to it themselves.
            control.playStatusListener = (object :PlayStatusListener{
                override fun onNext() {

                }

                override fun loading() {
                    showBufferLoading(true)
                }

                // Sets the seek bar's max to the duration and highlights the current row in the
                // dialog. If the controller's index matches the bean's, it returns early with the
                // title unchanged; otherwise the bean adopts the controller's index, for example
                // after the service moved to another track on its own, and the title follows.
                override fun onPrepared() {
                     LogUtil.d("onPrepared()")
                    activity?.runOnUiThread(object :Runnable{
                        override fun run() {
                            val seekBar = findViewById<SeekBar>(R.id.pro_progress)
                            seekBar.max = control.getDuration()?:0
                            findViewById<TextView>(R.id.text_end_time).setText(getStringTime(seekBar.max))
                            listDialog?.updateIndex(control.getCurrentIndex())


                            if (bean!=null&&bean?.attachmentIndex==control.getCurrentIndex()){
                                return
                            }else{
                                bean?.attachmentIndex = control.getCurrentIndex()
                            }
                            if (playList.size>(CoursePlayer.musicControl?.getCurrentIndex()?:0)){
                                activity?.upDateTitle(playList.get(CoursePlayer.musicControl?.getCurrentIndex()?:0).title)
                            }
                        }

                    })

                }
                override fun start() {
                    LogUtil.d("start()")
                    setGifVisibity(true)
                    CoursePlayer.updateNotifycation = true

                    // The notification is updated only when attachmentTitle has an entry at the
                    // current index. The updateNotifycation flag set here is what pause() checks.
                    if (bean?.attachmentTitle?.size?:0>(bean?.attachmentIndex?:0)){
                        CoursePlayer.updateNotification(bean?.attachmentTitle?.get(bean?.attachmentIndex?:0),bean?.doctor?.head,"start")
                    }


                }

                override fun pause() {
                    LogUtil.d("pause()")
                    setGifVisibity(false)
                    // The pause notification is sent only after a start callback has set the flag.
                    if (CoursePlayer.updateNotifycation){
                        CoursePlayer.updateNotification(null,bean?.doctor?.head,"pause")
                    }
                }

                override fun onProgressUpdate(progress: Int) {
                    LogUtil.d("onProgressUpdate:" + progress)
                    // The UI is refreshed at most once per 300 ms and updates in between are
                    // dropped, so the label can lag the player by up to that gap.
                    if (System.currentTimeMillis()-300>progress_update_time){
                        progress_update_time = System.currentTimeMillis()
                        activity?.runOnUiThread(object :Runnable{
                            override fun run() {
                                if (!seekBarIsDown){
                                    // The thumb is not moved while the user is dragging, but the
                                    // time label still updates.
                                    findViewById<SeekBar>(R.id.pro_progress).progress = progress
                                }
                                findViewById<TextView>(R.id.text_start_time).setText(getStringTime(progress))

                            }

                        })
                    }

                }

                override fun OnCompletionListener() {
                    // Stores progress 0 for the finished URL, so its saved position is the start.
                    Hutil.saveProgress(context,CoursePlayer.musicControl?.getCurrentUrl(),0)
                    LogUtil.d("OnCompletionListener()")

                }

                override fun OnErrorListener(what: Int, extra: Int) {
                    LogUtil.d("OnErrorListener():" + what + "  " + extra)
                    activity?.runOnUiThread(object :Runnable{
                        override fun run() {
                            setGifVisibity(false)
                        }

                    })

                }

                override fun OnBufferingUpdateListener(percent: Int) {
                    LogUtil.d("OnBufferingUpdateListener:" + percent)

                    // The buffered percent is scaled to the seek bar's range. With a max of 200000
                    // and 40 percent, secondaryProgress becomes 80000. Updates are limited to one
                    // every 800 ms.
                    if (System.currentTimeMillis()-800>buffering_update_time){
                        buffering_update_time = System.currentTimeMillis()
                        activity?.runOnUiThread(object :Runnable{
                            override fun run() {
                                findViewById<SeekBar>(R.id.pro_progress).secondaryProgress = percent*findViewById<SeekBar>(R.id.pro_progress).max/100
                            }

                        })
                    }
                }

                override fun OnSeekCompleteListener() {
                    LogUtil.d("OnSeekCompleteListener:")

                }

            })
        }
    }

    /**
     * When the controller is already playing or from is 1, the bean adopts the controller's
     * current index (0 if there is no controller) and the title follows, so the view lands on the
     * track the service is on. The controller becomes available later, in setControl, through
     * serConnection.
     */
    override fun setData(bean1: CoursePlayBean, isTestPlay: Boolean, from: Int) {
        bean = bean1
        this.isTestPlay = isTestPlay
        if ((CoursePlayer.musicControl!=null &&CoursePlayer.musicControl!!.isPlaying())||from==1){
            bean?.attachmentIndex=CoursePlayer.musicControl?.getCurrentIndex()?:0
        if (bean?.attachmentTitle?.size?:0>(CoursePlayer.musicControl?.getCurrentIndex()?:0)){
            activity?.upDateTitle(bean?.attachmentTitle?.get(CoursePlayer.musicControl?.getCurrentIndex()?:0))
        }
        }
        CoursePlayer.course_id = bean?.id?:0
        CoursePlayer.playType = activity?.course_isTestPlay ?: 0
        CoursePlayer.bindService(context!!,serConnection)
        Glide.with(context).load(bean?.pic).into(img_bg!!)
        text_title?.setText(bean?.title)
        text_play_expert?.setText("讲师："+bean?.doctor?.name)
        text_zan?.setText(""+bean?.zan_count)
        if (bean?.is_zan()?:0==1){
            text_zan?.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.course_ico_zan_green),null,null,null)
        }else{
            text_zan?.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.reply_zan),null,null,null)
        }
    }

    /**
     * Casts the binder to MusicController and passes it to setControl; disconnection is ignored.
     */
    private val serConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {

        }
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            setControl(service as MusicPlayService.MusicController)
        }
    }

    /**
     * The previous button gets its enabled image when the index is above 0, and the next button
     * when the index is below size-1. With a single track, both show their disabled images.
     */
    fun updateButton(){
        if (bean!=null){
            if (bean!!.attachmentIndex > 0) {
                img_previous?.setImageResource(R.mipmap.course_ico_previous)
            } else {
                img_previous?.setImageResource(R.mipmap.course_ico_previous_dis)
            }
            if (bean!!.attachmentIndex < playList.size - 1) {
                img_next?.setImageResource(R.mipmap.course_ico_next)
            } else {
                img_next?.setImageResource(R.mipmap.course_ico_next_dis)
            }
        }

    }
    /**
     * text_zan is disabled until a response or error arrives, so repeated taps do not send a
     * second request while one is pending. A code of 0 passes status to the callback; any other
     * code shows msg in a toast.
     */
    internal fun zan( callback: Zancallback){
        if (bean != null) {
            val cmd = Command.CoursePlayZan(bean?.id?:0)
            text_zan?.setEnabled(false)
            RetrofitUtils.coursePlayZan(cmd).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Action1<BaseResponse<Any>> {
                override fun call(respone: BaseResponse<Any>) {
                    text_zan?.setEnabled(true)
                    if (respone.code == 0) {
                       callback.result(respone.status)
                    }else{
                        ToastUtil.toastShort(context, respone.msg)
                    }
                }
            }, object : Action1<Throwable> {
                override fun call(e: Throwable) {
                    text_zan?.setEnabled(true)
                    RetrofitUtils.handleError(context!!, e)
                }
            })
        }
    }

    /**
     * Builds one MusicInfoBean per URL with the doctor's head image as pic and the title at the
     * same index when attachmentTitle has one; otherwise the title is left unset. On an exception,
     * the stack trace is printed and the entries built so far are returned.
     */
    private fun stringToMusicPlayerList(list: List<String>?): ArrayList<MusicInfoBean> {
        val nlist = ArrayList<MusicInfoBean>()
        if (list != null) {
            try {
                for (i in list.indices) {
                    val be = MusicInfoBean()
                    be.url = list.get(i)
                    be.pic = bean?.doctor?.head
                    if ((bean?.attachmentTitle?.size?:0) > i){
                        be.title =bean?.attachmentTitle?.get(i)
                    }
                    nlist.add(be)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return nlist
    }


    /**
     * Builds one list row per URL with an empty playTime. isPlay is true only for the row at the
     * current index, and only while the controller is playing. The title comes from
     * attachmentTitle at the same index, with "" for a null entry.
     */
    private fun stringToCoursePlayListBean(istestPlay: Boolean, list: List<String>?): List<CoursePlayListBean> {
        val newList = ArrayList<CoursePlayListBean>()
        if (list != null) {
            try {
                for (i in list.indices) {
                   val bea = CoursePlayListBean()
                    bea.playTime=""
                    bea.isTestPlay=istestPlay
                    bea.playUrl=list.get(i)
                    if (CoursePlayer.musicControl!=null &&CoursePlayer.musicControl!!.isPlaying()){
                        bea.isPlay = if (i==bean?.attachmentIndex?:0){
                            true
                        }else{
                            false
                        }
                    }else{
                        bea.isPlay=false
                    }
                    if ((bean?.attachmentTitle?.size?:0) > i){
                        bea.title=bean?.attachmentTitle?.get(i)?:""
                    }
                    newList.add(bea)

                }
            } catch (e: Exception) {
                // keep the entries built so far
            }
        }
        return newList
    }


        /**
         * CoursePlayer.onDestroy is called only when nothing is playing, so active playback
         * continues after the view goes away. The listener is cleared before unbinding so later
         * callbacks do not touch this view.
         */
        override fun onDestroy() {
            if (!(CoursePlayer.musicControl!=null&&CoursePlayer.musicControl!!.isPlaying())){
                CoursePlayer.onDestroy(context)

            }
            CoursePlayer.musicControl?.playStatusListener = null
           CoursePlayer.unBinderService(context,serConnection)
       }



    companion object {
        /**
         * This is the only way to build the view, since the constructor is private; the view is
         * returned as a PlayViewInterface.
         */
        fun create(activity:CoursePlayActivity , playType: Int): PlayViewInterface {
            return CoursePlayItemViewAudio(activity)
        }
    }

}
