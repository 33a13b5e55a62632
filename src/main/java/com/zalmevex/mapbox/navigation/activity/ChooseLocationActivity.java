/*
 * Lets the user pick a point by panning a map, then returns that point to the caller. onCreate
 * hooks this activity up to the map view's camera, location and size events and loads the map from
 * the LoadMapConfig extra. The MapboxMap arrives later in onMapReady and is kept for the other
 * callbacks. Each time the camera stops, onCameraIdle looks for a named point near the screen
 * center, moves the camera onto it and shows its name. Pressing ok reads the current center and
 * that name and finishes with result code 102, and every lifecycle callback is forwarded to the
 * map view.
 */
package com.zalmevex.mapbox.navigation.activity;

import android.content.Intent;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.zalmevex.mapbox.R;
import com.zalmevex.mapbox.bean.LoadMapConfig;
import com.zalmevex.mapbox.listener.MapLocationListener;
import com.zalmevex.mapbox.listener.MapSizeChangeListener;
import com.zalmevex.mapbox.location.LocationException;
import com.github.commons.libs.IconView;
import com.zalmevex.mapbox.view.VectorMapView;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Projection;
import com.mapbox.services.commons.geojson.Feature;
import com.mapbox.services.commons.geojson.Geometry;
import com.mapbox.services.commons.geojson.Point;
import com.mapbox.services.commons.models.Position;

import java.util.List;

public class ChooseLocationActivity extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback, MapboxMap.OnCameraIdleListener, MapLocationListener,MapSizeChangeListener {
    /**
     * Half the side, in screen pixels, of the square searched around the center in onCameraIdle;
     * 50 gives a box of 100 by 100 pixels.
     */
    protected final float SEARCH_RANGE = 50;
    private VectorMapView vectorMapView;
    private IconView back;
    private TextView locationText;
    private Button ok;
    /**
     * Null until onMapReady runs. onClick checks for this, while onCameraIdle and
     * onLocationSuccess use it without a check, so they rely on the map being ready before they
     * fire.
     */
    private MapboxMap mapboxMap;
    private LoadMapConfig loadMapConfig;
    /**
     * True when choosing the start point and false for the end point. It comes from the isStart
     * extra and is sent back unchanged with the result.
     */
    private boolean isStart;
    ImageView imageChoose;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_sdk_navigation_choose_location);
        initView(savedInstanceState);
        initData();
    }

    /**
     * The listeners are attached and the saved state is passed to the map view's onCreate before
     * getMapAsync is requested.
     */
    private void initView(@Nullable Bundle savedInstanceState) {
        back = findViewById(R.id.back);
        vectorMapView = findViewById(R.id.vectorMap);
        vectorMapView.setOnCameraIdleListener(this);
        vectorMapView.setMapLocationListener(this);
        vectorMapView.onCreate(savedInstanceState);
        vectorMapView.setMapSizeChangeListener(this);
        vectorMapView.getMapAsync(this);
        locationText = findViewById(R.id.location_text);
        ok = findViewById(R.id.ok);
        imageChoose=findViewById(R.id.image_choose);

        back.setOnClickListener(this);
        ok.setOnClickListener(this);
    }

    /**
     * The label and icon depend only on isStart, which defaults to false, so a missing extra means
     * an end point. A missing LoadMapConfig throws and ends onCreate, so a caller must always pass
     * one under load_map_config.
     */
    private void initData() {
        Intent intent = getIntent();
        loadMapConfig = (LoadMapConfig) intent.getSerializableExtra("load_map_config");
        isStart = intent.getBooleanExtra("isStart", false);
        if (isStart) {
            ok.setText("选择起点");
            imageChoose.setImageResource(R.drawable.ic_start);
        } else {
            ok.setText("选择终点");
            imageChoose.setImageResource(R.drawable.ic_end);
        }
        if (loadMapConfig == null) {
            throw new RuntimeException("请配置地图加载参数");
        }
        // The floor source url is given to the map view before loadMap starts with the config's
        // api url, map url and map id.
        vectorMapView.setFloorSourceUrl(loadMapConfig.toFloorSourceUrl());
        vectorMapView.loadMap(loadMapConfig.getApiUrl(), loadMapConfig.getMapUrl(), loadMapConfig.getMapId());
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.back) {
            this.finish();
        } else if (i == R.id.ok) {
            // Ok is ignored until onMapReady has stored the map. The point returned is the center
            // of the visible region. The name is whatever onCameraIdle last put into locationText,
            // which is the layout's own text if no idle event has set it yet.
            if (mapboxMap != null) {
                LatLng latLng = mapboxMap.getProjection().getVisibleRegion().latLngBounds.getCenter();
                Intent intent = new Intent();
                // The config is copied from this activity's own incoming intent so the receiver
                // can keep loading the same map.
                intent.putExtra("load_map_config", getIntent().getSerializableExtra("load_map_config"));
                intent.putExtra("isStart", isStart);
                intent.putExtra("floor", vectorMapView.getFloorIndex());
                intent.putExtra(LatLng.class.getSimpleName(), latLng);
                intent.putExtra("name", locationText.getText().toString());
                // Result code 102 marks a map choice. NavigationOptionsActivity tells it apart
                // from 100 and 101 by resultCode alone.
                setResult(102, intent);
                finish();
            }
        }

    }


    /**
     * Each lifecycle method calls super first and then the matching method on the map view.
     */
    @Override
    protected void onStop() {
        super.onStop();
        vectorMapView.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        vectorMapView.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        vectorMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        vectorMapView.onLowMemory();
    }

    @Override
    protected void onResume() {
        super.onResume();
        vectorMapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        vectorMapView.onSaveInstanceState(outState);
    }


    @Override
    public void onMapReady(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;

    }


    @Override
    public void onCameraIdle() {
        // The search box is centered on the screen position of the visible region's center. For
        // example, a center at pixel (540, 960) gives the box from (490, 910) to (590, 1010).
        Projection projection = mapboxMap.getProjection();
        LatLng center = projection.getVisibleRegion().latLngBounds.getCenter();
        PointF centerPoint = projection.toScreenLocation(center);
        RectF rectF = new RectF(centerPoint.x - SEARCH_RANGE, centerPoint.y - SEARCH_RANGE, centerPoint.x + SEARCH_RANGE, centerPoint.y + SEARCH_RANGE);
        List<Feature> features = mapboxMap.queryRenderedFeatures(rectF);
        // When nothing is rendered inside the box, the label keeps whatever text it had before.
        if (features.size() == 0) {
            return;
        }
        // Snap to the first named point near the screen center
        for (Feature feature : features) {
            Geometry geometry = feature.getGeometry();
            JsonObject properties = feature.getProperties();
            if (geometry instanceof Point && properties.has("name")) {
                Position pointPosition = ((Point) geometry).getCoordinates();
                // The camera moves onto the found point, so once the animation ends the center
                // that ok reads is that point.
                mapboxMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(pointPosition.getLatitude(), pointPosition.getLongitude())));
                locationText.setText(properties.get("name").getAsString());
                return;
            }
        }
        // Features were found, but none is a point with a name property. A fixed placeholder name
        // is shown and the camera does not move.
        locationText.setText("无名建筑");
    }


    @Override
    public void onLocationSuccess(LatLng latLng) {
        // Moves the camera to the reported position without changing the zoom.
        mapboxMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
    }

    @Override
    public void onLocationError(LocationException e) {
            // Each of the two known error codes gets its own short toast, and any other code gets
            // a general failure toast.
            if (e.getErrorCode() == LocationException.NOT_READY) {
                Toast.makeText(getApplicationContext(), "地图未初始化", Toast.LENGTH_SHORT).show();
            } else if (e.getErrorCode() == LocationException.NOT_IN_BOX) {
                Toast.makeText(getApplicationContext(), "当前不在地图范围内", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "定位失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void change(int width, int height, int oldw, int oldh) {
       RelativeLayout relativeLayout= vectorMapView.getWeightLayout();
        FrameLayout.LayoutParams layoutParams= (FrameLayout.LayoutParams) relativeLayout.getLayoutParams();
        layoutParams.setMargins(0,0,0,50);
        relativeLayout.requestLayout();
    }
}
