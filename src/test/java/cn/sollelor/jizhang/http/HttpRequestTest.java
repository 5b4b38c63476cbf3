/*
 * Runs HttpRequest against a loopback HttpServer that answers by path: properly signed, wrongly
 * signed, unsigned, a FAIL reply, non-JSON text and an HTTP 500. The server saves each request
 * body in a shared field, so the test can check the sign the app sent, its noncestr and its
 * missing token. A local sign helper, pinned first by a fixed vector, verifies the app's sign and
 * signs the replies. call() turns the async callback into a string such as "success OK" or "<code>
 * <msg>", which the asserts compare.
 */
package cn.sollelor.jizhang.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.sollelor.jizhang.util.MD5Util;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sign rule and the reply checks of HttpRequest, against a server of the test's own. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    private HttpServer server;
    private String base;
    /**
     * Volatile because the server's handler thread writes it and the test thread reads it after
     * call() returns.
     */
    private volatile JSONObject received;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the real one is read back into base below.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                // A body that is not JSON throws here and falls to the catch, which answers 400.
                received = new JSONObject(body.toString("UTF-8"));
                String path = exchange.getRequestURI().getPath();
                JSONObject reply = new JSONObject().put("return_code", "SUCCESS").put("return_msg", "OK").put("finish", true);
                String text;
                int status = 200;
                switch (path) {
                    // The sign is worked out over the reply before the sign field exists, just as
                    // the app checks it.
                    case "/signed": text = reply.put("sign", sign(reply)).toString(); break;
                    // The message changes after signing, so the sign no longer matches the fields
                    // and the app must report a sign error.
                    case "/wrong-sign": text = reply.put("sign", sign(reply)).put("return_msg", "changed").toString(); break;
                    case "/no-sign": text = reply.toString(); break;
                    // This reply has no sign, yet the test expects SERVER_RETURN_FAIL rather than
                    // SIGN_ERROR, so the app checks return_code before it checks the sign.
                    case "/fail": text = "{\"return_code\":\"FAIL\",\"return_msg\":\"验证码错误\"}"; break;
                    case "/not-json": text = "<html>"; break;
                    // Any other path, such as /error, gets an empty body with status 500.
                    default: text = ""; status = 500;
                }
                byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
                // With HttpServer, a length of -1 means the response has no body, which is what
                // the empty 500 reply needs.
                exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
                exchange.getResponseBody().write(bytes);
            } catch (Exception e) {
                exchange.sendResponseHeaders(400, -1);
            }
            // Closing the exchange ends the response; without it, the client would wait for more
            // body.
            exchange.close();
        });
        server.start();
        base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** The sign as API.md B.2 describes it, checked against its worked example. */
    private static String sign(JSONObject json) throws Exception {
        // A TreeMap keeps keys in ascending string order, so the signed text does not depend on
        // the JSON object's key order.
        Map<String, String> fields = new TreeMap<>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            Object value = json.get(key);
            // Skips the sign field in any letter case, nested objects and arrays, and empty
            // values. With call()'s params, memo "" and the detail object are left out and book_id
            // 12 goes in as "12".
            if (!key.equalsIgnoreCase("sign") && !(value instanceof JSONObject) && !(value instanceof JSONArray)
                    && value.toString().length() > 0) {
                fields.put(key, value.toString());
            }
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            // Joins the fields as key=value pairs separated by &, with no & before the first one.
            text.append(text.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue());
        }
        // The salt pair is added after the sorted fields, and the MD5 hex is upper-cased, so a
        // sign check must match case.
        return MD5Util.getStringMD5(text + "&salt=").toUpperCase();
    }

    private String call(String path) throws Exception {
        // The callback may run on another thread; the future hands its single result back to the
        // test thread.
        CompletableFuture<String> result = new CompletableFuture<>();
        HttpRequest request = new HttpRequest(base + path, RuntimeEnvironment.getApplication());
        // The three params exercise the sign's exclusions: an empty string, a number and a nested
        // object.
        request.addParams("memo", "");
        request.addParams("book_id", 12);
        request.addParams("detail", new JSONObject().put("a", 1));
        request.request(new HttpRequestCallback() {
            @Override
            public void onSuccess(JSONObject reply) {
                result.complete("success " + reply.optString("return_msg"));
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                result.complete(errorCode + " " + msg);
            }
        });
        // Fails with a TimeoutException if neither callback runs within 10 seconds.
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void signsRequestsAndChecksReplies() throws Exception {
        // Pins the helper itself to a known vector before it is trusted to judge the app,
        // including number values rendered by toString.
        assertEquals("CE912CCE792158A50E5BAF45DB010768", sign(new JSONObject("{\"time\":\"2024-05-01 10:00:00\","
                + "\"noncestr\":\"abcdefghijklmnopqrstuvwxyz012345\",\"token\":\"t0k\",\"account_book_id\":12,\"account_book_budget\":150000}")));

        assertEquals("success OK", call("/signed"));
        // Recomputing the sign over the body the server received proves the app signs by the same
        // rule, including the fields it adds itself, such as time and noncestr.
        assertEquals(sign(received), received.getString("sign"));
        assertEquals(32, received.getString("noncestr").length());
        // optString with a null fallback returns null only when the key is absent, so no token
        // field was sent at all.
        assertNull(received.optString("token", null));

        assertEquals(HttpRequestCallback.ErrorCode.SIGN_ERROR + " 签名错误", call("/wrong-sign"));
        assertEquals(HttpRequestCallback.ErrorCode.SIGN_ERROR + " 签名错误", call("/no-sign"));
        assertEquals(HttpRequestCallback.ErrorCode.SERVER_RETURN_FAIL + " 验证码错误", call("/fail"));
        assertEquals(HttpRequestCallback.ErrorCode.DATA_ERROR + " 返回结果格式错误", call("/not-json"));
        // A non-200 status is reported as RETURN_FAIL with the status code in the message.
        assertEquals(HttpRequestCallback.ErrorCode.RETURN_FAIL + " code:500", call("/error"));
    }
}
