/*
 * Loads the help page into the bound web view and mirrors its load progress in a progress bar.
 * setBinding must run before loadFaqPage, which reads the binding at once. releaseView destroys
 * the web view and drops the binding, view and model.
 */
package com.fentavan.appmall.view.activity.faqhelp;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.fentavan.appmall.binding.FaqBinding;
import com.fentavan.appmall.mvpbase.BasePresenter;

public class FaqPresenter extends BasePresenter<FaqView, FaqModel> {

  private FaqBinding binding;

  public FaqPresenter(Context context){
    super(context);
    super.setModel(new FaqModel(this));
  }

  public void loadFaqPage() {
    binding.progressBar.setVisibility(View.VISIBLE);
    binding.webViewFaq.loadUrl("https://www.store-cloud.example/appstore/page/index_faq.html");
    // 启用 JavaScript
    binding.webViewFaq.getSettings().setJavaScriptEnabled(true);
    // 设置 WebChromeClient 处理加载进度
    binding.webViewFaq.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        // Any progress below 100 shows the bar, so a reload brings it back; the null check skips
        // updates that arrive after releaseView.
        try {
          if (binding != null) {
            if (newProgress == 100) {
              binding.progressBar.setVisibility(View.GONE); // 页面加载完毕，隐藏 ProgressBar
            } else {
              binding.progressBar.setVisibility(View.VISIBLE); // 页面正在加载，显示 ProgressBar
            }
          }
        } catch (Throwable e) {
          e.printStackTrace();
        }
      }
    });
  }

  public void releaseView() {
    // A second call finds binding null, and the resulting NullPointerException is caught and
    // printed with nothing else changed.
    try {
      binding.webViewFaq.removeAllViews();
      binding.webViewFaq.stopLoading();
      binding.webViewFaq.destroy();
      binding = null;
      view = null;
      model = null;
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public void setBinding(FaqBinding binding) {
    this.binding = binding;
  }
}
