/*
 * Presenter for the skin detail fragment: it reads the saved skin id, looks up that skin's stored
 * detail, and shows its description and first picture, or a default text and image. It also acts
 * as the click listener for the two layouts in the binding, launching the user screen or the main
 * screen. The binding arrives through setBinding, and release drops it together with the view and
 * the model.
 */
package com.fentavan.appmall.view.activity.skinsetting.detail;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.fentavan.appmall.R;
import com.fentavan.appmall.binding.MyThemeItemBinding;
import com.fentavan.appmall.bean.SkinDetailBean;
import com.fentavan.appmall.d.SkinManager;
import com.fentavan.appmall.mvpbase.BasePresenter;
import com.fentavan.appmall.utils.AppLog;
import com.fentavan.appmall.utils.AppUtils;
import com.fentavan.appmall.utils.ImageLoader;
import com.fentavan.appmall.utils.PreferenceUtils;
import com.fentavan.appmall.view.activity.main.MainActivity;
import com.fentavan.appmall.view.activity.user.UserActivity;

public class SkinDetailPresenter extends BasePresenter<SkinDetailView, SkinDetailModel> implements
        View.OnClickListener {
    private MyThemeItemBinding binding;

    public SkinDetailPresenter(Fragment view) {
        super(view);
        super.setModel(new SkinDetailModel(this));
    }

    public void setBinding(MyThemeItemBinding binding) {
        this.binding = binding;
    }

    /**
     * Requires setBinding first. The defaults are shown when no detail is stored or its picture
     * list is null or empty, so a saved detail with an empty pic list still gets the default text
     * and image.
     */
    public void loadDetail() {
        int skinId = PreferenceUtils.getInt(context, "key_set_skin_id");
        SkinDetailBean skinDetail = PreferenceUtils.getSkinDetail(context, skinId);

        AppLog.logDebug("skinDetail=" + skinDetail);
        if (skinDetail != null && skinDetail.getPic() != null && !skinDetail.getPic().isEmpty()) {
            AppLog.logDebug("skinDetail=" + skinDetail.getPic().size());
            binding.tvThemeDes.setText(skinDetail.getMessage1());
            // Only the first picture is shown, and SkinManager resolves its path to a full URL.
            ImageLoader.loadImage(SkinManager.getInstance().resolveUrl(skinDetail.getPic().get(0)),
                    binding.imageThemeCur);
        } else {
            AppLog.logDebug("tvThemeDes.setText");
            binding.tvThemeDes.setText(context.getString(R.string.current_theme_default));
            ImageLoader.loadImage(R.drawable.default_current_theme, binding.imageThemeCur);
        }

        binding.layoutMyTheme.setOnClickListener(this);
        binding.layoutThemeMall.setOnClickListener(this);
    }

    public void release() {
        binding = null;
        view = null;
        model = null;
    }

    @Override
    public void onClick(View view) {
        // The parameter shadows the inherited view field, so the id here is that of the tapped
        // layout.
        switch (view.getId()) {
            case R.id.layout_my_theme:
                AppUtils.startActivityNewTask(context, UserActivity.class);
                break;

            case R.id.layout_theme_mall:
                AppUtils.startActivityNewTask(context, MainActivity.class);
                break;
        }
    }
}
