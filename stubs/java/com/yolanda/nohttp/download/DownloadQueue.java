/*
 * Runs each added download on a worker from a two-thread daemon pool that every queue shares, and
 * posts each listener call to the main looper, so the calls arrive in the order the worker posted
 * them. The caller and the worker share state only through the request's volatile flags. The
 * worker marks the request started when it picks it up, and finished on success, error or cancel.
 * A cancel takes effect only at its checks: before the connection opens, and before each buffer
 * read.
 */
package com.yolanda.nohttp.download;

// Stand-in for the NoHttp library: only the members this app calls, written from its calls.

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Saves downloads on worker threads and calls their listeners on the main thread.
 */
public class DownloadQueue {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            // Workers must not keep the process alive.
            Thread thread = new Thread(runnable, "NoHttp-download");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                download(what, request, listener);
            }
        });
    }

    private void download(final int what, final DownloadRequest request, final DownloadListener listener) {
        request.mStarted = true;
        HttpURLConnection conn = null;
        try {
            if (request.mCanceled) {
                throw new IOException("Download canceled");
            }
            File folder = new File(request.mFolder);
            folder.mkdirs();
            final File file = new File(folder, request.mFileName);
            if (request.mDeleteOld) {
                file.delete();
            }
            long before = request.mRange && file.exists() ? file.length() : 0;
            conn = (HttpURLConnection) new URL(request.mUrl).openConnection();
            conn.setConnectTimeout(NoHttp.getDefaultConnectTimeout());
            conn.setReadTimeout(NoHttp.getDefaultReadTimeout());
            if (before > 0) {
                conn.setRequestProperty("Range", "bytes=" + before + "-");
            }
            final int code = conn.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " for " + request.mUrl);
            }
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                // The site sent the whole file, so it is written from the start.
                before = 0;
            }
            final long beforeLength = before;
            long length = conn.getContentLengthLong();
            final long allCount = length < 0 ? 0 : before + length;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(what, beforeLength > 0, beforeLength, new Headers(code), allCount);
                }
            });
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file, beforeLength > 0);
            try {
                byte[] buffer = new byte[8192];
                long done = beforeLength;
                int last = -1;
                for (int n; !request.mCanceled && (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    final int progress = allCount > 0 ? (int) (done * 100 / allCount) : 0;
                    if (progress != last) {
                        last = progress;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(what, progress, allCount);
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (request.mCanceled) {
                throw new IOException("Download canceled");
            }
            request.mFinished = true;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFinish(what, file.getAbsolutePath());
                }
            });
        } catch (final Exception e) {
            request.mFinished = true;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (request.mCanceled) {
                        listener.onCancel(what);
                    } else {
                        listener.onDownloadError(what, e);
                    }
                }
            });
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
