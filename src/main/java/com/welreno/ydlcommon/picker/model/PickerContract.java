package com.welreno.ydlcommon.picker.model;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * How picked photos travel in a result intent (extra "photo_list").
 */
public final class PickerContract {

    public static final String EXTRA_PHOTO_LIST = "photo_list";

    private PickerContract() {
    }

    public static Intent makeDataIntent(ArrayList<PhotoInfo> photos) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_PHOTO_LIST, photos);
        intent.putExtra("from_local", true);
        return intent;
    }

    @SuppressWarnings("unchecked")
    public static List<PhotoInfo> getPhotos(Intent intent) {
        Object list = intent == null ? null : intent.getSerializableExtra(EXTRA_PHOTO_LIST);
        return list instanceof List ? (List<PhotoInfo>) list : new ArrayList<PhotoInfo>();
    }
}
