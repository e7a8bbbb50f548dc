package com.yolanda.nohttp;

// Stand-in for the NoHttp library: only the members this app calls, written from its calls.

import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.StringRequest;

import java.net.CookieHandler;
import java.net.CookieManager;

/**
 * Creates requests and queues. Every request goes through here, so the first use installs one
 * cookie jar for the whole process: the site's login cookie then reaches every later request.
 */
public class NoHttp {
    static {
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager());
        }
    }

    public static RequestQueue newRequestQueue() {
        return new RequestQueue();
    }

    public static DownloadQueue newDownloadQueue() {
        return new DownloadQueue();
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new StringRequest(url, method);
    }

    /**
     * Saves url to fileFolder/fileName. isRange continues a partly saved file, isDeleteOld
     * deletes an existing file of that name first.
     */
    public static DownloadRequest createDownloadRequest(String url, String fileFolder, String fileName,
                                                        boolean isRange, boolean isDeleteOld) {
        return new DownloadRequest(url, fileFolder, fileName, isRange, isDeleteOld);
    }

    public static int getDefaultConnectTimeout() {
        return 10000;
    }

    public static int getDefaultReadTimeout() {
        return 10000;
    }
}
