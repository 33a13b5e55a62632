package com.zalmevex.mapbox.utils;

import static org.junit.Assert.assertEquals;

import com.mapbox.mapboxsdk.geometry.LatLng;

import org.junit.Test;

public class PolygonUtilsTest {

    /** The centre of a small square around the library lies at the square's middle, in degrees. */
    @Test
    public void centreOfASquareIsItsMiddle() {
        LatLng centre = PolygonUtils.getPolygonCenter(new LatLng(34.7890, 113.7810), new LatLng(34.7890, 113.7820),
                new LatLng(34.7900, 113.7820), new LatLng(34.7900, 113.7810));
        assertEquals(34.7895, centre.getLatitude(), 1e-5);
        assertEquals(113.7815, centre.getLongitude(), 1e-5);
    }
}
