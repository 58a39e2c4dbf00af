package com.fentavan.appmall.coupon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentavan.appmall.R;
import com.fentavan.appmall.bean.SkinBean;
import com.fentavan.appmall.utils.AppLog;
import com.fentavan.appmall.utils.AppUtils;
import com.fentavan.appmall.utils.FileUtils;
import com.fentavan.appmall.utils.ImageLoader;
import com.fentavan.appmall.d.SkinManager;

import java.util.List;

/**
 * Lists offered apps with name, size, icon and an action button. The button shows installed,
 * update or install, based on the installed and offered version codes.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {
    private Context context;
    private List<SkinBean> apps;
    private OnAppClickListener clickListener;

    public AppListAdapter(Context context, List<SkinBean> apps){
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getItemCount() {
        return apps == null ? 0 : apps.size();
    }

    public void setItemClickListener(OnAppClickListener listener){
        clickListener = listener;
    }

    /**
     * Keeps the given list reference and redraws every row. A null list shows no rows.
     */
    public void setApps(List<SkinBean> apps){
        this.apps = apps;
        notifyDataSetChanged();
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recom_app, parent, false);
        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        try {
            SkinBean app = apps.get(position);
            AppLog.logDebugWithTag("RecomAppAdapter", "=== position=" + position + ", name=" + app.getName());
            holder.name.setText(Html.fromHtml(app.getName()));
            // The size is formatted with the application context.
            holder.sizeText.setText(FileUtils.formatFileSize(context.getApplicationContext(), app.getSize()));
            // Only the first picture is used as the icon. With no pictures, the icon is left
            // unloaded.
            if (app.getPic() != null && app.getPic().size() > 0) {
                ImageLoader.loadImageWithPlaceholder(SkinManager.getInstance().resolveUrl(app.getPic().get(0)), holder.icon, R.drawable.skin_thumb_loading);
            }

            // The checks run in this order: an installed code at or above the offered one shows
            // Installed; a positive lower code shows Update and the status icon; anything else
            // shows Install. For example, with an offered code of 7: installed 7 gives Installed,
            // installed 5 gives Update, installed 0 gives Install.
            int versionCode = AppUtils.getVersionCode(context, app.getPackageName());
            if (versionCode >= app.getVersionCode()) {
                holder.actionButton.setText(context.getString(R.string.app_installed));
                holder.statusIcon.setVisibility(View.GONE);
            }else if (versionCode > 0){
                holder.actionButton.setText(context.getString(R.string.app_update));
                holder.statusIcon.setVisibility(View.VISIBLE);
            }else {
                holder.actionButton.setText(context.getString(R.string.app_install));
                holder.statusIcon.setVisibility(View.GONE);
            }

            // Taps elsewhere on the row report isOnButton = false.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onAppClick(position, false);
                    }
                }
            });

            // Taps on the button are handled by this listener and report isOnButton = true.
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onAppClick(position, true);
                    }
                }
            });
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    class AppViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public ImageView statusIcon;
        public TextView name;
        public TextView sizeText;
        public Button actionButton;

        private AppViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            sizeText = itemView.findViewById(R.id.txt_size);
            actionButton = itemView.findViewById(R.id.btn_action);
            statusIcon = itemView.findViewById(R.id.image_status);
        }
    }

    /**
     * isOnButton is true when the action button was tapped and false for the rest of the row.
     */
    public interface OnAppClickListener{
        public void onAppClick(int position, boolean isOnButton);
    }
}
