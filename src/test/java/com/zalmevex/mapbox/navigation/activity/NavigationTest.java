package com.zalmevex.mapbox.navigation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.graphhopper.util.InstructionList;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.zalmevex.mapbox.R;
import com.zalmevex.mapbox.bean.LoadMapConfig;
import com.zalmevex.mapbox.listener.MapDownLoadCallBack;
import com.zalmevex.mapbox.listener.RouteCallBack;
import com.zalmevex.mapbox.routing.RouteException;
import com.zalmevex.mapbox.routing.RouteLatLon;
import com.zalmevex.mapbox.view.VectorMapView;
import com.zalmevex.yb.hkxy.Backend;
import com.zalmevex.yb.hkxy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest implements MapDownLoadCallBack, RouteCallBack {

    public static LoadMapConfig config(String host) {
        return LoadMapConfig.newBuilder().mapId("1031").apiUrl(host + "/vmap/lqmap/")
                .mapUrl(host + "/vmap/geoserver/").searchUrl(host + "/vmap/")
                .floorUrl("{host}{layerName}/{z}/{x}/{y}.mvt").build();
    }

    /** Hands the result of the screen that from started last back to it. */
    public static void answer(Activity from, Activity screen) {
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void pointsFromSearchAndMapGiveAListedRoute() {
        Backend.up();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationOptionsActivity.class)
                .putExtra("load_map_config", config("http://127.0.0.1"));
        Activity options = Screens.start(intent);
        options.findViewById(R.id.end_location).performClick();
        Activity input = Screens.next(options);
        ((EditText) input.findViewById(R.id.edit_location)).setText("期刊");
        input.findViewById(R.id.search).performClick();
        Screens.run(1500);
        ListView results = input.findViewById(R.id.result_lisview);
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        answer(options, input);
        options.findViewById(R.id.my_location).performClick();
        input = Screens.next(options);
        input.findViewById(R.id.choose_location).performClick();
        Activity choose = Screens.next(input);
        Screens.run(2000);
        // the picked point: the map centre, moved out to the road west of the library
        choose.<VectorMapView>findViewById(R.id.vectorMap).getMapboxMap().animateCamera(CameraUpdateFactory.newLatLng(new LatLng(34.789, 113.7806)));
        choose.findViewById(R.id.ok).performClick();
        answer(options, choose);
        options.findViewById(R.id.exchange_iv).performClick();
        assertEquals("期刊阅览室", ((TextView) options.findViewById(R.id.my_location)).getText().toString());

        options.findViewById(R.id.choose_tv).performClick();
        NavigationResultActivity result = (NavigationResultActivity) Screens.next(options);
        Screens.run(4000);
        assertNotNull(result.<VectorMapView>findViewById(R.id.vectorMap).getMapboxMap().getSource("NavigationSource"));
        assertTrue(Screens.texts(result.findViewById(R.id.navigation_details)).contains("到达终点"));
        assertEquals("1", ((TextView) result.findViewById(R.id.use_time)).getText().toString());
        result.findViewById(R.id.next_part).performClick();
        assertEquals(1, ((ViewPager) result.findViewById(R.id.part_pager)).getCurrentItem());
        Activity again = Screens.start(intent);
        assertEquals("[期刊阅览室, →, 拖动地图选择位置]", Screens.texts(again.findViewById(R.id.result_list_view)).toString());
    }

    int loaded;
    double progress;
    InstructionList route;

    public void onMapLoadSuccess() { loaded++; }
    public void onMapLoadError(String message, String reason) { }
    public void onMapDownLoadProgress(double percentage) { progress = percentage; }
    public void onRouteSuccess(InstructionList list) { route = list; }
    public void onRouteError(RouteException exception) { }

    @Test
    public void downloadedMapRoutesWithTheServerStopped() {
        StandInServer server = StandInServer.start(8931);
        Activity screen = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ChooseLocationActivity.class)
                .putExtra("load_map_config", config("http://127.0.0.1:8931")));
        Screens.run(2000);
        VectorMapView map = screen.findViewById(R.id.vectorMap);
        map.setDownLoadCallBack(this);
        map.downLoadMap();
        Screens.run(3000);
        server.stop();
        assertEquals(2, loaded);
        assertTrue(progress > 0);
        map.navigation(new RouteLatLon(34.78951, 113.78135, 0), new RouteLatLon(34.78962, 113.7813, 2), "foot", this);
        Screens.run(5000);
        assertEquals("103112-三层北侧通道", route.get(route.size() - 2).getName());
    }
}
