package com.fentavan.appmall.coupon;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentavan.appmall.R;
import com.fentavan.appmall.bean.SysInfoBean;

import java.util.List;

/**
 * Shows system notices. It reuses the feedback row layout and never shows that layout's theme or
 * reply lines.
 */
public class SysInfoAdapter extends RecyclerView.Adapter<SysInfoAdapter.SysInfoViewHolder> {
    private Context context;
    private List<SysInfoBean> infos;

    public SysInfoAdapter(Context context, List<SysInfoBean> infos){
        this.context = context;
        this.infos = infos;
    }

    public void setInfos(List<SysInfoBean> infos){
        this.infos = infos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return infos == null ? 0 : infos.size();
    }

    @Override
    public SysInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same layout as the feedback list, so the holder ids must exist in
        // item_feedback.
        View view = LayoutInflater.from(context).inflate(R.layout.item_feedback, parent, false);
        return new SysInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SysInfoViewHolder holder, int i) {
        // A row that throws is printed and left showing its previous content.
        try {
            SysInfoBean info = infos.get(i);
            // Title and content are parsed as HTML. Links in the content become tappable through
            // the movement method.
            holder.titleText.setText(Html.fromHtml("标题：" + info.getTitle()));
            holder.contentText.setText(Html.fromHtml("内容：" + info.getContent()));
            holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
            // Both lines are hidden on every bind, so recycled rows never show them.
            holder.skinText.setVisibility(View.GONE);
            holder.replyText.setVisibility(View.GONE);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    class SysInfoViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView contentText;
        public TextView replyText;
        public TextView skinText;

        private SysInfoViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.txt_title);
            contentText = itemView.findViewById(R.id.txt_content);
            replyText = itemView.findViewById(R.id.txt_reply);
            skinText = itemView.findViewById(R.id.txt_skin);
        }
    }
}
