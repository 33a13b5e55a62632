/*
 * Shows a legend of point categories, each with an icon and a name, for the menu id in the "ID"
 * extra. initData creates MonitorLegendPresenter, asks it to load the categories, and returns it.
 * When the request succeeds, the presenter calls setTypeList back with the categories.
 */
package com.zalmevex.school.thematic.map.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.github.commons.utils.XutilsImageLoader;
import com.github.mvp.presenter.Presenter;
import com.github.mvp.view.BaseActivity;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.school.thematic.map.R;
import com.zalmevex.mapbox.thematic.bean.MonitorMenuBean;
import com.zalmevex.school.thematic.map.presenter.MonitorLegendPresenter;
import com.zalmevex.school.thematic.map.viewInterface.MonitorLegendInterface;

import java.util.List;

public class MonitorLegendActivity extends BaseActivity implements MonitorLegendInterface {
    private ListView listView;
    private MonitorLegendPresenter presenter;

    @Override
    public int getLayout() {
        return R.layout.activity_monitor_legend;
    }

    @Override
    public void initView(View mView) {
        setTitle("图例查看");
        listView = (ListView) findViewById(R.id.listview);
    }

    @Override
    public Presenter initData() {
        presenter = new MonitorLegendPresenter(this);
        Intent intent = getIntent();
        // The presenter calls equals on this id, so the "ID" extra must be present.
        presenter.requestInfo(intent.getStringExtra("ID"));
        return presenter;
    }

    @Override
    public void setTypeList(List<MonitorMenuBean> monitorMenuBeenList) {
        // A new adapter is built on every call, so each delivered list replaces the one shown
        // before.
        QuickAdapter<MonitorMenuBean> adapter = new QuickAdapter<MonitorMenuBean>(getContext(), R.layout.activity_monitor_legend_item, monitorMenuBeenList) {
            @Override
            protected void convert(BaseAdapterHelper helper, MonitorMenuBean item) {
                // Icons load from the server root plus "zhuantitu/" plus the category's icon name,
                // the same scheme the other monitor screens use.
                XutilsImageLoader.getInstance().setIamageLoader(MonitorLegendActivity.this.getActivity(), (ImageView) helper.getView(R.id.imageView), URLUtil.rootURL2 + "zhuantitu/" + item.getIcon());
                helper.setText(R.id.name, item.getName());
            }
        };
        listView.setAdapter(adapter);
    }
}
