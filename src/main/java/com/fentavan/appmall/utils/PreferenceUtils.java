/*
 * Stores and reads values in the app's default SharedPreferences, guarding every call against a
 * null context and against thrown errors. Plain getters fall back to 0 or "", and setters write
 * with apply. User info, coupons, the local skin list and skin details are kept as Gson JSON
 * strings under fixed keys and parsed back on read. The JSON written by a save method must
 * therefore match the type its reader expects.
 */
package com.fentavan.appmall.utils;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.fentavan.appmall.bean.SkinBean;
import com.fentavan.appmall.bean.SkinDetailBean;
import com.fentavan.appmall.bean.UserInfoBean;
import com.fentavan.appmall.bean.coupon.UserCouponBean;

import java.util.ArrayList;
import java.util.List;

public class PreferenceUtils {

    public static void putString(Context context, String key, String value) {
        if(context == null){
            return;
        }
        try {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a following get sees the value.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
        } catch (Throwable e) {
            e.printStackTrace();
        }    }

    /**
     * A return of 0 means either "not set" or a stored zero. The same holds for getInt.
     */
    public static long getLong(Context context,String key){
        if(context == null){
            return 0;
        }

        try{
            return PreferenceManager.getDefaultSharedPreferences(context).getLong(key,0);
        }catch(Throwable e){
            e.printStackTrace();
            return 0;
        }
    }
    public static String getString(Context context,String key){
        if(context == null){
            return "";
        }

        try{
            // A null context, a missing key and a thrown error all give the empty string.
            return PreferenceManager.getDefaultSharedPreferences(context).getString(key,"");
        }catch(Throwable e){
            e.printStackTrace();
            return "";
        }
    }

    public static void saveUserInfo(Context context,String info){
        putString(context,"key_user_info",info);
    }

    public static List<UserCouponBean> getUserCoupons(Context context) {
        try{
            // With nothing saved yet the string is empty, which Gson parses to null, so callers
            // get null in that case as well as on error.
            String couponJson = PreferenceUtils.getString(context, "key_user_coupon");

            return JsonUtils.getGson().fromJson(couponJson, new TypeToken<List<UserCouponBean>>() {
            }.getType());
        }catch (Throwable e){
            e.printStackTrace();
        }

        return null;
    }

    public static UserInfoBean getUserInfo(Context context){
        try{
            String userInfo = getString(context, "key_user_info");
            UserInfoBean userInfoBean = JsonUtils.fromJson(userInfo, UserInfoBean.class);
            // Info is returned only when it parses and carries a non-empty openid; otherwise the
            // result is null.
            if(null != userInfoBean && !TextUtils.isEmpty(userInfoBean.getOpenid())){
                return userInfoBean;
            }
        }catch(Throwable e ){
            e.printStackTrace();
        }

        return null;
    }

    public static void putLong(Context context,String key,long value){
        if(context == null){
            return;
        }

        try{
            PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key,value).apply();
        }catch(Throwable e){
            e.printStackTrace();
        }
    }

    public static void putInt(Context context,String key,int value){
        if(context == null){
            return;
        }

        try{
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key,value).apply();
        }catch(Throwable e){
            e.printStackTrace();
        }
    }

    public static int getInt(Context context,String key){
        if(context==null){
            return 0;
        }

        try{
            return PreferenceManager.getDefaultSharedPreferences(context).getInt(key,0);
        }catch(Throwable e){
            e.printStackTrace();
        }

        return 0;
    }

    public static void saveLocalSkin(Context context,SkinBean skinBean){
       try{
           boolean isExist = false;
           List<SkinBean> localSkinList = getLocalSkins(context);
           if(null != localSkinList){
               for(SkinBean skin :localSkinList){
                   // A skin whose appID matches one already stored is not added again, so the
                   // stored entry is kept rather than replaced.
                   if(skin.getAppID() == skinBean.getAppID()){
                       isExist = true;
                       break;
                   }
               }
           }else{
               localSkinList = new ArrayList<>();
           }

           if(!isExist){
               localSkinList.add(skinBean);
           }

           // The whole list is serialised and rewritten under "key_local_skin" on every save.
           String saveSkin = JsonUtils.getGson().toJson(localSkinList);
           putString(context,"key_local_skin",saveSkin);
       }catch(Throwable e){
           e.printStackTrace();
       }
    }


    public static List<SkinBean> getLocalSkins(Context context){
        List<SkinBean> localSkinList = new ArrayList<>();
        try{
            String jsonData = PreferenceUtils.getString(context, "key_local_skin");
            AppLog.logDebugWithTag("PreferenceUtils","===== getLocalSkin jsonData="+jsonData);

            // Gson gives null for an empty string, so with nothing saved this returns null; the
            // empty list set above is returned only if parsing throws.
            localSkinList = JsonUtils.getGson().fromJson(jsonData,new TypeToken<List<SkinBean>>(){}.getType());
            return localSkinList;
        }catch (Throwable e){
            e.printStackTrace();
        }

        return localSkinList;
    }

    public static void saveSkinDetail(Context context,int skinID,String jsonData){
        // Each skin gets its own key, e.g. skinID 7 is stored under "key_skin_id_7".
        putString(context,"key_skin_id_"+skinID,jsonData);
    }

    public static SkinDetailBean getSkinDetail(Context context,int skinID){
        try {
            String skinDetailJsonData = getString(context, "key_skin_id_" +skinID);
            SkinDetailBean skinDetailBean = JsonUtils.fromJson(skinDetailJsonData, SkinDetailBean.class);
            // A detail with appID 0 or below, or one that fails to parse, counts as absent and
            // yields null.
            if(null != skinDetailBean && skinDetailBean.getAppID() > 0){
                return skinDetailBean;
            }
        }catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return null;
    }

    public static void saveUserCoupons(Context context, List<UserCouponBean> couponBeanList) {
        try{
            // A null or empty list writes nothing, leaving any previously stored coupon JSON in
            // place.
            if (null != couponBeanList && !couponBeanList.isEmpty()){
                String couponJson = JsonUtils.getGson().toJson(couponBeanList);
                putString(context, "key_user_coupon", couponJson);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
