/*
 * Describes one skin listing: identifiers, package data, display name and pictures, price, size,
 * timestamps and action fields, each reached through a getter and setter that store and return
 * values unchanged. It implements Serializable, so instances can be written with Java
 * serialization; every field is a primitive, a String or a List of Strings, and the List stored at
 * run time must itself be serializable for writing to succeed. No serialVersionUID is declared, so
 * the JVM derives one from the class shape, and adding or removing a field changes it and breaks
 * reading of data written before.
 */
package com.fentavan.appmall.bean;

import java.io.Serializable;
import java.util.List;

public class SkinBean implements Serializable {
    private int appID;
    private int appType;
    private String doAction;
    private int doActionType;
    private int forceWhiteList;
    private long lastUpdateTime;
    private String name;
    private String packageName;
    private int packageType;
    /**
     * Null until set; setPic stores the caller's list reference, so later changes to that list are
     * seen through getPic and are serialized with this bean.
     */
    private List<String> pic;
    /**
     * Held as a float, so fractional amounts are binary approximations; for example 0.1f is stored
     * as roughly 0.100000001.
     */
    private float price;
    private long size;
    private int skinID;
    private long uploadDateTime;
    /**
     * All int and long fields default to 0, so a bean whose fields were never set cannot be told
     * apart by these values from one given explicit zeros.
     */
    private int versionCode;

    public SkinBean() {
    }

    public int getAppID() {
        return appID;
    }

    public int getAppType() {
        return appType;
    }

    public String getDoAction() {
        return doAction;
    }

    public int getDoActionType() {
        return doActionType;
    }

    public int getForceWhiteList() {
        return forceWhiteList;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPackageType() {
        return packageType;
    }

    public List<String> getPic() {
        return pic;
    }

    public float getPrice() {
        return price;
    }

    public long getSize() {
        return size;
    }

    public int getSkinID() {
        return skinID;
    }

    public long getUploadDateTime() {
        return uploadDateTime;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setAppID(int appID) {
        this.appID = appID;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setDoAction(String doAction) {
        this.doAction = doAction;
    }

    public void setDoActionType(int doActionType) {
        this.doActionType = doActionType;
    }

    public void setForceWhiteList(int forceWhiteList) {
        this.forceWhiteList = forceWhiteList;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public void setPic(List<String> pic) {
        this.pic = pic;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSkinID(int skinID) {
        this.skinID = skinID;
    }

    public void setUploadDateTime(long uploadDateTime) {
        this.uploadDateTime = uploadDateTime;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
