// Stand-in for the outdoor walking-navigation SDK's route screen, which shows what it was asked to
// open (the start, the optional campus door and the end, with the straight-line distances).
package com.zalmevex.yb.welcome.Amap;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * Opened with the extras "sLonLat" (start), "eLonLat" (end) and optionally "dLonLat" (the door the
 * walk passes through), each a {lon, lat} double array.
 */
public class WalkRouteCalculateActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        double[] start = getIntent().getDoubleArrayExtra("sLonLat");
        double[] door = getIntent().getDoubleArrayExtra("dLonLat");
        double[] end = getIntent().getDoubleArrayExtra("eLonLat");
        setTitle("步行导航");

        StringBuilder text = new StringBuilder();
        text.append("起点: ").append(lonlat(start));
        if (door != null)
            text.append("\n门口: ").append(lonlat(door));
        text.append("\n终点: ").append(lonlat(end));
        if (start != null && end != null) {
            if (door != null) {
                long toDoor = Math.round(distance(start, door));
                long fromDoor = Math.round(distance(door, end));
                text.append("\n起点到门口: ").append(toDoor).append(" 米");
                text.append("\n门口到终点: ").append(fromDoor).append(" 米");
                text.append("\n共: ").append(toDoor + fromDoor).append(" 米");
            } else {
                text.append("\n直线距离: ").append(Math.round(distance(start, end))).append(" 米");
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setText("步行导航");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(Color.BLACK);
        root.addView(title);

        TextView info = new TextView(this);
        info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        info.setTextColor(Color.DKGRAY);
        info.setText(text);
        root.addView(info);

        setContentView(root);
    }

    private static String lonlat(double[] lonlat) {
        return lonlat == null ? "-" : String.format(Locale.US, "%.6f, %.6f", lonlat[0], lonlat[1]);
    }

    /** Metres along the ellipsoid between two {lon, lat} points. */
    private static float distance(double[] from, double[] to) {
        float[] results = new float[1];
        Location.distanceBetween(from[1], from[0], to[1], to[0], results);
        return results[0];
    }
}
