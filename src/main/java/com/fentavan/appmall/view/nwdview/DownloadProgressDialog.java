/*
 * Modal progress dialog with a percent label, a progress bar and a tip line. onCreate inflates the
 * binding, so setProgress and setStatusText work only after the dialog has been created and before
 * release.
 */
package com.fentavan.appmall.view.nwdview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.fentavan.appmall.R;
import com.fentavan.appmall.binding.InstallProgressBinding;

public class DownloadProgressDialog extends Dialog implements View.OnClickListener {
    private InstallProgressBinding binding;

    public DownloadProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    private void setupListeners() {
        binding.closeImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = InstallProgressBinding.inflate(LayoutInflater.from(getContext()));
        setContentView(binding.getRoot());
        // Touching outside the dialog does not close it.
        setCanceledOnTouchOutside(false);
        setupListeners();
    }

    /**
     * Any failure, such as a null binding before onCreate or after release, is caught and printed,
     * so that progress update is dropped.
     */
    public void setProgress(int progress) {
        try {
            binding.progressText.setText(progress + "%");
            binding.progressBar.setProgress(progress);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void release() {
        binding = null;
    }

    /**
     * Null or empty text keeps the previous tip.
     */
    public void setStatusText(String text) {
        if (!TextUtils.isEmpty(text)) {
            binding.tipText.setText(text);
        }
    }
}
