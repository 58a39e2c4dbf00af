/*
 * Runs the user center screen. It wires clicks on the bound layout, switches between a cached skin
 * grid and a coupon grid, and handles login, unbinding and coupon actions. setBinding must come
 * before initView and before any click, because both read binding. Coupons come from the model
 * through an Rx chain tied to the view's lifecycle; a successful load caches them in preferences
 * and fetches details for any skin a coupon names. Dialogs are built lazily and reused, and
 * release drops binding, view and model, after which the async callbacks return early on the null
 * binding.
 */
package com.fentavan.appmall.view.activity.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.fentavan.appmall.R;
import com.fentavan.appmall.binding.UserCenterBinding;
import com.fentavan.appmall.bean.SkinBean;
import com.fentavan.appmall.bean.SkinDetailBean;
import com.fentavan.appmall.bean.base.BaseObjectBean;
import com.fentavan.appmall.bean.coupon.CouponBaseBean;
import com.fentavan.appmall.bean.coupon.UserCouponBean;
import com.fentavan.appmall.coupon.CouponAdapter;
import com.fentavan.appmall.coupon.RecomSkinAdapter;
import com.fentavan.appmall.d.SkinManager;
import com.fentavan.appmall.mvpbase.BasePresenter;
import com.fentavan.appmall.network.NetUtils;
import com.fentavan.appmall.network.RxSchedulers;
import com.fentavan.appmall.utils.AppLog;
import com.fentavan.appmall.utils.AppUtils;
import com.fentavan.appmall.utils.DensityUtil;
import com.fentavan.appmall.utils.ImageLoader;
import com.fentavan.appmall.utils.JsonUtils;
import com.fentavan.appmall.utils.PreferenceUtils;
import com.fentavan.appmall.utils.ToastUtils;
import com.fentavan.appmall.view.activity.appdetail.AppDetailActivity;
import com.fentavan.appmall.view.activity.detail.DetailActivity;
import com.fentavan.appmall.view.activity.main.MainActivity;
import com.fentavan.appmall.view.nwdview.AgreementDialog;
import com.fentavan.appmall.view.nwdview.LoginDialog;
import com.fentavan.appmall.view.nwdview.QrCodeDialog;
import com.fentavan.appmall.view.nwdview.SpaceItemDecoration;

import io.reactivex.rxjava3.core.Observer;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

public class UserPresenter
        extends BasePresenter<UserView, UserModel>
        implements View.OnClickListener,
        RecomSkinAdapter.OnItemClickListener,
        LoginDialog.LoginListener,
        AgreementDialog.AgreementCallback,
        CouponAdapter.OnCouponClickListener{

    /**
     * Log tag passed to every AppLog call in this presenter.
     */
    private String tag = "UserActivityP";
    /**
     * Set through setBinding and nulled by release. The network callbacks check it for null before
     * touching any view.
     */
    private UserCenterBinding binding;
    private RecomSkinAdapter skinAdapter;
    /**
     * Skins read from preferences in initView. onItemClick indexes it by adapter position, so it
     * must stay in step with the data skinAdapter was built with.
     */
    private List<SkinBean> skinList;

    private CouponAdapter couponAdapter;
    /**
     * Starts from the preference cache in initView and is replaced by a successful server load.
     * Unbinding sets it to null.
     */
    private List<UserCouponBean> couponList;
    /**
     * True only after the server returned a non-empty coupon list. While it is false, each visit
     * to the coupon tab requests coupons again, so an empty or failed result is retried on the
     * next visit.
     */
    private boolean couponLoaded;

    /**
     * Built lazily in showBindDialog and kept for reuse until release disposes of it.
     */
    private LoginDialog bindDialog;
    private AgreementDialog agreementDialog;
    private QrCodeDialog qrCodeDialog;


    /**
     * The context goes to BasePresenter. The methods below use the inherited context, model and
     * view fields.
     */
    public UserPresenter(Context context){
        super(context);
        super.setModel(new UserModel(this));

    }

    /**
     * Requests the current user's coupons. Without a logged-in user that has a non-empty openid,
     * it only shows a login toast and makes no request.
     */
    private void loadUserCoupons(){
        if(SkinManager.getInstance().getUserInfo()==null || TextUtils.isEmpty(SkinManager.getInstance().getUserInfo().getOpenid())){
            ToastUtils.showToast(context,context.getString(R.string.please_login));
            return;
        }
        // Threading comes from RxSchedulers, and the subscription is tied to the view's lifecycle
        // through bindToLifecycle.
        model.loadUserCoupons()
                .compose(RxSchedulers.<BaseObjectBean<String>>applySchedulers())
                .to(view.<BaseObjectBean<String>>bindToLifecycle())
                .subscribe(new Observer<BaseObjectBean<String>>(){
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<String> baseObjectBean) {
                        String data = baseObjectBean.getData();
                        AppLog.logDebugWithTag(tag,"===== getUserCoupon onNext data="+data);
                        if(!TextUtils.isEmpty(data)){
                            // At a signature level of zero or less, the data is parsed exactly as
                            // received.
                            if(baseObjectBean.getSignatureLevel()>0){
                                data = AppUtils.convertData(data,baseObjectBean.getSignatureLevel());
                            }
                            AppLog.logDebugWithTag(tag,"===== getUserCoupon data="+data);
                            CouponBaseBean couponBaseBean = JsonUtils.fromJson(data,CouponBaseBean.class);
                            // Parsing runs first, but once release has nulled binding nothing is
                            // cached or shown.
                            if(binding==null){
                                return;
                            }
                            if(couponBaseBean != null){
                                List<UserCouponBean> coupons = couponBaseBean.couponList;
                                if(coupons != null && coupons.size()>0){
                                    // Only a non-empty list marks coupons as loaded, is saved to
                                    // preferences and replaces the shown list. An empty or missing
                                    // list leaves the earlier state as it was.
                                    couponLoaded = true;
                                    PreferenceUtils.saveUserCoupons(context,couponBaseBean.couponList);
                                    couponList = couponBaseBean.couponList;
                                    showCouponList();
                                    // A coupon whose param1 is "3" names one skin in param2. For
                                    // example, param2 "15" gives skinId 15, while a non-numeric
                                    // param2 leaves -1 and skips the query.
                                    for(UserCouponBean bean : couponList){
                                        if(!TextUtils.isEmpty(bean.param1) && "3".equals(bean.param1)){

                                            int skinId = -1;
                                            try{
                                                skinId = Integer.parseInt(bean.param2);
                                            }catch (NumberFormatException e){
                                                e.printStackTrace();
                                            }
                                            // Skin details are fetched only for ids not already
                                            // cached in preferences. onCouponClick later reads
                                            // that cache to show the skin name.
                                            if(PreferenceUtils.getSkinDetail(context,skinId)==null && skinId >= 0){
                                                //param2为指定皮肤 且本地未包含，加载网络数据
                                                NetUtils.querySkinDetail(skinId);
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }

                    // Failures are only logged. couponLoaded stays false, so the next coupon-tab
                    // click tries again.
                    @Override
                    public void onError(Throwable t) {
                        AppLog.logDebugWithTag(tag,"=====getUserCoupon onError error="+t);
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Keeps one QR dialog, built once with a 0.5 dim behind it. If it is already showing, it is
     * dismissed and then shown again. Any failure while building or showing is printed and
     * swallowed.
     */
    private void showQrCodeDialog(){
        try {
            if(qrCodeDialog==null){
                qrCodeDialog = new QrCodeDialog(context, R.style.dialog);
                WindowManager.LayoutParams wl = qrCodeDialog.getWindow().getAttributes();
                wl.dimAmount = 0.5f;
                qrCodeDialog.getWindow().setAttributes(wl);
                qrCodeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }else {
                if(qrCodeDialog.isShowing()){
                    qrCodeDialog.dismiss();
                }
            }
            qrCodeDialog.show();
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    /**
     * Builds the login dialog once, with this presenter as its LoginListener. Every call then
     * shows it and calls bindDevice on it, in that order. Failures are printed and swallowed.
     */
    private void showBindDialog(){
        try {
            if(bindDialog==null){
                bindDialog = new LoginDialog(context, R.style.dialog);
                bindDialog.setListener(this);
                WindowManager.LayoutParams wl = bindDialog.getWindow().getAttributes();
                wl.dimAmount = 0.5f;
                bindDialog.getWindow().setAttributes(wl);
                bindDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            bindDialog.show();
            bindDialog.bindDevice();
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    /**
     * Asks the model to unbind the device. Only a response code of 20000 clears local login state;
     * any other code leaves the screen unchanged.
     */
    private void unbindDevice(){
        //解绑
        model.unbindDevice()
                .compose(RxSchedulers.<BaseObjectBean<String>>applySchedulers())
                .to(view.<BaseObjectBean<String>>bindToLifecycle())
                .subscribe(new Observer<BaseObjectBean<String>>(){
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<String> baseObjectBean) {
                        try{
                            String data = baseObjectBean.getData();
                            AppLog.logDebugWithTag(tag,"===== unbindDevice onNext data="+data);
                            if(binding==null){
                                return;
                            }
                            // On success, the in-memory user, the saved user info and the coupon
                            // cache are all cleared, and the header goes back to the default
                            // avatar and login prompt.
                            if(baseObjectBean.getCode()== 20000){
                                ToastUtils.showToast(context,context.getString(R.string.unbind_success));
                                SkinManager.getInstance().setUserInfo(null);
                                PreferenceUtils.saveUserInfo(context,"");
                                // the coupons were this user's: none stay shown, the next user's are loaded anew
                                PreferenceUtils.putString(context, "key_user_coupon", "");
                                couponList = null;
                                couponLoaded = false;
                                if(couponAdapter!=null){
                                    couponAdapter.setCoupons(null);
                                }
                                binding.userImage.setImageResource(R.mipmap.default_avatar);
                                binding.loginText.setText(context.getString(R.string.login_prompt));
                            }
                        }catch (Throwable throwable){
                            throwable.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        AppLog.logDebugWithTag(tag,"===== unbindDevice error="+t);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Shows the skin grid and hides the coupon grid. The no-data text appears only for a null or
     * empty list, and the login button appears only when the user is also logged out.
     */
    private void showSkinList(){
        binding.couponRecyclerView.setVisibility(View.GONE);
        binding.noDataText.setVisibility(View.GONE);
        binding.loginButton.setVisibility(View.GONE);

        binding.recyclerView.setVisibility(View.VISIBLE);
        if(skinList==null || skinList.isEmpty()){
            binding.noDataText.setVisibility(View.VISIBLE);
            if(SkinManager.getInstance().getUserInfo()==null){
                binding.loginButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Does the same switch for coupons. With coupons present, the adapter is built once on a
     * 3-column grid with pull refresh and load-more turned off, and later calls hand it the new
     * list.
     */
    private void showCouponList(){
        binding.recyclerView.setVisibility(View.GONE);
        binding.noDataText.setVisibility(View.GONE);
        binding.loginButton.setVisibility(View.GONE);

        binding.couponRecyclerView.setVisibility(View.VISIBLE);

        // Returning here leaves any existing adapter's data untouched.
        if(couponList==null || couponList.isEmpty()){

            binding.noDataText.setVisibility(View.VISIBLE);
            if(SkinManager.getInstance().getUserInfo()==null){
                binding.loginButton.setVisibility(View.VISIBLE);
            }
            return;
        }


        if(couponAdapter==null){
            couponAdapter = new CouponAdapter(context,couponList);
            couponAdapter.setCouponItemClickListener(this);
            binding.couponRecyclerView.setPullRefreshEnabled(false);
            binding.couponRecyclerView.setLoadingMoreEnabled(false);
            StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
            binding.couponRecyclerView.setLayoutManager(manager);
            binding.couponRecyclerView.setAdapter(couponAdapter);
        }else {
            couponAdapter.setCoupons(couponList);
        }
    }

    /**
     * Fills the header with the user's nickname and avatar, using the default avatar as
     * placeholder. It does nothing when logged out or after release.
     */
    private void refreshUserInfo(){
        if(binding!=null && SkinManager.getInstance().getUserInfo()!=null){
            binding.loginText.setText(SkinManager.getInstance().getUserInfo().getNickname());
            ImageLoader.loadImageWithPlaceholder(SkinManager.getInstance().getUserInfo().getHeadimgurl(),
                    binding.userImage,R.mipmap.default_avatar);

        }
    }

    /**
     * Dismisses and releases the login and agreement dialogs, but only dismisses the QR dialog. It
     * then drops the skin list, skin adapter, binding, view and model, so click handlers that read
     * binding must not run afterwards.
     */
    public void release() {
        try{
            if(bindDialog!=null){
                if(bindDialog.isShowing()){
                    bindDialog.dismiss();
                }
                bindDialog.release();
                bindDialog = null;
            }
            if(agreementDialog!=null){
                if(agreementDialog.isShowing()){
                    agreementDialog.dismiss();
                }
                agreementDialog.release();
                agreementDialog = null;
            }
            if(qrCodeDialog!=null && qrCodeDialog.isShowing()){
                qrCodeDialog.dismiss();
            }
            if(skinList!=null){
                skinList.clear();
                skinList = null;
            }
            skinAdapter = null;
            binding = null;
            view = null;
            model = null;
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v){
        // tvUserinfo opens the coupon tab and tvUserCoupon opens the skin tab. The clicked
        // one clears its background and the other gets it.
        switch (v.getId()){
            case R.id.tvUserinfo:
                binding.userInfoText.setBackground(null);
                binding.userCouponText.setBackgroundResource(R.drawable.bg_tab_selected);
                showCouponList();
                // The cached list is shown at once. A server request follows on each visit until
                // one load has succeeded.
                if(!couponLoaded){
                    loadUserCoupons();
                }
                break;
            case R.id.tvUserCoupon:
                binding.userInfoText.setBackgroundResource(R.drawable.bg_tab_selected);
                binding.userCouponText.setBackground(null);
                showSkinList();
                break;
            case R.id.imageUser:
            case R.id.tvLogin:
            case R.id.btnLogin:
                // Login entries open the bind dialog only when logged out, and tvUnbind logs
                // out only when logged in. Otherwise the click is ignored.
                if(SkinManager.getInstance().getUserInfo()==null){
                    //未登录
                    showBindDialog();
                }
                break;
            // Both forum entries open the same QR dialog.
            case R.id.imageForum:
            case R.id.tvForum:
                showQrCodeDialog();
                break;
            case R.id.tvUnbind:
                if(SkinManager.getInstance().getUserInfo()!=null){
                    //已登录，退出
                    unbindDevice();
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onCouponUse(UserCouponBean couponBean) {
        try{
            AppLog.logDebugWithTag(tag,String.format("onCouponToUseCick type=%s, couponid=%s, param1=%s," +
                            " param2=%s, param3=%s",
                    couponBean.type,couponBean.id,couponBean.param1,couponBean.param2,couponBean.param3));
            int param1 =-1;
            try{
                param1 = Integer.parseInt(couponBean.param1);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
            Intent intent = null;
            if(param1==0||param1==1){
                //全部主题，所有主界面主题 首页
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("couponBean",couponBean);
            }else if(param1==2){
                //指定分类，跳转搜索页
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("couponBean",couponBean);
                intent.putExtra("searchKey",couponBean.param2);

            }else if(param1==3){
                //指定皮肤 跳皮肤详情页
                intent = new Intent(context, DetailActivity.class);
                SkinBean skinBean = new SkinBean();
                try{
                    // If param2 is not a number, the SkinBean keeps its default skin id and the
                    // detail page is still opened.
                    skinBean.setSkinID(Integer.parseInt(couponBean.param2));
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }

                intent.putExtra("recomBean",skinBean);
                intent.putExtra("couponBean",couponBean);

            }else {
                ToastUtils.showToast(context,"param1参数无效 param1="+couponBean.param1);
            }
            if(intent!=null){
                // NEW_TASK lets startActivity work from a context that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    @Override
    public void onItemClick(int position) {
        try{
            SkinBean recomBean = skinList.get(position);
            if(AppUtils.isPackageInstalled(context,recomBean.getPackageName())){
                AppUtils.startApp(context,recomBean.getPackageName());

            }else {
                Intent intent = new Intent(context, AppDetailActivity.class);
                intent.putExtra("recomBean",recomBean);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }catch (Throwable throwable){
            AppLog.logError(tag,"onItemCick error="+throwable);
            throwable.printStackTrace();
        }
    }

    @Override
    public void onAgreed() {
        showBindDialog();
    }


    @Override
    public void onLoginSuccess() {
        refreshUserInfo();
        showQrCodeDialog();
    }

    /**
     * Must run before initView and before any click is handled.
     */
    public void setBinding(UserCenterBinding binding) {
        this.binding = binding;
    }

    /**
     * Makes this presenter the click listener of every header and tab view, then loads cached
     * coupons and skins. It sets up the skin grid with 4 columns, 40dp item spacing, and pull
     * refresh and load-more turned off.
     */
    public void initView(boolean isCoupon){
        binding.loginText.setOnClickListener(this);
        binding.loginButton.setOnClickListener(this);
        binding.userImage.setOnClickListener(this);
        binding.forumText.setOnClickListener(this);
        binding.forumImage.setOnClickListener(this);
        binding.userInfoText.setOnClickListener(this);
        binding.userCouponText.setOnClickListener(this);
        binding.getRoot().findViewById(R.id.tvUnbind).setOnClickListener(this);
        // Cached coupons fill the list without setting couponLoaded, so the first coupon-tab click
        // still fetches fresh ones.
        couponList = PreferenceUtils.getUserCoupons(context);
        skinList = PreferenceUtils.getLocalSkins(context);
        if(skinList==null || skinList.isEmpty()){
            binding.noDataText.setVisibility(View.VISIBLE);
        }else {
            binding.noDataText.setVisibility(View.GONE);
        }
        skinAdapter = new RecomSkinAdapter(context,skinList,1);
        skinAdapter.setItemClickListener(this);
        binding.recyclerView.setPullRefreshEnabled(false);
        binding.recyclerView.setLoadingMoreEnabled(false);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(manager);
        binding.recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(context,40.0f)));
        binding.recyclerView.setAdapter(skinAdapter);

        refreshUserInfo();
    }

    @Override
    public void onCouponClick(UserCouponBean couponBean) {
        Dialog dialog;
        ImageView close;TextView title;TextView subtitle;TextView status;TextView useDate;TextView useRange;
        try{
             dialog = new Dialog(context, R.style.dialog);
            View view = View.inflate(context, R.layout.user_coupon_detail_dialog,null);
            close = view.findViewById(R.id.close_dialog_button);
            title = view.findViewById(R.id.coupon_price_text);
            subtitle = view.findViewById(R.id.coupon_name_text);
            status = view.findViewById(R.id.coupon_status_text);
            useDate = view.findViewById(R.id.coupon_expire_text);
            useRange = view.findViewById(R.id.coupon_include_text);

            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);

            useDate.setText(AppUtils.formatDateTime(couponBean.expireDateTime)+" "+context.getString(R.string.coupon_expire_date));
            int scope = -1;
            try{
                scope = Integer.parseInt(couponBean.param1);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
            // Scope follows param1 as in onCouponUse: 0 and 1 are the broad ranges, 2 names a
            // category in param2, and 3 a skin id in param2. Any other value leaves the range text
            // unset.
            if(scope==0){
                useRange.setText("使用范围：所有主题");
            }else if(scope==1){
                useRange.setText("使用范围：所有主界面主题");
            }else if(scope==2){
                useRange.setText("使用范围：'"+couponBean.param2+"' 分类主题");
            }else if(scope==3){
                int skinId = -1;
                try{
                    skinId = Integer.parseInt(couponBean.param2);
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
                // The skin name comes from the preference cache filled by the fetch in
                // loadUserCoupons. Without a cached entry, the raw id from param2 is shown.
                SkinDetailBean skinDetailBean = PreferenceUtils.getSkinDetail(context,skinId);
                if(skinDetailBean!=null){
                    useRange.setText("使用范围：指定主题 '"+skinDetailBean.getName()+"'");
                }else {
                    useRange.setText("使用范围：指定主题id="+couponBean.param2);
                }
            }
            // Type 1 shows param3 times ten, so param3 "0.8" gives the title "8.0". An unparseable
            // or null param3 leaves discount at 0 and shows "0.0". Type 2 shows param3 unchanged,
            // and other types leave the title unset.
            if(couponBean.type==1){
                //1(折扣劵)、2（代金劵）
                float discount = 0.0f;
                try{
                    discount = Float.valueOf(couponBean.param3);
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }catch (Throwable throwable){

                }
                title.setText(String.valueOf(discount*10));
                subtitle.setText(context.getString(R.string.coupon_discount_detail)+
                        "   "+context.getString(R.string.coupon_discount));
            }else if(couponBean.type==2){
                title.setText(couponBean.param3);
                subtitle.setText(context.getString(R.string.coupon_cut_off_detail)+
                        "   "+context.getString(R.string.coupon_cut_off));
            }
            // A used coupon is marked used even if it has expired. A coupon counts as expired only
            // when the current millisecond time is strictly past expireDateTime.
            if(couponBean.used){
                status.setText("已使用");
            }else {
                if(System.currentTimeMillis()>couponBean.expireDateTime){
                    status.setText("已过期");
                }else {
                    status.setText("未使用");
                }

            }
            WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
            wl.dimAmount = 0.5f;
            dialog.getWindow().setAttributes(wl);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            // The close button dismisses the dialog, and touching outside it also cancels it.
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }
}
