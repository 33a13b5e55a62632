package com.zalmevex.yb.hkxy.view.map;

import android.content.Intent;

import com.zalmevex.yb.hkxy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The detail screen as a caller starts it: a text under "delite"; the back button closes it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeliteExample {

    @Test
    public void example() {
        DeliteActivity delite = Screens.start(new Intent(RuntimeEnvironment.getApplication(), DeliteActivity.class)
                .putExtra("delite", "图书馆三层自习室: 每天7:00-22:30开放, 共120个座位。"));
        Screens.show(delite, "delite-01");
        delite.getbtn_left().performClick();
        System.out.println("   back pressed, finishing: " + delite.isFinishing());
    }
}
