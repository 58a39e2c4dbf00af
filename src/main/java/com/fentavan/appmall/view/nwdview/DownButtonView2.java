/*
 * Second download button variant, inflated from download_view2, that switches between a plain
 * label and a progress bar with a percent and size text. The constructor applies the DownloadView
 * attributes for text and size. setText returns to label mode and updateProgress enters progress
 * mode, each adjusting bar visibility, background, clickability and a numeric status.
 */
package com.fentavan.appmall.view.nwdview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavan.appmall.R;

import java.text.NumberFormat;

@SuppressLint({"HandlerLeak"})
public class DownButtonView2 extends FrameLayout {
    private String text;
    private int textSize;
    private TextView label;
    private RelativeLayout container;
    // Becomes 4 when progress mode starts and 6 when progress hits 100. setText does not touch it,
    // so the last value remains.
    private int downloadStatus;
    private ProgressBar progressBar;
    private NumberFormat percentFormat;

    public DownButtonView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownButtonView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attributes are fetched before inflating but applied only after initViews has found
        // label. The array is recycled right afterwards.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DownloadView, defStyle, 0);
        View.inflate(context, R.layout.download_view2, this);
        initViews();
        applyAttributes(typedArray);
        typedArray.recycle();

        // Percent format with at least two fraction digits, for example 0.37 formats as 37.00% in
        // an English locale.
        percentFormat = NumberFormat.getPercentInstance();
        percentFormat.setMinimumFractionDigits(2);
    }

    private void initViews() {
        container = findViewById(R.id.button_container);
        label = findViewById(R.id.button_text);
        progressBar = findViewById(R.id.progress_bar);
    }

    private void applyAttributes(TypedArray typedArray) {
        text = typedArray.getString(R.styleable.DownloadView_downloadText);
        // Size defaults to 21 when the attribute is missing, and setTextSize(float) treats it as
        // sp.
        textSize = typedArray.getInteger(R.styleable.DownloadView_downloadTextSize, 21);
        if (!TextUtils.isEmpty(text)) {
            label.setText(text);
        }
        label.setTextSize(textSize);
    }

    private void setDownloadStatus(int status) {
        this.downloadStatus = status;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public String getText() {
        return label.getText().toString();
    }

    public void setBg(int res) {
        container.setBackgroundResource(res);
    }

    public void setText(String text) {
        // Returning to label mode hides the bar, restores the blue selector and makes the button
        // clickable.
        if (progressBar.getVisibility() == VISIBLE) {
            progressBar.setVisibility(INVISIBLE);
        }
        setBg(R.drawable.button_blue_selector);
        setClickable(true);
        label.setText(text);
    }

    public void updateProgress(int progress, String fileSize) {
        // The mode switch happens once, on the first update while the bar is hidden; later calls
        // only update the bar and text.
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(VISIBLE);
            setBg(R.drawable.download_button_bg);
            setClickable(false);
            setDownloadStatus(4);
        }
        // Progress is capped at 100, while smaller values are used as given.
        if (progress > 100) {
            progress = 100;
        }
        progressBar.setProgress(progress);
        if (progress == 100) {
            setDownloadStatus(6);
        }
        // Example: progress 80 with fileSize 5MB shows 80.00% (5MB).
        label.setText(percentFormat.format((float) progress / 100) + " (" + fileSize + ")");
    }
}
