/*
 * Drives the settings screen. initView wires each row of the AboutBinding to onClick, starts a
 * server-state check and hides four views on S2 builds. onClick sends each row to another
 * activity, a confirm dialog or an update check. The model's requests run through
 * RxSchedulers.applySchedulers and the view's lifecycle, and their callbacks write into the
 * binding, SkinManager and preferences. The binding is shared state: setBinding sets it before
 * initView, and release clears it, so every response callback checks it for null first.
 * updateStarted and lastUpdateTime keep the click path and the asynchronous update result from
 * working against each other.
 */
package com.fentavan.appmall.view.activity.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.fentavan.appmall.MyApp;
import com.fentavan.appmall.R;
import com.fentavan.appmall.binding.AboutBinding;
import com.fentavan.appmall.bean.AppUpdateBean;
import com.fentavan.appmall.bean.UserInfoBean;
import com.fentavan.appmall.bean.base.BaseObjectBean;
import com.fentavan.appmall.d.SkinManager;
import com.fentavan.appmall.mvpbase.BasePresenter;
import com.fentavan.appmall.network.RxSchedulers;
import com.fentavan.appmall.utils.AppLog;
import com.fentavan.appmall.utils.AppUtils;
import com.fentavan.appmall.utils.FileUtils;
import com.fentavan.appmall.utils.ImageLoader;
import com.fentavan.appmall.utils.JsonUtils;
import com.fentavan.appmall.utils.PreferenceUtils;
import com.fentavan.appmall.utils.ToastUtils;
import com.fentavan.appmall.view.activity.faqhelp.FaqActivity;
import com.fentavan.appmall.view.activity.feedback.FeedbackActivity;
import com.fentavan.appmall.view.activity.sysinfo.SysInfoActivity;
import com.fentavan.appmall.view.activity.version.VersionActivity;
import com.fentavan.appmall.view.nwdview.AgreementDialog;
import com.fentavan.appmall.view.nwdview.UpdateAppDialog;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import org.json.JSONObject;

public class SettingPresenter extends BasePresenter<SettingView, SettingModel> implements View.OnClickListener {
    /**
     * Set by setBinding and set back to null by release. Response callbacks use a null value to
     * tell that the screen is gone.
     */
    private AboutBinding binding;
    /**
     * Created on the first showAgreementDialog and reused after that; release dismisses and
     * releases it.
     */
    private AgreementDialog agreementDialog;
    /**
     * Created by the first showUpdateDialog and reused after that; release dismisses and releases
     * it.
     */
    private UpdateAppDialog updateDialog;
    /**
     * Becomes true when startUpdate opens the dialog, and nothing here resets it. After that, an
     * update response never opens the dialog by itself again, though a click still can.
     */
    private boolean updateStarted;
    /**
     * Time of the last answered update request. It stays 0 until one arrives, so the first click
     * on the update row always sends a query.
     */
    private long lastUpdateTime;

    public SettingPresenter(Context context) {
        super(context);
        setModel(new SettingModel(this));
    }

    /**
     * Opens the update dialog only when SkinManager holds an update bean with a non-empty APK URL.
     * In every other case, including before any query has returned, it only shows the
     * already-latest toast.
     */
    private void startUpdate(){
        if(SkinManager.getInstance().getAppUpdateBean()==null || TextUtils.isEmpty(SkinManager.getInstance().getAppUpdateBean().getNewApkUrl())){
            ToastUtils.showToast(context, context.getString(R.string.already_latest_version));
            return;
        }
        updateStarted = true;
        showUpdateDialog();
    }

    /**
     * Only the positive button calls unbindDevice. Any Throwable from show is printed and
     * swallowed, so a failed dialog does not take the screen down.
     */
    private void showUnbindConfirm(){
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage(context.getString(R.string.unbind_confirm))
                .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(context.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        unbindDevice();
                        dialog.dismiss();
                    }
                }).create();
        try {
            dialog.show();
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * With no network, the server text gets the no-network message and no request is sent.
     * Otherwise the response's state string goes into the web status text, and the elapsed time
     * picks the server text.
     */
    private void queryNetworkState(){
        if(!AppUtils.isNetworkAvailable(context)){
            binding.statusServerText.setText(context.getString(R.string.server_state_no_network));
            return;
        }
        // Captured before the request is sent, so the measured time covers the whole round trip.
        // For example, a response 2500 ms later gives the slow message, while exactly 2000 ms
        // still counts as good because the test is strictly greater.
        final long startTime = System.currentTimeMillis();
        model.queryNetworkState().compose(RxSchedulers.applySchedulers())
                .to(view.bindToLifecycle()).subscribe(new Observer<BaseObjectBean<String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseObjectBean<String> t) {
                try {
                    long endTime = System.currentTimeMillis();
                    String data = t.getData();
                    AppLog.logDebugWithTag("SettingActivityP", "===== queryServerNetworkState onNext data="+data);
                    if(!TextUtils.isEmpty(data)){
                        // A positive signature level means the data must go through
                        // AppUtils.convertData before it can be parsed as JSON.
                        if(t.getSignatureLevel()>0){
                            data = AppUtils.convertData(data, t.getSignatureLevel());
                            AppLog.logDebugWithTag("SettingActivityP", "===== queryServerNetworkState data="+data);
                        }
                        // Checked after decoding but before any UI write, because release may have
                        // cleared the binding while the request was in flight.
                        if(binding==null){
                            return;
                        }
                        JSONObject obj = new JSONObject(data);
                        // getString throws when the key is missing; the catch below then leaves
                        // both status texts unchanged.
                        String val = obj.getString("state");
                        if(!TextUtils.isEmpty(val)){
                            AppLog.logDebugWithTag("SettingActivityP", "===== queryServerNetworkState state="+val+", time="+(endTime-startTime));
                            binding.statusWebText.setText(val);
                            // a response slower than two seconds is shown as a weaker server state
                            if(endTime - startTime>2000){
                                binding.statusServerText.setText(context.getString(R.string.server_state_slow));
                            }else{
                                binding.statusServerText.setText(context.getString(R.string.server_state_good));
                            }
                        }
                    }

                }catch (Throwable e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLog.logDebugWithTag("SettingActivityP", "===== queryServerNetworkState error="+e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Fetches update info and caches the decoded JSON under key_app_update. It also stores the
     * parsed bean in SkinManager, where startUpdate reads it. An empty payload clears the cached
     * string but leaves the bean already in SkinManager untouched.
     */
    private void queryAppUpdate(){
        model.queryAppUpdate().compose(RxSchedulers.applySchedulers())
                .to(view.bindToLifecycle()).subscribe(new Observer<BaseObjectBean<String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseObjectBean<String> t) {
                try {
                    // Recorded first, even for an empty payload or a parse that fails later, so
                    // any answered request restarts the ten-second window.
                    lastUpdateTime = System.currentTimeMillis();
                    String data = t.getData();
                    AppLog.logDebugWithTag("SettingActivityP", "===== querySkinStoreUpdate onNext data=["+data+"]");
                    if(!TextUtils.isEmpty(data)){
                        if(t.getSignatureLevel()>0){
                            data = AppUtils.convertData(data, t.getSignatureLevel());
                            AppLog.logDebugWithTag("SettingActivityP", "===== querySkinStoreUpdate data="+data);
                        }
                        if(binding==null){
                            return;
                        }
                        PreferenceUtils.putString(context, "key_app_update", data);
                        AppUpdateBean bean = JsonUtils.fromJson(data, AppUpdateBean.class);
                        if(bean!=null){
                            SkinManager.getInstance().setAppUpdateBean(bean);
                            // The response opens the dialog only if it has not been opened yet. A
                            // click whose own startUpdate already succeeded therefore does not get
                            // a second dialog.
                            if(!updateStarted && !TextUtils.isEmpty(bean.getNewApkUrl())){
                                startUpdate();
                            }
                        }
                    }else{
                        PreferenceUtils.putString(context, "key_app_update", "");
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLog.logDebugWithTag("SettingActivityP", "===== querySkinStoreUpdate error="+e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Runs only from the confirm dialog's positive button. It removes the wallpaper file and the
     * nwd_wallpaper system setting, points the persist property and the default home at
     * com.android.launcher, and sets the saved skin id to -1.
     */
    private void resetLauncher(){
        AppUtils.deleteWallpaperFile();
        android.provider.Settings.System.putString(MyApp.getInstance().getContentResolver(), "nwd_wallpaper", null);
        android.os.SystemProperties.set("persist.nwd.launcher.default", "com.android.launcher");
        AppUtils.setDefaultHome(MyApp.getInstance(), "com.android.launcher", "com.android.launcher2.Launcher");
        PreferenceUtils.putInt(context.getApplicationContext(), "key_set_skin_id", -1);
        ToastUtils.showToast(context, context.getString(R.string.launcher_restored));
    }

    private void showResetLauncherConfirm(){
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage(context.getString(R.string.reset_launcher_confirm))
                .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(context.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        resetLauncher();
                        dialog.dismiss();
                    }
                }).create();
        try {
            dialog.show();
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * hookWebViewProvider runs on every call, before the dialog is built or shown. The dialog is
     * built once with a half-strength dim behind it and reused on later clicks; any failure is
     * printed and swallowed.
     */
    private void showAgreementDialog(){
        try {
            AppUtils.hookWebViewProvider();
            if(agreementDialog==null){
                agreementDialog = new AgreementDialog(context, R.style.dialog);
                WindowManager.LayoutParams lp = agreementDialog.getWindow().getAttributes();
                lp.dimAmount = 0.5f;
                agreementDialog.getWindow().setAttributes(lp);
                agreementDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            agreementDialog.show();
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Failures here are printed and swallowed, but startUpdate has already set updateStarted by
     * the time this runs.
     */
    private void showUpdateDialog(){
        try {
            if(updateDialog==null){
                updateDialog = new UpdateAppDialog(context, R.style.dialog);
            }
            updateDialog.show();
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Only response code 20000 counts as success. It clears the user from SkinManager and
     * preferences, resets the agreement flag and coupon, deletes the cached avatar file and marks
     * the user as exited. Other codes change nothing and show no message, while transport errors
     * show the network-error toast.
     */
    private void unbindDevice(){
        model.unbindDevice().compose(RxSchedulers.applySchedulers())
                .to(view.bindToLifecycle()).subscribe(new Observer<BaseObjectBean<String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseObjectBean<String> t) {
                try {
                    String data = t.getData();
                    AppLog.logDebugWithTag("SettingActivityP", "===== unbindDevice onNext data="+data);
                    // If the screen was released before the response arrives, no local state is
                    // cleared, even for a successful code.
                    if(binding==null){
                        return;
                    }
                    if(t.getCode()==20000){
                        ToastUtils.showToast(context, context.getString(R.string.unbind_success));
                        SkinManager.getInstance().setUserInfo(null);
                        PreferenceUtils.saveUserInfo(context, "");
                        PreferenceUtils.putString(context, "key_user_agree", "0");
                        PreferenceUtils.putString(context, "key_user_coupon", "");
                        FileUtils.deleteFile(ImageLoader.getImageDir()+"user_headimg.png");
                        PreferenceUtils.putInt(context, "key_user_has_exit", 1);
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showNetworkErrorToast(context, e.getMessage());
                AppLog.logDebugWithTag("SettingActivityP", "===== unbindDevice error="+e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * setBinding must have run first, since every line here uses binding. The avatar download
     * starts only for a signed-in user, but the network check runs on every call.
     */
    public void initView(){
        binding.versionText.setOnClickListener(SettingPresenter.this);
        binding.updateText.setOnClickListener(SettingPresenter.this);
        binding.setLauncherText.setOnClickListener(SettingPresenter.this);
        binding.logoutText.setOnClickListener(SettingPresenter.this);
        binding.feedbackText.setOnClickListener(SettingPresenter.this);
        binding.agreementText.setOnClickListener(SettingPresenter.this);
        binding.faqHelpText.setOnClickListener(SettingPresenter.this);
        binding.sysinfoText.setOnClickListener(SettingPresenter.this);
        UserInfoBean userInfo = SkinManager.getInstance().getUserInfo();
        if(userInfo!=null){
            ImageLoader.downloadUserAvatar(userInfo.getHeadimgurl());
        }
        queryNetworkState();

        // Hiding the logout row means unbinding cannot be reached from this screen on these
        // builds.
        if(AppUtils.isS2Build()){
            binding.faqHelpText.setVisibility(View.GONE);
            binding.logoutText.setVisibility(View.GONE);
            binding.faqImage.setVisibility(View.GONE);
            binding.logoutImage.setVisibility(View.GONE);
        }
    }

    public void setBinding(AboutBinding binding) {
        this.binding = binding;
    }

    /**
     * The activity calls this from onDestroy. Any exception is printed and swallowed, so if a
     * dialog's release throws, the later nulling steps are skipped.
     */
    public void release(){
        try {
            if(updateDialog!=null){
                if(updateDialog.isShowing()){
                    updateDialog.dismiss();
                }
                updateDialog.release();
            }
            updateDialog = null;
            if(agreementDialog!=null){
                if(agreementDialog.isShowing()){
                    agreementDialog.dismiss();
                }
                agreementDialog.release();
            }
            agreementDialog = null;
            binding = null;
            view = null;
            model=null;
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Rows that open another screen use startActivityNewTask, and the FAQ row calls
     * hookWebViewProvider first.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvVersion:
                AppUtils.startActivityNewTask(context, VersionActivity.class);
                break;
            case R.id.tvUpdate:
                // query the server again at most once every ten seconds
                if(System.currentTimeMillis()-lastUpdateTime>=10000){
                    queryAppUpdate();
                }
                // Runs at once with whatever bean is already cached and does not wait for the
                // query above. On the first click that bean may be missing, so the user sees the
                // already-latest toast and the dialog may still open later from the response.
                startUpdate();
                break;
            case R.id.tvFeedback:
                AppUtils.startActivityNewTask(context, FeedbackActivity.class);
                break;
            case R.id.tvSetLauncher1:
                showResetLauncherConfirm();
                break;
            case R.id.tvAgreement:
                showAgreementDialog();
                break;
            case R.id.tvFaqHelp:
                AppUtils.hookWebViewProvider();
                AppUtils.startActivityNewTask(context, FaqActivity.class);
                break;
            case R.id.tvSysinfo:
                AppUtils.startActivityNewTask(context, SysInfoActivity.class);
                break;
            case R.id.tvLogout:
                // Unbinding is offered only when SkinManager holds a user; otherwise a
                // not-logged-in toast is shown.
                if(SkinManager.getInstance().getUserInfo()!=null){
                    showUnbindConfirm();
                }else{
                    ToastUtils.showToast(context, context.getString(R.string.not_logged_in));
                }
                break;
        }
    }
}
