package com.zalmevex.mapbox.routing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;

import android.os.Handler;

import com.google.gson.Gson;
import com.graphhopper.util.Instruction;
import com.graphhopper.util.InstructionList;
import com.zalmevex.mapbox.listener.MapDownLoadCallBack;
import com.zalmevex.mapbox.listener.RouteCallBack;
import com.zalmevex.yb.hkxy.Backend;
import com.zalmevex.yb.hkxy.Screens;
import com.zalmevex.yb.hkxy.main.HomeTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Routing over a small graph of two stacked floors joined by stairs, read back from its saved download. */
@RunWith(RobolectricTestRunner.class)
public class RouteManagerTest implements RouteCallBack {
    // nodes 1,2 on floor 0 and 3,4 on floor 1 (3 right above 1); 5 -> 6 a one-way road on floor 0;
    // 7 - 8 an unnamed corridor on floor 0
    static final String GRAPH = "{routePolyline2dVerticesPgrs:["
            + "{id:1,lat:34.7895,lon:113.7810,floor:0},{id:2,lat:34.7895,lon:113.7812,floor:0},"
            + "{id:3,lat:34.7895,lon:113.7810,floor:1},{id:4,lat:34.7896,lon:113.7812,floor:1},"
            + "{id:5,lat:34.7890,lon:113.7810,floor:0},{id:6,lat:34.7890,lon:113.7812,floor:0},"
            + "{id:7,lat:34.7885,lon:113.7810,floor:0},{id:8,lat:34.7885,lon:113.7812,floor:0}],routePolyline2ds:["
            + "{routeid:1,source:1,target:2,name:'route0-走廊',roadAttribute:{walkauth:'1',carauth:'0'}},"
            + "{routeid:2,source:2,target:4,name:'route0-楼梯',roadAttribute:{walkauth:'1',carauth:'0'}},"
            + "{routeid:3,source:3,target:4,name:'大厅',roadAttribute:{walkauth:'1',carauth:'0'}},"
            + "{routeid:4,source:5,target:6,name:'route0-单行',roadAttribute:{walkauth:'1',carauth:'1',isSingle:true}},"
            + "{routeid:5,source:7,target:8,name:'',roadAttribute:{walkauth:'1',carauth:'0'}}]}";

    /**
     * Last list passed to onRouteSuccess; go sets it back to null first, so null after go means no
     * route came within the wait.
     */
    InstructionList route;
    /**
     * Last exception passed to onRouteError, reset by go in the same way, so tests can read its
     * message.
     */
    RouteException error;

    public void onRouteSuccess(InstructionList list) { route = list; }
    public void onRouteError(RouteException e) { error = e; }

    /** Offline: its server is away, so it routes over the small graph saved by an earlier download. */
    private RouteManager offline() {
        // Parses GRAPH into NavigationInfo, builds and saves the graph for map "9" with the foot
        // profile, and closes the returned object at once, so the manager has only what was saved
        // to route over.
        GraphHopperHelper.createGraph(RuntimeEnvironment.getApplication(), new Gson().fromJson(GRAPH, NavigationInfo.class), "9", "foot", false).close();
        // Uses the same map id "9" as the saved graph, with an address on port 9 of the local
        // host.
        return manager("http://127.0.0.1:9/", RouteManager.OFFLINE_CALCULATION, "9");
    }

    /**
     * Every test sets up its manager this way: context, handler and Gson are all given before any
     * request is made.
     */
    private static RouteManager manager(String url, int type, String mapId) {
        RouteManager manager = new RouteManager(url, type, mapId);
        manager.setContext(RuntimeEnvironment.getApplication());
        // new Handler() binds to the looper of the thread that creates it, here the test thread.
        manager.setHandler(new Handler());
        manager.setGson(new Gson());
        return manager;
    }

    private void go(RouteManager manager, double lat, double lon, int floor, double lat2, double lon2, int floor2, String type) {
        // Clearing both fields matters because one test may call go several times; a route left
        // from an earlier call would otherwise satisfy a later assertNotNull.
        route = null;
        error = null;
        manager.navigation(new RouteLatLon(lat, lon, floor), new RouteLatLon(lat2, lon2, floor2), type, this);
        // Waits at most 50 × 200 ms = 10 s of Screens.run time, and stops as soon as either
        // callback has fired.
        for (int i = 0; i < 50 && route == null && error == null; i++) {
            Screens.run(200);
        }
    }

    @Test
    public void routesAcrossFloorsFromTheStackedPoint() {
        RouteManager manager = offline();
        // the start lies on node 1 and node 3 alike: the floor filter picks the floor 1 hall (floor from the saved table)
        go(manager, 34.7895, 113.7810, 1, 34.7895, 113.7812, 0, "foot");
        // The first instruction is the floor 1 hall from node 3, not the floor 0 corridor from
        // node 1, and the second is already FINISH.
        assertEquals("大厅", route.get(0).getName());
        assertEquals(Instruction.FINISH, route.get(1).getSign());
    }

    @Test
    public void walkingIgnoresTheOneWayThatDrivingKeeps() {
        RouteManager manager = offline();
        // Edge 5 -> 6 carries isSingle: going 6 to 5 on foot and 5 to 6 by car both find a route.
        go(manager, 34.7890, 113.7812, 0, 34.7890, 113.7810, 0, "foot");
        assertNotNull(route);
        go(manager, 34.7890, 113.7810, 0, 34.7890, 113.7812, 0, "car");
        assertNotNull(route);
        // Going 6 to 5 by car runs against the one-way edge, so no route comes and the error
        // message is NO_DATA.
        go(manager, 34.7890, 113.7812, 0, 34.7890, 113.7810, 0, "car");
        assertNull(route);
        assertEquals("NO_DATA", error.getMessage());
    }

    @Test
    public void routeStartingOnAnUnnamedEdgeTakesItsFloorFromTheTable() {
        // An exception thrown on another thread does not fail the test by itself, so the default
        // handler is swapped for one that collects them; finally restores it even if go throws.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> crashes = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // Start on node 7 and end on node 8, the ends of the edge whose name is empty.
            go(offline(), 34.7885, 113.7810, 0, 34.7885, 113.7812, 0, "foot");
            // One more second lets any late background work throw into the collector before the
            // checks.
            Screens.run(1000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertNotNull(route);
        assertNull(error);
        assertEquals(List.of(), crashes);
    }

    /** A refused or unreadable route data answer reaches the callback, and a missing callback is allowed. */
    @Test
    public void routeDataDownloadReportsARefusedOrUnreadableAnswer() throws Exception {
        // HomeTest.answers holds the bodies the fakeServer address returns; the key "9" matches
        // the map id asked for below and gets an HTML page.
        Backend.up();
        String html = HomeTest.fakeServer();
        HomeTest.answers.put("9", "<html></html>");
        List<String> errors = new ArrayList<>();
        MapDownLoadCallBack callBack = new MapDownLoadCallBack() {
            public void onMapLoadSuccess() { errors.add("success"); }
            public void onMapLoadError(String message, String reason) { errors.add(message); }
            public void onMapDownLoadProgress(double percentage) { }
        };
        // A null callback must not throw.
        manager("http://127.0.0.1/vmap/lqmap/", RouteManager.OFFLINE_CALCULATION, "9").downloadRouteData(null);
        manager("http://127.0.0.1/vmap/lqmap/", RouteManager.OFFLINE_CALCULATION, "9").downloadRouteData(callBack);
        manager(html, RouteManager.OFFLINE_CALCULATION, "9").downloadRouteData(callBack);
        Screens.run(2000);
        // Exactly two entries, one for each manager with a callback and neither of them success;
        // the manager with a null callback adds nothing.
        assertEquals(List.of("ROUTE_DATA_DOWNLOAD_ERROR", "ROUTE_DATA_DOWNLOAD_ERROR"), errors);
    }

    @Test
    public void pointOffEveryRoadGivesRouteException() {
        // The coordinates are those of node 1, but floor 5 holds no node in GRAPH, so no start
        // node is found and the error is NOT CLOSEST NODE.
        go(offline(), 34.7895, 113.7810, 5, 34.7895, 113.7812, 0, "foot");
        assertNull(route);
        assertEquals("NOT CLOSEST NODE", error.getMessage());
    }

    @Test
    public void onlineRouteComesFromTheServersPathPoints() {
        Backend.up();
        // Online calculation for map 1031, from floor 0 to floor 2.
        go(manager("http://127.0.0.1/vmap/lqmap/", RouteManager.ONLINE_CALCULATION, "1031"), 34.78951, 113.78135, 0, 34.78962, 113.7813, 2, "foot");
        // Reading from the end keeps the check free of how many turns come first: the last named
        // step is the third floor passage and the last step is FINISH.
        assertEquals("103112-三层北侧通道", route.get(route.size() - 2).getName());
        assertEquals(Instruction.FINISH, route.get(route.size() - 1).getSign());
    }
}
