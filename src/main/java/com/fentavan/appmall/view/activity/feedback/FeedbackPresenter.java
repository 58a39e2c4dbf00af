/*
 * Runs the feedback screen's two tabs: a form that sends a title, skin name and content, and a
 * list of earlier feedback. Clicks on the tabs and the submit button reach onClick after initViews
 * registers them, and submits go through FeedbackModel and show the server's message. Opening the
 * list tab shows the copy cached in preferences at once, then fetches a fresh list, caches it and
 * redraws. Both requests run on RxSchedulers' threads and are tied to the view's lifecycle, and
 * setBinding must come before initViews.
 */
package com.fentavan.appmall.view.activity.feedback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.fentavan.appmall.R;
import com.fentavan.appmall.binding.FeedbackBinding;
import com.fentavan.appmall.bean.FeedBackBean;
import com.fentavan.appmall.bean.base.BaseObjectBean;
import com.fentavan.appmall.coupon.FeedBackAdapter;
import com.fentavan.appmall.mvpbase.BasePresenter;
import com.fentavan.appmall.network.RxSchedulers;
import com.fentavan.appmall.utils.AppLog;
import com.fentavan.appmall.utils.AppUtils;
import com.fentavan.appmall.utils.JsonUtils;
import com.fentavan.appmall.utils.PreferenceUtils;
import com.fentavan.appmall.utils.ToastUtils;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

public class FeedbackPresenter extends BasePresenter<FeedbackView, FeedbackModel> implements View.OnClickListener{

  private static String TAG = "FeedbackActivityP";
  private FeedbackBinding binding;
  /**
   * Created on the first non-empty list and reused afterwards, so later lists replace its items
   * instead of building a new adapter.
   */
  private FeedBackAdapter adapter;

  public FeedbackPresenter(Context context){
    super(context);
    super.setModel(new FeedbackModel(this));
  }

  /**
   * The response is used only when its data is non-empty and its signature level is above 0;
   * AppUtils.convertData turns it into JSON for a list of FeedBackBean. An empty list changes
   * neither the cache nor the screen, and errors are only logged, so the cached list stays shown.
   */
  private void fetchUserFeedback() {
    model.fetchFeedbacks().compose(RxSchedulers.applySchedulers()).to(view.bindToLifecycle()).subscribe(new Observer<BaseObjectBean<String>>() {
      @Override
      public void onSubscribe(Disposable d) {
      }

      @Override
      public void onNext(BaseObjectBean<String> baseObjectBean) {
        try {
          String data = baseObjectBean.getData();
          AppLog.logDebugWithTag(TAG, "===== getUserFeedback onNext data=" + data);
          if (!TextUtils.isEmpty(data)&&baseObjectBean.getSignatureLevel()>0) {
            String decryptData = AppUtils.convertData(data,baseObjectBean.getSignatureLevel());
            AppLog.logDebugWithTag(TAG, "===== getUserFeedback data=" + decryptData);
            List<FeedBackBean> feedBacks = JsonUtils.getGson().fromJson(decryptData, new TypeToken< List<FeedBackBean>>() {}.getType());

            if (feedBacks!=null && feedBacks.size()>0) {
              // After releaseView the screen is gone, so the result is neither cached nor drawn.
              if (binding == null) {
                return;
              }
              // The converted JSON is cached as is, so the list tab can parse it again before the
              // next fetch returns.
              PreferenceUtils.putString(context, "key_feed_back", decryptData);
              showFeedbackList(feedBacks);
            }
          }
        } catch (Throwable e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onError(Throwable e) {
        AppLog.logDebugWithTag(TAG, "getUserFeedback onError="+e);
      }

      @Override
      public void onComplete() {
      }
    });
  }

  /**
   * Drops references so later callbacks find binding null; the adapter is kept.
   */
  public void releaseView() {
    binding = null;
    view = null;
    model = null;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_submit:
        String title = binding.editTitle.getText().toString();
        String skinName = binding.editSkinName.getText().toString();
        String content = binding.editContent.getText().toString();

        // Fields are checked in this order and only the first empty one is reported; a title of
        // only spaces passes, since TextUtils.isEmpty checks length.
        if(TextUtils.isEmpty(title)){
          ToastUtils.showToast(context,context.getString(R.string.please_enter_title));
          return;
        }
        if(TextUtils.isEmpty(skinName)){
          ToastUtils.showToast(context,context.getString(R.string.please_enter_skinname));
          return;
        }

        if(TextUtils.isEmpty(content)){
          ToastUtils.showToast(context,context.getString(R.string.please_enter_content));
          return;
        }

        submitFeedback(title, skinName, content);
        break;
      case R.id.tv_addfeed:
        binding.tvAddfeed.setBackgroundResource(R.drawable.shape_button);
        binding.tvHasfeed.setBackground(null);

        binding.tvAddfeed.setTypeface(Typeface.DEFAULT_BOLD);
        binding.tvHasfeed.setTypeface(Typeface.DEFAULT);

        binding.layoutAddfeed.setVisibility(View.VISIBLE);
        binding.layoutFeedback.setVisibility(View.GONE);
        break;
      case R.id.tv_hasfeed:
        try {
          // Hides the keyboard left up by the form before the list tab is shown; this needs the
          // context to be an Activity, and any failure is only printed.
          View currentFocus = ((Activity) context).getCurrentFocus();
          if (currentFocus != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
          }
        } catch (Throwable e) {
          e.printStackTrace();
        }
        try {
          binding.tvAddfeed.setBackground(null);
          binding.tvHasfeed.setBackgroundResource(R.drawable.shape_button);

          binding.tvAddfeed.setTypeface(Typeface.DEFAULT);
          binding.tvHasfeed.setTypeface(Typeface.DEFAULT_BOLD);

          binding.layoutAddfeed.setVisibility(View.GONE);
          binding.layoutFeedback.setVisibility(View.VISIBLE);
          // Shows the cached list first; when the cache holds nothing to parse, showFeedbackList
          // shows the empty-state text until the fetch below answers.
          String localFeedback = PreferenceUtils.getString(context, "key_feed_back");
          List<FeedBackBean> feedBacks = JsonUtils.getGson().fromJson(localFeedback, new TypeToken< List<FeedBackBean>>() {}.getType());
          showFeedbackList(feedBacks);

          fetchUserFeedback();
        } catch (Throwable e) {
          e.printStackTrace();
        }
        break;
    }
  }

  public void setBinding(FeedbackBinding binding) {
    this.binding = binding;
  }

  /**
   * An empty skin name keeps the field as laid out; the three listeners send the tab and submit
   * clicks to onClick.
   */
  public void initViews(String skinName) {
    if (!TextUtils.isEmpty(skinName)) {
      binding.editSkinName.setText(skinName);
    }
    binding.tvAddfeed.setOnClickListener(this);
    binding.tvHasfeed.setOnClickListener(this);
    binding.btnSubmit.setOnClickListener(this);
  }

  /**
   * A non-empty list hides the empty-state text and fills the recycler view; a null or empty list
   * shows that text and leaves any earlier items in the adapter.
   */
  private void showFeedbackList(List<FeedBackBean> feedBacks) {
    if (feedBacks != null && feedBacks.size() > 0) {
      binding.tvTitle.setVisibility(View.GONE);
      AppLog.logDebugWithTag(TAG,"updateFeedback list:"+feedBacks.size());
      if (adapter == null) {
        adapter = new FeedBackAdapter(context, feedBacks);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerView.setAdapter(adapter);
      } else {
        adapter.setFeedBacks(feedBacks);
      }
    } else {
      binding.tvTitle.setVisibility(View.VISIBLE);
    }
  }

  private void submitFeedback(String title, String skinName, String content) {
    model.submitFeedback(title, skinName, content).compose(RxSchedulers.applySchedulers()).to(view.bindToLifecycle()).subscribe(new Observer<BaseObjectBean<String>>() {
      @Override
      public void onSubscribe(Disposable d) {
        AppLog.logDebugWithTag(TAG,"submit onSubscribe");
      }

      @Override
      public void onNext(BaseObjectBean<String> baseObjectBean) {
        try {
          String data = baseObjectBean.getData();
          AppLog.logDebugWithTag(TAG,"===== submit onNext data=" + data);

          if (binding != null) {
            // On success title and content are cleared but the skin name stays; the server's
            // message is shown whether or not the flag is set.
            if(baseObjectBean.isFlag()) {
              binding.editTitle.setText(null);
              binding.editContent.setText(null);
            }
          }
          ToastUtils.showToast(context, baseObjectBean.getMessage());
        } catch (Throwable e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onError(Throwable e) {
        AppLog.logDebugWithTag(TAG,"submit onError="+e);
        // A failed request shows the network error toast with the exception's message and keeps
        // the typed fields.
        ToastUtils.showNetworkErrorToast(context, e.getMessage());
      }

      @Override
      public void onComplete() {
        AppLog.logDebugWithTag(TAG,"submit onComplete");
      }
    });
  }


}
