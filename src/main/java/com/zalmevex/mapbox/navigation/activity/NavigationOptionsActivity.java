/*
 * Gathers a start point, an end point and a travel mode into the presenter's NavigationBean, then
 * opens NavigationResultActivity with that bean. The points can start out filled from an incoming
 * NavigationBean extra. Each edit field opens InputPositionActivity, and onActivityResult writes
 * the returned point into both the field and the bean according to the result code: 100 for start,
 * 101 for end, and 102 for a map choice forwarded from ChooseLocationActivity. The walk and drive
 * buttons switch the mode, exchange swaps the two points, and saved routes from the presenter's
 * history can be reopened directly. Every path that changes a point updates the text field and the
 * bean together.
 */
package com.zalmevex.mapbox.navigation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.mapbox.R;
import com.zalmevex.mapbox.navigation.bean.LocationBean;
import com.zalmevex.mapbox.navigation.bean.NavigationBean;
import com.zalmevex.mapbox.navigation.presenter.NavigationPresenter;
import com.zalmevex.mapbox.navigation.viewInterface.NavigationInterface;
import com.github.commons.libs.IconView;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.List;

public class NavigationOptionsActivity extends AppCompatActivity implements NavigationInterface, View.OnClickListener,AdapterView.OnItemClickListener {
    private IconView walk_img;
    private IconView drive_img;
    private TextView choose_tv;
    private ImageView exchange_iv;
    private EditText editStartLocation;
    private EditText editEndLocation;
    private TextView back;
    private ListView resultListView;
    private NavigationPresenter presenter;
    /**
     * Holds the incoming NavigationBean extra. Only its points are used, and they are copied into
     * the presenter's own bean.
     */
    private NavigationBean navigationBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_sdk_my_position);
        initView();
        initData();
    }

    private void initView() {
        walk_img = findViewById(R.id.walk_img);
        drive_img = findViewById(R.id.drive_img);
        exchange_iv = findViewById(R.id.exchange_iv);
        choose_tv = findViewById(R.id.choose_tv);
        editStartLocation = findViewById(R.id.my_location);
        editEndLocation = findViewById(R.id.end_location);
        back = findViewById(R.id.back);
        resultListView = findViewById(R.id.result_list_view);

        walk_img.setOnClickListener(this);
        back.setOnClickListener(this);
        drive_img.setOnClickListener(this);
        editEndLocation.setOnClickListener(this);
        editStartLocation.setOnClickListener(this);
        choose_tv.setOnClickListener(this);
        exchange_iv.setOnClickListener(this);
        resultListView.setOnItemClickListener(this);


    }

    private void initData() {
        // The presenter has to exist before getHistory and setSearchPoint, because both go through
        // it.
        presenter = new NavigationPresenter(this);
        presenter.getHistory();
        Intent intent = getIntent();
        setSearchPoint(intent);
        // The screen starts in walking mode. The active mode's button is unclickable with white
        // text, and the other is clickable with the navigation colour.
        walk_img.setClickable(false);
        drive_img.setClickable(true);
        drive_img.setTextColor(getResources().getColor(R.color.navigation_color));
        walk_img.setTextColor(getResources().getColor(R.color.white));
        choose_tv.setText("走路去");
    }


    /**
     * Handles result code 102. Nothing happens unless a LatLng extra is present. The floor
     * defaults to 0, and the isStart extra decides whether the point becomes the start or the end.
     */
    private void setMapChoosePoint(Intent intent) {
        LatLng latLng = intent.getParcelableExtra(LatLng.class.getSimpleName());
        if (latLng!=null){
            boolean isStart = intent.getBooleanExtra("isStart", false);
            String name = intent.getStringExtra("name");
            LocationBean locationBean=new LocationBean(latLng.getLatitude(),latLng.getLongitude());
            locationBean.setFloor(intent.getIntExtra("floor",0));
            if (isStart){
                editStartLocation.setText(name);
                locationBean.setName(name);
                locationBean.setStart(true);
                presenter.getNavigationBean().setStartLocation(locationBean);
            }else {
                editEndLocation.setText(name);
                locationBean.setName(name);
                locationBean.setStart(false);
                presenter.getNavigationBean().setEndLocation(locationBean);
            }
        }
    }
    private void setSearchPoint(Intent intent) {
        // Only points that are not null are copied, so a bean with only an end leaves the start
        // field and the start point unchanged.
        if (intent.getSerializableExtra(NavigationBean.class.getSimpleName()) != null) {
            navigationBean = (NavigationBean) getIntent().getSerializableExtra(NavigationBean.class.getSimpleName());
            if (navigationBean.getStartLocation() != null) {
                editStartLocation.setText(navigationBean.getStartLocation().getName());
                presenter.getNavigationBean().setStartLocation(navigationBean.getStartLocation());

            }
            if (navigationBean.getEndLocation() != null) {
                editEndLocation.setText(navigationBean.getEndLocation().getName());
                presenter.getNavigationBean().setEndLocation(navigationBean.getEndLocation());
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.exchange_iv) {
            // Swaps both the field texts and the presenter's start and end beans so they stay
            // paired. Either side may be null and is swapped as it is.
            String tmp = editStartLocation.getText().toString();
            editStartLocation.setText(editEndLocation.getText());
            editEndLocation.setText(tmp);
            LocationBean tmpLocation=presenter.getNavigationBean().getEndLocation();
            presenter.getNavigationBean().setEndLocation(presenter.getNavigationBean().getStartLocation());
            presenter.getNavigationBean().setStartLocation(tmpLocation);
        } else if (i == R.id.drive_img) {

            // Drive mode mirrors walk mode: drive becomes the unclickable button with white text,
            // and the bean's car flag is set to true.
            drive_img.setClickable(false);
            walk_img.setClickable(true);
            drive_img.setTextColor(getResources().getColor(R.color.white));
            walk_img.setTextColor(getResources().getColor(R.color.navigation_color));
            presenter.getNavigationBean().setCarNavigation(true);
            choose_tv.setText("开车去");
        } else if (i == R.id.walk_img) {

            walk_img.setClickable(false);
            drive_img.setClickable(true);
            drive_img.setTextColor(getResources().getColor(R.color.navigation_color));
            walk_img.setTextColor(getResources().getColor(R.color.white));
            presenter.getNavigationBean().setCarNavigation(false);
            choose_tv.setText("走路去");
        } else if (i == R.id.my_location) {
            // Request codes 0 and 1 are never checked afterwards. The result code returned by the
            // child alone decides which field gets filled.
            startActivityForResult(new Intent(NavigationOptionsActivity.this,InputPositionActivity.class).putExtra("isStart",true)
                    .putExtra("load_map_config",presenter.getLoadMapConfig()),0);
        } else if (i == R.id.end_location) {
            startActivityForResult(new Intent(NavigationOptionsActivity.this,InputPositionActivity.class).putExtra("isStart",false)
                    .putExtra("load_map_config",presenter.getLoadMapConfig()),1);
        } else if (i == R.id.choose_tv) {
            // Both points are required before the result screen opens, so addHistory is reached
            // only when the start and the end are both set.
            if ((presenter.getNavigationBean().getEndLocation()!=null)&&(presenter.getNavigationBean().getStartLocation()!=null)){
                presenter.addHistory();
                Intent intent=new Intent(NavigationOptionsActivity.this,NavigationResultActivity.class);
                intent.putExtra("load_map_config",presenter.getLoadMapConfig());
                intent.putExtra(NavigationBean.class.getSimpleName(),presenter.getNavigationBean());
                startActivity(intent);
            }else {
                Toast.makeText(getApplicationContext(),"请输入起始点和终点",Toast.LENGTH_SHORT).show();
            }
        } else if (i == R.id.back) {
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode. A cancelled child returns RESULT_CANCELED,
        // which matches no case, so data is not read in that case.
        switch (resultCode){
            case 100:{
                LocationBean bean= (LocationBean) data.getSerializableExtra("LocationBean");
                editStartLocation.setText(bean.getName());
                presenter.getNavigationBean().setStartLocation(bean);
                break;
            }
            case 101:{
                LocationBean bean= (LocationBean) data.getSerializableExtra("LocationBean");
                editEndLocation.setText(bean.getName());
                presenter.getNavigationBean().setEndLocation(bean);
                break;
            }
            // Code 102 comes from ChooseLocationActivity and is forwarded through
            // InputPositionActivity, which has already finished.
            case 102:{
                setMapChoosePoint(data);
                break;
            }
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int i = parent.getId();
        if (i == R.id.result_list_view) {
            QuickAdapter<NavigationBean> adapter= (QuickAdapter<NavigationBean>) resultListView.getAdapter();
            Intent intent=new Intent(NavigationOptionsActivity.this,NavigationResultActivity.class);
            intent.putExtra(NavigationBean.class.getSimpleName(),adapter.getItem(position));
            intent.putExtra("load_map_config",presenter.getLoadMapConfig());
            startActivity(intent);
        }
    }

    @Override
    public void setHistory(List<NavigationBean> navigationBeanList) {
        QuickAdapter<NavigationBean> quickAdapter=new QuickAdapter<NavigationBean>(this,R.layout.map_sdk_navigation_history_item,navigationBeanList) {
            @Override
            protected void convert(BaseAdapterHelper baseAdapterHelper, NavigationBean item) {
                baseAdapterHelper.setText(R.id.start_location,item.getStartLocation().getName());
                baseAdapterHelper.setText(R.id.end_location,item.getEndLocation().getName());
            }
        };
        resultListView.setAdapter(quickAdapter);
    }
}
