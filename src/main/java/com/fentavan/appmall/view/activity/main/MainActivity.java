/*
 * Runs the main screen: a three-page pager, a search popup, a timed cover image, a receiver for
 * removed packages and a double-press exit. Incoming intents are parsed into a search key or a
 * deep-link action and id, in initData and onNewIntent, and acted on in onResume, so each arrival
 * is handled once the screen is resumed. Searches switch the pager to its second page and hand the
 * keyword to that page's fragment. MainPresenter gets the binding in initViews, is told of page
 * changes, and is released on destroy, which also ends the process.
 */
package com.fentavan.appmall.view.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.fentavan.appmall.R;
import com.fentavan.appmall.bean.SkinBean;
import com.fentavan.appmall.bean.StoreCoverBean;
import com.fentavan.appmall.bean.coupon.UserCouponBean;
import com.fentavan.appmall.binding.MainBinding;
import com.fentavan.appmall.coupon.FragmentListAdapter;
import com.fentavan.appmall.d.SkinManager;
import com.fentavan.appmall.d.TaskExecutor;
import com.fentavan.appmall.mvpbase.BaseActivity;
import com.fentavan.appmall.utils.AppLog;
import com.fentavan.appmall.utils.FileUtils;
import com.fentavan.appmall.utils.ImageLoader;
import com.fentavan.appmall.utils.JsonUtils;
import com.fentavan.appmall.utils.PreferenceUtils;
import com.fentavan.appmall.utils.ToastUtils;
import com.fentavan.appmall.view.activity.appdetail.AppDetailActivity;
import com.fentavan.appmall.view.activity.main.recommend.RecomAppFragment;
import com.fentavan.appmall.view.activity.main.fragment.recomskin.RecomSkinFragment;
import com.fentavan.appmall.view.activity.user.UserActivity;

import java.io.File;
import java.util.ArrayList;

public class MainActivity extends BaseActivity<MainPresenter> implements MainView, View.OnClickListener {

  private MainBinding binding;
  private RecomSkinFragment homeFragment;
  private ArrayList<Fragment> fragments = new ArrayList<>();
  /**
   * Starts at 0, so the first back press always shows the exit hint.
   */
  private long lastBackPressTime;
  private FragmentManager fragmentManager;
  private FragmentListAdapter pagerAdapter;
  private RecomAppFragment searchFragment;
  private RecomAppFragment listFragment;
  /**
   * Set by parseIntent and cleared after use in searchByKeyword or handleJumpParams, so a later
   * resume does not repeat them.
   */
  private String searchKey;
  private String jumpAction;
  private String jumpId;
  /**
   * Time of the last removal broadcast, used to skip bursts closer than 300 ms.
   */
  private long lastPackageRemovedTime;
  private PackageRemovedReceiver packageReceiver;


  /**
   * Example: a press at 10,000 ms shows the hint and stores that time; a second at 11,500 ms is
   * 1,500 ms later, within 2,000, so the activity finishes and the process exits; one at 12,500 ms
   * would show the hint again.
   */
  private void handleBackPress() {
    if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
      ToastUtils.showToast(getApplicationContext(), getString(R.string.press_again_to_exit));
      lastBackPressTime = System.currentTimeMillis();
    } else {
      finish();
      System.exit(0);
    }
  }

  private void setupViewPager() {
    Bundle bundle = new Bundle();
    // Only the third page gets arguments, with appType 1; the second page, which searchByKeyword
    // selects by index 1, is built without them.
    bundle.putInt("appType", 1);
    homeFragment = new RecomSkinFragment();
    searchFragment = new RecomAppFragment();
    listFragment = new RecomAppFragment();
    listFragment.setArguments(bundle);
    fragments.add(homeFragment);
    fragments.add(searchFragment);
    fragments.add(listFragment);

    fragmentManager = getSupportFragmentManager();
    pagerAdapter = new FragmentListAdapter(fragmentManager);
    pagerAdapter.setFragments(fragments);
    binding.viewPager.setAdapter(pagerAdapter);
    binding.viewPager.setOffscreenPageLimit(1);

    binding.tvRecommend.performLongClick();
    // Page changes are passed to the presenter by position: 0 home, 1 search, 2 list.
    binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(final int position) {
        presenter.selectTab(position);
      }

      @Override
      public void onPageScrollStateChanged(final int state) {

      }

      @Override
      public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

      }
    });
  }

  /**
   * Runs on every resume. A pending search key runs its search, skips deep links and keeps them
   * for a later resume.
   * Action "1" opens the user screen. Action "2" opens app detail only if the id parses to a
   * number above 0. With no action, the id is used as a package name. Any other action opens
   * nothing.
   */
  private void handleJumpParams() {
    try {
      if (!TextUtils.isEmpty(searchKey)) {
        searchByKeyword(searchKey, null);
        return;
      }
      if (!TextUtils.isEmpty(jumpAction)) {
        if ("1".equals(jumpAction)) {
          Intent intent = new Intent(this, UserActivity.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          startActivity(intent);
        } else if ("2".equals(jumpAction)) {
          if (!TextUtils.isEmpty(jumpId)) {
            // -1 stays when the id is not a number, so the check below opens nothing; for example
            // "15" opens detail for app 15, while "abc" or "0" does not.
            int appId = -1;
            try {
              appId = Integer.parseInt(jumpId);
            } catch (NumberFormatException e) {
              e.printStackTrace();
            }
            if (appId > 0) {
              Intent intent = new Intent(this, AppDetailActivity.class);
              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              SkinBean skinBean = new SkinBean();
              skinBean.setAppID(appId);
              intent.putExtra("recomBean", skinBean);
              startActivity(intent);
            }
          }
        }
      } else {
        if (!TextUtils.isEmpty(jumpId)) {
          Intent intent = new Intent(this, AppDetailActivity.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          SkinBean skinBean = new SkinBean();
          skinBean.setPackageName(jumpId);
          intent.putExtra("recomBean", skinBean);
          startActivity(intent);
        }
      }

      // Cleared only after a jump ran, so the early return for a search keeps them for the next
      // resume, and an exception thrown before this line leaves them for a retry.
      jumpAction = null;
      jumpId = null;
    } catch (Throwable e) {
      AppLog.logDebugWithTag("MainActivity", "jumpByParam error="+e);
      e.printStackTrace();
    }
  }

  /**
   * Removal broadcasts carry a package: URI, so the filter needs the "package" scheme to match
   * them; a registration failure is only printed.
   */
  private void registerPackageReceiver() {
    try {
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
      intentFilter.addDataScheme("package");
      packageReceiver = new PackageRemovedReceiver();
      registerReceiver(packageReceiver, intentFilter);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  private void showSearchPopup() {
    try {
      LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
      View popupView = inflater.inflate(R.layout.popupwindow_search, null);
      // Focusable so its text field can receive key input.
      final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      popupWindow.setOutsideTouchable(true);
      popupWindow.setFocusable(true);

      final EditText searchInput = popupView.findViewById(R.id.edit_searchkey);
      searchInput.setOnKeyListener(new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
          // Only the key-down half of Enter searches, so one press runs one search; returning
          // false lets the field still handle every key.
          if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
              String keyword = searchInput.getText().toString();
              // An empty keyword only shows a hint and leaves the popup open; the button below
              // applies the same rule.
              if (TextUtils.isEmpty(keyword)) {
                ToastUtils.showToast(getApplicationContext(), getString(R.string.please_input_search_key));
              } else {
                searchByKeyword(keyword, null);
                popupWindow.dismiss();
              }
            } catch (Throwable e) {
              e.printStackTrace();
            }
          }
          return false;
        }
      });
      View buttonSearch = popupView.findViewById(R.id.button_search);
      buttonSearch.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          try {
            String keyword = searchInput.getText().toString();
            if (TextUtils.isEmpty(keyword)) {
              ToastUtils.showToast(getApplicationContext(), getString(R.string.please_input_search_key));
            } else {
              searchByKeyword(keyword, null);
              popupWindow.dismiss();
            }
          } catch (Throwable e) {
            e.printStackTrace();
          }
        }
      });

      // Shown below the search icon and moved 140 px to its left; the keyboard is requested 100 ms
      // later, after the popup is on screen.
      popupWindow.showAsDropDown(binding.imageSearch, -140, 0);

      //Try to open keyboard
      TaskExecutor.runOnMainThreadDelayed(new Runnable() {
        @Override
        public void run() {
          showKeyboard(getApplicationContext(), searchInput);
        }
      }, 100);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * Shows the cached cover over the screen for 3.2 s, but only when its JSON exists, has a
   * picture, has not passed expireTime in epoch milliseconds, and its file is already in the image
   * storage directory under the picture's file name; any failed condition leaves the cover hidden.
   */
  private void showSplashLogo() {
    String json = PreferenceUtils.getString(MainActivity.this, "key_store_cover");
    if (TextUtils.isEmpty(json)) {
      AppLog.logDebugWithTag("MainActivity", "splashLogo 无数据 json == null，不展示");
      return;
    }
    StoreCoverBean bean = JsonUtils.fromJson(json, StoreCoverBean.class);
    if (bean != null && !TextUtils.isEmpty(bean.pic)) {
      if (System.currentTimeMillis() > bean.expireTime) {
        AppLog.logDebugWithTag("MainActivity", "splashLogo 图片已过期失效，不展示");
        return;
      }
      String name = FileUtils.getFileName(bean.pic);
      String imagePath = ImageLoader.getImageStorageDir() + name;
      File file = new File(imagePath);
      if (!file.exists() || !file.isFile()) {
        AppLog.logDebugWithTag("MainActivity", "splashLogo 图片不存在，不展示");
        return;
      }
      AppLog.logDebugWithTag("MainActivity", "splashLogo 展示logo, 文件已存在: " + file.getAbsolutePath());
      binding.rlSplashLogo.setVisibility(View.VISIBLE);
      ImageLoader.loadImageWithPlaceholder(imagePath, binding.ivSplashLogo, 0);
      TaskExecutor.runOnMainThreadDelayed(new Runnable() {
        @Override
        public void run() {
          if (binding != null) {
            binding.rlSplashLogo.setVisibility(View.GONE);
          }
        }
      }, 3200);
    }
  }

  private void unregisterPackageReceiver() {
    try {
      // Skips the call when no receiver was created; errors such as a receiver that was never
      // registered are only printed.
      if (packageReceiver != null) {
        unregisterReceiver(packageReceiver);
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  @Override
  public ViewGroup createRootView() {
    binding = MainBinding.inflate(LayoutInflater.from(this));
    // Called right after inflating, so the cover is set up before the root view is returned.
    showSplashLogo();
    return binding.getRoot();
  }

  @Override
  public void initData() {
    AppLog.logDebugWithTag("MainActivity", "MainActivity init");
    // The intent is parsed before the pager exists, but acting on it waits for onResume.
    parseIntent(getIntent());
    setupViewPager();
    presenter.setupViews();
    binding.imageSearch.setOnClickListener(this);
    registerPackageReceiver();
  }

  @Override
  public void initViews() {
    presenter.setBinding(binding);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.image_search:
        showSearchPopup();
        break;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unregisters the receiver, drops the fragment list and the presenter, then ends the whole
    // process with System.exit(0); if any step throws, the error is printed and the exit is
    // skipped.
    try {
      AppLog.logDebug("MainActivity onDestroy");
      unregisterPackageReceiver();
      fragments.clear();
      fragments = null;
      presenter.release();
      presenter = null;
      System.exit(0);
    } catch (Throwable e) {
      e.printStackTrace();
    }

  }

  /**
   * Back first closes the search results if they are shown, otherwise it goes to the
   * double-press exit. Back is never passed to super, so the default finish does not run.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // A visible title bar on the search page means results are shown; clicking its back image
      // closes them instead of counting toward exit.
      if (searchFragment.getBinding().titleLayout.getVisibility() == View.VISIBLE) {
        searchFragment.getBinding().backImage.performClick();
      } else {
        handleBackPress();
      }
      return false;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Only stores the new search key or deep link; onResume, which runs afterwards, acts on it.
    parseIntent(intent);
    AppLog.logDebugWithTag("MainActivity", "MainActivity onNewIntent searchKey=" + searchKey);
  }

  @Override
  protected void onPause() {
    super.onPause();
    AppLog.logDebugWithTag("MainActivity", "onPause");
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Pending jumps and searches run before the avatar refresh, on every resume including the
    // first.
    handleJumpParams();
    presenter.refreshAvatar();
    AppLog.logDebugWithTag("MainActivity", "MainActivity onResume searchKey=" + searchKey);
  }

  @Override
  protected void onStop() {
    super.onStop();
    AppLog.logDebugWithTag("MainActivity", "onStop");
  }

  @Override
  public MainPresenter createPresenter() {
    return new MainPresenter(this);
  }

  /**
   * searchKey is replaced on every intent and becomes null when absent; jumpAction and jumpId
   * change only for an ACTION_VIEW intent with data, so other intents keep an earlier pending
   * link. For example, data whose query is action=2&id=15 gives action "2" and id "15".
   */
  private void parseIntent(Intent intent) {
    if (intent == null) {
      return;
    }
    searchKey = intent.getStringExtra("searchKey");
    String action = intent.getAction();
    if (Intent.ACTION_VIEW.equals(action)) {
      Uri uri = intent.getData();
      if (uri != null) {
        jumpAction = uri.getQueryParameter("action");
        jumpId = uri.getQueryParameter("id");
        AppLog.logDebugWithTag("MainActivity", "initParam action=" + jumpAction + ", id=" + jumpId);
      }
    }
  }

  /**
   * Switches the pager to the search page at index 1, passes the keyword to its fragment, and
   * clears searchKey so the next resume does not search again.
   */
  private void searchByKeyword(String keyword, UserCouponBean userCouponBean) {
    try {
      AppLog.logDebug("searchKeyword imageview_search keyword=" + keyword);
      binding.viewPager.setCurrentItem(1);
      searchFragment.search(keyword);
      searchKey = null;

    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * Flag 0 requests the keyboard with no extra flags; any error is printed.
   */
  public void showKeyboard(Context context, View view) {
    try {
      // Open the keyboard
      InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
      inputMethodManager.showSoftInput(view, 0);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * On each removal of a named package it sets SkinManager's loaded flag, unless the previous
   * removal came within 300 ms. Example: removals at t, t+200 and t+450 ms set it once, since each
   * gap is under 300; one at t+900, 450 ms after the last, sets it again. All errors, including
   * missing data, are swallowed.
   */
  class PackageRemovedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      try {
        String action = intent.getAction();
        AppLog.logDebugWithTag("MainActivity", "收到广播 action=" + action);
        if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
          Uri data = intent.getData();
          String pkgName = data.getSchemeSpecificPart();
          AppLog.logDebugWithTag("MainActivity", "卸载成功 pkgName=" + pkgName);
          if (!TextUtils.isEmpty(pkgName)) {//卸载成功
            if (System.currentTimeMillis() - lastPackageRemovedTime > 300) {
              SkinManager.getInstance().loaded = true;
            }
            lastPackageRemovedTime = System.currentTimeMillis();
          }
        }
      } catch (Resources.NotFoundException e) {
        e.printStackTrace();
      } catch (Throwable e) {
      }
    }
  }

}
