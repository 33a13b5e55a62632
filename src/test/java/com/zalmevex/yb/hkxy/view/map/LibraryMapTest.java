/*
 * Tests the library vector map screen and its search against the test backend. openMap starts the
 * screen with a title extra and waits 3000 ms. It then keeps the map view and its Mapbox map in
 * fields that the tests use. tap turns a latitude and longitude into a screen point through the
 * map's projection and touches the view there. Positions come from WelcomeTour.fix. The search
 * screen is tested on its own, and its pick is fed back into the map as an activity result.
 */
package com.zalmevex.yb.hkxy.view.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.zalmevex.mapbox.listener.MapLocationListener;
import com.zalmevex.mapbox.location.LocationException;
import com.zalmevex.mapbox.search.bean.SearchResultBean;
import com.zalmevex.mapbox.view.LocationView;
import com.zalmevex.mapbox.view.VectorMapView;
import com.zalmevex.yb.hkxy.Backend;
import com.zalmevex.yb.hkxy.R;
import com.zalmevex.yb.hkxy.Screens;
import com.zalmevex.yb.welcome.WelcomeTour;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The library map (issue 11): floors, zoom, tap marker, location box check, search, picked hit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryMapTest {

    /**
     * Tapped on the first floor and on floor index 2, where the marker gets a different feature
     * title each time.
     */
    private static final LatLng NORTH_ROOM = new LatLng(34.7896, 113.78145);

    private VectorMapActivity map;
    private VectorMapView view;
    private MapboxMap mapboxMap;

    private void openMap() {
        Backend.up();
        map = Screens.start(new Intent(RuntimeEnvironment.getApplication(), VectorMapActivity.class).putExtra("title", "可视化图书馆"));
        Screens.run(3000);
        view = map.findViewById(R.id.vectorMap);
        mapboxMap = view.getMapboxMap();
    }

    private void tap(LatLng at) {
        PointF p = mapboxMap.getProjection().toScreenLocation(at);
        LibraryMapTour.touch(view, p.x, p.y);
        Screens.run(700);
    }

    @Test
    public void floorsZoomAndFloorSwitch() {
        openMap();
        assertEquals("可视化图书馆", map.getTitle().toString());
        // The camera opens at zoom 18, and one touch of the zoom view at (5, 5) raises it by one
        // step to 19.
        assertEquals(18, mapboxMap.getCameraPosition().zoom, 0);
        LibraryMapTour.touch(view.getZoomView(), 5, 5);
        Screens.run(500);
        assertEquals(19, mapboxMap.getCameraPosition().zoom, 0);
        ListView floors = view.getFloorView().findViewById(R.id.floor_list);
        assertEquals(3, floors.getAdapter().getCount());
        tap(NORTH_ROOM);
        // Switching floors removes the marker the earlier tap dropped at once, before any run.
        floors.performItemClick(null, 2, 2);
        assertTrue(mapboxMap.getMarkers().isEmpty());
        Screens.run(700);
        tap(NORTH_ROOM);
        assertEquals("电子阅览室", mapboxMap.getMarkers().get(0).getTitle());
    }

    @Test
    public void tapDropsOneMarkerNamedByFeature() {
        openMap();
        tap(NORTH_ROOM);
        assertEquals("总服务台", mapboxMap.getMarkers().get(0).getTitle());
        // A second tap replaces the first marker rather than adding one; a point on no feature
        // gets the fallback title, and the marker sits at the tapped latitude.
        tap(new LatLng(34.7899, 113.7810));
        assertEquals(1, mapboxMap.getMarkers().size());
        Marker marker = mapboxMap.getMarkers().get(0);
        assertEquals("未知区域", marker.getTitle());
        assertEquals(34.7899, marker.getPosition().getLatitude(), 1e-6);
    }

    @Test
    public void locationIsCheckedAgainstTheBox() {
        // The first fix, latitude 34.7800, must be reported as outside the box.
        WelcomeTour.fix(113.7815, 34.7800);
        openMap();
        List<Object> reports = new ArrayList<>();
        view.setMapLocationListener(new MapLocationListener() {
            public void onLocationSuccess(LatLng at) {
                reports.add(at);
            }

            public void onLocationError(LocationException e) {
                reports.add(e.getErrorCode());
            }
        });
        LocationView button = (LocationView) view.getWeightLayout().getChildAt(1);
        LibraryMapTour.touch(button, 5, 5);
        Screens.run(3500);
        // Outside the box, the button returns to NORMAL and the listener gets NOT_IN_BOX.
        assertEquals(LocationView.NORMAL, button.getState());
        WelcomeTour.fix(113.7815, 34.7895);
        // The second press comes only after the fix has moved inside the box and the main looper
        // has advanced 21 s.
        shadowOf(Looper.getMainLooper()).idleFor(21, TimeUnit.SECONDS);
        LibraryMapTour.touch(button, 5, 5);
        Screens.run(3500);
        assertEquals(LocationView.LOCATION, button.getState());
        // Reports arrive in order: the first press's error code, then the second press's position,
        // on which the camera then centres.
        assertEquals(Arrays.asList(LocationException.NOT_IN_BOX, new LatLng(34.7895, 113.7815)), reports);
        assertEquals(new LatLng(34.7895, 113.7815), mapboxMap.getCameraPosition().target);
    }

    @Test
    public void searchToastsListsAndReturnsTheHit() {
        Backend.up();
        LibrayMapSearchActivity search = Screens.start(new Intent(RuntimeEnvironment.getApplication(), LibrayMapSearchActivity.class));
        search.findViewById(R.id.search).performClick();
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        Screens.run(300);
        ((EditText) search.findViewById(R.id.editText)).setText("阅览");
        search.findViewById(R.id.search).performClick();
        Screens.run(2000);
        RecyclerView hits = search.findViewById(R.id.recyclerView);
        assertEquals(2, hits.getAdapter().getItemCount());
        ((EditText) search.findViewById(R.id.editText)).setText("无此处");
        search.findViewById(R.id.search).performClick();
        Screens.run(2000);
        assertEquals("没有搜索到您想要的结果", ShadowToast.getTextOfLatestToast());
        assertEquals(0, hits.getAdapter().getItemCount());         // the earlier keyword's hits are gone
        ((EditText) search.findViewById(R.id.editText)).setText("阅览");
        search.findViewById(R.id.search).performClick();
        Screens.run(2000);
        hits.getChildAt(1).performClick();
        // Picking the second hit ends the search with result code 1 and the chosen hit as the
        // serializable bean extra.
        assertEquals(1, shadowOf(search).getResultCode());
        SearchResultBean bean = (SearchResultBean) shadowOf(search).getResultIntent().getSerializableExtra("bean");
        assertEquals("10311201", bean.getId());
    }

    @Test
    public void pickedHitSwitchesToItsFloorAndIsMarkedInDegrees() {
        openMap();
        // The bean's coordinate is a projected pair, not degrees; it must come out as 34.7896,
        // 113.78145, the same point as NORTH_ROOM.
        SearchResultBean bean = new Gson().fromJson("{\"id\":\"10311101\",\"name\":\"中文图书借阅室\","
                + "\"coordinate\":\"[12666093.076,4135325.257]\"}", SearchResultBean.class);
        Toolbar toolbar = map.getToolbar();
        toolbar.getChildAt(toolbar.getChildCount() - 1).performClick();
        // Robolectric records the search start without running it, so the result is handed back by
        // hand with code 1, as the search screen sets it.
        shadowOf(map).receiveResult(shadowOf(map).getNextStartedActivityForResult().intent, 1, new Intent().putExtra("bean", bean));
        assertEquals(1, view.getFloorIndex());
        Marker marker = mapboxMap.getMarkers().get(0);
        assertEquals("中文图书借阅室", marker.getTitle());
        assertEquals(34.7896, marker.getPosition().getLatitude(), 1e-6);
        assertEquals(113.78145, marker.getPosition().getLongitude(), 1e-6);
    }
}
