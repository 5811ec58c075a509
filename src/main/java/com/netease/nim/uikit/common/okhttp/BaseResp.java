/*
 * Wraps each server reply as a code, a message and a typed payload obj.
 */
package com.netease.nim.uikit.common.okhttp;

public class BaseResp<T> {
    private int code;
    private String msg;
    private T obj;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getObj() {
        return obj;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }

    /**
     * getStatus and getData are read-only aliases of code and obj, so both names return the same
     * values.
     */
    public int getStatus() {
        return code;
    }

    public T getData() {
        return obj;
    }

    @Override
    public String toString() {
        return "BaseResp{code=" + code + ", msg='" + msg + "', obj=" + obj + "}";
    }
}
