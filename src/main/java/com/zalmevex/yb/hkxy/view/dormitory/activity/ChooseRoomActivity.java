/*
 * Shows a dormitory floor map for the zone passed in the intent and lets the user pick a bed to
 * check into. When haveRoom is called, LoadMap builds the map view and starts LoadMapDataUtil.
 * onLoadMapEnd then groups the presenter's room and bed beans by floor and draws one floor.
 * setRoomList and setBedList turn each bean's JSON outline into a MapPolygon in mapPolygons and
 * switch the map's data keys. onDataKeysChangeEnd attaches those polygons only when the loaded
 * floor equals the shared floor field. Tapping a selectable bed shows a label whose button
 * requests room details, shown by showDormInfoDialog, whose OK button calls checkInRoom.
 */
package com.zalmevex.yb.hkxy.view.dormitory.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.github.commons.libs.CustomProgressDialog;
import com.github.commons.libs.IconView;
import com.github.commons.utils.XutilsImageLoader;
import com.github.mvp.view.BaseActivity;
import com.github.mvp.presenter.Presenter;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zalmevex.library.touchslide.DensityUtil;
import com.zalmevex.mapview.cobject.MapController;
import com.zalmevex.mapview.cobject.MapLabel;
import com.zalmevex.mapview.cobject.MapPolygon;
import com.zalmevex.mapview.data.CarParkDataList;
import com.zalmevex.mapview.util.utils.ImageUtil;
import com.zalmevex.mapview.views.FloorMapView2;
import com.zalmevex.school.map.utils.LoadMapDataUtil;
import com.zalmevex.school.thematic.map.utils.UserUtils;
import com.zalmevex.yb.hkxy.R;
import com.zalmevex.yb.hkxy.view.dormitory.adapter.ImagePageAdapter;
import com.zalmevex.yb.hkxy.view.dormitory.bean.BedInfoBean;
import com.zalmevex.yb.hkxy.view.dormitory.bean.RoomDetailsBean;
import com.zalmevex.yb.hkxy.view.dormitory.bean.RoomInfoBean;
import com.zalmevex.yb.hkxy.view.dormitory.presenter.ChooseRoomPresenter;
import com.zalmevex.yb.hkxy.view.dormitory.viewInterface.ChooseRoomInterface;
import com.lzy.widget.tab.CircleIndicator;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own listener for view clicks, map loading, map and polygon clicks, floor
 * list clicks, and the ChooseRoomInterface callbacks.
 */
public class ChooseRoomActivity extends BaseActivity implements View.OnClickListener,
        LoadMapDataUtil.LoadMapDataListener, MapPolygon.OnClickListener, MapController.OnClickListener, ChooseRoomInterface, AdapterView.OnItemClickListener {

    private LinearLayout rootLayout;
    private FloorMapView2 floorMapView;
    /**
     * Read from the intent extra "zoneid". It must parse as an int for the park id in LoadMap, and
     * it is also built into the data key strings.
     */
    private String zoneid;
    private LoadMapDataUtil loadmaputil;
    private ImageView errorImg;
    private RelativeLayout relaMapTouch, RelaPrompt;
    private TextView floorView;
    private ListView floorListView;
    private View zoomInView, zoomOutView;
    private ChooseRoomPresenter presenter;
    /**
     * Floor currently shown, counted from 1: it is used as floor - 1 to index getDataInfoList and
     * is compared with the number parsed from a loaded data key.
     */
    private int floor;
    private ArrayList<MapLabel> mapLabels;
    /**
     * Room and bed polygons of the current floor. It is cleared on a floor switch and joined into
     * loadmaputil.polygons once that floor's data has loaded.
     */
    private List<MapPolygon> mapPolygons;
    /**
     * Room beans keyed by floor number, filled by doRoomList.
     */
    private Map<Integer, List<RoomInfoBean>> floorPolygonMap;
    /**
     * Bed beans keyed by floor number, filled by doBedList. If it is empty after loading, the
     * error image is shown instead of a map.
     */
    private Map<Integer, List<BedInfoBean>> bedPolygonMap;

    @Override
    public int getLayout() {
        return R.layout.activity_choose_room;
    }

    @Override
    public void initView(View view) {
        setTitle("我的宿舍");
        rootLayout = (LinearLayout) findViewById(R.id.root);
        errorImg = (ImageView) findViewById(R.id.error_img);
        relaMapTouch = (RelativeLayout) findViewById(R.id.map_touch);
        RelaPrompt = (RelativeLayout) findViewById(R.id.prompt);
        floorView = (TextView) findViewById(R.id.floor);
        floorListView = (ListView) findViewById(R.id.floor_listview);
        zoomInView = findViewById(R.id.zoom_in);
        zoomOutView = findViewById(R.id.zoom_out);

        // Stays disabled until onLoadMapEnd, because the floor list adapter is set only there and
        // FloorListViewShow reads its count.
        floorView.setEnabled(false);
        floorView.setOnClickListener(this);
        floorListView.setOnItemClickListener(this);
        zoomOutView.setOnClickListener(this);
        zoomInView.setOnClickListener(this);
        RelaPrompt.setOnClickListener(this);
    }

    @Override
    public Presenter initData() {
        // The map is built later, once the room state answer reaches haveRoom or NoRoom.
        zoneid = getIntent().getStringExtra("zoneid");
        presenter = new ChooseRoomPresenter(this);
        //请求入住状态
        presenter.requestRoomState(UserUtils.getUserCode(getContext()));
        floorPolygonMap = new HashMap<>();
        bedPolygonMap = new HashMap<>();
        mapLabels = new ArrayList<>();
        mapPolygons = new ArrayList<>();
        return null;
    }

    @Override
    public void onLoadMapStart() {
    }

    @Override
    public void onLoadMapEnd() {
        floorView.setEnabled(true);
        // When isUsedMyDorm reports true the prompt overlay is shown and hasUsedMyDorm is called;
        // tapping the overlay hides it again in onClick.
        if (UserUtils.isUsedMyDorm(getContext())) {
            RelaPrompt.setVisibility(View.VISIBLE);
            UserUtils.hasUsedMyDorm(getContext());
        }
        setFloorList();
        // Nothing is drawn when the presenter holds no room beans, but the progress dialog is
        // still dismissed below.
        if (presenter.getRoomInfoBeanList().size() != 0) {
            doRoomList(presenter.getRoomInfoBeanList());
            doBedList(presenter.getBedInfoBeanList());
            // Rooms alone are not enough: without any bed beans the error image is shown.
            if (bedPolygonMap.size() != 0) {
                List<Integer> keyList = new ArrayList<>(floorPolygonMap.keySet());
                List<List<RoomInfoBean>> valuesList = new ArrayList<>(floorPolygonMap.values());
                List<Integer> keyList2 = new ArrayList<>(bedPolygonMap.keySet());
                List<List<BedInfoBean>> valuesList2 = new ArrayList<>(bedPolygonMap.values());

                // Both maps are HashMaps, so the "first" floor is whichever key iteration yields
                // first, not necessarily the lowest. Room and bed floors are taken from separate
                // key lists.
                floor = keyList.get(0);
                setRoomList(valuesList.get(0), keyList.get(0));
                setBedList(valuesList2.get(0), keyList2.get(0));
            } else
                errorImg.setVisibility(View.VISIBLE);
        }
        // Closes the dialog opened in haveRoom, whichever branch ran above.
        CustomProgressDialog.disMissDialog();
    }

    /**
     * Appends, never replaces, so a second call would add each room twice. Example: rooms a, b on
     * floor 1 and c on floor 2 give {1: [a, b], 2: [c]}.
     */
    private void doRoomList(List<RoomInfoBean> roomInfoBeanList) {
        for (RoomInfoBean roomInfoBean : roomInfoBeanList) {
            int floor = roomInfoBean.getFloor();
            if (floorPolygonMap.containsKey(floor)) {
                floorPolygonMap.get(floor).add(roomInfoBean);
            } else {
                List<RoomInfoBean> childList = new ArrayList<>(20);
                childList.add(roomInfoBean);
                floorPolygonMap.put(floor, childList);
            }
        }
    }

    /**
     * Same grouping as doRoomList, applied to beds, with the same appending behaviour.
     */
    private void doBedList(List<BedInfoBean> bedInfoBeanList) {
        for (BedInfoBean bedInfoBean : bedInfoBeanList) {
            int floor = bedInfoBean.getFloor();
            if (bedPolygonMap.containsKey(floor)) {
                bedPolygonMap.get(floor).add(bedInfoBean);
            } else {
                List<BedInfoBean> childList = new ArrayList<>(20);
                childList.add(bedInfoBean);
                bedPolygonMap.put(floor, childList);
            }
        }
    }

    @Override
    public void onLoadMapFirstEnd(LoadMapDataUtil.InitInfo ii) {

    }

    @Override
    public void onDataKeysChangeStart() {

    }

    @Override
    public void onDataKeysChangeEnd(String dataKey) {
        // Only the last character of the key is read, plus one. Example: a key ending in "2" gives
        // floor 3; a key ending in "12" also gives 3.
        int nowfloor = Integer.parseInt(dataKey.substring(dataKey.length() - 1, dataKey.length())) + 1;
        if (floor == nowfloor) {
            // On a match the current floor's polygons join the loader's list and the map redraws
            // it. On a mismatch they are taken out, so they never show on another floor.
            loadmaputil.polygons.addAll(mapPolygons);
            floorMapView.getLMap().refreshMapPolygonsAsync(loadmaputil.polygons);
        } else {
            if (mapPolygons.size() != 0)
                loadmaputil.polygons.removeAll(mapPolygons);
        }
    }

    @Override
    public void onProgress(int position) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.floor:
                FloorListViewShow();
                break;
            case R.id.prompt:
                RelaPrompt.setVisibility(View.GONE);
                break;
            case R.id.zoom_in:
                floorMapView.getLMap().animateZoomIn();
                break;
            case R.id.zoom_out:
                floorMapView.getLMap().animateZoomOut();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(MapPolygon polygon, float[] screen, float[] world, double[] map) {

    }

    @Override
    public void onClick(MapController mc, float[] screen, float[] world, double[] map) {

    }

    /**
     * Each call creates a new FloorMapView2 and appends it to rootLayout. The listeners and data
     * loading below all target this instance.
     */
    private void LoadMap() {
        //初始化地图
        floorMapView = new FloorMapView2(getActivity());
        floorMapView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.addView(floorMapView);

        // The map's own floor switcher and zoom controls are hidden; the activity's floor list and
        // zoom buttons drive it instead.
        floorMapView.getFloorView().setVisibility(View.GONE);
        floorMapView.getLMap().showZoomView(false, null, null, null, null);
        floorMapView.getLMap().setOnMapClickListener(this);
        floorMapView.getLMap().showProgressAsync(false);
        floorMapView.getLMap().setMapSurfaceHolderCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });


        //加载校园楼号
        loadmaputil = new LoadMapDataUtil(this, floorMapView, this, true);
        CarParkDataList.SinglePark singlePark = new CarParkDataList.SinglePark();
        // Integer.parseInt throws NumberFormatException when zoneid is missing or not numeric.
        singlePark.carparkid = Integer.parseInt(zoneid);
        // Both keys are built from zoneid. Example: zoneid "5" gives "ALL,5" and "ALL,5,510".
        loadmaputil.showMap(singlePark, "ALL," + zoneid,
                "ALL," + zoneid + "," + zoneid + "10");
    }

    @Override
    public void NoRoom() {
        errorImg.setVisibility(View.VISIBLE);
        relaMapTouch.setVisibility(View.GONE);
    }

    @Override
    public void haveRoom() {
        // Loading starts first, then the progress dialog opens; onLoadMapEnd dismisses it when
        // loading finishes.
        LoadMap();
        CustomProgressDialog.createDialog(getActivity(), "加载中");
    }

    @Override
    public void setRoomList(List<RoomInfoBean> roomInfoBeanList, final int floor) {
        for (RoomInfoBean roomInfoBean : roomInfoBeanList) {
            if (roomInfoBean.getFloor() != floor)
                return;
            List<Double> dos = new ArrayList<>();
            JSONArray jsonArray = JSON.parseArray(roomInfoBean.getGeom());
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONArray childArray = jsonArray.getJSONArray(i);
                dos.add(childArray.getDouble(0));
                dos.add(childArray.getDouble(1));
                // Only the first vertex of each room schedules a pan, one second later. With
                // several rooms several pans are posted, in list order.
                if (i == 0) {
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // childArray is effectively final here, so the delayed task reads the
                            // first vertex of its own room.
                            floorMapView.getLMap().animateToLonlat(new double[]{childArray.getDoubleValue(0), childArray.getDoubleValue(1)});

                        }
                    }, 1000);
                }

            }
            double[] polygonPoints = new double[dos.size()];
            for (int i = 0; i < dos.size(); i++) {
                polygonPoints[i] = dos.get(i);
            }
            // Eight bytes per double in native byte order. Example: 4 vertices make 8 doubles and
            // 64 bytes. The position is reset to 0 so the buffer is read from its start.
            ByteBuffer bb = ByteBuffer.allocateDirect(polygonPoints.length * 8);// 分配内存
            bb.order(ByteOrder.nativeOrder());
            for (int i = 0; i < polygonPoints.length; i++)
                bb.putDouble(polygonPoints[i]);
            bb.position(0);

            MapPolygon polygon = new MapPolygon(bb, floorMapView.getLMap().getMapCalculator(), Color.parseColor("#93c8fe"), -1);
            mapPolygons.add(polygon);
        }
        // The scale is set after all rooms on this floor have been turned into polygons.
        floorMapView.getLMap().setMapScale(600);
    }

    @Override
    public void setBedList(List<BedInfoBean> bedInfoBeanList, final int floor) {
        for (BedInfoBean bedInfoBean : bedInfoBeanList) {
            if (bedInfoBean.getFloor() != floor)
                return;
            MapPolygon polygon;
            List<Double> dos = new ArrayList<>();
            JSONArray jsonArray = JSON.parseArray(bedInfoBean.getGeom());
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONArray childArray = jsonArray.getJSONArray(i);
                dos.add(childArray.getDouble(0));
                dos.add(childArray.getDouble(1));
            }
            double[] polygonPoints = new double[dos.size()];
            for (int i = 0; i < dos.size(); i++) {
                polygonPoints[i] = dos.get(i);
            }
            ByteBuffer bb = ByteBuffer.allocateDirect(polygonPoints.length * 8);// 分配内存
            bb.order(ByteOrder.nativeOrder());
            for (int i = 0; i < polygonPoints.length; i++)
                bb.putDouble(polygonPoints[i]);
            bb.position(0);

            // Only beds with isChange == 1 get a click listener and the green colours, so only
            // they can open a label. Other beds are drawn with red colours and cannot be tapped.
            if (bedInfoBean.getIsChange() == 1) {
                polygon = new MapPolygon(bb, floorMapView.getLMap().getMapCalculator(), Color.parseColor("#c3e199"), -1);
                polygon.setOnClickListener(new MapPolygon.OnClickListener() {
                    @Override
                    public void onClick(MapPolygon polygon, float[] screen, float[] world, double[] map) {
                        // The polygon id string must parse as a long, or the click throws
                        // NumberFormatException.
                        showLabel(bedInfoBean.getBedName(), world, Long.parseLong(bedInfoBean.getPolygonid()));
                    }
                }, Color.parseColor("#d9e5c7"), -1);
            } else {
                polygon = new MapPolygon(bb, floorMapView.getLMap().getMapCalculator(), Color.parseColor("#f66565"), Color.parseColor("#f4aeae"));
            }
            mapPolygons.add(polygon);

        }
        // After two seconds the loader switches to the data keys of entry floor - 1, and the floor
        // button is relabelled. That switch ends in onDataKeysChangeEnd, which attaches
        // mapPolygons when the floors match.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadmaputil.onChangeDataKeys(loadmaputil.getDataInfoList().get(floor - 1).dataKeys);
                floorView.setText(floor + "F");
            }
        }, 2000);
    }

    @Override
    public void showDormInfoDialog(final long polygonid, final RoomDetailsBean roomDetailsBean) {
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        View mView = View.inflate(getContext(), R.layout.dialog_dorm_info, null);
        TextView roomName = (TextView) mView.findViewById(R.id.room_name);
        TextView roomId = (TextView) mView.findViewById(R.id.room_id);
        TextView chargeStandard = (TextView) mView.findViewById(R.id.charge_standard);
        GridView photoView = (GridView) mView.findViewById(R.id.grid_photo);
        TextView roomFacilities = (TextView) mView.findViewById(R.id.room_facilities);
        TextView cannel = (TextView) mView.findViewById(R.id.cannel);
        TextView ok = (TextView) mView.findViewById(R.id.ok);
        roomName.setText(roomDetailsBean.getRoomName());
        roomId.setText(roomDetailsBean.getBedNumber());
        chargeStandard.setText(roomDetailsBean.getFeeRule());

        QuickAdapter<String> adapter = new QuickAdapter<String>(getContext(), R.layout.room_photo_item, roomDetailsBean.getRoomImg()) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item) {
                ImageView imageView = helper.getView(R.id.simpleDraweeView);
                // Each image URL is the XY_URL string resource followed by the item path from the
                // bean.
                XutilsImageLoader.getInstance().setIamageLoader(getContext(), imageView, getString(R.string.XY_URL) + item);
            }
        };
        photoView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showChoosePhotoDialog(roomDetailsBean.getRoomImg(), roomDetailsBean.getRoomName());
            }
        });
        photoView.setAdapter(adapter);
        roomFacilities.setText(roomDetailsBean.getRoomEquipmentInfo());
        cannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before checkInRoom is called, so the check-in request runs
                // with the dialog already gone.
                dialog.cancel();
                presenter.checkInRoom(polygonid, UserUtils.getUserCode(getContext()));
            }
        });
        dialog.setContentView(mView);
        dialog.show();
    }

    /**
     * Keeps at most one label on the map: the list is cleared before the new one is added. Both
     * bitmaps carry the same text and differ only in colour. The button passes polygonid to
     * requestRoomInfo.
     */
    private void showLabel(String message, float[] world, final long polygonid) {
        MapLabel label = new MapLabel(message, world, 30, Color.BLACK, Color.WHITE);
        Bitmap beforeText = ImageUtil.createRectTextBitmap("入住", Color.parseColor("#9393ed"), Color.WHITE, 60f, 25f);
        Bitmap AfterText = ImageUtil.createRectTextBitmap("入住", Color.parseColor("#bdbded"), Color.WHITE, 60f, 25f);
        label.setOnRightButtonClickListener(new MapLabel.OnLabelButtonClickListener() {
            @Override
            public void onClick(MapLabel label) {
                presenter.requestRoomInfo(polygonid);
            }
        }, beforeText, AfterText);
        mapLabels.clear();
        mapLabels.add(label);
        floorMapView.getLMap().refreshMapLabelsAsync(mapLabels);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.floor_listview:
                QuickAdapter<String> adapter = (QuickAdapter<String>) parent.getAdapter();
                // The floor is the first character of the item text. Example: "3F" gives 3, while
                // "10F" would give 1.
                floor = Integer.parseInt(adapter.getItem(position).substring(0, 1));
                mapPolygons.clear();
                if (floorPolygonMap.containsKey(floor))
                    setRoomList(floorPolygonMap.get(floor), floor);
                if (bedPolygonMap.containsKey(floor))
                    setBedList(bedPolygonMap.get(floor), floor);
                // The data keys are switched at once here. setBedList above also schedules the
                // same switch and relabel two seconds later.
                loadmaputil.onChangeDataKeys(loadmaputil.getDataInfoList().get(floor - 1).dataKeys);
                floorView.setText(adapter.getItem(position));
                FloorListViewHide();
                break;
        }
    }

    private void FloorListViewShow() {
        floorView.setVisibility(View.GONE);
        // The list height is (divider + 30dp) per floor. Example: a 1px divider, 30dp = 90px at
        // density 3 and 5 floors gives 455px. The height then grows from 0 to that value over one
        // second.
        int height = (floorListView.getDividerHeight() + DensityUtil.dip2px(getContext(), 30)) * floorListView.getAdapter().getCount();
        ValueAnimator animator = ValueAnimator.ofInt(0, height);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                floorListView.getLayoutParams().height = (int) animation.getAnimatedValue();
                floorListView.requestLayout();
            }
        });
        animator.start();
    }

    /**
     * Shrinks the list from its full height to 0 over one second. The floor button becomes visible
     * again only when the animation ends.
     */
    private void FloorListViewHide() {
        int height = (floorListView.getDividerHeight() + DensityUtil.dip2px(getContext(), 30)) * floorListView.getAdapter().getCount();
        ValueAnimator animator = ValueAnimator.ofInt(height, DensityUtil.dip2px(getContext(), 0));
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                floorListView.getLayoutParams().height = (int) animation.getAnimatedValue();
                floorListView.requestLayout();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                floorView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }


    /**
     * One entry per data info item, in the same order, so list position i matches getDataInfoList
     * index i, which the floor - 1 lookups rely on.
     */
    private void setFloorList() {
        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < loadmaputil.getDataInfoList().size(); i++) {
            stringList.add(loadmaputil.getDataInfoList().get(i).name);
        }
        QuickAdapter<String> adapter = new QuickAdapter<String>(getContext(), R.layout.floor_list_item, stringList) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item) {
                helper.setText(R.id.floor_name, item);
            }
        };
        floorListView.setAdapter(adapter);
    }

    /**
     * A full-screen pager over imageList with a circle indicator bound to it. The back icon
     * dismisses the dialog.
     */
    private void showChoosePhotoDialog(List<String> imageList, String roomName) {
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        View mView = View.inflate(getContext(), R.layout.dialog_choose_room_photo, null);
        IconView back = (IconView) mView.findViewById(R.id.back);
        TextView rn = (TextView) mView.findViewById(R.id.room_name);
        CircleIndicator indicator = (CircleIndicator) mView.findViewById(R.id.circle_indicator);
        rn.setText(roomName);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ViewPager viewPager = (ViewPager) mView.findViewById(R.id.viewPager);
        viewPager.setAdapter(new ImagePageAdapter(getContext(), imageList));
        indicator.setViewPager(viewPager);

        dialog.setContentView(mView);
        dialog.show();
    }
}
