/*
 * Tests the "me" tab, a CenterActivity fragment added into a plain FragmentActivity host, and the
 * screens its rows open. These are login and the profile, the dorm text and counsellor dialing in
 * PersonInfoActivity, paged notices, logout, the user's dynamics and messages, and the about
 * screen. Before each test, setUp re-opens ButterKnife's static click guard and clears the cached
 * student. me adds the fragment, and open clicks a row and starts the activity the host queued, so
 * a screen runs only when a test starts it.
 */
package com.zalmevex.yb.hkxy.view.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.github.commons.cache.ACache;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.zalmevex.school.thematic.map.utils.UserUtils;
import com.zalmevex.yb.hkxy.Backend;
import com.zalmevex.yb.hkxy.R;
import com.zalmevex.yb.hkxy.Screens;
import com.zalmevex.yb.hkxy.model.entity.StuInfoBean;
import com.zalmevex.yb.hkxy.model.utils.Utils;
import com.zalmevex.yb.hkxy.view.child.child.NotifyActivity;
import com.zalmevex.yb.hkxy.view.child.child.PersonInfoActivity;
import com.zalmevex.yb.hkxy.view.login.LoginActivity;
import com.zalmevex.yb.hkxy.view.sharesdk.SharedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/** The "me" tab in a host as the main screen holds it, and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {
    /**
     * A new host is built for every test in setUp.
     */
    private FragmentActivity host;
    /**
     * The ACache that Utils gives for this host, the same store that profile writes the student
     * into and that logout is expected to clear.
     */
    private ACache cache;

    @Before
    public void setUp() throws Exception {
        Backend.up();
        // ButterKnife's click guard reopens on the main looper; a test that ended first left it shut.
        Field guard = DebouncingOnClickListener.class.getDeclaredField("enabled");
        guard.setAccessible(true);
        // The field is static, so null is passed as the instance.
        guard.setBoolean(null, true);
        host = Robolectric.setupActivity(FragmentActivity.class);
        cache = Utils.getInstance().aCache(host);
        // Every test starts logged out; tests that need a student store one themselves.
        cache.remove("StuInfoBean");
    }

    private void me() {
        // commitNow adds the fragment at once, so its views can be found on host as soon as me
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CenterActivity()).commitNow();
    }

    /**
     * Clicks the row, starts the intent the click queued on host, then runs 800 ms so the new
     * screen's loading has happened before it is returned.
     */
    private <T extends Activity> T open(int row) {
        Screens.run(100);
        host.findViewById(row).performClick();
        T screen = Screens.start(shadowOf(host).getNextStartedActivity());
        Screens.run(800);
        return screen;
    }

    private static List<String> texts(Activity screen) {
        return Screens.texts(screen.getWindow().getDecorView());
    }

    @Test
    public void loginRowLogsInComesBackWithTheNameThenOpensTheProfile() {
        me();
        TextView name = host.findViewById(R.id.stuName);
        assertEquals("点击登录", name.getText().toString());
        host.findViewById(R.id.center_login).performClick();
        // The login row starts LoginActivity for a result. Robolectric does not deliver that
        // result by itself, so it is handed back by hand after login.
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        LoginActivity login = Screens.start(asked.intent);
        ((EditText) login.findViewById(R.id.editName)).setText("20170001");
        ((EditText) login.findViewById(R.id.editPassWord)).setText("123456");
        login.findViewById(R.id.loginBtn).performClick();
        Screens.run(1500);
        // receiveResult gives the host login's result code, as onActivityResult would, and that is
        // what refreshes the name in stuName.
        shadowOf(host).receiveResult(asked.intent, shadowOf(login).getResultCode(), null);
        assertEquals("张三", name.getText().toString());
        // Once a student is logged in, the same login row opens the profile instead of
        // LoginActivity.
        assertTrue(texts(open(R.id.center_login)).containsAll(List.of("20170001", "17410101150001", "王老师", "13800000001", "未入住")));
    }

    /**
     * Caches a student with the given check-in status and counsellor phone, then opens the
     * profile, which reads that student from the cache.
     */
    private PersonInfoActivity profile(String ruzhu, String phone) {
        StuInfoBean student = new StuInfoBean();
        student.setRuzhu(ruzhu);
        student.setRoomname("1号楼101室1床");
        student.setFdydh(phone);
        cache.put("StuInfoBean", student);
        return Screens.start(new Intent(host, PersonInfoActivity.class));
    }

    private String dorm(String ruzhu) {
        return ((TextView) profile(ruzhu, "").findViewById(R.id.qinshi)).getText().toString();
    }

    @Test
    public void dormTextFollowsTheCheckInStatus() {
        // Status 1 shows the room name, 2 and 3 show fixed texts, and 0 shows the no-data text.
        assertEquals("1号楼101室1床", dorm("1"));
        assertEquals("未入住", dorm("2"));
        assertEquals("已申请,正在审核中", dorm("3"));
        assertEquals("暂无数据", dorm("0"));
    }

    @Test
    public void counsellorNumberIsOfferedForDialingAndHiddenWhenThereIsNone() {
        assertEquals(View.GONE, profile("2", "").findViewById(R.id.center_phone).getVisibility());
        PersonInfoActivity profile = profile("2", "13800000001");
        profile.findViewById(R.id.center_phone).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.run(100);
        Intent dial = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
    }

    /** What the list's layout calls when it is pulled past its top or bottom. */
    private static int pull(NotifyActivity notify, SwipyRefreshLayoutDirection direction) throws Exception {
        // mListener is SwipyRefreshLayout's private listener, read by reflection so refresh can be
        // called exactly as a pull would call it, with no gesture.
        Field listener = SwipyRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipyRefreshLayout.OnRefreshListener) listener.get(notify.findViewById(R.id.refresh_view))).onRefresh(direction);
        Screens.run(800);
        return ((ListView) notify.findViewById(R.id.listView)).getCount();
    }

    @Test
    public void noticesPageTenAtATimeUntilTheLastPullingDownStartsOverAndANoticeOpensItsPage() throws Exception {
        me();
        NotifyActivity notify = open(R.id.center_rl2);
        // Pages hold 10: the list grows to 10, then 20, then 23 when the last page holds 3. A
        // further bottom pull adds nothing and shows the no-more toast, and a top pull starts over
        // at 10.
        assertEquals(10, ((ListView) notify.findViewById(R.id.listView)).getCount());
        assertEquals(20, pull(notify, SwipyRefreshLayoutDirection.BOTTOM));
        assertEquals(23, pull(notify, SwipyRefreshLayoutDirection.BOTTOM));
        assertEquals(23, pull(notify, SwipyRefreshLayoutDirection.BOTTOM));
        assertEquals("已无更多数据!", ShadowToast.getTextOfLatestToast());
        assertEquals(10, pull(notify, SwipyRefreshLayoutDirection.TOP));
        assertEquals(20, pull(notify, SwipyRefreshLayoutDirection.BOTTOM));
        ((ListView) notify.findViewById(R.id.listView)).performItemClick(null, 1, 1);
        WebView page = Screens.start(shadowOf(notify).getNextStartedActivity()).findViewById(R.id.webView);
        assertEquals("http://127.0.0.1/lbs/service/notify!detail?id=22", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void logoutAsksThenClearsTheStudentOpensLoginAndClosesMain() {
        // The entry must exist so the test can see logout remove it.
        cache.put("StuInfoBean", new StuInfoBean());
        me();
        host.findViewById(R.id.center_rl3).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(ask.getWindow().getDecorView()).contains("是否确定要退出登录？"));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.run(100);
        assertNull(cache.getAsObject("StuInfoBean"));
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // The host finishes because the fragment closes the activity it sits in.
        assertTrue(host.isFinishing());
    }

    @Test
    public void dynamicsAndMessagesListTheUsersOwn() {
        // The code and password are stored through UserUtils before the tab is added, so both
        // lists open for that user.
        UserUtils.setUserCodePassWord(host, "20170001", "123456");
        me();
        assertEquals(2, ((ListView) open(R.id.center_rl1).findViewById(R.id.listView)).getCount());
        assertEquals(2, ((ListView) open(R.id.center_rl6).findViewById(R.id.listView)).getCount());
    }

    @Test
    public void aboutShowsTheVersionOffersANewerOneOrSaysItIsNewestAndShares() {
        me();
        Activity about = open(R.id.center_rl5);
        assertTrue(texts(about).contains("V1.0"));
        about.findViewById(R.id.centerVersion).performClick();
        Screens.run(1000);
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("升级提示"));
        // Raising the installed versionCode to 2 between the two clicks turns the same check from
        // offering the update into the newest-version toast.
        shadowOf(about.getPackageManager()).getInternalMutablePackageInfo(about.getPackageName()).versionCode = 2;
        about.findViewById(R.id.centerVersion).performClick();
        Screens.run(1000);
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        about.findViewById(R.id.centerShare).performClick();
        assertEquals(SharedActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }
}
