/*
 * Builds and sends one HTTP request on the queue worker that calls connect. Each text param is
 * encoded as a UTF-8 pair; for any method but POST the pairs are appended to the URL. A POST
 * instead writes them as a form body or, once any binary is present, as a multipart body whose
 * total length is worked out first and whose file parts stream through BasicBinary.writeTo. The
 * queue reads the response from the returned connection, and each subclass turns the body into T
 * through parseResponse.
 */
package com.yolanda.nohttp.rest;

// Stand-in for the NoHttp library: only the members this app calls, written from its calls.

import com.yolanda.nohttp.BasicBinary;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One HTTP request. Text params go to the query string (GET, HEAD) or the form body (POST); once
 * a binary is added, a POST is sent as multipart/form-data with the params as parts.
 */
public abstract class Request<T> {
    private final String mUrl;
    private final RequestMethod mMethod;
    /** Values are String or BasicBinary, in the order added. */
    private final Map<String, Object> mParams = new LinkedHashMap<String, Object>();
    private String mContentType;
    private int mConnectTimeout = NoHttp.getDefaultConnectTimeout();
    private int mReadTimeout = NoHttp.getDefaultReadTimeout();
    private Object mCancelSign;

    Request(String url, RequestMethod method) {
        this.mUrl = url;
        this.mMethod = method;
    }

    public void add(Map<String, String> params) {
        mParams.putAll(params);
    }

    public void add(String key, BasicBinary binary) {
        mParams.put(key, binary);
    }

    /** The request's Content-Type; without one, a form body or multipart/form-data with its boundary. */
    public void setContentType(String contentType) {
        this.mContentType = contentType;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.mConnectTimeout = connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.mReadTimeout = readTimeout;
    }

    /** RequestQueue.cancelBySign(sign) cancels this request. */
    public void setCancelSign(Object sign) {
        this.mCancelSign = sign;
    }

    String url() {
        return mUrl;
    }

    RequestMethod method() {
        return mMethod;
    }

    Object cancelSign() {
        return mCancelSign;
    }

    void cancelBinaries() {
        for (Object value : mParams.values()) {
            if (value instanceof BasicBinary) {
                ((BasicBinary) value).cancel();
            }
        }
    }

    abstract T parseResponse(String contentType, byte[] body) throws IOException;

    /** Opens the connection and sends the body; the caller reads the response. */
    HttpURLConnection connect() throws IOException {
        StringBuilder query = new StringBuilder();
        boolean multipart = false;
        for (Map.Entry<String, Object> entry : mParams.entrySet()) {
            if (entry.getValue() instanceof BasicBinary) {
                multipart = true;
            } else {
                query.append(query.length() > 0 ? "&" : "").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode((String) entry.getValue(), "UTF-8"));
            }
        }
        String url = mUrl;
        if (mMethod != RequestMethod.POST && query.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(mMethod.name());
        conn.setConnectTimeout(mConnectTimeout);
        conn.setReadTimeout(mReadTimeout);
        if (mMethod == RequestMethod.POST) {
            conn.setDoOutput(true);
            if (multipart) {
                writeMultipart(conn);
            } else {
                byte[] body = query.toString().getBytes("UTF-8");
                conn.setRequestProperty("Content-Type",
                        mContentType != null ? mContentType : "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
        }
        return conn;
    }

    /** Sends the parts with a fixed length, so upload progress follows the bytes really sent. */
    private void writeMultipart(HttpURLConnection conn) throws IOException {
        String boundary = "----NoHttpBoundary" + System.currentTimeMillis();
        List<Object> chunks = new ArrayList<Object>();
        long length = 0;
        for (Map.Entry<String, Object> entry : mParams.entrySet()) {
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            head.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"")
                    .getBytes("UTF-8"));
            if (entry.getValue() instanceof BasicBinary) {
                BasicBinary binary = (BasicBinary) entry.getValue();
                String type = URLConnection.guessContentTypeFromName(binary.getFileName());
                head.write(("; filename=\"" + binary.getFileName() + "\"\r\nContent-Type: "
                        + (type != null ? type : "application/octet-stream") + "\r\n\r\n").getBytes("UTF-8"));
                chunks.add(head.toByteArray());
                chunks.add(binary);
                length += head.size() + binary.getLength();
            } else {
                head.write(("\r\n\r\n" + entry.getValue()).getBytes("UTF-8"));
                chunks.add(head.toByteArray());
                length += head.size();
            }
            chunks.add("\r\n".getBytes("UTF-8"));
            length += 2;
        }
        byte[] end = ("--" + boundary + "--\r\n").getBytes("UTF-8");
        chunks.add(end);
        length += end.length;
        conn.setRequestProperty("Content-Type", mContentType != null ? mContentType : "multipart/form-data; boundary=" + boundary);
        conn.setFixedLengthStreamingMode(length);
        OutputStream out = conn.getOutputStream();
        for (Object chunk : chunks) {
            if (chunk instanceof BasicBinary) {
                ((BasicBinary) chunk).writeTo(out);
            } else {
                out.write((byte[]) chunk);
            }
        }
        out.close();
    }
}
