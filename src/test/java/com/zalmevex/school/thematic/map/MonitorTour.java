/*
 * Tours the monitor module under native graphics and saves a screenshot at each step. It goes from
 * login to the child menu and on to the map, legend, mark list and search. It then picks a search
 * result, delivers it back to the map, and opens a mark's detail. Last, it opens the video entry,
 * which goes straight to the map. home and tapDetail are also used by MonitorTest.
 */
package com.zalmevex.school.thematic.map;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.zalmevex.mapview.cobject.MapLabel;
import com.zalmevex.mapview.views.FloorMapView2;
import com.zalmevex.yb.hkxy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** The monitor module from the start: login, the home grid's thematic entries, the monitor screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MonitorTour {

    @Test
    public void tour() throws Exception {
        Activity main = home();
        Screens.show(main, "monitor-01-home");
        GridView grid = main.findViewById(com.zalmevex.yb.hkxy.R.id.gridView);
        int n = grid.getAdapter().getCount();
        grid.performItemClick(null, n - 1, n - 1);                 // 消防设施: has child menus
        Activity childMenu = Screens.next(main);
        Screens.show(childMenu, "monitor-02-child-menu");
        ((ListView) childMenu.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        Activity map = Screens.next(childMenu);
        Screens.run(3000);
        Screens.show(map, "monitor-03-map");

        map.findViewById(R.id.monitor_legend).performClick();
        Activity legend = Screens.next(map);
        Screens.run(2000);
        Screens.show(legend, "monitor-04-legend");

        map.findViewById(R.id.monitor_list).performClick();
        Activity list = Screens.next(map);
        Screens.run(2000);
        ((ExpandableListView) list.findViewById(R.id.expandableListView)).expandGroup(0);
        Screens.run(300);
        Screens.show(list, "monitor-05-list");
        list.findViewById(R.id.monitor_search_change).performClick();
        ((EditText) list.findViewById(R.id.search_edit)).setText("服务");
        list.findViewById(R.id.search).performClick();
        Screens.run(300);
        Screens.show(list, "monitor-06-search");
        ListView found = list.findViewById(R.id.search_result_list);
        // The first search result is chosen; its result is delivered back to the map as in
        // MonitorTest.
        found.performItemClick(found.getChildAt(0), 0, 0);
        ShadowActivity chosen = shadowOf(list);
        shadowOf(map).receiveResult(shadowOf(map).getNextStartedActivityForResult().intent,
                chosen.getResultCode(), chosen.getResultIntent());
        Screens.run(1000);
        Screens.show(map, "monitor-07-map-on-mark");
        tapDetail(map, "学生服务中心灭火器");
        Screens.run(2000);
        Screens.show(map, "monitor-08-info");

        // The grid still belongs to the main activity, so the next activity is taken from main.
        grid.performItemClick(null, n - 2, n - 2);                 // 视频监控: opens the map directly
        Activity monitor = Screens.next(main);
        Screens.run(3000);
        Screens.show(monitor, "monitor-09-video-map");
    }

    /** Splash, login as 20170001, the home tab. */
    static Activity home() {
        // loginToMain may leave a dialog showing, and it is dismissed when present.
        // getLatestDialog returns null when no dialog was shown.
        Activity main = Screens.loginToMain();
        Dialog update = ShadowDialog.getLatestDialog();
        if (update != null) {
            update.dismiss();
        }
        return main;
    }

    /** A finger tap on the "详情" button of the named mark. */
    static void tapDetail(Activity monitor, String name) throws Exception {
        // The map view is the first child of map_layout. The label's buttonRect field is private,
        // so it is read by reflection.
        FloorMapView2 view = (FloorMapView2) ((ViewGroup) monitor.findViewById(R.id.map_layout)).getChildAt(0);
        Field rect = MapLabel.class.getDeclaredField("buttonRect");
        rect.setAccessible(true);
        // Every label with the given text is tapped, so duplicate names get one tap each.
        for (MapLabel label : view.getLMap().getMapLabels()) {
            if (label.getText().equals(name)) {
                RectF r = (RectF) rect.get(label);
                // The events go to the view's first child layer, with the rect's centre used
                // directly as touch coordinates.
                View layer = view.getChildAt(0);
                long t = SystemClock.uptimeMillis();
                // A down and an up at the same point, 50 ms apart, make a tap.
                layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
                layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
            }
        }
    }
}
