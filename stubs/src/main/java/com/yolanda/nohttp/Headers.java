/* Stand-in for NoHttp's response headers (see NoHttp.java): the status line's code. */
package com.yolanda.nohttp;

/**
 * Only the status code is kept here; NoHttp's Headers also holds the response's header fields.
 */
public class Headers {

    private final int responseCode;

    public Headers(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
