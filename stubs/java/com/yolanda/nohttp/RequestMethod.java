package com.yolanda.nohttp;

// Stand-in for the NoHttp library: only the members this app calls, written from its calls.

/**
 * HTTP methods a request can use.
 */
public enum RequestMethod {
    GET, POST, HEAD
}
