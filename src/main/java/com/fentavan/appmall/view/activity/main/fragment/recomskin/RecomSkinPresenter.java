/*
 * Handles taps on the five tiles of the recommended page. Each tap shows a not-available toast,
 * launches an installed app, or opens the app detail screen with a SkinBean that describes the
 * app. Behaviour depends on AppUtils.isS2Build: on S2 builds the music and theme-mall tiles only
 * show a toast, and the map tile launches the maps package when it is installed. The binding must
 * be set before bindListeners, and release clears binding, view and model.
 */
package com.fentavan.appmall.view.activity.main.fragment.recomskin;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.fentavan.appmall.R;
import com.fentavan.appmall.binding.CategoryMenuBinding;
import com.fentavan.appmall.bean.SkinBean;
import com.fentavan.appmall.mvpbase.BasePresenter;
import com.fentavan.appmall.utils.AppUtils;
import com.fentavan.appmall.utils.ToastUtils;
import com.fentavan.appmall.view.activity.appdetail.AppDetailActivity;

public class RecomSkinPresenter extends BasePresenter<RecomSkinView, RecomSkinModel> implements View.OnClickListener {

    private CategoryMenuBinding binding;

    public RecomSkinPresenter(Fragment fragment) {
        super(fragment);
        super.setModel(new RecomSkinModel(this));
    }

    public void setBinding(CategoryMenuBinding binding) {
        this.binding = binding;
    }

    /**
     * Requires setBinding first. S2 builds blank the three tile labels and give the music tile
     * a different background.
     */
    public void bindListeners() {
        binding.kuwoLayout.setOnClickListener(this);
        binding.lifeLayout.setOnClickListener(this);
        binding.mapLayout.setOnClickListener(this);
        binding.themeMallLayout.setOnClickListener(this);
        binding.workLayout.setOnClickListener(this);
        if (AppUtils.isS2Build()) {
            binding.mapsText.setText("");
            binding.musicText.setText("");
            binding.themeMallText.setText("");
            binding.kuwoLayout.setBackgroundResource(R.mipmap.bg_setting_s2);
        }
    }

    public void release() {
        binding = null;
        view = null;
        model = null;
    }

    @Override
    public void onClick(View v) {
        // A fresh bean is made for every click. Only the branches that open the detail screen fill
        // it in; the toast branches discard it.
        SkinBean recomBean = new SkinBean();
        switch (v.getId()) {
            case R.id.layout_kuwo:
                // S2 builds return here, so no bean is sent and no detail screen opens.
                if (AppUtils.isS2Build()) {
                    ToastUtils.showToast(context, context.getString(R.string.tip_not_available));
                    return;
                }
                recomBean.setAppID(1);
                recomBean.setName("酷我音乐");
                recomBean.setPackageName("cn.kuwo.kwmusiccar");
                openAppDetail(recomBean);
                break;

            case R.id.layout_life:
                ToastUtils.showToast(context, context.getString(R.string.tip_not_available));
                break;
            case R.id.layout_map:
                // On S2 builds an installed maps package is launched directly. Otherwise its
                // detail screen opens with app ID 1 and a package name but no display name. Non-S2
                // builds instead send app ID 3 together with a name and a different package.
                if (AppUtils.isS2Build()) {
                    if (AppUtils.isPackageInstalled(context, "com.google.android.apps.maps")) {
                        AppUtils.startApp(context, "com.google.android.apps.maps");

                    } else {
                        recomBean.setAppID(1);
                        recomBean.setPackageName("com.google.android.apps.maps");
                        openAppDetail(recomBean);
                    }
                } else {
                    recomBean.setAppID(3);
                    recomBean.setName("高德地图车机版");
                    recomBean.setPackageName("com.autonavi.amapauto");
                    openAppDetail(recomBean);
                }
                break;
            case R.id.layout_theme_mall:
                if (AppUtils.isS2Build()) {
                    ToastUtils.showToast(context, context.getString(R.string.tip_not_available));
                    return;
                }
                recomBean.setAppID(2);
                recomBean.setName("主题商城");
                recomBean.setPackageName("com.fentavan.thememall");
                openAppDetail(recomBean);
                break;

            case R.id.layout_work:
                ToastUtils.showToast(context, context.getString(R.string.tip_not_available));
                break;
            default:
                break;
        }
    }

    /**
     * The bean travels under the extra key "recomBean", which the detail screen must read with the
     * same key. NEW_TASK allows starting from a non-activity context. Any failure to start is
     * caught and printed, so a failed tap leaves the user on this page with no message.
     */
    private void openAppDetail(SkinBean skinBean) {
        try {
            Intent intent = new Intent(context, AppDetailActivity.class);
            intent.putExtra("recomBean", skinBean);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
