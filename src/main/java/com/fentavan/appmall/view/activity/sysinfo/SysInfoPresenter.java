/*
 * Loads system notification entries for the list screen, first from a preferences cache and then
 * from the server, and shows them in a RecyclerView. loadCachedData parses the cached JSON and
 * draws it, then starts the request. A reply with non-empty data and a positive signature level is
 * converted by AppUtils.convertData, parsed as a list of SysInfoBean, saved back to the cache and
 * drawn. Both paths go through updateList, which builds the adapter once and later only swaps its
 * data. release clears the binding, which makes a later reply stop before it writes to the cache
 * or the views.
 */
package com.fentavan.appmall.view.activity.sysinfo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.fentavan.appmall.binding.TitleRecyclerBinding;
import com.fentavan.appmall.bean.SysInfoBean;
import com.fentavan.appmall.bean.base.BaseObjectBean;
import com.fentavan.appmall.coupon.SysInfoAdapter;
import com.fentavan.appmall.mvpbase.BasePresenter;
import com.fentavan.appmall.network.RxSchedulers;
import com.fentavan.appmall.utils.AppLog;
import com.fentavan.appmall.utils.AppUtils;
import com.fentavan.appmall.utils.JsonUtils;
import com.fentavan.appmall.utils.PreferenceUtils;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.List;

public class SysInfoPresenter extends BasePresenter<SysInfoView, SysInfoModel> {

    private static String TAG = "SysInfoActivityP";
    private TitleRecyclerBinding binding;

    /**
     * Created on the first non-empty list and reused afterwards, so the layout manager is set only
     * once.
     */
    private SysInfoAdapter adapter;

    public SysInfoPresenter(Context context) {
        super(context);
        super.setModel(new SysInfoModel(this));
    }

    public void setBinding(TitleRecyclerBinding binding) {
        this.binding = binding;
    }

    /**
     * 获取服务器通知
     */
    private void requestServerNotification() {
        // The stream goes through the shared scheduler transformer and is tied to the view's
        // lifecycle before subscribing.
        model.loadSysInfo().compose(RxSchedulers.applySchedulers()).to(view.bindToLifecycle()).subscribe(new Observer<BaseObjectBean<String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseObjectBean<String> info) {
                try {
                    String data = info.getData();
                    AppLog.logDebugWithTag(TAG, "===== getServerSideNotification onNext data=" + data);
                    // A reply with empty data, or with a signature level of zero or below, is
                    // ignored and leaves whatever the cache showed.
                    if (!TextUtils.isEmpty(data) && info.getSignatureLevel() > 0) {
                        String resultData = AppUtils.convertData(data, info.getSignatureLevel());
                        AppLog.logDebugWithTag(TAG, "===== getServerSideNotification data=" + resultData);
                        Type objectType = new TypeToken<List<SysInfoBean>>() {
                        }.getType(); // Use Gson

                        List<SysInfoBean> list = JsonUtils.getGson().<List<SysInfoBean>>fromJson(resultData, objectType);
                        if (list != null && list.size() > 0) {
                            // After release the binding is null, so the reply is neither cached
                            // nor shown.
                            if (binding == null) {
                                return;
                            }

                            // The converted string is stored rather than the raw data, which is
                            // why loadCachedData parses the cache without converting it.
                            PreferenceUtils.putString(context, "key_sys_info", resultData);
                            updateList(list);
                        }
                    }
                } catch (Throwable tr) {
                    tr.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable t) {
                AppLog.logDebugWithTag(TAG, "getServerSideNotification onError=" + t);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void loadCachedData() {
        try {
            String cachedInfo = PreferenceUtils.getString(context, "key_sys_info");
            if (!TextUtils.isEmpty(cachedInfo)) {
                Type objectType = new TypeToken<List<SysInfoBean>>() {
                }.getType(); // Use Gson

                List<SysInfoBean> list = JsonUtils.getGson().<List<SysInfoBean>>fromJson(cachedInfo, objectType);
                if (list != null && list.size() > 0) {
                    updateList(list);
                }
            }
            // The request starts after the cached list is drawn, so stored entries appear before
            // the network answers.
            requestServerNotification();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Throwable tr) {
        }
    }

    private void updateList(List<SysInfoBean> list) {
        try {
            // A null or empty list shows the title text in place of the list.
            if (null == list || list.size() <= 0) {
                binding.titleText.setVisibility(View.VISIBLE);
            } else {
                binding.titleText.setVisibility(View.GONE);
                AppLog.logDebugWithTag(TAG, "updateFeedback list:" + list.size());
                if (adapter == null) {
                    adapter = new SysInfoAdapter(context, list);
                    binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
                    binding.recyclerView.setAdapter(adapter);
                } else {
                    adapter.setInfos(list);
                }
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    public void release() {
        binding = null;
        view = null;
        model = null;
    }
}
