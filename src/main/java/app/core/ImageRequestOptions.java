package app.core;

import android.widget.ImageView;

/**
 * A reusable set of image request settings, handed to ImageRequestBuilder.apply.
 */
public class ImageRequestOptions {
    ImageView.ScaleType scaleType;

    /** A cover fills its view and is cropped at the centre. */
    public ImageRequestOptions coverStyle() {
        scaleType = ImageView.ScaleType.CENTER_CROP;
        return this;
    }
}
