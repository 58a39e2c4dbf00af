/*
 * Handles the two entries of the theme settings screen. One opens a theme settings activity in
 * another package through a fixed explicit component, and shows a toast if starting it throws. The
 * other asks for confirmation and then writes an empty string to nwd_screenwallpaper, the setting
 * that ScreenWallpaperPresenter fills with an unzipped wallpaper folder.
 */
package com.fentavan.appmall.view.activity.skinsetting.fragment.theme;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.fentavan.appmall.R;
import com.fentavan.appmall.binding.WeatherBinding;
import com.fentavan.appmall.mvpbase.BasePresenter;
import com.fentavan.appmall.utils.AppLog;
import com.fentavan.appmall.utils.ToastUtils;
import com.fentavan.can.sdk.data.settings.SettingsStore;

public class ThemeSettingsPresenter extends BasePresenter<ThemeSettingsContract, ThemeSettingsModel> implements View.OnClickListener {

    private WeatherBinding binding;

    public ThemeSettingsPresenter(Fragment view) {
        super(view);
        super.setModel(new ThemeSettingsModel(this));
    }

    /**
     * Only the positive button writes the setting; cancel just dismisses. Failures while building
     * or showing the dialog are caught and printed.
     */
    private void showResetConfirmDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(context.getString(R.string.txt_confirm_restore_default_screen));
            builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.setPositiveButton(context.getString(R.string.my_order_detail_confirm_dialog_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // Stores an empty value in place of a folder path, which is how the
                        // default screen is restored here.
                        SettingsStore.putString(context.getContentResolver(), "nwd_screenwallpaper", "");
                        ToastUtils.showToast(context, context.getString(R.string.txt_internal_saver_restored));
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            });
            builder.create().show();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void setBinding(WeatherBinding binding) {
        this.binding = binding;
    }

    /**
     * Requires setBinding first, since both views are read from the binding.
     */
    public void setListeners() {
        binding.screenWallpaperText.setOnClickListener(this);
        binding.weatherLayout.setOnClickListener(this);
    }

    public void release() {
        binding = null;
        view = null;
        model = null;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.layout_weather) {
            try {
                Intent intent = new Intent();
                ComponentName componentName = new ComponentName("com.android.launcher2", "com.android.launcher2.ThemeSettingsPageActivity");
                intent.setComponent(componentName);
                // A missing component or any other failure to start lands in the catch, which
                // shows a toast instead.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Throwable throwable) {
                ToastUtils.showToast(context, "该主题没有主题设置项!");
                AppLog.logDebugWithTag("TAG", "跳转主题设置项 error=" + throwable);
                throwable.printStackTrace();
            }
        } else if (i == R.id.tv_screen_wallpaper) {
            showResetConfirmDialog();
        }
    }
}
