/*
 * Walks the "me" tab from a logged-in main screen and hands each step's screen to Screens.show
 * under a numbered name. The open helper clicks one row of the tab, takes the screen that click
 * started, runs 1500 ms and shows it. Every row is clicked on main, so each screen is reached from
 * the tab rather than from the screen before it. The notice and update-check steps act on screens
 * that open returned. The walk ends by confirming the logout alert and showing the screen main
 * starts next.
 */
package com.zalmevex.yb.hkxy.view.child;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalmevex.yb.hkxy.R;
import com.zalmevex.yb.hkxy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The "me" tab from the start: profile, notifications, dynamics, messages, about, logout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeTour {

    @Test
    public void tour() {
        Activity main = Screens.loginToMain();
        ShadowDialog.getLatestDialog().dismiss(); // the main screen's update offer: later
        ((ViewGroup) main.findViewById(R.id.alphaIndicator)).getChildAt(2).performClick();
        Screens.run(500);
        Screens.show(main, "me-01-tab");

        open(main, R.id.center_login, "me-02-profile");
        Activity notify = open(main, R.id.center_rl2, "me-03-notifications");
        ((ListView) notify.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        Screens.show(Screens.next(notify), "me-04-notice");
        open(main, R.id.center_rl1, "me-05-dynamics");
        open(main, R.id.center_rl6, "me-06-messages");
        Activity about = open(main, R.id.center_rl5, "me-07-about");
        // The version row of the about screen starts the update check, and the 1500 ms run gives
        // it time to answer before the screen is shown.
        about.findViewById(R.id.centerVersion).performClick();
        Screens.run(1500);
        Screens.show(about, "me-08-update-check");

        main.findViewById(R.id.center_rl3).performClick();
        Screens.show(main, "me-09-logout");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.run(300);
        Screens.show(Screens.next(main), "me-10-login");
    }

    private static Activity open(Activity main, int row, String name) {
        main.findViewById(row).performClick();
        Activity screen = Screens.next(main);
        Screens.run(1500);
        Screens.show(screen, name);
        return screen;
    }
}
