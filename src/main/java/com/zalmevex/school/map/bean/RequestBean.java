package com.zalmevex.school.map.bean;

import android.util.Base64;

import com.google.gson.Gson;
import com.zalmevex.mapbox.thematic.utils.DES;
import com.zalmevex.mapbox.thematic.utils.MD5;

import java.io.UnsupportedEncodingException;

/**
 * The signed request the thematic-map server reads from the "secret" form field: the JSON of
 * content, timestamp and userid, DES-encrypted with the key given to the constructor, then
 * Base64-encoded. content is the MD5 of the request content + key + userid, so the server can
 * check it against the plain form fields sent with it.
 */
public class RequestBean {

    /**
     * transient keeps the key out of the JSON that is sent.
     */
    private final transient String key;

    private String content;
    /**
     * Seconds since the epoch, set by setContent.
     */
    private String timestamp;
    private String userid;

    public RequestBean(String key) {
        this.key = key;
    }

    public void setContent(String content, String userid) {
        this.timestamp = System.currentTimeMillis() / 1000 + "";
        this.userid = userid;
        this.content = MD5.getDefaultInstance().md5(content + key + userid);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public String toDesString() {
        byte[] des;
        try {
            des = DES.encrypt(key, toString().getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        return Base64.encodeToString(des, Base64.DEFAULT);
    }
}
