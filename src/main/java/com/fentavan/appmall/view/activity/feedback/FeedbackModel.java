package com.fentavan.appmall.view.activity.feedback;

import android.net.Uri;

import com.fentavan.appmall.bean.base.BaseObjectBean;
import com.fentavan.appmall.d.SkinManager;
import com.fentavan.appmall.network.RetrofitClient;
import com.fentavan.appmall.utils.AppUtils;
import com.fentavan.appmall.mvpbase.ModelHolder;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

public class FeedbackModel extends ModelHolder<FeedbackPresenter>{

    public FeedbackModel(FeedbackPresenter presenter) {
        super(presenter);
    }

    /**
     * Title, skin name and content are appended URL-encoded to the shared skin query string, so
     * an "&" or "=" typed in them stays in its field. The result is turned into API params with
     * level 1.
     */
    public Observable<BaseObjectBean<String>> submitFeedback(String title, String skinName, String content) {
        String paramsStr = SkinManager.getInstance().queryParams;
        paramsStr += "&title=" + Uri.encode(title);
        paramsStr += "&skinName=" + Uri.encode(skinName);
        paramsStr += "&content=" + Uri.encode(content);
        Map<String, String> apiParams = AppUtils.getApiParams(paramsStr, 1);
        return RetrofitClient.getInstance().getApiService().submitUserFeedback(apiParams);
    }

    /**
     * Uses the same base query with no extra fields. The presenter converts the reply data using
     * its signature level.
     */
    public Observable<BaseObjectBean<String>> fetchFeedbacks() {
        String query = SkinManager.getInstance().queryParams;
        Map<String, String> apiParams = AppUtils.getApiParams(query, 1);
        return RetrofitClient.getInstance().getApiService().getUserFeedback(apiParams);
    }

}
