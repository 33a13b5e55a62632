/*
 * Shows the signed-in student's dormitory from a login bean read from ACache, and navigates to the
 * room on request. Without a polygon id, the room coordinates come from the bean, and the texts
 * are set to placeholders with an empty picture pager. Otherwise, coordinates come from the bean's
 * geometry string and bed details are fetched to fill fees, equipment, class, counselor and a
 * room-picture pager. A tap on daohang sets isClick and starts a location fix. The EventBus
 * handlers act only while that flag is set: they start in-campus navigation to roomLon, or show a
 * toast when outside the campus or when the fix fails.
 */
package com.zalmevex.yb.welcome.mydorm;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.github.commons.cache.ACache;
import com.github.commons.http.HttpCallBack;
import com.github.commons.http.HttpUtils;
import com.github.commons.libs.CustomProgressDialog;
import com.github.commons.utils.ToastUtil;
import com.github.commons.utils.Util;
import com.github.mvp.bean.ServerBean;
import com.github.mvp.presenter.Presenter;
import com.github.mvp.view.BaseActivity;
import com.zalmevex.mixlocation.MixLocation;
import com.zalmevex.yb.welcome.R;
import com.zalmevex.yb.welcome.Utils;
import com.zalmevex.yb.welcome.mydorm.bean.NewLoginBean;
import com.zalmevex.yb.welcome.mydorm.bean.PicEntity;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.ImagePreviewActivity;
import com.lzy.widget.tab.CircleIndicator;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyDormActivity extends BaseActivity {
    /**
     * Built from the same room-image list as the pager, so a page position also indexes this list
     * for the preview.
     */
    ArrayList<ImageInfo> imageInfo=new ArrayList<>();
    private ViewPager viewPager;
    private CircleIndicator ci;
    private TextView roomName;
    private TextView textView1,textView2,number,classes,teacher,phoneNum,daohang,textView3,textView4;
    private NewLoginBean bean;
    private String[] pics = null;
    public double[] sLonlat = {0, 0};
    /**
     * Parsed from an "a,b" text with the first number at index 0; stays {0, 0} when the geometry
     * string is empty.
     */
    public double[] roomLon = {0, 0};
    /**
     * Set only by the daohang tap, so location events that it did not request are ignored.
     */
    private boolean isClick = false;

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_my_dorm;
    }

    @Override
    public void initView(View mView) {
        setTitle("我的宿舍");
        viewPager=findViewById(R.id.pagerHeader);
        ci=findViewById(R.id.ci);
        roomName=findViewById(R.id.roomName);
        daohang=findViewById(R.id.daohang);
        textView1=findViewById(R.id.textView1);
        textView2=findViewById(R.id.textView2);
        textView3=findViewById(R.id.textView3);
        textView4=findViewById(R.id.textView4);

        number=findViewById(R.id.number);
        classes=findViewById(R.id.classes);
        teacher=findViewById(R.id.teacher);
        phoneNum=findViewById(R.id.phoneNum);
        // setFlags replaces every paint flag with underline, which is why anti-aliasing is
        // switched back on in the next line.
        phoneNum.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        phoneNum.getPaint().setAntiAlias(true);//抗锯齿

        daohang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the fix starts, so the result handler sees it even if the
                // result comes back at once.
                isClick = true;
                CustomProgressDialog.createDialog(getActivity(),"定位中");
                MixLocation.getInstance().startMixLocation();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLocation(MixLocation.MixLocationResult mixLocationResult) {
        // Untapped results skip everything here, including stopping location.
        if (isClick) {
            isClick = false;
            MixLocation.getInstance().stopMixLocation();

            sLonlat[0] = mixLocationResult.longitude;
            sLonlat[1] = mixLocationResult.latitude;
            CustomProgressDialog.disMissDialog();
            // The area check takes latitude first, so the indexes are swapped from the [lon, lat]
            // array.
            if (Util.isInArea(sLonlat[1],sLonlat[0])){
                Utils.startNaviga(getActivity(), sLonlat, roomLon);
            } else {
                // Outside the area no route is offered at all, unlike the reception screen, which
                // falls back to walking routing.
                ToastUtil.showShort(getContext(),"您当前位置处于校外,无法为您提供校内导航");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void errorLocation(ArrayList<Integer> arrayList) {
        if (isClick){
            isClick = false;
            MixLocation.getInstance().stopMixLocation();
            CustomProgressDialog.disMissDialog();
            ToastUtil.showShort(getContext(),"定位失败");
        }
    }

    @Override
    public Presenter initData() {
        // Reads the bean cached under "NewLoginBean". Every later step dereferences it, so it must
        // be present.
        bean= (NewLoginBean) ACache.get(getContext()).getAsObject("NewLoginBean");
        if (TextUtils.isEmpty(bean.getPolygonid())){
            String string=bean.getDormRoomLon();
            // Example: "120.1,30.2" splits into roomLon {120.1, 30.2}. The text is split twice,
            // once per index.
            roomLon[0] = Double.parseDouble(string.split(",")[0]);
            roomLon[1] = Double.parseDouble(string.split(",")[1]);
            roomName.setText(bean.getDormName());
            textView1.setText("暂无");
            textView2.setText("暂无");

            // The no-argument adapter reports zero pages, so the pager stays empty in this branch.
            viewPager.setAdapter(new HeaderAdapter());
            ci.setViewPager(viewPager);
        }else{
            if (!TextUtils.isEmpty(bean.getGeom())){
                // Example: "[120.1,30.2]" becomes "120.1,30.2" and gives roomLon {120.1, 30.2}.
                // Any numbers past the second are ignored.
                String string=bean.getGeom().replace("]","").replace("[","");
                roomLon[0] = Double.parseDouble(string.split(",")[0]);
                roomLon[1] = Double.parseDouble(string.split(",")[1]);
            }

            CustomProgressDialog.createDialog(this,"加载中");
            String url = getString(R.string.XY_URL)+"bedroomBed_getBedDetail?polygonid="+ bean.getPolygonid();
            HttpUtils.getInstance().get(url, new HttpCallBack() {
                @Override
                public void onError(Call call, IOException ex) {
                    CustomProgressDialog.disMissDialog();
                }
                @Override
                public void onSuccess(Call call, String response) {
                    // Dismissed before parsing, so a parse exception still closes the dialog.
                    CustomProgressDialog.disMissDialog();
                    try {
                        // This local bean shadows the login-bean field. setData reads the field
                        // for student data and picEntity for room data.
                        ServerBean<PicEntity> bean=JSON.parseObject(response,
                                new TypeReference<ServerBean<PicEntity>>() {});
                        // A status other than "true" leaves the views as laid out, with no
                        // message.
                        if (bean.getStatus().equals("true")){
                            PicEntity picEntity=bean.getPara();
                            viewPager.setAdapter(new HeaderAdapter(bean.getPara()));
                            ci.setViewPager(viewPager);
                            setData(picEntity);
                            // Preview entries use the same XY_URL-prefixed paths as the pager, for
                            // both thumbnail and full image.
                            for (int i = 0; i < picEntity.getRoomImg().size(); i++) {
                                ImageInfo info=new ImageInfo();
                                info.setThumbnailUrl(getString(R.string.XY_URL)+picEntity.getRoomImg().get(i));
                                info.setBigImageUrl(getString(R.string.XY_URL)+picEntity.getRoomImg().get(i));
                                imageInfo.add(info);
                            }
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
        return null;
    }
    private void setData(PicEntity picEntity) {
        number.setText(bean.getMajorName());
        classes.setText(bean.getClassName());
        teacher.setText(bean.getCounselorName());
        phoneNum.setText(bean.getCounselorTel());
        // Joins dormitory room name, room name, the literal 房间 and bed name with no separators.
        roomName.setText(bean.getDormRoomName()+bean.getRoomName()+"房间"+bean.getBedName());
        textView1.setText(picEntity.getFeeRule());
        textView2.setText(picEntity.getRoomEquipmentInfo());
    }


    private class HeaderAdapter extends PagerAdapter {
        PicEntity picEntity;
        public HeaderAdapter() { }

        public HeaderAdapter(PicEntity picEntity) {
              this.picEntity = picEntity;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A fresh ImageView per page. It is returned as the page key, which is why
            // isViewFromObject compares by identity.
            ImageView imageView = new ImageView(getApplicationContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            NineGridView.getImageLoader().onDisplayImage(getContext(), imageView,
                    getString(R.string.XY_URL) + picEntity.getRoomImg().get(position));
            container.addView(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getContext(),ImagePreviewActivity.class);
                    Bundle bundle=new Bundle();
                    // The whole list plus the tapped position lets the preview open on the picture
                    // the user touched.
                    bundle.putSerializable("IMAGE_INFO",imageInfo);
                    bundle.putInt("CURRENT_ITEM",position);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added, since the page object is that view
            // itself.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // the no-argument adapter has no pictures to show
            return picEntity == null ? 0 : picEntity.getRoomImg().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
