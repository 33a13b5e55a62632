/*
 * Helpers shared by the tests and tours. start runs an activity through its whole start-up, and
 * next starts whatever an activity launched. run advances the main looper while giving real time
 * to background threads. texts collects visible text, and show prints a screen and saves it as a
 * PNG under target/screens. loginToMain chains these from the splash screen to the main screen.
 */
package com.zalmevex.yb.hkxy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Test and tour helpers: start screens as Android would, read what they show, save a picture. */
public final class Screens {
    private Screens() {
    }

    /** Lets the main looper run for the given time, and background threads with it. */
    public static void run(long millis) {
        // The loop body runs at least once, even for zero millis.
        long end = System.currentTimeMillis() + millis;
        do {
            // Each pass moves the looper clock 50 ms and sleeps 10 ms of real time, and the loop
            // ends on wall-clock time. The looper can therefore run ahead, up to about 5000 ms of
            // looper time for run(1000).
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of swallowing it.
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Starts the activity of an intent through its whole start-up. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            // The class comes from the intent's component, so an intent without an explicit
            // component cannot be started here.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup drives create, start, resume and visible.
            ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app from its launcher: splash, login as 20170001, the main screen. */
    public static Activity loginToMain() {
        Backend.up();
        Activity splash = start(new Intent(RuntimeEnvironment.getApplication(), StartActivity.class));
        // Gives the splash screen time to move on to login.
        run(2500);
        Activity login = next(splash);
        ((EditText) login.findViewById(R.id.editName)).setText("20170001");
        ((EditText) login.findViewById(R.id.editPassWord)).setText("123456");
        login.findViewById(R.id.loginBtn).performClick();
        run(3000);
        Activity main = next(login);
        run(3000);
        return main;
    }

    /** The next activity that the given one started, started in turn; null when none. */
    public static Activity next(Activity from) {
        // Falls back to the application, because activities may also be started from the
        // application context.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(from.getApplication()).getNextStartedActivity();
        }
        return intent == null ? null : start(intent);
    }

    /** The visible texts under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Both INVISIBLE and GONE views are skipped, with everything below them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts are trimmed, and blank ones are dropped.
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Prints what a screen shows (its texts, a dialog, the last toast) and saves it as a PNG. */
    public static void show(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        System.out.println("   " + texts(root));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing is printed.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   dialog: " + texts(dialog.getWindow().getDecorView()));
        }
        // The latest toast is never cleared here, so it may come from an earlier screen.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
        save(root, name);
    }

    private static void save(View root, String name) {
        // A view that was never laid out has zero size and cannot back a bitmap, so it is not
        // saved.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and a file with the same name is
        // overwritten.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
