/*
 * Restyles a Mapbox MapView's built-in widgets. It finds the logo, attribution and compass views
 * by the SDK's ids, sets the logo to 24 dp square, hides the attribution and swaps in this
 * module's logo and compass drawables.
 */
package com.zalmevex.mapbox.utils;

import android.view.View;
import android.widget.ImageView;

import com.github.commons.utils.DensityUtils;
import com.mapbox.mapboxsdk.R;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.widgets.CompassView;

public class IconUtils {
    public static void replaceLogo(MapView mapView){
        ImageView logoView = (ImageView) mapView.findViewById(R.id.logoView);
        ImageView attributionView = (ImageView) mapView.findViewById(R.id.attributionView);
        CompassView compassView = (CompassView) mapView.findViewById(R.id.compassView);
        // The layout params are changed in place, so the new size applies on the view's next
        // layout; dp2px scales 24 dp to the screen's density.
        logoView.getLayoutParams().height= DensityUtils.dp2px(mapView.getContext(),24);
        logoView.getLayoutParams().width= DensityUtils.dp2px(mapView.getContext(),24);
        attributionView.setVisibility(View.GONE);
        logoView.setImageResource(com.zalmevex.mapbox.R.drawable.ic_logo);
        compassView.setImageResource(com.zalmevex.mapbox.R.drawable.ic_lq_compass);
    }
}
