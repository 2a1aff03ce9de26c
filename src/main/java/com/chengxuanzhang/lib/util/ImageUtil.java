package com.chengxuanzhang.lib.util;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Image loading helpers (Fresco).
 */
public class ImageUtil {

    /**
     * A controller that loads uri decoded down to about width x height (no resize when either is
     * not positive), reusing the old controller.
     */
    public static DraweeController getControllerWithSize(DraweeController oldController, Uri uri, int width, int height) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        ImageRequest request = builder.build();
        return Fresco.newDraweeControllerBuilder()
                .setOldController(oldController)
                .setImageRequest(request)
                .build();
    }
}
