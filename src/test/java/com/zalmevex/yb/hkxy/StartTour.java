/*
 * Walks the start path end to end and saves a picture at each step through Screens.show: the
 * splash, the login screen, the dialog after a wrong password, and the main screen after the right
 * one. Backend.up() is called before anything starts, and Screens.run moves the clock on between
 * steps so each screen's delayed work has run before it is captured.
 */
package com.zalmevex.yb.hkxy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The README's start command: the app from its launcher, splash, login (wrong, then right password), main. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTour {

    @Test
    public void tour() {
        Backend.up();
        Activity splash = Screens.start(new Intent(RuntimeEnvironment.getApplication(), StartActivity.class));
        Screens.show(splash, "start-1-splash");
        Screens.run(2500);
        Activity login = Screens.next(splash);
        Screens.show(login, "start-2-login");
        EditText password = login.findViewById(R.id.editPassWord);
        ((EditText) login.findViewById(R.id.editName)).setText("20170001");
        password.setText("000000");
        login.findViewById(R.id.loginBtn).performClick();
        Screens.run(2000);
        Screens.show(login, "start-3-wrong-password");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        password.setText("123456");
        login.findViewById(R.id.loginBtn).performClick();
        Screens.run(3000);
        // Screens.next is taken from the login screen, because login, not the splash, starts
        // MainActivity; the further 3000 ms lets main load before its capture.
        Activity main = Screens.next(login);
        Screens.run(3000);
        Screens.show(main, "start-4-main");
    }
}
