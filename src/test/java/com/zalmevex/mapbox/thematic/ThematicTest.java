package com.zalmevex.mapbox.thematic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.zalmevex.mapbox.R;
import com.zalmevex.mapbox.thematic.bean.EnergyItemBean;
import com.zalmevex.mapbox.thematic.bean.MenuBean;
import com.zalmevex.mapbox.thematic.bean.MonitorMarkChildBean;
import com.zalmevex.mapbox.thematic.bean.MonitorMenuBean;
import com.zalmevex.mapbox.thematic.manager.ThematicMenuManager;
import com.zalmevex.mapbox.thematic.utils.ContentEncryption;
import com.zalmevex.mapbox.thematic.utils.MD5;
import com.zalmevex.mapbox.view.RasterMapView;
import com.zalmevex.mapbox.view.VectorMapView;
import com.zalmevex.yb.hkxy.Backend;
import com.zalmevex.yb.hkxy.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class ThematicTest {

    @Before
    public void up() {
        Backend.up();
    }

    @Test
    public void fireMapShowsTheShownFloorsPointsAndTheirShownFields() {
        Activity f = Screens.start(ThematicExample.fireIntent());
        Screens.run(3000);
        MapboxMap map = ((VectorMapView) f.findViewById(R.id.vectorMap)).getMapboxMap();
        assertEquals(2, map.getMarkers().size());
        f.findViewById(R.id.floor_downward).performClick();
        Screens.run(3000);
        assertEquals(1, map.getMarkers().size());
        ThematicExample.tap(f.findViewById(R.id.vectorMap), map, map.getMarkers().get(0).getPosition());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.run(2000);
        Activity details = Screens.next(f);
        assertEquals(List.of("二层灭火器A", "安放位置", "二层主走廊西侧", "责任单位", "图书馆后勤组", "检查日期", "2017-09-02", "品牌", "淮海"),
                Screens.texts(details.getWindow().getDecorView()));
    }

    @Test
    public void menuListsTheGroupedPointsAndSearchesTheirNamesLegendTheTypes() {
        Activity f = Screens.start(ThematicExample.fireIntent());
        f.findViewById(R.id.menu).performClick();
        Activity list = Screens.next(f);
        Screens.run(2000);
        ExpandableListView groups = list.findViewById(R.id.expandableListView);
        assertEquals(2, groups.getExpandableListAdapter().getGroupCount());
        groups.expandGroup(0);
        groups.expandGroup(1);
        groups.performItemClick(null, 5, 0);                 // the second group's first point
        ((EditText) list.findViewById(R.id.search_edit)).setText("一层");
        list.findViewById(R.id.search).performClick();
        List<String> found = new ArrayList<>();
        Adapter result = ((ListView) list.findViewById(R.id.search_result_list)).getAdapter();
        for (int i = 0; i < result.getCount(); i++) {
            found.add(((MonitorMarkChildBean) result.getItem(i)).getName());
        }
        assertEquals(List.of("一层灭火器A", "一层灭火器B"), found);

        f.findViewById(R.id.legend).performClick();
        Activity legend = Screens.next(f);
        Screens.run(2000);
        Adapter types = ((ListView) legend.findViewById(R.id.listview)).getAdapter();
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
        assertEquals(4, items.getCount());
        assertEquals("本年统计：", ((EnergyItemBean) items.getItem(3)).getText());

        e.findViewById(R.id.statistics).performClick();
        Activity q = Screens.next(e);
        Screens.run(2000);
        ThematicExample.query(q);
        ListView days = q.findViewById(R.id.result_lisView);
        assertEquals(10, days.getCount());
        ThematicExample.scrollToEnd(days);
        assertEquals(20, days.getCount());
    }

    @Test
    public void menusOrErrorCodesAndAFalseStatusShowsNoEnergy() {
        List<Object> got = new ArrayList<>();
        ThematicMenuManager.Callback callback = new ThematicMenuManager.Callback() {
            public void onError(int errorCode) {
                got.add(errorCode);
            }

            public void onSuccess(List<MenuBean> menus) {
                got.add(menus.get(1).getName() + menus.get(1).getChildMenu().size());
            }
        };
        new ThematicMenuManager(ThematicExample.BASE).getMenuAsync("20170001", callback);
        Screens.run(1000);
        new ThematicMenuManager(ThematicExample.BASE).getMenuAsync(null, callback);  // a secret the server refuses
        Screens.run(1000);
        new ThematicMenuManager("http://127.0.0.1:1/").getMenuAsync("20170001", callback);
        Screens.run(1000);
        assertEquals(List.of("消防设施2", ThematicMenuManager.DATA_ERROR, ThematicMenuManager.NETWORK_ERROR), got);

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
        Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
        des.init(Cipher.DECRYPT_MODE, new SecretKeySpec("CHANGEME".getBytes("UTF-8"), "DES"));
        JsonObject json = JsonParser.parseString(new String(des.doFinal(
                Base64.getMimeDecoder().decode(secret.toDesString())), "UTF-8")).getAsJsonObject();
        assertEquals(MD5.getDefaultInstance().md5("103111201CHANGEME20170001"), json.get("content").getAsString());
        assertEquals("20170001", json.get("userid").getAsString());
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - json.get("timestamp").getAsLong()) < 5);
    }
}
