/*
 * Sends GET and form POST requests for map data through one shared OkHttp client and hands the
 * results to a Callback on the main thread. Each successful body is written to a file named from a
 * cache key: the URL, or for form posts the URL plus its sorted fields. When a later request with
 * the same key fails, fail() reads that file back and reports it as a cached success. setContext
 * must be called first, or there is no caching and the map endpoints get no key suffix.
 */
package com.zalmevex.mapbox.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zalmevex.mapbox.routing.RouteLatLon;
import com.zalmevex.mapbox.thematic.utils.MD5;
import com.zalmevex.mapbox.utils.MapKeyUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 地图模块的网络请求(OkHttp)。结果在主线程回调。
 * 每个成功的响应按请求地址缓存在应用 files/cache 目录下；之后同一请求网络失败时，
 * 以缓存内容回调 onSuccess(result, true)，没有缓存时回调 onError。
 */
public class MapRequest {

    private static final String TAG = MapRequest.class.getSimpleName();
    private static final String CACHE_DIR = "cache";

    /**
     * 网络异常(无响应)时 onError 的 code；有响应但失败时为 HTTP 状态码。
     */
    private static final int NETWORK_ERROR = -1;

    /**
     * The field is volatile so that the double-checked lock in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile MapRequest instance;
    private static Context context;

    private final OkHttpClient client;
    /**
     * The handler is bound to the main looper, so callbacks run on the UI thread even though
     * OkHttp calls onFailure and onResponse on its own threads.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface Callback {
        void onError(Exception e, int code);

        void onSuccess(String result, boolean isCache);
    }

    /**
     * Connecting may take ten seconds and reading twenty. A timeout ends in the NETWORK_ERROR path
     * and so reaches the cache fallback.
     */
    private MapRequest() {
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    public static MapRequest getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two racing threads from each building a client.
        if (instance == null) {
            synchronized (MapRequest.class) {
                if (instance == null) {
                    instance = new MapRequest();
                }
            }
        }
        return instance;
    }

    /**
     * 设置后才有响应缓存(缓存在此 context 的 files 目录)
     */
    public static void setContext(Context context) {
        MapRequest.context = context.getApplicationContext();
    }

    public void get(String url, Callback callback) {
        // A GET is cached under its full URL, query and key included, so each distinct query has
        // its own entry.
        enqueue(new Request.Builder().url(url).get().build(), url, callback);
    }

    public void post(String url, RequestBody body, Callback callback) {
        enqueue(new Request.Builder().url(url).post(body).build(), postCacheKey(url, body), callback);
    }

    /**
     * 地图配置: {"status":true,"mapZone":{...}}
     */
    public void getMapConfig(String apiUrl, String mapId, Callback callback) {
        get(apiUrl + "mapconfig/" + mapId + keyUrl(), callback);
    }

    /**
     * 楼层列表: {"status":"true","data":[{"name","layerName","floorid"}]}
     */
    public void getFloorConfig(String apiUrl, String mapId, Callback callback) {
        get(apiUrl + "floorconfig/" + mapId + keyUrl(), callback);
    }

    /**
     * 路网数据(点、边): {"status":"true","routeData":{...}}
     */
    public void getNavigationGraph(String apiUrl, String mapId, Callback callback) {
        get(apiUrl + "routedata/" + mapId + keyUrl(), callback);
    }

    /**
     * 服务器计算路线: {"status":"true","routing":[{"pointList","distance","sign","time","name"}]}
     * 起讫点参数为 "纬度,经度,楼层"。
     */
    public void getNavigationPathPoints(String apiUrl, String mapId, RouteLatLon start, RouteLatLon end, String routeType, Callback callback) {
        get(apiUrl + "routing/" + mapId + keyUrl()
                + "?start=" + start.getLat() + "," + start.getLon() + "," + start.getFloor()
                + "&end=" + end.getLat() + "," + end.getLon() + "," + end.getFloor()
                + "&type=" + routeType, callback);
    }

    /**
     * 遮罩层的面: {"status":"true","transparentPolygons":[...]}
     */
    public void getTransparentPolygons(String apiUrl, String mapId, Callback callback) {
        get(apiUrl + "transparentpolygons/" + mapId + keyUrl(), callback);
    }

    private String keyUrl() {
        return context == null ? "" : MapKeyUtils.getKeyUrl(context);
    }

    private void enqueue(Request request, final String cacheKey, final Callback callback) {
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(cacheKey, e, NETWORK_ERROR, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read once, here on the OkHttp thread. A null body becomes the
                    // empty string, which on success is cached and delivered as it is.
                    String body = response.body() == null ? "" : response.body().string();
                    if (response.isSuccessful()) {
                        // The cache is written before the result is posted, on the network thread,
                        // so a later failure of the same request can already find it.
                        writeCache(cacheKey, body);
                        handler.post(() -> callback.onSuccess(body, false));
                    } else {
                        // For a non-2xx status the status code goes to onError. If a cached copy
                        // exists, that copy is delivered as a success instead.
                        fail(cacheKey, new IOException("HTTP " + response.code()), response.code(), callback);
                    }
                } catch (IOException e) {
                    fail(cacheKey, e, NETWORK_ERROR, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * This is the shared failure path. A cached body wins over the error, so callers must check
     * isCache to tell stale data from fresh.
     */
    private void fail(String cacheKey, Exception e, int code, Callback callback) {
        String cached = readCache(cacheKey);
        if (cached != null) {
            handler.post(() -> callback.onSuccess(cached, true));
        } else {
            handler.post(() -> callback.onError(e, code));
        }
    }

    /**
     * 表单请求按地址和表单字段缓存；secret 字段带时间戳，每次都不同，不计入。
     */
    private static String postCacheKey(String url, RequestBody body) {
        if (!(body instanceof FormBody)) {
            return url;
        }
        FormBody form = (FormBody) body;
        // TreeMap sorts the fields by name, so the key does not depend on field order. For
        // example, fields b=2, secret=t and a=1 on URL U give the key "U{a=1, b=2}". If a name
        // repeats, its last value is kept.
        TreeMap<String, String> fields = new TreeMap<>();
        for (int i = 0; i < form.size(); i++) {
            if (!"secret".equals(form.name(i))) {
                fields.put(form.name(i), form.value(i));
            }
        }
        return url + fields;
    }

    private static File cacheFile(String cacheKey) {
        if (context == null) {
            return null;
        }
        // The file name comes from the MD5 helper applied to the key, so any URL maps to one file
        // inside files/cache.
        return new File(new File(context.getFilesDir(), CACHE_DIR), MD5.getDefaultInstance().md5(cacheKey));
    }

    /**
     * Reads and writes are static synchronized, so a read and a write of the same file never
     * interleave across concurrent requests.
     */
    private static synchronized void writeCache(String cacheKey, String body) {
        File file = cacheFile(cacheKey);
        if (file == null) {
            return;
        }
        File dir = file.getParentFile();
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.w(TAG, "cannot cache " + cacheKey, e);
        }
    }

    private static synchronized String readCache(String cacheKey) {
        File file = cacheFile(cacheKey);
        if (file == null || !file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length. The loop keeps reading because one read
            // call may return fewer bytes than asked.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                // If the stream ends before the buffer is full, the loop stops and only the bytes
                // actually read are decoded.
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Any read error counts as a cache miss, so fail() falls through to onError.
            return null;
        }
    }
}
