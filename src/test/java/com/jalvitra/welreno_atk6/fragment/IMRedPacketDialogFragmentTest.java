/*
 * Shows IMRedPacketDialogFragment through a plain Activity's FragmentManager. The open button only
 * toasts and leaves the dialog added, while the delete button dismisses it.
 */
package com.jalvitra.welreno_atk6.fragment;

import android.app.Activity;
import android.os.Looper;

import com.jalvitra.welreno.AppTestBase;
import com.jalvitra.welreno_atk6.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The IM red-packet dialog (IMRedPacketDialogFragment, built through its generated
 * IMRedPacketDialogFragment_).
 */
@RunWith(RobolectricTestRunner.class)
public class IMRedPacketDialogFragmentTest extends AppTestBase {

    @Test
    public void openShowsTheToastAndCloseDismisses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IMRedPacketDialogFragment dialog = IMRedPacketDialogFragment_.builder().build();
        dialog.show(host.getFragmentManager(), "redpacket");
        // Idling commits the show transaction, so getDialog is no longer null.
        shadowOf(Looper.getMainLooper()).idle();

        dialog.getDialog().findViewById(R.id.open_open).performClick();
        assertEquals("拆红包咯", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isAdded());

        dialog.getDialog().findViewById(R.id.open_delete).performClick();
        // The dismissal is also a transaction, so the looper must idle before isAdded is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }
}
