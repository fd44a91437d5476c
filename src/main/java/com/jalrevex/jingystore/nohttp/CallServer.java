/*
 * Wraps one shared NoHttp request queue. add hands each request to the queue along with an
 * HttpResponseListener. That listener shows a progress dialog on start, passes a 200 answer to the
 * caller's HttpListener, turns any other code or a network error into showErrMsg plus onFailed,
 * and closes the dialog when the request finishes.
 */
package com.jalrevex.jingystore.nohttp;

import android.content.DialogInterface;

import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.view.CustomProgressDialog;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

import java.io.IOException;

/**
 * 请求队列：所有接口请求经过这里，统一显示加载框和处理错误
 */
public class CallServer {

    /**
     * Created on the first call to getRequestInstance; the synchronized method keeps two threads
     * from making two instances.
     */
    private static CallServer callServer;

    private RequestQueue requestQueue;

    private CallServer() {
        // One queue shared by every caller, so cancelBySign reaches requests added from any
        // screen.
        requestQueue = NoHttp.newRequestQueue();
    }

    public synchronized static CallServer getRequestInstance() {
        if (callServer == null)
            callServer = new CallServer();
        return callServer;
    }

    /**
     * @param canCancel 是否允许用户取消请求。
     * @param isLoading 是否显示dialog。
     */
    public <T> void add(BaseActivity activity, int what, Request<T> request, HttpListener<T> callback, boolean canCancel, boolean isLoading) {
        // what is passed through unchanged to every callback, so one listener can tell its
        // requests apart.
        requestQueue.add(what, request, new HttpResponseListener<>(activity, request, callback, canCancel, isLoading));
    }

    public void cancelBySign(Object sign) {
        // Cancels every queued or running request whose cancel sign equals sign, not just one
        // request.
        requestQueue.cancelBySign(sign);
    }

    /**
     * 把结果交给HttpListener；非200的回答和网络错误交给BaseActivity.showErrMsg
     */
    private static class HttpResponseListener<T> implements OnResponseListener<T> {

        private final BaseActivity activity;
        private final Request<T> request;
        private final HttpListener<T> callback;
        private final boolean canCancel;
        private final boolean isLoading;
        /**
         * Null unless onStart showed a dialog; onFinish checks for null before dismissing.
         */
        private CustomProgressDialog dialog;

        HttpResponseListener(BaseActivity activity, Request<T> request, HttpListener<T> callback, boolean canCancel, boolean isLoading) {
            this.activity = activity;
            this.request = request;
            this.callback = callback;
            this.canCancel = canCancel;
            this.isLoading = isLoading;
        }

        @Override
        public void onStart(int what) {
            // A finishing activity gets no dialog, so onFinish has nothing to close for that
            // request.
            if (isLoading && activity != null && !activity.isFinishing()) {
                dialog = new CustomProgressDialog(activity, "加载中...");
                dialog.setCancelable(canCancel);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        // Cancels by the request's sign, so any other request sharing that sign is
                        // cancelled too.
                        CallServer.getRequestInstance().cancelBySign(request.getCancelSign());
                    }
                });
                dialog.show();
            }
        }

        @Override
        public void onSucceed(int what, Response<T> response) {
            int responseCode = response.getHeaders().getResponseCode();
            // Only exactly 200 counts as success here; a 201 or 204 takes the error path.
            if (responseCode == 200) {
                if (callback != null) callback.onSucceed(what, response);
            } else {
                // Example: code 404 with body "not found" calls showErrMsg(404, "not found") and
                // then onFailed with IOException("not found"), a null tag and 0 network millis.
                // String.valueOf turns a null body into the text "null".
                String message = String.valueOf(response.get());
                if (activity != null) activity.showErrMsg(responseCode, message);
                if (callback != null)
                    callback.onFailed(what, request.url(), null, new IOException(message), responseCode, 0);
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // 连不上服务器时提示无网络连接
            Exception failure = exception instanceof IOException ? new IOException("无网络连接", exception) : exception;
            // Every IOException is rewrapped with the fixed message and kept as the cause; other
            // exceptions keep their own message, and a null message is shown as "null".
            if (activity != null) activity.showErrMsg(responseCode, String.valueOf(failure.getMessage()));
            if (callback != null) callback.onFailed(what, url, tag, failure, responseCode, networkMillis);
        }

        @Override
        public void onFinish(int what) {
            // Runs after success or failure; if the user already cancelled the dialog, isShowing
            // is false and nothing more happens.
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        }
    }
}
