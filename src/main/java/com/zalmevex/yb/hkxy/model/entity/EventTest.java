/*
 * Mutable pair of a message string and an integer, both set by the only constructor and changeable
 * afterwards through setters.
 */
package com.zalmevex.yb.hkxy.model.entity;

public class EventTest {
    private String mMsg;
    private int num;

    public EventTest(String mMsg, int num) {
        this.mMsg = mMsg;
        this.num = num;
    }

    public String getmMsg() {
        return mMsg;
    }

    public void setmMsg(String mMsg) {
        this.mMsg = mMsg;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
