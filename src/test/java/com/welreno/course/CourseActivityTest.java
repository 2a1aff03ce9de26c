/*
 * Checks the course list screen. Opened plainly, it lists courses as TextViews under the content
 * root, and tapping one starts the play screen with that course's id. Opened from the Mine tab's
 * my-courses entry, it shows a heading row and then only the courses the signed-in user bought.
 * The player singleton's course id is reset after each test, so one selection does not reach the
 * next test.
 */
package com.welreno.course;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvitra.welreno.AppTestBase;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.activity.MainActivity;
import com.jalvitra.welreno.course.coursePlay.CoursePlayActivity;
import com.jalvitra.welreno.course.coursePlay.CoursePlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseActivityTest extends AppTestBase {

    @After
    public void tearDown() {
        // CoursePlayer.INSTANCE lives for the whole process, so its course_id is put back to 0
        // after every test.
        CoursePlayer.INSTANCE.setCourse_id(0);
    }

    @Test
    public void aCourseOfTheListOpensItsPlayScreen() throws Exception {
        Activity activity = Robolectric.buildActivity(CourseActivity.class).setup().get();
        // The screen's list is the first child of the content frame, and its children are the row
        // TextViews.
        ViewGroup list = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The rows appear only once the course list has loaded, so the test waits for three
        // children before indexing child 2.
        waitFor(() -> list.getChildCount() == 3);
        TextView second = (TextView) list.getChildAt(2);
        assertEquals("和焦虑做朋友  讲师：王老师", second.getText().toString());
        second.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CoursePlayActivity.class.getName(), next.getComponent().getClassName());
        // The play intent carries the id of the tapped course as the int extra "course_id", here
        // 102.
        assertEquals(102, next.getIntExtra("course_id", 0));
    }

    @Test
    public void myCoursesOfTheMineTabListTheCoursesTheUserBought() throws Exception {
        BackendServer.User u = signIn("13700000131");
        // Makes the user a buyer of course 102 on the backend. The finally block removes the user
        // again, so other tests see the course unbought.
        server.media.courseAudio.get(102).buyers.add(u.uid);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class,
                    MainActivity.newIntent(RuntimeEnvironment.getApplication(), 3, false)).setup().get();
            main.findViewById(R.id.tv_my_courses).performClick();
            Intent mine = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Starts the course screen from the exact intent MainActivity fired, so it receives
            // the extras that pick the my-courses listing.
            Activity activity = Robolectric.buildActivity(CourseActivity.class, mine).setup().get();
            ViewGroup list = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals("我的课程", ((TextView) list.getChildAt(0)).getText().toString());
            waitFor(() -> list.getChildCount() > 1);
            // Exactly two children are expected: the heading and the one bought course.
            assertEquals(2, list.getChildCount());
            assertEquals("和焦虑做朋友  讲师：王老师", ((TextView) list.getChildAt(1)).getText().toString());
        } finally {
            server.media.courseAudio.get(102).buyers.remove(u.uid);
        }
    }
}
