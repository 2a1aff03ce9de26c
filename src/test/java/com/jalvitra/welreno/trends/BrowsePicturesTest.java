/*
 * Exercises the two picture browsers. BrowsePicturesActivity2 is fed a plain list of image URLs;
 * BrowsePicturesActivity is fed image objects in a bundle plus a trend id. In browse mode the
 * bottom button saves the shown page into the app's external pictures folder, and in preview mode
 * it deletes the shown page. The counter reads the current position plus one over the image count.
 * Native graphics mode lets the small PNGs made here be created and compressed with real graphics
 * code.
 */
package com.jalvitra.welreno.Trends;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.jalvitra.welreno.AppTestBase;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.Trends.BrowsePictures.BrowsePicturesActivity;
import com.jalvitra.welreno.Trends.BrowsePictures.BrowsePicturesActivity2;
import com.welreno.dynamic.model.RecommendTrendImage;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowsePicturesTest extends AppTestBase {

    /** A served picture of the stand-in, as a trend's image URL. */
    private static String servedPicture(String name) {
        // Encodes an 8 by 8 solid-colour bitmap as PNG and stores it on the server, whose putFile
        // returns the URL the file is served at.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return server.state().putFile(name, "image/png", out.toByteArray());
    }

    /**
     * browse_type chooses browse or preview, position is the page shown first, and allTrendImages
     * carries the URLs as a string list.
     */
    private static ActivityController<BrowsePicturesActivity2> open(String type, int position, String... urls) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowsePicturesActivity2.class)
                .putExtra("browse_type", type).putExtra("position", position)
                .putStringArrayListExtra("allTrendImages", new ArrayList<>(java.util.Arrays.asList(urls)));
        return Robolectric.buildActivity(BrowsePicturesActivity2.class, intent).setup();
    }

    private static File picturesDir() {
        // May be null when external storage is unavailable, which the count taken before each save
        // allows for.
        return RuntimeEnvironment.getApplication().getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
    }

    @Test
    public void pagesThroughTheImagesAndSavesTheShownOne() throws Exception {
        String[] urls = {servedPicture("browse_a.png"), servedPicture("browse_b.png"), servedPicture("browse_c.png")};
        BrowsePicturesActivity2 activity = open("browse", 0, urls).get();
        TextView counter = activity.findViewById(R.id.browse_pictures_num_tv);
        TextView save = activity.findViewById(R.id.browse_pictures_save_tv);
        assertEquals("1/3", counter.getText().toString());
        assertEquals("保存", save.getText().toString());

        ((ViewPager) activity.findViewById(R.id.browse_pictures_vp)).setCurrentItem(2);
        // Moving to the last page updates the counter to 3/3 at once, without waiting.
        assertEquals("3/3", counter.getText().toString());

        // A save is proven by the folder gaining exactly one file against this count, and by the
        // success toast. The toast arrives asynchronously, so the test waits for it.
        int before = picturesDir() == null || picturesDir().list() == null ? 0 : picturesDir().list().length;
        save.performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, picturesDir().list().length);
    }

    @Test
    public void aTrendsPicturesCountAVisitPageAndSave() throws Exception {
        // This activity takes the images as parcelable objects under allTrendImages inside a
        // bundle extra. Opening it records one visit on the trend named by trend_id.
        stubs.server.TrendsRoutes.Trend t = server.trends.addTrend("9002", "3", "", "两张照片", false, System.currentTimeMillis());
        ArrayList<RecommendTrendImage> images = new ArrayList<>();
        images.add(new RecommendTrendImage(servedPicture("trend_pic_a.png")));
        images.add(new RecommendTrendImage(servedPicture("trend_pic_b.png")));
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("allTrendImages", images);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowsePicturesActivity.class)
                .putExtra("browse_type", "browse").putExtra("position", 1).putExtra("trend_id", String.valueOf(t.id))
                .putExtra("allTrendImages_bd", bundle);
        BrowsePicturesActivity activity = Robolectric.buildActivity(BrowsePicturesActivity.class, intent).setup().get();
        waitFor(() -> t.visits == 1);
        TextView counter = activity.findViewById(R.id.browse_pictures_num_tv);
        // Starting at position 1 of 2 images, the counter shows 2/2.
        assertEquals("2/2", counter.getText().toString());
        ((ViewPager) activity.findViewById(R.id.browse_pictures_vp)).setCurrentItem(0);
        assertEquals("1/2", counter.getText().toString());

        int before = picturesDir() == null || picturesDir().list() == null ? 0 : picturesDir().list().length;
        activity.findViewById(R.id.browse_pictures_save_tv).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, picturesDir().list().length);
    }

    @Test
    public void savingAPictureThatCannotBeLoadedSaysSo() throws Exception {
        // The URL points at a file the server never stored, so loading fails and saving reports
        // the failure toast.
        BrowsePicturesActivity2 activity = open("browse", 0, server.url() + "files/no_such_picture.png").get();
        activity.findViewById(R.id.browse_pictures_save_tv).performClick();
        waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void previewDeletesTheShownImageAndClosesAfterTheLast() {
        // Preview starts on the second of two pages. Deleting it leaves one page and keeps the
        // screen open; deleting the last remaining page finishes the activity.
        BrowsePicturesActivity2 activity = open("preview", 1, "http://a/1.png", "http://a/2.png").get();
        TextView counter = activity.findViewById(R.id.browse_pictures_num_tv);
        TextView delete = activity.findViewById(R.id.browse_pictures_save_tv);
        assertEquals("删除", delete.getText().toString());
        assertEquals("2/2", counter.getText().toString());

        delete.performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.browse_pictures_vp)).getAdapter().getCount());
        assertTrue(!activity.isFinishing());

        ((ViewPager) activity.findViewById(R.id.browse_pictures_vp)).setCurrentItem(0);
        delete.performClick();
        assertTrue(activity.isFinishing());
    }
}
