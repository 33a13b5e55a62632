/*
 * Puts a login answer, parsed by fastjson, under ACache's "NewLoginBean" key, then opens
 * MyDormActivity. It checks the room text, the picture preview and where the daohang button
 * navigates. Two answer shapes are tried. One has a room, given by polygonid and a geom point
 * list. The other has no room: polygonid is empty and only the dorm's "lon,lat" string is given.
 */
package com.zalmevex.yb.welcome.mydorm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.commons.cache.ACache;
import com.lzy.ninegrid.preview.ImagePreviewActivity;
import com.zalmevex.school.map.activity.ChooseLocationActivity;
import com.zalmevex.yb.hkxy.Backend;
import com.zalmevex.yb.hkxy.R;
import com.zalmevex.yb.hkxy.Screens;
import com.zalmevex.yb.welcome.WelcomeTour;
import com.zalmevex.yb.welcome.mydorm.bean.NewLoginBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyDormTest {
    private MyDormActivity dorm;

    private void open(String login) {
        Backend.up();
        // The bean is cached before the activity starts, so the screen finds it when it opens.
        ACache.get(RuntimeEnvironment.getApplication()).put("NewLoginBean", JSON.parseObject(login, NewLoginBean.class));
        dorm = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MyDormActivity.class));
        Screens.run(1500);
    }

    private Intent navigate() {
        dorm.findViewById(R.id.daohang).performClick();
        Screens.run(300);
        return shadowOf(dorm).getNextStartedActivity();
    }

    private String text(int id) {
        return ((TextView) dorm.findViewById(id)).getText().toString();
    }

    @Test
    public void roomDetailsPicturesAndNavigationToTheRoom() {
        // fastjson accepts these unquoted keys and single quotes. geom is a string of points, and
        // its first one, [113.779095, 34.788005], is where navigation must end.
        open("{polygonid:'1029110201',geom:'[[113.779095, 34.788005], [113.779125, 34.788005]]',dormRoomName:'1号楼',"
                + "roomName:'202',bedName:'1号床',counselorTel:'13800000002'}");
        // Shows dormRoomName, roomName, "房间" and bedName joined with no spaces.
        assertEquals("1号楼202房间1号床", text(R.id.roomName));
        assertEquals("13800000002", text(R.id.phoneNum));
        assertTrue(text(R.id.textView1).startsWith("住宿费"));
        ViewPager pager = dorm.findViewById(R.id.pagerHeader);
        // Tapping pager child 1 opens the preview at CURRENT_ITEM 1.
        pager.getChildAt(1).performClick();
        Intent preview = shadowOf(dorm).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("CURRENT_ITEM", -1));

        WelcomeTour.fix(113.7800, 34.7890);
        Intent nav = navigate();
        assertEquals(ChooseLocationActivity.class.getName(), nav.getComponent().getClassName());
        assertArrayEquals(new double[]{113.779095, 34.788005}, nav.getDoubleArrayExtra("eLonlat"), 1e-9);
    }

    @Test
    public void withoutARoomTheDormNavigatesInsideOnlyAndToastsOtherwise() {
        // Without a room, roomName shows dormName, textView1 reads "暂无", and the target comes from
        // dormRoomLon split into longitude and latitude.
        open("{polygonid:'',dormName:'学生公寓1号楼',dormRoomLon:'113.77913,34.78803'}");
        assertEquals("学生公寓1号楼", text(R.id.roomName));
        assertEquals("暂无", text(R.id.textView1));
        // This case needs a fix inside the campus. No fix gives 定位失败, and an outside fix gives the
        // outside toast; neither starts a screen.
        assertNull(navigate());
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
        WelcomeTour.fix(113.7700, 34.7800);
        assertNull(navigate());
        assertEquals("您当前位置处于校外,无法为您提供校内导航", ShadowToast.getTextOfLatestToast());
        WelcomeTour.fix(113.7800, 34.7890);
        assertArrayEquals(new double[]{113.77913, 34.78803}, navigate().getDoubleArrayExtra("eLonlat"), 1e-9);
    }
}
