/*
 * Declares the store backend's Retrofit endpoints. Each method maps one GET or POST path, and most
 * paths carry a fixed action query, while the caller's parameter map adds further query pairs.
 * RetrofitClient.getApiService builds the implementation and resolves these relative paths against
 * the base URL it sets. NetUtils builds the parameter maps and subscribes to the returned
 * Observables. Every reply uses the same envelope, a BaseObjectBean with a String payload, so the
 * caller must parse that payload into a concrete bean.
 */
package com.fentavan.appmall.network;

import com.fentavan.appmall.bean.base.BaseObjectBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ApiService {

    /**
     * 查询服务器网络状态
     */
    @GET("skinstore/query?action=queryServerNetworkState")
    Observable<BaseObjectBean<String>> queryServerNetworkState(@QueryMap Map<String, String> params);

    /**
     * 获取APP详细信息
     */
    @GET("query?action=queryAppDetail")
    Observable<BaseObjectBean<String>> queryAppDetail(@QueryMap Map<String, String> params);

    /*****
     * 获取用户反馈列表
     * **/
    @GET("user?action=getUserFeedback")
    Observable<BaseObjectBean<String>> getUserFeedback(@QueryMap Map<String, String> params);

    /*****
     * 提交用户反馈
     * ***/
    @POST("user/userFeedback?")
    Observable<BaseObjectBean<String>> submitUserFeedback(@QueryMap Map<String, String> params);

    /***
     * 设置用户协议
     * **/
    @GET("user?action=setUserAgreement")
    Observable<BaseObjectBean<String>> setUserAgreement(@QueryMap Map<String, String> params);


    /****
     * 查询用户协议
     * ***/
    @GET("user?action=queryUserAgreement")
    Observable<BaseObjectBean<String>> queryUserAgreement(@QueryMap Map<String, String> params);

    /**
     * 皮肤下载
     */
    @GET("skinstore/query?action=querySkinDownloadUrl")
    Observable<BaseObjectBean<String>> querySkinDownloadUrl(@QueryMap Map<String, String> params);

    /**
     * 皮肤详情
     */
    @GET("skinstore/query?action=querySkinDetail")
    Observable<BaseObjectBean<String>> querySkinDetail(@QueryMap Map<String, String> params);


    /**
     * 皮肤包列表
     */
    @GET("skinstore/query?action=querySkinPackageList")
    Observable<BaseObjectBean<String>> querySkinPackageList(@QueryMap Map<String, String> params);


    /**
     * 按关键字获取APP列表
     */
    @GET("query?action=queryAppPackageListByKeyword")
    Observable<BaseObjectBean<String>> queryAppPackageListByKeyword(@QueryMap Map<String, String> params);


    /**
     * 按分类获取皮肤列表
     */
    @GET("query?action=querySkinPackageListByType")
    Observable<BaseObjectBean<String>> querySkinPackageListByType(@QueryMap Map<String, String> params);

    /**
     * 绑定设备
     */
    @GET("user?action=bindDevice")
    Observable<BaseObjectBean<String>> bindDevice(@QueryMap Map<String, String> params);


    /**
     * 解绑设备
     */
    @GET("user?action=unbindDevice")
    Observable<BaseObjectBean<String>> unbindDevice(@QueryMap Map<String, String> params);

    /**
     * 检查更新
     */
    @GET("query?action=queryAppStoreUpdate")
    Observable<BaseObjectBean<String>> queryAppStoreUpdate(@QueryMap Map<String, String> params);


    /***
     * 初始化皮肤市场
     * ***/
    @GET("init?action=initAppStore")
    Observable<BaseObjectBean<String>> initAppStore(@QueryMap Map<String, String> params);


    /***
     * 获取APP列表
     * ***/
    @GET("query?action=queryAppPackageList")
    Observable<BaseObjectBean<String>> queryAppPackageList(@QueryMap Map<String, String> params);

    /*****
     * 查询购买链接
     * ****/
    @GET("purchase?action=queryPurchaseUrl")
    Observable<BaseObjectBean<String>> queryPurchaseUrl(@QueryMap Map<String, String> params);

    /*****
     * 获取用户信息
     * ****/
    @GET("user?action=getUserInfo")
    Observable<BaseObjectBean<String>> getUserInfo(@QueryMap Map<String, String> params);

    /*****
     * 获取优惠劵列表
     * ****/
    @GET("user?action=getUserCoupon")
    Observable<BaseObjectBean<String>> getUserCoupon(@QueryMap Map<String, String> params);


    /*****
     * 获取服务端消息列表
     * ****/
    @GET("user?action=getServerSideNotification")
    Observable<BaseObjectBean<String>> getServerSideNotification(@QueryMap Map<String, String> params);

    /**
     * NetUtils.buildOtherInfoRequest calls this with the shared query parameters plus an optional
     * city and carType, and stores both values locally when the reply's flag is true. It shares
     * the init path with initAppStore and differs only in the action value.
     */
    @GET("init?action=otherInfo")
    Observable<BaseObjectBean<String>> getOtherInfo(@QueryMap Map<String, String> params);

    /**
     * 查询动态Jar地址
     */
    @GET("query?action=queryDynamicJarUrl")
    Observable<BaseObjectBean<String>> queryDynamicJarUrl(@QueryMap Map<String, String> params);

    /**
     * 查询应用商店封面
     */
    @GET("query?action=queryAppStoreCover")
    Observable<BaseObjectBean<String>> queryAppStoreCover(@QueryMap Map<String, String> params);

    /**
     * 查询APP下载地址
     */
    @GET("query?action=queryAppDownloadUrl")
    Observable<BaseObjectBean<String>> queryAppDownloadUrl(@QueryMap Map<String, String> params);

}
