/*
 * Runs the campus map screen under Robolectric and checks it end to end. It starts the main
 * activity and finds the floor map view by walking the window's view tree. It then checks the
 * floor list and the labels shown on each floor. Finally it taps the home grid's "LBS日志" entry and
 * checks that the pager moves to the map page with the library label added and the map centred on
 * it. find and lbsLog are also used by MapTabTour.
 */
package com.zalmevex.school.map.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zalmevex.mapview.cobject.MapController;
import com.zalmevex.mapview.cobject.MapLabel;
import com.zalmevex.mapview.views.FloorMapView2;
import com.zalmevex.yb.hkxy.Backend;
import com.zalmevex.yb.hkxy.R;
import com.zalmevex.yb.hkxy.Screens;
import com.zalmevex.yb.hkxy.view.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapTabTest {

    /**
     * Depth-first search in layout order that returns the first FloorMapView2 found, or null when
     * the tree has none.
     */
    static FloorMapView2 find(View v) {
        if (v instanceof FloorMapView2)
            return (FloorMapView2) v;
        // The instanceof test sits in the loop condition, so a view that is not a group simply
        // falls through to null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            FloorMapView2 f = find(((ViewGroup) v).getChildAt(i));
            if (f != null)
                return f;
        }
        return null;
    }

    private static List<String> labels(MapController map) {
        List<String> out = new ArrayList<>();
        for (MapLabel l : map.getMapLabels())
            out.add(l.getText());
        return out;
    }

    /** Taps "LBS日志" in the home grid. */
    static void lbsLog(Activity main) {
        GridView grid = main.findViewById(R.id.gridView);
        // Only the grid's current child views are checked, and Screens.texts skips hidden ones.
        // Every matching child is clicked, with its index used as both position and id.
        for (int i = 0; i < grid.getChildCount(); i++)
            if (Screens.texts(grid.getChildAt(i)).contains("LBS日志"))
                grid.performItemClick(grid.getChildAt(i), i, i);
        // Gives the click's work on the looper and on background threads time to finish before
        // callers read the map.
        Screens.run(1500);
    }

    /** Job 6: the campus map with its floors; the home grid's "LBS日志" opens it with the library marked. */
    @Test
    public void mapTabFloorsAndLbsMark() {
        Backend.up();
        MainActivity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.run(3000);
        FloorMapView2 view = find(main.getWindow().getDecorView());
        MapController map = view.getLMap();
        // The floor list shows exactly two rows, in this order.
        assertEquals(List.of("1F", "2F"), Screens.texts(view.getFloorView()));
        assertTrue(labels(map).containsAll(List.of("图书馆", "101")));
        // Position 1 is the "2F" row; performItemClick accepts a null view here.
        view.getFloorView().performItemClick(null, 1, 1);
        Screens.run(500);
        // Switching floors replaces the labels rather than adding to them: "201" appears and "101"
        // is gone.
        assertTrue(labels(map).contains("201") && !labels(map).contains("101"));

        lbsLog(main);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        List<String> shown = labels(map);
        // The library label is last, so the LBS mark is added after the floor's own labels.
        assertEquals("图书馆", shown.get(shown.size() - 1));
        // getCenterLonlat returns longitude first, then latitude.
        assertArrayEquals(new double[]{113.781452, 34.78951}, map.getCenterLonlat(), 1e-5);
    }
}
