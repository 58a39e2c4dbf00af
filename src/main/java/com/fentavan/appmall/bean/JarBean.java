/*
 * Holds a download URL and an integer version in public fields.
 */
package com.fentavan.appmall.bean;

public class JarBean {
    public String url;
    public int version;
}
