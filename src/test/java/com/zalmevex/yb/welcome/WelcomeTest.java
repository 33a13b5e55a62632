/*
 * Opens the welcome screen for campus "1" and checks three things. First, its guide overlay is
 * shown only the first time. Second, each grid tile starts the right screen with the right extras.
 * Third, the left button finishes the screen.
 */
package com.zalmevex.yb.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zalmevex.yb.hkxy.R;
import com.zalmevex.yb.hkxy.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    private static Activity welcome() {
        return Screens.start(new Intent(RuntimeEnvironment.getApplication(), WelcomeMainActivity.class).putExtra("campusId", "1"));
    }

    /**
     * The content frame has 2 children while the guide overlay lies over the layout, and 1 after
     * it is gone.
     */
    private static int layers(Activity a) {
        return ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount();
    }

    @Test
    public void tilesOpenTheirScreensWithTheCampusGuideShowsOnceBackCloses() {
        Activity w = welcome();
        assertEquals(2, layers(w));
        ViewGroup content = w.findViewById(android.R.id.content);
        // Clicking the overlay removes it. A second welcome screen then opens with only 1 layer,
        // so the guide counts as seen across launches.
        content.getChildAt(1).performClick();
        assertEquals(1, layers(w));
        assertEquals(1, layers(welcome()));

        RecyclerView rv = w.findViewById(R.id.recyclerView);
        String[] opens = {"web.WebGuidActivity", "RecepActivity", "web.WebActivity", "web.WebActivity", "Data3DActivity", "login.LoginActivity"};
        Intent[] sent = new Intent[6];
        for (int i = 0; i < 6; i++) {
            // Adapter positions are shifted by 1 because position 0 is the header row. Scrolling,
            // then running the looper 100 ms, lets the holder be laid out before it is looked up.
            rv.scrollToPosition(i + 1);
            Screens.run(100);
            rv.findViewHolderForAdapterPosition(i + 1).itemView.performClick();
            // getNextStartedActivity takes the recorded intent off the queue, so each tap's intent
            // is read once, in order.
            sent[i] = shadowOf(w).getNextStartedActivity();
            assertTrue(sent[i].getComponent().getClassName().endsWith(opens[i]));
        }
        // Only tiles 0, 1 and 5 carry campusId as an extra. The two web tiles put it into their
        // URL instead, for example BD_URL + "?campus=1".
        for (int i : new int[]{0, 1, 5}) {
            assertEquals("1", sent[i].getStringExtra("campusId"));
        }
        assertEquals(w.getString(R.string.BD_URL) + "?campus=1", sent[2].getStringExtra("URL"));
        assertEquals(w.getString(R.string.mail_phone) + "?campus=1", sent[3].getStringExtra("URL"));
        assertEquals("1030", sent[4].getStringExtra("mapId"));

        w.findViewById(R.id.btn_left).performClick();
        assertTrue(w.isFinishing());
    }
}
