/*
 * Drives the screen wallpaper screen: it shows a gallery of wallpaper skins and, when the download
 * button is pressed, fetches, checks and applies the selected one. The list comes first from a
 * JSON cache in preferences and is then refreshed from the server, and both paths end in
 * loadCachedSkins, which rebuilds picUrls parallel to skinList. A button press uses the selected
 * skin's saved detail or fetches its URL. It then either reuses a downloaded file whose MD5
 * matches or starts a download whose listener verifies the MD5. On success the archive is unzipped
 * into the temp directory and that folder path is stored under a system setting.
 */
package com.fentavan.appmall.view.activity.skinsetting.fragment.screenwallpaper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;
import com.fentavan.appmall.R;
import com.fentavan.appmall.bean.SkinBean;
import com.fentavan.appmall.bean.SkinDetailBean;
import com.fentavan.appmall.bean.SkinUrlBean;
import com.fentavan.appmall.bean.base.BaseObjectBean;
import com.fentavan.appmall.bean.base.SearchBean;
import com.fentavan.appmall.binding.WallpaperDetailBinding;
import com.fentavan.appmall.c.DownloadDispatcher;
import com.fentavan.appmall.c.DownloadManager;
import com.fentavan.appmall.d.SkinManager;
import com.fentavan.appmall.mvpbase.BasePresenter;
import com.fentavan.appmall.network.RxSchedulers;
import com.fentavan.appmall.utils.AppLog;
import com.fentavan.appmall.utils.AppUtils;
import com.fentavan.appmall.utils.FileUtils;
import com.fentavan.appmall.utils.ImageLoader;
import com.fentavan.appmall.utils.JsonUtils;
import com.fentavan.appmall.utils.PreferenceUtils;
import com.fentavan.appmall.utils.ResourceUtils;
import com.fentavan.appmall.utils.ToastUtils;
import com.fentavan.appmall.utils.crypto.Md5Util;
import com.fentavan.appmall.view.activity.main.MainActivity;
import com.fentavan.can.sdk.data.settings.SettingsStore;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScreenWallpaperPresenter extends BasePresenter<ScreenWallpaperContract, ScreenWallpaperModel> implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private static final String TAG = "ScreenwallpaperP";

    /**
     * Set by setBinding and cleared by release; the download callbacks test it for null so they
     * leave the UI alone once the screen is gone.
     */
    private WallpaperDetailBinding binding;

    /**
     * Gallery positions index both picUrls and skinList, so every skin has one entry in picUrls.
     */
    private List<SkinBean> skinList;// 屏保列表

    /**
     * Refilled only by loadCachedSkins; the adapter and onItemSelected read it directly.
     */
    private List<String> picUrls = new ArrayList<>();

    /**
     * Gallery position last reported by onItemSelected; the download button acts on this position.
     */
    private int selectedPosition;
    private WallpaperAdapter adapter;
    /**
     * Set together with downloadedPath, by checkDownloadStatus or by a verified download;
     * applySelectedSkin clears both before each check.
     */
    private boolean downloadComplete;//是否下载完成
    private String downloadedPath;
    /**
     * Saved detail of the skin under the gallery selection. It is null when no detail was saved
     * for that skin, which sends a button press to fetchDownloadUrl.
     */
    private SkinDetailBean selectedSkin;
    /** the skin whose file the running download fetches; the gallery may select another meanwhile */
    private SkinDetailBean downloadingSkin;
    /**
     * True while a download runs: set in taskStart or when checkDownloadStatus finds the task
     * RUNNING, and cleared in taskEnd.
     */
    private boolean downloading;
    /**
     * File name taken from the selected skin's URL; it keys lengthMap and the speed listener.
     */
    private String downloadFileName;
    /**
     * Time of the last accepted button click, used by the 500 ms guard in onClick.
     */
    private long lastClickTime = 0L;
    private long clickTime = 0L;

    /**
     * Reports download progress to the button. It is registered per file name, so it receives
     * callbacks for whichever download checkDownloadStatus or downloadSkin attached it to.
     */
    private DownloadListener4WithSpeed downloadListener = new DownloadDispatcher() {

        @Override
        public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info, SpeedCalculator speedCalculator) {
            AppLog.logDebugWithTag(TAG, "downloadFile blockEnd");
        }

        @Override
        public void infoReady(DownloadTask task, BreakpointInfo info, boolean fromBreakpoint, Listener4SpeedAssistExtend.Listener4SpeedModel model) {
            // The length is also stored in lengthMap under the file name, so progress can recover
            // it when totalLength is not yet known.
            totalLength = info.getTotalLength();
            DownloadManager.getInstance().lengthMap.put(downloadFileName, totalLength);
            AppLog.logDebugWithTag(TAG, "downloadFile infoReady totalLength=" + info.getTotalLength());
        }

        @Override
        public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {
        }

        @Override
        public void connectEnd(DownloadTask task, int blockIndex, int responseCode,
                               Map<String, List<String>> responseHeaderFields) {
        }

        @Override
        public void progressBlock(DownloadTask task, int blockIndex, long currentBlockOffset, SpeedCalculator blockSpeed) {
        }

        @Override
        public void progress(DownloadTask task, long currentOffset, SpeedCalculator taskSpeed) {
            AppLog.logDebugWithTag(TAG, "downloadFile progress totalLength=" + totalLength + ", currentOffset=" + currentOffset + ", speed=" + taskSpeed.speed() + ", pro=" + (totalLength > 0 ? (int) (currentOffset * 100 / totalLength) : 0));
            if (binding != null) {
                // A length of 0 or 1 counts as unknown and is replaced by the value from
                // lengthMap. For example, 512000 of 2048000 bytes gives 25. A server that sends
                // no length gives no percent.
                if (totalLength <= 1L) {
                    Long length = DownloadManager.getInstance().lengthMap.get(downloadFileName);
                    totalLength = length == null ? 0 : length;
                }
                if (totalLength > 0)
                    binding.downloadButton.updateProgress((int) (currentOffset * 100 / totalLength), taskSpeed.speed());
            }
        }

        @Override
        public void taskStart(DownloadTask task) {
            AppLog.logDebugWithTag(TAG, "downloadFile taskStart");
            if (binding != null) {
                // downloading is only set while the screen exists, and the button switches to the
                // downloading text.
                downloading = true;
                binding.downloadButton.setText(ResourceUtils.getStringByName(context, "skin_downloading"));
            }
        }

        @Override
        public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, SpeedCalculator speedCalculator) {
            AppLog.logDebugWithTag(TAG, "downloadFile taskEnd cause=" + cause + ", file=" + task.getFile().getAbsolutePath());
            if (binding != null) {
                downloading = false;
                // Success needs both COMPLETED and an MD5 match with downloadingSkin. A missing or
                // empty MD5 counts as a mismatch.
                if (cause == EndCause.COMPLETED && matchesDownloadingSkinMd5(task.getFile())) {
                    ToastUtils.showToast(context, context.getString(R.string.skin_download_completed));
                    downloadComplete = true;
                    if (downloadingSkin != null) {
                        // Status 3 is recorded for the skin, and its task is dropped from taskMap,
                        // which is keyed by URL.
                        downloadingSkin.setStatus(3);
                        DownloadManager.getInstance().taskMap.remove(downloadingSkin.getUrl());
                    }
                    binding.downloadButton.setText(context.getString(R.string.bootanimtw));
                    downloadedPath = task.getFile().getAbsolutePath();
                    // The verified file is applied at once, the same way a click on an already
                    // downloaded skin applies it.
                    setWallpaper(downloadedPath);
                } else {
                    if (downloadingSkin != null) {
                        // Any other end, a hash mismatch included, leaves status 2.
                        downloadingSkin.setStatus(2);
                    }
                    if (cause == EndCause.COMPLETED) {
                        AppLog.logDebugWithTag(TAG, "downloadFile taskEnd md5 mismatch file=" + task.getFile().getAbsolutePath());
                        // A complete file with the wrong hash is deleted from the temp directory.
                        // Every failure path then shows the same failure toast and resets the
                        // button text.
                        task.getFile().delete();
                    } else if (cause == EndCause.CANCELED) {
                        AppLog.logDebugWithTag(TAG, "downloadFile taskEnd 任务取消");
                    } else if (cause == EndCause.ERROR) {
                        AppLog.logDebugWithTag(TAG, "downloadFile taskEnd 任务出错 error=" + realCause);
                    } else if (cause == EndCause.FILE_BUSY || cause == EndCause.SAME_TASK_BUSY || cause == EndCause.PRE_ALLOCATE_FAILED) {
                        AppLog.logDebugWithTag(TAG, "downloadFile taskEnd cause=" + cause.name());
                    }
                    ToastUtils.showToast(context, context.getString(R.string.skin_download_faild));
                    binding.downloadButton.setText(ResourceUtils.getStringByName(context, "skin_download"));
                }
            }
        }
    };

    public ScreenWallpaperPresenter(Fragment view) {
        super(view);
        // The model is created with this presenter and set right away, so model calls work from
        // setListeners on.
        super.setModel(new ScreenWallpaperModel(this));
    }

    /**
     * Checks the file against downloadingSkin rather than selectedSkin, since the gallery may have
     * moved on. The comparison ignores letter case, so a hash differing only in case still
     * matches.
     */
    private boolean matchesDownloadingSkinMd5(File file) {
        if (downloadingSkin == null || TextUtils.isEmpty(downloadingSkin.getMd5()) || file == null || !file.isFile()) {
            return false;
        }
        return downloadingSkin.getMd5().equalsIgnoreCase(Md5Util.md5File(file));
    }

    /**
     * Shows the default image when there are no pictures. On the first call it attaches the
     * adapter and selection listener and, with two or more pictures, selects index 1. Later calls
     * only notify the adapter, which reads picUrls directly, so a refreshed list appears.
     */
    private void updatePreview() {
        AppLog.logDebugWithTag(TAG, "showScreenSaver pics.size:" + picUrls.size());
        if (picUrls == null || picUrls.isEmpty()) {
            binding.defaultImage.setVisibility(View.VISIBLE);
            return;
        }

        if (adapter == null) {
            binding.galleryWall.setOnItemSelectedListener(this);
            adapter = new WallpaperAdapter(context);
            binding.galleryWall.setAdapter(adapter);
            if (picUrls.size() > 1) {
                binding.galleryWall.setSelection(1);
            }
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Works out whether the selected skin is downloading or already on disk. It first registers
     * the listener under the URL's file name, so a download already running for that file reports
     * here. It then asks okdownload's StatusUtil about the resolved URL in the temp directory.
     * Callers reset downloadComplete and downloadedPath beforehand; this method only sets them,
     * and only when the file in the temp directory hashes to the skin's MD5.
     */
    private void checkDownloadStatus() {
        if (selectedSkin == null) {
            return;
        }
        if (!TextUtils.isEmpty(selectedSkin.getUrl())) {
            downloadFileName = FileUtils.getFileName(selectedSkin.getUrl());
            model.addSpeedListener(downloadFileName, downloadListener);
            StatusUtil.Status status = StatusUtil.getStatus(SkinManager.getInstance().resolveUrl(selectedSkin.getUrl()), DownloadManager.getInstance().getTempDir(), downloadFileName);
            // A running task makes this skin the downloading one and records status 1.
            if (status == StatusUtil.Status.RUNNING) {
                selectedSkin.setStatus(1);
                downloadingSkin = selectedSkin;
                downloading = true;
            }
            AppLog.logDebugWithTag(TAG, "StatusUtil.Status =" + status);
            // While a download runs the button offers pausing; otherwise the temp directory is
            // checked for a finished file.
            if (downloading) {
                binding.downloadButton.setText(context.getString(R.string.click_to_pause));
            } else {
                String filePath = DownloadManager.getInstance().getTempDir() + File.separator + downloadFileName;
                File file = new File(filePath);
                if (file.isFile() && file.exists() && file.length() >= 0) {
                    // 做一下文件校验
                    String fileMd5 = Md5Util.md5File(file);
                    AppLog.logDebugWithTag(TAG, "filePath=" + filePath + ", fileMd5 =" + fileMd5 + ", getMd5=" + selectedSkin.getMd5());
                    // No match leaves downloadComplete false, so the caller starts a download.
                    if (fileMd5.equalsIgnoreCase(selectedSkin.getMd5())) {
                        AppLog.logDebugWithTag(TAG, "文件已下载 updateDownStatus00 btnDownload.setText=" + binding.downloadButton.getText());
                        downloadedPath = file.getAbsolutePath();
                        downloadComplete = true;
                    }
                }
            }
        }
    }

    /**
     * Applies a downloaded archive. Its folder is the temp directory joined with the file's base
     * name, falling back to the file name and then to the whole path when a name comes out empty.
     * A folder that already exists and has entries is reused without unzipping; otherwise the
     * archive is unzipped into it. Success stores the folder path under nwd_screenwallpaper, the
     * key ThemeSettingsPresenter clears to restore the default.
     */
    private void setWallpaper(String downloadedPath) {
        if (TextUtils.isEmpty(downloadedPath)) {
            ToastUtils.showToast(context, context.getString(R.string.txt_set_animation_fail));
            return;
        }
        String baseFileName = FileUtils.getBaseName(downloadedPath);
        if (TextUtils.isEmpty(baseFileName)) {
            baseFileName = FileUtils.getFileName(downloadedPath);
            if (TextUtils.isEmpty(baseFileName)) {
                baseFileName = downloadedPath;
            }
        }
        String folderPath = DownloadManager.getInstance().getTempDir() + File.separator + baseFileName;
        AppLog.logDebugWithTag(TAG, "setWallpaperSaver folderPath=" + folderPath);
        File tempFile = new File(folderPath);
        if (tempFile.exists() && tempFile.isDirectory() && tempFile.list().length > 0) {
            SettingsStore.putString(context.getContentResolver(), "nwd_screenwallpaper", folderPath);
            ToastUtils.showToast(context, context.getString(R.string.txt_internal_saver_set_tip));
        } else {
            boolean unzipped = FileUtils.unzip(downloadedPath, folderPath);
            if (unzipped) {
                SettingsStore.putString(context.getContentResolver(), "nwd_screenwallpaper", folderPath);
                ToastUtils.showToast(context, context.getString(R.string.txt_internal_saver_set_tip));
            } else {
                // A failed unzip stores nothing and shows only the failure toast.
                ToastUtils.showToast(context, context.getString(R.string.txt_set_animation_fail));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_download) {
            // Download button clicks closer than 500 ms to the last accepted one are dropped.
            // After an accepted click at 1000 ms, one at 1300 is ignored; because lastClickTime
            // stays at 1000, one at 1600 goes through.
            clickTime = System.currentTimeMillis();
            if ((clickTime - lastClickTime) < 500L) {
                return;
            }
            lastClickTime = clickTime;
            applySelectedSkin(selectedPosition);
        } else if (i == R.id.layout_theme_mall) {
            // The theme mall entry opens MainActivity in a new task.
            AppUtils.startActivityNewTask(context, MainActivity.class);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Any failure here, such as a position outside picUrls or skinList, is caught and only
        // printed, and selectedPosition has already been updated by then.
        try {
            selectedPosition = position;
            ImageLoader.loadImageWithPlaceholder(SkinManager.getInstance().resolveUrl(picUrls.get(position)), binding.defaultImage, R.drawable.default_wallpaper);
            // Reads the detail that fetchDownloadUrl saved for this skin ID; it is null when none
            // was saved.
            selectedSkin = PreferenceUtils.getSkinDetail(context, skinList.get(position).getSkinID());
            AppLog.logDebugWithTag(TAG, "onItemSelected selPos=" + selectedPosition + ", skinId=" + skinList.get(position).getSkinID() + ", skinDetailBean=" + selectedSkin);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Gallery adapter over picUrls. The item and ID are both just the position, and getView reuses
     * convertView when one is given.
     */
    private class WallpaperAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        WallpaperAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return picUrls.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_cyclical, parent, false);
            }
            ImageView img = convertView.findViewById(R.id.iv_cyclical);
            ImageLoader.loadImageWithPlaceholder(SkinManager.getInstance().resolveUrl(picUrls.get(position)), img, R.drawable.default_wallpaper);
            return convertView;
        }
    }

    /**
     * Handles a download button press for the given gallery position. Positions past the end of
     * skinList and null entries are ignored. With no saved detail or URL it asks the server for
     * the URL first; otherwise it goes straight to the status check and then either applies the
     * file or downloads it. Exceptions are caught and printed.
     */
    private void applySelectedSkin(int position) {
        try {
            if (skinList == null || skinList.isEmpty() || position >= skinList.size()) {
                return;
            }
            SkinBean skinBean = skinList.get(position);
            if (skinBean == null) {
                return;
            }
            // Cleared so a previous skin's result cannot be applied to this one;
            // checkDownloadStatus sets them again only on a hash match.
            downloadComplete = false;
            downloadedPath = null;
            if (selectedSkin == null || TextUtils.isEmpty(selectedSkin.getUrl())) {
                fetchDownloadUrl(skinBean.getSkinID());
            } else {
                checkDownloadStatus();
                if (downloadComplete) {
                    setWallpaper(downloadedPath);
                } else {
                    startDownload();
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void startDownload() {
        // downloadingSkin is fixed here, before the download starts, so taskEnd verifies against
        // this skin even if the selection changes meanwhile.
        downloadingSkin = selectedSkin;
        model.downloadSkin(selectedSkin, downloadListener);
    }

    /**
     * Parses the cached JSON list, rebuilds picUrls with one entry per skin so its indices line up
     * with skinList, then refreshes the gallery. A cache holding no skins leaves picUrls as it
     * was, so an empty first load shows the default image.
     */
    private void loadCachedSkins() {
        try {
            String cachedData = PreferenceUtils.getString(context, "key_screen_skin");
            skinList = JsonUtils.getGson().fromJson(cachedData, new TypeToken<List<SkinBean>>() {
            }.getType());
            if (skinList != null && skinList.size() > 0) {
                picUrls.clear();
                for (SkinBean skinBean : skinList) {
                    // a skin without pictures keeps its place with an empty entry
                    picUrls.add(skinBean.getPic() != null && !skinBean.getPic().isEmpty() ? skinBean.getPic().get(0) : "");
                }
            }
            updatePreview();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Asks for page 0 of skin type 5. A non-empty answer is converted when signatureLevel is above
     * 0, then parsed and written to the preference cache. It is shown by re-reading that cache
     * through loadCachedSkins, so fresh and cached data take one path. Errors are only logged.
     */
    private void fetchSkinList() {
        model.queryPackageList(5, 0).compose(RxSchedulers.applySchedulers()).subscribe(new Observer<BaseObjectBean<String>>() {
            @Override
            public void onSubscribe(Disposable d) {
                AppLog.logDebugWithTag(TAG, "===== querySkinPackageList onSubscribe page=" + 0);
            }

            @Override
            public void onNext(BaseObjectBean<String> baseData) {
                try {
                    String data = baseData.getData();
                    AppLog.logDebugWithTag(TAG, "===== 屏保querySkinPackageList onNext data=" + data);
                    if (!TextUtils.isEmpty(data)) {
                        if (baseData.getSignatureLevel() > 0) {
                            data = AppUtils.convertData(data, baseData.getSignatureLevel());
                            AppLog.logDebugWithTag(TAG, "===== 屏保querySkinPackageList data=" + data);
                        }
                        SearchBean skinListBean = JsonUtils.fromJson(data, SearchBean.class);
                        List<SkinBean> skins = skinListBean != null ? skinListBean.getSkinList() : null;
                        // An empty or missing list never overwrites the cache or the list shown.
                        if (skins != null && skins.size() > 0) {
                            PreferenceUtils.putString(SkinManager.getInstance().getContext(), "key_screen_skin", JsonUtils.getGson().toJson(skins));
                            loadCachedSkins();
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable t) {
                AppLog.logDebugWithTag(TAG, "===== querySkinPackageList onError:" + t);
            }

            @Override
            public void onComplete() {
                AppLog.logDebugWithTag(TAG, "===== querySkinPackageList onComplete");
            }
        });
    }

    /**
     * Requires setBinding first. The cache is loaded before the request so the gallery has content
     * while the network answer is pending.
     */
    public void setListeners() {
        binding.themeMallLayout.setOnClickListener(this);
        binding.downloadButton.setOnClickListener(this);
        loadCachedSkins();
        fetchSkinList();
    }

    /**
     * 回收对象
     */
    public void release() {
        try {
            // With binding gone, the download listener and fetchDownloadUrl skip their UI work if
            // they fire after the screen is destroyed.
            binding = null;
            view = null;
            model = null;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Fetches the URL, MD5 and size for a skin that has no saved detail; without network it only
     * shows a toast. A usable answer becomes a fresh SkinDetailBean with purchase state 2, saved
     * under the skin ID so that onItemSelected finds it next time and this request is skipped. It
     * then runs the same check-or-download step as applySelectedSkin. An empty answer shows the
     * server's message if there is one.
     */
    private void fetchDownloadUrl(int skinId) {
        if (!AppUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, context.getString(R.string.net_work_loss));
            return;
        }
        model.querySkinDownloadUrl(skinId)
                .compose(RxSchedulers.applySchedulers())
                .to(view.bindToLifecycle())
                .subscribe(new Observer<BaseObjectBean<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        AppLog.logDebugWithTag(TAG, "===== 屏保querySkinDownloadUrl onSubscribe");
                    }

                    @Override
                    public void onNext(BaseObjectBean<String> baseData) {
                        try {
                            String data = baseData.getData();
                            AppLog.logDebugWithTag(TAG, "===== 屏保querySkinDownloadUrl onNext data=" + data);
                            if (binding == null) {
                                return;
                            }
                            if (!TextUtils.isEmpty(data)) {
                                if (baseData.getSignatureLevel() > 0) {
                                    data = AppUtils.convertData(data, baseData.getSignatureLevel());
                                    AppLog.logDebugWithTag(TAG, "===== 屏保querySkinDownloadUrl data=" + data);
                                }
                                SkinUrlBean skinUrlBean = JsonUtils.fromJson(data, SkinUrlBean.class);
                                if (skinUrlBean != null && !TextUtils.isEmpty(skinUrlBean.getUrl())) {
                                    selectedSkin = new SkinDetailBean();
                                    selectedSkin.setSkinID(skinId);
                                    selectedSkin.setUrl(skinUrlBean.getUrl());
                                    selectedSkin.setMd5(skinUrlBean.getMd5());
                                    selectedSkin.setSize(skinUrlBean.getSize());
                                    selectedSkin.setPurchaseState(2);
                                    PreferenceUtils.saveSkinDetail(context, skinId, JsonUtils.getGson().toJson(selectedSkin));
                                    checkDownloadStatus();
                                    if (downloadComplete) {
                                        setWallpaper(downloadedPath);
                                    } else {
                                        startDownload();
                                    }
                                }
                            } else {
                                if (!TextUtils.isEmpty(baseData.getMessage())) {
                                    ToastUtils.showToast(context, baseData.getMessage());
                                }
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        AppLog.logDebugWithTag(TAG, "===== 屏保querySkinDownloadUrl onError:" + t);
                        // Errors are shown to the user with the throwable's text.
                        ToastUtils.showToast(context, "服务器异常：" + t);
                    }

                    @Override
                    public void onComplete() {
                        AppLog.logDebugWithTag(TAG, "===== querySkinDownloadUrl onComplete");
                    }
                });
    }

    /**
     * Called from the fragment's initData; every other method here reads this binding.
     */
    public void setBinding(WallpaperDetailBinding binding) {
        this.binding = binding;
    }
}
