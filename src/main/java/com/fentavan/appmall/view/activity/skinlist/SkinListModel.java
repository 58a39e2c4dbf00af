/*
 * Builds the request for one page of skin packages of a given type and returns the API call as an
 * Observable for the presenter to subscribe to.
 */
package com.fentavan.appmall.view.activity.skinlist;

import com.fentavan.appmall.bean.base.BaseObjectBean;
import com.fentavan.appmall.d.SkinManager;
import com.fentavan.appmall.mvpbase.ModelHolder;
import com.fentavan.appmall.network.RetrofitClient;
import com.fentavan.appmall.utils.AppUtils;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

public class SkinListModel extends ModelHolder<SkinListPresenter> {

	public SkinListModel(SkinListPresenter presenter) {
		super(presenter);
	}

	public Observable<BaseObjectBean<String>> requestSkinList(int skinType, int startOffset) {
		// The presenter passes its page counter as startOffset. For example, page 2 of type 3
		// appends "&skinType=3&startOffset=2" to the shared query parameters.
		Map<String, String> params = AppUtils.getApiParams(SkinManager.getInstance().queryParams + "&skinType=" + skinType + "&startOffset=" + startOffset, 1);
		return RetrofitClient.getInstance().getApiService().querySkinPackageListByType(params);
	}
}
