/*
 * Empty model that only ties a SkinDetailPresenter to the base model holder.
 */
package com.fentavan.appmall.view.activity.skinsetting.detail;

import com.fentavan.appmall.mvpbase.ModelHolder;

public class SkinDetailModel extends ModelHolder<SkinDetailPresenter> {

    public SkinDetailModel(SkinDetailPresenter presenter) {
        super(presenter);
    }
}
