package com.yolanda.nohttp.download;

// Stand-in for the NoHttp library: only the members this app calls, written from its calls.

/**
 * A file to save from a URL. Started once a worker takes it up; finished once it succeeded,
 * failed or was cancelled.
 */
public class DownloadRequest {
    final String mUrl;
    final String mFolder;
    final String mFileName;
    final boolean mRange;
    final boolean mDeleteOld;
    volatile boolean mStarted;
    volatile boolean mFinished;
    volatile boolean mCanceled;

    public DownloadRequest(String url, String folder, String fileName, boolean isRange, boolean isDeleteOld) {
        this.mUrl = url;
        this.mFolder = folder;
        this.mFileName = fileName;
        this.mRange = isRange;
        this.mDeleteOld = isDeleteOld;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public boolean isFinished() {
        return mFinished;
    }

    /** Stops the download; its listener hears onCancel. */
    public void cancel() {
        mCanceled = true;
    }
}
