/*
 * Carries one home-screen entry as parsed from a reply. childList nests entries of this same type,
 * so an entry can hold sub-entries, and a thematic-map entry carries its menu bean in
 * monitorTypeBean.
 */
package com.zalmevex.yb.hkxy.model.entity;

import com.zalmevex.school.thematic.map.bean.MonitorTypeBean;

import java.util.List;

/**
 * 首页图片和模块入口: 轮播图读 img, 模块网格读 name 和 icon。专题图入口另带 monitorTypeBean。
 */
public class PicEntity {

    private String id;
    private String name;
    private String img;
    private String icon;
    private String url;
    private String type;
    private String need_parm;
    /**
     * A plain boolean, so it is false unless the reply or setShow sets it.
     */
    private boolean show;
    private List<PicEntity> childList;
    /**
     * Null unless setMonitorTypeBean is called; nothing here creates one.
     */
    private MonitorTypeBean monitorTypeBean;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setNeed_parm(String need_parm) {
        this.need_parm = need_parm;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setChildList(List<PicEntity> childList) {
        this.childList = childList;
    }

    public MonitorTypeBean getMonitorTypeBean() {
        return monitorTypeBean;
    }

    public void setMonitorTypeBean(MonitorTypeBean monitorTypeBean) {
        this.monitorTypeBean = monitorTypeBean;
    }
}
