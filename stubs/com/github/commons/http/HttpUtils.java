// Stand-in for the com.github.commons library (no registry serves it): HttpUtils, HTTP GET and
// form POST on OkHttp 3 with the callbacks run on the main thread, and an optional ACache copy of
// each answer that stands in when the network fails.
package com.github.commons.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.commons.cache.ACache;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

public class HttpUtils {

    private static String baseUrl;
    private static Context appContext;
    private static HttpUtils instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HttpUtils() {
    }

    /** Keeps the base URL the app's requests start with and the context the answer cache lives in. */
    public static void init(String url, Context context) {
        baseUrl = url;
        appContext = context.getApplicationContext();
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static synchronized HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    public void get(String url, HttpCallBack callBack) {
        get(url, callBack, HttpCacheFeature.noCache);
    }

    /** A GET; with {@link HttpCacheFeature#hasCache} the answer is cached with no time limit. */
    public void get(String url, HttpCallBack callBack, int cacheFeature) {
        Request request;
        try {
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException e) {
            fail(null, new IOException("bad url: " + url, e), callBack);
            return;
        }
        send(request, url, callBack, cacheFeature, -1);
    }

    public void post(String url, RequestBody body, HttpCallBack callBack) {
        post(url, body, callBack, HttpCacheFeature.noCache, -1);
    }

    /**
     * A POST of the given (form) body. cacheFeature is one of {@link HttpCacheFeature}; cacheTime is
     * how many seconds a cached answer may stand in for a failed request, negative for no limit.
     */
    public void post(String url, RequestBody body, HttpCallBack callBack, int cacheFeature, int cacheTime) {
        Request request;
        try {
            request = new Request.Builder().url(url).post(body).build();
        } catch (IllegalArgumentException e) {
            fail(null, new IOException("bad url: " + url, e), callBack);
            return;
        }
        String cacheKey = url;
        if (cacheFeature == HttpCacheFeature.hasCache) {
            try {
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                cacheKey = url + "\n" + buffer.readUtf8();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        send(request, cacheKey, callBack, cacheFeature, cacheTime);
    }

    private void send(Request request, final String cacheKey, final HttpCallBack callBack,
                      final int cacheFeature, final int cacheTime) {
        final ACache cache = cacheFeature == HttpCacheFeature.hasCache && appContext != null
                ? ACache.get(appContext) : null;
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answerFromCache(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        answerFromCache(call, new IOException("HTTP " + response.code() + " for " + call.request().url()));
                        return;
                    }
                    final String body = response.body() != null ? response.body().string() : "";
                    if (cache != null) {
                        cache.put("http:" + cacheKey, System.currentTimeMillis() + "\n" + body);
                    }
                    mainHandler.post(() -> callBack.onSuccess(call, body));
                } catch (IOException e) {
                    answerFromCache(call, e);
                } finally {
                    response.close();
                }
            }

            private void answerFromCache(Call call, IOException e) {
                String saved = cache != null ? cache.getAsString("http:" + cacheKey) : null;
                if (saved != null) {
                    int cut = saved.indexOf('\n');
                    long savedAt = Long.parseLong(saved.substring(0, cut));
                    if (cacheTime < 0 || System.currentTimeMillis() - savedAt <= cacheTime * 1000L) {
                        final String body = saved.substring(cut + 1);
                        mainHandler.post(() -> callBack.onSuccess(call, body));
                        return;
                    }
                }
                fail(call, e, callBack);
            }
        });
    }

    private void fail(final Call call, final IOException e, final HttpCallBack callBack) {
        mainHandler.post(() -> callBack.onError(call, e));
    }
}
