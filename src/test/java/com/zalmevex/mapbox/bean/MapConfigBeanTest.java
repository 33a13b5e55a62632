package com.zalmevex.mapbox.bean;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MapConfigBeanTest {

    @Test
    public void floorUrlFillsEveryPlaceholderHostFirst() {
        LoadMapConfig config = LoadMapConfig.newBuilder().floorUrl("{host}/t/{layerName}/{layerName}").build();
        assertEquals("h1/t/F2/F2", config.toFloorSourceUrl().onChangeUrl("h1", "F2"));
    }

    @Test
    public void mapConfigSurvivesParcel() {
        MapConfigBean bean = new MapConfigBean();
        bean.setName("campus");
        bean.setRight_top_lat(34.5);
        bean.setMin_zoom(15);
        Parcel parcel = Parcel.obtain();
        bean.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        MapConfigBean copy = MapConfigBean.CREATOR.createFromParcel(parcel);
        assertEquals("campus", copy.getName());
        assertEquals(34.5, copy.getRight_top_lat(), 0);
        assertEquals(15, copy.getMin_zoom());
    }
}
