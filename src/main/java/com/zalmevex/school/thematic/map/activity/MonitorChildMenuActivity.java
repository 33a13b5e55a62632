/*
 * Shows the monitor types handed over by the launching intent as a list of icons and names, and
 * opens MonitorActivity for the tapped type. initData reads the types together with the map id and
 * map path extras, binds an adapter, and registers this activity as the item listener. The map id
 * and path are kept in fields so that onItemClick can pass them on to the next screen. If either
 * map extra is missing, no adapter, click listener or title is set. No presenter is created.
 */
package com.zalmevex.school.thematic.map.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.github.commons.utils.XutilsImageLoader;
import com.github.mvp.presenter.Presenter;
import com.github.mvp.view.BaseActivity;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.school.thematic.map.R;
import com.zalmevex.school.thematic.map.bean.MonitorTypeBean;
import com.zalmevex.school.thematic.map.viewInterface.MonitorChildMenuInterface;

import java.util.ArrayList;
import java.util.List;

public class MonitorChildMenuActivity extends BaseActivity implements MonitorChildMenuInterface, AdapterView.OnItemClickListener {
    private ListView listView;
    /**
     * Parsed from the "MAP_2D_ID" string extra and turned back into a string in onItemClick; a
     * value that is not an integer makes parseInt throw.
     */
    private int map2dId;
    private String filePath;

    @Override
    public void initView(View view) {
        listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    public Presenter initData() {
        Intent intent = getIntent();
        ArrayList<MonitorTypeBean> monitorTypeBeans = intent.getParcelableArrayListExtra("MonitorTypeBean");
        // Both map extras must be present, or the list stays empty and nothing is clickable,
        // because the adapter and listener are only set inside this branch.
        if (intent.getStringExtra("MAP_2D_ID") != null && intent.getStringExtra("MAP_PATH") != null) {
            map2dId = Integer.parseInt(getIntent().getStringExtra("MAP_2D_ID"));
            filePath = getIntent().getStringExtra("MAP_PATH");
            final QuickAdapter<MonitorTypeBean> adapter = new QuickAdapter<MonitorTypeBean>(getContext(), R.layout.show_list_item, monitorTypeBeans) {
                @Override
                protected void convert(BaseAdapterHelper helper, MonitorTypeBean item) {
                    // The icon URL is the server root, then "zhuantitu/", then the item's icon
                    // name, so an icon "a.png" loads from rootURL2 + "zhuantitu/a.png".
                    XutilsImageLoader.getInstance().setIamageLoader(MonitorChildMenuActivity.this, (ImageView) helper.getView(R.id.imageView), URLUtil.rootURL2 + "zhuantitu/" + item.getAppIcon());
                    helper.setText(R.id.textView, item.getName());
                }
            };
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            setTitle(getIntent().getStringExtra("TITLE"));
        }
        // Returning null means this screen runs without a presenter.
        return null;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_monitor_child_menu;
    }

    @Override
    public void setMenu(List<String[]> menus) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MonitorTypeBean monitorTypeBean = (MonitorTypeBean) parent.getAdapter().getItem(position);
        // Passes on the map id and path unchanged, the type's mid as "ID", its name as the next
        // title, and isShowInfo set to true.
        startActivity(new Intent(getContext(), MonitorActivity.class)
                .putExtra("MAP_2D_ID", map2dId + "")
                .putExtra("MAP_PATH", filePath)
                .putExtra("ID", monitorTypeBean.getMid() + "")
                .putExtra("TITLE", monitorTypeBean.getName())
                .putExtra("isShowInfo", true));
    }
}
