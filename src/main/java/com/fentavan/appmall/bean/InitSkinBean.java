/*
 * Bundles startup settings for the skin store: an API URL, a download prefix, a token, category
 * and category-picture strings, a debug flag and a list of supported function names. Values are
 * stored and returned unchanged, with no parsing of the category strings.
 */
package com.fentavan.appmall.bean;

import java.util.List;

public class InitSkinBean {
    private String apiUrl;
    private String downloadPrefix;
    /**
     * The field keeps its is prefix, so the accessor pair is isDebug and setDebug rather than
     * names built from the full field name.
     */
    private boolean isDebug;
    private String skinCategories;
    private String skinCategoryPics;
    private List<String> supportFunction;
    private String token;

    public InitSkinBean() {
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public String getDownloadPrefix() {
        return downloadPrefix;
    }

    public String getSkinCategories() {
        return skinCategories;
    }

    public String getSkinCategoryPics() {
        return skinCategoryPics;
    }

    /**
     * Returns the stored list reference itself, so changes made through the returned list show up
     * in this bean; it is null until setSupportFunction is called.
     */
    public List<String> getSupportFunction() {
        return supportFunction;
    }

    public String getToken() {
        return token;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public void setDownloadPrefix(String downloadPrefix) {
        this.downloadPrefix = downloadPrefix;
    }

    public void setSkinCategories(String skinCategories) {
        this.skinCategories = skinCategories;
    }

    public void setSkinCategoryPics(String skinCategoryPics) {
        this.skinCategoryPics = skinCategoryPics;
    }

    public void setSupportFunction(List<String> supportFunction) {
        this.supportFunction = supportFunction;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
