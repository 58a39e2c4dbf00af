package com.fentavan.appmall.coupon;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentavan.appmall.R;
import com.fentavan.appmall.bean.FeedBackBean;

import java.util.List;

/**
 * Shows submitted feedback: title, content, an optional theme name and the support reply.
 */
public class FeedBackAdapter extends RecyclerView.Adapter<FeedBackAdapter.FeedBackViewHolder> {
    private Context context;
    private List<FeedBackBean> feedBacks;

    public FeedBackAdapter(Context context, List<FeedBackBean> feedBacks){
        this.context = context;
        this.feedBacks = feedBacks;
    }

    /**
     * Keeps the given list reference and redraws every row. A null list shows no rows.
     */
    public void setFeedBacks(List<FeedBackBean> feedBacks){
        this.feedBacks = feedBacks;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return feedBacks == null ? 0 : feedBacks.size();
    }

    @Override
    public FeedBackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_feedback, parent, false);
        return new FeedBackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FeedBackViewHolder holder, int i) {
        // A row that throws is printed and left showing whatever its recycled holder last held.
        try {
            FeedBackBean feedback = feedBacks.get(i);
            holder.titleText.setText("反馈标题：" + feedback.getTitle());
            holder.contentText.setText("反馈内容：" + feedback.getContent());
            // A null or empty theme name hides the theme line.
            if (!TextUtils.isEmpty(feedback.getSkinName())){
                holder.skinText.setText("反馈主题：" + feedback.getSkinName());
                holder.skinText.setVisibility(View.VISIBLE);
            }else{
                holder.skinText.setVisibility(View.GONE);
            }
            // Only a null reply shows the "not yet answered" text. An empty string still gets the
            // reply prefix.
            holder.replyText.setText(feedback.getFeedback() == null ? "暂未回答" : ("客服回答：" + feedback.getFeedback()));
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    class FeedBackViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView contentText;
        public TextView replyText;
        public TextView skinText;

        private FeedBackViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.txt_title);
            contentText = itemView.findViewById(R.id.txt_content);
            replyText = itemView.findViewById(R.id.txt_reply);
            skinText = itemView.findViewById(R.id.txt_skin);
        }
    }
}
