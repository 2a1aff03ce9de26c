/*
 * Edits the signed-in user's profile through PersonalInfoActivity and its child screens. Each
 * change is checked on the stub backend's user record and on either the app's copy from
 * AppIn.INSTANCE or the row that shows it. Child activities are built by hand from the intents the
 * parent started, and their results are handed back with receiveResult. Dialog items are found by
 * their exact text with itemWithText. writePng makes the 300 by 300 single-colour PNG files used
 * for the album pick and the crop output. The cover picker and the label groups are checked on
 * their own screens.
 */
package com.jalvitra.welreno.mine;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.me.personal.PersonalLabelActivity;
import com.jalvitra.welreno.router.AppIn;
import com.welreno.ydlcommon.GlobalInfo;
import com.welreno.ydlcommon.router.YdlCommonOut;
import com.welreno.ydlcommon.view.JumpTextView;
import com.welreno.ydlpsychic.mine.person.PersonalDesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest extends MineTestSupport {

    /**
     * Searches the view tree depth-first for the first TextView whose text equals text exactly,
     * checking the root before its children in index order. It returns null when nothing matches.
     */
    private static TextView itemWithText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = itemWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void nicknameSexBirthdayAndDescriptionAreSavedAndShown() throws Exception {
        BackendServer.User u = signIn("13700000051");
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();

        // nickname, checked by SetInfoActivity: empty and more than 6 characters are refused
        info.findViewById(R.id.jtv_nick).performClick();
        // The nickname row starts SetInfoActivity for a result. That same intent builds the editor
        // and is later passed back to receiveResult.
        Intent edit = shadowOf(info).getNextStartedActivityForResult().intent;
        SetInfoActivity set = Robolectric.buildActivity(SetInfoActivity.class, edit).setup().get();
        EditText input = set.findViewById(R.id.det_set_info);
        View save = set.findViewById(R.id.title_bar_right_text);
        input.setText("");
        save.performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        // Seven characters are one over the limit of 6, so this input is refused like the empty
        // one. Four characters are accepted and finish the editor with RESULT_OK.
        input.setText("一二三四五六七");
        save.performClick();
        assertEquals("昵称最多6个字哦", ShadowToast.getTextOfLatestToast());
        input.setText("小明同学");
        save.performClick();
        assertTrue(set.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        // The editor's result is not delivered to the parent by itself here, so the test passes it
        // on together with the editor's result intent.
        shadowOf(info).receiveResult(edit, Activity.RESULT_OK, shadowOf(set).getResultIntent());
        JumpTextView nick = info.findViewById(R.id.jtv_nick);
        waitFor(() -> "小明同学".equals(u.nickname) && "小明同学".equals(nick.getRightText()));

        // sex, from the list dialog
        info.findViewById(R.id.jtv_sex).performClick();
        Dialog sexes = ShadowDialog.getLatestDialog();
        itemWithText(sexes.getWindow().getDecorView(), "女").performClick();
        JumpTextView sex = info.findViewById(R.id.jtv_sex);
        // Picking 女 sets gender 2 on the backend user and updates the row text.
        waitFor(() -> u.gender == 2 && "女".equals(sex.getRightText()));

        // birthday, from the date picker dialog
        info.findViewById(R.id.jtv_birthday).performClick();
        // The date picker is a fragment, so the looper is idled to let it be added before it is
        // looked up by its class-name tag.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialogFragment picker = (DatePickerDialogFragment) info.getFragmentManager()
                .findFragmentByTag(DatePickerDialogFragment.class.getName());
        ((DatePicker) picker.getView().findViewById(R.id.dp_birthday)).updateDate(1990, 0, 5);
        // updateDate takes a 0-based month, so month 0 is January. The saved birthday is therefore
        // 1990-1-5, with no zero padding.
        picker.getView().findViewById(R.id.btn_sure).performClick();
        JumpTextView birthday = info.findViewById(R.id.jtv_birthday);
        waitFor(() -> "1990-1-5".equals(u.birthday) && "1990-1-5".equals(birthday.getRightText()));

        // description, on its own screen
        info.findViewById(R.id.jtv_jianjie).performClick();
        Intent des = shadowOf(info).getNextStartedActivity();
        PersonalDesActivity desc = Robolectric.buildActivity(PersonalDesActivity.class, des).setup().get();
        ((EditText) desc.findViewById(R.id.edit_des)).setText("喜欢读书和跑步");
        desc.findViewById(R.id.text_save).performClick();
        // The description screen finishes after saving; the text must then be on the backend user
        // and in AppIn's user info.
        waitFor(desc::isFinishing);
        assertEquals("喜欢读书和跑步", u.description);
        assertEquals("喜欢读书和跑步", AppIn.INSTANCE.getUserInfo().getDescription());
    }

    @Test
    public void avatarFromTheAlbumIsCroppedUploadedAndServedBack() throws Exception {
        BackendServer.User u = signIn("13700000053");
        String before = u.head;
        // The permissions are granted before the activity is built, so the avatar flow runs with
        // CAMERA and WRITE_EXTERNAL_STORAGE already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        info.findViewById(R.id.persion_head_rel).performClick();
        // Idling lets the source-choice dialog show before its album item is looked up by text.
        shadowOf(Looper.getMainLooper()).idle();
        itemWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册").performClick();
        Intent album = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());

        File picked = new File(info.getCacheDir(), "picked.png");
        writePng(picked, Color.rgb(240, 120, 60));
        // The picked file's Uri comes back as the album result, and the app responds by starting
        // the crop action for a result.
        shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // the crop screen writes its result to the output the app named
        File cropped = new File(((Uri) crop.getParcelableExtra("output")).getPath());
        writePng(cropped, Color.rgb(60, 120, 240));
        // The crop result carries no data. The app reads the image from the output Uri it put in
        // the crop intent, which the test has just filled.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);

        // The wait ends when the backend head has changed and matches AppIn's copy, which means
        // both the upload and the profile update went through.
        waitFor(() -> u.head != null && !u.head.equals(before) && u.head.equals(AppIn.INSTANCE.getUserInfo().getHead()));
        // the saving spinner is gone
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The uploaded file's name is the part of the head URL after the last slash, and that file
        // must be non-empty on the stub server.
        String name = u.head.substring(u.head.lastIndexOf('/') + 1);
        assertTrue(server.state().files.get(name).bytes.length > 0);
    }

    /**
     * Creates the parent directories, then writes a 300 by 300 bitmap filled with one colour as
     * PNG. Quality 100 has no effect on lossless PNG, and try-with-resources closes the stream.
     */
    private static void writePng(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void pickedCoverIsSavedForTheUser() throws Exception {
        BackendServer.User u = signIn("13700000052");
        // The backend's globalInfo JSON is parsed with Gson and set on YdlCommonOut before the
        // cover screen is built; the grid then lists three covers.
        YdlCommonOut.INSTANCE.setGlobalInfo(new Gson().fromJson(server.state().globalInfo, GlobalInfo.class));
        ChengeFengmianActivity covers = Robolectric.buildActivity(ChengeFengmianActivity.class).setup().get();
        GridView grid = covers.findViewById(R.id.recy_imglist);
        assertEquals(3, grid.getAdapter().getCount());
        String second = (String) grid.getAdapter().getItem(1);
        // Clicking position 1 saves the second cover's string as the user's home_bg and finishes
        // the screen.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        waitFor(covers::isFinishing);
        assertEquals(second, u.home_bg);
        assertEquals(second, AppIn.INSTANCE.getUserInfo().getHome_bg());
    }

    @Test
    public void tappedLabelsMoveBetweenTheTwoGroups() {
        // No sign-in is needed here; each label group starts with five views.
        PersonalLabelActivity labels = Robolectric.buildActivity(PersonalLabelActivity.class).setup().get();
        ViewGroup selected = labels.findViewById(R.id.lin_Select);
        ViewGroup others = labels.findViewById(R.id.lin_noSelect);
        assertEquals(5, selected.getChildCount());
        assertEquals(5, others.getChildCount());
        // A tapped selected label moves to the end of the other group, so 中毒颜控 lands at index 5 of
        // six. A tapped unselected label moves to the end of the selected group, at index 4.
        selected.getChildAt(1).performClick();
        assertEquals(4, selected.getChildCount());
        assertEquals(6, others.getChildCount());
        assertEquals("中毒颜控", ((TextView) others.getChildAt(5)).getText().toString());
        others.getChildAt(0).performClick();
        assertEquals("塞瓦狂人", ((TextView) selected.getChildAt(4)).getText().toString());
    }
}
