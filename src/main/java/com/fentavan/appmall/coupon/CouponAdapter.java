/*
 * Shows a list of user coupons in a RecyclerView and reports taps back through
 * OnCouponClickListener. The constructors store the list and compute icon and background sizes
 * from the screen width. onCreateViewHolder picks one of two item layouts by layoutStyle.
 * onBindViewHolder fills the texts, sizes, used or expired badge and click handlers from each
 * UserCouponBean. Whether a tap counts as a use or a plain click is decided at tap time from the
 * coupon's used flag and expiry, and setCoupons replaces the list and redraws every item.
 */
package com.fentavan.appmall.coupon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentavan.appmall.R;
import com.fentavan.appmall.bean.coupon.UserCouponBean;
import com.fentavan.appmall.d.SkinManager;
import com.fentavan.appmall.utils.AppLog;
import com.fentavan.appmall.utils.AppUtils;
import com.fentavan.appmall.utils.DensityUtil;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder> {

    private Context context;
    /**
     * Held by reference and may be null, which getItemCount reports as an empty list.
     */
    private List<UserCouponBean> coupons;
    private OnCouponClickListener clickListener;
    /**
     * Computed once by refreshImageSize in the constructors and not computed again afterwards.
     */
    private int imgWidth;
    private int imgHeight;
    private int layoutStyle = 0;        //0：默认优惠券样式（按屏宽调整尺寸）  1：另一种优惠券样式

    /**
     * Looks up the item views once per holder, so rebinding a recycled holder only updates them.
     * Both item layouts must supply these ids; a missing one leaves its field null, and the bind
     * then fails inside its catch.
     */
    class CouponViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView valueText;
        public TextView expireText;
        public TextView typeText;
        public RelativeLayout usedBadge;
        public Button useButton;
        public ImageView iconImage;
        public RelativeLayout backgroundLayout;
        public RelativeLayout clickLayout;

        private CouponViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.titleText);
            valueText = view.findViewById(R.id.valueText);
            typeText = view.findViewById(R.id.typeText);
            expireText = view.findViewById(R.id.expireText);
            useButton = view.findViewById(R.id.useButton);
            iconImage = view.findViewById(R.id.iconImage);
            usedBadge = view.findViewById(R.id.badgeLayout);
            backgroundLayout = view.findViewById(R.id.viewCouponBackground);
            clickLayout = view.findViewById(R.id.layoutClick);
        }
    }

    /**
     * 回调接口
     */
    public interface OnCouponClickListener {
        // 点击背景，或点击已使用/已过期的优惠券
        public void onCouponClick(UserCouponBean bean);
        // 点击可用的优惠券
        public void onCouponUse(UserCouponBean bean);
    }

    public CouponAdapter(Context context, List<UserCouponBean> coupons) {
        this.context = context;
        this.coupons = coupons;
        refreshImageSize();
    }

    /**
     * imgWidth and imgHeight are read only when layoutStyle is not 1.
     */
    public CouponAdapter(Context context, List<UserCouponBean> coupons, int layoutStyle) {
        this.context = context;
        this.coupons = coupons;
        this.layoutStyle = layoutStyle;
        refreshImageSize();
    }

    /**
     * Swaps the list reference and calls notifyDataSetChanged, which rebinds every visible item.
     * Passing null empties the list.
     */
    public void setCoupons(List<UserCouponBean> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    /**
     * The listener is read at tap time, so setting it after items are bound still takes effect. A
     * null listener makes taps do nothing.
     */
    public void setCouponItemClickListener(OnCouponClickListener listener) {
        clickListener = listener;
    }

    /**
     * Example: with screenWidth 1920, a 120 dp pad of 240 px, density 2.0 and 25 dp of 50 px,
     * imgWidth = (1920 - 240) / 4 = 420 and imgHeight = 420 * 2.0 + 50 = 890. Integer division
     * drops any remainder of the width.
     */
    private void refreshImageSize() {
        int sidePadding = DensityUtil.dp2px(context, 120.0f);
        imgWidth = (SkinManager.getInstance().screenWidth - sidePadding) / 4;
        // The width is scaled by density again for the height, then the 25 dp is added. The int
        // cast truncates toward zero.
        imgHeight = (int) (imgWidth * SkinManager.getInstance().density)
                + DensityUtil.dp2px(context, 25.0f);
        AppLog.logDebugWithTag("UserCouponAdapter", "=== imgWidth=" + imgWidth
                + ", imgHeight=" + imgHeight);
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Style 1 uses the other layout and keeps that layout's own sizes. Every other value,
        // including the default 0, uses coupon_list_item.
        if (layoutStyle == 1){
            view = LayoutInflater.from(context).inflate(R.layout.coupon_list_item_style2, parent, false);
        }else {
            view = LayoutInflater.from(context).inflate(R.layout.coupon_list_item, parent, false);
        }
        return new CouponViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CouponViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Any exception while binding, such as a missing view, is printed and swallowed. The
        // holder is left partly bound instead of the list crashing.
        try {
            UserCouponBean coupon = coupons.get(position);
            // Sizes are set on every bind, not only when the holder is created. The purple
            // background is applied only outside style 1.
            if (layoutStyle != 1) {
                ViewGroup.LayoutParams params = holder.iconImage.getLayoutParams();
                params.width = imgWidth;
                params.height = imgHeight;
                holder.iconImage.setLayoutParams(params);

                params = holder.backgroundLayout.getLayoutParams();
                params.width = imgWidth;
                params.height = imgHeight;
                holder.backgroundLayout.setLayoutParams(params);
                holder.backgroundLayout.setBackgroundResource(R.drawable.bg_user_coupon_purple);
            }
            // Type 1 shows param3 as a fraction scaled by 10, so "0.5" gives "5.0". A param3 that
            // cannot be parsed, or is null, falls back to 0 and shows "0.0". Only types 1 and 2
            // set the title, type and value texts.
            if (coupon.type == 1) {
                holder.titleText.setText(context.getString(R.string.discount_coupon));
                holder.typeText.setText(context.getString(R.string.discount));
                float discount = 0;
                try {
                    discount = Float.valueOf(coupon.param3);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Throwable t) {
                }
                holder.valueText.setText(String.valueOf(discount * 10));
            } else if (coupon.type == 2) {
                holder.titleText.setText(context.getString(R.string.full_reduction_coupon));
                holder.typeText.setText(context.getString(R.string.full_reduction));
                holder.valueText.setText(coupon.param3);
            }
            holder.expireText.setText(AppUtils.formatDate(coupon.expireDateTime)
                    + context.getString(R.string.usage_validity_period));
            // Hidden first so that a recycled holder does not keep the badge of the coupon it
            // showed before. When a coupon is both used and expired, the used badge wins.
            holder.usedBadge.setVisibility(View.GONE);
            if (coupon.used) {
                holder.usedBadge.setBackgroundResource(R.drawable.img_coupon_used);
                holder.usedBadge.setVisibility(View.VISIBLE);
            } else if (System.currentTimeMillis() > coupon.expireDateTime) {
                holder.usedBadge.setBackgroundResource(R.drawable.img_coupon_expired);
                holder.usedBadge.setVisibility(View.VISIBLE);
            }
            // The use button and clickLayout both route by state at tap time. A coupon that
            // expires after binding goes to onCouponClick, not onCouponUse.
            holder.useButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (coupon.used || System.currentTimeMillis() > coupon.expireDateTime) {
                        if (clickListener != null) {
                            clickListener.onCouponClick(coupon);
                        }
                    } else {
                        if (clickListener != null) {
                            clickListener.onCouponUse(coupon);
                        }
                    }
                }
            });
            holder.clickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (coupon.used || System.currentTimeMillis() > coupon.expireDateTime) {
                        if (clickListener != null) {
                            clickListener.onCouponClick(coupon);
                        }
                    } else {
                        if (clickListener != null) {
                            clickListener.onCouponUse(coupon);
                        }
                    }
                }
            });
            // The background always reports onCouponClick, whatever state the coupon is in.
            holder.backgroundLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onCouponClick(coupon);
                    }
                }
            });
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never asked for a position in it.
        return coupons == null ? 0 : coupons.size();
    }
}
