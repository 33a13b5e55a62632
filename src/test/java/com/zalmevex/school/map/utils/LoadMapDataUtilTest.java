/*
 * Drives LoadMapDataUtil directly on a bare FloorMapView2, with the backend up. A listener records
 * each callback as a string, so the test can assert the exact order of loading and floor-change
 * events. It also asserts the resulting polygon and label counts.
 */
package com.zalmevex.school.map.utils;

import static org.junit.Assert.assertEquals;

import com.zalmevex.mapview.data.CarParkDataList;
import com.zalmevex.mapview.views.FloorMapView2;
import com.zalmevex.yb.hkxy.Backend;
import com.zalmevex.yb.hkxy.Screens;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadMapDataUtilTest {

    /** Loads zone 1029 and reports start, progress, first end, end, then a floor change. */
    @Test
    public void reportsLoadingAndFloorChange() {
        Backend.up();
        final List<String> events = new ArrayList<>();
        FloorMapView2 view = new FloorMapView2(RuntimeEnvironment.getApplication());
        // Each callback appends one entry. onProgress adds its position with a percent sign, and
        // onDataKeysChangeEnd adds the new key.
        LoadMapDataUtil util = new LoadMapDataUtil(view.getContext(), view, new LoadMapDataUtil.LoadMapDataListener() {
            public void onLoadMapStart() { events.add("start"); }
            public void onLoadMapFirstEnd(LoadMapDataUtil.InitInfo ii) { events.add("first"); }
            public void onLoadMapEnd() { events.add("end"); }
            public void onDataKeysChangeStart() { events.add("change"); }
            public void onDataKeysChangeEnd(String dataKey) { events.add("changed " + dataKey); }
            public void onProgress(int position) { events.add(position + "%"); }
        }, false);
        CarParkDataList.SinglePark zone = new CarParkDataList.SinglePark();
        zone.carparkid = 1029;
        // Loads zone 1029 with its two data-key strings. The callbacks run asynchronously, so the
        // run that follows is needed before anything is read.
        util.showMap(zone, "ALL,1029", "ALL,1029,102910");
        Screens.run(2000);
        // Index 1 of the data info list is the second floor; the expected "changed
        // ALL,1029,102911" shows its keys.
        util.onChangeDataKeys(util.getDataInfoList().get(1).dataKeys);
        // Progress arrives in quarters. "first" comes between 75% and 100%, and the floor-change
        // events come only after "end".
        assertEquals(List.of("start", "25%", "50%", "75%", "first", "100%", "end", "change",
                "changed ALL,1029,102911"), events);
        assertEquals(7 + 4, util.polygons.size());
        // No labels are collected for this zone.
        assertEquals(0, util.labels.size());
    }
}
