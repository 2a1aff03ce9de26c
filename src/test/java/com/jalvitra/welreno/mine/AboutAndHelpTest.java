/*
 * Drives the about, help, feedback and contact screens under Robolectric against the stub backend
 * reached through server. Each test checks what a screen shows, which activity each tap starts,
 * and what reaches the backend state. installedVersion rewrites the versionName that Robolectric
 * reports for the app package, so the version check compares a chosen installed version with the
 * backend's latest. The last test instead edits the backend's version record and restores it in a
 * finally block. Each test builds its own activities, and the sign-out inherited from
 * MineTestSupport runs after each one, so a signIn does not carry into the next test.
 */
package com.jalvitra.welreno.mine;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.gson.JsonObject;
import com.jalvitra.welreno.BuildConfig;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.me.activity.FeedBackActivity;
import com.welreno.course.CourseActivity;
import com.welreno.ydlcommon.view.JumpTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutAndHelpTest extends MineTestSupport {

    /**
     * Changes the versionName in the mutable PackageInfo that Robolectric's package manager shadow
     * keeps for this app. It must run before the activity is built so the screen reads the new
     * name, for example 3.5.0 against a latest of 3.6.0.
     */
    private static void installedVersion(String name) {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = name;
    }

    @Test
    public void versionCheckOffersTheNewerVersionAndDownloadsIt() throws Exception {
        installedVersion("3.5.0");
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        JumpTextView update = activity.findViewById(R.id.jtv_version_update);
        // The update row's right-hand text becomes the backend's latest version once the check
        // returns, and every assert below depends on that response having arrived.
        waitFor(() -> "3.6.0".equals(update.getRightText()));
        // Installed 3.5.0 is older than 3.6.0, so the red update dot is visible, while tv_version
        // still ends with the installed name.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_update_point).getVisibility());
        assertTrue(((android.widget.TextView) activity.findViewById(R.id.tv_version)).getText().toString().endsWith("3.5.0"));

        update.performClick();
        // Tapping the update row opens an alert whose message is the release notes; its positive
        // button starts the download.
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("1. 优化倾诉体验\n2. 修复已知问题", shadowOf(offer).getMessage().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The download-finished toast marks the end of the download, after which its progress
        // dialog and file can be checked.
        waitFor(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        // the download's progress was shown in a NumProgressDialogFragment, up to 100
        NumberProgressBar bar = null;
        // Scans every dialog shown so far and keeps the last one holding the progress bar; bar
        // stays null if no dialog had one.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.npb_progress) != null) bar = d.findViewById(R.id.npb_progress);
        }
        assertEquals(100, bar.getProgress());
        // The apk is written to the external cache dir, or to the internal cache dir when the
        // external one is null, and is named after the offered version. Its length must equal the
        // bytes the stub server holds for download.html.
        File apk = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(), "update_3.6.0.apk");
        assertEquals(server.state().files.get("download.html").bytes.length, apk.length());
        // the installer reads it through the app's FileProvider
        Intent install = shadowOf(activity).getNextStartedActivity();
        // A content scheme together with the read-grant flag lets the installer open a file that
        // belongs to the app.
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void versionCheckSaysUpToDateForTheSameVersion() throws Exception {
        // With the installed version equal to the latest, the dot stays hidden and tapping the row
        // shows the update_hint toast.
        installedVersion("3.6.0");
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        JumpTextView update = activity.findViewById(R.id.jtv_version_update);
        waitFor(() -> "3.6.0".equals(update.getRightText()));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_update_point).getVisibility());
        update.performClick();
        assertEquals(activity.getString(R.string.update_hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpEntriesOpenTheirPagesAndFeedbackReachesTheBackend() throws Exception {
        // Each help row starts one activity. getNextStartedActivity takes the intent off the
        // queue, so the three checks read the intents in tap order.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        help.findViewById(R.id.jtv_about_us).performClick();
        assertEquals(AboutUsActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        help.findViewById(R.id.jtv_custom_service).performClick();
        assertEquals(ContactCustomerServiceActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        help.findViewById(R.id.jtv_feed_back).performClick();
        Intent feedbackIntent = shadowOf(help).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), feedbackIntent.getComponent().getClassName());

        // Signing in before the feedback screen is built ties the stored feedback to this user's
        // uid.
        BackendServer.User u = signIn("13700000041");
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, feedbackIntent).setup().get();
        // Submitting with empty content only shows a toast. before is read after that tap, so the
        // later count check sees exactly the one submission that has content.
        feedback.findViewById(R.id.rcb_submit).performClick();
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        int before = server.state().feedbacks.size();
        ((EditText) feedback.findViewById(R.id.et_content)).setText("希望增加夜间模式");
        ((EditText) feedback.findViewById(R.id.et_contact)).setText("13700000041");
        feedback.findViewById(R.id.rcb_submit).performClick();
        // The screen finishes once the feedback is accepted, so the new entry sits at index before
        // in the server's list.
        waitFor(feedback::isFinishing);
        assertEquals(before + 1, server.state().feedbacks.size());
        assertEquals("希望增加夜间模式", server.state().feedbacks.get(before).fields.get("content"));
        assertEquals(u.uid, server.state().feedbacks.get(before).uid);
    }

    @Test
    public void contactServiceShowsThePhoneAndCopiesTheWechatAccount() {
        ContactCustomerServiceActivity activity = Robolectric.buildActivity(ContactCustomerServiceActivity.class).setup().get();
        // The phone row shows the activity's own tel field, and tapping the WeChat row copies the
        // trimmed wechatAccount to the clipboard.
        assertEquals(activity.tel, ((JumpTextView) activity.findViewById(R.id.jtv_custom_service)).getRightText());
        activity.findViewById(R.id.jtv_wechat).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(activity.wechatAccount.trim(), clipboard.getText().toString());
    }

    @Test
    public void theManifestGivesTheBuiltVersionThePermissionsAndNoActionBar() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // GET_PERMISSIONS fills requestedPermissions from the manifest, which must list both
        // CALL_PHONE and CAMERA.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        assertTrue(Arrays.asList(info.requestedPermissions).containsAll(Arrays.asList(Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA)));
        // Lowering the backend's version record under key "2" to 0.0.1 makes the built version
        // count as up to date, so tv_version ends with BuildConfig.VERSION_NAME and the dot stays
        // hidden. The finally block puts the old value back so the shared server state is
        // unchanged for other tests.
        JsonObject latest = server.state().versions.get("2");
        String newest = latest.get("ver").getAsString();
        latest.addProperty("ver", "0.0.1");
        try {
            AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
            JumpTextView update = about.findViewById(R.id.jtv_version_update);
            waitFor(() -> "0.0.1".equals(update.getRightText()));
            assertTrue(((android.widget.TextView) about.findViewById(R.id.tv_version)).getText().toString().endsWith(BuildConfig.VERSION_NAME));
            assertEquals(View.GONE, about.findViewById(R.id.tv_update_point).getVisibility());
        } finally {
            latest.addProperty("ver", newest);
        }
        // a screen on the app theme shows only its own title
        assertNull(Robolectric.buildActivity(CourseActivity.class).setup().get().getSupportActionBar());
    }
}
