package app.core;

import android.widget.ImageView;

/**
 * A reusable set of image request settings, handed to ImageRequestBuilder.apply.
 */
public class ImageRequestOptions {
    ImageView.ScaleType scaleType;
    int placeholder;
    DiskCachePolicy diskCachePolicy = DiskCachePolicy.ALL;

    /** Options that show this drawable while the image loads. */
    public static ImageRequestOptions placeholderOf(int placeholder) {
        ImageRequestOptions options = new ImageRequestOptions();
        options.placeholder = placeholder;
        return options;
    }

    /** The image keeps its own proportions in the view: no crop is set. */
    public ImageRequestOptions defaultTransform() {
        scaleType = null;
        return this;
    }

    public ImageRequestOptions diskCachePolicy(DiskCachePolicy policy) {
        diskCachePolicy = policy;
        return this;
    }

    /** A cover fills its view and is cropped at the centre. */
    public ImageRequestOptions coverStyle() {
        scaleType = ImageView.ScaleType.CENTER_CROP;
        return this;
    }
}
