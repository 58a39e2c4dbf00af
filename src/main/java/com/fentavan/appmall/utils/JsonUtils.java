/*
 * Keeps one lazily created Gson for the app and parses JSON into a given class, returning null
 * when parsing throws.
 */
package com.fentavan.appmall.utils;

import com.google.gson.Gson;

public class JsonUtils{

    private static Gson gson;

    public static Gson getGson(){
        if(null ==gson){
            gson= new Gson();
        }
        return gson;
    }

    public static <T> T fromJson(String content, Class<T> clz) {
        try {
            return getGson().fromJson(content, clz);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
