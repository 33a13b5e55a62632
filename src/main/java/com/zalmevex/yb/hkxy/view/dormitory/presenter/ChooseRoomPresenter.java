/*
 * Runs the room-choosing screen through three GET requests against the baseUrl string resource.
 * requestRoomState loads the rooms and beds that are free and keeps them in two fields. The view
 * reads these back through the getters once it is told haveRoom or NoRoom. requestRoomInfo fetches
 * one bed's details for a dialog, and checkInRoom books a bed and then opens MyDormActivity. Each
 * request first shows a progress dialog, which its callbacks close.
 */
package com.zalmevex.yb.hkxy.view.dormitory.presenter;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.github.commons.dialog.DialogUtils;
import com.github.commons.http.HttpCallBack;
import com.github.commons.http.HttpUtils;
import com.github.commons.libs.CustomProgressDialog;
import com.github.commons.utils.ToastUtil;
import com.github.mvp.bean.ServerBean;
import com.github.mvp.presenter.Presenter;
import com.zalmevex.yb.hkxy.R;
import com.zalmevex.yb.hkxy.view.dormitory.bean.BedInfoBean;
import com.zalmevex.yb.hkxy.view.dormitory.bean.CheckInRoomBean;
import com.zalmevex.yb.hkxy.view.dormitory.bean.RoomDetailsBean;
import com.zalmevex.yb.hkxy.view.dormitory.bean.RoomInfoBean;
import com.zalmevex.yb.hkxy.view.dormitory.viewInterface.ChooseRoomInterface;
import com.zalmevex.yb.welcome.mydorm.MyDormActivity;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

public class ChooseRoomPresenter extends Presenter<ChooseRoomInterface> {

    /**
     * Both lists are null until doRoomState handles a "true" answer. Each such answer replaces
     * them rather than adding to them.
     */
    private List<RoomInfoBean> roomInfoBeanList;
    private List<BedInfoBean> bedInfoBeanList;

    public ChooseRoomPresenter(ChooseRoomInterface mView) {
        super(mView);
    }

    @Override
    public void init(Intent intent) {

    }

    /**
     * 获取房间可用状态
     * @param examCode
     */
    public void requestRoomState(final String examCode)
    {
        CustomProgressDialog.createDialog(getView().getActivity(),"加载中");
        String url = getView().getContext().getString(R.string.baseUrl) + "mobile/bedroomBed_getBedStatus?examCode="+examCode;

        HttpUtils.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onError(Call call, IOException e) {
                CustomProgressDialog.disMissDialog();
                // Closes any DialogUtils dialog first, then shows the retry prompt. Its click
                // handler calls requestRoomState again with the same examCode, so a failing
                // network can be retried any number of times.
                DialogUtils.dismissDialog();
                DialogUtils.showDialog(getView().getActivity(), "加载失败,请重试?", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogUtils.dismissDialog();
                        requestRoomState(examCode);
                    }
                });
            }

            @Override
            public void onSuccess(Call call, String body) {
                JSONObject jsonObject = JSON.parseObject(body);
                // Only parsing happens here; every decision on the answer is made in doRoomState.
                doRoomState(jsonObject);
            }
        });
    }

    /**
     * Reads the answer's payload from the "para" object, from its arrays "roomAble" and "bed". The
     * lists are stored before the view is called, so haveRoom or NoRoom can already read them
     * through the getters.
     */
    private void doRoomState(JSONObject jsonObject) {
        if (jsonObject.getString("status").equals("true")) {
            JSONObject param = jsonObject.getJSONObject("para");
            roomInfoBeanList = JSON.parseArray(param.getJSONArray("roomAble").toJSONString(), RoomInfoBean.class);
            bedInfoBeanList = JSON.parseArray(param.getJSONArray("bed").toJSONString(), BedInfoBean.class);

            CustomProgressDialog.disMissDialog();
            // Only the room count decides. For example, an empty roomAble gives NoRoom even when
            // the bed array has entries, while two rooms give haveRoom.
            if(roomInfoBeanList.size()==0)
            {
                getView().NoRoom();
            }
            else
            {
                getView().haveRoom();
            }
        } else {
            // Any status other than "true" shows the server's errorMsg and then closes the screen,
            // so the user cannot pick from stale data.
            CustomProgressDialog.disMissDialog();
            ToastUtil.showShortError(getView().getContext(),jsonObject.getString("errorMsg"));
            getView().getActivity().finish();
        }
    }

    /**
     * 加载宿舍信息
     * @param polygonid
     */
    public void requestRoomInfo(final long polygonid)
    {
        CustomProgressDialog.createDialog(getView().getActivity(),"加载中");
        String url = getView().getContext().getString(R.string.baseUrl) + "mobile/bedroomBed_getBedDetail?polygonid="+polygonid;

        HttpUtils.getInstance().get(url, new HttpCallBack() {
            @Override
            public void onError(Call call, IOException e) {
                // Unlike requestRoomState, a network error here only shows a toast and offers no
                // retry.
                CustomProgressDialog.disMissDialog();
                ToastUtil.showShort(getView().getContext(),"网络错误");
            }

            @Override
            public void onSuccess(Call call, String body) {

                // The anonymous TypeReference subclass keeps the generic type, so fastjson builds
                // a RoomDetailsBean for the param instead of a raw JSON object.
                ServerBean<RoomDetailsBean> serverBean = JSON.parseObject(body,new TypeReference<ServerBean<RoomDetailsBean>>(){});

                if(serverBean.getStatus().equals("true"))
                {
                    CustomProgressDialog.disMissDialog();
                    // The id passed to the dialog is the one that was requested, not one read from
                    // the answer.
                    getView().showDormInfoDialog(polygonid,serverBean.getParam());
                }
                else
                {
                    CustomProgressDialog.disMissDialog();
                    ToastUtil.showShort(getView().getContext(),"数据错误");
                }
            }
        });
    }

    /***
     * 入宿
     * @param polygonid
     */
    public void checkInRoom(long polygonid,final String  examCode)
    {
        // The same progress dialog pattern applies: the onError branch and both onSuccess branches
        // close it before showing any toast.
        CustomProgressDialog.createDialog(getView().getActivity(),"加载中");
        StringBuilder builder = new StringBuilder(getView().getContext().getString(R.string.baseUrl));
        builder.append( "mobile/studentBed_stay?polygonid=")
                .append(polygonid)
                .append("&examCode=")
                .append(examCode);

        HttpUtils.getInstance().get(builder.toString(), new HttpCallBack() {
            @Override
            public void onError(Call call, IOException e) {
                CustomProgressDialog.disMissDialog();
                ToastUtil.showShort(getView().getContext(),"网络错误");
                Log.i("checkInRoom","error:"+e.toString());
            }

            @Override
            public void onSuccess(Call call, String body) {

                // A status of "true" means the stay was accepted; any other value shows the
                // server's errorMsg and leaves the screen open.
                ServerBean<CheckInRoomBean> serverBean =JSON.parseObject(body,new TypeReference<ServerBean<CheckInRoomBean>>(){});
                if (serverBean.getStatus().equals("true")) {
                    CustomProgressDialog.disMissDialog();
                    ToastUtil.showShortTrue(getView().getContext(),"入住成功");
                    jumpMyDorm(serverBean.getParam());
                } else {
                    CustomProgressDialog.disMissDialog();
                    ToastUtil.showShort(getView().getContext(),serverBean.getErrorMsg());
                }
            }
        });
    }

    /**
     * Starts MyDormActivity from the view's activity with no extras. The check-in answer that is
     * passed in is not placed in the Intent.
     */
    private void jumpMyDorm(CheckInRoomBean checkInRoomBean) {
        Intent intent = new Intent(getView().getContext(), MyDormActivity.class);
        getView().getActivity().startActivity(intent);
    }

    /**
     * Returns the stored reference itself, which is null before the first successful state
     * request.
     */
    public List<RoomInfoBean> getRoomInfoBeanList() {
        return roomInfoBeanList;
    }

    public List<BedInfoBean> getBedInfoBeanList() {
        return bedInfoBeanList;
    }

}
