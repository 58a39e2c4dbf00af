/*
 * Tabbed settings screen with four pages in a ViewPager and four header tabs above it. The
 * presenter owns header styling and page switching through selectTab. Header clicks and swipes
 * both end in selectTab, so the highlighted header and the visible page stay in step. The starting
 * page comes from the "type" extra. Destroying the screen releases the presenter and then ends the
 * process.
 */
package com.fentavan.appmall.view.activity.skinsetting;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.fentavan.appmall.binding.SettingsTabBinding;
import com.fentavan.appmall.coupon.FragmentListAdapter;
import com.fentavan.appmall.mvpbase.BaseActivity;
import com.fentavan.appmall.utils.AppLog;
import com.fentavan.appmall.view.activity.skinsetting.detail.SkinDetailFragment;
import com.fentavan.appmall.view.activity.skinsetting.fragment.screenwallpaper.ScreenWallpaperFragment;
import com.fentavan.appmall.view.activity.skinsetting.fragment.theme.ThemeSettingsFragment;
import com.fentavan.appmall.view.activity.skinsetting.wallpaper.WallpaperFragment;

import java.util.ArrayList;

/**
 * 主题皮肤
 */
public class SkinSettingActivity extends BaseActivity<SkinSettingPresenter> implements SkinSettingView {
	private SettingsTabBinding binding;
	private FragmentListAdapter pagerAdapter;
	private WallpaperFragment wallpaperFragment;
	private ThemeSettingsFragment themeFragment;
	private ScreenWallpaperFragment screenWallpaperFragment;
	private SkinDetailFragment skinDetailFragment;
	private FragmentManager fragmentManager;
	/**
	 * Filled once by initFragments, and its order is the pager order.
	 */
	private ArrayList<Fragment> fragments=new ArrayList<>();

	/**
	 * Pager positions are fixed by insertion order: 0 skin detail, 1 wallpaper, 2 screen wallpaper, 3
	 * theme. selectTab and the header clicks use these indexes, so reordering changes which page
	 * each tab opens.
	 */
	private void initFragments(){
		wallpaperFragment = new WallpaperFragment();//桌面壁纸
		themeFragment = new ThemeSettingsFragment();
		screenWallpaperFragment = new ScreenWallpaperFragment();//锁屏
		skinDetailFragment = new SkinDetailFragment();
		fragments.add(skinDetailFragment);
		fragments.add(wallpaperFragment);
		fragments.add(screenWallpaperFragment);
		fragments.add(themeFragment);
		fragmentManager=getSupportFragmentManager();
		pagerAdapter=new FragmentListAdapter(fragmentManager);
		pagerAdapter.setFragments(fragments);
		binding.viewPager.setAdapter(pagerAdapter);
		binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {
			}

			@Override
			public void onPageSelected(int i) {
				// Keeps the header highlight in step when the user swipes between pages.
				presenter.selectTab(i);
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});
		// A missing "type" extra counts as 1 and opens the desktop wallpaper page. Any other value
		// leaves the pager on page 0 without calling selectTab, so the headers keep their inflated
		// styling.
		int type=getIntent().getIntExtra("type",1);//桌面壁纸
		AppLog.logDebugWithTag("SkinSettingActivity","initFragment type="+type);
		if(type==1){
			presenter.selectTab(1);
		}

	}

	@Override
	public ViewGroup createRootView() {
		binding = SettingsTabBinding.inflate(LayoutInflater.from(this));
		return binding.getRoot();
	}

	@Override
	public void initData() {
		// bindListeners and initFragments both use the presenter's binding, which initViews
		// supplies, so initViews must run before this.
		presenter.bindListeners();
		initFragments();
	}

	@Override
	public void initViews() {
		presenter.setBinding(binding);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try{
			presenter.release();
			presenter = null;
			// System.exit ends the whole app process once the presenter is released. It sits
			// inside the try, so a failure in release skips it.
			System.exit(0);
		}catch (Throwable e){
			e.printStackTrace();
		}
	}

	@Override
	public SkinSettingPresenter createPresenter() {
		return new SkinSettingPresenter(this);
	}



}
