/*
 * Carries the details of an available app update: a download URL, a message to show and an MD5
 * string for the package. Each field is set and read through plain accessors and stays null until
 * set; nothing here checks the MD5 string or compares it against a downloaded file.
 */
package com.fentavan.appmall.bean;

public class AppUpdateBean {
    private String newApkMd5;
    private String newApkMessage;
    private String newApkUrl;

    public AppUpdateBean() {
    }

    public String getNewApkMd5() {
        return newApkMd5;
    }

    public String getNewApkMessage() {
        return newApkMessage;
    }

    public String getNewApkUrl() {
        return newApkUrl;
    }

    public void setNewApkMd5(String newApkMd5) {
        this.newApkMd5 = newApkMd5;
    }

    public void setNewApkMessage(String newApkMessage) {
        this.newApkMessage = newApkMessage;
    }

    public void setNewApkUrl(String newApkUrl) {
        this.newApkUrl = newApkUrl;
    }
}
