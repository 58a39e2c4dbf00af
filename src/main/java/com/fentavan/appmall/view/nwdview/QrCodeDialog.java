/*
 * Modal dialog that loads a QR-code image from a fixed URL into its binding's forumImage, with a
 * loading drawable shown until the image arrives. The close icon dismisses it, but touching
 * outside does not. All setup runs from onCreate once the binding is inflated.
 */
package com.fentavan.appmall.view.nwdview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.fentavan.appmall.R;
import com.fentavan.appmall.binding.ForumVideoBinding;
import com.fentavan.appmall.utils.ImageLoader;

public class QrCodeDialog extends Dialog implements View.OnClickListener {
    private ForumVideoBinding binding;

    public QrCodeDialog(Context context, int theme) {
        super(context, theme);
    }

    private void setupQrCode() {
        binding.closeImage.setOnClickListener(this);
        // The image is fetched again each time the dialog is created, always from this fixed
        // address.
        String url = "http://store.example/assistant/qrcode";
        ImageLoader.loadImageWithPlaceholder(url, binding.forumImage, R.drawable.loading_drawable);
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
        binding = ForumVideoBinding.inflate(LayoutInflater.from(getContext()));
        setContentView(binding.getRoot());
        // Touching outside the dialog does not dismiss it; the close icon is wired for that.
        setCanceledOnTouchOutside(false);
        setupQrCode();
    }
}
