/*
 * Holds the full details of one skin as a mutable bean: the same identity, package, price, size
 * and timestamp fields as SkinBean, plus author, category, download count, function text, MD5,
 * three message strings, URLs, version name, original price, price expiry, purchase state and
 * status. Unlike SkinBean, it does not implement Serializable, so it cannot go through Java
 * serialization as it stands. Each getter and setter stores and returns its value unchanged, with
 * no checks or conversions.
 */
package com.fentavan.appmall.bean;

import java.util.List;

public class SkinDetailBean {
    private String aliasUrl;
    private int appID;
    private int appType;
    private String author;
    private String authorPic;
    private String category;
    /**
     * An int, so the largest count it can hold is 2,147,483,647; it defaults to 0 until set.
     */
    private int downloadTime;
    private int forceWhiteList;
    private String functions;
    private long lastUpdateTime;
    /**
     * Stored only as text; nothing here computes a digest or checks this value against any file.
     */
    private String md5;
    /**
     * The three message strings are independent fields; this class neither orders nor joins them.
     */
    private String message1;
    private String message2;
    private String message3;
    private String name;
    /**
     * oriPrice and price are separate floats that are never compared here, so any relation between
     * them depends entirely on the code that sets them.
     */
    private float oriPrice;
    private String packageName;
    private int packageType;
    /**
     * setPic stores the caller's list reference, so later changes to that list appear through
     * getPic.
     */
    private List<String> pic;
    private float price;
    /**
     * A long with default 0; this class never compares it with the clock, so getPrice still
     * returns the same price after this time has passed.
     */
    private long priceExpireTime;
    /**
     * purchaseState and status are plain ints with default 0, and no constants or checks here
     * limit the values they may take.
     */
    private int purchaseState;
    /**
     * A long, unlike the int counters, so sizes above the int range fit; it stays 0 until set.
     */
    private long size;
    private int skinID;
    private int status;
    private long uploadDateTime;
    /**
     * url and aliasUrl are separate strings, and nothing here chooses between them or falls back
     * from one to the other.
     */
    private String url;
    private int versionCode;
    private String versionName;

    public SkinDetailBean() {
    }

    public String getAliasUrl() {
        return aliasUrl;
    }

    public int getAppID() {
        return appID;
    }

    public int getAppType() {
        return appType;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthorPic() {
        return authorPic;
    }

    public String getCategory() {
        return category;
    }

    public int getDownloadTime() {
        return downloadTime;
    }

    public int getForceWhiteList() {
        return forceWhiteList;
    }

    public String getFunctions() {
        return functions;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getMd5() {
        return md5;
    }

    public String getMessage1() {
        return message1;
    }

    public String getMessage2() {
        return message2;
    }

    public String getMessage3() {
        return message3;
    }

    public String getName() {
        return name;
    }

    public float getOriPrice() {
        return oriPrice;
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

    public long getPriceExpireTime() {
        return priceExpireTime;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public long getSize() {
        return size;
    }

    public int getSkinID() {
        return skinID;
    }

    public int getStatus() {
        return status;
    }

    public long getUploadDateTime() {
        return uploadDateTime;
    }

    public String getUrl() {
        return url;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setAliasUrl(String aliasUrl) {
        this.aliasUrl = aliasUrl;
    }

    public void setAppID(int appID) {
        this.appID = appID;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthorPic(String authorPic) {
        this.authorPic = authorPic;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDownloadTime(int downloadTime) {
        this.downloadTime = downloadTime;
    }

    public void setForceWhiteList(int forceWhiteList) {
        this.forceWhiteList = forceWhiteList;
    }

    public void setFunctions(String functions) {
        this.functions = functions;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMessage1(String message1) {
        this.message1 = message1;
    }

    public void setMessage2(String message2) {
        this.message2 = message2;
    }

    public void setMessage3(String message3) {
        this.message3 = message3;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriPrice(float oriPrice) {
        this.oriPrice = oriPrice;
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

    public void setPriceExpireTime(long priceExpireTime) {
        this.priceExpireTime = priceExpireTime;
    }

    public void setPurchaseState(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSkinID(int skinID) {
        this.skinID = skinID;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUploadDateTime(long uploadDateTime) {
        this.uploadDateTime = uploadDateTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
