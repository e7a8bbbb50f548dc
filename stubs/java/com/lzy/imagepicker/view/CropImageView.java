package com.lzy.imagepicker.view;

/**
 * Stand-in for the ImagePicker library: only the members this app calls, written from its calls.
 * The app only names the crop frame's shape (and turns crop off), so no crop view is built.
 */
public class CropImageView {
    public enum Style {
        RECTANGLE
    }
}
