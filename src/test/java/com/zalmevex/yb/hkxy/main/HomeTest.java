/*
 * Tests the home tab. In MainActivity it checks the module grid, the header pager, the title fade
 * and where each grid entry leads. Through the Host activity and a local HttpServer it checks
 * failed or rejected answers, a recreated view, and leaving before a slow answer arrives.
 * fakeServer starts one server per test process and resets its answers and delay on every call.
 * Host redirects the LBS_URL string to that server, so the home fragment talks to it. grid polls
 * the GridView until it holds enough entries and returns their names.
 */
package com.zalmevex.yb.hkxy.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;

import com.lzy.widget.loop.LoopViewPager;
import com.sun.net.httpserver.HttpServer;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.yb.hkxy.R;
import com.zalmevex.yb.hkxy.Screens;
import com.zalmevex.yb.hkxy.model.entity.PicEntity;
import com.zalmevex.yb.hkxy.view.MainTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Polls in 100 ms steps, at most 50 times, until the adapter holds atLeast entries, then
     * returns whatever is there. A short list therefore fails in the caller's comparison, not
     * here, and atLeast 0 returns at once.
     */
    static List<String> grid(Activity screen, int atLeast) {
        GridView grid = screen.findViewById(R.id.gridView);
        for (int i = 0; i < 50 && grid.getAdapter().getCount() < atLeast; i++) {
            Screens.run(100);
        }
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((PicEntity) grid.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    @Test
    public void headerThenModulesThenThematicMenus() {
        Activity main = MainTest.startMain();
        assertEquals("[虚拟校园, 可视化迎新, 校园漫游, 可视化图书馆, LBS日志, 校园地图, 视频监控, 消防设施]", grid(main, 8).toString());
        assertEquals(3, ((LoopViewPager) main.findViewById(R.id.pagerHeader)).getRealCount());
        View titleBg = main.findViewById(R.id.bg);
        assertEquals(0f, titleBg.getAlpha(), 0);
        main.findViewById(R.id.scrollableLayout).scrollTo(0, 76); // half the header's 152 px range
        assertEquals(0.5f, titleBg.getAlpha(), 0.001);
    }

    @Test
    public void gridRoutes() {
        Activity main = MainTest.startMain();
        GridView grid = main.findViewById(R.id.gridView);
        ViewPager tabs = main.findViewById(R.id.viewPager);
        grid(main, 8);
        // Each expected entry is the started activity's simple class name plus the extra named in
        // extras, with a List extra reduced to its size. The two "tab 1" entries start no activity
        // and instead switch the pager to tab 1.
        String[] expected = {"Data3DActivity 1030", "WelcomeMainActivity 1", "X5WebActivity 校园漫游", "VectorMapActivity 可视化图书馆",
                "tab 1", "tab 1", "MonitorActivity 视频监控", "MonitorChildMenuActivity 2"};
        String[] extras = {"mapId", "campusId", "title", "title", null, null, "TITLE", "MonitorTypeBean"};
        // The pager is put back on tab 0 before every click, so a switch left by the previous
        // entry is not mistaken for one made by this entry.
        for (int i = 0; i < 8; i++) {
            tabs.setCurrentItem(0);
            grid.performItemClick(null, i, i);
            Screens.run(100);
            // A null extra name marks the entries that switch tabs, so no intent is popped for
            // them; for the others, getNextStartedActivity takes this click's intent off the
            // queue.
            Intent to = extras[i] == null ? null : shadowOf(main).getNextStartedActivity();
            Object extra = to == null ? null : to.getExtras().get(extras[i]);
            // replaceAll drops everything up to the last dot, so a component name ending in
            // .MonitorActivity becomes MonitorActivity.
            assertEquals(expected[i], to == null ? "tab " + tabs.getCurrentItem() : to.getComponent().getClassName()
                    .replaceAll(".*\\.", "") + " " + (extra instanceof List ? ((List<?>) extra).size() : extra));
        }
    }

    /**
     * Response bodies keyed by the request path's last segment; each test fills it after its
     * fakeServer call, which clears it.
     */
    public static final Map<String, String> answers = new HashMap<>();
    /**
     * Base URL of the running server. It is null until the first fakeServer call, and the server
     * then stays up for the rest of the process.
     */
    private static String fake;
    /**
     * Milliseconds each request waits before it is answered; fakeServer resets it to 0.
     */
    private static long delay;

    /** Answers by the path's last segment, else HTTP 500: what the stand-in server never says. */
    public static String fakeServer() throws Exception {
        if (fake == null) {
            // Port 0 lets the system pick a free port on the loopback address; the chosen port is
            // read back once the server has started.
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", ex -> {
                String path = ex.getRequestURI().getPath();
                try {
                    // The sleep happens on the server's handling thread, not the test thread, so a
                    // test can act on the screen while the answer is held back.
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // The key is the text after the final '/', so /lbs/module!getModuleList looks up
                // module!getModuleList; a path with no entry gets an empty body.
                byte[] body = answers.getOrDefault(path.substring(path.lastIndexOf('/') + 1), "").getBytes(StandardCharsets.UTF_8);
                // An empty body is sent as status 500 with length -1, which HttpServer takes to
                // mean no body; a stored body is sent as 200 with its exact UTF-8 byte length.
                ex.sendResponseHeaders(body.length == 0 ? 500 : 200, body.length == 0 ? -1 : body.length);
                ex.getResponseBody().write(body);
                ex.close();
            });
            server.start();
            fake = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
        // Answers and delay are cleared on every call, even when the server is already running, so
        // nothing set by an earlier test reaches the next one.
        answers.clear();
        delay = 0;
        return fake;
    }

    /** The home tab with its LBS backend at the fake server. */
    public static class Host extends AppCompatActivity {
        /**
         * Built on first use and returned afterwards, so every lookup goes through the same
         * overriding instance.
         */
        private Resources resources;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, MainFragment.newInstance()).commitNow();
        }

        @Override
        public Resources getResources() {
            if (resources == null) {
                Resources base = super.getResources();
                // The new Resources is built from the base's assets, metrics and configuration,
                // and only getString is overridden.
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        // Only LBS_URL is redirected, to fake plus "lbs/". fake is the static
                        // field set by fakeServer, so fakeServer must run before a Host is built;
                        // otherwise the URL begins with the text "null".
                        return id == R.string.LBS_URL ? fake + "lbs/" : super.getString(id);
                    }
                };
            }
            return resources;
        }
    }

    @Test
    public void failedModuleRequestShowsRetryAndRetryLoads() throws Exception {
        // fakeServer has no answers yet, so the module list request gets a 500. That brings up the
        // retry button and the toast, while the two thematic entries still arrive.
        com.zalmevex.yb.hkxy.Backend.up(); // thematic menus
        fakeServer();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        assertEquals("[视频监控, 消防设施]", grid(host, 2).toString());
        View retry = host.findViewById(R.id.retryBtn);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals("请求数据失败,请重试!", ShadowToast.getTextOfLatestToast());

        // Storing the answer before the retry click turns the next module request into a 200. Its
        // one module is then listed ahead of the two entries already shown.
        answers.put("module!getModuleList", "{\"status\":\"success\",\"data\":[{\"name\":\"校园地图\"}]}");
        retry.performClick();
        assertEquals("[校园地图, 视频监控, 消防设施]", grid(host, 3).toString());
        assertEquals(View.GONE, retry.getVisibility());
    }

    /** Images need state "true", modules status "success", thematic menus status "true". */
    @Test
    public void stateChecks() throws Exception {
        // Every answer carries data, so an empty grid and an empty header can only come from the
        // state or status checks rejecting the answers.
        fakeServer();
        answers.put("info!imgpics", "{\"state\":\"false\",\"data\":[{\"img\":\"a.png\"}]}");
        answers.put("module!getModuleList", "{\"status\":\"true\",\"data\":[{\"name\":\"校园地图\"}]}");
        answers.put("mapMenu_loadMenu", "{\"status\":\"success\",\"data\":[{\"mid\":1,\"name\":\"x\"}]}");
        // rootURL2 is a static shared by the whole process, so it is saved here and restored in
        // finally, even when an assertion fails.
        String thematic = URLUtil.rootURL2;
        URLUtil.rootURL2 = fake;
        try {
            Host host = Robolectric.buildActivity(Host.class).setup().get();
            // Waits up to 50 steps of 100 ms for the data-error toast. showedToast matches any
            // toast shown so far, not only the latest, so both toasts can be checked.
            for (int i = 0; i < 50 && !ShadowToast.showedToast("数据错误"); i++) {
                Screens.run(100);
            }
            assertTrue(ShadowToast.showedToast("数据错误"));
            assertTrue(ShadowToast.showedToast("请求数据失败,请重试!"));
            assertEquals(View.VISIBLE, host.findViewById(R.id.retryBtn).getVisibility());
            assertEquals("[]", grid(host, 0).toString());
            assertEquals(0, ((LoopViewPager) host.findViewById(R.id.pagerHeader)).getRealCount());
        } finally {
            URLUtil.rootURL2 = thematic;
        }
    }

    /** The home view made again shows each picture once and scrolls with the grid the pager keeps. */
    @Test
    public void recreatedHomeViewKeepsOneSetOfPicturesAndItsGrid() throws Exception {
        fakeServer();
        // Two images are served, so a view that added the pictures again on re-creation would
        // report a real count of 4 instead of 2.
        answers.put("info!imgpics", "{\"state\":\"true\",\"data\":[{\"img\":\"a.png\"},{\"img\":\"b.png\"}]}");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Screens.run(1000);
        MainFragment home = (MainFragment) host.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Detaching and attaching again destroys and re-creates the fragment's view while the
        // fragment object itself is kept.
        host.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        Screens.run(1000);
        assertEquals(2, ((LoopViewPager) host.findViewById(R.id.pagerHeader)).getRealCount());
        // The fragments field is read directly from this package; its first fragment must still
        // have a view after the home view is re-created.
        assertNotNull(home.fragments.get(0).getView());
    }

    /** Leaving the home tab before the module list has come leaves the late answer nothing to touch. */
    @Test
    public void leavingBeforeTheModulesArrive() throws Exception {
        fakeServer();
        // A 500 ms delay on the server keeps the module answer back until after the fragment is
        // removed; the 2000 ms run then lets it arrive.
        delay = 500;
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Fragment home = host.getSupportFragmentManager().findFragmentById(android.R.id.content);
        host.getSupportFragmentManager().beginTransaction().remove(home).commitNow();
        Screens.run(2000);
        assertNull(home.getView());
    }
}
