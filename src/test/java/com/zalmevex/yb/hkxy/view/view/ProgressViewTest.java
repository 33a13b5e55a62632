/*
 * Checks that a ProgressView taken off its parent stops changing its rotate field. It is measured,
 * laid out and drawn once into a bitmap, and real sleeps give its own thread time to run. After
 * removal, two reads of rotate 200 ms apart must match.
 */
package com.zalmevex.yb.hkxy.view.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressViewTest {

    /** Taken off its screen, the view stops turning, so its thread lets go of it. */
    @Test
    public void removedViewStopsSpinning() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        ProgressView view = new ProgressView(activity);
        root.addView(view, 200, 200);
        view.measure(200, 200);
        view.layout(0, 0, 200, 200);
        view.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        // Thread.sleep rather than the looper, because the rotation runs on the view's thread in
        // real time.
        Thread.sleep(100);
        root.removeView(view);
        Thread.sleep(100);
        float rotate = view.rotate;
        Thread.sleep(200);
        assertEquals(rotate, view.rotate, 0);
    }
}
