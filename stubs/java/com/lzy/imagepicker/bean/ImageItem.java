package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * Stand-in for the ImagePicker library: only the members this app calls, written from its calls.
 * One picked image file.
 */
public class ImageItem implements Serializable {
    /** Absolute path of the image file. */
    public String path;
}
