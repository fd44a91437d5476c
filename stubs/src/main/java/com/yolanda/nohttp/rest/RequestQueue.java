/*
 * Stand-in for NoHttp's RequestQueue (see com.yolanda.nohttp.NoHttp): runs each request over
 * java.net.HttpURLConnection on a worker thread, in the order added, and calls the listener on the
 * main thread: onStart, then onSucceed with any HTTP answer (the caller reads its status) or onFailed
 * when no answer came, then onFinish. A cancelled request calls nothing more.
 */
package com.yolanda.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.BitmapBinary;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.OnUploadListener;
import com.yolanda.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs the requests one at a time on a single daemon worker thread, over HttpURLConnection with
 * fixed 10-second connect and 30-second read timeouts; onFailed here always gets a null tag and
 * response code 0, where the library passes the request's tag.
 */
public class RequestQueue {

    private static final String BOUNDARY = "----NoHttpFormBoundary7MA4YWxkTrZu0gW";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<Task<?>> tasks = new CopyOnWriteArraySet<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "NoHttp-worker");
            thread.setDaemon(true);
            return thread;
        }
    });

    public <T> void add(int what, Request<T> request, OnResponseListener<T> listener) {
        Task<T> task = new Task<>(what, request, request.copyParams(), listener);
        tasks.add(task);
        executor.execute(task);
    }

    public void cancelBySign(Object sign) {
        for (Iterator<Task<?>> it = tasks.iterator(); it.hasNext(); ) {
            Task<?> task = it.next();
            if (sign != null && sign.equals(task.request.getCancelSign())) {
                task.canceled = true;
                tasks.remove(task);
            }
        }
    }

    private void post(final Task<?> task, final Runnable runnable) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!task.canceled) runnable.run();
            }
        });
    }

    private final class Task<T> implements Runnable {
        final int what;
        final Request<T> request;
        final Map<String, Object> params;
        final OnResponseListener<T> listener;
        volatile boolean canceled;

        Task(int what, Request<T> request, Map<String, Object> params, OnResponseListener<T> listener) {
            this.what = what;
            this.request = request;
            this.params = params;
            this.listener = listener;
        }

        @Override
        public void run() {
            post(this, new Runnable() {
                @Override
                public void run() {
                    listener.onStart(what);
                }
            });
            final long start = System.currentTimeMillis();
            try {
                final int[] code = new int[1];
                byte[] body = execute(this, code);
                final Response<T> response = new Response<>(request.parseResponse(body), new Headers(code[0]));
                post(this, new Runnable() {
                    @Override
                    public void run() {
                        listener.onSucceed(what, response);
                    }
                });
            } catch (final Exception e) {
                post(this, new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailed(what, request.url(), null, e, 0, System.currentTimeMillis() - start);
                    }
                });
            }
            post(this, new Runnable() {
                @Override
                public void run() {
                    tasks.remove(Task.this);
                    listener.onFinish(what);
                }
            });
        }
    }

    private byte[] execute(Task<?> task, int[] code) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(task.request.url()).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(30000);
        connection.setRequestMethod(task.request.getRequestMethod().name());
        try {
            if (task.request.getRequestMethod() == RequestMethod.POST) {
                connection.setDoOutput(true);
                if (hasBinary(task.params)) {
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                    writeMultipart(task, connection.getOutputStream());
                } else {
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(formBody(task.params).getBytes("UTF-8"));
                    out.close();
                }
            }
            code[0] = connection.getResponseCode();
            InputStream in = code[0] >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return in == null ? new byte[0] : readAll(in);
        } finally {
            connection.disconnect();
        }
    }

    private static boolean hasBinary(Map<String, Object> params) {
        for (Object value : params.values()) {
            if (value instanceof BitmapBinary) return true;
        }
        return false;
    }

    private static String formBody(Map<String, Object> params) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return body.toString();
    }

    private void writeMultipart(Task<?> task, OutputStream out) throws IOException {
        for (Map.Entry<String, Object> entry : task.params.entrySet()) {
            out.write(("--" + BOUNDARY + "\r\n").getBytes("UTF-8"));
            Object value = entry.getValue();
            if (value instanceof BitmapBinary) {
                writeBinary(task, entry.getKey(), (BitmapBinary) value, out);
            } else {
                out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
                        + value + "\r\n").getBytes("UTF-8"));
            }
        }
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        out.close();
    }

    private void writeBinary(Task<?> task, String key, BitmapBinary binary, OutputStream out) throws IOException {
        final OnUploadListener listener = binary.getUploadListener();
        final int what = binary.getWhat();
        if (listener != null) post(task, new Runnable() {
            @Override
            public void run() {
                listener.onStart(what);
            }
        });
        try {
            byte[] bytes = binary.getBytes();
            out.write(("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + binary.getFileName()
                    + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
            int chunk = Math.max(1, bytes.length / 10);
            for (int offset = 0; offset < bytes.length; offset += chunk) {
                out.write(bytes, offset, Math.min(chunk, bytes.length - offset));
                final int progress = (int) (100L * Math.min(bytes.length, offset + chunk) / bytes.length);
                if (listener != null) post(task, new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(what, progress);
                    }
                });
            }
            out.write("\r\n".getBytes("UTF-8"));
        } catch (final IOException e) {
            if (listener != null) post(task, new Runnable() {
                @Override
                public void run() {
                    listener.onError(what, e);
                }
            });
            throw e;
        }
        if (listener != null) post(task, new Runnable() {
            @Override
            public void run() {
                listener.onFinish(what);
            }
        });
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
