package com.fentavan.appmall.bean.base;

/**
 * Envelope of every server answer. code 20000 means success; data is encoded at signatureLevel
 * (see AppUtils.convertData).
 */
public class BaseObjectBean<T> {
    private boolean flag;
    private int code;
    private String message;
    private int signatureLevel;
    private T data;

    public boolean isFlag() {
        return flag;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getSignatureLevel() {
        return signatureLevel;
    }

    public T getData() {
        return data;
    }
}
