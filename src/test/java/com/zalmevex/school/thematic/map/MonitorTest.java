/*
 * Robolectric tests of the monitor map module. They cover how a thematic home entry opens either a
 * child menu or the map, and the mark info panel. They also cover the network-error retry dialog,
 * the legend, and the mark list's search. When a result is chosen there, the test hands it back to
 * the map and checks where the map is centred. Two tests point URLUtil.rootURL2 at an unreachable
 * address for one step and then restore it.
 */
package com.zalmevex.school.thematic.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevex.mapbox.thematic.bean.MonitorMarkChildBean;
import com.zalmevex.mapbox.thematic.bean.MonitorMenuBean;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.mapview.views.FloorMapView2;
import com.zalmevex.school.thematic.map.activity.MonitorActivity;
import com.zalmevex.yb.hkxy.Backend;
import com.zalmevex.yb.hkxy.Screens;
import com.zalmevex.yb.hkxy.view.MainTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MonitorTest {

    /** The monitor map as the home grid (ID 100) or the child menu (201, with info) opens it. */
    private static Activity map(String id) {
        // map opens MonitorActivity directly. isShowInfo is false only for ID "100", the home-grid
        // case; "201" gets the info panel.
        Backend.up();
        Activity map = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MonitorActivity.class)
                .putExtra("MAP_2D_ID", "1029").putExtra("MAP_PATH", "hkxy").putExtra("ID", id)
                .putExtra("TITLE", "灭火器").putExtra("isShowInfo", !id.equals("100")));
        Screens.run(3000);
        return map;
    }

    @Test
    public void thematicEntryWithChildrenOpensTheChildMenuOtherwiseTheMap() {
        Activity main = MonitorTour.home();
        GridView grid = main.findViewById(com.zalmevex.yb.hkxy.R.id.gridView);
        int n = grid.getAdapter().getCount();
        // The last grid entry is the one that has child menus.
        grid.performItemClick(null, n - 1, n - 1);
        Activity childMenu = Screens.next(main);
        assertEquals(List.of("消防设施", "灭火器", "消火栓"), Screens.texts(childMenu.getWindow().getDecorView()));
        ((ListView) childMenu.findViewById(R.id.listView)).performItemClick(null, 1, 1);
        Intent map = shadowOf(childMenu).getNextStartedActivity();
        assertEquals(MonitorActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("202", map.getStringExtra("ID"));
    }

    @Test
    public void markInfoShowsItsNameAndOnlyTheShownFields() throws Exception {
        Activity map = map("201");
        MonitorTour.tapDetail(map, "学生服务中心灭火器");
        Screens.run(2000);
        assertEquals("学生服务中心灭火器", ((TextView) map.findViewById(R.id.monitor_info_title)).getText().toString());
        // The lines are compared as a set, so their order is not fixed, but the panel must show
        // exactly these four fields.
        assertEquals(Set.of("安放位置：学生服务中心大厅", "责任单位：后勤处", "检查日期：2017-09-05", "品牌：淮海"),
                new HashSet<>(Arrays.asList(((TextView) map.findViewById(R.id.monitor_info_text)).getText().toString().split("\n"))));
    }

    @Test
    public void networkErrorRetryDialogRepeatsTheRequest() throws Exception {
        Activity map = map("201");
        // Port 1 on the loopback address refuses the connection, so the detail request fails. The
        // address is restored before the retry so that the repeated request reaches the server.
        String server = URLUtil.rootURL2;
        URLUtil.rootURL2 = "http://127.0.0.1:1/";
        MonitorTour.tapDetail(map, "第一教学楼灭火器");
        Screens.run(1000);
        URLUtil.rootURL2 = server;
        Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals(List.of("网络异常", "取消", "确定"), Screens.texts(retry.getWindow().getDecorView()));
        // "确定" on the retry dialog repeats the failed request.
        MainTest.withText(retry.getWindow().getDecorView(), "确定").performClick();
        Screens.run(2000);
        assertEquals("第一教学楼灭火器", ((TextView) map.findViewById(R.id.monitor_info_title)).getText().toString());
    }

    @Test
    public void legendListsTheTypesOfTheMenu() {
        Activity map = map("100");
        map.findViewById(R.id.monitor_legend).performClick();
        Activity legend = Screens.next(map);
        Screens.run(2000);
        Adapter types = ((ListView) legend.findViewById(R.id.listview)).getAdapter();
        // Item 1 of the legend adapter is the second type of the menu.
        assertEquals("球形摄像机", ((MonitorMenuBean) types.getItem(1)).getName());
    }

    @Test
    public void markListSearchesNamesAndChoosingOneCentresTheMapOnIt() {
        Activity map = map("100");
        String server = URLUtil.rootURL2;
        // The first list screen opens while the server is unreachable, so its data never loads.
        URLUtil.rootURL2 = "http://127.0.0.1:1/";
        map.findViewById(R.id.monitor_list).performClick();
        Activity unloaded = Screens.next(map);
        // Consumes the pending start-for-result from the first open. The later
        // getNextStartedActivityForResult then returns the second one.
        shadowOf(map).getNextStartedActivityForResult();
        Screens.run(1000);
        URLUtil.rootURL2 = server;
        ((EditText) unloaded.findViewById(R.id.search_edit)).setText("摄像头");
        unloaded.findViewById(R.id.search).performClick();   // the list never came: nothing found
        assertEquals(0, ((ListView) unloaded.findViewById(R.id.search_result_list)).getCount());
        map.findViewById(R.id.monitor_list).performClick();
        Activity list = Screens.next(map);
        Screens.run(2000);
        // With the server restored, the list loads two groups.
        assertEquals(2, ((ExpandableListView) list.findViewById(R.id.expandableListView)).getExpandableListAdapter().getGroupCount());
        ((EditText) list.findViewById(R.id.search_edit)).setText("摄像头");
        list.findViewById(R.id.search).performClick();
        ListView found = list.findViewById(R.id.search_result_list);
        // Three marks match "摄像头". Item 2 is chosen, and its coordinates are the expected centre
        // below.
        assertEquals(3, found.getCount());
        assertEquals("学生公寓1号楼摄像头", ((MonitorMarkChildBean) found.getAdapter().getItem(2)).getName());
        found.performItemClick(null, 2, 2);
        ShadowActivity chosen = shadowOf(list);
        // Delivers the list's result code and intent to the map as Android would after the list
        // finishes.
        shadowOf(map).receiveResult(shadowOf(map).getNextStartedActivityForResult().intent,
                chosen.getResultCode(), chosen.getResultIntent());
        Screens.run(1000);
        FloorMapView2 view = (FloorMapView2) ((android.view.ViewGroup) map.findViewById(R.id.map_layout)).getChildAt(0);
        // Longitude first, then latitude, within 1e-6.
        assertArrayEquals(new double[]{113.77913, 34.78815}, view.getLMap().getCenterLonlat(), 1e-6);
    }
}
