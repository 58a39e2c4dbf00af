/*
 * Download button that shows either a plain label or a progress bar with a percent and size text,
 * inflated from download_view. The constructor applies the DownloadView attributes for the initial
 * text and size. setText and updateProgress switch between the two modes by changing the bar's
 * visibility, the background, clickability and a numeric status.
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
public class DownButtonView extends FrameLayout {
    private String text;
    private int textSize;
    private TextView label;
    private RelativeLayout container;
    // Set to 4 once progress mode starts and to 6 when progress reaches 100. setText leaves it
    // unchanged, so it keeps its last value.
    private int downloadStatus;
    private ProgressBar progressBar;
    private NumberFormat percentFormat;

    public DownButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attributes are read before inflation but applied after initViews, since applyAttributes
        // writes into label. The array is recycled right after that.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DownloadView, defStyle, 0);
        View.inflate(context, R.layout.download_view, this);
        initViews();
        applyAttributes(typedArray);
        typedArray.recycle();

        // Percent format with at least two decimals, so a progress of 37 shows as 37.00% in an
        // English locale.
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
        // Size falls back to 21 when the attribute is absent, and setTextSize(float) treats it as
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
        // Leaving progress mode hides the bar, restores the blue selector and makes the button
        // clickable again.
        if (progressBar.getVisibility() == VISIBLE) {
            progressBar.setVisibility(INVISIBLE);
        }
        setBg(R.drawable.button_blue_selector);
        setClickable(true);
        label.setText(text);
    }

    public void updateProgress(int progress, String fileSize) {
        // Only the first update after label mode switches into progress mode; later updates just
        // move the bar.
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(VISIBLE);
            setBg(R.drawable.download_button_bg);
            setClickable(false);
            setDownloadStatus(4);
        }
        // Values above 100 are clamped to 100; lower values pass through as given.
        if (progress > 100) {
            progress = 100;
        }
        progressBar.setProgress(progress);
        if (progress == 100) {
            setDownloadStatus(6);
        }
        // Example: progress 45 with fileSize 12MB shows 45.00% (12MB).
        label.setText(percentFormat.format((float) progress / 100) + " (" + fileSize + ")");
    }
}
