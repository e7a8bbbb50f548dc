package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for the Umeng share library: only the members this app calls, written from its calls.
 * An image to share, given as a drawable resource. The stand-in's plain text share does not send it.
 */
public class UMImage {

    public UMImage(Context context, int resId) {
    }
}
