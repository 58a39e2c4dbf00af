/*
 * Drives the main screen: it wires click handling on the tab layouts and toolbar icons, keeps the
 * pager and the tab highlight in step, opens the user, settings and skin-setting screens, and
 * pulses the gift icon on a timer. setBinding must be called before setupViews, because setupViews
 * uses the binding without a null check. setupViews then starts page loading through the model and
 * schedules the first pulse. The handler reads the same binding field, and release removes its
 * queued messages before nulling binding, view and model.
 */
package com.fentavan.appmall.view.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.ScaleAnimation;

import com.fentavan.appmall.R;
import com.fentavan.appmall.binding.MainBinding;
import com.fentavan.appmall.d.DynamicJarManager;
import com.fentavan.appmall.d.SkinManager;
import com.fentavan.appmall.mvpbase.BasePresenter;
import com.fentavan.appmall.utils.AppUtils;
import com.fentavan.appmall.utils.ImageLoader;
import com.fentavan.appmall.view.activity.setting.SettingActivity;
import com.fentavan.appmall.view.activity.skinsetting.SkinSettingActivity;
import com.fentavan.appmall.view.activity.user.UserActivity;

public class MainPresenter extends BasePresenter<MainView, MainModel> implements View.OnClickListener {

    private MainBinding binding;

    // Pulses the gift icon every 10 seconds while the binding is attached
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 1 is the only `what` value used here. Each handled message schedules the
            // next one, so a single send starts a loop. The loop ends when binding becomes null or
            // when the queued messages are removed.
            if (msg.what == 1) {
                try {
                    if (binding != null) {
                        playScaleAnimation(binding.imageGift);
                        handler.sendEmptyMessageDelayed(1, 10 * 1000);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            // Returning false makes Handler also call its own handleMessage, which does nothing by
            // default.
            return false;
        }
    });

    /**
     * The model gets this presenter so it can report back to it.
     */
    public MainPresenter(Context context) {
        super(context);
        super.setModel(new MainModel(this));
    }

    private void loadAvatar() {
        if (binding != null) {
            // The user's head-image URL is used only when user info exists and the URL is
            // non-empty; otherwise the logged-out icon is shown. Nothing happens while binding is
            // null.
            if (SkinManager.getInstance().getUserInfo() != null && !TextUtils.isEmpty(SkinManager.getInstance().getUserInfo().getHeadimgurl())) {
                ImageLoader.loadImageWithPlaceholder(SkinManager.getInstance().getUserInfo().getHeadimgurl()
                        , binding.imageUser, R.mipmap.default_avatar);
            } else {
                binding.imageUser.setImageResource(R.drawable.ic_user_logged_out);
            }
        }
    }

    public void initPager() {
        model.onLoad();
    }

    public void setupViews() {
        binding.layoutRecommend.setOnClickListener(this);
        binding.layoutCategory.setOnClickListener(this);
        binding.layoutHome.setOnClickListener(this);
        binding.imageUser.setOnClickListener(this);
        binding.imageSetting.setOnClickListener(this);
        binding.layout3dmodel.setOnClickListener(this);
        binding.imageGift.setOnClickListener(this);

        initPager();

        // The first pulse comes after 6 s, and handleMessage adds 10 s each time, giving pulses at
        // 6 s, 16 s, 26 s and so on.
        handler.sendEmptyMessageDelayed(1, 1000 * 6);

        // Only on S2 builds is the user row hidden and the DynamicJarManager version check
        // started.
        if (AppUtils.isS2Build()) {
            binding.llUser.setVisibility(View.GONE);
            DynamicJarManager.getInstance().checkVersion();
        }
    }

    public void release() {
        // A null token removes every pending message, which stops the pulse loop before binding is
        // cleared.
        handler.removeCallbacksAndMessages(null);
        binding = null;
        view = null;
        model = null;
    }

    public void refreshAvatar() {
        loadAvatar();
    }

    @Override
    public void onClick(View v) {
        // Tab indices are home 0, recommend 1 and category 2. Clicks on ids not listed here fall
        // through and do nothing.
        switch (v.getId()) {
            case R.id.layout_recommend:
                selectTab(1);
                break;

            case R.id.layout_category:
                selectTab(2);
                break;

            case R.id.layout_home:
                selectTab(0);
                break;

            case R.id.ll_user:
            case R.id.image_user:
                // FLAG_ACTIVITY_NEW_TASK, set inside the helper and in the 3D-model case, lets the
                // start succeed when context is not an activity.
                AppUtils.startActivityNewTask(context, UserActivity.class);
                break;

            case R.id.image_setting:
                AppUtils.startActivityNewTask(context, SettingActivity.class);
                break;

            case R.id.layout_3dmodel:
                Intent intent = new Intent(context, SkinSettingActivity.class);
                intent.putExtra("type", 0);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;

        }
    }

    /**
     * The pager receives position unchanged. The highlight gives the chosen tab bg_tab_selected
     * and white text, and gives the other two no background and gray text. Any position other than
     * 1 or 2 highlights home; for example, 5 moves the pager to index 5 but lights the home tab.
     */
    public void selectTab(int position) {
        binding.viewPager.setCurrentItem(position);
        if (position == 1) {
            binding.layoutCategory.setBackground(null);
            binding.layoutRecommend.setBackgroundResource(R.drawable.bg_tab_selected);
            binding.layoutHome.setBackground(null);

            binding.tvCategory.setTextColor(context.getResources().getColor(R.color.text_gray));
            binding.tvRecommend.setTextColor(context.getResources().getColor(R.color.white));
            binding.tvHome.setTextColor(context.getResources().getColor(R.color.text_gray));
        } else if (position == 2) {
            binding.layoutCategory.setBackgroundResource(R.drawable.bg_tab_selected);
            binding.layoutRecommend.setBackground(null);
            binding.layoutHome.setBackground(null);

            binding.tvCategory.setTextColor(context.getResources().getColor(R.color.white));
            binding.tvRecommend.setTextColor(context.getResources().getColor(R.color.text_gray));
            binding.tvHome.setTextColor(context.getResources().getColor(R.color.text_gray));
        } else {
            binding.layoutCategory.setBackground(null);
            binding.layoutRecommend.setBackground(null);
            binding.layoutHome.setBackgroundResource(R.drawable.bg_tab_selected);

            binding.tvCategory.setTextColor(context.getResources().getColor(R.color.text_gray));
            binding.tvRecommend.setTextColor(context.getResources().getColor(R.color.text_gray));
            binding.tvHome.setTextColor(context.getResources().getColor(R.color.white));
        }
    }

    public void setBinding(MainBinding binding) {
        this.binding = binding;
    }

    private void playScaleAnimation(View view) {
        try {
            // The view scales from 60% to 130% about its centre, measured from its current width
            // and height. A view not yet laid out has zero size, so the pivot falls at its
            // top-left corner. No fillAfter is set, so after 2000 ms the view returns to normal
            // size.
            ScaleAnimation animation = new ScaleAnimation(0.6f, 1.3f, 0.6f, 1.3f
                    , view.getWidth() / 2, view.getHeight() / 2);
            animation.setDuration(2000);
            view.startAnimation(animation);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
