/*
 * Drives dorm choosing the way a user reaches it and holds the helpers that ChooseRoomTest shares.
 * The map controller is reached through the first child of the root view. Taps go as a down/up
 * pair to that view's first child layer, followed by a run so the screen can react. tapBed turns
 * polygon points into screen points, and tapLabelButton reads a label's private button area by
 * reflection. Both therefore depend on the map's current layout.
 */
package com.zalmevex.yb.hkxy.view.dormitory.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.zalmevex.mapview.cobject.MapController;
import com.zalmevex.mapview.cobject.MapLabel;
import com.zalmevex.mapview.cobject.MapPolygon;
import com.zalmevex.mapview.views.FloorMapView2;
import com.zalmevex.yb.hkxy.Backend;
import com.zalmevex.yb.hkxy.R;
import com.zalmevex.yb.hkxy.Screens;
import com.zalmevex.yb.hkxy.view.login.LoginActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Job 7 as a caller starts it, for 20170001 (no bed) logged in to the app and as a new student. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DormExample {

    /**
     * Starts the test backend before the login screen so the click's request has a server; 2000 ms
     * lets its answer arrive.
     */
    static void login(Intent intent, String user, String password) {
        Backend.up();
        Activity login = Screens.start(intent);
        ((EditText) login.findViewById(R.id.editName)).setText(user);
        ((EditText) login.findViewById(R.id.editPassWord)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
        Screens.run(2000);
    }

    /** Logs the student in and opens dorm choosing, first floor drawn. */
    static ChooseRoomActivity open(String student, String password) {
        login(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), student, password);
        return choose();
    }

    /** Dorm choosing as a caller opens it, for zone 1029. */
    static ChooseRoomActivity choose() {
        ChooseRoomActivity a = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ChooseRoomActivity.class)
                .putExtra("zoneid", "1029"));
        // 5000 ms gives the screen time to fetch and draw its first floor.
        run(5000);
        return a;
    }

    static FloorMapView2 view(Activity a) {
        return (FloorMapView2) ((ViewGroup) a.findViewById(R.id.root)).getChildAt(0);
    }

    static MapController map(Activity a) {
        return view(a).getLMap();
    }

    /** Taps the map at screen point p. */
    static void tap(Activity a, float[] p) {
        View layer = view(a).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart make a tap rather than a drag.
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p[0], p[1], 0));
        Screens.run(1000);
    }

    /** Taps the middle of the bed of this colour nearest the middle of the map. */
    static void tapBed(Activity a, String color) {
        MapController map = map(a);
        float[] best = null;
        for (MapPolygon p : map.getMapPolygons()) {
            double[] m = p.getMapPoints();
            // Takes the midpoint of vertex 0 (m[0], m[1]) and vertex 2 (m[4], m[5]) in map units,
            // then converts it to world and on to screen pixels; corners (10, 20) and (14, 26)
            // give (12, 23).
            float[] s = map.getMapCalculator().worldToScreen(map.getMapCalculator().mapToWorld(
                    new double[]{(m[0] + m[4]) / 2, (m[1] + m[5]) / 2}));
            // Only the x distance from 160 is compared. At least one polygon of the colour must
            // exist, or best stays null and tap fails on it.
            if (p.getFillColor() == Color.parseColor(color) && (best == null || Math.abs(s[0] - 160) < Math.abs(best[0] - 160)))
                best = s;
        }
        tap(a, best);
    }

    /** Lets the network answer, then the screen's delayed steps run. */
    static void run(long ms) {
        Screens.run(ms);
        // Idling the main looper for 3 s also runs steps the screen posted with delays of up to
        // that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Taps the "入住" button of the bed label. */
    static void tapLabelButton(Activity a) throws Exception {
        // buttonRect is private in MapLabel, so reflection reads the first label's rectangle, and
        // its centre is tapped as given.
        java.lang.reflect.Field f = MapLabel.class.getDeclaredField("buttonRect");
        f.setAccessible(true);
        RectF r = (RectF) f.get(map(a).getMapLabels().get(0));
        tap(a, new float[]{r.centerX(), r.centerY()});
        Screens.run(1500);
    }

    @Test
    public void example() throws Exception {
        // The first login goes through the new-student form (campusId extra), and open then logs
        // the same number in again through the plain login screen.
        login(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("campusId", "1"),
                "20170001", "011234");
        ChooseRoomActivity a = open("20170001", "123456");
        Screens.show(a, "dorm-01-first-floor");
        a.findViewById(R.id.prompt).performClick();
        a.findViewById(R.id.floor).performClick();
        Screens.run(1500);
        Screens.show(a, "dorm-02-floors");
        ListView floors = a.findViewById(R.id.floor_listview);
        floors.performItemClick(floors.getChildAt(1), 1, 1);
        run(1000);
        tapBed(a, "#c3e199");
        Screens.show(a, "dorm-03-bed-label");
        tapLabelButton(a);
        Dialog room = ShadowDialog.getLatestDialog();
        Screens.show(a, "dorm-04-room-dialog");
        GridView photos = room.findViewById(R.id.grid_photo);
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        Screens.run(1500);
        Screens.show(a, "dorm-05-photos");
        // Closes the photo viewer the grid click opened, leaving the room dialog for its ok
        // button.
        ShadowDialog.getLatestDialog().dismiss();
        room.findViewById(R.id.ok).performClick();
        Screens.run(2000);
        Screens.show(a, "dorm-06-checked-in");
        Activity myDorm = Screens.next(a);
        Screens.run(2000);
        Screens.show(myDorm, "dorm-07-my-dorm");
    }
}
