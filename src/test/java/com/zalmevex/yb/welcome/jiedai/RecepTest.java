/*
 * Opens the reception list for campus 1 against Backend. It checks the row texts, the distance
 * shown, and which screen a row's na button starts, all depending on the GPS fix set by
 * WelcomeTour.fix. With a fix inside the campus, the button starts ChooseLocationActivity with
 * start and end points. Outside, it starts WalkRouteCalculateActivity, passing through a door
 * point when the row has one. With no fix, it only toasts 定位失败.
 */
package com.zalmevex.yb.welcome.jiedai;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.support.v7.widget.RecyclerView;

import com.zalmevex.school.map.activity.ChooseLocationActivity;
import com.zalmevex.yb.hkxy.Backend;
import com.zalmevex.yb.hkxy.R;
import com.zalmevex.yb.hkxy.Screens;
import com.zalmevex.yb.welcome.Amap.WalkRouteCalculateActivity;
import com.zalmevex.yb.welcome.WelcomeTour;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecepTest {
    private RecepActivity recep;

    private void open() {
        Backend.up();
        recep = Screens.start(new Intent(RuntimeEnvironment.getApplication(), RecepActivity.class).putExtra("campusId", "1"));
        // 1500 ms lets the location report and the list's answer arrive through the looper before
        // any assertion.
        Screens.run(1500);
    }

    /** Taps the navigation button of the row at an adapter position; the screen it opens. */
    private Intent navigate(int position) {
        RecyclerView rv = recep.findViewById(R.id.rv);
        rv.scrollToPosition(position);
        Screens.run(100);
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.na).performClick();
        Screens.run(300);
        return shadowOf(recep).getNextStartedActivity();
    }

    @Test
    public void listShowsKilometresFromTheFixAndNavigatesInsideTheCampus() {
        WelcomeTour.fix(113.7800, 34.7890);
        open();
        List<String> rows = Screens.texts(recep.findViewById(R.id.rv));
        // Texts come out in view order: the header title, the first place's name, then its
        // distance.
        assertEquals("新生报到", rows.get(0));
        assertEquals("信息工程学院报到点", rows.get(1));
        float[] metres = new float[1];
        // distanceBetween takes latitude first, while the intents hold {lon, lat}. Here the points
        // differ by 0.0001° in each axis, about 14 m, so the row must read roughly 0.014 km,
        // within 0.001.
        Location.distanceBetween(34.7890, 113.7800, 34.7889, 113.7801, metres);
        assertEquals(metres[0] / 1000, Double.parseDouble(rows.get(2)), 0.001);

        Intent nav = navigate(1);
        assertEquals(ChooseLocationActivity.class.getName(), nav.getComponent().getClassName());
        assertArrayEquals(new double[]{113.7800, 34.7890}, nav.getDoubleArrayExtra("sLonlat"), 1e-9);
        assertArrayEquals(new double[]{113.7801, 34.7889}, nav.getDoubleArrayExtra("eLonlat"), 1e-9);
    }

    @Test
    public void withoutAFixTheListLoadsAndATapToastsOutsideWalksThroughTheDoorIfAny() {
        open();
        // No fix was ever set, so the tap starts nothing.
        assertNull(navigate(1));
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());

        WelcomeTour.fix(113.7700, 34.7800);
        Intent viaDoor = navigate(1);
        assertEquals(WalkRouteCalculateActivity.class.getName(), viaDoor.getComponent().getClassName());
        // dLonLat is the door the walk goes through. Note the key case: "eLonLat" here, but
        // "eLonlat" for ChooseLocationActivity.
        assertArrayEquals(new double[]{113.778, 34.7865}, viaDoor.getDoubleArrayExtra("dLonLat"), 1e-9);
        Intent straight = navigate(4); // 一卡通办理处: no door
        assertEquals(WalkRouteCalculateActivity.class.getName(), straight.getComponent().getClassName());
        assertNull(straight.getDoubleArrayExtra("dLonLat"));
        assertArrayEquals(new double[]{113.7812, 34.7892}, straight.getDoubleArrayExtra("eLonLat"), 1e-9);
    }
}
