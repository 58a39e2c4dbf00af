/*
 * Drives a fragment screen that shows a paged list of apps and a keyword search view in the same
 * RecyclerView. For list type 0 it also runs a series of delayed startup jobs: store init data, an
 * update query, an update dialog with an avatar download, and a store cover image. Each reply is
 * passed through AppUtils.convertData when its signature level is above zero, then parsed from
 * JSON into beans that fill appList or searchResults and the shared adapter. Page 0 replies are
 * also cached in preferences for loadCache to show on the next start. setBinding must come before
 * init, and onDestroy nulls the binding, so delayed jobs and reply callbacks check it before
 * touching views.
 */
package com.fentavan.appmall.view.activity.main.recommend;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.JsonSyntaxException;
import com.fentavan.appmall.R;
import com.fentavan.appmall.binding.RecyclerRefreshBinding;
import com.fentavan.appmall.bean.InitSkinBean;
import com.fentavan.appmall.bean.SkinBean;
import com.fentavan.appmall.bean.StoreCoverBean;
import com.fentavan.appmall.bean.base.AppBaseBean;
import com.fentavan.appmall.bean.base.BaseObjectBean;
import com.fentavan.appmall.coupon.AppListAdapter;
import com.fentavan.appmall.d.SkinManager;
import com.fentavan.appmall.d.TaskExecutor;
import com.fentavan.appmall.mvpbase.BasePresenter;
import com.fentavan.appmall.network.NetUtils;
import com.fentavan.appmall.network.RxSchedulers;
import com.fentavan.appmall.utils.AppLog;
import com.fentavan.appmall.utils.AppUtils;
import com.fentavan.appmall.utils.FileUtils;
import com.fentavan.appmall.utils.ImageLoader;
import com.fentavan.appmall.utils.JsonUtils;
import com.fentavan.appmall.utils.PreferenceUtils;
import com.fentavan.appmall.utils.ToastUtils;
import com.fentavan.appmall.view.activity.appdetail.AppDetailActivity;
import com.fentavan.appmall.view.nwdview.UpdateAppDialog;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the adapter's item click listener and the back and reload buttons' click listener, so
 * list and button events all come back into this presenter's state.
 */
public class RecommendAppPresenter extends BasePresenter<RecommendAppView, RecomAppModel> implements AppListAdapter.OnAppClickListener, View.OnClickListener {
    private static String TAG = "RecomAppP";

    /**
     * Index of the last page appended by a load-more; pull-to-refresh resets it to 0 and load-more
     * asks for currentPage + 1, e.g. after pages 0, 1 and 2 it holds 2 and the next load-more
     * requests page 3.
     */
    private int currentPage = 0;
    /**
     * List shown in normal mode; loadCache replaces it, a page 0 reply with items clears it before
     * appending, and onDestroy nulls it.
     */
    private List<SkinBean> appList = new ArrayList<>();
    private AppListAdapter adapter;
    /**
     * Set by setBinding before init and nulled by onDestroy; callbacks that can run later check it
     * first.
     */
    private RecyclerRefreshBinding binding;
    /**
     * Picks the cache key and behavior: 1 uses the system list key and toasts refresh success
     * once, other values use the default key, and only 0 schedules the startup jobs in init.
     */
    private int appType = 0;
    /**
     * Read by checkUpdate, which returns without showing the update dialog while this is true;
     * onResume clears it.
     */
    private boolean paused;
    private UpdateAppDialog updateDialog;

    /**
     * Limits the refresh-success toast for appType 1 to the first refreshed page 0 reply with
     * items.
     */
    private boolean showSysToast = true;
    /**
     * Items requested per page; init raises it to 8 when the display is at least 720 pixels tall.
     */
    private int pageSize = 6;

    /**
     * The model gets this presenter, and context, view and model are inherited fields that the
     * rest of the class reads.
     */
    public RecommendAppPresenter(Fragment fragment) {
        super(fragment);
        super.setModel(new RecomAppModel(this));
    }

    /** 用于检测版本更新 */
    private void checkUpdate() {
        try {
            // The dialog is shown only when not paused, an update bean with a non-empty APK URL
            // exists, and the per-version counter is below 3.
            if (paused) {
                AppLog.logDebugWithTag(TAG, "checkUpdate isOnPause=" + paused + "，则不展示版本更新弹框");
                return;
            }
            if (SkinManager.getInstance().getAppUpdateBean() == null || TextUtils.isEmpty(SkinManager.getInstance().getAppUpdateBean().getNewApkUrl())) {
                AppLog.logDebugWithTag(TAG, "checkUpdate 无版本更新");
                return;
            }
            // 同一个版本，最多弹3次
            int count = PreferenceUtils.getInt(context, SkinManager.getInstance().getAppUpdateBean().getNewApkMd5());
            // The counter is keyed by the new APK's MD5, so each new version gets its own budget;
            // counts 0, 1 and 2 show the dialog and showUpdateDialog stores count + 1, so after
            // the third showing it reads 3 and stops here.
            if (count < 3) {
                showUpdateDialog(count);
            } else {
                AppLog.logDebugWithTag(TAG, "checkUpdate 该版本更新已弹框3次，不再提升");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /** 展示版本更新弹框 */
    private void showUpdateDialog(int count) {
        try {
            // Returns early while a dialog is already on screen, so repeated checks neither stack
            // dialogs nor advance the counter.
            if (updateDialog != null && updateDialog.isShowing()) {
                return;
            }
            // The dialog is created once and reused on later calls.
            if (updateDialog == null) {
                updateDialog = new UpdateAppDialog(context, R.style.Updateapp_dialog_style);
            }
            updateDialog.show();
            // The count is saved only after show() returns without throwing, so a failed show does
            // not use up one of the three showings.
            PreferenceUtils.putInt(context, SkinManager.getInstance().getAppUpdateBean().getNewApkMd5(), count + 1);
            AppLog.logDebugWithTag(TAG, "showUpdateDialog 展示版本更新弹框");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /** 设置StoreCover */
    private void updateStoreCover() {
        try {
            // context is nulled by onDestroy, and this runs from a delayed task.
            if (context == null) {
                return;
            }
            // Reads the cover JSON that querySkinStoreCover saved; a missing cache, one without a
            // picture, or one past its expiry triggers a new query, otherwise the image is
            // downloaded into the image directory under its file name.
            String storeCover = PreferenceUtils.getString(context, "key_store_cover");
            if (TextUtils.isEmpty(storeCover)) {
                querySkinStoreCover();
            } else {
                StoreCoverBean bean = JsonUtils.fromJson(storeCover, StoreCoverBean.class);
                if (bean != null && !TextUtils.isEmpty(bean.pic)) {
                    String fileName = FileUtils.getFileName(bean.pic);
                    AppLog.logDebugWithTag(TAG, "updateStoreCover fileName=" + fileName + ", picUrl=" + SkinManager.getInstance().resolveUrl(bean.pic));
                    // expireTime is compared as epoch milliseconds; once past, the stale image
                    // file is deleted before a fresh cover is requested.
                    if (System.currentTimeMillis() > bean.expireTime) {
                        FileUtils.deleteFile(ImageLoader.getImageDir() + fileName);
                        querySkinStoreCover();
                    } else {
                        AppLog.logDebugWithTag(TAG, "updateStoreCover 去下载启动页logo图片");
                        ImageLoader.downloadImageToDir(SkinManager.getInstance().resolveUrl(bean.pic), fileName, true);
                    }
                } else {
                    querySkinStoreCover();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /** 优先从本地加载上次缓存的应用列表 */
    private void loadCache() {
        try {
            String jsonData;
            // Uses the same appType-specific key that queryAppPackageList writes, and that text is
            // already decoded, so it is parsed without convertData.
            if (appType == 1) {
                jsonData = PreferenceUtils.getString(context, "key_recom_app_sys");
            } else {
                jsonData = PreferenceUtils.getString(context, "key_recom_app");
            }
            AppLog.logDebugWithTag(TAG, "===== loadCache appType=" + appType + ", jsonData=" + jsonData);
            if (TextUtils.isEmpty(jsonData)) {
                return;
            }
            AppBaseBean bean = JsonUtils.fromJson(jsonData, AppBaseBean.class);
            // A cache with no apps leaves the progress bar and the current list as they are.
            if (bean != null && bean.appList != null && bean.appList.size() > 0) {
                binding.progressBar.setVisibility(View.GONE);
                // Replaces appList with the parsed list, so later page 0 replies clear and refill
                // this list.
                appList = bean.appList;
                adapter.setApps(appList);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化
     */
    public void init(int appType) {
        // Needs setBinding first, since binding is read here at once.
        this.appType = appType;
        binding.backImage.setOnClickListener(this);
        binding.backText.setOnClickListener(this);
        binding.reloadButton.setOnClickListener(this);
        // The adapter is created here, so loadCache and queryAppPackageList must run after this
        // point.
        adapter = new AppListAdapter(context, appList);
        adapter.setItemClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);

        // heightPixels is the current display height, e.g. 1080 gives 8 items per page and 640
        // keeps 6.
        if (context.getResources().getDisplayMetrics().heightPixels >= 720) {
            pageSize = 8;
        }

        // 下拉刷新
        binding.refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // Refresh starts over from page 0; its reply clears appList before appending and
                // does not advance currentPage.
                currentPage = 0;
                queryAppPackageList(true, 0);
            }
        });

        // 上拉加载
        binding.refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // Only a successful reply increments currentPage, so a failed or empty load-more
                // leaves it unchanged and the same page is asked for next time.
                queryAppPackageList(false, currentPage + 1);
            }
        });

        // The cache is shown first and the page 0 request then replaces it; since a cache hit
        // fills appList, a failed request keeps the cached list instead of showing the reload
        // view.
        loadCache();
        queryAppPackageList(true, 0);

        // The startup jobs run 1, 2, 2.8 and 5.5 seconds after init; each does nothing once
        // onDestroy has nulled binding.
        if (appType == 0) {
            TaskExecutor.runOnMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    if (binding != null) {
                        initSkinStore();
                    }
                }
            }, 1000);

            TaskExecutor.runOnMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    if (binding != null) {
                        NetUtils.querySkinStoreUpdate();
                    }
                }
            }, 2000);

            TaskExecutor.runOnMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    if (binding != null) {
                        checkUpdate();
                        // The avatar is downloaded only when SkinManager holds user info.
                        if (SkinManager.getInstance().getUserInfo() != null) {
                            ImageLoader.downloadUserAvatar(SkinManager.getInstance().getUserInfo().getHeadimgurl());
                        }
                    }
                }
            }, 2800);

            TaskExecutor.runOnMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    if (binding != null) {
                        updateStoreCover();
                    }
                }
            }, 5500);
        }
    }

    /**
     * Must be called before init; the presenter keeps the binding until onDestroy.
     */
    public void setBinding(RecyclerRefreshBinding binding) {
        this.binding = binding;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * 追加应用列表
     */
    private void appendApps(List<SkinBean> list) {
        // Appends to whatever appList holds. Page 0 replies clear it first. Search results on
        // screen stay there; showAppList brings the list back.
        appList.addAll(list);
        if (binding.titleLayout.getVisibility() != View.VISIBLE) {
            adapter.setApps(appList);
        }
    }

    /**
     * 分页请求应用列表
     */
    private void queryAppPackageList(boolean isRefresh, int page) {
        // Hides the reload view at the start of every request; reply handlers show it again only
        // for page 0 with appList empty.
        binding.reloadLayout.setVisibility(View.GONE);
        // start is only used to log how long the request took.
        long start = System.currentTimeMillis();
        // The chain goes through view.bindToLifecycle(), and the callbacks still check binding
        // because onDestroy nulls it.
        model.loadApps(page, appType, pageSize).compose(RxSchedulers.applySchedulers())
                .to(view.bindToLifecycle())
                .subscribe(new Observer<BaseObjectBean<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        AppLog.logDebugWithTag(TAG, "===== queryAppPackageList onSubscribe page=" + page);
                    }

                    @Override
                    public void onNext(BaseObjectBean<String> baseBean) {
                        try {
                            String data = baseBean.getData();
                            if (!TextUtils.isEmpty(data)) {
                                // A signature level above zero means the data goes through
                                // AppUtils.convertData with that level before parsing; the
                                // converted text is what gets cached.
                                if (baseBean.getSignatureLevel() > 0) {
                                    data = AppUtils.convertData(data, baseBean.getSignatureLevel());
                                    AppLog.logDebugWithTag(TAG, "===== queryAppPackageList 解密后 data=" + data);
                                }
                                AppBaseBean bean = JsonUtils.fromJson(data, AppBaseBean.class);
                                if (binding != null) {
                                    if (bean != null && bean.appList != null && bean.appList.size() > 0) {
                                        // Only page 0 hides the progress bar, shows the toast,
                                        // writes the cache and clears appList, so a refresh
                                        // replaces the list while later pages append to it.
                                        if (page == 0) {
                                            binding.progressBar.setVisibility(View.GONE);
                                            // Reload, pull-to-refresh and init's first request all
                                            // pass isRefresh true, so each of them toasts on
                                            // success.
                                            if (isRefresh) {
                                                if (appType == 1) {
                                                    // 系统功能列表只提示一次
                                                    if (showSysToast) {
                                                        showSysToast = false;
                                                        ToastUtils.showToast(context, context.getResources().getString(R.string.fresh_data_success));
                                                    }
                                                } else {
                                                    ToastUtils.showToast(context, context.getResources().getString(R.string.fresh_data_success));
                                                }
                                            }
                                            if (appType == 1) {
                                                PreferenceUtils.putString(context, "key_recom_app_sys", data);
                                            } else {
                                                PreferenceUtils.putString(context, "key_recom_app", data);
                                            }
                                            // Clearing comes after the cache write and just before
                                            // appending, so a page 0 reply with no items keeps the
                                            // current list.
                                            appList.clear();
                                        }
                                        appendApps(bean.appList);
                                        long end = System.currentTimeMillis();
                                        // Only load-more replies advance currentPage, e.g.
                                        // load-more with currentPage 1 asks for page 2 and on
                                        // success sets currentPage to 2.
                                        if (!isRefresh) {
                                            currentPage++;
                                        }
                                        AppLog.logDebugWithTag(TAG, "===== queryAppPackageList onNext isRefresh=" + isRefresh + ", page=" + page + ", currentPage=" + currentPage + ", list.size=" + bean.appList.size() + ", 接口请求花费时间=" + (end - start));
                                    } else {
                                        // Page 0 with no items shows the reload view only when
                                        // appList is empty, with nothing cached or loaded earlier;
                                        // a later page with no items means the end and gets a
                                        // toast.
                                        if (page == 0) {
                                            // 刷新，返回0条
                                            if (appList.isEmpty()) {
                                                binding.progressBar.setVisibility(View.GONE);
                                                binding.reloadLayout.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            // 加载
                                            ToastUtils.showToast(context, context.getResources().getString(R.string.no_more_data));
                                        }

                                    }
                                }
                            } else if (page == 0) {
                                // Empty data on page 0 is handled like an empty list; for later
                                // pages it changes nothing.
                                if (appList.isEmpty()) {
                                    binding.progressBar.setVisibility(View.GONE);
                                    binding.reloadLayout.setVisibility(View.VISIBLE);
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
                        AppLog.logDebugWithTag(TAG, "===== queryAppPackageList onError:" + e);
                        // Every error toasts; for a load-more only the indicators stop, so
                        // currentPage stays and the next load-more retries the same page.
                        ToastUtils.showNetworkErrorToast(context, e.getMessage());
                        if (binding != null) {
                            if (page == 0) {
                                // 刷新
                                if (appList.isEmpty()) {
                                    binding.progressBar.setVisibility(View.GONE);
                                    binding.reloadLayout.setVisibility(View.VISIBLE);
                                }
                            }
                            // Both the refresh and load-more indicators are finished, here and in
                            // onComplete, whichever gesture started the request.
                            binding.refreshLayout.finishRefresh();
                            binding.refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onComplete() {
                        AppLog.logDebugWithTag(TAG, "===== queryAppPackageList onComplete");
                        if (binding != null) {
                            binding.refreshLayout.finishRefresh();
                            binding.refreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    @Override
    public void onAppClick(int position, boolean reqDownload) {
        try {
            SkinBean skinBean;
            // A visible titleLayout marks search mode, where adapter positions index into
            // searchResults instead of appList.
            if (binding.titleLayout.getVisibility() == View.VISIBLE) {
                skinBean = searchResults.get(position);
            } else {
                skinBean = appList.get(position);
            }
            int versionCode = AppUtils.getVersionCode(context, skinBean.getPackageName());
            if (reqDownload) {
                // With a download request, an installed version at or above the listed one opens
                // the app; otherwise the detail screen opens with reqDownload true, e.g. installed
                // 5 and listed 7 goes to the detail screen.
                if (versionCode >= skinBean.getVersionCode() && reqDownload) {
                    AppUtils.startApp(context, skinBean.getPackageName());
                } else {
                    // The bean carries this list's appType into the detail screen.
                    skinBean.setAppType(appType);
                    Intent intent = new Intent(context, AppDetailActivity.class);
                    intent.putExtra("recomBean", skinBean);
                    intent.putExtra("reqDownload", true);
                    // NEW_TASK lets the activity start from any kind of context, not just an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } else {
                skinBean.setAppType(appType);
                Intent intent = new Intent(context, AppDetailActivity.class);
                intent.putExtra("recomBean", skinBean);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        } catch (Throwable e) {
            AppLog.logError(TAG, "onItemCick error=" + e);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Both back controls leave search mode; reload repeats the page 0 request as a refresh.
        switch (v.getId()) {
            case R.id.image_back:
            case R.id.tv_back:
                showAppList();
                break;
            case R.id.btn_reload:
                queryAppPackageList(true, 0);
                break;
        }
    }

    /**
     * Set only by a search reply with items, so an empty result keeps the previous results;
     * onAppClick reads it in search mode.
     */
    private List<SkinBean> searchResults;

    /** 展示搜索结果 */
    private void showSearchResults(String keyword) {
        // Switches the adapter to searchResults and shows titleLayout, the flag that onAppClick
        // and appendApps read.
        binding.progressBar.setVisibility(View.GONE);
        binding.titleLayout.setVisibility(View.VISIBLE);
        adapter.setApps(searchResults);
    }

    /** 关闭搜索结果 */
    private void showAppList() {
        // Returning restores appList, including any pages appended while search results were
        // shown.
        binding.progressBar.setVisibility(View.GONE);
        binding.titleLayout.setVisibility(View.GONE);
        adapter.setApps(appList);
    }

    /** 通过关键字搜索 */
    public void searchByKeyword(String keyword) {
        try {
            // Hidden again when the reply ends (also with no results), on error, or when it throws.
            binding.progressBar.setVisibility(View.VISIBLE);
            // A reply with no items changes nothing on screen, so the list or the old results stay
            // shown.
            model.searchApps(keyword)
                    .compose(RxSchedulers.applySchedulers())
                    .to(view.bindToLifecycle())
                    .subscribe(new Observer<BaseObjectBean<String>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseObjectBean<String> bean) {
                            try {
                                String data = bean.getData();
                                if (!TextUtils.isEmpty(data)) {
                                    if (bean.getSignatureLevel() > 0) {
                                        data = AppUtils.convertData(data, bean.getSignatureLevel());
                                        AppLog.logDebugWithTag(TAG, "===== queryAppPackageListByKeyword onNext data=" + data);
                                    }
                                    AppBaseBean baseBean = JsonUtils.fromJson(data, AppBaseBean.class);
                                    if (baseBean != null && baseBean.appList != null && baseBean.appList.size() > 0) {
                                        if (binding != null) {
                                            searchResults = baseBean.appList;
                                            showSearchResults(null);
                                        }
                                    }
                                }
                            } catch (Throwable e) {
                                if (binding != null) {
                                    binding.progressBar.setVisibility(View.GONE);
                                }
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (binding != null) {
                                binding.progressBar.setVisibility(View.GONE);
                            }
                            ToastUtils.showNetworkErrorToast(context, e.getMessage());
                            AppLog.logDebugWithTag(TAG, "===== queryAppPackageListByKeyword onError:" + e);
                        }

                        @Override
                        public void onComplete() {
                            AppLog.logDebugWithTag(TAG, "===== queryAppPackageListByKeyword onComplete");
                            if (binding != null) {
                                binding.progressBar.setVisibility(View.GONE);
                            }
                        }
                    });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /** 获取皮肤商店的初始化化数据 */
    private void initSkinStore() {
        // Stores the decoded init JSON under key_init_skin and hands the parsed bean to
        // SkinManager; failures are only logged, and nothing retries.
        model.initAppStore()
                .compose(RxSchedulers.applySchedulers())
                .to(view.bindToLifecycle())
                .subscribe(new Observer<BaseObjectBean<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        AppLog.logDebugWithTag(TAG, "===== initSkinStore onSubscribe");
                    }

                    @Override
                    public void onNext(BaseObjectBean<String> bean) {
                        try {
                            String data = bean.getData();
                            AppLog.logDebugWithTag(TAG, "===== initSkinStore onNext data=" + data);
                            if (!TextUtils.isEmpty(data)) {
                                if (bean.getSignatureLevel() > 0) {
                                    data = AppUtils.convertData(data, bean.getSignatureLevel());
                                    AppLog.logDebugWithTag(TAG, "===== initSkinStore 解密后 data=" + data);
                                }
                                InitSkinBean initSkinBean = JsonUtils.fromJson(data, InitSkinBean.class);
                                // The preference and SkinManager are updated only when parsing
                                // yields a bean.
                                if (initSkinBean != null) {
                                    PreferenceUtils.putString(context, "key_init_skin", data);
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
                        AppLog.logDebugWithTag(TAG, "===== initSkinStore onError:" + e);
                    }

                    @Override
                    public void onComplete() {
                        AppLog.logDebugWithTag(TAG, "===== initSkinStore onComplete");
                    }
                });
    }

    /** 获取皮肤商店的封面 */
    private void querySkinStoreCover() {
        // Caches the decoded cover JSON under the key updateStoreCover reads, then downloads the
        // image; updateStoreCover calls this when that cache is missing, has no picture or is
        // expired.
        model.loadStoreCover()
                .compose(RxSchedulers.applySchedulers())
                .to(view.bindToLifecycle())
                .subscribe(new Observer<BaseObjectBean<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<String> bean) {
                        try {
                            String data = bean.getData();
                            // Stops once onDestroy has nulled context, or when the reply has no
                            // data.
                            if (context == null || TextUtils.isEmpty(data)) {
                                return;
                            }
                            if (bean.getSignatureLevel() > 0) {
                                data = AppUtils.convertData(data, bean.getSignatureLevel());
                                AppLog.logDebugWithTag(TAG, "===== querySkinStoreCover onNext data=" + data);
                            }
                            StoreCoverBean storeCoverBean = JsonUtils.fromJson(data, StoreCoverBean.class);
                            // The cache is written only for a cover with a picture URL.
                            if (storeCoverBean != null && !TextUtils.isEmpty(storeCoverBean.pic)) {
                                PreferenceUtils.putString(context, "key_store_cover", data);
                                String fileName = FileUtils.getFileName(storeCoverBean.pic);
                                AppLog.logDebugWithTag(TAG, "querySkinStoreCover fileName=" + fileName);
                                ImageLoader.downloadImage(SkinManager.getInstance().resolveUrl(storeCoverBean.pic), fileName);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLog.logDebugWithTag(TAG, "===== querySkinStoreCover onError=" + e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Nulls the list, adapter, binding, view, model and context, so delayed jobs and reply
     * callbacks that fire later must check binding or context. The try stops at the first throw,
     * so fields after a failing step keep their values.
     */
    public void onDestroy() {
        try {
            appList.clear();
            appList = null;
            binding.recyclerView.destroy();
            adapter = null;
            binding = null;
            view = null;
            model = null;
            context = null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void onResume() {
        AppLog.logDebugWithTag(TAG, "onResume appType=" + appType);
        setPaused(false);
        // SkinManager's loaded flag (type 0) or ready flag (type 1) requests one redraw; resetting
        // it right away means later resumes skip the redraw until the flag is set again.
        if (appType == 0 && SkinManager.getInstance().loaded) {
            adapter.notifyDataSetChanged();
            SkinManager.getInstance().loaded = false;// 用于置空，避免多次刷新
        } else if (appType == 1 && SkinManager.getInstance().ready) {
            adapter.notifyDataSetChanged();
            SkinManager.getInstance().ready = false;// 用于置空，避免多次刷新
        }
    }
}
