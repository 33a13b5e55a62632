/*
 * Lists legend entries, each an icon and a name, that a MonitorLegendPresenter builds from the
 * launch intent and returns through setTypeList.
 */
package com.zalmevex.mapbox.thematic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.mapbox.R;
import com.zalmevex.mapbox.thematic.bean.MonitorMenuBean;
import com.zalmevex.mapbox.thematic.presenter.MonitorLegendPresenter;
import com.zalmevex.mapbox.thematic.viewInterface.MonitorLegendInterface;

import java.util.List;

public class ThematicLegendActivity extends AppCompatActivity implements MonitorLegendInterface {

    public static final String BASE_URL = "baseUrl";

    public static final String USER_ID = "userId";

    public static final String MID = "mid";

    private MonitorLegendPresenter presenter;

    private ListView listView;

    private Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs before initData, so listView already exists when the presenter's reply
        // reaches setTypeList.
        setContentView(R.layout.activity_monitor_legend);
        initView();
        initData();
    }

    public void initView() {
        setTitle("图例查看");
        listView = (ListView) findViewById(R.id.listview);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.back_click);
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    public void initData() {
        Intent intent = getIntent();
        presenter = new MonitorLegendPresenter(this,intent);
        presenter.requestInfo();
    }

    @Override
    public void setTypeList(List<MonitorMenuBean> monitorMenuBeenList) {
        QuickAdapter<MonitorMenuBean> adapter = new QuickAdapter<MonitorMenuBean>(this, R.layout.activity_monitor_legend_item, monitorMenuBeenList) {
            @Override
            protected void convert(BaseAdapterHelper helper, MonitorMenuBean item) {
                // The icon URL is the base URL followed directly by the item's icon path with
                // nothing between them, so "base/" plus "icons/a.png" gives "base/icons/a.png";
                // one of the two must supply the slash.
                helper.setImageUrl(R.id.imageView, presenter.getBaseUrl() + item.getIcon());
                helper.setText(R.id.name,item.getName());
            }
        };
        listView.setAdapter(adapter);
    }
}
