package com.yolanda.nohttp.rest;

// Stand-in for the NoHttp library: only the members this app calls, written from its calls.

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.Headers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs requests on a small pool of worker threads and calls their listeners on the main thread.
 */
public class RequestQueue {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            // Workers must not keep the process alive.
            Thread thread = new Thread(runnable, "NoHttp-request");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** Requests added and not yet done; touched on the main thread only. */
    private final List<Work<?>> mWorks = new ArrayList<Work<?>>();

    public <T> void add(int what, Request<T> request, OnResponseListener<T> listener) {
        Work<T> work = new Work<T>(what, request, listener);
        mWorks.add(work);
        POOL.execute(work);
    }

    /** Cancels every request of this queue whose cancel sign is sign: none of its callbacks follow. */
    public void cancelBySign(Object sign) {
        for (Work<?> work : mWorks) {
            if (sign.equals(work.mRequest.cancelSign())) {
                work.mCanceled = true;
                work.mRequest.cancelBinaries();
            }
        }
    }

    /** Stops the queue: none of its requests' callbacks follow. Its workers are the shared pool's, which go on. */
    public void stop() {
        for (Work<?> work : mWorks) {
            work.mCanceled = true;
            work.mRequest.cancelBinaries();
        }
    }

    private class Work<T> implements Runnable {
        private final int mWhat;
        private final Request<T> mRequest;
        private final OnResponseListener<T> mListener;
        private volatile boolean mCanceled;

        private Work(int what, Request<T> request, OnResponseListener<T> listener) {
            this.mWhat = what;
            this.mRequest = request;
            this.mListener = listener;
        }

        @Override
        public void run() {
            if (!mCanceled) {
                execute();
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mWorks.remove(Work.this);
                }
            });
        }

        private void execute() {
            deliver(new Runnable() {
                @Override
                public void run() {
                    mListener.onStart(mWhat);
                }
            });
            long start = System.currentTimeMillis();
            int code = 0;
            HttpURLConnection conn = null;
            try {
                conn = mRequest.connect();
                code = conn.getResponseCode();
                // A status of 400 or more still makes a response: callers check its code.
                byte[] body = readAll(code >= 400 ? conn.getErrorStream() : conn.getInputStream());
                T result = mRequest.parseResponse(conn.getContentType(), body);
                final Response<T> response = new Response<T>(mRequest.method(), result, new Headers(code),
                        System.currentTimeMillis() - start);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onSucceed(mWhat, response);
                    }
                });
            } catch (final Exception e) {
                final int responseCode = code;
                final long networkMillis = System.currentTimeMillis() - start;
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        // Requests carry no tag.
                        mListener.onFailed(mWhat, mRequest.url(), null, e, responseCode, networkMillis);
                    }
                });
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            deliver(new Runnable() {
                @Override
                public void run() {
                    mListener.onFinish(mWhat);
                }
            });
        }

        /** Runs the callback on the main thread unless the request was cancelled by then. */
        private void deliver(final Runnable callback) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!mCanceled) {
                        callback.run();
                    }
                }
            });
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
        }
        return out.toByteArray();
    }
}
