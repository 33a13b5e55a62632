/*
 * Walks the app end to end as a user would, against the backend started by Backend.up, and saves a
 * screenshot at each stop through Screens.show. The static helpers are shared with RecepTest and
 * MyDormTest. fix sets the GPS last known location. tile taps a welcome-grid tile. next runs the
 * looper and returns the screen just started. login fills and submits a login form. Order matters:
 * the backend and a fix must exist before the splash starts, and each fix must be set before the
 * tap that reads it. NATIVE graphics mode draws real pixels for the screenshots.
 */
package com.zalmevex.yb.welcome;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.zalmevex.yb.hkxy.R;
import android.content.Intent;
import com.zalmevex.yb.hkxy.Backend;
import com.zalmevex.yb.hkxy.StartActivity;
import com.zalmevex.yb.hkxy.Screens;
import com.zalmevex.yb.hkxy.model.entity.PicEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** From the start: login -> home grid 可视化迎新 -> tiles -> reception -> my dorm by new-student login. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WelcomeTour {

    /** The fix the positioning stand-in reports: Android's last known location. */
    public static void fix(double lon, double lat) {
        // Fine location is granted on the shadow application, so location reads pass Android's
        // permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location l = new Location("gps");
        l.setLongitude(lon);
        l.setLatitude(lat);
        l.setTime(System.currentTimeMillis());
        // Each call replaces the GPS last known location, which is how the tour moves the user
        // between inside and outside the campus.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /** Taps tile i of the welcome grid (after the header) and starts the screen it opens. */
    static Activity tile(Activity welcome, int i) {
        RecyclerView rv = welcome.findViewById(R.id.recyclerView);
        rv.scrollToPosition(i + 1);
        Screens.run(100);
        rv.findViewHolderForAdapterPosition(i + 1).itemView.performClick();
        // 1500 ms of looper time lets the click's work finish before the started screen is taken.
        return next(welcome, 1500);
    }

    /**
     * Runs the looper for ms milliseconds, then has Screens.next bring up the activity started
     * from `from`.
     */
    static Activity next(Activity from, long ms) {
        Screens.run(ms);
        return Screens.next(from);
    }

    static Activity login(Activity login, String number, String password) {
        ((EditText) login.findViewById(R.id.editName)).setText(number);
        ((EditText) login.findViewById(R.id.editPassWord)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
        return next(login, 3000);
    }

    @Test
    public void tour() {
        Backend.up();
        fix(113.7800, 34.7890); // inside the campus
        Activity splash = Screens.start(new Intent(RuntimeEnvironment.getApplication(), StartActivity.class));
        // The splash needs 2500 ms before its next screen, the login, where this number and
        // password are signed in.
        Activity main = login(next(splash, 2500), "20170001", "123456");
        Screens.run(3000);
        GridView grid = main.findViewById(R.id.gridView);
        // The tile is found by its name, not a fixed index. performItemClick gets a null view and
        // the position as id.
        for (int i = 0; i < grid.getCount(); i++) {
            if ("可视化迎新".equals(((PicEntity) grid.getAdapter().getItem(i)).getName())) {
                grid.performItemClick(null, i, i);
            }
        }
        Activity welcome = next(main, 0);
        Screens.show(welcome, "w01-welcome-guide");
        ViewGroup content = welcome.findViewById(android.R.id.content);
        // The guide overlay is the content frame's last child. Clicking it dismisses the overlay,
        // as WelcomeTest checks.
        content.getChildAt(content.getChildCount() - 1).performClick();
        Screens.show(welcome, "w02-welcome");
        // Names are indexed by tile. Entry 1 is null because reception (tile 1) is shot
        // separately, after its list has loaded.
        String[] names = {"w03-guide", null, "w05-notices", "w06-contacts", "w07-virtual-campus"};
        for (int i : new int[]{0, 2, 3, 4}) {
            Screens.show(tile(welcome, i), names[i]);
        }
        Activity recep = tile(welcome, 1);
        Screens.run(1500); // the location report and the list's answer arrive through the looper
        Screens.show(recep, "w04-reception");
        RecyclerView list = recep.findViewById(R.id.rv);
        // Position 1 is the first row after the header. With the inside fix, its na button leads
        // to in-campus navigation. After fix(113.7700, 34.7800), the same tap opens the walking
        // route.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.na).performClick();
        Screens.show(next(recep, 500), "w08-reception-in-campus-navigation");
        fix(113.7700, 34.7800); // outside
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.na).performClick();
        Screens.show(next(recep, 500), "w09-reception-walk-route");

        // Tile 5 opens the new-student login, and signing in there leads to my dorm.
        Activity newLogin = tile(welcome, 5);
        Screens.show(newLogin, "w10-new-student-login");
        Activity dorm = login(newLogin, "20170004", "042468");
        Screens.run(2000);
        Screens.show(dorm, "w11-my-dorm");
        ((ViewPager) dorm.findViewById(R.id.pagerHeader)).getChildAt(0).performClick();
        Screens.show(Screens.next(dorm), "w12-room-picture");
        // The user is moved back inside before daohang is tapped, so the room is reached by
        // in-campus navigation.
        fix(113.7800, 34.7890);
        dorm.findViewById(R.id.daohang).performClick();
        Screens.show(next(dorm, 500), "w13-navigate-to-room");
    }
}
