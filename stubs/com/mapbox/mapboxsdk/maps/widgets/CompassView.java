// Stand-in for the Mapbox Android SDK (its renderer is native and can't load here): the compass
// on the map, an image turned against the camera's bearing and hidden while the map faces north.
package com.mapbox.mapboxsdk.maps.widgets;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class CompassView extends ImageView {

    public CompassView(Context context) {
        super(context);
        setVisibility(View.INVISIBLE);
    }

    public void update(double bearing) {
        setRotation((float) -bearing);
        setVisibility(bearing == 0 ? View.INVISIBLE : View.VISIBLE);
    }
}
