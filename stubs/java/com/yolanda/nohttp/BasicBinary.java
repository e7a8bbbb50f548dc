package com.yolanda.nohttp;

// Stand-in for the NoHttp library: only the members this app calls, written from its calls.

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file part of a multipart request. The request writes it on its worker thread; the upload
 * listener hears about it on the main thread.
 */
public abstract class BasicBinary {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mWhat;
    private OnUploadListener mListener;
    private volatile boolean mCanceled;

    public void setUploadListener(int what, OnUploadListener listener) {
        this.mWhat = what;
        this.mListener = listener;
    }

    /** The file name sent with the part. */
    public abstract String getFileName();

    /** The number of bytes writeTo writes. */
    public abstract long getLength();

    protected abstract InputStream openStream() throws IOException;

    /**
     * Copies the bytes to out, reporting start, progress and finish; an error or cancel() ends it
     * with an IOException.
     */
    public void writeTo(OutputStream out) throws IOException {
        try {
            InputStream in = openStream();
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.onStart(mWhat);
                }
            });
            try {
                byte[] buffer = new byte[8192];
                long total = Math.max(getLength(), 1);
                long done = 0;
                int last = -1;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (mCanceled) {
                        throw new IOException("Upload canceled");
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    final int progress = (int) (done * 100 / total);
                    if (progress != last) {
                        last = progress;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                mListener.onProgress(mWhat, progress);
                            }
                        });
                    }
                }
            } finally {
                in.close();
            }
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.onFinish(mWhat);
                }
            });
        } catch (final IOException e) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (mCanceled) {
                        mListener.onCancel(mWhat);
                    } else {
                        mListener.onError(mWhat, e);
                    }
                }
            });
            throw e;
        }
    }

    /** Stops a write in progress (called when its request is cancelled). */
    public void cancel() {
        mCanceled = true;
    }

    private void post(Runnable runnable) {
        if (mListener != null) {
            mHandler.post(runnable);
        }
    }
}
