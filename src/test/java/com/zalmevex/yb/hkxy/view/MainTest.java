/*
 * Tests MainActivity as startMain opens it, with Backend.up() called and a named student cached.
 * It covers the three tabs with swiping locked, the location, phone and storage permission request
 * and its denial toast, and exit on the second back press. It also covers the update dialog, the
 * download the dialog starts, and the version rules. startMain and withText are public static so
 * other test classes can reuse them, as HomeTest does with startMain.
 */
package com.zalmevex.yb.hkxy.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.commons.cache.ACache;
import com.github.commons.libs.CustomViewPager;
import com.zalmevex.yb.hkxy.Backend;
import com.zalmevex.yb.hkxy.R;
import com.zalmevex.yb.hkxy.Screens;
import com.zalmevex.yb.hkxy.model.entity.StuInfoBean;
import com.zalmevex.yb.hkxy.model.entity.UpdateBean;
import com.zalmevex.yb.hkxy.model.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import me.shenfan.updateapp.UpdateService;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /** MainActivity as the splash opens it for a student whose login is cached. */
    public static MainActivity startMain() {
        Backend.up();
        Application app = RuntimeEnvironment.getApplication();
        StuInfoBean student = new StuInfoBean();
        student.setName("张三");
        // The 1500 ms run after the start lets MainActivity's start-up work, including the update
        // check, finish before callers assert.
        ACache.get(Utils.getInstance().CachePath(app)).put("StuInfoBean", student);
        MainActivity main = Screens.start(new Intent(app, MainActivity.class));
        Screens.run(1500);
        return main;
    }

    /**
     * A depth-first search that returns the first TextView whose text equals text exactly, or
     * null. A ViewGroup is searched child by child in order, and any other view ends that branch.
     */
    public static View withText(View v, String text) {
        // contentEquals compares against any CharSequence, so styled text still matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void tabsPermissionsAndBackTwice() {
        MainActivity main = startMain();
        CustomViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // A down event that the pager does not consume means it never starts a swipe.
        assertFalse("no swiping", pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        withText(main.findViewById(R.id.alphaIndicator), "我的").performClick();
        assertEquals(2, pager.getCurrentItem());

        Screens.next(main); // the permission library's rationale check, which starts the request
        // This second popped activity is the one on which the permission request is made.
        Activity request = Screens.next(main);
        String[] asked = shadowOf(request).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, asked);
        // Each -1 is PERMISSION_DENIED, so all three permissions are refused and the denial toast
        // must follow.
        request.onRequestPermissionsResult(1, asked, new int[]{-1, -1, -1});
        assertEquals("拒绝权限可能导致部分功能异常", ShadowToast.getTextOfLatestToast());

        // The first back press only shows the warning toast and keeps the activity. The second
        // finishes it and starts the home screen, which is checked by the CATEGORY_HOME on the
        // queued intent.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void newerVersionOffersUpdateAndDownloadsIt() throws Exception {
        MainActivity main = startMain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog.getWindow().getDecorView();
        assertEquals("[升级提示, 1. 新增可视化图书馆楼层切换\n2. 修复若干问题, 取消, 确定]", Screens.texts(view).toString());
        withText(view, "确定").performClick();
        // Robolectric only records a started service, so the intent from the confirm click is
        // built into UpdateService by hand and given flags 0 and start id 1.
        Robolectric.buildService(UpdateService.class, shadowOf(main.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        File apk = new File(main.getExternalFilesDir(null), "update/flag/hkxy.apk");
        // Polls up to 50 steps of 100 ms until the download has written the file under the app's
        // external files directory.
        for (int i = 0; i < 50 && !apk.exists(); i++) {
            Screens.run(100);
        }
        // The download is compared byte for byte with the source file read from the working
        // directory, so a truncated or altered download fails.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/standin/data/download/hkxy.apk")), Files.readAllBytes(apk.toPath()));
    }

    /** Only a server code (2) above the app's offers the update; "Y" leaves no cancel. */
    @Test
    public void versionRules() {
        Application app = RuntimeEnvironment.getApplication();
        // The installed versionCode is set before startMain runs, so the start-up check finds
        // nothing newer and shows no dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        MainActivity main = startMain();
        assertNull(ShadowDialog.getLatestDialog());

        UpdateBean bean = new UpdateBean();
        bean.setContent("新版本");
        // updateDialog is called directly with true as its third argument, which gives a dialog
        // that a touch outside does not cancel and that has only the confirm button.
        Utils.getInstance().updateDialog(main, bean, true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        assertEquals("[升级提示, 新版本, 确定]", Screens.texts(dialog.getWindow().getDecorView()).toString());
    }
}
