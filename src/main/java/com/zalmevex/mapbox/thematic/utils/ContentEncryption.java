/*
 * Builds the secret sent with thematic requests. setContent stamps the time in seconds, keeps the
 * user id and replaces the content with an MD5 of content, key and user id. toDesString then
 * serialises the object with Gson, DES-encrypts the UTF-8 bytes under the same key and
 * Base64-encodes them. setContent has to be called before toDesString, or content and timestamp
 * are null.
 */
package com.zalmevex.mapbox.thematic.utils;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class ContentEncryption implements Serializable {

    @Expose
    private final transient String KEY = "CHANGEME";
    @Expose
    public static final transient String SECRET = "secret";


    //该字段先进行MD5校验，再由DES算法进行加密，并且命名为secret
    private String content;
    //时间戳为秒
    private  String timestamp;
    //用户id
    private  String userid;

    public String getContent() {
        return content;
    }

    public void setContent(String content,String userid) {
        // Whole seconds as text: 1700000000123 ms becomes "1700000000".
        this.timestamp=System.currentTimeMillis()/1000+"";
        this.userid=userid;
        StringBuilder cont= new StringBuilder();
        cont.append(content).append(KEY).append(userid);
        this.content= MD5.getDefaultInstance().md5(cont.toString());
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public String toDesString() {
        byte[] des = null;
        try {
            des = DES.encrypt(KEY,toString().getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        // Base64.DEFAULT wraps the output every 76 characters and ends it with a newline.
        return Base64.encodeToString(des, Base64.DEFAULT);
    }
}
