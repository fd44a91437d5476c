/*
 * Tests the app's network layer and its preferences helper. Requests go through `CallServer` with
 * an AES-encrypted `sign` parameter, and every answer or failure lands in `listener`. The listener
 * writes it to `answers` as "what:payload", so each test can read the outcomes in order once
 * `settle()` or `waitForAnswer()` has run the queued work. The failure tests use a real loopback
 * `HttpServer`, either answering a fixed status and body or already stopped. The last test
 * round-trips typed values through `SPUtils`.
 */
package com.jalrevex.jingystore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.jalrevex.jingystore.activity.AboutJingyActivity;
import com.jalrevex.jingystore.activity.LoginActivity;
import com.jalrevex.jingystore.nohttp.CallServer;
import com.jalrevex.jingystore.nohttp.HttpListener;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.SPUtils;
import com.jalrevex.jingystore.view.NetOutDialog;
import com.sun.net.httpserver.HttpServer;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The request/response encoding, CallServer's answers and errors, and the typed preferences. */
public class TransportTest extends AppHarness {

    /**
     * JUnit builds a new test object for each test, so this list starts empty every time.
     */
    private final List<String> answers = new ArrayList<>();

    /**
     * On success, the listener asserts that it runs on the main looper and stores the decrypted
     * body after the request's `what` number. On failure, it stores the response code and the
     * exception message instead.
     */
    private final HttpListener<String> listener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            assertTrue(Looper.getMainLooper().isCurrentThread());
            answers.add(what + ":" + AES.decrypt(response.get()));
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            answers.add(what + ":failed " + responseCode + " " + exception.getMessage());
        }
    };

    /**
     * Binds to the loopback address on port 0, so the system picks a free port. Every path answers
     * the given status with the body as UTF-8, and the byte count is sent as the content length.
     * Closing the stream ends the exchange. The caller must stop the server.
     */
    private HttpServer localServer(final int code, final String body) throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        http.start();
        return http;
    }

    @Test
    public void signedRequestReachesTheMethodAndItsEncryptedAnswerComesBackOnTheMainThread() throws Exception {
        AboutJingyActivity screen = Robolectric.buildActivity(AboutJingyActivity.class).setup().get();
        // The reply carries the code held in `server.smsCodes`, so this host is answered within
        // the test run.
        Request<String> request = NoHttp.createStringRequest("https://api.store.example/android", RequestMethod.POST);
        JSONObject body = new JSONObject();
        body.put("header", new JSONObject().put("method", "user_hmac").put("token", "x"));
        body.put("parameter", new JSONObject().put("account", "13800138000"));
        request.add("sign", AES.encrypt(body.toString()));
        // This is request `what` 7. The second enqueue of the same object below uses `what` 8.
        CallServer.getRequestInstance().add(screen, 7, request, listener, false, true);
        // the same request object is refilled before the first one has gone out
        body.put("parameter", new JSONObject().put("account", "13900000000"));
        request.add("sign", AES.encrypt(body.toString()));
        CallServer.getRequestInstance().add(screen, 8, request, listener, false, false);
        settle();

        // Both answers have arrived. The first carries the code for the first account, so the
        // request went out with the sign it had when it was added. `substring(2)` strips the
        // prefix, since both `what` values are a single digit: "7:{...}" becomes "{...}".
        assertEquals(2, answers.size());
        JSONObject first = new JSONObject(answers.get(0).substring(2));
        assertEquals(200, first.getInt("status"));
        assertEquals(server.smsCodes.get("13800138000"), first.getJSONObject("data").getString("code"));
        assertTrue(answers.get(1).startsWith("8:"));
        // The second account is not registered, and its answer says so.
        assertEquals("该手机号未注册", new JSONObject(answers.get(1).substring(2)).getString("message"));
    }

    @Test
    public void invalidSessionAnswerAsksToLogInAgain() throws Exception {
        // The server answers 500 with the body "invalid session". The listener records that code
        // and text, and the screen then starts the login activity. `finally` frees the port even
        // when an assertion fails.
        HttpServer http = localServer(500, "invalid session");
        try {
            AboutJingyActivity screen = Robolectric.buildActivity(AboutJingyActivity.class).setup().get();
            Request<String> request = NoHttp.createStringRequest(
                    "http://127.0.0.1:" + http.getAddress().getPort() + "/android", RequestMethod.POST);
            request.add("sign", "x");
            CallServer.getRequestInstance().add(screen, 3, request, listener, false, false);
            waitForAnswer();
            assertEquals("3:failed 500 invalid session", answers.get(0));
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        } finally {
            http.stop(0);
        }
    }

    @Test
    public void unreachableServerShowsTheNoNetworkDialog() throws Exception {
        // Starting a server and stopping it at once yields a port where nothing listens, so the
        // connection fails.
        HttpServer http = localServer(200, "");
        int port = http.getAddress().getPort();
        http.stop(0);
        AboutJingyActivity screen = Robolectric.buildActivity(AboutJingyActivity.class).setup().get();
        Request<String> request = NoHttp.createStringRequest("http://127.0.0.1:" + port + "/android", RequestMethod.POST);
        CallServer.getRequestInstance().add(screen, 4, request, listener, false, false);
        waitForAnswer();
        // A refused connection reports response code 0 and the no-network message. The screen also
        // adds a `NetOutDialog` under the empty tag.
        assertTrue(answers.get(0).startsWith("4:failed 0 无网络连接"));
        assertNotNull(screen.getFragmentManager().findFragmentByTag(""));
        assertTrue(screen.getFragmentManager().findFragmentByTag("") instanceof NetOutDialog);
    }

    @Test
    public void cancelledRequestsCallNothing() throws Exception {
        AboutJingyActivity screen = Robolectric.buildActivity(AboutJingyActivity.class).setup().get();
        Request<String> request = NoHttp.createStringRequest("http://s.shop.example/android", RequestMethod.POST);
        request.add("sign", AES.encrypt(new JSONObject().put("header", new JSONObject().put("method", "version")).toString()));
        // The request is queued through the screen and cancelled by that screen before any queued
        // work runs, so neither listener callback is ever called.
        screen.request(5, request, listener, false, false);
        CallServer.getRequestInstance().cancelBySign(screen);
        settle();
        assertTrue(answers.isEmpty());
    }

    /**
     * Real sockets answer on other threads, so idling the main looper once is not enough. This
     * polls up to 200 times at 25 ms, about 5 s, and stops early once an answer arrives. The final
     * idle runs anything posted after the last check.
     */
    private void waitForAnswer() throws InterruptedException {
        for (int i = 0; i < 200 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each value comes back with its own type when the default passed has that type. After
     * `remove`, the given default is returned.
     */
    @Test
    public void preferencesKeepEachValueWithItsType() {
        Application app = RuntimeEnvironment.getApplication();
        SPUtils.put(app, "count", 3);
        SPUtils.put(app, "flag", true);
        SPUtils.put(app, "id", 12L);
        SPUtils.put(app, "name", "精优");
        assertEquals(3, SPUtils.get(app, "count", 0));
        assertEquals(true, SPUtils.get(app, "flag", false));
        assertEquals(12L, SPUtils.get(app, "id", 0L));
        assertEquals("精优", SPUtils.get(app, "name", ""));
        SPUtils.remove(app, "name");
        assertEquals("default", SPUtils.get(app, "name", "default"));
    }
}
