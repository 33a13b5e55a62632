// Stand-in for the maker's 3D virtual campus engine: its screen, which shows what it was asked to
// open (the map id and the message type).
package com.zalmevex.school.map.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Opened with the extras "mapId" (the 3D map) and, optionally, "msgType". */
public class Data3DActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String mapId = getIntent().getStringExtra("mapId");
        String msgType = getIntent().getStringExtra("msgType");
        setTitle("虚拟校园");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setText("三维虚拟校园");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(Color.BLACK);
        root.addView(title);

        TextView info = new TextView(this);
        info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        info.setTextColor(Color.DKGRAY);
        info.setText("地图编号: " + mapId + (msgType != null ? "\n消息类型: " + msgType : ""));
        root.addView(info);

        setContentView(root);
    }
}
