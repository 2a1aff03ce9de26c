package com.welreno.course;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvitra.welreno.AppTestBase;
import com.jalvitra.welreno.course.coursePlay.CoursePlayActivity;
import com.jalvitra.welreno.course.coursePlay.CoursePlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseActivityTest extends AppTestBase {

    @After
    public void tearDown() {
        CoursePlayer.INSTANCE.setCourse_id(0);
    }

    @Test
    public void aCourseOfTheListOpensItsPlayScreen() throws Exception {
        Activity activity = Robolectric.buildActivity(CourseActivity.class).setup().get();
        ViewGroup list = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> list.getChildCount() == 3);
        TextView second = (TextView) list.getChildAt(2);
        assertEquals("和焦虑做朋友  讲师：王老师", second.getText().toString());
        second.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CoursePlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(102, next.getIntExtra("course_id", 0));
    }
}
