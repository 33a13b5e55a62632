package com.zalmevex.school.thematic.map.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One thematic-map menu entry: its menu id, name, app icon file and child entries. Parcelable so
 * the children can be passed to MonitorChildMenuActivity in an intent.
 */
public class MonitorTypeBean implements Parcelable {
    private int mid;
    private String name;
    private String appIcon;
    private ArrayList<MonitorTypeBean> childMenu = new ArrayList<>();

    public MonitorTypeBean() {
    }

    protected MonitorTypeBean(Parcel in) {
        mid = in.readInt();
        name = in.readString();
        appIcon = in.readString();
        childMenu = in.createTypedArrayList(CREATOR);
    }

    public static final Creator<MonitorTypeBean> CREATOR = new Creator<MonitorTypeBean>() {
        @Override
        public MonitorTypeBean createFromParcel(Parcel in) {
            return new MonitorTypeBean(in);
        }

        @Override
        public MonitorTypeBean[] newArray(int size) {
            return new MonitorTypeBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mid);
        dest.writeString(name);
        dest.writeString(appIcon);
        dest.writeTypedList(childMenu);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    /**
     * Never null: a reply without childMenu, or with null, gives an empty list.
     */
    public ArrayList<MonitorTypeBean> getChildMenu() {
        return childMenu;
    }

    public void setChildMenu(ArrayList<MonitorTypeBean> childMenu) {
        this.childMenu = childMenu == null ? new ArrayList<MonitorTypeBean>() : childMenu;
    }
}
