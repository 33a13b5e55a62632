/*
 * Shows one map point's details. The toolbar carries the point name from the "title" extra, and
 * the list below turns the column definitions in the "data" extra into two-line rows of field
 * label and value.
 */
package com.zalmevex.mapbox.thematic.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zalmevex.mapbox.R;
import com.zalmevex.mapbox.thematic.bean.ThematicPointColumnBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点位详情: 标题为点位名称("title")，列表为要显示的字段及其值("data"，ThematicPointColumnBean 的 ArrayList)。
 */
public class ThematicPointDetailsActivity extends AppCompatActivity {

    /**
     * These keys are shared by the row maps built in onCreate and by the SimpleAdapter's from
     * array, so each value lands in the matching TextView.
     */
    private static final String KEY_NAME = "name";
    private static final String KEY_VALUE = "value";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_sdk_thematic_point_details);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        toolbar.setNavigationIcon(R.drawable.back_click);
        toolbar.setNavigationOnClickListener(v -> finish());

        // Unchecked cast of the serialized list; a missing extra gives null, which leaves rows
        // empty and shows an empty list.
        List<ThematicPointColumnBean> data = (List<ThematicPointColumnBean>) getIntent().getSerializableExtra("data");
        List<Map<String, String>> rows = new ArrayList<>();
        if (data != null) {
            for (ThematicPointColumnBean column : data) {
                // 只显示标记为显示的字段
                if (column.getIsShow() == 1) {
                    Map<String, String> row = new HashMap<>();
                    row.put(KEY_NAME, column.getColumnCnname());
                    // A null value becomes "", so the second line is shown blank.
                    row.put(KEY_VALUE, column.getValue() == null ? "" : column.getValue());
                    rows.add(row);
                }
            }
        }
        ListView listView = (ListView) findViewById(R.id.listview);
        // text1 gets the display name and text2 the value; rows keep the order of the data list.
        listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{KEY_NAME, KEY_VALUE}, new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
