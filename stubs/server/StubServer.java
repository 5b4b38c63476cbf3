// Stand-in for the app's server (the real one is not reachable here), written from the app's calls:
// https on <ip>:443 for every host in stubs/hosts, routed by path only. /api/... takes a JSON body,
// checks its sign as the app's HttpRequest.makeSign computes it and answers a signed JSON reply;
// POST / is the avatar upload (multipart file/key/token); GET /<key> serves an uploaded file.
// Usage: java -cp <classes> server.StubServer <ip> <dir holding server.p12> <AndroidManifest.xml>
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    /** Units of each currency per US dollar (rounded; the stand-in's own table). */
    private static final String RATES = "CNY 7.18 USD 1 HKD 7.82 EUR 0.92 GBP 0.79 KRW 1350 JPY 150 THB 36 RUB 92"
            + " AUD 1.52 MOP 8.05 TWD 32 AED 3.67 ARS 870 EGP 47 BRL 5.0 ISK 138 PLN 3.95 DKK 6.87 PHP 56 COP 3900"
            + " CAD 1.36 KES 130 KWD 0.31 LAK 21000 LBP 89500 MYR 4.7 BUK 2100 MXN 17 NOK 10.6 ZAR 18.7 CHF 0.9"
            + " SEK 10.4 SAR 3.75 SGD 1.34 NZD 1.65 ILS 3.7 VND 25000";

    private final Path dir;
    private final int appVersionCode;
    private final Store store;

    private StubServer(Path dir, int appVersionCode) {
        this.dir = dir;
        this.appVersionCode = appVersionCode;
        this.store = new Store(dir.resolve("sms.txt"));
    }

    public static void main(String[] args) throws Exception {
        Path dir = Paths.get(args[1]);
        Matcher version = Pattern.compile("android:versionCode=\"(\\d+)\"")
                .matcher(new String(Files.readAllBytes(Paths.get(args[2])), StandardCharsets.UTF_8));
        StubServer server = new StubServer(dir, version.find() ? Integer.parseInt(version.group(1)) : 1);

        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(dir.resolve("server.p12").toFile())) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress(args[0], 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.setExecutor(Executors.newFixedThreadPool(4));
        https.createContext("/", server::handle);
        https.start();
        Files.write(dir.resolve("server.pid"), String.valueOf(ProcessHandle.current().pid()).getBytes());
        System.out.println("stand-in server: https://" + args[0] + ":443, SMS codes in " + dir.resolve("sms.txt"));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (ex.getRequestMethod().equals("GET")) {
                byte[] file = store.file(path.substring(1));
                String type = path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
                send(ex, file == null ? 404 : 200, type, file == null ? "not found".getBytes() : file);
            } else if (path.equals("/")) {
                upload(ex, body);
            } else if (path.startsWith("/api/")) {
                api(ex, path.substring(5), body);
            } else {
                send(ex, 404, "text/plain", "not found".getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    @SuppressWarnings("unchecked")
    private void api(HttpExchange ex, String route, byte[] body) throws IOException {
        Map<String, Object> res;
        Object parsed = null;
        try {
            parsed = Json.parse(new String(body, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            // answered below as a malformed request
        }
        if (!(parsed instanceof Map)) {
            res = fail("请求格式错误");
        } else {
            Map<String, Object> req = (Map<String, Object>) parsed;
            if (!route.equals("tools/exchangeRate/") && !sign(req).equals(String.valueOf(req.get("sign")))) {
                System.out.println("[签名错误] " + route + " sign=" + req.get("sign") + " expected " + sign(req));
                res = fail("签名错误");
            } else {
                try {
                    Map<String, Object> fields = answer(route, req);
                    if (fields == null) {
                        send(ex, 404, "text/plain", "not found".getBytes());
                        return;
                    }
                    res = new LinkedHashMap<>(Store.map("return_code", "SUCCESS", "return_msg", "OK"));
                    res.putAll(fields);
                } catch (Store.Fail f) {
                    res = fail(f.getMessage());
                }
            }
        }
        res.put("sign", sign(res));
        send(ex, 200, "application/json; charset=utf-8", Json.write(res).getBytes(StandardCharsets.UTF_8));
    }

    private Map<String, Object> answer(String route, Map<String, Object> req) throws IOException {
        if (route.equals("tools/update/")) {
            Properties settings = new Properties();
            Path file = dir.resolve("update.properties"); // read on each request, so a test may change it
            if (Files.exists(file)) {
                try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    settings.load(in);
                }
            }
            long versionCode = Long.parseLong(settings.getProperty("versionCode", String.valueOf(appVersionCode)).trim());
            return Store.map("versionCode", versionCode,
                    "url", settings.getProperty("url", Store.FILE_HOST + "apk/jizhang-" + versionCode + ".apk"),
                    "md5", settings.getProperty("md5", ""));
        }
        if (route.equals("tools/exchangeRate/")) {
            Map<String, Object> rates = new LinkedHashMap<>();
            String[] table = RATES.split(" ");
            for (int i = 0; i < table.length; i += 2) rates.put(table[i], Store.map("exchange", Double.valueOf(table[i + 1])));
            return Store.map("exchange_rate", rates);
        }
        return store.call(route, req);
    }

    /** The app's makeSign: sorted top-level key=value pairs (no sign, objects, arrays or empty values), &salt=, MD5, upper case. */
    static String sign(Map<String, Object> json) {
        TreeMap<String, String> pairs = new TreeMap<>();
        for (Map.Entry<String, Object> e : json.entrySet()) {
            Object v = e.getValue();
            String s = String.valueOf(v);
            if (!(v instanceof Map) && !(v instanceof List) && !e.getKey().equalsIgnoreCase("sign") && !s.isEmpty()) pairs.put(e.getKey(), s);
        }
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : pairs.entrySet()) b.append(b.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        return md5(b.append("&salt=").toString().getBytes(StandardCharsets.UTF_8)).toUpperCase();
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", x));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> fail(String message) {
        return new LinkedHashMap<>(Store.map("return_code", "FAIL", "return_msg", message));
    }

    /** Qiniu-style form upload: parts file, key, token; 200 {"hash","key"} or 401 {"error"}. */
    private void upload(HttpExchange ex, byte[] body) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        Map<String, byte[]> parts = new HashMap<>();
        if (boundary.find()) {
            String all = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
            for (String part : all.split(Pattern.quote("--" + boundary.group(1)))) {
                int head = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
                if (!name.find()) continue;
                String content = part.substring(head + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                parts.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : "";
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : null;
        String error = parts.containsKey("file") ? store.upload(token, key, parts.get("file")) : "file is empty";
        // The hash returned here is the hex MD5 of the uploaded bytes. Qiniu instead answers with
        // its own SHA-1-based etag, encoded as URL-safe Base64.
        Map<String, Object> res = error == null ? Store.map("hash", md5(parts.get("file")), "key", key) : Store.map("error", error);
        send(ex, error == null ? 200 : 401, "application/json", Json.write(res).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
