// Stand-in for the Mapbox Android SDK (its renderer is native and can't load here): a source of
// GeoJSON features, given in code or loaded from a URL (HTTP GET off the main thread). The map
// answers its rendered-feature queries from these features.
package com.mapbox.mapboxsdk.style.sources;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.mapbox.mapboxsdk.style.layers.Filter;
import com.mapbox.services.commons.geojson.Feature;
import com.mapbox.services.commons.geojson.FeatureCollection;
import com.mapbox.services.commons.geojson.Geometry;
import com.mapbox.services.commons.geojson.custom.GeometryDeserializer;
import com.mapbox.services.commons.geojson.custom.PositionDeserializer;
import com.mapbox.services.commons.models.Position;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GeoJsonSource extends Source {

    private static final String TAG = "GeoJsonSource";

    private static final OkHttpClient HTTP = new OkHttpClient();

    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Position.class, new PositionDeserializer())
            .registerTypeAdapter(Geometry.class, new GeometryDeserializer())
            .create();

    private volatile List<Feature> features = Collections.emptyList();
    private volatile String url;

    public GeoJsonSource(String id) {
        super(id);
    }

    public GeoJsonSource(String id, FeatureCollection features) {
        super(id);
        setGeoJson(features);
    }

    public GeoJsonSource(String id, Geometry geometry) {
        super(id);
        features = Collections.singletonList(withProperties(Feature.fromGeometry(geometry)));
    }

    public void setGeoJson(FeatureCollection featureCollection) {
        url = null;
        List<Feature> list = featureCollection == null ? null : featureCollection.getFeatures();
        List<Feature> copy = new ArrayList<>();
        if (list != null) {
            for (Feature feature : list) {
                copy.add(withProperties(feature));
            }
        }
        features = copy;
    }

    /**
     * Takes a FeatureCollection, a Feature or a bare geometry as JSON text.
     */
    public void setGeoJson(String json) {
        url = null;
        features = parse(json);
    }

    /**
     * Loads the GeoJSON at the URL in the background; the features stay as they were until it
     * has arrived, and a URL that can't be read leaves the source empty.
     */
    public void setUrl(final String url) {
        this.url = url;
        Thread loader = new Thread(() -> {
            List<Feature> loaded;
            Request request = new Request.Builder().url(url).build();
            try (Response response = HTTP.newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("HTTP " + response.code());
                }
                loaded = parse(response.body().string());
            } catch (Exception e) {
                Log.w(TAG, "GeoJSON of source " + getId() + " not loaded from " + url + ": " + e);
                loaded = Collections.emptyList();
            }
            // A later setUrl or setGeoJson wins over this load.
            if (url.equals(GeoJsonSource.this.url)) {
                features = loaded;
            }
        }, "GeoJsonSource-" + getId());
        loader.start();
    }

    /**
     * The source's features that pass the filter (all of them for a null filter).
     */
    public List<Feature> querySourceFeatures(Filter.Statement filter) {
        List<Feature> result = new ArrayList<>();
        for (Feature feature : features) {
            if (filter == null || filter.matches(feature)) {
                result.add(feature);
            }
        }
        return result;
    }

    private static List<Feature> parse(String json) {
        JsonObject object = GSON.fromJson(json, JsonObject.class);
        String type = object.get("type").getAsString();
        List<Feature> list = new ArrayList<>();
        if ("FeatureCollection".equals(type)) {
            list.addAll(FeatureCollection.fromJson(json).getFeatures());
        } else if ("Feature".equals(type)) {
            list.add(Feature.fromJson(json));
        } else {
            list.add(Feature.fromGeometry(GSON.fromJson(object, Geometry.class)));
        }
        for (Feature feature : list) {
            withProperties(feature);
        }
        return list;
    }

    /**
     * Features without properties get an empty property object, as the renderer hands them out.
     */
    private static Feature withProperties(Feature feature) {
        if (feature.getProperties() == null) {
            feature.setProperties(new JsonObject());
        }
        return feature;
    }
}
