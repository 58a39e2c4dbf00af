/*
 * Two page addresses, for the user agreement and the privacy page, held as mutable static fields.
 */
package com.fentavan.appmall.utils;

public class Urls {
    public static String userAgreementUrl = "https://www.cloud.example/appstore/page/index_user_agreement.html";
    public static String privacyUrl = "https://www.cloud.example/appstore/page/index_user_privacy.html";
}
