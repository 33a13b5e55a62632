/*
 * The view side of ThematicPointPresenter: it supplies the floor index and a context, and receives
 * markers (on a worker thread), dialog show and cancel calls, and a point's name with its columns.
 */
package com.zalmevex.mapbox.thematic.viewInterface;

import android.content.Context;

import com.zalmevex.mapbox.thematic.bean.ThematicPointBean;
import com.zalmevex.mapbox.thematic.bean.ThematicPointColumnBean;

import java.util.List;

public interface ThematicPointInterface {
    void setPointMarkers(List<ThematicPointBean> points);

    int getFloorIndex();

    void showProgressDialog();

    void cancelProgressDialog();

    void jumpInfoActivity(String pointName, List<ThematicPointColumnBean> columnBeens);

    Context getApplicationContext();
}
