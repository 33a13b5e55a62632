/*
 * Starts web screens through Screens with string extras and checks what each one loaded and
 * showed. Robolectric shadows read the WebView's last loaded URL and drive its chrome client by
 * hand. The tests cover the X5 screen's progress dialog, WebActivity, and WebGuidActivity.
 * WebGuidActivity is cast to WebActivity, so it must be one. They also cover DeliteActivity's
 * caller text and its back button.
 */
package com.zalmevex.yb.hkxy.view.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.zalmevex.yb.hkxy.R;
import com.zalmevex.yb.hkxy.Screens;
import com.zalmevex.yb.hkxy.view.map.DeliteActivity;
import com.zalmevex.yb.welcome.web.WebGuidActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebTest {

    /**
     * Extras are alternating key and value strings, for example ("url", u, "title", t) puts two
     * extras. The count must be even, or extras[i + 1] runs past the end.
     */
    private static Activity start(Class<?> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Screens.start(intent);
    }

    @Test
    public void x5ScreenLoadsItsUrlWithItsTitleAndClosesTheDialogAtFullProgress() {
        X5WebActivity x5 = (X5WebActivity) start(X5WebActivity.class, "url", "http://127.0.0.1/page/tour", "title", "校园漫游");
        assertTrue(Screens.texts(x5.getWindow().getDecorView()).contains("校园漫游"));
        // X5's view is read back as a plain Android WebView, whose shadow records loads and the
        // chrome client the screen set.
        WebView inner = (WebView) x5.webView.getView();
        assertEquals("http://127.0.0.1/page/tour", shadowOf(inner).getLastLoadedUrl());
        // The dialog is read right after start, so it is the latest one the screen showed while
        // loading.
        Dialog progress = ShadowDialog.getLatestDialog();
        // Progress is pushed by hand: 60 must leave the dialog showing, and only 100 must dismiss
        // it.
        shadowOf(inner).getWebChromeClient().onProgressChanged(inner, 60);
        assertTrue(progress.isShowing());
        shadowOf(inner).getWebChromeClient().onProgressChanged(inner, 100);
        assertFalse(progress.isShowing());
    }

    @Test
    public void webScreensLoadTheUrlTheyAreGiven() {
        WebActivity web = (WebActivity) start(WebActivity.class, WebActivity.URL, "http://127.0.0.1/page/bd?campus=1", WebActivity.TITLE, "报到须知");
        assertEquals("http://127.0.0.1/page/bd?campus=1", shadowOf(web.webView).getLastLoadedUrl());
        assertTrue(Screens.texts(web.getWindow().getDecorView()).contains("报到须知"));
        // The guide URL is guide_url plus "?campus=" plus the CAMPUS_ID extra, so "1" gives
        // guide_url + "?campus=1".
        web = (WebActivity) start(WebGuidActivity.class, WebGuidActivity.CAMPUS_ID, "1");
        assertEquals(web.getString(R.string.guide_url) + "?campus=1", shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void deliteShowsTheCallersTextAndBackCloses() {
        DeliteActivity delite = (DeliteActivity) start(DeliteActivity.class, "delite", "每天7:00-22:30开放");
        assertTrue(Screens.texts(delite.getWindow().getDecorView()).contains("每天7:00-22:30开放"));
        // The left title-bar button acts as back: clicking it finishes the activity.
        delite.getbtn_left().performClick();
        assertTrue(delite.isFinishing());
    }
}
