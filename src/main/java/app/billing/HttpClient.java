/*
 * Sends JSON bodies as asynchronous POST requests through one shared OkHttp client, with the
 * server base URL taken from a system property or a built-in default.
 */
package app.billing;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class HttpClient {

    public static HttpClient instance;
    public static String baseUrl = System.getProperty("welbezo.server", "https://cloud-functions.example");

    public static final MediaType jsonMediaType = MediaType.get("application/json; charset=utf-8");
    public static OkHttpClient client;

    /**
     * Lazily creates the single instance; the constructor also replaces the static OkHttp client,
     * so each construction discards the previous one.
     */
    public static HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public HttpClient() {
        client = new OkHttpClient();
    }

    public final Call postJson(String url, String json, Callback callback) {
        MediaType mediaType = jsonMediaType;
        Charset charset = StandardCharsets.UTF_8;
        // With the constant media type, charset(null) yields UTF-8, so the body is encoded as
        // UTF-8 and the type is kept unchanged; only a type without a charset gets one appended.
        if (mediaType != null) {
            Charset mediaCharset = mediaType.charset(null);
            if (mediaCharset == null) {
                mediaType = MediaType.get(mediaType + "; charset=utf-8");
            } else {
                charset = mediaCharset;
            }
        }
        byte[] bytes = json.getBytes(charset);
        int length = bytes.length;
        RequestBody body = RequestBody.create(bytes, mediaType, 0, length);

        // web socket schemes are mapped to their HTTP counterparts
        if (url.regionMatches(true, 0, "ws:", 0, 3)) {
            url = "http:" + url.substring(3);
        } else if (url.regionMatches(true, 0, "wss:", 0, 4)) {
            url = "https:" + url.substring(4);
        }
        Request request = new Request.Builder().url(url).post(body).build();

        OkHttpClient httpClient = client;
        Objects.requireNonNull(httpClient);

        // enqueue the call: OkHttp runs it in the background and answers the callback
        Call call = httpClient.newCall(request);
        // The callback runs on an OkHttp worker thread, and the returned Call lets the caller
        // cancel the request.
        call.enqueue(callback);
        return call;
    }

}
