/*
 * Shows a floor-aware vector map inside VectorMapView and keeps at most one highlighted marker on
 * it. loadMap sets the tile URL pattern and the listeners and asks for the MapboxMap. The map
 * arrives later in onMapReady, and tap and search handling both depend on it. A tap marks the spot
 * with the top rendered feature's name. A search result switches floor, converts its projected
 * coordinate to latitude and longitude, and marks it there. Each lifecycle callback is passed on
 * to the map view, and a floor change clears all annotations.
 */
package com.zalmevex.yb.hkxy.view.map;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalmevex.mapbox.floor.FloorSourceUrl;
import com.zalmevex.mapbox.listener.FloorChangeListener;
import com.zalmevex.mapbox.listener.FloorLoadListener;
import com.zalmevex.mapbox.listener.MapLocationListener;
import com.zalmevex.mapbox.location.LocationException;
import com.zalmevex.mapbox.search.bean.SearchResultBean;
import com.zalmevex.mapbox.view.VectorMapView;
import com.zalmevex.yb.hkxy.R;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.services.commons.geojson.Feature;
import com.vividsolutions.jts.geom.Coordinate;

import java.util.List;

import org.osgeo.proj4j.CRSFactory;
import org.osgeo.proj4j.CoordinateReferenceSystem;
import org.osgeo.proj4j.CoordinateTransform;
import org.osgeo.proj4j.CoordinateTransformFactory;
import org.osgeo.proj4j.ProjCoordinate;

public class VectorMapFragment extends Fragment implements OnMapReadyCallback, MapboxMap.OnMapClickListener, MapLocationListener, FloorLoadListener, FloorChangeListener {
    private Unbinder unbinder;

    /**
     * This stays null until onMapReady runs, and onActivityResult uses it without a check.
     */
    private MapboxMap mapboxMap;
    @BindView(R.id.vectorMap)
    VectorMapView vectorMapView;
    /**
     * This is the single highlighted marker, removed before each new one is added.
     */
    private Marker selectedMarker;
    private Handler handler = new Handler();
    /**
     * This zoom level is used only when moving to a search result; taps keep the current zoom.
     */
    private static final int ZOOM = 25;
    /**
     * This holds the last floor index parsed from a search result id. It keeps its old value when
     * parsing fails.
     */
    private int index = 0;


    public static VectorMapFragment newInstance() {
        VectorMapFragment mapFragment = new VectorMapFragment();
        Bundle args = new Bundle();
        return mapFragment;
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fs_activity_vector_map, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The map view gets the saved state before loadMap starts loading into it.
        vectorMapView.onCreate(savedInstanceState);
        loadMap();
        return view;
    }


    private void loadMap() {
        vectorMapView.setFloorSourceUrl(new FloorSourceUrl() {
            @Override
            public String onChangeUrl(String host, String layerName) {
                // The host argument is ignored. For a layer "f1" this gives map_url +
                // "mapdata/tiles/f1/{z}/{x}/{y}.mvt", and the map fills in {z}/{x}/{y} for each
                // tile.
                return getString(R.string.map_url) + "mapdata/tiles/" + layerName + "/{z}/{x}/{y}.mvt";
            }
        });
        // This registers for onMapReady, which fires later, so mapboxMap is not yet set when
        // loadMap returns.
        vectorMapView.getMapAsync(this);
        vectorMapView.loadMap(getString(R.string.map_url) + "lqmap/", getString(R.string.map_gUrl), getResources().getString(R.string.vector_id));
        vectorMapView.setMapLocationListener(this);
        vectorMapView.setFloorLoadListener(this);
        vectorMapView.setFloorChangeListener(this);
    }

    @Override
    public void onMapReady(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
        mapboxMap.setOnMapClickListener(this);
        mapboxMap.getUiSettings().setLogoEnabled(false);
    }

    /**
     * 地图点击监听
     *
     * @param point 点击的坐标
     */
    @Override
    public void onMapClick(@NonNull LatLng point) {
        try {
            // queryRenderedFeatures works in screen pixels, so the tapped LatLng is projected
            // first. The name comes from the last feature in the returned list. An empty list or a
            // missing name falls back to the placeholder label.
            PointF pointF = mapboxMap.getProjection().toScreenLocation(point);
            List<Feature> featureList = mapboxMap.queryRenderedFeatures(pointF);
            MarkerOptions markerOptions = new MarkerOptions();
            String name = null;
            if (featureList.size() != 0) {
                name = featureList.get(featureList.size() - 1).getStringProperty("name");
            }
            if (TextUtils.isEmpty(name)) {
                name = "未知区域";
            }

            if (selectedMarker != null) {
                mapboxMap.removeMarker(selectedMarker);
            }

            markerOptions.icon(IconFactory.getInstance(getContext()).fromBitmap(IconFactory.ICON_MARKERVIEW_BITMAP));
            markerOptions.setPosition(point);
            markerOptions.setTitle(name);
            selectedMarker = mapboxMap.addMarker(markerOptions);
            // The camera move and the selection run 500 ms later. The lambda reads selectedMarker
            // when it runs, so a newer tap in between gets selected instead.
            handler.postDelayed(() -> {
                mapboxMap.animateCamera(CameraUpdateFactory.newLatLng(point));
                mapboxMap.selectMarker(selectedMarker);
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        vectorMapView.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 from the search screen is handled, and requestCode is not checked. A
        // cancelled search returns a different code and changes nothing.
        if (resultCode == 1) {
            SearchResultBean bean = (SearchResultBean) data.getSerializableExtra("bean");
            LatLng latLng;
            double[] doubles;
            if (bean != null) {
                try {
                    // The floor is the digit at position 5 of the id, so "abcde3..." gives floor
                    // 3. A non-digit there is caught and leaves the previous index in place.
                    index = Integer.parseInt(bean.getId().substring(5,6));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                vectorMapView.setFloorIndex(index);
                if (!TextUtils.isEmpty(bean.getCoordinate())) {
                    // A value such as "[12958000.5,4852000.25]" loses its brackets and is split on
                    // the comma into x and y. These are Web Mercator metres and are converted to
                    // degrees.
                    String[] strings = bean.getCoordinate().replace("[", "").replace("]", "").split(",");
                    doubles = new double[]{Double.parseDouble(strings[0]), Double.parseDouble(strings[1])};
                    latLng = unProject(new Coordinate(doubles[0], doubles[1]), "epsg:3857", "epsg:4326");
                    MarkerOptions markerOptions = new MarkerOptions();
                    if (selectedMarker != null) {
                        mapboxMap.removeMarker(selectedMarker);
                    }
                    // The icon factory is given the application context held by Mapbox, not the
                    // fragment's context.
                    markerOptions.icon(IconFactory.getInstance(Mapbox.getApplicationContext()).fromBitmap(IconFactory.ICON_MARKERVIEW_BITMAP));
                    markerOptions.setPosition(latLng);
                    markerOptions.setTitle(bean.getName());
                    selectedMarker = mapboxMap.addMarker(markerOptions);
                    handler.postDelayed(() -> {
                        mapboxMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, ZOOM));
                        mapboxMap.selectMarker(selectedMarker);
                    }, 500);
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
        vectorMapView.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (vectorMapView != null) {
            vectorMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        vectorMapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        vectorMapView.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        vectorMapView.onLowMemory();
    }

    @Override
    public void onResume() {
        super.onResume();
        vectorMapView.onResume();
    }

    /**
     * Transforms a coordinate from the source reference system to the target one.
     */
    public static LatLng unProject(Coordinate c, String src, String dist) {
        CRSFactory factory = new CRSFactory();
        CoordinateReferenceSystem srcCrs = factory.createFromName(src);
        CoordinateReferenceSystem dstCrs = factory.createFromName(dist);
        ProjCoordinate srcCoord = new ProjCoordinate();
        ProjCoordinate dstCoord = new ProjCoordinate();
        srcCoord.setValue(c.x, c.y, c.z);
        CoordinateTransform coordinateTransform = new CoordinateTransformFactory().createTransform(srcCrs, dstCrs);
        coordinateTransform.transform(srcCoord, dstCoord);
        return new LatLng(dstCoord.y, dstCoord.x);
    }

    @Override
    public void onLocationSuccess(LatLng location) {

    }

    @Override
    public void onLocationError(LocationException e) {

    }

    @Override
    public void loadFloorSuccess() {

    }

    @Override
    public void loadFloorError(Exception e) {

    }

    @Override
    public void onFloorChange(int floorIndex, int oldFloorIndex) {
        // Every annotation is removed on a floor change, including selectedMarker.
        vectorMapView.getMapboxMap().clear();
    }

    @Override
    public void onFloorChangeError(Exception e) {

    }


}
