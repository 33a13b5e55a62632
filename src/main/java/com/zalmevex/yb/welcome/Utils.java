/*
 * Launches a map location activity by class name, passing a fixed zone id and the start and end
 * coordinate arrays.
 */
package com.zalmevex.yb.welcome;

import android.app.Activity;
import android.content.Intent;

public class Utils {
	public static void startNaviga(Activity context,double[] sLonlat,double[] eLonlat) {
		Intent intent = new Intent();
		intent.setClassName(context, "com.zalmevex.school.map.activity.ChooseLocationActivity");
		intent.putExtra("zoneId", "1029");
		intent.putExtra("sLonlat", sLonlat);
		intent.putExtra("eLonlat", eLonlat);
		context.startActivity(intent);
	}
}
