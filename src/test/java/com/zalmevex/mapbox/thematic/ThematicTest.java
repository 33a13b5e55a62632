package com.zalmevex.mapbox.thematic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.app.Activity;
import android.content.Intent;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.zalmevex.mapbox.R;
import com.zalmevex.mapbox.bean.LoadMapConfig;
import com.zalmevex.mapbox.thematic.activity.BuildingQueryActivity;
import com.zalmevex.mapbox.thematic.activity.ThematicPointListActivity;
import com.zalmevex.mapbox.thematic.bean.EnergyItemBean;
import com.zalmevex.mapbox.thematic.bean.MenuBean;
import com.zalmevex.mapbox.thematic.bean.MonitorMarkChildBean;
import com.zalmevex.mapbox.thematic.bean.MonitorMenuBean;
import com.zalmevex.mapbox.thematic.manager.ThematicMenuManager;
import com.zalmevex.mapbox.thematic.presenter.BuildingQueryPresenter;
import com.zalmevex.mapbox.thematic.utils.ContentEncryption;
import com.zalmevex.mapbox.thematic.utils.MD5;
import com.zalmevex.mapbox.view.LocationView;
import com.zalmevex.mapbox.view.RasterMapView;
import com.zalmevex.mapbox.view.VectorMapView;
import com.zalmevex.yb.hkxy.Backend;
import com.zalmevex.yb.hkxy.Screens;
import com.zalmevex.yb.hkxy.main.HomeTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class ThematicTest {

    @Before
    public void up() {
        // Runs before every test, so each starts with the answers Backend.up provides.
        Backend.up();
    }

    @Test
    public void fireMapShowsTheShownFloorsPointsAndTheirShownFields() {
        Activity f = Screens.start(ThematicExample.fireIntent());
        Screens.run(3000);
        MapboxMap map = ((VectorMapView) f.findViewById(R.id.vectorMap)).getMapboxMap();
        // The first floor shown has two markers.
        assertEquals(2, map.getMarkers().size());
        f.findViewById(R.id.floor_downward).performClick();
        Screens.run(3000);
        // After the floor change only the one point of that floor is marked.
        assertEquals(1, map.getMarkers().size());
        ThematicExample.tap(f.findViewById(R.id.vectorMap), map, map.getMarkers().get(0).getPosition());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.run(2000);
        Activity details = Screens.next(f);
        // Point name first, then four label and value pairs.
        assertEquals(List.of("二层灭火器A", "安放位置", "二层主走廊西侧", "责任单位", "图书馆后勤组", "检查日期", "2017-09-02", "品牌", "淮海"),
                Screens.texts(details.getWindow().getDecorView()));
    }

    /** Points whose icons fail to load are still shown, with the default marker. */
    @Test
    public void pointsWithoutTheirIconsAreStillMarked() throws Exception {
        String server = HomeTest.fakeServer();
        // Coordinate strings put longitude first: [113.78125,34.78955] is longitude 113.78125,
        // latitude 34.78955.
        HomeTest.answers.put("point_list", "{\"status\":\"true\",\"data\":[{\"pointid\":11,\"name\":\"一层灭火器A\",\"icon\":\"a.png\","
                + "\"coordinate\":\"[113.78125,34.78955]\"},{\"pointid\":12,\"name\":\"一层灭火器B\",\"icon\":\"b.png\",\"coordinate\":\"[113.78165,34.78947]\"}]}");
        Activity f = Screens.start(ThematicExample.fireIntent().putExtra("baseUrl", server));
        Screens.run(3000);
        // Both points are still marked even though their icons fail.
        assertEquals(2, ((VectorMapView) f.findViewById(R.id.vectorMap)).getMapboxMap().getMarkers().size());
    }

    @Test
    public void menuListsTheGroupedPointsAndSearchesTheirNamesLegendTheTypes() {
        Activity f = Screens.start(ThematicExample.fireIntent());
        f.findViewById(R.id.menu).performClick();
        Activity list = Screens.next(f);
        Screens.run(2000);
        ExpandableListView groups = list.findViewById(R.id.expandableListView);
        // The points come in two groups.
        assertEquals(2, groups.getExpandableListAdapter().getGroupCount());
        groups.expandGroup(0);
        groups.expandGroup(1);
        // With both groups expanded, flat positions count the group headers as rows too.
        groups.performItemClick(null, 5, 0);                 // the second group's first point
        ((EditText) list.findViewById(R.id.search_edit)).setText("一层");
        list.findViewById(R.id.search).performClick();
        List<String> found = new ArrayList<>();
        Adapter result = ((ListView) list.findViewById(R.id.search_result_list)).getAdapter();
        for (int i = 0; i < result.getCount(); i++) {
            found.add(((MonitorMarkChildBean) result.getItem(i)).getName());
        }
        // The search keeps only names with 一层, in list order.
        assertEquals(List.of("一层灭火器A", "一层灭火器B"), found);
        f.findViewById(R.id.menu).performClick();
        // Restarts the intent the menu click queued, with BASE_URL on port 1, so this copy never
        // receives its list.
        Activity unloaded = Screens.start(shadowOf(f).getNextStartedActivity().putExtra(ThematicPointListActivity.BASE_URL, "http://127.0.0.1:1/"));
        ((EditText) unloaded.findViewById(R.id.search_edit)).setText("一层");
        unloaded.findViewById(R.id.search).performClick();   // the list never came: nothing found
        assertEquals(0, ((ListView) unloaded.findViewById(R.id.search_result_list)).getAdapter().getCount());

        f.findViewById(R.id.legend).performClick();
        Activity legend = Screens.next(f);
        Screens.run(2000);
        Adapter types = ((ListView) legend.findViewById(R.id.listview)).getAdapter();
        // The legend's second row is the carbon dioxide extinguisher type.
        assertEquals("二氧化碳灭火器", ((MonitorMenuBean) types.getItem(1)).getName());
    }

    @Test
    public void buildingTapShowsItsEnergyAndStatisticsPageOnScroll() {
        Activity e = Screens.start(ThematicExample.energyIntent("20170001"));
        Screens.run(3000);
        RasterMapView raster = e.findViewById(R.id.rasterMap);
        ThematicExample.tap(raster, raster.getMapboxMap(), ThematicExample.LIBRARY);
        Screens.run(2000);
        assertEquals("图书馆", ((TextView) e.findViewById(R.id.name)).getText().toString());
        Adapter items = ((ListView) e.findViewById(R.id.listView)).getAdapter();
        // Four energy rows; the fourth one is the label for this year's figures.
        assertEquals(4, items.getCount());
        assertEquals("本年统计：", ((EnergyItemBean) items.getItem(3)).getText());

        e.findViewById(R.id.statistics).performClick();
        Activity q = Screens.next(e);
        Screens.run(2000);
        ThematicExample.query(q);
        ListView days = q.findViewById(R.id.result_lisView);
        // The first query page holds ten days.
        assertEquals(10, days.getCount());
        q.findViewById(R.id.water_query).performClick();
        Screens.run(2000);
        String row = Screens.texts(days.getChildAt(0)).toString();
        // After the water query the first row shows 用水量 and no electric unit KW/H.
        assertTrue(row, row.contains("用水量") && !row.contains("KW/H"));
        ThematicExample.scrollToEnd(days);
        // Scrolling to the end loads the next page: 10 + 10 = 20 rows.
        assertEquals(20, days.getCount());

        // a caller may use the screen's own key; a query before the floors have come asks for them
        Activity early = Screens.start(new Intent(e, BuildingQueryActivity.class)
                .putExtra(BuildingQueryPresenter.LOAD_MAP_CONFIG, LoadMapConfig.newBuilder().mapId("1031").apiUrl("http://127.0.0.1:1/").build())
                .putExtra(BuildingQueryPresenter.POLYGON_NAME, "图书馆"));
        ((TextView) early.findViewById(R.id.text_start_date)).setText("2017年9月1");
        ((TextView) early.findViewById(R.id.text_end_date)).setText("2017年9月2");
        // Dates are typed as text and no floor is picked, because the floors never come from the
        // apiUrl on port 1.
        early.findViewById(R.id.electric_query).performClick();
        // The screen answers with the toast 请输入参数 rather than sending the query.
        assertEquals("请输入参数", ShadowToast.getTextOfLatestToast());
    }

    /** A raster map sized before loadMap keeps its shown controls; one built in code gets the same set-up. */
    @Test
    public void rasterMapLoadedAfterLayoutKeepsItsShownLocationButton() {
        // Granted up front so startLocation can ask for the position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RasterMapView raster = new RasterMapView(host, (AttributeSet) null);
        // The view is set as content and laid out during Screens.run(500), before loadMap is
        // called.
        host.setContentView(raster);
        Screens.run(500);
        raster.loadMap(ThematicExample.HOST + "/vmap/lqmap/", "1032");
        Screens.run(2000);
        LocationView shown = locationButton(raster);
        shown.startLocation();
        Screens.run(5000);
        // Five seconds after startLocation the button must have left the ROTATE state.
        assertTrue(shown.getState() != LocationView.ROTATE);
        RasterMapView built = new RasterMapView(host, ThematicExample.HOST + "/vmap/lqmap/", "1032");
        // Built in code with URL and map id, the attribution view is GONE.
        assertEquals(View.GONE, built.findViewById(com.mapbox.mapboxsdk.R.id.attributionView).getVisibility());
    }

    /**
     * Depth-first search in child order that returns the first LocationView under view, or null; a
     * view that is neither a LocationView nor a ViewGroup ends the loop at once.
     */
    static LocationView locationButton(View view) {
        if (view instanceof LocationView) {
            return (LocationView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            LocationView found = locationButton(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void menusOrErrorCodesAndAFalseStatusShowsNoEnergy() {
        List<Object> got = new ArrayList<>();
        ThematicMenuManager.Callback callback = new ThematicMenuManager.Callback() {
            public void onError(int errorCode) {
                got.add(errorCode);
            }

            public void onSuccess(List<MenuBean> menus) {
                // Records the second menu's name joined with its child count, e.g. 消防设施 with 2
                // children gives 消防设施2.
                got.add(menus.get(1).getName() + menus.get(1).getChildMenu().size());
            }
        };
        new ThematicMenuManager(ThematicExample.BASE).getMenuAsync("20170001", callback);
        Screens.run(1000);
        new ThematicMenuManager(ThematicExample.BASE).getMenuAsync(null, callback);  // a secret the server refuses
        Screens.run(1000);
        // Nothing answers on port 1, so this call ends in NETWORK_ERROR.
        new ThematicMenuManager("http://127.0.0.1:1/").getMenuAsync("20170001", callback);
        Screens.run(1000);
        // The order follows the three calls, since each gets a second before the next starts.
        assertEquals(List.of("消防设施2", ThematicMenuManager.DATA_ERROR, ThematicMenuManager.NETWORK_ERROR), got);

        // With a null userId the energy answer has a false status, so the no-info panel is shown.
        Activity e = Screens.start(ThematicExample.energyIntent(null));
        Screens.run(3000);
        RasterMapView raster = e.findViewById(R.id.rasterMap);
        ThematicExample.tap(raster, raster.getMapboxMap(), ThematicExample.LIBRARY);
        Screens.run(2000);
        assertEquals(View.VISIBLE, e.findViewById(R.id.rela_none_info).getVisibility());
    }

    @Test
    public void secretIsTheDesOfContentKeyAndUserDigest() throws Exception {
        ContentEncryption secret = new ContentEncryption();
        secret.setContent("103111201", "20170001");
        // Decrypts with the key and mode the secret is built with; any mismatch fails in doFinal
        // or gives text that is not JSON.
        Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
        des.init(Cipher.DECRYPT_MODE, new SecretKeySpec("CHANGEME".getBytes("UTF-8"), "DES"));
        // The MIME decoder accepts base64 broken into lines, which the basic decoder would reject.
        JsonObject json = JsonParser.parseString(new String(des.doFinal(
                Base64.getMimeDecoder().decode(secret.toDesString())), "UTF-8")).getAsJsonObject();
        // content is the MD5 of the content string, the key and the user id joined with no
        // separator.
        assertEquals(MD5.getDefaultInstance().md5("103111201CHANGEME20170001"), json.get("content").getAsString());
        assertEquals("20170001", json.get("userid").getAsString());
        // timestamp is in seconds and must be within 5 s of the test's clock.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - json.get("timestamp").getAsLong()) < 5);
    }
}
