/*
 * Checks two custom row views and a recharge grid, all built directly in a bare Activity.
 * JumpDraweeView shows its title and right text, and hides the right text as INVISIBLE once an
 * image URI is set. Its click reaches a listener that starts NewH5Activity, and with the arrow
 * turned off it no longer consumes touches. JumpDraweeHeadView gets the same title and click
 * checks. RecharGridView maps a tapped child back to its zero-based position.
 */
package com.jalvitra.welreno.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalvitra.welreno.AppTestBase;
import com.jalvitra.welreno.R;
import com.welreno.ydlcommon.h5.H5Params;
import com.welreno.ydlcommon.h5.NewH5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JumpDraweeViewTest extends AppTestBase {

    @Test
    public void rowsShowTheirDataAndJumpOnClick() {
        // The views are constructed in code, so a plain Activity supplies the context and records
        // started activities.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        JumpDraweeView row = new JumpDraweeView(a);
        row.setTitle("头像");
        row.setHint("点击更换");
        row.setRightText("未设置");
        assertEquals("头像", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_right_text).getVisibility());
        // an image takes the place of the right text, which keeps its space
        row.setImageUri(Uri.parse(server.url() + "files/logo.png"));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_right_text).getVisibility());
        // The click listener is set by the test itself, so this proves that performClick reaches
        // it and that the H5 start resolves to NewH5Activity.
        row.setOnClickListener(v -> NewH5Activity.start(a, new H5Params(server.url() + "files/help.html", "头像")));
        row.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(NewH5Activity.class.getName(), next.getComponent().getClassName());
        // without the arrow the row takes no touches
        row.setArrow(false);
        assertEquals(View.GONE, row.findViewById(R.id.iv_arrow_right).getVisibility());
        // An ACTION_DOWN event at 0,0; a false return means the row did not consume it.
        assertFalse(row.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));

        JumpDraweeHeadView head = new JumpDraweeHeadView(a);
        head.setTitle("我的");
        assertEquals("我的", ((TextView) head.findViewById(R.id.tv_title)).getText().toString());
        head.setOnClickListener(v -> NewH5Activity.start(a, new H5Params(server.url() + "files/help.html", "我的")));
        head.performClick();
        assertEquals(NewH5Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rechargeGridReportsTheTappedPosition() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RecharGridView grid = new RecharGridView(a);
        // Six amounts map to children 0 to 5, so child 4 holds 128.
        grid.setTexts(Arrays.asList(6, 18, 30, 68, 128, 328));
        List<Integer> tapped = new ArrayList<>();
        // Recording every reported position shows that one tap produces exactly one callback, with
        // position 4.
        grid.setItemClickListener((v, position) -> tapped.add(position));
        grid.getChildList().get(4).performClick();
        assertEquals("128", grid.getChildList().get(4).getText().toString());
        assertEquals(Arrays.asList(4), tapped);
    }
}
