/*
 * Walks the map module's search and navigation screens in order, starting each one with the extras
 * a caller would pass. Each step is handed to Screens.show under a name from map-01 to map-06. The
 * device position goes into the location shadow before any screen starts. Screens.run gives each
 * step time to load before the next action. The walk ends by downloading the map and printing its
 * progress, and nothing is asserted.
 */
package com.zalmevex.mapbox;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.zalmevex.mapbox.listener.MapDownLoadCallBack;
import com.zalmevex.mapbox.navigation.activity.NavigationOptionsActivity;
import com.zalmevex.mapbox.navigation.activity.NavigationTest;
import com.zalmevex.mapbox.navigation.bean.LocationBean;
import com.zalmevex.mapbox.navigation.bean.NavigationBean;
import com.zalmevex.mapbox.search.activity.MapSearchActivity;
import com.zalmevex.mapbox.view.VectorMapView;
import com.zalmevex.yb.hkxy.Backend;
import com.zalmevex.yb.hkxy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The map module's search and navigation screens, started by a caller with their extras and pointed
 * at the stand-in server: a walk from where the device is (the front desk, 1F) to the e-reading room (3F).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NavigationExample {

    @Test
    public void example() {
        // Backend is brought up before any screen starts loading.
        Backend.up();
        // the device stands at the front desk (1F)
        Application app = RuntimeEnvironment.getApplication();
        // The permission grant and the last known GPS fix are set before the first screen starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(34.78951);
        here.setLongitude(113.78135);
        ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // MAPID selects map 1031, the same id that NavigationTest.config uses, and BASE_URL points
        // search requests at the local host.
        Activity search = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MapSearchActivity.class)
                .putExtra("MAPID", "1031").putExtra("BASE_URL", "http://127.0.0.1/vmap/"));
        Screens.run(1500);
        Screens.show(search, "map-01-search");
        search.findViewById(R.id.guide_image).performClick();
        EditText keyword = search.findViewById(R.id.search_edit);
        keyword.setText("阅览");
        // The search is triggered by Enter in the box, not by a button.
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Screens.run(1500);
        Screens.show(search, "map-02-search-result");

        LocationBean end = new LocationBean(34.78962, 113.7813);
        end.setName("电子阅览室");
        // Floors count from 0, so 2 is the third floor. The coordinates use the same
        // latitude-first order as the device fix.
        end.setFloor(2);
        NavigationBean preset = new NavigationBean();
        preset.setEndLocation(end);
        // Only the end is preset; the start is filled in on the input screen below.
        Activity options = Screens.start(new Intent(RuntimeEnvironment.getApplication(), NavigationOptionsActivity.class)
                .putExtra("load_map_config", NavigationTest.config("http://127.0.0.1")).putExtra("NavigationBean", preset));
        Screens.show(options, "map-03-navigation-options");
        options.findViewById(R.id.my_location).performClick();
        // Screens.next returns the screen that options just started, here the position input.
        Activity input = Screens.next(options);
        ((EditText) input.findViewById(R.id.edit_location)).setText("服务");
        input.findViewById(R.id.search).performClick();
        Screens.run(1500);
        Screens.show(input, "map-04-input-position");
        // my_location on the input screen takes the device position set above as the start, after
        // the 服务 search has been shown.
        input.findViewById(R.id.my_location).performClick();
        // The input screen's result is delivered back to options by hand, because Robolectric does
        // not pass results between activities.
        NavigationTest.answer(options, input);
        options.findViewById(R.id.choose_tv).performClick();
        Activity result = Screens.next(options);
        Screens.run(4000);
        Screens.show(result, "map-05-route");
        // next_part moves the route screen on to the second part of the route.
        result.findViewById(R.id.next_part).performClick();
        Screens.show(result, "map-06-route-part-1");

        VectorMapView map = result.findViewById(R.id.vectorMap);
        // Progress is printed rounded to whole percent, and an error prints only its message.
        map.setDownLoadCallBack(new MapDownLoadCallBack() {
            public void onMapLoadSuccess() { System.out.println("   download: done"); }
            public void onMapLoadError(String message, String reason) { System.out.println("   download error: " + message); }
            public void onMapDownLoadProgress(double percentage) { System.out.println("   download: " + Math.round(percentage) + "%"); }
        });
        // The run that follows gives the download time to report progress before the walk ends.
        map.downLoadMap();
        Screens.run(3000);
    }
}
