package com.fentavan.appmall.bean;

/**
 * Download address of a skin or app, with the md5 and size of its file.
 */
public class SkinUrlBean {
    private String url;
    private String md5;
    private long size;

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public long getSize() {
        return size;
    }
}
