/*
 * Walks through the thematic screens of the map module under Robolectric's native graphics mode,
 * calling Screens.show with the names thematic-01 to thematic-12 and printing menus and marker
 * counts instead of asserting. ThematicTest reuses its intents and its helpers query, pickDate,
 * tap and scrollToEnd, so their steps and timings serve both classes. Gestures are MotionEvents
 * sent straight to a view's dispatchTouchEvent, and each step is followed by Screens.run so that
 * requests and drawing can settle before the next view is read.
 */
package com.zalmevex.mapbox.thematic;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.zalmevex.mapbox.R;
import com.zalmevex.mapbox.bean.LoadMapConfig;
import com.zalmevex.mapbox.thematic.activity.FireControlThematicActivity;
import com.zalmevex.mapbox.thematic.activity.RasterEnergyThematicActivity;
import com.zalmevex.mapbox.thematic.bean.MenuBean;
import com.zalmevex.mapbox.thematic.manager.ThematicMenuManager;
import com.zalmevex.mapbox.view.RasterMapView;
import com.zalmevex.mapbox.view.VectorMapView;
import com.zalmevex.yb.hkxy.Backend;
import com.zalmevex.yb.hkxy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

/** The map module's thematic screens, started the way a caller would, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThematicExample {
    static final String HOST = "http://127.0.0.1";
    /**
     * Thematic requests go here; the map configs use HOST with other paths.
     */
    static final String BASE = HOST + "/zhuantitu/";
    /** 图书馆 on the raster energy map 1032. */
    static final LatLng LIBRARY = new LatLng(34.78951, 113.78145);

    /** The fire-control map of menu 201 (extinguishers) over the library's vector map 1031. */
    static Intent fireIntent() {
        // Every URL of the config is on HOST; floorUrl keeps its {host}, {layerName}, {z}, {x} and
        // {y} placeholders as written.
        LoadMapConfig config = LoadMapConfig.newBuilder().mapId("1031").apiUrl(HOST + "/vmap/lqmap/")
                .mapUrl(HOST + "/vmap/geoserver/").searchUrl(HOST + "/vmap/")
                .floorUrl("{host}{layerName}/{z}/{x}/{y}.mvt").build();
        // ThematicTest replaces baseUrl with another server when it needs other point answers.
        return new Intent(RuntimeEnvironment.getApplication(), FireControlThematicActivity.class)
                .putExtra("load_map_config", config).putExtra("mid", 201)
                .putExtra("userId", "20170001").putExtra("baseUrl", BASE);
    }

    /** The raster energy map 1032; the library's vector config goes on to the building query. */
    static Intent energyIntent(String userId) {
        // Takes the config from fireIntent, so both screens share the same vector map settings;
        // ThematicTest passes a null userId to get the screen without energy data.
        return new Intent(RuntimeEnvironment.getApplication(), RasterEnergyThematicActivity.class)
                .putExtra("load_map_config", fireIntent().getSerializableExtra("load_map_config"))
                .putExtra("rasterMapUrl", HOST + "/vmap/lqmap/").putExtra("rasterMapId", "1032")
                .putExtra("userId", userId).putExtra("baseUrl", BASE);
    }

    @Test
    public void example() {
        Backend.up();
        // The callback prints either the error code or each menu's id, name and child menu count.
        new ThematicMenuManager(BASE).getMenuAsync("20170001", new ThematicMenuManager.Callback() {
            public void onError(int code) {
                System.out.println("menus: error " + code);
            }

            public void onSuccess(List<MenuBean> menus) {
                for (MenuBean m : menus) {
                    System.out.println("menu " + m.getMid() + " " + m.getName() + ", children " + m.getChildMenu().size());
                }
            }
        });
        Screens.run(1500);

        Activity f = Screens.start(fireIntent());
        Screens.run(3000);
        Screens.show(f, "thematic-01-fire-1F");
        // Markers are read from the MapboxMap inside the vector view, once before and once after
        // the floor change.
        MapboxMap map = ((VectorMapView) f.findViewById(R.id.vectorMap)).getMapboxMap();
        System.out.println("   markers: " + map.getMarkers().size());
        // Moves to the other floor; the markers are counted again after the 3 s wait.
        f.findViewById(R.id.floor_downward).performClick();
        Screens.run(3000);
        Screens.show(f, "thematic-02-fire-2F");
        System.out.println("   markers: " + map.getMarkers().size());
        // Taps the first marker; the latest dialog is then an AlertDialog whose negative button
        // leads to the details screen.
        tap(f.findViewById(R.id.vectorMap), map, map.getMarkers().get(0).getPosition());
        Screens.show(f, "thematic-03-marker");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.run(2000);
        Screens.show(Screens.next(f), "thematic-04-details");

        f.findViewById(R.id.menu).performClick();
        // The menu click starts the point list screen.
        Activity list = Screens.next(f);
        Screens.run(2000);
        ((ExpandableListView) list.findViewById(R.id.expandableListView)).expandGroup(0);
        Screens.run(300);
        Screens.show(list, "thematic-05-list");
        // monitor_search_change comes before the search text is typed and sent.
        list.findViewById(R.id.monitor_search_change).performClick();
        ((EditText) list.findViewById(R.id.search_edit)).setText("一层");
        list.findViewById(R.id.search).performClick();
        Screens.run(300);
        Screens.show(list, "thematic-06-search");
        f.findViewById(R.id.legend).performClick();
        Activity legend = Screens.next(f);
        Screens.run(2000);
        Screens.show(legend, "thematic-07-legend");

        Activity e = Screens.start(energyIntent("20170001"));
        Screens.run(3000);
        Screens.show(e, "thematic-08-energy");
        RasterMapView raster = e.findViewById(R.id.rasterMap);
        // LIBRARY lies on the library building of raster map 1032, so the tap shows that
        // building's energy panel.
        tap(raster, raster.getMapboxMap(), LIBRARY);
        Screens.run(2000);
        Screens.show(e, "thematic-09-building");
        e.findViewById(R.id.statistics).performClick();
        Activity q = Screens.next(e);
        Screens.run(2000);
        Screens.show(q, "thematic-10-query");
        // Fills in dates, floor and kind, then sends the query.
        query(q);
        Screens.show(q, "thematic-11-query-result");
        scrollToEnd(q.findViewById(R.id.result_lisView));
        Screens.show(q, "thematic-12-query-next-page");
    }

    /** Dates from 20 days ago to today, the first floor, the electricity query. */
    static void query(Activity q) {
        // Both dates are relative to the clock at run time, so the range moves with the day the
        // test runs.
        pickDate(q, R.id.text_start_date, -20);
        pickDate(q, R.id.text_end_date, 0);
        ((GridView) q.findViewById(R.id.grid_view_floor)).getChildAt(0).findViewById(R.id.checkBox).performClick();
        // Electricity is the kind queried; ThematicTest later reruns with water_query.
        q.findViewById(R.id.electric_query).performClick();
        Screens.run(2000);
    }

    static void pickDate(Activity a, int id, int days) {
        a.findViewById(id).performClick();
        // The click opens a DatePickerDialog, taken as the latest dialog Robolectric recorded.
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        // Calendar.add carries across months and years: the 10th of a month minus 20 days falls in
        // the month before.
        c.add(Calendar.DAY_OF_MONTH, days);
        // DatePickerDialog counts months from 0, as Calendar.MONTH does, so the month needs no
        // shift.
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.run(100);
    }

    /** A finger tap on the map just above a place (where a marker's icon is). */
    static void tap(View view, MapboxMap map, LatLng at) {
        // The projection turns the LatLng into pixels of the map view.
        PointF p = map.getProjection().toScreenLocation(at);
        // Down and up share the point 8 px above it and are 50 ms apart, so the gesture reads as a
        // tap rather than a drag or a long press.
        touch(view, MotionEvent.ACTION_DOWN, p.x, p.y - 8, 0);
        touch(view, MotionEvent.ACTION_UP, p.x, p.y - 8, 50);
        Screens.run(300);
    }

    /** A finger drag up the list, left to rest. */
    static void scrollToEnd(ListView list) {
        touch(list, MotionEvent.ACTION_DOWN, 100, 400, 0);
        // Moves from y 380 to 20 in 20 px steps, each timed 400 - y ms after the down: y 380 at 20
        // ms, y 20 at 380 ms.
        for (int y = 380; y > 0; y -= 20) {
            touch(list, MotionEvent.ACTION_MOVE, 100, y, 400 - y);
        }
        // The up at y 0 comes at 1000 ms, so the last stretch is slow: 20 px over 620 ms.
        touch(list, MotionEvent.ACTION_UP, 100, 0, 1000);
        // Two seconds for the page the scroll asks for to arrive.
        Screens.run(2000);
    }

    private static void touch(View view, int action, float x, float y, long after) {
        // after moves only the event time past the down time, which gives each event its place in
        // the gesture; metaState is 0.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + after, action, x, y, 0));
    }
}
