/*
 * Checks where the splash screen sends the user. splashOpens starts StartActivity, steps the clock
 * until it finishes and reads the class of the activity it launched. The test runs it twice: first
 * with no "StuInfoBean" entry in the app's ACache, expecting LoginActivity, then with an empty
 * StuInfoBean stored, expecting MainActivity.
 */
package com.zalmevex.yb.hkxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.github.commons.cache.ACache;
import com.zalmevex.yb.hkxy.model.entity.StuInfoBean;
import com.zalmevex.yb.hkxy.model.utils.Utils;
import com.zalmevex.yb.hkxy.view.MainActivity;
import com.zalmevex.yb.hkxy.view.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts the splash, waits out its two seconds (10 s at most) and returns the screen it opened. */
    private static String splashOpens() {
        Activity splash = Screens.start(new Intent(RuntimeEnvironment.getApplication(), StartActivity.class));
        for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
            Screens.run(100);
        }
        assertTrue(splash.isFinishing());
        // The class name comes from the intent this splash instance queued, so each call reads
        // only what its own splash started.
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashOpensLoginWithoutCachedStudentAndMainWithOne() {
        ACache cache = ACache.get(Utils.getInstance().CachePath(RuntimeEnvironment.getApplication()));
        cache.remove("StuInfoBean");
        assertEquals(LoginActivity.class.getName(), splashOpens());
        cache.put("StuInfoBean", new StuInfoBean());
        assertEquals(MainActivity.class.getName(), splashOpens());
        // The entry is removed again so a stored student does not carry into other tests that read
        // the same cache directory.
        cache.remove("StuInfoBean");
    }
}
