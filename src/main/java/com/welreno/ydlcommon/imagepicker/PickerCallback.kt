package com.welreno.ydlcommon.imagepicker

import com.lzy.imagepicker.bean.ImageItem
import java.util.ArrayList

/**
 * Result of picking images (YdlCommonOut.startPicker): the images picked, or onFail when the
 * picker was left without any.
 */
interface PickerCallback {
    fun onSuccess(images: ArrayList<ImageItem>)
    fun onFail()
}
