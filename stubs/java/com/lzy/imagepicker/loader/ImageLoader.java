package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

/**
 * Stand-in for the ImagePicker library: only the members this app calls, written from its calls.
 * Shows an image file in the picker's screens; the app gives its own (GlideImageLoader).
 */
public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView);
}
