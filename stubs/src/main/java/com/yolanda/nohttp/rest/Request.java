/*
 * Stand-in for NoHttp's Request (see com.yolanda.nohttp.NoHttp): a URL, a method and form parameters;
 * a parameter holding a BitmapBinary makes the body multipart. Adding a key again replaces its value.
 */
package com.yolanda.nohttp.rest;

import java.util.LinkedHashMap;
import java.util.Map;

import com.yolanda.nohttp.RequestMethod;

public abstract class Request<T> {

    private final String url;
    private final RequestMethod method;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private Object cancelSign;

    protected Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public void add(String key, Object value) {
        params.put(key, value);
    }

    public void setCancelSign(Object sign) {
        cancelSign = sign;
    }

    public Object getCancelSign() {
        return cancelSign;
    }

    public String url() {
        return url;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    /** The parameters as they are now; the queue takes this copy when the request is added. */
    public Map<String, Object> copyParams() {
        return new LinkedHashMap<>(params);
    }

    public abstract T parseResponse(byte[] body);
}
