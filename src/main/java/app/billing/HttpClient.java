package app.billing;

import j.a0;
import j.b0;
import j.d0;
import j.e0;
import j.l0.k.h_2;
import j.r;
import j.y;

import java.nio.charset.Charset;
import java.util.Objects;

public class HttpClient {

    public static HttpClient instance;

    public static final a0 jsonMediaType = a0.a.b("application/json; charset=utf-8");
    public static b0 client;

    public static HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public HttpClient() {
        client = new b0();
    }

    public final j.f_2 postJson(String url, String json, j.g_2 callback) {
        a0 mediaType = jsonMediaType;
        Charset charset = h.r.a.b;
        if (mediaType != null) {
            Charset mediaCharset = mediaType.a(null);
            if (mediaCharset == null) {
                mediaType = a0.a.b(mediaType + "; charset=utf-8");
            } else {
                charset = mediaCharset;
            }
        }
        byte[] bytes = json.getBytes(charset);
        int length = bytes.length;
        j.l0.c.b(bytes.length, 0, length);
        e0 body = new e0(bytes, mediaType, length, 0);

        d0.a builder = new d0.a();
        // web socket schemes are mapped to their HTTP counterparts
        if (h.r.e_2.u(url, "ws:", true)) {
            url = "http:" + url.substring(3);
        } else if (h.r.e_2.u(url, "wss:", true)) {
            url = "https:" + url.substring(4);
        }
        y.a urlBuilder = new y.a();
        urlBuilder.d(null, url);
        builder.e(urlBuilder.a());
        builder.c("POST", body);
        d0 request = builder.a();

        b0 httpClient = client;
        Objects.requireNonNull(httpClient);
        j.l0.g.e_2 call = new j.l0.g.e_2(httpClient, request, false);
        if (!call.o.compareAndSet(false, true)) {
            throw new IllegalStateException("Already Executed");
        }
        call.p = h_2.a_4.g("response.body().close()");
        Objects.requireNonNull(call.m);

        // enqueue the call on the dispatcher, sharing the per-host counter with a queued call to the same host
        r dispatcher = call.A.l;
        j.l0.g.e_2.a asyncCall = call.new a(callback);
        Objects.requireNonNull(dispatcher);
        synchronized (dispatcher) {
            dispatcher.b.add(asyncCall);
            if (!call.C) {
                String host = asyncCall.a();
                j.l0.g.e_2.a existingCall = null;
                for (j.l0.g.e_2.a running : dispatcher.c_3) {
                    if (h.m.b.g_2.a(running.a(), host)) {
                        existingCall = running;
                        break;
                    }
                }
                if (existingCall == null) {
                    for (j.l0.g.e_2.a ready : dispatcher.b) {
                        if (h.m.b.g_2.a(ready.a(), host)) {
                            existingCall = ready;
                            break;
                        }
                    }
                }
                if (existingCall != null) {
                    asyncCall.l = existingCall.l;
                }
            }
        }
        dispatcher.b();
        return call;
    }

}
