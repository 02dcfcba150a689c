/*
 * Holds an ad configuration response: a status code with its message, a close-ad value and a map
 * of every configuration entry, each read and written through plain getters and setters. The
 * static constants give names to particular code values.
 */
package com.galnovan.length.measurement.entity;

import java.util.Map;

/**
 * 广告配置
 */
public class AdConfigModel {

    public static final int SUCCESSCODE = 200;//默认通过码
    public static final int USEREXISTCODE = 0x01;//用户存在
    public static final int ERRORCODE = 0x00;//错误的

    private int closeAd;
    private int code;
    private String msg;
    /**
     * Stays null until setObj is called, and getObj hands back this same map reference, so changes
     * made by callers show up here.
     */
    private Map<String, String> obj;//所有的配置

    public int getCloseAd() {
        return closeAd;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Map<String, String> getObj() {
        return obj;
    }

    public void setCloseAd(int closeAd) {
        this.closeAd = closeAd;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setObj(Map<String, String> obj) {
        this.obj = obj;
    }
}
