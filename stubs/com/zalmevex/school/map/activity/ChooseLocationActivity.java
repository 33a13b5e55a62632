// Stand-in for the maker's 2D engine's in-campus navigation screen, which shows what it was asked
// to open (the zone, the start and the end, and the straight-line distance between them).
package com.zalmevex.school.map.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/** Opened with the extras "zoneId", "sLonlat" and "eLonlat" ({lon, lat} double arrays). */
public class ChooseLocationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String zoneId = getIntent().getStringExtra("zoneId");
        double[] start = getIntent().getDoubleArrayExtra("sLonlat");
        double[] end = getIntent().getDoubleArrayExtra("eLonlat");
        setTitle("校内导航");

        StringBuilder text = new StringBuilder();
        text.append("校区: ").append(zoneId);
        text.append("\n起点: ").append(lonlat(start));
        text.append("\n终点: ").append(lonlat(end));
        if (start != null && end != null)
            text.append("\n直线距离: ").append(Math.round(distance(start, end))).append(" 米");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setText("校内导航");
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
