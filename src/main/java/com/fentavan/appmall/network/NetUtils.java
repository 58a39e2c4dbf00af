/*
 * Sends the app's background requests to the store backend and writes the replies into preferences
 * and the SkinManager singleton. Each public method has a private build method that takes
 * SkinManager's shared query string, appends its own pairs, turns the result into a map with
 * AppUtils.getApiParams and picks an ApiService endpoint. The public method runs the request off
 * the main thread through RxSchedulers and handles the reply in an Observer, where a payload with
 * a positive signature level goes through AppUtils.convertData before JSON parsing. Failures are
 * only logged and nothing is returned to the caller; getUserCoupon can chain into querySkinDetail
 * for coupons tied to a skin.
 */
package com.fentavan.appmall.network;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.fentavan.appmall.MyApp;
import com.fentavan.appmall.bean.AppUpdateBean;
import com.fentavan.appmall.bean.InitSkinBean;
import com.fentavan.appmall.bean.SkinDetailBean;
import com.fentavan.appmall.bean.base.BaseObjectBean;
import com.fentavan.appmall.bean.coupon.CouponBaseBean;
import com.fentavan.appmall.bean.coupon.UserCouponBean;
import com.fentavan.appmall.d.SkinManager;
import com.fentavan.appmall.utils.AppLog;
import com.fentavan.appmall.utils.AppUtils;
import com.fentavan.appmall.utils.JsonUtils;
import com.fentavan.appmall.utils.PreferenceUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;
import java.util.Map;

/**
 * All members are static and no field is kept, so shared state lives only in PreferenceUtils and
 * SkinManager; requests can overlap, and when two replies write the same key the last one to
 * arrive wins.
 */
public class NetUtils {

    /**
     * Sends city and car type to the otherInfo endpoint and, only after the server reports
     * success, caches them under key_city and key_car_type. When reportTime is true it also stores
     * the current time in milliseconds under key_city_report_time. The cached values are the
     * arguments as passed, not anything read from the reply.
     */
    public static void reportCityCarType(final String city,
                                         final String carType, final boolean reportTime) {
        AppLog.logDebug("otherInfo city=" + city + ", carType=" + carType);
        // Nothing is sent when both values are empty or null. If only one is present, the request
        // carries just that one, but on success both keys are still written, so the missing one
        // replaces the stored value with whatever was passed.
        if (TextUtils.isEmpty(city) && TextUtils.isEmpty(carType)) {
            return;
        }
        // The Disposable is dropped in onSubscribe, so a started request cannot be cancelled from
        // here; all four callbacks run on the main thread.
        buildOtherInfoRequest(city, carType).compose(RxSchedulers.applySchedulers()).subscribe(new Observer<BaseObjectBean<String>>() {

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(BaseObjectBean<String> response) {

                try {
                    AppLog.logDebug("otherInfo flag=" + response.isFlag() + ", message=" + response.getMessage());
                    // A false flag, an error or an exception leaves the previously cached city,
                    // car type and report time as they were.
                    if (response.isFlag()) {
                        PreferenceUtils.putString(SkinManager.getInstance().getContext(), "key_city", city);
                        PreferenceUtils.putString(SkinManager.getInstance().getContext(), "key_car_type", carType);
                        if (reportTime) {
                            PreferenceUtils.putLong(SkinManager.getInstance().getContext(), "key_city_report_time", System.currentTimeMillis());
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable) {
                AppLog.logDebug("otherInfo onError=" + throwable);
            }

            @Override
            public void onComplete() {
                AppLog.logDebug("otherInfo onComplete");
            }
        });

    }

    /**
     * Builds the skin detail request without sending it; nothing reaches the network until
     * querySkinDetail subscribes.
     */
    private static Observable<BaseObjectBean<String>> buildSkinDetailRequest(int skinID) {
        String config = SkinManager.getInstance().getQueryParams();
        // Example: for skinID 12 the query string becomes the shared parameters followed by
        // "&skinID=12" before it is turned into a map.
        config += "&skinID=" + skinID;
        // The second argument is 1 here and in the update, agreement and coupon builders; only the
        // init and otherInfo builders pass 2.
        final Map<String, String> params = AppUtils.getApiParams(config, 1);
        return RetrofitClient.getInstance().getApiService().querySkinDetail(params);
    }

    /**
     * Fetches the store's init configuration and, when it parses, keeps it in three places: the
     * payload string under key_init_skin, the fetch time under key_ad_get_time and the parsed
     * InitSkinBean on SkinManager.
     */
    public static void initSkinStore() {
        Observable<BaseObjectBean<String>> observable = buildInitSkinStoreRequest();
        observable.compose(RxSchedulers.applySchedulers())
                .subscribe(new Observer<BaseObjectBean<String>>() {
                               @Override
                               public void onSubscribe(Disposable d) {
                                   AppLog.logDebugWithTag("NetUtils", "===== initSkinStore onSubscribe");
                               }

                               @Override
                               public void onNext(BaseObjectBean<String> value) {
                                   try {
                                       String data = value.getData();
                                       AppLog.logDebugWithTag("NetUtils", "===== initSkinStore onNext data=" + data);
                                       // An empty or null payload is ignored, leaving earlier
                                       // cached init data and the SkinManager state as they were.
                                       if (!TextUtils.isEmpty(data)) {
                                           int signatureLevel = value.getSignatureLevel();
                                           // At a signature level of 0 or below the payload is
                                           // parsed exactly as received; a positive level first
                                           // passes it and the level to AppUtils.convertData.
                                           if (signatureLevel > 0) {
                                               data = AppUtils.convertData(data, signatureLevel);
                                               AppLog.logDebugWithTag("NetUtils", "===== initSkinStore 解密后 data=" + data);
                                           }
                                           InitSkinBean initSkinBean = JsonUtils.fromJson(data, InitSkinBean.class);
                                           // The cache is written only after parsing yields a
                                           // bean, so key_init_skin only ever receives the
                                           // converted string that produced it. A
                                           // JsonSyntaxException thrown while parsing is caught
                                           // below and changes nothing.
                                           if (initSkinBean != null) {
                                               PreferenceUtils.putString(MyApp.getInstance(), "key_init_skin", data);
                                               PreferenceUtils.putLong(MyApp.getInstance(), "key_ad_get_time", System.currentTimeMillis());
                                               SkinManager.getInstance().setInitSkinBean(initSkinBean);
                                           }

                                       }
                                   } catch (JsonSyntaxException e) {
                                       e.printStackTrace();

                                   } catch (Throwable e) {
                                       e.printStackTrace();
                                   }

                               }

                               @Override
                               public void onError(Throwable e) {
                                   AppLog.logDebugWithTag("NetUtils", "===== initSkinStore onError:" + e);
                               }

                               @Override
                               public void onComplete() {
                                   AppLog.logDebugWithTag("NetUtils", "===== initSkinStore onComplete");
                               }
                           }

                );
    }

    /**
     * Builds the init request from the shared query string alone, with no extra pairs, and passes
     * 2 to getApiParams.
     */
    private static Observable<BaseObjectBean<String>> buildInitSkinStoreRequest() {
        final String config = SkinManager.getInstance().getQueryParams();
        final Map<String, String> params = AppUtils.getApiParams(config, 2);
        return RetrofitClient.getInstance().getApiService().initAppStore(params);
    }

    /**
     * Asks for an app store update, caches the reply under key_app_update and hands the parsed
     * AppUpdateBean to SkinManager.
     */
    public static void querySkinStoreUpdate() {
        Observable<BaseObjectBean<String>> observable = buildSkinStoreUpdateRequest();
        observable.compose(RxSchedulers.applySchedulers())
                .subscribe(new Observer<BaseObjectBean<String>>() {
                               @Override
                               public void onSubscribe(Disposable disposable) {

                               }

                               @Override
                               public void onNext(BaseObjectBean<String> value) {
                                   try {
                                       String data = value.getData();
                                       AppLog.logDebugWithTag("NetUtils", "===== querySkinStoreUpdate onNext data=[" + data + "]");
                                       if (!TextUtils.isEmpty(data)) {
                                           int signatureLevel = value.getSignatureLevel();
                                           if (signatureLevel > 0) {
                                               data = AppUtils.convertData(data, signatureLevel);
                                               AppLog.logDebugWithTag("NetUtils", "===== querySkinStoreUpdate data=" + data);
                                           }
                                           // The string is cached before parsing, so it is kept
                                           // even when parsing throws or yields null; only
                                           // SkinManager's bean depends on a successful parse.
                                           PreferenceUtils.putString(MyApp.getInstance(), "key_app_update", data);
                                           AppUpdateBean appUpdateBean = JsonUtils.fromJson(data, AppUpdateBean.class);
                                           if (appUpdateBean != null) {
                                               SkinManager.getInstance().setAppUpdateBean(appUpdateBean);
                                           }
                                       } else {
                                           // An empty payload resets key_app_update to an empty
                                           // string, so no earlier update entry survives a reply
                                           // without one; SkinManager's earlier bean is left
                                           // unchanged.
                                           PreferenceUtils.putString(MyApp.getInstance(), "key_app_update", "");
                                       }

                                   } catch (Throwable e) {
                                       e.printStackTrace();
                                   }
                               }

                               @Override
                               public void onError(Throwable e) {
                                   AppLog.logDebugWithTag("NetUtils", "===== querySkinStoreUpdate error=" + e);
                               }

                               @Override
                               public void onComplete() {

                               }
                           }

                );
    }

    /**
     * The update check sends only the shared query parameters.
     */
    private static Observable<BaseObjectBean<String>> buildSkinStoreUpdateRequest() {
        final String config = SkinManager.getInstance().getQueryParams();
        final Map<String, String> params = AppUtils.getApiParams(config, 1);

        return RetrofitClient.getInstance().getApiService().queryAppStoreUpdate(params);
    }

    /**
     * Reports that the user agreed and, on a true flag, stores "1" under key_agree_report; an
     * error or a false flag leaves that key as it was.
     */
    public static void setUserAgreement() {
        Observable<BaseObjectBean<String>> observable = buildSetUserAgreementRequest();
        observable.compose(RxSchedulers.applySchedulers())
                .subscribe(new Observer<BaseObjectBean<String>>() {
                               @Override
                               public void onSubscribe(Disposable d) {
                               }

                               @Override
                               public void onNext(BaseObjectBean<String> value) {
                                   try {
                                       AppLog.logDebugWithTag("NetUtils", "===== setUserAgreement onNext isFlag=" + value.isFlag() + ", message=" + value.getMessage());
                                       if (value.isFlag()) {
                                           PreferenceUtils.putString(MyApp.getInstance().getApplicationContext(), "key_agree_report", "1");
                                       }
                                   } catch (Throwable e) {
                                       e.printStackTrace();
                                   }
                               }

                               @Override
                               public void onError(Throwable e) {
                                   AppLog.logDebugWithTag("NetUtils", "===== setUserAgreement onError=" + e);
                               }

                               @Override
                               public void onComplete() {
                                   AppLog.logDebugWithTag("NetUtils", "===== setUserAgreement onComplete");
                               }
                           }

                );

    }

    private static Observable<BaseObjectBean<String>> buildSetUserAgreementRequest() {
        String config = SkinManager.getInstance().getQueryParams();
        // The agreed pair is always 1, so this call cannot report a refusal.
        config += "&agreed=1";
        final Map<String, String> params = AppUtils.getApiParams(config, 1);
        return RetrofitClient.getInstance().getApiService().setUserAgreement(params);
    }

    /**
     * 获取用户优惠券
     */
    private static Observable<BaseObjectBean<String>> buildUserCouponRequest() {
        // No coupon-specific pair is added; the request carries only the shared query parameters.
        String config = SkinManager.getInstance().getQueryParams();
        final Map<String, String> params = AppUtils.getApiParams(config, 1);

        return RetrofitClient.getInstance().getApiService().getUserCoupon(params);
    }

    /**
     * Example: city "A" and an empty carType give the shared parameters followed by "&city=A".
     * Values are appended exactly as given.
     */
    private static Observable<BaseObjectBean<String>> buildOtherInfoRequest(
            String city, String carType) {
        String config = SkinManager.getInstance().getQueryParams();
        if (!TextUtils.isEmpty(city)) {
            config += "&city=" + city;
        }
        if (!TextUtils.isEmpty(carType)) {
            config += "&carType=" + carType;
        }
        final Map<String, String> params = AppUtils.getApiParams(config, 2);
        return RetrofitClient.getInstance().getApiService().getOtherInfo(params);
    }

    /**
     * Fetches one skin's details and, when they parse, stores them as JSON keyed by skinId through
     * PreferenceUtils.saveSkinDetail. getUserCoupon checks that entry before asking for the same
     * skin again.
     */
    public static void querySkinDetail(int skinId) {
        Observable<BaseObjectBean<String>> observable = buildSkinDetailRequest(skinId);
        observable.compose(RxSchedulers.applySchedulers())
                .subscribe(new Observer<BaseObjectBean<String>>() {
                               @Override
                               public void onSubscribe(Disposable d) {

                               }

                               @Override
                               public void onNext(BaseObjectBean<String> value) {
                                   try {
                                       String data = value.getData();
                                       AppLog.logDebugWithTag("NetUtils", "===== querySkinDetail onNext data=" + data);
                                       if (!TextUtils.isEmpty(data)) {
                                           int signatureLevel = value.getSignatureLevel();
                                           if (signatureLevel > 0) {
                                               data = AppUtils.convertData(data, signatureLevel);
                                               AppLog.logDebugWithTag("NetUtils", "===== querySkinDetail data=" + data);
                                           }
                                           SkinDetailBean skinDetailBean = JsonUtils.fromJson(data, SkinDetailBean.class);
                                           if (skinDetailBean != null) {
                                               // The parsed bean is serialised again with the
                                               // shared Gson instead of saving the payload as
                                               // received, so the cached copy holds what
                                               // SkinDetailBean maps rather than the raw reply.
                                               PreferenceUtils.saveSkinDetail(MyApp.getInstance(), skinId, JsonUtils.getGson().toJson(skinDetailBean));
                                           }
                                       }

                                   } catch (Throwable e) {
                                       e.printStackTrace();
                                   }
                               }

                               @Override
                               public void onError(Throwable e) {
                                   AppLog.logDebugWithTag("NetUtils", "===== querySkinDetail onError:" + e);
                               }

                               @Override
                               public void onComplete() {

                               }
                           }

                );
    }

    /**
     * Loads the logged-in user's coupons and caches the list. For each skin coupon whose details
     * are not stored yet, it calls querySkinDetail.
     */
    public static void getUserCoupon() {
        // No request is made when SkinManager has no user info or its openid is empty or null.
        if (SkinManager.getInstance().getUserInfo() == null || TextUtils.isEmpty(SkinManager.getInstance().getUserInfo().getOpenid())) {
            AppLog.logDebugWithTag("NetUtils", "getUserCoupon 未登录");
            return;
        }
        Observable<BaseObjectBean<String>> observable = buildUserCouponRequest();
        observable.compose(RxSchedulers.applySchedulers())
                .subscribe(new Observer<BaseObjectBean<String>>() {
                               @Override
                               public void onSubscribe(Disposable d) {

                               }

                               @Override
                               public void onNext(BaseObjectBean<String> value) {
                                   String data = value.getData();
                                   AppLog.logDebugWithTag("NetUtils", "===== getUserCoupon onNext data=" + data);
                                   // As in the other handlers, an empty or null payload is ignored
                                   // and nothing cached is touched.
                                   if (!TextUtils.isEmpty(data)) {
                                       int signatureLevel = value.getSignatureLevel();
                                       if (signatureLevel > 0) {
                                           data = AppUtils.convertData(data, signatureLevel);
                                       }
                                       AppLog.logDebugWithTag("NetUtils", "===== getUserCoupon data=" + data);

                                       CouponBaseBean couponBaseBean = JsonUtils.fromJson(data, CouponBaseBean.class);
                                       if (couponBaseBean != null) {
                                           List<UserCouponBean> couponList = couponBaseBean.couponList;
                                           // A null or empty couponList means saveUserCoupons is
                                           // not called, so the previously stored coupons stay as
                                           // they were.
                                           if (couponList != null && couponList.size() > 0) {
                                               PreferenceUtils.saveUserCoupons(MyApp.getInstance(), couponBaseBean.couponList);
                                               // param1 为 "3" 的优惠券，param2 为皮肤ID
                                               for (UserCouponBean couponBean : couponBaseBean.couponList) {
                                                   // Only an exact "3" matches; other coupons are
                                                   // stored but trigger no follow-up request.
                                                   if (!TextUtils.isEmpty(couponBean.param1) && "3".equals(couponBean.param1)) {
                                                       // -1 marks a param2 that is null or not a number.
                                                       // Example: param2 "abc" makes parseInt throw, so
                                                       // skinId stays -1; the lookup for -1 still runs, and
                                                       // the check below keeps querySkinDetail from being
                                                       // called.
                                                       int skinId = -1;
                                                       try {
                                                           skinId = Integer.parseInt(couponBean.param2);
                                                       } catch (NumberFormatException e) {
                                                           e.printStackTrace();
                                                       }
                                                       if (PreferenceUtils.getSkinDetail(MyApp.getInstance(), skinId) == null) {
                                                           // 本地没有该皮肤详情时查询
                                                           if (skinId >= 0) {
                                                               // Each call starts its own request. Several coupons
                                                               // for the same uncached skin each trigger one,
                                                               // because the detail cache is written only when a
                                                               // reply arrives.
                                                               querySkinDetail(skinId);
                                                           }
                                                       }
                                                   }
                                               }
                                           }
                                       }
                                   }
                               }

                               @Override
                               public void onError(Throwable e) {
                                   AppLog.logDebugWithTag("NetUtils", "=====getUserCoupon onError error=" + e);
                               }

                               @Override
                               public void onComplete() {

                               }
                           }

                );
    }
}
