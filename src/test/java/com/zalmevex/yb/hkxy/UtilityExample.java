/*
 * Exercises utility classes from several libraries in one Robolectric test and prints each result
 * under a section heading, asserting nothing, so its output is meant to be read rather than
 * checked. It runs through dates and times, money and minute formatting, a StreamUtil write and
 * read round trip, screen, version, network and Wi-Fi queries, and HTTP calls to the app's
 * baseUrl. It then calls ModelBiz.update with a handler on the main looper, and ends by capturing
 * a ShowBar progress dialog and a ProgressView with Screens.show.
 */
package com.zalmevex.yb.hkxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evnorex.tts.from.qixin.utils.ClientUtils;
import com.evnorex.tts.from.qixin.utils.DateUtils;
import com.evnorex.tts.from.qixin.utils.NetUtils;
import com.evnorex.tts.from.qixin.utils.ReckonUtils;
import com.evnorex.tts.from.qixin.utils.WifiUtils;
import com.tools.and.utils.from.qixin.Tools;
import com.tools.and.utils.from.qixin.dialog.ShowBar;
import com.zalmevex.wifilocation.cobject.StreamUtil;
import com.zalmevex.yb.hkxy.model.application.ApplicationData;
import com.zalmevex.yb.hkxy.model.http.ModelBiz;
import com.zalmevex.yb.hkxy.view.view.ProgressView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The utility libraries no screen calls, called as a caller would; prints what they return. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilityExample {

    /**
     * Indents each value under the section heading printed before it, so the log reads as groups.
     */
    private static void print(String what, Object value) {
        System.out.println("   " + what + " = " + value);
    }

    @Test
    public void example() throws Exception {
        Backend.up();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== dates and times");
        DateUtils dates = DateUtils.getInstance();
        print("DateUtils.GetStringArrDate()", Arrays.toString(dates.GetStringArrDate()));
        print("DateUtils.GETdateNow()", dates.GETdateNow());
        // The same time string goes through getTime and back through formatDataTime, so the two
        // printed values show whether the pair round-trips.
        long t = dates.getTime("2017-09-01 08:30");
        print("DateUtils.getTime(\"2017-09-01 08:30\")", t);
        print("DateUtils.formatDataTime(that)", dates.formatDataTime(String.valueOf(t)));
        print("Tools.formatLongTime(\"2017-09-01 09:45\")", Tools.getInstance().formatLongTime("2017-09-01 09:45"));
        // GETmd5Skey is fed the time string just printed, so its output changes from run to run.
        String now = Tools.GETdataNow();
        print("Tools.GETdataNow()", now);
        print("Tools.GETmd5Skey(that)", Tools.GETmd5Skey(now));

        System.out.println("== reckoning");
        ReckonUtils reckon = ReckonUtils.getInstance();
        print("formatMoney(30 min 500, per 15 min 200, 61 min)", reckon.formatMoney(30, 500, 15, 200, 61));
        print("formatMinToHour(125L)", reckon.formatMinToHour(125L));
        print("formatMinToHour(\"150\")", reckon.formatMinToHour("150"));
        print("formatMinToHour(\"45\", canvas)", reckon.formatMinToHour("45", null));
        // The input is wrapped in a new ArrayList because Arrays.asList gives a fixed-size list,
        // which would throw if List1ComList1 added or removed items.
        print("List1ComList1([7, 1, 3])", reckon.List1ComList1(new ArrayList<>(Arrays.asList("7", "1", "3")), new ArrayList<>()));
        print("getRandom()", reckon.getRandom());

        System.out.println("== StreamUtil: written and read back");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The readers below take these values back one for one and in exactly this order, so the
        // writes and reads must be changed together.
        StreamUtil.write(out, 42);
        StreamUtil.write(out, 1504225800000L);
        StreamUtil.write(out, 113.7767f);
        StreamUtil.write(out, 34.789479200617265);
        StreamUtil.write(out, "图书馆 1F");
        StreamUtil.write(out, new long[]{1, 2, 3});
        print("bytes", out.size());
        // Reads from a copy of the written bytes. Each StreamUtil read consumes its value, and
        // Java evaluates the concatenation below left to right, so the reads happen in the order
        // of the writes.
        ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
        print("read", StreamUtil.readInt(in) + ", " + StreamUtil.readLong(in) + ", " + StreamUtil.readFloat(in) + ", "
                + StreamUtil.readDouble(in) + ", " + StreamUtil.readString(in) + ", " + Arrays.toString(StreamUtil.readLongArray(in)));

        System.out.println("== device, network and Wi-Fi");
        ClientUtils client = ClientUtils.getInstance();
        print("screen", client.getScreenWidth(app) + "x" + client.getScreenHeight(app) + " density " + client.getScreenDensity(app));
        print("dip2px(48)", client.dip2px(app, 48));
        print("version", client.getClientVerCode(app) + " " + client.getClientVerName(app));
        print("checkBrowser(com.tencent.mtt)", client.checkBrowser("com.tencent.mtt", app));
        print("isOthersBrand", client.isOthersBrand(app));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        print("active network", cm.getActiveNetworkInfo());
        // Wi-Fi state is read from WifiManager after openWifi, so the print shows whether the call
        // took effect.
        WifiUtils.getInstance().openWifi(app);
        print("Wi-Fi enabled after openWifi", wifi.isWifiEnabled());
        // Both NetUtils calls go to this one URL, so the GET and POST results can be compared side
        // by side.
        String update = app.getString(R.string.baseUrl) + "app!update";
        print("NetUtils.httpClientGet(app!update)", NetUtils.getInstance().httpClientGet(update));
        print("NetUtils.httpClientPost(app!update)", NetUtils.getInstance().httpClientPost(update, app));

        System.out.println("== ModelBiz.update");
        // A what of 5 is printed as a newer version, with downUrl and versionInfo read from
        // ApplicationData's static fields; newlines in versionInfo become spaces to keep the print
        // on one line. Any other what is printed as up to date.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                print("handler got", msg.what + (msg.what == 5 ? " (newer: " + ApplicationData.downUrl + ", "
                        + ApplicationData.versionInfo.replace('\n', ' ') + ")" : " (up to date)"));
            }
        };
        new ModelBiz().update(app, handler);
        // The handler is bound to the main looper, so the clock must move on for its message to be
        // handled before the test continues.
        Screens.run(1500);

        // A bare Activity gives ShowBar and ProgressView a window that holds no screen of the app.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShowBar.showProgress("加载中...", activity, true);
        Screens.show(activity, "utility-showbar");
        // The progress dialog is dismissed before the content is replaced, so the next capture
        // shows the ProgressView without the dialog over it.
        ShowBar.dismissProgress(activity);
        ProgressView progress = new ProgressView(activity);
        progress.setColors(new int[]{0xffff0000, 0xff0000ff}, null);
        activity.setContentView(progress);
        // The clock moves 200 ms before the capture so the new content has been laid out and
        // drawn.
        Screens.run(200);
        Screens.show(activity, "utility-progressview");
        progress.stop();
    }
}
