/*
 * Reads the course id, play type and origin from the Intent and asks the backend for the course.
 * When the reply arrives, it builds the audio player view, puts it into the screen's frame and
 * hands it the course. The player view and the stored course are set only after a successful load,
 * so both stay null until then, and buying and teardown check for that.
 */
package com.jalvitra.welreno.course.coursePlay;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalvitra.welreno.R;
import com.jalvitra.welreno.common.net.Command;
import com.jalvitra.welreno.common.net.RetrofitUtils;
import com.jalvitra.welreno.course.coursePlay.moudle.CoursePlayBean;
import com.welreno.common.tools.ToastUtil;
import com.welreno.ydlcommon.base.BaseActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 课程播放: loads the course given by "course_id" and hands it to its audio player view. "course_type"
 * 2 plays the trial audio, any other the full one (a course not bought then offers to buy it);
 * "from" 1 (the notification) resumes what the player plays.
 */
public class CoursePlayActivity extends BaseActivity {
    /** 打开时传入的播放类型 */
    public int course_type;
    /** 2: 播放试听音频, 1: 播放完整音频 */
    public int course_isTestPlay;
    private int courseId;
    private int from;
    private CoursePlayBean bean;
    private PlayViewInterface playView;
    private TextView tvTitle;

    @Override
    protected int layoutResId() {
        return R.layout.activity_course_play;
    }

    @Override
    protected void initDataAndEvent() {
        // Missing extras default to 0, so a screen opened without 'course_id' asks the backend for
        // course 0.
        courseId = getIntent().getIntExtra("course_id", 0);
        course_type = getIntent().getIntExtra("course_type", 0);
        from = getIntent().getIntExtra("from", 0);
        tvTitle = findViewById(R.id.tv_title);
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        loadCourse();
    }

    private void loadCourse() {
        RetrofitUtils.coursePlayInfo(new Command.CoursePlayInfo(courseId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    // Replies arrive on the main thread. A non-zero code, or code 0 with no data,
                    // shows the backend's message instead and leaves the screen without a player.
                    if (resp.code == 0 && resp.data != null) {
                        showCourse(resp.data);
                    } else {
                        ToastUtil.toastShort(this, resp.msg);
                    }
                }, e -> RetrofitUtils.handleError(this, e));
    }

    private void showCourse(CoursePlayBean course) {
        // The request is not cancelled when the screen closes, so a late reply must not add a
        // player to a finishing screen.
        if (isFinishing()) {
            return;
        }
        bean = course;
        boolean isTestPlay = course_type == 2;
        // Only 2 counts as trial: course_type 2 gives course_isTestPlay 2, and 0, 1 or any other
        // value gives 1.
        course_isTestPlay = isTestPlay ? 2 : 1;
        upDateTitle(course.title);
        playView = CoursePlayItemViewAudio.Companion.create(this, course_type);
        FrameLayout container = findViewById(R.id.fl_play);
        // The player must be a View as well as a PlayViewInterface, or this cast throws
        // ClassCastException.
        container.addView((View) playView);
        playView.setData(course, isTestPlay, from);
    }

    public void upDateTitle(String title) {
        tvTitle.setText(title);
    }

    /** 购买课程: the order is placed; it stays unpaid until paid elsewhere. */
    public void addCourseOrder() {
        // bean is set only by a successful load, so a buy tap before then does nothing.
        if (bean == null) {
            return;
        }
        // The backend's message is shown whatever the reply's code is; only a failed request goes
        // to handleError.
        RetrofitUtils.addCourseOrder(new Command.AddCourseOrder(bean.id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> ToastUtil.toastShort(this, resp.msg),
                        e -> RetrofitUtils.handleError(this, e));
    }

    @Override
    protected void onDestroy() {
        // playView is still null when the course never loaded, for example when the screen closed
        // before the reply.
        if (playView != null) {
            playView.onDestroy();
        }
        super.onDestroy();
    }
}
