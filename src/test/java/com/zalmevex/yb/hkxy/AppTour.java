package com.zalmevex.yb.hkxy;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The README's start command: the app from its launcher, screen by screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTour {

    @Test
    public void tour() {
        Backend.up();
        Activity splash = Screens.start(new Intent(RuntimeEnvironment.getApplication(), StartActivity.class));
        Screens.show(splash, "01-splash");
        Screens.run(2500);
        Activity login = Screens.next(splash);
        Screens.show(login, "02-login");
        ((EditText) login.findViewById(R.id.editName)).setText("20170001");
        ((EditText) login.findViewById(R.id.editPassWord)).setText("123456");
        login.findViewById(R.id.loginBtn).performClick();
        Screens.run(3000);
        Screens.show(login, "03-login-done");
        Activity main = Screens.next(login);
        Screens.run(3000);
        Screens.show(main, "04-main");
    }
}
