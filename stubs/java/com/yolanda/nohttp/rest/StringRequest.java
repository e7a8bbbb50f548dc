package com.yolanda.nohttp.rest;

// Stand-in for the NoHttp library: only the members this app calls, written from its calls.

import com.yolanda.nohttp.RequestMethod;

import java.io.UnsupportedEncodingException;

/**
 * A request whose body is read as text, in the charset of its Content-Type or else UTF-8.
 */
public class StringRequest extends Request<String> {

    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    String parseResponse(String contentType, byte[] body) throws UnsupportedEncodingException {
        String charset = "UTF-8";
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    charset = part.substring(8).replace("\"", "");
                }
            }
        }
        return new String(body, charset);
    }
}
