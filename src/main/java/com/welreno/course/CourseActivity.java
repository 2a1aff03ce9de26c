/*
 * Lists courses in a vertical layout built in code: a title row, then one row per course from the
 * course API. An intent type of 2 selects the user's own list and title; any other value selects
 * the full list. Tapping a row hands the course id to CoursePlayer and opens its play screen.
 */
package com.welreno.course;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvitra.welreno.course.coursePlay.CoursePlayer;
import com.welreno.common.tools.ToastUtil;
import com.welreno.course.coursePlay.moudle.Course;
import com.welreno.ydlcommon.base.BaseActivity;

import com.welreno.ydlcommon.http.YdlRetrofitUtils;
import com.welreno.ydlcommon.router.YdlCommonRouterManager;

import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 全部课程 screen of the course module: the courses (type 2: 我的课程, the signed-in user's bought
 * ones); a tap opens the course's play screen. Opened by the start ad ("isSplash"), back leads to
 * the main screen.
 */
public class CourseActivity extends BaseActivity {
    private LinearLayout list;

    @Override
    protected int layoutResId() {
        // There is no layout resource; the layout made in initDataAndEvent becomes the content
        // view.
        return 0;
    }

    @Override
    protected void initDataAndEvent() {
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        boolean mine = getIntent().getIntExtra("type", 0) == 2;
        title.setText(mine ? "我的课程" : "全部课程");
        title.setPadding(30, 20, 30, 20);
        list.addView(title);
        // The content is set before the request, so the title shows while courses load; show
        // appends the course rows beneath it.
        setContentView(list);
        CourseApi api = YdlRetrofitUtils.getRxRetrofit().create(CourseApi.class);
        (mine ? api.myCourseList(new HashMap<>()) : api.courseList(new HashMap<>()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    // Code 0 with data fills the list. Otherwise the server's msg is toasted, and
                    // a failed request toasts a generic message.
                    if (resp.code == 0 && resp.data != null) {
                        show(resp.data);
                    } else {
                        ToastUtil.toastShort(this, resp.msg);
                    }
                }, e -> ToastUtil.toastShort(this, "网络处理异常"));
    }

    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra("isSplash", false)) {
            // The main screen is started first, and super then finishes this screen as usual.
            YdlCommonRouterManager.INSTANCE.getYdlCommonRoute().startMain(this, true);
        }
        super.onBackPressed();
    }

    private void show(List<Course> courses) {
        for (Course course : courses) {
            TextView tv = new TextView(this);
            tv.setPadding(30, 20, 30, 20);
            tv.setText(course.title + "  讲师：" + course.teacher);
            tv.setOnClickListener(v -> {
                // The course id must be set on the shared player before the play screen starts.
                CoursePlayer.INSTANCE.setCourse_id(course.id);
                CoursePlayer.INSTANCE.startCoursePlayActivity(this, 0);
            });
            list.addView(tv);
        }
    }
}
