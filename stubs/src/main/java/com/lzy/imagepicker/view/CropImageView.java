/*
 * Stand-in for com.lzy.imagepicker (ImagePicker, not served): only the crop frame's shapes, which
 * the picker's settings name. The stand-in picker does not crop.
 */
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }
}
