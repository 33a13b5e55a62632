/*
 * Walks the library map from the main screen, showing the screen after each step. It prints the
 * marker and camera values that the shots cannot show. It fixes the position before login, finds
 * the grid tile by its text, then zooms, switches floor, taps a room, locates, searches and picks
 * a hit. touch sends no run, so every caller follows it with Screens.run.
 */
package com.zalmevex.yb.hkxy.view.map;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PointF;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.zalmevex.mapbox.view.VectorMapView;
import com.zalmevex.yb.hkxy.R;
import com.zalmevex.yb.hkxy.Screens;
import com.zalmevex.yb.welcome.WelcomeTour;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The library map from the start: home grid "可视化图书馆", zoom, floors, a tap, locating, the search and its pick. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryMapTour {

    @Test
    public void tour() {
        // Longitude 113.7815, latitude 34.7895 lies inside the map's box, so the located step
        // centres the camera there.
        WelcomeTour.fix(113.7815, 34.7895);
        Activity main = Screens.loginToMain();
        ShadowDialog.getLatestDialog().dismiss();
        GridView grid = main.findViewById(R.id.gridView);
        // Clicks each child whose texts include the tile name; children are read by adapter index,
        // so every tile must be laid out.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (Screens.texts(grid.getChildAt(i)).contains("可视化图书馆")) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        Activity map = Screens.next(main);
        Screens.run(3000);
        Screens.show(map, "library-01-map");
        VectorMapView mapView = map.findViewById(R.id.vectorMap);
        touch(mapView.getZoomView(), 5, 5);
        Screens.run(1000);
        Screens.show(map, "library-02-zoomed");
        ListView floors = mapView.getFloorView().findViewById(R.id.floor_list);
        floors.performItemClick(floors.getChildAt(1), 1, 1);
        Screens.run(1500);
        Screens.show(map, "library-03-floor-2F");
        MapboxMap mapboxMap = mapView.getMapboxMap();
        // Converted with the current projection, so the pixel point follows the earlier zoom.
        PointF room = mapboxMap.getProjection().toScreenLocation(new LatLng(34.7896, 113.78145));
        touch(mapView, room.x, room.y);
        Screens.run(1000);
        Screens.show(map, "library-04-tap");
        System.out.println("   marker: " + mapboxMap.getMarkers().get(0).getTitle());
        // Child 1 of the weight layout is the locate button.
        touch(mapView.getWeightLayout().getChildAt(1), 5, 5);
        Screens.run(3500);
        Screens.show(map, "library-05-located");
        System.out.println("   camera: " + mapboxMap.getCameraPosition().target);

        Toolbar toolbar = ((VectorMapActivity) map).getToolbar();
        // The last toolbar child opens the search screen for a result.
        toolbar.getChildAt(toolbar.getChildCount() - 1).performClick();
        Activity search = Screens.next(map);
        search.findViewById(R.id.search).performClick();
        Screens.run(300);
        Screens.show(search, "library-06-search-empty");
        ((EditText) search.findViewById(R.id.editText)).setText("阅览");
        search.findViewById(R.id.search).performClick();
        Screens.run(3000);
        Screens.show(search, "library-07-search-hits");
        RecyclerView hits = search.findViewById(R.id.recyclerView);
        hits.getChildAt(1).performClick();
        // Hands the search screen's result code and intent to the map by hand, since Robolectric
        // does not deliver them between activities.
        shadowOf(map).receiveResult(shadowOf(map).getNextStartedActivityForResult().intent,
                shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        Screens.run(1500);
        Screens.show(map, "library-08-picked");
        System.out.println("   marker: " + mapboxMap.getMarkers().get(0).getTitle() + " " + mapboxMap.getMarkers().get(0).getPosition());
    }

    static void touch(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Both events share down time t, and the up comes 50 ms later at the same point with meta
        // state 0, so the view sees a tap, not a move.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
