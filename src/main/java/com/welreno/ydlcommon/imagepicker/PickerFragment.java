/*
 * Adds a headless fragment to an activity, starts the image picker from it and turns the picker's
 * result into onSuccess or onFail on a PickerCallback. start finds or adds the fragment, stores
 * the callback and camera flag on it, then launches the picker. onActivityResult reads those
 * fields when the picker returns.
 */
package com.welreno.ydlcommon.imagepicker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.util.ArrayList;

/**
 * A fragment without a view that opens the image picker for its activity and hands the result to
 * a PickerCallback (YdlCommonOut.startPicker).
 */
public class PickerFragment extends Fragment {

    private static final String TAG = "ydl_image_picker";
    private static final int REQUEST_PICK = 0x2F01;

    private PickerCallback callback;
    private boolean openCamera;

    /**
     * Opens the picker (openCamera: take a photo at once) over activity.
     */
    public static void start(AppCompatActivity activity, boolean openCamera, PickerCallback callback) {
        FragmentManager fm = activity.getSupportFragmentManager();
        // One fragment per activity is reused under TAG; each start overwrites callback and
        // openCamera, so the latest caller gets the result.
        PickerFragment fragment = (PickerFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PickerFragment();
            // Committed now so the fragment is attached before pick() calls
            // startActivityForResult; allowing state loss lets this run after the state is saved.
            fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        fragment.callback = callback;
        fragment.openCamera = openCamera;
        fragment.pick();
    }

    private void pick() {
        Intent intent = new Intent(getActivity(), ImageGridActivity.class);
        intent.putExtra(ImagePicker.EXTRA_TAKE, openCamera);
        startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes so callback survives a rotation while the picker
        // is open.
        setRetainInstance(true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, or with no callback set, are ignored.
        if (requestCode != REQUEST_PICK || callback == null) {
            return;
        }
        ArrayList<ImageItem> images = null;
        // Only RESULT_CODE_ITEMS with data counts; a cancel leaves images null.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
        }
        // An empty list is treated like a cancel and reported through onFail.
        if (images != null && !images.isEmpty()) {
            callback.onSuccess(images);
        } else {
            callback.onFail();
        }
    }
}
