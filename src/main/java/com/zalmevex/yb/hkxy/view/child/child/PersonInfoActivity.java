/*
 * Shows the signed-in student's profile, read from a local ACache entry under the key
 * "StuInfoBean", and offers a confirmation before dialing the counselor. onCreate sets the layout,
 * finds the views, wires the clicks, and then fills the fields in that order. The click handlers
 * read the cached bean only when tapped, so they see what refreshData loaded. onResume and onPause
 * pass each lifecycle step to JPush and Umeng analytics.
 */
package com.zalmevex.yb.hkxy.view.child.child;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.github.commons.base.BaseActivity;
import com.github.commons.cache.ACache;
import com.zalmevex.yb.hkxy.R;
import com.zalmevex.yb.hkxy.model.entity.StuInfoBean;
import com.zalmevex.yb.hkxy.model.utils.Utils;
import com.umeng.analytics.MobclickAgent;

public class PersonInfoActivity extends BaseActivity {

    private TextView mStuName;
    private TextView mStuNum;
    private TextView mKaoNum;
    private TextView mBanji;
    private ImageView mCenter_daohang;
    private TextView mTeacher;
    private TextView mTeacherPhone;
    private ImageView mCenter_phone;
    private TextView mQinshi;
    private ImageView mCenter_daohang2;
    /**
     * Opened in initView at the app's cache path; refreshData reads the student record from it.
     */
    private ACache mACache;
    private Context context;
    private TextView xiYuan;
    private StuInfoBean stuInfoBean;
    private boolean isrefresh = false;

    @Override
    protected void onResume() {
        try{
            // context is set in onCreate, which runs before onResume. Errors from the SDK calls
            // are only printed, so super.onResume still runs.
            JPushInterface.onResume(context);
            MobclickAgent.onResume(context);
        }catch(Exception e){
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        try{
            JPushInterface.onPause(context);
            MobclickAgent.onPause(context);
        }catch(Exception e){
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is printed, and the activity stays open with whatever fields
        // were filled so far.
        try {
            setContentLayout(R.layout.activity_person, R.color.backcolor);
            context = this;
            initView();
            // The listeners are wired before refreshData, but they read stuInfoBean only when
            // tapped.
            setOnClick();
            refreshData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setOnClick() {
        getbtn_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCenter_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is offered only when the counselor number is present; refreshData
                // also hides this icon when the number is empty.
                if(stuInfoBean.getFdydh()==null||stuInfoBean.getFdydh().equals("")){

                }else{
                    new AlertDialog.Builder(context).setTitle("提示:")
                            .setMessage("是否要拨打辅导员电话？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // ACTION_DIAL opens the dialer with the number filled in; the user
                            // still has to press call.
                            Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + stuInfoBean.getFdydh()));
                            startActivity(intent);
                        }
                    }).setNegativeButton("取消", null).create().show();
                }
            }
        });
        mCenter_daohang2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context).setTitle("提示:")
                        .setMessage("是否要定位到当前寝室所在位置").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setNegativeButton("取消", null).create().show();
            }
        });
    }

    private void initView() {
        setTitle("个人中心");
        // mACache must be set here, before refreshData reads the StuInfoBean entry from it.
        mACache = ACache.get(Utils.getInstance().CachePath(context));
        mStuName=(TextView)findViewById(R.id.stuName);
        mStuNum=(TextView)findViewById(R.id.stuNum);
        mKaoNum=(TextView)findViewById(R.id.kaoNum);
        mBanji=(TextView)findViewById(R.id.banji);
        mCenter_daohang=(ImageView)findViewById(R.id.center_daohang);
        mTeacher=(TextView)findViewById(R.id.teacher);
        mTeacherPhone=(TextView)findViewById(R.id.teacherPhone);
        mCenter_phone=(ImageView)findViewById(R.id.center_phone);
        mQinshi=(TextView)findViewById(R.id.qinshi);
        mCenter_daohang2=(ImageView)findViewById(R.id.center_daohang2);
        xiYuan=(TextView)findViewById(R.id.yuanxi);
    }

    private void refreshData() {
        stuInfoBean = (StuInfoBean)mACache.getAsObject("StuInfoBean");
        mStuName.setText(stuInfoBean.getName());
        mStuNum.setText(stuInfoBean.getXh());
        mKaoNum.setText(stuInfoBean.getZkz());
        mBanji.setText(stuInfoBean.getZy());
        mTeacher.setText(stuInfoBean.getFdy());
        mTeacherPhone.setText(stuInfoBean.getFdydh());
        xiYuan.setText(stuInfoBean.getYx());
        // GONE removes the phone icon from the layout, while the dorm icon below is only made
        // INVISIBLE and keeps its space.
        if (TextUtils.isEmpty(stuInfoBean.getFdydh())){
            mCenter_phone.setVisibility(View.GONE);
        }
        // getRuzhu codes: "2" shows "not moved in", "3" shows "applied, under review", "1" shows
        // the room name, and any other value shows a no-data text. In every case the dorm location
        // icon is hidden.
        if(stuInfoBean.getRuzhu().equals("2")){
            mCenter_daohang2.setVisibility(View.INVISIBLE);
            mQinshi.setText("未入住");
        }else if(stuInfoBean.getRuzhu().equals("3")){
            mCenter_daohang2.setVisibility(View.INVISIBLE);
            mQinshi.setText("已申请,正在审核中");
        }else if(stuInfoBean.getRuzhu().equals("1")){
            mCenter_daohang2.setVisibility(View.INVISIBLE);
            mQinshi.setText(stuInfoBean.getRoomname());
        }else{
            mCenter_daohang2.setVisibility(View.INVISIBLE);
            mQinshi.setText("暂无数据");
        }
    }
}
