/*
 * One shared client sends each request over HttpURLConnection. The params become a URL-encoded
 * UTF-8 body, and headers with non-null values become request properties. A non-2xx status returns
 * an empty map without reading the body. A 2xx status returns "token" when the header is present
 * and "json" with the whole body. Network and encoding failures are thrown to the caller, and the
 * finally block disconnects the connection in every case.
 */
package common;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A form POST to the mini-game server: the params go in the body, the headers as request
 * headers. The answer comes back as a map: "json" the body, "token" the session token the server
 * sent in its "A-Token-Header" header (when it sent one).
 */
public class HttpClient2 {

    /**
     * 15 s for connecting and, separately, for reading.
     */
    private static final int TIMEOUT = 15000;
    private static volatile HttpClient2 instance;

    public static HttpClient2 getInstance() {
        if (instance == null) {
            synchronized (HttpClient2.class) {
                if (instance == null) {
                    instance = new HttpClient2();
                }
            }
        }
        return instance;
    }

    public HashMap<String, String> post(String url, HashMap<String, String> params, HashMap<String, String> headers) throws Exception {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // The separator goes only between pairs, e.g. a=1 and b="x y" give "a=1&b=x+y", in
                // the HashMap's iteration order.
                if (body.length() > 0) {
                    body.append('&');
                }
                // A null value is sent as an empty one, "k=".
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    // Headers with null values are left out rather than sent.
                    if (entry.getValue() != null) {
                        connection.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
            }
            // try-with-resources closes the stream, so the whole body is written before the
            // response code is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            HashMap<String, String> result = new HashMap<>();
            // Integer division maps 200 to 299 onto 2, e.g. 404 gives 4 and the empty map is
            // returned.
            if (connection.getResponseCode() / 100 != 2) {
                return result;
            }
            String token = connection.getHeaderField("A-Token-Header");
            if (token != null) {
                result.put("token", token);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                // Reads 4096-byte chunks until end of stream and decodes only once at the end, so
                // multi-byte UTF-8 characters split across chunks stay intact.
                while ((n = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
                result.put("json", new String(buffer.toByteArray(), StandardCharsets.UTF_8));
            }
            return result;
        } finally {
            connection.disconnect();
        }
    }
}
