/*
 * Checks the points dialog under Robolectric. Each test builds the fragment through the generated
 * builder and sets its message, button text, cancel visibility and select listener before showing
 * it. It then reads and clicks the views of the shown dialog. Clicking OK must run the listener
 * while the fragment is still added and then dismiss it. Clicking cancel dismisses without the
 * listener. A dialog shown with no message keeps the layout's own text.
 */
package com.jalvitra.welreno_atk6.fragment;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalvitra.welreno.AppTestBase;
import com.jalvitra.welreno_atk6.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The points dialog (JIfenDialogFragment, built through its generated JIfenDialogFragment_).
 */
@RunWith(RobolectricTestRunner.class)
public class JIfenDialogFragmentTest extends AppTestBase {

    /**
     * Hosts the dialog in a freshly set-up platform Activity through the framework
     * FragmentManager, not the support one, under the tag "jifen".
     */
    private static JIfenDialogFragment show(JIfenDialogFragment dialog) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        dialog.show(host.getFragmentManager(), "jifen");
        // show() commits its transaction asynchronously. Idling the main looper runs that commit,
        // so getDialog() and its views exist when the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void showsTheMessageAndOkRunsTheListenerThenCloses() {
        JIfenDialogFragment dialog = JIfenDialogFragment_.builder().build();
        dialog.setMsg("签到成功，获得10积分");
        dialog.setBtnMsg("好的");
        // A one-element array lets the lambda write a result, because captured locals must be
        // effectively final.
        boolean[] attachedWhenRun = new boolean[1];
        // Records isAdded() at the moment the listener runs. That shows the listener ran before
        // the dismissal and not after it.
        dialog.setSelectListener(() -> attachedWhenRun[0] = dialog.isAdded());
        show(dialog);

        // getRootView reaches the dialog's whole view tree, where the ok and cancel ids are looked
        // up.
        View root = dialog.getDialog().findViewById(R.id.msg).getRootView();
        assertEquals("签到成功，获得10积分", ((TextView) root.findViewById(R.id.msg)).getText().toString());
        TextView ok = root.findViewById(R.id.ok);
        assertEquals("好的", ok.getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.cacel).getVisibility());

        // The dismissal that follows the click is committed on the main looper, hence the idle
        // before checking isAdded().
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(attachedWhenRun[0]);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void cancelClosesWithoutTheListenerAndCanBeHidden() {
        JIfenDialogFragment dialog = JIfenDialogFragment_.builder().build();
        boolean[] run = new boolean[1];
        dialog.setSelectListener(() -> run[0] = true);
        show(dialog);
        // no message set: the layout's own texts stay
        assertEquals("积分", ((TextView) dialog.getDialog().findViewById(R.id.msg)).getText().toString());
        dialog.getDialog().findViewById(R.id.cacel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(run[0]);
        assertFalse(dialog.isAdded());

        JIfenDialogFragment noCancel = JIfenDialogFragment_.builder().build();
        noCancel.setBtnCacel(false);
        show(noCancel);
        // With setBtnCacel(false) the cancel view is INVISIBLE rather than GONE, so it still takes
        // its place in the layout.
        assertEquals(View.INVISIBLE, noCancel.getDialog().findViewById(R.id.cacel).getVisibility());
    }
}
