package com.fentavan.appmall.coupon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentavan.appmall.R;
import com.fentavan.appmall.bean.SkinBean;
import com.fentavan.appmall.d.SkinManager;
import com.fentavan.appmall.utils.AppLog;
import com.fentavan.appmall.utils.DensityUtil;
import com.fentavan.appmall.utils.ImageLoader;
import com.fentavan.appmall.utils.PreferenceUtils;

import java.util.List;

/**
 * Skin grid. In mode 1 the currently applied skin gets a selected overlay. In other modes items
 * may carry rank or "new" badges, depending on style.
 */
public class SkinGridAdapter extends RecyclerView.Adapter<SkinGridAdapter.SkinViewHolder> {
    private Context context;
    private List<SkinBean> skins;
    private OnItemClickListener itemClickListener;
    private int imgWidth;
    private int imgHeight;
    private long createTime;
    private int curSkinId;
    private int mode = 0;
    private int style = 1; // 角标样式：2、3 为前三项显示排行角标，其他按上传时间显示新品角标

    public SkinGridAdapter(Context context, List<SkinBean> skins) {
        // This constructor always passes mode 0, so the grid has 3 columns and shows badges.
        init(context, skins, 0);
    }

    @Override
    public int getItemCount() {
        return skins == null ? 0 : skins.size();
    }

    public void setItemClickListener(OnItemClickListener clickListener) {
        itemClickListener = clickListener;
    }

    private void init(Context context, List<SkinBean> skins, int mode) {
        this.context = context;
        this.skins = skins;
        this.mode = mode;

        // Mode 1 uses 4 columns, any other mode 3. 130 dp of width is reserved before dividing: on
        // a 1280 px screen where 130 dp is 195 px, each cell is (1280 - 195) / 3 = 361 px wide.
        int numColumn = (mode == 1 ? 4 : 3);
        imgWidth = (SkinManager.getInstance().screenWidth - DensityUtil.dp2px(context, 130)) / numColumn;
        // Height is the width scaled by SkinManager's density and truncated. For example, 361 at
        // density 1.5 gives 541.
        imgHeight = (int)(imgWidth * SkinManager.getInstance().density);

        // Read only here. Moving the selected overlay after the applied skin changes needs a new
        // adapter.
        curSkinId = PreferenceUtils.getInt(context, "key_set_skin_id");

        AppLog.logDebugWithTag("RecomAdapter", "=== imgWidth=" + imgWidth + ", imgHeight=" + imgHeight + ", curSkinId=" + curSkinId);

        // The "new" badge is measured against this adapter's creation time, not the bind time.
        createTime = System.currentTimeMillis();
    }

    @Override
    public SkinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_skin_grid, parent, false);
        return new SkinViewHolder(view);
    }

    public void setSkins(List<SkinBean> skins){
        this.skins = skins;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(SkinViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        try {
            SkinBean skin = skins.get(position);
            if (skin.getPic() != null && skin.getPic().size() > 0) {
                // In the selected item the plain image is INVISIBLE, not GONE, so it still takes
                // its full size in the layout. The thumbnail is drawn into the cover image
                // instead.
                if (mode == 1 && skin.getSkinID() == curSkinId) {
                    holder.image.setVisibility(View.INVISIBLE);
                    holder.selectedLayer.setVisibility(View.VISIBLE);

                    ViewGroup.LayoutParams imageParams = holder.image.getLayoutParams();
                    imageParams.width = imgWidth;
                    imageParams.height = imgHeight;

                    FrameLayout.LayoutParams coverParams = (FrameLayout.LayoutParams) holder.coverImage.getLayoutParams();
                    // The cover is 22 dp narrower than the cell but keeps the cell height.
                    coverParams.width = imgWidth - DensityUtil.dp2px(context, 22);
                    coverParams.height = imgHeight;

                    holder.image.setLayoutParams(imageParams);
                    holder.coverImage.setLayoutParams(coverParams);
                    ImageLoader.loadImageWithPlaceholder(SkinManager.getInstance().resolveUrl(skin.getPic().get(0)), holder.coverImage, R.drawable.skin_thumb_loading_circle);
                }else {
                    holder.image.setVisibility(View.VISIBLE);
                    holder.selectedLayer.setVisibility(View.GONE);
                    ViewGroup.LayoutParams params = holder.image.getLayoutParams();
                    params.width = imgWidth;
                    params.height = imgHeight;
                    holder.image.setLayoutParams(params);
                    ImageLoader.loadImageWithPlaceholder(SkinManager.getInstance().resolveUrl(skin.getPic().get(0)), holder.image, R.drawable.skin_thumb_loading_circle);

                    // The badge is hidden first so a recycled holder does not carry another item's
                    // badge.
                    holder.badgeImage.setVisibility(View.GONE);
                    if (mode != 1) {
                        holder.badgeImage.setImageDrawable(null);
                        holder.badgeImage.setVisibility(View.GONE);
                        // Styles 2 and 3 badge the first three positions, in order hot,
                        // recommended and newest. Only style 2 adds 15 dp left padding.
                        if (style == 2) {
                            if (position == 0) {
                                holder.badgeImage.setImageResource(R.mipmap.skin_tag_hot);
                            } else if (position == 1) {
                                holder.badgeImage.setImageResource(R.mipmap.skin_tag_recommend);
                            } else if (position == 2) {
                                holder.badgeImage.setImageResource(R.mipmap.skin_tag_newest);
                            }
                            holder.badgeImage.setPadding(DensityUtil.dp2px(context, 15), 0, 0, 0);
                            holder.badgeImage.setVisibility(View.VISIBLE);
                        } else if (style == 3) {
                            if (position == 0) {
                                holder.badgeImage.setImageResource(R.mipmap.skin_hot_3);
                            } else if (position == 1) {
                                holder.badgeImage.setImageResource(R.mipmap.skin_recommend_3);
                            } else if (position == 2) {
                                holder.badgeImage.setImageResource(R.mipmap.skin_new_3);
                            }
                            holder.badgeImage.setPadding(0, 0, 0, 0);
                            holder.badgeImage.setVisibility(View.VISIBLE);
                        } else {
                            // 259200000 ms is 72 hours (72 x 3600000). Because of abs, upload
                            // times up to 72 hours after creation also count as new.
                            if (Math.abs(createTime - skin.getUploadDateTime()) <= 259200000L) {
                                holder.badgeImage.setImageResource(R.drawable.skin_new);
                                holder.badgeImage.setPadding(0, 0, 0, 0);
                                holder.badgeImage.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            } else {
                // nothing of a recycled holder's item stays on a skin without pictures
                holder.image.setVisibility(View.GONE);
                holder.selectedLayer.setVisibility(View.GONE);
                holder.badgeImage.setVisibility(View.GONE);
            }

            // The name is HTML. Links in it become tappable through the movement method.
            holder.name.setText(Html.fromHtml(skin.getName()));
            holder.name.setMovementMethod(LinkMovementMethod.getInstance());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Receives the adapter position of the tapped item.
     */
    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    class SkinViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView coverImage;
        public ImageView badgeImage;
        public TextView name;
        public FrameLayout selectedLayer;
        public RelativeLayout container;

        private SkinViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            coverImage = itemView.findViewById(R.id.cover_image);
            badgeImage = itemView.findViewById(R.id.icon_badge);
            name = itemView.findViewById(R.id.name);
            selectedLayer = itemView.findViewById(R.id.selected_layer);
            container = itemView.findViewById(R.id.container);
        }
    }
}
