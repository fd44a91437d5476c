/*
 * Stand-in for the shop's backend server, which can't be had here: a small working replacement that
 * runs inside the app's host (the Robolectric JVM), for the README's start command and the tests.
 *
 * - Every API host the app names, http and https alike, reaches it through the JVM's standard proxy
 *   settings (http.proxyHost/https.proxyHost), which start() points at this machine; https arrives as a
 *   CONNECT tunnel and is answered with TLS under the certificate in standin.p12, which start() makes
 *   the JVM trust. No call leaves the machine.
 * - POST .../android takes the form field "sign": the app's own utils/AES of
 *   {"header": {version, token, username, method}, "parameter": ...}; the method named in the header
 *   answers with the app's AES of {code, status, message, data}.
 * - POST .../mobile/upload.go takes a picture (multipart), keeps it and answers plain JSON with code
 *   "SUCCESS", the code the profile photo's upload reads; GET of a kept path serves it back; GET of
 *   any other picture path serves a plain one-colour placeholder picture.
 * - Its state lives while it runs, seeded from data.json beside it; every answer is computed from that
 *   state and the request. The SMS gateway can't be had either: the codes it "sends" are kept in
 *   smsCodes and written to the log.
 */
package standin;

import com.jalrevex.jingystore.utils.AES;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class StandInServer {

    /** One API method: computes the answer's JSON from the call and the server's state. */
    public interface Method {
        JSONObject handle(Call call) throws Exception;
    }

    /** What one API request carries. */
    public static class Call {
        public final JSONObject header;
        public final Object parameter;
        /** The logged-in account (from data.json "accounts") for methods that need a session. */
        public JSONObject user;

        Call(JSONObject header, Object parameter) {
            this.header = header;
            this.parameter = parameter;
        }

        /** The "parameter" object, empty when the app sent null. */
        public JSONObject param() {
            return parameter instanceof JSONObject ? (JSONObject) parameter : new JSONObject();
        }

        public JSONArray paramArray() {
            return parameter instanceof JSONArray ? (JSONArray) parameter : new JSONArray();
        }
    }

    /** The state, seeded from data.json. */
    public final JSONObject db;
    /** The last SMS code sent to each phone number. */
    public final Map<String, String> smsCodes = new HashMap<>();
    public final List<String> log = new ArrayList<>();

    private final Map<String, Method> methods = new HashMap<>();
    private final Map<String, Boolean> needsSession = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 1000;

    private HttpServer plain;
    private HttpsServer tls;
    private ServerSocket front;

    public StandInServer() throws Exception {
        db = new JSONObject(new String(readAll(StandInServer.class.getResourceAsStream("data.json")), StandardCharsets.UTF_8));
        AccountApi.register(this);
        GoodsApi.register(this);
        CartApi.register(this);
        OrderApi.register(this);
        ReturnApi.register(this);
        PartsApi.register(this);
        WalletApi.register(this);
        UserApi.register(this);
        HelpApi.register(this);
    }

    /** Starts a server with fresh state and points the JVM's proxy settings at it. */
    public static StandInServer start() throws Exception {
        StandInServer server = new StandInServer();
        server.listen();
        return server;
    }

    /** A method that needs a known session token in the header. */
    public void method(String name, Method method) {
        methods.put(name, method);
        needsSession.put(name, true);
    }

    /** A method that answers without a session (logging in, SMS codes, the version check). */
    public void publicMethod(String name, Method method) {
        methods.put(name, method);
        needsSession.put(name, false);
    }

    // ---- answers ----

    public static JSONObject ok(Object data) throws Exception {
        return answer("OK", 200, "成功", data);
    }

    /** A refusal the app shows: a code other than "OK" with the reason. */
    public static JSONObject fail(String message) throws Exception {
        return answer("ERROR", 400, message, null);
    }

    public static JSONObject answer(String code, int status, String message, Object data) throws Exception {
        JSONObject answer = new JSONObject();
        answer.put("code", code);
        answer.put("status", status);
        answer.put("message", message);
        answer.put("data", data == null ? JSONObject.NULL : data);
        return answer;
    }

    // ---- state helpers ----

    public synchronized String newId() {
        return String.valueOf(++nextId);
    }

    /** The account of that user name, or null. */
    public JSONObject account(String username) throws Exception {
        JSONArray accounts = db.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.getJSONObject(i);
            if (account.getString("username").equals(username)) return account;
        }
        return null;
    }

    /** The account with that phone number, or null. */
    public JSONObject accountByPhone(String phone) throws Exception {
        JSONArray accounts = db.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.getJSONObject(i);
            if (account.getString("phone").equals(phone)) return account;
        }
        return null;
    }

    public synchronized String openSession(String username) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, username);
        return token;
    }

    public synchronized void closeSession(String token) {
        sessions.remove(token);
    }

    /** "Sends" a six-digit code to a phone: kept in smsCodes and logged. */
    public synchronized String sendSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        log.add("sms " + phone + " " + code);
        System.out.println("[stand-in] SMS to " + phone + ": " + code);
        return code;
    }

    /** Whether the code is the one last sent to that phone. */
    public synchronized boolean checkSmsCode(String phone, String code) {
        return code != null && code.equals(smsCodes.get(phone));
    }

    /** Checks the code like checkSmsCode and, when good, uses it up. */
    public synchronized boolean useSmsCode(String phone, String code) {
        boolean good = checkSmsCode(phone, code);
        if (good) smsCodes.remove(phone);
        return good;
    }

    /** The plain text of a value the app encrypted on its own inside the parameters. */
    public static String decrypt(String encrypted) {
        return AES.decrypt(encrypted);
    }

    // ---- transport ----

    private void listen() throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        plain = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        plain.createContext("/", handler);
        plain.start();

        char[] password = "standin".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(StandInServer.class.getResourceAsStream("standin.p12"), password);
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        tls = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        tls.createContext("/", handler);
        tls.start();
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());

        front = new ServerSocket(0, 50, loopback);
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!front.isClosed()) {
                    try {
                        final Socket client = front.accept();
                        daemon(new Runnable() {
                            @Override
                            public void run() {
                                tunnel(client);
                            }
                        });
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();

        String port = String.valueOf(front.getLocalPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        plain.stop(0);
        tls.stop(0);
    }

    /** The proxy: a CONNECT goes on to the TLS server, any other request to the plain one. */
    private void tunnel(Socket client) {
        try {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                head.write(b);
                byte[] h = head.toByteArray();
                int n = h.length;
                if (n >= 4 && h[n - 4] == '\r' && h[n - 3] == '\n' && h[n - 2] == '\r' && h[n - 1] == '\n') break;
            }
            boolean connect = head.toString("ISO-8859-1").startsWith("CONNECT ");
            final Socket server = new Socket(InetAddress.getLoopbackAddress(),
                    connect ? tls.getAddress().getPort() : plain.getAddress().getPort());
            if (connect) {
                client.getOutputStream().write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            } else {
                server.getOutputStream().write(head.toByteArray());
            }
            final Socket from = client;
            daemon(new Runnable() {
                @Override
                public void run() {
                    pipe(server, from);
                }
            });
            pipe(client, server);
        } catch (IOException e) {
            close(client);
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        } finally {
            close(from);
            close(to);
        }
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private static void daemon(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setDaemon(true);
        thread.start();
    }

    private final HttpHandler handler = new HttpHandler() {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                String path = exchange.getRequestURI().getPath();
                byte[] body = readAll(exchange.getRequestBody());
                if (path.endsWith("/android")) {
                    String answer = api(formField(new String(body, StandardCharsets.UTF_8), "sign"));
                    send(exchange, 200, "text/plain; charset=utf-8", AES.encrypt(answer).getBytes(StandardCharsets.UTF_8));
                } else if (path.endsWith("/upload.go")) {
                    send(exchange, 200, "application/json; charset=utf-8",
                            upload(exchange.getRequestHeaders().getFirst("Content-Type"), body).getBytes(StandardCharsets.UTF_8));
                } else if ("GET".equals(exchange.getRequestMethod())) {
                    byte[] picture = picture(path);
                    send(exchange, 200, pictures.containsKey(path) ? "image/jpeg" : "image/png", picture);
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        }
    };

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Answers one API call: decrypts it, checks the session, runs the method it names. */
    public String api(String sign) throws Exception {
        JSONObject request = new JSONObject(AES.decrypt(sign));
        JSONObject header = request.getJSONObject("header");
        String name = header.getString("method");
        Call call = new Call(header, request.opt("parameter"));
        log.add("call " + name + " " + call.parameter);
        JSONObject answer;
        synchronized (this) {
            Method method = methods.get(name);
            if (!Boolean.FALSE.equals(needsSession.get(name)) && (call.user = sessionUser(header)) == null) {
                answer = answer("ERROR_NO_LOGIN", 401, "登录已失效，请重新登录", null);
            } else if (method == null) {
                answer = answer("ERROR", 404, "未知的接口：" + name, null);
            } else {
                answer = method.handle(call);
            }
        }
        return answer.toString();
    }

    JSONObject sessionUser(JSONObject header) throws Exception {
        String username = sessions.get(header.optString("token"));
        return username == null ? null : account(username);
    }

    private static String formField(String form, String name) throws IOException {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        throw new IOException("no field " + name);
    }

    /** Keeps the uploaded picture (the multipart body's file part) and answers its path. */
    private synchronized String upload(String contentType, byte[] body) throws Exception {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int part = text.indexOf("filename=");
        if (part < 0) return answer("ERROR", 400, "没有图片", null).toString();
        int start = text.indexOf("\r\n\r\n", part) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        byte[] picture = new byte[end - start];
        System.arraycopy(body, start, picture, 0, picture.length);
        String path = "/upload/" + newId() + ".jpg";
        pictures.put(path, picture);
        log.add("upload " + path);
        return answer("SUCCESS", 200, "上传成功", new JSONArray().put(path)).toString();
    }

    /** A kept upload, or a plain 24x24 picture in a colour taken from the path. */
    private synchronized byte[] picture(String path) throws IOException {
        byte[] kept = pictures.get(path);
        return kept != null ? kept : placeholderPng(0xFF000000 | (path.hashCode() & 0xFFFFFF));
    }

    private static byte[] placeholderPng(int argb) throws IOException {
        int size = 24;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write((argb >> 16) & 0xFF);
                raw.write((argb >> 8) & 0xFF);
                raw.write(argb & 0xFF);
            }
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(zipped);
        deflater.write(raw.toByteArray());
        deflater.close();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        byte[] ihdr = {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0};
        chunk(png, "IHDR", ihdr);
        chunk(png, "IDAT", zipped.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        int n = data.length;
        png.write(new byte[]{(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n});
        byte[] typeBytes = type.getBytes(StandardCharsets.ISO_8859_1);
        png.write(typeBytes);
        png.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        long c = crc.getValue();
        png.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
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
