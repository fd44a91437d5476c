/*
 * Callback for request results: onSucceed receives the typed response, and onFailed receives the
 * URL, tag, exception, response code and time taken.
 */
package com.jalrevex.jingystore.nohttp;

import com.yolanda.nohttp.rest.Response;

/**
 * 接受回调结果
 */
public interface HttpListener<T> {

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis);
}
