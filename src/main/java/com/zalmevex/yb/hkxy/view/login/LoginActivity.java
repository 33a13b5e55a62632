/*
 * Logs a student in through one of two flows, chosen by whether the launching Intent carries a
 * "campusId" extra. In the new flow, one HttpUtils request sends the account and an MD5 of the
 * password. On success it caches the returned NewLoginBean and opens MyDormActivity. The old flow
 * chains two xUtilsGet requests whose answers arrive at the handler as what codes 1 and 2. It
 * checks the login, then loads the student info, then caches both and opens MainActivity. initView
 * must bind the views before setRemeberNumber fills them from the cache.
 */
package com.zalmevex.yb.hkxy.view.login;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.github.commons.cache.ACache;
import com.github.commons.http.HttpCallBack;
import com.github.commons.http.HttpUtils;
import com.github.commons.libs.CustomProgressDialog;
import com.zalmevex.mapbox.thematic.utils.MD5;
import com.github.mvp.bean.ServerBean;
import com.github.mvp.view.BaseActivity;
import com.github.mvp.presenter.Presenter;
import com.zalmevex.school.thematic.map.utils.UserUtils;
import com.zalmevex.yb.hkxy.R;
import com.zalmevex.yb.hkxy.model.application.ApplicationData;
import com.zalmevex.yb.hkxy.model.entity.RemenberBean;
import com.zalmevex.yb.hkxy.model.entity.StuInfoBean;
import com.zalmevex.yb.hkxy.model.http.xUtilsGet;
import com.zalmevex.yb.hkxy.model.utils.ToastUtil;
import com.zalmevex.yb.hkxy.model.utils.Utils;
import com.zalmevex.yb.hkxy.view.MainActivity;
import com.zalmevex.yb.welcome.mydorm.MyDormActivity;
import com.zalmevex.yb.welcome.mydorm.bean.NewLoginBean;

import java.io.IOException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    private EditText mEditName;
    private EditText mEditPassWord;
    private Button mLoginBtn;
    /**
     * Set to this activity at the start of initView, because bindViews needs it for the cache
     * path.
     */
    private Context context;
    /**
     * The old flow's cache, holding RemenberBean and StuInfoBean. The new flow instead uses
     * ACache.get(getContext()).
     */
    private ACache mCache;
    private String campusId;//用来区别  旧的登录界面和新的登录界面
    /**
     * Set in setRemeberNumber; decides on each click which login request is sent.
     */
    private boolean isNew;
    private TextView tip;



    @Override
    public int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(View mView) {
        // Any exception from binding views or setting the listener is printed and not thrown
        // again.
        try {
            context = this;
            bindViews();
            setOnClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Presenter initData() {
        // Returns no presenter; this activity makes its own requests.
        hideToolBar();
        return null;
    }

    /**
     * 是否有缓存数据
     */
    private void setRemeberNumber() {
        // Any non-null value selects the new flow. The value is only passed on to MyDormActivity
        // after a successful login.
        campusId = getIntent().getStringExtra("campusId");
        if (campusId!=null){
            mEditName.setHint("请输入学号");
            mEditPassWord.setHint("身份证后6位");
            isNew =true;
            tip.setVisibility(View.VISIBLE);
            // Fills in the last successful new-flow login, including the password that was stored
            // as typed.
            NewLoginBean newLoginBean = (NewLoginBean) ACache.get(getContext()).getAsObject("NewLoginBean");
            if (newLoginBean!=null){
                mEditName.setText(newLoginBean.getStuCode());
                mEditPassWord.setText(newLoginBean.getPassword());
            }
        }else {
            isNew=false;
            tip.setVisibility(View.GONE);
            RemenberBean mRemenberBean = (RemenberBean) mCache.getAsObject("RemenberBean");
            if (null != mRemenberBean) {
                mEditName.setText(mRemenberBean.getUserNum());
                mEditPassWord.setText(mRemenberBean.getPassWord());
            }
        }

    }

    /**
     * 登陆事件
     */
    private void setOnClick() {
        mLoginBtn.setOnClickListener(v -> {
            final String userNumStr = mEditName.getText().toString();
            final String passWordStr = mEditPassWord.getText().toString();

            // An empty account or password stops here with a toast, before any dialog or request.
            if ("".equals(userNumStr) || mEditName.getText() == null) {
                ToastUtil.showShort(context, "请输入您的账号");
                return;
            }
            if ("".equals(passWordStr) || mEditPassWord.getText() == null) {
                ToastUtil.showShort(context, "请输入您的密码");
                return;
            }

            CustomProgressDialog.createDialog(getActivity(),"登录中,请稍后...");

            if (isNew){//新的登录接口
                // The account is URL-encoded and the password goes as its MD5 hash. The old flow
                // instead sends the raw password, URL-encoded.
                String url = getContext().getString(R.string.XY_URL) + "studentinfo_login?examCode=" + Uri.encode(userNumStr)
                        + "&password=" +  MD5.getDefaultInstance().md5(passWordStr);
                HttpUtils.getInstance().get(url, new HttpCallBack() {
                    @Override
                    public void onError(Call call, IOException e) {
                        CustomProgressDialog.disMissDialog();
                        ToastUtil.showShort(context,"登录失败");
                    }

                    @Override
                    public void onSuccess(Call call, String body) {
                        try {
                            CustomProgressDialog.disMissDialog();
                            ServerBean<NewLoginBean> serverBean = JSON.parseObject(body,new TypeReference<ServerBean<NewLoginBean>>(){});
                            if (serverBean!=null&&serverBean.getStatus().equals("true")){
                                NewLoginBean para = serverBean.getPara();
                                // The plain typed password is stored so that setRemeberNumber can
                                // fill in the field next time.
                                para.setPassword(passWordStr);
                                ACache.get(getContext()).put("NewLoginBean",para);

                                startActivity(new Intent(getContext(),MyDormActivity.class).putExtra("campusId",campusId));

                                finish();
                            }else {
                                // If parsing gave null, this call throws, and the catch below
                                // turns that into the generic "登录失败" toast.
                                ToastUtil.showShort(context,serverBean.getErrorMsg());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showShort(context,"登录失败");
                        }
                    }
                });

            }else {//旧的登录接口
                String url = context.getString(R.string.baseUrl) + "mobileInterface!login?usercode=" + Uri.encode(userNumStr)
                        + "&password=" + Uri.encode(passWordStr);

                // The trailing 1 tags the answer, so that it arrives at the handler as case 1.
                xUtilsGet.getInstance().getJson(context, handler, url, false, 1);
            }


        });
    }


    /**
     * setRemeberNumber must come last, because it uses tip and mCache and writes into both edit
     * fields.
     */
    private void bindViews() {
        setTitle("登录");
        mEditName = (EditText) findViewById(R.id.editName);
        mEditPassWord = (EditText) findViewById(R.id.editPassWord);
        mLoginBtn = (Button) findViewById(R.id.loginBtn);
        mCache = ACache.get(Utils.getInstance().CachePath(context));
        tip = (TextView) findViewById(R.id.tip);
        //是否记住账号密码
        setRemeberNumber();
    }

    /**
     * Receives xUtilsGet results by what code. GET_DATA_FAIL ends the login with an alert, 1 is
     * the login check and 2 is the student info.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ApplicationData.GET_DATA_FAIL:
                    CustomProgressDialog.disMissDialog();
                    new AlertDialog.Builder(context)
                            .setTitle("提示:")
                            .setMessage("登录失败,请稍后重试!")
                            .setNegativeButton("取消", null)
                            .create()
                            .show();
                    break;

                case 1:
                    try {
                        JSONObject object = new JSONObject((String) msg.obj);
                        if (object.getString("status").equals("true")) {
                            // On success the progress dialog stays open. The account is read again
                            // from the field and a second request, tagged 2, loads the student
                            // info.
                            String url = context.getString(R.string.baseUrl) + "mobileInterface!getStudentInfo?usercode=" + Uri.encode(mEditName.getText().toString());
                            xUtilsGet.getInstance().getJson(context, handler, url, true, 2);
                        } else {
                            CustomProgressDialog.disMissDialog();
                            new AlertDialog.Builder(context)
                                    .setTitle("提示:")
                                    .setMessage("用户名或密码错误,请核对后重试!")
                                    .setNegativeButton("取消", null)
                                    .create()
                                    .show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // An unreadable answer ends as a failed login.
                        sendEmptyMessage(ApplicationData.GET_DATA_FAIL);
                    }
                    break;

                case 2:
                    try {
                        CustomProgressDialog.disMissDialog();
                        // Null values are read as empty strings; text that holds "null" is kept.
                        String info = ((String) msg.obj).replaceAll(":\\s*null(?=\\s*[,}])", ":\"\"");
                        // For example, {"a": null} becomes {"a":""}, while {"a":"null"} is left
                        // unchanged.
                        JSONObject object = new JSONObject(info);
                        if (object.getString("status").equals("true")) {
                            StuInfoBean stuInfoBean = JSON.parseObject(info, StuInfoBean.class);
                            mCache.put("StuInfoBean", stuInfoBean);

                            // The typed credentials are saved so that setRemeberNumber can fill in
                            // both fields on the next old-flow visit.
                            RemenberBean mRemenberBean = new RemenberBean(mEditName.getText().toString(),
                                    mEditPassWord.getText().toString(),
                                    false);
                            mCache.put("RemenberBean", mRemenberBean);

                            UserUtils.setUserCodePassWord(getContext(),mEditName.getText().toString(),mEditPassWord.getText().toString());
                            startActivity(new Intent(getContext(), MainActivity.class));
                            // Result code 2 is set for the caller before this screen closes.
                            setResult(2);
                            finish();
                        } else {
                            CustomProgressDialog.disMissDialog();
                            new AlertDialog.Builder(context)
                                    .setTitle("提示:")
                                    .setMessage("学生信息读取失败,登录失败！")
                                    .setNegativeButton("取消", null)
                                    .create()
                                    .show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // An unreadable answer ends as a failed login.
                        sendEmptyMessage(ApplicationData.GET_DATA_FAIL);
                    }
                    break;

                default:
                    break;
            }
        }
    };


}
