/*
 * Tests the login screen against the test backend for four cases: a right password, empty fields,
 * a wrong password, and a student record with a null field. login fills both fields and clicks
 * without waiting. answered then runs the looper until the screen finishes or an alert shows. The
 * cached student and the remembered login live in the app's ACache, which clearCache empties
 * before and after every test so no result leaks into the next one.
 */
package com.zalmevex.yb.hkxy.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.widget.EditText;

import com.github.commons.cache.ACache;
import com.zalmevex.school.thematic.map.utils.UserUtils;
import com.zalmevex.yb.hkxy.Backend;
import com.zalmevex.yb.hkxy.R;
import com.zalmevex.yb.hkxy.Screens;
import com.zalmevex.yb.hkxy.model.entity.StuInfoBean;
import com.zalmevex.yb.hkxy.model.utils.Utils;
import com.zalmevex.yb.hkxy.view.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Set by clearCache, so each test reads the same cache the screen writes to.
     */
    private ACache cache;

    @Before
    @After
    public void clearCache() {
        Backend.up();
        cache = ACache.get(Utils.getInstance().CachePath(RuntimeEnvironment.getApplication()));
        cache.remove("StuInfoBean");
        cache.remove("RemenberBean");
    }

    private static LoginActivity login(String number, String password) {
        LoginActivity login = Screens.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.editName)).setText(number);
        ((EditText) login.findViewById(R.id.editPassWord)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
        return login;
    }

    /** Runs until the server's answer has closed the screen or shown an alert (10 s at most). */
    private static LoginActivity answered(LoginActivity login) {
        // Stops after 100 rounds of 100 ms; a run that hits the limit returns the screen as it is,
        // and the asserts then fail.
        for (int i = 0; i < 100 && !login.isFinishing() && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
            Screens.run(100);
        }
        return login;
    }

    private static String text(LoginActivity login, int id) {
        return ((EditText) login.findViewById(id)).getText().toString();
    }

    @Test
    public void rightPasswordCachesTheStudentOpensMainAndIsRemembered() {
        LoginActivity login = answered(login("20170001", "123456"));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("张三", ((StuInfoBean) cache.getAsObject("StuInfoBean")).getName());
        assertEquals("20170001", UserUtils.getUserCode(login));
        // A new login screen comes up filled with the number and password stored by the successful
        // login.
        LoginActivity again = Screens.start(new Intent(login, LoginActivity.class));
        assertEquals("20170001", text(again, R.id.editName));
        assertEquals("123456", text(again, R.id.editPassWord));
    }

    @Test
    public void emptyNumberOrPasswordToastsAndSendsNothing() {
        // The empty number is caught before any request, as is the empty password below, so no run
        // is needed for the toast.
        LoginActivity login = login("", "123456");
        assertEquals("请输入您的账号", ShadowToast.getTextOfLatestToast());
        login = login("20170001", "");
        assertEquals("请输入您的密码", ShadowToast.getTextOfLatestToast());
        // Only the second screen is checked for a started activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheDialogAndCachesNothing() {
        LoginActivity login = answered(login("20170001", "654321"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains("用户名或密码错误,请核对后重试!"));
        assertNull(shadowOf(login).getNextStartedActivity());
        // The cache was emptied before the test, so null means the failed login wrote nothing.
        assertNull(cache.getAsObject("StuInfoBean"));
    }

    /** A student answer with an empty (null) field logs in, the field read as empty. */
    @Test
    public void studentInfoWithANullFieldLogsIn() {
        LoginActivity login = login("20170001", "123456");
        // The response is handed to the handler directly as message what=2, without waiting for
        // the server's own answer, so the JSON null reaches the parser as written.
        login.handler.handleMessage(Message.obtain(login.handler, 2,
                "{\"status\":\"true\",\"name\":\"张三\",\"yx\":\"信息工程学院\",\"fdydh\":null}"));
        StuInfoBean student = (StuInfoBean) cache.getAsObject("StuInfoBean");
        assertEquals("信息工程学院", student.getYx());
        assertEquals("", student.getFdydh());
        assertTrue(login.isFinishing());
    }
}
