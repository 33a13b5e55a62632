/*
 * Holds one page of the notice list as parsed from a reply: the status and hasNext flags as
 * strings, and the page's notices in data.
 */
package com.zalmevex.yb.hkxy.model.entity;

import java.util.List;

/**
 * 系统通知列表的一页: status "true" 表示成功, hasNext "0" 表示最后一页
 */
public class NotifyEntity {

    private String status;
    private String hasNext;
    /**
     * Null if the reply has no data key; nothing here gives it a default.
     */
    private List<ChildEntity> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHasNext() {
        return hasNext;
    }

    public void setHasNext(String hasNext) {
        this.hasNext = hasNext;
    }

    public List<ChildEntity> getData() {
        return data;
    }

    public void setData(List<ChildEntity> data) {
        this.data = data;
    }

    /**
     * 一条通知: 时间、标题和详情页地址
     */
    public static class ChildEntity {
        /**
         * Kept as the reply's text; nothing here parses it into a time value.
         */
        private String time;
        private String title;
        private String url;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
