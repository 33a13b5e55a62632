/*
 * Drives the navigation screens against a local backend. It covers search hits for start and end,
 * the swap button, the route screen with its step list, start and end pairs remembered per map id,
 * picks on the map after floor changes, and routing from a downloaded map after the server stops.
 * config and answer are also used by NavigationExample. Every screen opened for a result from
 * options must be followed by answer, or options never sees the choice. The class is its own
 * download and route callback and records into loaded, progress and route.
 */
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

import com.graphhopper.util.Instruction;
import com.graphhopper.util.InstructionAnnotation;
import com.graphhopper.util.InstructionList;
import com.graphhopper.util.PointList;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.zalmevex.mapbox.R;
import com.zalmevex.mapbox.bean.LoadMapConfig;
import com.zalmevex.mapbox.floor.MapFloorInfoBean;
import com.zalmevex.mapbox.listener.MapDownLoadCallBack;
import com.zalmevex.mapbox.navigation.adapter.NavigationResultAdapter;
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

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest implements MapDownLoadCallBack, RouteCallBack {

    public static LoadMapConfig config(String host) {
        // All endpoints sit under host. The floor template keeps {host}, {layerName}, {z}, {x} and
        // {y} for the map to fill per tile, as MapConfigBeanTest checks for the first two.
        return LoadMapConfig.newBuilder().mapId("1031").apiUrl(host + "/vmap/lqmap/")
                .mapUrl(host + "/vmap/geoserver/").searchUrl(host + "/vmap/")
                .floorUrl("{host}{layerName}/{z}/{x}/{y}.mvt").build();
    }

    /** Hands the result of the screen that from started last back to it. */
    public static void answer(Activity from, Activity screen) {
        // Consumes the next request that from started for a result. The result code and intent are
        // read from screen, which may be a screen further down the chain, as in pickOnTheMap.
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Picks the first hit of a search from the start or end field of the navigation screen. */
    static void searchHit(Activity options, int field, String keyword) {
        options.findViewById(field).performClick();
        Activity input = Screens.next(options);
        ((EditText) input.findViewById(R.id.edit_location)).setText(keyword);
        input.findViewById(R.id.search).performClick();
        // The search needs time to answer before the result list is read.
        Screens.run(1500);
        ListView results = input.findViewById(R.id.result_lisview);
        // performItemClick needs a view, so the view for row 0 is built from the adapter only to
        // pass it in.
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        answer(options, input);
    }

    @Test
    public void searchHitsOnTwoFloorsGiveARouteOverTheStairs() {
        Backend.up();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationOptionsActivity.class)
                .putExtra("load_map_config", config("http://127.0.0.1"));
        Activity options = Screens.start(intent);
        searchHit(options, R.id.end_location, "新书");        // 1F
        searchHit(options, R.id.my_location, "自习");         // 3F
        // After the swap the 1F hit is the start, so the route climbs from 1F to 3F.
        options.findViewById(R.id.exchange_iv).performClick();
        assertEquals("新书展示区", ((TextView) options.findViewById(R.id.my_location)).getText().toString());

        options.findViewById(R.id.choose_tv).performClick();
        NavigationResultActivity result = (NavigationResultActivity) Screens.next(options);
        Screens.run(4000);
        // A route drawn on the map shows up as the source named NavigationSource.
        assertNotNull(result.<VectorMapView>findViewById(R.id.vectorMap).getMapboxMap().getSource("NavigationSource"));
        // Ids carry the floor in characters 4 and 5: 10 in 103110 is 1F and 12 in 103112 is 3F.
        // Finding both together with 楼梯 shows that the route changes floor by the stairs.
        String steps = Screens.texts(result.findViewById(R.id.navigation_details)).toString();
        // each hit keeps the floor of its id: steps on 1F, the stairs, steps on 3F
        assertTrue(steps, steps.contains("103110-") && steps.contains("楼梯") && steps.contains("103112-"));
        result.findViewById(R.id.next_part).performClick();
        // The pager moves from part 0 to part 1.
        assertEquals(1, ((ViewPager) result.findViewById(R.id.part_pager)).getCurrentItem());
        Activity again = Screens.start(intent);
        // Reopening with the same intent lists the swapped pair from the route above as start,
        // arrow, end.
        assertEquals("[新书展示区, →, 自习室]", Screens.texts(again.findViewById(R.id.result_list_view)).toString());
        searchHit(again, R.id.end_location, "3#");            // the keyword goes whole, '#' included
        // The hit is 3#密集书库, so '#' stays part of the keyword.
        assertEquals("3#密集书库", ((TextView) again.findViewById(R.id.end_location)).getText().toString());
        LoadMapConfig otherMap = config("http://127.0.0.1");
        // History is kept per map id, so the same config under 1032 shows an empty list.
        otherMap.setMapId("1032");
        Activity other = Screens.start(new Intent(intent).putExtra("load_map_config", otherMap));
        assertEquals("[]", Screens.texts(other.findViewById(R.id.result_list_view)).toString());
    }

    /** A reused row of a step with no icon of its own (keep left) shows nothing of the turn before. */
    @Test
    public void reusedRowShowsOnlyItsOwnStep() {
        PointList points = new PointList();
        points.add(34.7895, 113.7810);
        // Both steps share one point, and only their sign and name differ.
        List<Instruction> steps = List.of(new Instruction(Instruction.TURN_LEFT, "走廊", InstructionAnnotation.EMPTY, points),
                new Instruction(Instruction.KEEP_LEFT, "大厅", InstructionAnnotation.EMPTY, points));
        NavigationResultAdapter adapter = new NavigationResultAdapter(RuntimeEnvironment.getApplication(), steps, null);
        // One holder is bound twice, as a RecyclerView does when it reuses a row.
        NavigationResultAdapter.NavigationResultHolder row = adapter.onCreateViewHolder(null, 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        String shown = row.message.getText().toString();
        // The keep-left row must not carry over the 左转 text or the icon from the turn-left step
        // bound before it.
        assertTrue(shown, shown.endsWith("大厅") && !shown.contains("左转"));
        assertEquals("", row.icon.getText().toString());
    }

    /** 地图选点 after the floor arrows: the map and the control show one floor; the pick names a room of it. */
    static Intent pickOnTheMap(Activity options, int field, List<Integer> arrows, List<Integer> floorsShown, LatLng near) {
        options.findViewById(field).performClick();
        Activity input = Screens.next(options);
        input.findViewById(R.id.choose_location).performClick();
        Activity choose = Screens.next(input);
        Screens.run(2000);
        VectorMapView map = choose.findViewById(R.id.vectorMap);
        // The floor control is the ListView inside the map's floor view.
        ListView control = map.getFloorView().findViewById(R.id.floor_list);
        List<Integer> shown = new ArrayList<>();
        // Arrows are clicked in order, and the floor index is recorded after each click. The
        // downward arrow raises the index: down, down, up gives 1, 2, 1.
        for (int arrow : arrows) {
            map.getFloorView().findViewById(arrow).performClick();
            Screens.run(1000);
            // After every arrow, the control's row at the map's floor index has to be the selected
            // one, so the map and the control agree.
            assertTrue(((MapFloorInfoBean) control.getAdapter().getItem(map.getFloorIndex())).isSelected());
            shown.add(map.getFloorIndex());
        }
        assertEquals(floorsShown, shown);
        // ok is pressed only after the camera has had time to settle on near.
        map.getMapboxMap().animateCamera(CameraUpdateFactory.newLatLng(near));
        Screens.run(1000);
        choose.findViewById(R.id.ok).performClick();
        // The picker's result reaches options against the request options made for the input
        // screen. The returned intent carries name and floor.
        answer(options, choose);
        return shadowOf(choose).getResultIntent();
    }

    @Test
    public void mapPicksNameTheRoomAndFloorShown() {
        Backend.up();
        Activity options = Screens.start(new Intent(RuntimeEnvironment.getApplication(), NavigationOptionsActivity.class)
                .putExtra("load_map_config", config("http://127.0.0.1")));
        int down = R.id.floor_downward;
        Intent start = pickOnTheMap(options, R.id.my_location, List.of(down, down, R.id.floor_upward), List.of(1, 2, 1),
                new LatLng(34.78944, 113.7815));
        // The start ends on floor index 1, the second floor counting from 0.
        assertEquals("期刊阅览室 1", start.getStringExtra("name") + " " + start.getIntExtra("floor", -1));
        assertEquals("期刊阅览室", ((TextView) options.findViewById(R.id.my_location)).getText().toString());
        Intent end = pickOnTheMap(options, R.id.end_location, List.of(down, down), List.of(1, 2), new LatLng(34.78958, 113.7814));
        assertEquals("电子阅览室 2", end.getStringExtra("name") + " " + end.getIntExtra("floor", -1));
    }

    /**
     * Filled by the callbacks below during downloadedMapRoutesWithTheServerStopped.
     */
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
        // The server listens on port 8931, which the config host below matches.
        StandInServer server = StandInServer.start(8931);
        Activity screen = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ChooseLocationActivity.class)
                .putExtra("load_map_config", config("http://127.0.0.1:8931")));
        Screens.run(2000);
        VectorMapView map = screen.findViewById(R.id.vectorMap);
        map.setDownLoadCallBack(this);
        map.downLoadMap();
        Screens.run(3000);
        // The server stops before routing, so the route can come only from the downloaded map.
        server.stop();
        // The download has to report two load successes and some progress above 0.
        assertEquals(2, loaded);
        assertTrue(progress > 0);
        // Same start and end as NavigationExample: from floor 0 to floor 2 on foot. The result
        // arrives through onRouteSuccess.
        map.navigation(new RouteLatLon(34.78951, 113.78135, 0), new RouteLatLon(34.78962, 113.7813, 2), "foot", this);
        Screens.run(5000);
        // The step before the last lies on the 3F corridor 103112, the floor of the end point.
        assertEquals("103112-三层北侧通道", route.get(route.size() - 2).getName());
    }
}
