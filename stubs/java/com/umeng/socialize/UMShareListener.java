package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for the Umeng share library: only the members this app calls, written from its calls.
 * The outcome of a share.
 */
public interface UMShareListener {
    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    /** platform is null when the panel is dismissed before one is chosen. */
    void onCancel(SHARE_MEDIA platform);
}
