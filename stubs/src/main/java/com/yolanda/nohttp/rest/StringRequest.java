/* Stand-in for NoHttp's StringRequest (see com.yolanda.nohttp.NoHttp): the body read as UTF-8 text. */
package com.yolanda.nohttp.rest;

import java.nio.charset.Charset;

import com.yolanda.nohttp.RequestMethod;

public class StringRequest extends Request<String> {

    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    public String parseResponse(byte[] body) {
        return new String(body, Charset.forName("UTF-8"));
    }
}
