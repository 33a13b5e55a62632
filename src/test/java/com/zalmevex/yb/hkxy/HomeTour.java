/*
 * Tours the main screen under native graphics. It answers the permission request by granting
 * everything asked, confirms the update dialog, and runs the update service by hand. It then saves
 * the home tab as shown and scrolled, opens every grid entry in turn, and presses back twice.
 * Results are printed and saved as PNGs rather than asserted.
 */
package com.zalmevex.yb.hkxy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;

import com.zalmevex.yb.hkxy.view.MainTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import me.shenfan.updateapp.UpdateService;

/** Main screen and home tab from the start: permissions, update, header, grid and where each entry leads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTour {

    @Test
    public void tour() {
        Activity main = Screens.loginToMain();
        Screens.show(main, "home-01-main-update");
        Screens.next(main); // the permission library's rationale check, which starts the request
        Activity permission = Screens.next(main);
        String[] asked = shadowOf(permission).getLastRequestedPermission().requestedPermissions;
        System.out.println("   asks: " + Arrays.toString(asked));
        // Discards the intent for the system's own permission screen, which is not run here.
        shadowOf(main).getNextStartedActivity(); // the system's permission dialog: allow all
        shadowOf(main.getApplication()).grantPermissions(asked);
        // An int array of zeros means every permission is granted, since PERMISSION_GRANTED is 0.
        // Request code 1 is passed back.
        permission.onRequestPermissionsResult(1, asked, new int[asked.length]);
        MainTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // Robolectric does not run started services itself, so the service is built from the
        // started intent and its start command is run.
        Robolectric.buildService(UpdateService.class, shadowOf(main.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        Screens.run(2000);
        System.out.println("   downloaded: " + Arrays.toString(new File(main.getExternalFilesDir(null), "update/flag").list()));
        Screens.show(main, "home-02-home");
        main.findViewById(R.id.scrollableLayout).scrollTo(0, 100);
        Screens.show(main, "home-03-scrolled");
        GridView grid = main.findViewById(R.id.gridView);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            grid.performItemClick(null, i, i);
            Screens.run(1500);
            // When an entry starts no activity, the main screen itself is saved.
            Activity opened = shadowOf(main).peekNextStartedActivity() == null ? main : Screens.next(main);
            Screens.run(1500);
            Screens.show(opened, "home-1" + i + "-grid");
        }
        main.onBackPressed();
        Screens.show(main, "home-30-back");
        // The second back press is printed rather than asserted, as whether the activity is
        // finishing.
        main.onBackPressed();
        System.out.println("   second back leaves: " + main.isFinishing());
    }
}
