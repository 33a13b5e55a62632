/*
 * Feeds one GPS fix to MixLocationEngine and reads back the Location it produced.
 */
package com.zalmevex.mapbox.location;

import static org.junit.Assert.assertEquals;

import android.location.Location;

import com.zalmevex.mixlocation.MixLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MixLocationEngineTest {

    /** On a map the fix turns 45 degrees about the map's centre and keeps its range as accuracy. */
    @Test
    public void fixOnAMapTurnsAboutTheCentreAndKeepsItsRange() {
        MixLocationEngine engine = new MixLocationEngine("1031");
        engine.setCenterLat(34.0);
        engine.setCenterLon(113.0);
        MixLocation.MixLocationResult fix = new MixLocation.MixLocationResult();
        fix.latitude = 34.001;
        fix.longitude = 113.0;
        fix.range = 12;
        fix.angle = 30;
        engine.onGetMixLocationResult(fix, MixLocation.LocationWay.GPS);
        Location location = engine.getLastLocation();
        // The fix lies 0.001 degrees north of the centre. Turned by 45 degrees toward east, it
        // ends 0.001·√½ ≈ 0.000707 degrees north and the same east, so both coordinates gain the
        // same step.
        double step = 0.001 * Math.sqrt(0.5);
        assertEquals(34.0 + step, location.getLatitude(), 1e-9);
        assertEquals(113.0 + step, location.getLongitude(), 1e-9);
        // range becomes the accuracy unchanged, and the tolerance is zero.
        assertEquals(12, location.getAccuracy(), 0);
    }
}
