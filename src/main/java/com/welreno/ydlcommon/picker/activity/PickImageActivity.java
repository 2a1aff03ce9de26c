/*
 * Relays an image request to the camera or to ImagePicker's album grid and converts that child's
 * reply into its own result. The caller opens it through start(), which passes the source and the
 * camera's output path as extras. onCreate reads those extras and launches one child activity.
 * onActivityResult then maps the child's reply to this activity's result and finishes. The camera
 * path comes back from the outPath field, not from the camera's reply.
 */
package com.welreno.ydlcommon.picker.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.welreno.ydlcommon.picker.model.PhotoInfo;
import com.welreno.ydlcommon.picker.model.PickerContract;

import java.io.File;
import java.util.ArrayList;

/**
 * Gets an image for its caller: from the album (FROM_LOCAL: result "from_local" true with the
 * photo list) or from the camera (FROM_CAMERA: the photo is written to the given path; result
 * "from_local" false with "file_path").
 */
public class PickImageActivity extends Activity {

    public static final int FROM_LOCAL = 1;
    public static final int FROM_CAMERA = 2;

    private static final String EXTRA_FROM = "from";
    private static final String EXTRA_OUT_PATH = "file_path";
    private static final int REQUEST_LOCAL = 1;
    private static final int REQUEST_CAMERA = 2;

    /**
     * Read again in every onCreate so the camera result can still report the path after the
     * activity is recreated.
     */
    private String outPath;

    /**
     * Opens the picker for requestCode; from is FROM_LOCAL or FROM_CAMERA, outPath the camera's file.
     */
    public static void start(Activity activity, int requestCode, int from, String outPath) {
        Intent intent = new Intent(activity, PickImageActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_OUT_PATH, outPath);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        outPath = getIntent().getStringExtra(EXTRA_OUT_PATH);
        // After recreation the child activity is already open, so launching it again would stack a
        // second picker on top of it.
        if (savedInstanceState != null) {
            return;
        }
        // A missing "from" extra means the album, and so does a camera request with no outPath.
        if (getIntent().getIntExtra(EXTRA_FROM, FROM_LOCAL) == FROM_CAMERA && outPath != null) {
            File out = new File(outPath);
            if (out.getParentFile() != null) {
                // The parent folders are created so the camera app has somewhere to write the
                // file.
                out.getParentFile().mkdirs();
            }
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
            if (camera.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(camera, REQUEST_CAMERA);
            } else {
                // When no app handles ACTION_IMAGE_CAPTURE, the request ends at once as cancelled.
                setResult(RESULT_CANCELED);
                finish();
            }
        } else {
            startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_LOCAL);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            Intent result = new Intent();
            result.putExtra("from_local", false);
            result.putExtra("file_path", outPath);
            setResult(RESULT_OK, result);
        } else if (requestCode == REQUEST_LOCAL && resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            ArrayList<ImageItem> items = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            ArrayList<PhotoInfo> photos = new ArrayList<>();
            // A reply with no item list still returns RESULT_OK, with an empty photo list.
            if (items != null) {
                for (ImageItem item : items) {
                    photos.add(new PhotoInfo(item.path, item.size));
                }
            }
            setResult(RESULT_OK, PickerContract.makeDataIntent(photos));
        } else {
            setResult(RESULT_CANCELED);
        }
        // Finishes on every branch, so this activity only lasts as long as its child.
        finish();
    }
}
