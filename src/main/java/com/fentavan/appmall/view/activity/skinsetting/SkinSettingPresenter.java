/*
 * Keeps the settings screen's header tabs and pager in step. Header clicks map to a page index and
 * go through selectTab, which also runs for swipes, so one method both moves the pager and
 * restyles all four headers. setBinding must come before bindListeners or selectTab. release drops
 * the binding and the MVP references.
 */
package com.fentavan.appmall.view.activity.skinsetting;

import android.content.Context;
import android.view.View;

import com.fentavan.appmall.R;
import com.fentavan.appmall.binding.SettingsTabBinding;
import com.fentavan.appmall.mvpbase.BasePresenter;

public class SkinSettingPresenter extends BasePresenter<SkinSettingView, SkinSettingModel> implements  View.OnClickListener{
	private SettingsTabBinding binding;

	public SkinSettingPresenter(Context context) {
		super(context);
		super.setModel(new SkinSettingModel(this));
	}

	public void setBinding(SettingsTabBinding binding) {
		this.binding = binding;
	}

	/**
	 * Each branch sets absolute state. The chosen header gets the selected_border background and
	 * primary_dark text, and the other three lose their background and use txt_color. Nothing
	 * depends on the previous tab, so calling this again with the same index is harmless.
	 */
	public void selectTab(int tab) {
		binding.viewPager.setCurrentItem(tab);
		// Index 1 highlights the launcher wallpaper header, 2 the screen wallpaper header and 3
		// the person setting header. Any other value, 0 included, falls to the last branch and
		// highlights the theme style header.
		if (tab == 1) {//桌面壁纸
			binding.layoutLauncherWallpaper.setBackgroundResource(R.drawable.selected_border);
			binding.layoutThemestyle.setBackground(null);
			binding.layoutScreenWallpaper.setBackground(null);
			binding.layoutPersonSetting.setBackground(null);
			binding.tvLauncherWallpaper.setTextColor(context.getResources().getColor(R.color.primary_dark));
			binding.tvThemestyle.setTextColor(context.getResources().getColor(R.color.txt_color));
			binding.tvScreenWallpaper.setTextColor(context.getResources().getColor(R.color.txt_color));
			binding.tvPersonSetting.setTextColor(context.getResources().getColor(R.color.txt_color));
		} else if (tab == 2) {//锁屏壁纸
			binding.layoutLauncherWallpaper.setBackground(null);
			binding.layoutThemestyle.setBackground(null);
			binding.layoutScreenWallpaper.setBackgroundResource(R.drawable.selected_border);
			binding.layoutPersonSetting.setBackground(null);
			binding.tvLauncherWallpaper.setTextColor(context.getResources().getColor(R.color.txt_color));
			binding.tvThemestyle.setTextColor(context.getResources().getColor(R.color.txt_color));
			binding.tvScreenWallpaper.setTextColor(context.getResources().getColor(R.color.primary_dark));
			binding.tvPersonSetting.setTextColor(context.getResources().getColor(R.color.txt_color));
		} else if (tab == 3) {
			binding.layoutLauncherWallpaper.setBackground(null);
			binding.layoutThemestyle.setBackground(null);
			binding.layoutScreenWallpaper.setBackground(null);
			binding.layoutPersonSetting.setBackgroundResource(R.drawable.selected_border);
			binding.tvLauncherWallpaper.setTextColor(context.getResources().getColor(R.color.txt_color));
			binding.tvThemestyle.setTextColor(context.getResources().getColor(R.color.txt_color));
			binding.tvScreenWallpaper.setTextColor(context.getResources().getColor(R.color.txt_color));
			binding.tvPersonSetting.setTextColor(context.getResources().getColor(R.color.primary_dark));
		} else {//我的主题
			binding.layoutLauncherWallpaper.setBackground(null);
			binding.layoutThemestyle.setBackgroundResource(R.drawable.selected_border);
			binding.layoutScreenWallpaper.setBackground(null);
			binding.layoutPersonSetting.setBackground(null);
			binding.tvLauncherWallpaper.setTextColor(context.getResources().getColor(R.color.txt_color));
			binding.tvThemestyle.setTextColor(context.getResources().getColor(R.color.primary_dark));
			binding.tvScreenWallpaper.setTextColor(context.getResources().getColor(R.color.txt_color));
			binding.tvPersonSetting.setTextColor(context.getResources().getColor(R.color.txt_color));
		}
	}

	/**
	 * All four headers share this presenter as their listener, and onClick tells them apart by
	 * view id.
	 */
	public void bindListeners() {
		binding.layoutThemestyle.setOnClickListener(this);
		binding.layoutLauncherWallpaper.setOnClickListener(this);
		binding.layoutScreenWallpaper.setOnClickListener(this);
		binding.layoutPersonSetting.setOnClickListener(this);
	}

	public void release() {
		binding = null;
		view = null;
		model = null;
	}


	@Override
	public void onClick(View v) {
		// Example: a tap on layoutPersonSetting gives selectTab(3), which shows page 3 of the
		// pager. A click from any other view id changes nothing.
		int i = v.getId();
		if (i == R.id.layoutLauncherWallpaper) {//桌面壁纸
			selectTab(1);
		} else if (i == R.id.layoutScreenWallpaper) {//锁屏壁纸
			selectTab(2);
		} else if (i == R.id.layoutPersonSetting) {
			selectTab(3);
		} else if (i == R.id.layoutThemestyle) {//我的主题
			selectTab(0);
		}
	}
}
