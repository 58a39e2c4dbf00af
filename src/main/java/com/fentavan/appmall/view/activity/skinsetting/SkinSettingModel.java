/*
 * Model for the settings screen that holds only the presenter link and makes no requests.
 */
package com.fentavan.appmall.view.activity.skinsetting;

import com.fentavan.appmall.mvpbase.ModelHolder;

public class SkinSettingModel extends ModelHolder<SkinSettingPresenter> {

	public SkinSettingModel(SkinSettingPresenter presenter) {
		super(presenter);
	}
}
