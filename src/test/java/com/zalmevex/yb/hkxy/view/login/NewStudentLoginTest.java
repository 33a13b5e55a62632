/*
 * Tests the login screen in its new-student form, started with a campusId extra. It covers the
 * hints and tip, a wrong and a right six-digit entry, and the prefill on the next open. open
 * starts the test backend and the screen. submit fills both fields, clicks login and runs 1500 ms
 * so the server's answer is handled before the asserts.
 */
package com.zalmevex.yb.hkxy.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.github.commons.cache.ACache;
import com.zalmevex.yb.hkxy.Backend;
import com.zalmevex.yb.hkxy.R;
import com.zalmevex.yb.hkxy.Screens;
import com.zalmevex.yb.welcome.mydorm.MyDormActivity;
import com.zalmevex.yb.welcome.mydorm.bean.NewLoginBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The login screen opened from the welcome grid's my dorm tile (with a campus id). */
@RunWith(RobolectricTestRunner.class)
public class NewStudentLoginTest {

    private static LoginActivity open() {
        Backend.up();
        return Screens.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("campusId", "1"));
    }

    private static EditText field(LoginActivity a, int id) {
        return a.findViewById(id);
    }

    private static void submit(LoginActivity a, String number, String idDigits) {
        field(a, R.id.editName).setText(number);
        field(a, R.id.editPassWord).setText(idDigits);
        a.findViewById(R.id.loginBtn).performClick();
        Screens.run(1500);
    }

    @Test
    public void wrongIdDigitsToastRightOnesCacheTheStudentOpenMyDormAndAreRemembered() {
        LoginActivity a = open();
        assertEquals("请输入学号", field(a, R.id.editName).getHint().toString());
        assertEquals("身份证后6位", field(a, R.id.editPassWord).getHint().toString());
        // The campus id switches both hints and makes the tip visible.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tip).getVisibility());
        submit(a, "20170004", "000000");
        assertEquals("学号或身份证号错误", ShadowToast.getTextOfLatestToast());
        // A wrong entry starts nothing, so the same screen takes the second try.
        assertNull(shadowOf(a).getNextStartedActivity());
        submit(a, "20170004", "042468");
        assertEquals(MyDormActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The student record is read from the cache that ACache.get returns for the activity,
        // under the key NewLoginBean.
        NewLoginBean bean = (NewLoginBean) ACache.get(a).getAsObject("NewLoginBean");
        assertEquals("1029110201", bean.getPolygonid());
        // A second screen opened the same way comes up with the number and digits last accepted.
        LoginActivity again = open();
        assertEquals("20170004", field(again, R.id.editName).getText().toString());
        assertEquals("042468", field(again, R.id.editPassWord).getText().toString());
    }
}
