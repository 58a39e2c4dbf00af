/*
 * Converts strings to and from Base64 with Android's codec, using the platform default charset;
 * encoded output never contains line breaks.
 */
package com.fentavan.appmall.utils.crypto;

import android.util.Base64;

public class Base64Util {


    public static String decode(String str){

        return new String(Base64.decode(str,Base64.DEFAULT));

    }

    // '+' is escaped as %2B before encoding
    public static String encode(String str){

        return Base64.encodeToString(str.replaceAll("\\+","%2B").getBytes(),Base64.NO_WRAP);

    }
}
