/*
 * Builds version strings from system properties, the package version name and the build display
 * id, and writes them into the binding the activity supplies. setBinding must run before
 * showVersionInfo. release clears the binding, view and model so none of them outlive the screen.
 */
package com.fentavan.appmall.view.activity.version;

import android.content.Context;
import android.os.Build;
import android.os.SystemProperties;

import com.fentavan.appmall.R;
import com.fentavan.appmall.binding.VersionInfoBinding;
import com.fentavan.appmall.mvpbase.BasePresenter;
import com.fentavan.appmall.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VersionPresenter extends BasePresenter<VersionView, VersionModel> {
    private VersionInfoBinding binding;

    public VersionPresenter(Context context) {
        super(context);
        setModel(new VersionModel(this));
    }

    public void setBinding(VersionInfoBinding binding) {
        this.binding = binding;
    }

    public void showVersionInfo() {
        String platform = SystemProperties.get("ro.product.nwd.platform", "T2");
        String version = SystemProperties.get("ro.product.nwd.version", "1.01");
        // When ro.build.date is unset, the current time formatted as yyyyMMdd.HH:mm:ss is used
        // instead.
        String buildDate = SystemProperties.get("ro.build.date", new SimpleDateFormat("yyyyMMdd.HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis())));
        // Only the exact value debug gives the _D suffix; any other value gives _R.
        String buildMode = SystemProperties.get("ro.nwd.build.mode").equals("debug") ? "_D" : "_R";
        // Example: platform T2, version 1.01 and a non-debug build give T2-<buildDate>-1.01_R.
        String platVersion = platform + "-" + buildDate + "-" + version + buildMode;

        binding.versionText.setText(context.getString(R.string.app_version_f, AppUtils.getVersionName(context)));

        binding.emmcIdText.setText(context.getString(R.string.emmc_id_text, AppUtils.getEmmcId()));
        binding.appVersionText.setText(context.getString(R.string.app_verison_text, Build.DISPLAY));
        binding.platformVersionText.setText(context.getString(R.string.platform_version, platVersion));
    }

    public void release() {
        binding = null;
        view = null;
        model = null;
    }
}
