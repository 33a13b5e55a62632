// Stand-in for the Mapbox Android SDK (its renderer is native and can't load here): the map's
// state (style sources and layers by id, markers, camera and its limits, listeners, my-location
// settings). Nothing is drawn; rendered-feature queries are answered from the GeoJSON features of
// the map's GeoJSON sources as its fill, line and symbol layers would show them.
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.Filter;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;
import com.mapbox.services.android.telemetry.location.LocationEngine;
import com.mapbox.services.commons.geojson.Feature;
import com.mapbox.services.commons.models.Position;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LinearRing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MapboxMap {

    private static final String TAG = "MapboxMap";

    /**
     * How near (in dp) a tap must come to a symbol's point to hit it, and the smallest hit box of
     * a marker.
     */
    private static final float SYMBOL_RADIUS_DP = 12;
    private static final float MARKER_MIN_SIZE_DP = 24;

    private static final GeometryFactory GEOMETRY_FACTORY = new GeometryFactory();

    private final MapView mapView;
    private final UiSettings uiSettings;
    private final TrackingSettings trackingSettings = new TrackingSettings();
    private final Projection projection;

    private final Map<String, Source> sources = new LinkedHashMap<>();
    /**
     * Bottom layer first.
     */
    private final List<Layer> layers = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Marker> selectedMarkers = new ArrayList<>();
    private long nextMarkerId = 0;

    String styleUrl;

    private CameraPosition cameraPosition = new CameraPosition.Builder()
            .target(new LatLng(0, 0)).zoom(0).tilt(0).bearing(0).build();
    /**
     * Set once the code, a gesture or a restored state has placed the camera; the style's own
     * camera is then not applied.
     */
    private boolean cameraMoved;
    private boolean cameraIdlePending;
    private double minZoom = 0;
    private double maxZoom = 22;
    private LatLngBounds latLngBoundsForCameraTarget;

    private boolean myLocationEnabled;
    private LocationEngine locationSource;

    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnCameraIdleListener onCameraIdleListener;

    MapboxMap(MapView mapView) {
        this.mapView = mapView;
        this.uiSettings = new UiSettings(mapView.getLogoView());
        this.projection = new Projection(this, mapView);
    }

    // Style

    /**
     * Replaces the style's sources and layers with those of a newly read style. The style's
     * camera (its unset parts left as they are) is used while nothing else has placed the camera.
     */
    void setStyle(List<Source> styleSources, List<Layer> styleLayers, @Nullable CameraPosition styleCamera) {
        sources.clear();
        layers.clear();
        for (Source source : styleSources) {
            sources.put(source.getId(), source);
        }
        layers.addAll(styleLayers);
        if (styleCamera != null && !cameraMoved) {
            setCamera(CameraUpdateFactory.newCameraPosition(styleCamera).getCameraPosition(this), false);
        }
    }

    public String getStyleUrl() {
        return styleUrl;
    }

    public Source getSource(@NonNull String sourceId) {
        return sources.get(sourceId);
    }

    @SuppressWarnings("unchecked")
    public <T extends Source> T getSourceAs(@NonNull String sourceId) {
        return (T) sources.get(sourceId);
    }

    /**
     * A source id can be added once; remove the old source before adding another with its id.
     */
    public void addSource(@NonNull Source source) {
        if (sources.containsKey(source.getId())) {
            throw new IllegalStateException("Source " + source.getId() + " already exists");
        }
        sources.put(source.getId(), source);
    }

    public Source removeSource(@NonNull String sourceId) {
        return sources.remove(sourceId);
    }

    public Source removeSource(@NonNull Source source) {
        return sources.remove(source.getId());
    }

    /**
     * A copy of the layers, bottom first.
     */
    public List<Layer> getLayers() {
        return new ArrayList<>(layers);
    }

    public Layer getLayer(@NonNull String layerId) {
        for (Layer layer : layers) {
            if (layer.getId().equals(layerId)) {
                return layer;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T extends Layer> T getLayerAs(@NonNull String layerId) {
        return (T) getLayer(layerId);
    }

    /**
     * Adds the layer on top. A null layer (one looked up and not found) is ignored.
     */
    public void addLayer(Layer layer) {
        addLayerAt(layer, layers.size());
    }

    /**
     * Adds the layer at that position counted from the bottom, limited to the layers there are.
     */
    public void addLayerAt(Layer layer, int index) {
        if (layer == null) {
            return;
        }
        if (getLayer(layer.getId()) != null) {
            throw new IllegalStateException("Layer " + layer.getId() + " already exists");
        }
        layers.add(Math.max(0, Math.min(index, layers.size())), layer);
    }

    public Layer removeLayer(@NonNull String layerId) {
        Layer layer = getLayer(layerId);
        if (layer != null) {
            layers.remove(layer);
        }
        return layer;
    }

    /**
     * A null layer (one looked up and not found) is ignored.
     */
    public Layer removeLayer(Layer layer) {
        return layer == null ? null : removeLayer(layer.getId());
    }

    // Rendered features

    public List<Feature> queryRenderedFeatures(@NonNull PointF coordinates, String... layerIds) {
        return queryRenderedFeatures(GEOMETRY_FACTORY.createPoint(new Coordinate(coordinates.x, coordinates.y)), layerIds);
    }

    public List<Feature> queryRenderedFeatures(@NonNull RectF coordinates, String... layerIds) {
        return queryRenderedFeatures(GEOMETRY_FACTORY.toGeometry(
                new Envelope(coordinates.left, coordinates.right, coordinates.top, coordinates.bottom)), layerIds);
    }

    /**
     * The features shown at the screen area, topmost first: for each visible fill, line or symbol
     * layer over a GeoJSON source (only the named layers, when any are named) the features that
     * pass its filter and that it shows there. Fill layers show polygons, line layers lines and
     * polygon outlines (as wide as "line-width"), symbol layers points.
     */
    private List<Feature> queryRenderedFeatures(Geometry area, String[] layerIds) {
        List<Feature> result = new ArrayList<>();
        float density = mapView.getResources().getDisplayMetrics().density;
        List<String> wanted = layerIds == null ? new ArrayList<>() : Arrays.asList(layerIds);
        for (int i = layers.size() - 1; i >= 0; i--) {
            Layer layer = layers.get(i);
            if ((!wanted.isEmpty() && !wanted.contains(layer.getId())) || "none".equals(layer.getVisibility().value)) {
                continue;
            }
            String sourceId;
            Filter.Statement filter;
            double tolerance;
            if (layer instanceof FillLayer) {
                sourceId = ((FillLayer) layer).getSourceId();
                filter = ((FillLayer) layer).getFilter();
                tolerance = 0;
            } else if (layer instanceof LineLayer) {
                sourceId = ((LineLayer) layer).getSourceId();
                filter = ((LineLayer) layer).getFilter();
                tolerance = ((LineLayer) layer).getLineWidth().value * density / 2;
            } else if (layer instanceof SymbolLayer) {
                sourceId = ((SymbolLayer) layer).getSourceId();
                filter = ((SymbolLayer) layer).getFilter();
                tolerance = SYMBOL_RADIUS_DP * density;
            } else {
                continue;
            }
            Source source = sources.get(sourceId);
            if (!(source instanceof GeoJsonSource)) {
                continue;
            }
            List<Feature> features = ((GeoJsonSource) source).querySourceFeatures(filter);
            // Later features are drawn over earlier ones.
            for (int j = features.size() - 1; j >= 0; j--) {
                Feature feature = features.get(j);
                Geometry shown = shownGeometry(layer, feature.getGeometry());
                if (shown != null && shown.distance(area) <= tolerance) {
                    result.add(feature);
                }
            }
        }
        return result;
    }

    /**
     * The part of the geometry the layer draws, in view pixels, or null when it draws none of it.
     */
    @SuppressWarnings("unchecked")
    private Geometry shownGeometry(Layer layer, com.mapbox.services.commons.geojson.Geometry geometry) {
        if (geometry == null) {
            return null;
        }
        String type = geometry.getType();
        Object coordinates = geometry.getCoordinates();
        if (layer instanceof SymbolLayer) {
            if ("Point".equals(type)) {
                return GEOMETRY_FACTORY.createPoint(toScreen((Position) coordinates));
            } else if ("MultiPoint".equals(type)) {
                return GEOMETRY_FACTORY.createMultiPoint(toScreen((List<Position>) coordinates));
            }
            return null;
        }
        List<Geometry> parts = new ArrayList<>();
        if ("LineString".equals(type) && layer instanceof LineLayer) {
            parts.add(line((List<Position>) coordinates));
        } else if ("MultiLineString".equals(type) && layer instanceof LineLayer) {
            for (List<Position> line : (List<List<Position>>) coordinates) {
                parts.add(line(line));
            }
        } else if ("Polygon".equals(type)) {
            parts.add(polygon((List<List<Position>>) coordinates));
        } else if ("MultiPolygon".equals(type)) {
            for (List<List<Position>> polygon : (List<List<List<Position>>>) coordinates) {
                parts.add(polygon(polygon));
            }
        }
        List<Geometry> shown = new ArrayList<>();
        for (Geometry part : parts) {
            if (part != null) {
                shown.add(layer instanceof LineLayer && part instanceof com.vividsolutions.jts.geom.Polygon ? part.getBoundary() : part);
            }
        }
        return shown.isEmpty() ? null : GEOMETRY_FACTORY.buildGeometry(shown);
    }

    private Geometry line(List<Position> positions) {
        Coordinate[] coordinates = toScreen(positions);
        return coordinates.length < 2 ? null : GEOMETRY_FACTORY.createLineString(coordinates);
    }

    private Geometry polygon(List<List<Position>> rings) {
        LinearRing shell = ring(rings.get(0));
        if (shell == null) {
            return null;
        }
        List<LinearRing> holes = new ArrayList<>();
        for (int i = 1; i < rings.size(); i++) {
            LinearRing hole = ring(rings.get(i));
            if (hole != null) {
                holes.add(hole);
            }
        }
        return GEOMETRY_FACTORY.createPolygon(shell, holes.toArray(new LinearRing[0]));
    }

    /**
     * A closed ring of the positions (closed here when the data leaves it open), or null with
     * fewer than three distinct points.
     */
    private LinearRing ring(List<Position> positions) {
        List<Coordinate> coordinates = new ArrayList<>(Arrays.asList(toScreen(positions)));
        if (!coordinates.isEmpty() && !coordinates.get(0).equals2D(coordinates.get(coordinates.size() - 1))) {
            coordinates.add(new Coordinate(coordinates.get(0)));
        }
        return coordinates.size() < 4 ? null : GEOMETRY_FACTORY.createLinearRing(coordinates.toArray(new Coordinate[0]));
    }

    private Coordinate toScreen(Position position) {
        PointF point = projection.toScreenLocation(new LatLng(position.getLatitude(), position.getLongitude()));
        return new Coordinate(point.x, point.y);
    }

    private Coordinate[] toScreen(List<Position> positions) {
        Coordinate[] coordinates = new Coordinate[positions.size()];
        for (int i = 0; i < coordinates.length; i++) {
            coordinates[i] = toScreen(positions.get(i));
        }
        return coordinates;
    }

    // Markers

    public Marker addMarker(@NonNull MarkerOptions markerOptions) {
        Marker marker = markerOptions.getMarker();
        marker.setId(nextMarkerId++);
        markers.add(marker);
        return marker;
    }

    public void removeMarker(@NonNull Marker marker) {
        markers.remove(marker);
        selectedMarkers.remove(marker);
    }

    /**
     * A copy of the markers, in the order they were added.
     */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /**
     * Makes the marker the one selected marker (the renderer would open its info window).
     */
    public void selectMarker(@NonNull Marker marker) {
        if (!markers.contains(marker)) {
            Log.w(TAG, "Marker to select is not on the map: " + marker.getTitle());
            return;
        }
        selectedMarkers.clear();
        selectedMarkers.add(marker);
    }

    /**
     * Removes every marker.
     */
    public void clear() {
        markers.clear();
        selectedMarkers.clear();
    }

    /**
     * The topmost marker whose icon (drawn above its position, centred, at least 24 dp square)
     * covers the point, or null.
     */
    private Marker markerAt(PointF point) {
        float minSize = MARKER_MIN_SIZE_DP * mapView.getResources().getDisplayMetrics().density;
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            Bitmap bitmap = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
            float width = Math.max(minSize, bitmap == null ? 0 : bitmap.getWidth());
            float height = Math.max(minSize, bitmap == null ? 0 : bitmap.getHeight());
            PointF position = projection.toScreenLocation(marker.getPosition());
            if (Math.abs(point.x - position.x) <= width / 2 && point.y <= position.y && point.y >= position.y - height) {
                return marker;
            }
        }
        return null;
    }

    /**
     * A tap on a marker goes to the marker click listener and, unless that handles it, selects the
     * marker; a tap elsewhere clears the selection and goes to the map click listener.
     */
    void onTap(PointF point) {
        Marker marker = markerAt(point);
        if (marker != null) {
            if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(marker)) {
                selectMarker(marker);
            }
            return;
        }
        selectedMarkers.clear();
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(projection.fromScreenLocation(point));
        }
    }

    // Camera

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /**
     * Moves the camera straight to the update's position (nothing is drawn in between) and tells
     * the camera idle listener afterwards on the main thread.
     */
    public void animateCamera(CameraUpdate update) {
        cameraMoved = true;
        setCamera(update.getCameraPosition(this), true);
    }

    public void setMinZoomPreference(double minZoom) {
        this.minZoom = minZoom;
        setCamera(cameraPosition, true);
    }

    public void setMaxZoomPreference(double maxZoom) {
        this.maxZoom = maxZoom;
        setCamera(cameraPosition, true);
    }

    public double getMinZoomLevel() {
        return minZoom;
    }

    public double getMaxZoomLevel() {
        return maxZoom;
    }

    /**
     * Keeps the camera target inside the bounds (null lets it go anywhere).
     */
    public void setLatLngBoundsForCameraTarget(@Nullable LatLngBounds latLngBounds) {
        this.latLngBoundsForCameraTarget = latLngBounds;
        setCamera(cameraPosition, true);
    }

    public Projection getProjection() {
        return projection;
    }

    /**
     * Moves the camera target by a drag of that many pixels; the idle listener is told when the
     * gesture ends ({@link #onGestureEnd()}).
     */
    void scrollBy(float x, float y) {
        cameraMoved = true;
        PointF center = new PointF(mapView.getWidth() / 2f - x, mapView.getHeight() / 2f - y);
        setCamera(new CameraPosition.Builder(cameraPosition).target(projection.fromScreenLocation(center)).build(), false);
    }

    void onGestureEnd() {
        notifyCameraIdle();
    }

    void restoreCamera(CameraPosition position) {
        cameraMoved = true;
        setCamera(position, false);
    }

    /**
     * Applies the position within the zoom limits and the target bounds, with the bearing in
     * [0, 360). A changed camera updates the view and, when asked, the idle listener.
     */
    private void setCamera(CameraPosition position, boolean notifyIdle) {
        LatLng target = position.target;
        if (latLngBoundsForCameraTarget != null) {
            target = new LatLng(
                    Math.max(latLngBoundsForCameraTarget.getLatSouth(), Math.min(latLngBoundsForCameraTarget.getLatNorth(), target.getLatitude())),
                    Math.max(latLngBoundsForCameraTarget.getLonWest(), Math.min(latLngBoundsForCameraTarget.getLonEast(), target.getLongitude())));
        }
        double zoom = Math.max(minZoom, Math.min(maxZoom, position.zoom));
        double bearing = ((position.bearing % 360) + 360) % 360;
        CameraPosition next = new CameraPosition.Builder().target(target).zoom(zoom).tilt(position.tilt).bearing(bearing).build();
        boolean changed = !next.target.equals(cameraPosition.target) || next.zoom != cameraPosition.zoom
                || next.tilt != cameraPosition.tilt || next.bearing != cameraPosition.bearing;
        cameraPosition = next;
        if (changed) {
            mapView.onCameraChanged(next);
            if (notifyIdle) {
                notifyCameraIdle();
            }
        }
    }

    /**
     * One idle call on the main thread for any number of camera changes before it runs.
     */
    private void notifyCameraIdle() {
        if (cameraIdlePending) {
            return;
        }
        cameraIdlePending = true;
        mapView.postOnMain(() -> {
            cameraIdlePending = false;
            if (onCameraIdleListener != null) {
                onCameraIdleListener.onCameraIdle();
            }
        });
    }

    // Settings, my location and listeners

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public TrackingSettings getTrackingSettings() {
        return trackingSettings;
    }

    /**
     * The engine my-location reads; it is activated while my-location is enabled and the view is
     * started.
     */
    public void setLocationSource(@Nullable LocationEngine locationSource) {
        this.locationSource = locationSource;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled != myLocationEnabled && locationSource != null) {
            if (enabled) {
                locationSource.activate();
            } else {
                locationSource.deactivate();
            }
        }
        myLocationEnabled = enabled;
    }

    void onStart() {
        if (myLocationEnabled && locationSource != null) {
            locationSource.activate();
        }
    }

    void onStop() {
        if (myLocationEnabled && locationSource != null) {
            locationSource.deactivate();
        }
    }

    public void setOnMapClickListener(@Nullable OnMapClickListener listener) {
        this.onMapClickListener = listener;
    }

    public void setOnMarkerClickListener(@Nullable OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    public void setOnCameraIdleListener(@Nullable OnCameraIdleListener listener) {
        this.onCameraIdleListener = listener;
    }

    public interface OnMapClickListener {
        void onMapClick(@NonNull LatLng point);
    }

    public interface OnMarkerClickListener {
        /**
         * True when the click is handled; false lets the map select the marker.
         */
        boolean onMarkerClick(@NonNull Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface InfoWindowAdapter {
        /**
         * The view of a selected marker's info window, or null for the default one.
         */
        @Nullable
        View getInfoWindow(@NonNull Marker marker);
    }
}
