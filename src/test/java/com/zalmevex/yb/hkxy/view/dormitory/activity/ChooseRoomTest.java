/*
 * Checks dorm choosing against the test backend: the bed polygons a floor draws, the label a bed
 * tap opens, check-in, and the server refusing the same bed a second time. Bed and room states are
 * read only from fill colours, so drawn counts the polygons whose fill equals one of the three
 * colour constants. checkIn drives the label button and the room dialog and returns the room name.
 * Both tests start from DormExample, which logs in and opens the screen for one zone.
 */
package com.zalmevex.yb.hkxy.view.dormitory.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevex.mapview.cobject.MapLabel;
import com.zalmevex.mapview.cobject.MapPolygon;
import com.zalmevex.yb.hkxy.R;
import com.zalmevex.yb.hkxy.Screens;
import com.zalmevex.yb.welcome.mydorm.MyDormActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChooseRoomTest {
    private static final String FREE = "#c3e199", TAKEN = "#f66565", ROOM = "#93c8fe";

    /**
     * Compares each polygon's fill with the parsed colour, so a colour that no polygon uses gives
     * 0.
     */
    private static int drawn(Activity a, String color) {
        int n = 0;
        for (MapPolygon p : DormExample.map(a).getMapPolygons())
            if (p.getFillColor() == Color.parseColor(color))
                n++;
        return n;
    }

    private static String checkIn(Activity a) throws Exception {
        DormExample.tapLabelButton(a);
        Dialog room = ShadowDialog.getLatestDialog();
        String name = ((TextView) room.findViewById(R.id.room_name)).getText().toString();
        room.findViewById(R.id.ok).performClick();
        // Two seconds for the server's check-in answer and the toast or screen change it brings.
        Screens.run(2000);
        return name;
    }

    /** Job 7: a free bed's label opens its room, check-in opens my dorm; the server keeps the bed. */
    @Test
    public void checkInOfAFreeBed() throws Exception {
        ChooseRoomActivity a = DormExample.open("20170002", "654321");
        int taken = drawn(a, TAKEN);
        assertEquals(12, drawn(a, FREE) + taken);
        DormExample.tapBed(a, FREE);
        assertTrue(DormExample.map(a).getMapLabels().get(0).getText().endsWith("号床"));
        // The pattern accepts exactly the room names 101, 102 and 103.
        assertTrue(checkIn(a).matches("10[123]"));
        assertEquals("入住成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MyDormActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // the same bed again: the server refuses it and the screen toasts its message
        checkIn(a);
        assertEquals("该床位已被选择，请选择其他床位", ShadowToast.getTextOfLatestToast());
        // A fresh screen for the same zone redraws from the server, so one more bed shows taken;
        // with 5 taken before, 6 now.
        assertEquals(taken + 1, drawn(DormExample.choose(), TAKEN));
    }

    /** A floor shows only its rooms and beds; "+" zooms in; taken beds take no tap. */
    @Test
    public void floorsAndBedStates() {
        ChooseRoomActivity a = DormExample.open("20170001", "123456");
        ListView floors = a.findViewById(R.id.floor_listview);
        // Row 1 of the floor list is the second floor, which the header text then confirms.
        floors.performItemClick(null, 1, 1);
        DormExample.run(1000);
        assertEquals("2F", ((TextView) a.findViewById(R.id.floor)).getText().toString());
        assertEquals(3, drawn(a, ROOM));
        assertEquals(12, drawn(a, FREE) + drawn(a, TAKEN));
        assertTrue(drawn(a, TAKEN) > 0);
        double scale = DormExample.map(a).getMapScale();
        a.findViewById(R.id.zoom_in).performClick();
        DormExample.run(500);
        // Zooming in halves the scale value, so 2.0 becomes 1.0; the delta absorbs float error.
        assertEquals(scale / 2, DormExample.map(a).getMapScale(), 1e-6);
        // A taken bed must open no bed label, so none of the labels left may end with the bed
        // suffix.
        DormExample.tapBed(a, TAKEN);
        for (MapLabel label : DormExample.map(a).getMapLabels())
            assertTrue(!label.getText().endsWith("号床"));
    }
}
