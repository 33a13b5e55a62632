/*
 * Walks the map tab under native graphics and saves a screenshot at each step instead of
 * asserting. It logs in, opens the second tab, and switches to the second floor. It then goes back
 * to the home tab and taps "LBS日志" through MapTabTest.lbsLog.
 */
package com.zalmevex.school.map.fragment;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalmevex.yb.hkxy.R;
import com.zalmevex.yb.hkxy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 6 from the start: login, the map tab, then the home grid's "LBS日志". */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapTabTour {

    @Test
    public void tour() {
        Activity main = Screens.loginToMain();
        ViewGroup tabs = main.findViewById(R.id.alphaIndicator);
        // Child 1 of the tab indicator is the map tab.
        tabs.getChildAt(1).performClick();
        Screens.run(3000);
        Screens.show(main, "map-01-tab");
        ListView floors = MapTabTest.find(main.getWindow().getDecorView()).getFloorView();
        floors.performItemClick(floors.getChildAt(1), 1, 1);
        Screens.run(1000);
        Screens.show(main, "map-02-floor-2");
        // The home tab must be showing again because lbsLog looks for its grid.
        tabs.getChildAt(0).performClick();
        Screens.run(500);
        MapTabTest.lbsLog(main);
        Screens.show(main, "map-03-lbs");
    }
}
