/*
 * Starts MapSearchActivity for map 1031 with a server address and a department flag, waits 1.5 s
 * of Screens.run for its first requests, then checks views and the result it sets. One test picks
 * an organisation under a department, then opens a second screen to find the pick in the history
 * list and clears it, so the history outlives the first activity. The other tests cover a keyword
 * with no hits and organisation answers that all fail.
 */
package com.zalmevex.mapbox.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zalmevex.mapbox.R;
import com.zalmevex.mapbox.search.bean.SearchBean;
import com.zalmevex.yb.hkxy.Backend;
import com.zalmevex.yb.hkxy.Screens;
import com.zalmevex.yb.hkxy.main.HomeTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MapSearchTest {

    static MapSearchActivity open(boolean departments) {
        Backend.up();
        return open(departments, "http://127.0.0.1/vmap/");
    }

    static MapSearchActivity open(boolean departments, String server) {
        MapSearchActivity a = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MapSearchActivity.class)
                .putExtra("MAPID", "1031").putExtra("BASE_URL", server)
                .putExtra("isShowDepartment", departments));
        // Gives the screen's first requests 1.5 s to answer before the caller reads any view.
        Screens.run(1500);
        return a;
    }

    static void click(android.widget.AbsListView list, int position) {
        // Builds the row through the adapter so the click passes a real view on to the list's item
        // listener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    @Test
    public void departmentOpensItsOrganisationsAndThePickIsKeptInHistory() {
        MapSearchActivity a = open(true);
        assertTrue(Screens.texts(a.findViewById(R.id.department_view)).contains("读者服务部"));
        // The second open checks the effect of this click: guide_image then starts GONE.
        a.findViewById(R.id.guide_image).performClick();
        click(a.findViewById(R.id.department_view), 0);
        Screens.run(1500);
        ListView results = a.findViewById(R.id.result_list_view);
        // Two organisations answer for the first department.
        assertEquals(2, results.getAdapter().getCount());
        click(results, 0);
        // A pick finishes the screen with result code 100 and the picked beans under SearchBeans.
        assertEquals(100, shadowOf(a).getResultCode());
        ArrayList<SearchBean> picked = (ArrayList<SearchBean>) shadowOf(a).getResultIntent().getSerializableExtra("SearchBeans");
        // the organisations' answers come back in either order
        String name = picked.get(0).getName();
        assertTrue(name.equals("流通借阅组") || name.equals("阅览组"));

        MapSearchActivity again = open(true);
        assertEquals(View.GONE, again.findViewById(R.id.guide_image).getVisibility());
        // History holds just the one pick, shown by its name.
        assertEquals("[" + name + "]", Screens.texts(again.findViewById(R.id.history_list_view)).toString());
        again.findViewById(R.id.clear_history).performClick();
        // Clearing empties the history adapter at once, without a wait.
        assertEquals(0, ((ListView) again.findViewById(R.id.history_list_view)).getAdapter().getCount());
    }

    @Test
    public void keywordWithoutHitsShowsTheEmptyImage() {
        MapSearchActivity a = open(false);
        assertEquals(View.GONE, a.findViewById(R.id.department_view).getVisibility());
        EditText edit = a.findViewById(R.id.search_edit);
        edit.requestFocus();
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));  // letters reach the field
        assertEquals("a", edit.getText().toString());
        edit.setText("游泳馆");
        // Enter starts the search for the text the field holds.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Screens.run(1500);
        // With no hits the error image takes the place of the result list.
        assertEquals(View.VISIBLE, a.findViewById(R.id.error_img).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.result_list_view).getVisibility());
    }

    /** Organisations that all fail to answer still close the dialog and show the (empty) list. */
    @Test
    public void failedOrganisationAnswersEndTheWait() throws Exception {
        String server = HomeTest.fakeServer();
        // One department and two organisation ids; the test expects both organisation answers to
        // fail, and the dialog must close anyway.
        HomeTest.answers.put("map_getParentDepartments", "{\"status\":\"true\",\"data\":[{\"pid\":\"1\",\"parentDeptname\":\"读者服务部\"}]}");
        HomeTest.answers.put("map_getDepartmentsByPid", "{\"status\":\"true\",\"data\":[{\"organizationid\":\"101\"},{\"organizationid\":\"102\"}]}");
        MapSearchActivity a = open(true, server);
        click(a.findViewById(R.id.department_view), 0);
        Screens.run(1500);
        // ShadowDialog returns the last dialog shown, here the wait dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.result_list_view).getVisibility());
    }
}
