// Stand-in for the maker's 2D indoor map engine (com.zalmevex.mapview): the map view.
package com.zalmevex.mapview.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.zalmevex.mapview.cobject.MapController;

/**
 * The 2D map view: the map (its {@link MapController}, which draws it and keeps its state), the
 * built-in zoom buttons and progress indicator, and a floor list at the bottom left.
 */
public class FloorMapView2 extends FrameLayout {
    private final MapController lMap;
    private final ListView floorView;

    public FloorMapView2(Context context) {
        this(context, null);
    }

    public FloorMapView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        lMap = new MapController(this);
        floorView = new ListView(context);
        floorView.setBackgroundColor(Color.WHITE);
        int margin = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()));
        int width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics()));
        LayoutParams params = new LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.BOTTOM);
        params.setMargins(margin, margin, margin, margin);
        addView(floorView, params);
    }

    public MapController getLMap() {
        return lMap;
    }

    /** The built-in floor list (empty until a caller gives it an adapter). */
    public ListView getFloorView() {
        return floorView;
    }
}
