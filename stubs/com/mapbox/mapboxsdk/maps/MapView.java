// Stand-in for the Mapbox Android SDK (its renderer is native and can't load here): the map view.
// It draws no map, only a plain background with the logo, attribution and compass views on it.
// It reads the style JSON from the style URL (HTTP GET off the main thread) into the map's sources
// and layers and then, once the view is laid out, hands the map to the OnMapReadyCallbacks on the
// main thread; a style that can't be read gives an empty style. A tap selects a marker or clicks
// the map, a drag moves the camera.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mapbox.mapboxsdk.R;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.widgets.CompassView;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.Filter;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyValue;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;
import com.mapbox.mapboxsdk.style.sources.TileSet;
import com.mapbox.mapboxsdk.style.sources.VectorSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MapView extends FrameLayout {

    private static final String TAG = "MapView";
    private static final String STATE_CAMERA = "com.mapbox.mapboxsdk.maps.MapView.camera";
    private static final int BACKGROUND_COLOR = Color.rgb(0xF2, 0xEF, 0xE9);

    private static final OkHttpClient HTTP = new OkHttpClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> onMapReadyCallbacks = new ArrayList<>();

    private ImageView logoView;
    private CompassView compassView;
    private MapboxMap mapboxMap;

    /**
     * Counts style loads, so that only the newest one is applied.
     */
    private int styleGeneration;
    private boolean mapReady;
    private boolean destroyed;

    private int touchSlop;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(@NonNull Context context) {
        super(context);
        initialize(context);
    }

    public MapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public MapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        setBackgroundColor(BACKGROUND_COLOR);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int margin = dp(4);

        logoView = new ImageView(context);
        logoView.setId(R.id.logoView);
        LayoutParams logoParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START);
        logoParams.setMargins(margin, margin, margin, margin);
        addView(logoView, logoParams);

        ImageView attributionView = new ImageView(context);
        attributionView.setId(R.id.attributionView);
        LayoutParams attributionParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START);
        attributionParams.setMargins(dp(92), margin, margin, margin);
        addView(attributionView, attributionParams);

        compassView = new CompassView(context);
        compassView.setId(R.id.compassView);
        LayoutParams compassParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        compassParams.setMargins(margin, margin, margin, margin);
        addView(compassView, compassParams);

        mapboxMap = new MapboxMap(this);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    // Lifecycle, forwarded by the activity or fragment

    /**
     * Restores the camera saved by {@link #onSaveInstanceState(Bundle)}.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_CAMERA)) {
            double[] camera = savedInstanceState.getDoubleArray(STATE_CAMERA);
            mapboxMap.restoreCamera(new CameraPosition.Builder().target(new LatLng(camera[0], camera[1]))
                    .zoom(camera[2]).tilt(camera[3]).bearing(camera[4]).build());
        }
    }

    public void onStart() {
        mapboxMap.onStart();
    }

    public void onResume() {
        // Nothing is rendered, so there is no drawing to resume.
    }

    public void onPause() {
        // Nothing is rendered, so there is no drawing to pause.
    }

    public void onStop() {
        mapboxMap.onStop();
    }

    /**
     * No callback runs after this, and a style still loading is not applied.
     */
    public void onDestroy() {
        destroyed = true;
        onMapReadyCallbacks.clear();
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void onLowMemory() {
        // No tiles or images are cached, so there is nothing to release.
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
        CameraPosition camera = mapboxMap.getCameraPosition();
        outState.putDoubleArray(STATE_CAMERA, new double[]{camera.target.getLatitude(),
                camera.target.getLongitude(), camera.zoom, camera.tilt, camera.bearing});
    }

    /**
     * Frame rate callback of the native renderer. The stand-in draws no map frames, so it never
     * reports a rate.
     */
    public void onFpsChanged(double fps) {
    }

    // Style and map

    /**
     * Reads the style at the URL in the background and replaces the map's sources and layers with
     * its own once read; the first style read makes the map ready.
     */
    public void setStyleUrl(@NonNull final String url) {
        mapboxMap.styleUrl = url;
        final int generation = ++styleGeneration;
        Thread loader = new Thread(() -> {
            List<Source> sources = new ArrayList<>();
            List<Layer> layers = new ArrayList<>();
            CameraPosition camera = null;
            try {
                JsonObject style = fetchStyle(url);
                readSources(style, sources);
                readLayers(style, layers);
                camera = readCamera(style);
            } catch (Exception e) {
                Log.w(TAG, "Style not read from " + url + ", the map starts with an empty style: " + e);
                sources.clear();
                layers.clear();
                camera = null;
            }
            final CameraPosition styleCamera = camera;
            mainHandler.post(() -> whenLaidOut(() -> {
                if (destroyed || generation != styleGeneration) {
                    return;
                }
                mapboxMap.setStyle(sources, layers, styleCamera);
                mapReady = true;
                List<OnMapReadyCallback> callbacks = new ArrayList<>(onMapReadyCallbacks);
                onMapReadyCallbacks.clear();
                for (OnMapReadyCallback callback : callbacks) {
                    callback.onMapReady(mapboxMap);
                }
            }));
        }, "MapView-style");
        loader.start();
    }

    /**
     * Runs the action now if the view has been laid out, else after its first layout pass: like the
     * renderer's, the map is ready only once the view has a size.
     */
    private void whenLaidOut(Runnable action) {
        if (isLaidOut()) {
            action.run();
            return;
        }
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
                removeOnLayoutChangeListener(this);
                mainHandler.post(action);
            }
        });
    }

    /**
     * Hands the map to the callback on the main thread once the map is ready (at once if it is).
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        if (mapReady) {
            mainHandler.post(() -> callback.onMapReady(mapboxMap));
        } else {
            onMapReadyCallbacks.add(callback);
        }
    }

    private static JsonObject fetchStyle(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        try (Response response = HTTP.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /**
     * "geojson" sources (data inline or at a URL), "vector" sources (tiles or a TileJSON URL);
     * sources of other types are kept by their id only.
     */
    private static void readSources(JsonObject style, List<Source> sources) {
        if (!style.has("sources")) {
            return;
        }
        for (Map.Entry<String, JsonElement> entry : style.getAsJsonObject("sources").entrySet()) {
            String id = entry.getKey();
            JsonObject json = entry.getValue().getAsJsonObject();
            String type = json.has("type") ? json.get("type").getAsString() : "";
            if ("geojson".equals(type)) {
                GeoJsonSource source = new GeoJsonSource(id);
                JsonElement data = json.get("data");
                if (data != null && data.isJsonPrimitive()) {
                    source.setUrl(data.getAsString());
                } else if (data != null && data.isJsonObject()) {
                    source.setGeoJson(data.toString());
                }
                sources.add(source);
            } else if ("vector".equals(type) && json.has("tiles")) {
                JsonArray tilesJson = json.getAsJsonArray("tiles");
                String[] tiles = new String[tilesJson.size()];
                for (int i = 0; i < tiles.length; i++) {
                    tiles[i] = tilesJson.get(i).getAsString();
                }
                String tileJsonVersion = json.has("tilejson") ? json.get("tilejson").getAsString() : "2.1.0";
                sources.add(new VectorSource(id, new TileSet(tileJsonVersion, tiles)));
            } else if ("vector".equals(type)) {
                sources.add(new VectorSource(id, json.has("url") ? json.get("url").getAsString() : null));
            } else {
                sources.add(new Source(id) {
                });
            }
        }
    }

    /**
     * "fill", "line" and "symbol" layers with their source, source layer and filter; layers of
     * other types by their id. The "layout" and "paint" entries become the layer's properties.
     */
    private static void readLayers(JsonObject style, List<Layer> layers) {
        if (!style.has("layers")) {
            return;
        }
        for (JsonElement element : style.getAsJsonArray("layers")) {
            JsonObject json = element.getAsJsonObject();
            String id = json.get("id").getAsString();
            String type = json.has("type") ? json.get("type").getAsString() : "";
            String sourceId = json.has("source") ? json.get("source").getAsString() : null;
            String sourceLayer = json.has("source-layer") ? json.get("source-layer").getAsString() : null;
            Filter.Statement filter = json.has("filter") ? readFilter(json.get("filter")) : null;
            Layer layer;
            if ("fill".equals(type)) {
                layer = new FillLayer(id, sourceId);
            } else if ("line".equals(type)) {
                layer = new LineLayer(id, sourceId);
            } else if ("symbol".equals(type)) {
                layer = new SymbolLayer(id, sourceId);
            } else {
                layer = new Layer(id, sourceId) {
                };
            }
            if (sourceLayer != null) {
                layer.setSourceLayer(sourceLayer);
            }
            layer.setFilter(filter);
            for (String group : new String[]{"layout", "paint"}) {
                if (json.has(group)) {
                    for (Map.Entry<String, JsonElement> property : json.getAsJsonObject(group).entrySet()) {
                        layer.setProperties(new PropertyValue<>(property.getKey(), propertyValue(property.getValue())));
                    }
                }
            }
            layers.add(layer);
        }
    }

    /**
     * Numbers as Float, strings, booleans; anything else (functions, arrays) as its JSON.
     */
    private static Object propertyValue(JsonElement value) {
        if (value.isJsonPrimitive()) {
            JsonPrimitive primitive = value.getAsJsonPrimitive();
            if (primitive.isNumber()) {
                return primitive.getAsFloat();
            } else if (primitive.isBoolean()) {
                return primitive.getAsBoolean();
            }
            return primitive.getAsString();
        }
        return value;
    }

    /**
     * The filter forms "==", "!=", "in", "!in", "has", "!has", "all", "any", "none"; any other
     * form is left out (it filters nothing).
     */
    private static Filter.Statement readFilter(JsonElement element) {
        if (!element.isJsonArray() || element.getAsJsonArray().size() == 0) {
            return null;
        }
        JsonArray array = element.getAsJsonArray();
        String operator = array.get(0).getAsString();
        switch (operator) {
            case "all":
            case "any":
            case "none":
                List<Filter.Statement> statements = new ArrayList<>();
                for (int i = 1; i < array.size(); i++) {
                    Filter.Statement statement = readFilter(array.get(i));
                    if (statement != null) {
                        statements.add(statement);
                    }
                }
                Filter.Statement[] parts = statements.toArray(new Filter.Statement[0]);
                return "all".equals(operator) ? Filter.all(parts) : "any".equals(operator) ? Filter.any(parts) : Filter.none(parts);
            case "has":
                return Filter.has(array.get(1).getAsString());
            case "!has":
                return Filter.notHas(array.get(1).getAsString());
            case "==":
            case "!=":
            case "in":
            case "!in":
                String key = array.get(1).getAsString();
                Object[] values = new Object[array.size() - 2];
                for (int i = 2; i < array.size(); i++) {
                    JsonPrimitive primitive = array.get(i).getAsJsonPrimitive();
                    values[i - 2] = primitive.isNumber() ? (Object) primitive.getAsDouble()
                            : primitive.isBoolean() ? (Object) primitive.getAsBoolean() : primitive.getAsString();
                }
                if ("==".equals(operator)) {
                    return Filter.eq(key, values[0]);
                } else if ("!=".equals(operator)) {
                    return Filter.neq(key, values[0]);
                }
                return "in".equals(operator) ? Filter.in(key, values) : Filter.notIn(key, values);
            default:
                Log.w(TAG, "Filter form not read: " + element);
                return null;
        }
    }

    /**
     * The style's "center" ([longitude, latitude]), "zoom", "bearing" and "pitch"; null when it
     * has none of them.
     */
    private static CameraPosition readCamera(JsonObject style) {
        if (!style.has("center") && !style.has("zoom") && !style.has("bearing") && !style.has("pitch")) {
            return null;
        }
        CameraPosition.Builder builder = new CameraPosition.Builder();
        if (style.has("center")) {
            JsonArray center = style.getAsJsonArray("center");
            builder.target(new LatLng(center.get(1).getAsDouble(), center.get(0).getAsDouble()));
        }
        if (style.has("zoom")) {
            builder.zoom(style.get("zoom").getAsDouble());
        }
        if (style.has("bearing")) {
            builder.bearing(style.get("bearing").getAsDouble());
        }
        if (style.has("pitch")) {
            builder.tilt(style.get("pitch").getAsDouble());
        }
        return builder.build();
    }

    // For the map

    ImageView getLogoView() {
        return logoView;
    }

    void onCameraChanged(CameraPosition camera) {
        compassView.update(camera.bearing);
        invalidate();
    }

    void postOnMain(Runnable runnable) {
        if (!destroyed) {
            mainHandler.post(runnable);
        }
    }

    // Gestures

    /**
     * Once the map is ready: a tap (a touch that moves less than the touch slop) goes to the map,
     * a drag moves the camera with the finger.
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (!mapReady) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    mapboxMap.scrollBy(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    mapboxMap.onGestureEnd();
                } else {
                    mapboxMap.onTap(new PointF(x, y));
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    mapboxMap.onGestureEnd();
                }
                dragging = false;
                break;
            default:
                break;
        }
        return true;
    }
}
