package com.fentavan.appmall.coupon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentavan.appmall.R;
import com.fentavan.appmall.bean.SkinBean;
import com.fentavan.appmall.d.SkinManager;
import com.fentavan.appmall.utils.AppLog;
import com.fentavan.appmall.utils.ImageLoader;
import com.fentavan.appmall.utils.PreferenceUtils;

import java.util.List;

/**
 * Shows recommended skins as a square thumbnail plus a clickable name.
 */
public class RecomSkinAdapter extends RecyclerView.Adapter<RecomSkinAdapter.SkinViewHolder> {
    private Context context;
    private List<SkinBean> skins;
    private OnItemClickListener itemClickListener;
    private int imgWidth;
    private int imgHeight;
    private int curSkinId;

    public RecomSkinAdapter(Context context, List<SkinBean> skins, int mode) {
        init(context, skins, mode);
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

        // Thumbnails are square at one ninth of the screen width, using integer division. For
        // example, 1024 px gives 113 x 113 px.
        imgWidth = SkinManager.getInstance().screenWidth / 9;
        imgHeight = imgWidth;

        // Read once at construction, so a skin applied later is not seen here.
        curSkinId = PreferenceUtils.getInt(context, "key_set_skin_id");

        AppLog.logDebugWithTag("RecomAdapter", "=== imgWidth=" + imgWidth + ", imgHeight=" + imgHeight + ", curSkinId=" + curSkinId);
    }

    @Override
    public SkinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recom, parent, false);
        return new SkinViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SkinViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        try {
            SkinBean skin = skins.get(position);
            // Only the first picture is used. A null or empty picture list hides the image.
            if (skin.getPic() != null && skin.getPic().size() > 0) {
                holder.image.setVisibility(View.VISIBLE);

                ViewGroup.LayoutParams params = holder.image.getLayoutParams();
                params.width = imgWidth;
                params.height = imgHeight;
                holder.image.setLayoutParams(params);

                ImageLoader.loadImageWithPlaceholder(SkinManager.getInstance().resolveUrl(skin.getPic().get(0)), holder.image, R.drawable.skin_thumb_loading);
            } else {
                holder.image.setVisibility(View.GONE);
            }
            // The name is parsed as HTML, and the link movement method makes any links in it
            // tappable.
            holder.name.setText(Html.fromHtml(skin.getName()));
            holder.name.setMovementMethod(LinkMovementMethod.getInstance());
            // The position captured at bind time is reported. With no listener set, the click does
            // nothing.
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
        public TextView name;
        public RelativeLayout container;

        private SkinViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
            container = itemView.findViewById(R.id.container);
        }
    }
}
