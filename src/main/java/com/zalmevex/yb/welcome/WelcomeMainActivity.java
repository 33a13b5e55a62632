/*
 * Welcome home screen showing six tiles in a two-column grid under a header image. initView reads
 * campusId, sets up the grid and shows a guide overlay on the back button. initData then builds
 * one HomeItem per index of the parallel arrays, attaches the adapter and wires the back button. A
 * tap picks its target by tile position and forwards campusId either as an extra or inside a URL.
 */
package com.zalmevex.yb.welcome;

import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.commons.libs.GuideView;
import com.github.commons.utils.DensityUtils;
import com.github.mvp.presenter.Presenter;
import com.github.mvp.view.BaseActivity;
import com.zalmevex.yb.welcome.home.HomeItem;
import com.zalmevex.yb.welcome.jiedai.RecepActivity;
import com.zalmevex.yb.welcome.mydorm.MyDormActivity;
import com.zalmevex.yb.hkxy.view.web.WebActivity;
import com.zalmevex.yb.welcome.web.WebGuidActivity;

import java.util.ArrayList;
import java.util.List;

public class WelcomeMainActivity extends BaseActivity{
    /**
     * ACTIVITY, TITLE, IMG and COLOR are read at the same index for each tile, so a tile's entries
     * must share a position. The loop runs over TITLE, so the other arrays need at least as many
     * entries.
     */
    private static final Class<?>[] ACTIVITY = {
            WebGuidActivity.class,
            RecepActivity.class,
            WebActivity.class,//报道须知
            WebActivity.class,//入学通讯录
            RecepActivity.class,//虚拟校园
            MyDormActivity.class,//我的宿舍
    };
    private static final String[] TITLE = {
            "迎新引导",
            "迎新接待",
            "报到须知",
            "迎新通讯录",
            "虚拟校园",
            "我的宿舍",
    };
    private static final int[] IMG = {R.mipmap.yd,
            R.mipmap.jd,
            R.mipmap.xz,
            R.mipmap.txl,
            R.mipmap.xy,
            R.mipmap.ss,
    };
    private static final int[] COLOR = {R.color.color1,
            R.color.color2,
            R.color.color3,
            R.color.color4,
            R.color.color5,
            R.color.color6,
    };
    private TextView btn_left;
    private String  campusId;
    private GuideView guideView;

    private ArrayList<HomeItem> mDataList;
    private RecyclerView mRecyclerView;
    private void initAdapter() {
        BaseQuickAdapter homeAdapter = new HomeAdapter(R.layout.home_item_view, mDataList);
        homeAdapter.openLoadAnimation();
        ImageView imageView = new ImageView(getContext());
        // The header height is 180dp, converted to pixels for the device density.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 180)));
        imageView.setBackgroundResource(R.mipmap.welcome);
        homeAdapter.addHeaderView(imageView);
        homeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is used as an index into the arrays. Position 4 opens a 3D map activity
                // by class name instead of ACTIVITY[4], position 5 opens a login page instead of
                // MyDormActivity, and position 1 falls to the last branch.
                if(position==4){
                    Intent intent = new Intent();
                    intent.setClassName(WelcomeMainActivity.this, "com.zalmevex.school.map.activity.Data3DActivity");
                    intent.putExtra("mapId", "1030");
                    intent.putExtra("msgType", "xingyin");
                    startActivity(intent);
                }else if(position==3){
                    Intent intent=new Intent(WelcomeMainActivity.this,ACTIVITY[position]);
                    intent.putExtra("TITLE",TITLE[position]);
                    // With campusId "7" the URL is the string resource followed by "?campus=7"; a
                    // missing campusId yields "?campus=null" through string concatenation.
                    intent.putExtra("URL",getString(R.string.mail_phone)+"?campus="+campusId);
                    startActivity(intent);
                }else if(position==2){
                    Intent intent=new Intent(WelcomeMainActivity.this,ACTIVITY[position]);
                    intent.putExtra("TITLE",TITLE[position]);
                    intent.putExtra("URL",getString(R.string.BD_URL)+"?campus="+campusId);
                    startActivity(intent);
                }else if(position==0){
                    Intent intent=new Intent(WelcomeMainActivity.this,ACTIVITY[position]);
                    intent.putExtra("TITLE",TITLE[position]);
                    intent.putExtra("campusId",campusId);
                    startActivity(intent);
                }else if(position==5){//启动登录页
                    Intent intent = new Intent();
                    intent.setClassName(WelcomeMainActivity.this, "com.zalmevex.yb.hkxy.view.login.LoginActivity");
                    intent.putExtra("campusId", campusId);
                    startActivity(intent);
                }else {
                    Intent intent=new Intent(WelcomeMainActivity.this,ACTIVITY[position]);
                    intent.putExtra("campusId",campusId);
                    startActivity(intent);
                }
            }
        });
        mRecyclerView.setAdapter(homeAdapter);
    }
    @Override
    public int getLayout() {
        return R.layout.activity_welcome_main;
    }

    @Override
    public void initView(View mView) {
        hideToolBar();
        // campusId is read once here and passed on by every tile branch except position 4.
        campusId=getIntent().getStringExtra("campusId");
        mRecyclerView =findViewById(R.id.recyclerView);
        btn_left =findViewById(R.id.btn_left);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,2));
        setGuideView();
    }

    private void setGuideView() {
        ImageView iv = new ImageView(this);
        iv.setBackgroundResource(R.mipmap.guid);
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iv.setLayoutParams(params);
        // The guide targets btn_left, so the findViewById above must come before this call.
        guideView = GuideView.Builder.newInstance(this)
                .setTargetView(btn_left)
                .setOffset(15, DensityUtils.dp2px(getContext(), -10))
                .setWidthHight(DensityUtils.dp2px(getContext(), 180), DensityUtils.dp2px(getContext(), 108))
                .setCustomGuideView(iv)
                .setDirction(GuideView.Direction.RIGHT_BOTTOM)
                .setShape(GuideView.MyShape.RECTANGULAR)
                .setRadius(5)
                .setBgColor(getResources().getColor(R.color.shadow))
                .setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        // The callback reads the guideView field, which holds the instance that
                        // build() returns here.
                        guideView.hide();
                        guideView.showOnce();
                    }
                })
        .build();

        guideView.show();
    }

    @Override
    public Presenter initData() {
        // If building the items or the adapter throws, the error is only printed and the grid
        // stays empty, but setOnClick still wires the back button.
        try {
            mDataList=new ArrayList<>();
            for (int i = 0; i < TITLE.length; i++) {
                HomeItem item=new HomeItem();
                item.setTitle(TITLE[i]);
                item.setActivity(ACTIVITY[i]);
                item.setImageResource(IMG[i]);
                item.setColorBg(COLOR[i]);
                mDataList.add(item);
            }
            initAdapter();
        }catch (Exception e){
            e.printStackTrace();
        }
        setOnClick();
        return null;
    }

    private void setOnClick() {
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public class HomeAdapter extends BaseQuickAdapter<HomeItem,BaseViewHolder>{
        public HomeAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeItem item) {
            helper.setText(R.id.text, item.getTitle());
            helper.setImageResource(R.id.icon, item.getImageResource());
            CardView cardView=helper.getView(R.id.cardView);
            // getColorBg holds a color resource id, which is resolved to a color each time a tile
            // binds.
            cardView.setCardBackgroundColor(getResources().getColor(item.getColorBg()));//属性：cardBackgroundColor=""
        }
    }

}
