/*
 * Holds one SDK error report: an error code, message and stack trace, with the device model, OS
 * version, package name, SDK and union-SDK names and versions, a timestamp and the user's device
 * id. Every field is public and also has a plain setter, so callers can fill it either way.
 * Because it is Serializable, the whole report can be stored or passed on as one object.
 */
package com.lanvivio.base.bean;

import java.io.Serializable;

/**
 * 上报SDK异常信息
 */
public class ErrorInfoBean implements Serializable {

    /**
     * 错误码
     */
    public int code;
    /**
     * 手机型号
     */
    public String model;
    /**
     * 异常信息
     */
    public String msg;

    /**
     * 包名
     */
    public String pkg_name;
    /**
     * sdk版本号
     */
    public String sdk_version;
    public String sid;
    /**
     * 堆栈信息
     */
    public String stack;
    /**
     * 操作系统版本号
     */
    public String sys_version;
    public long ts;
    /**
     * 用户的设备id
     */
    public String uid;

    /**
     * Name and version of the union SDK, reported separately from sdk_version.
     */
    public String union_sdk_name;
    public String union_sdk_version;


    /**
     * Each setter only assigns, with no checks, so null or empty values are reported exactly as
     * given.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPkg_name(String pkg_name) {
        this.pkg_name = pkg_name;
    }

    public void setSdk_version(String sdk_version) {
        this.sdk_version = sdk_version;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setStack(String stack) {
        this.stack = stack;
    }

    public void setSys_version(String sys_version) {
        this.sys_version = sys_version;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUnion_sdk_name(String union_sdk_name) {
        this.union_sdk_name = union_sdk_name;
    }

    public void setUnion_sdk_version(String union_sdk_version) {
        this.union_sdk_version = union_sdk_version;
    }


}
