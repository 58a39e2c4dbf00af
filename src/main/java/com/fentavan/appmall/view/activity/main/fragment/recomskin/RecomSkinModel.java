/*
 * Model for the recommended-tile page; it keeps only its presenter through ModelHolder.
 */
package com.fentavan.appmall.view.activity.main.fragment.recomskin;

import com.fentavan.appmall.mvpbase.ModelHolder;

public class RecomSkinModel extends ModelHolder<RecomSkinPresenter> {
    public RecomSkinModel(RecomSkinPresenter presenter) {
        super(presenter);
    }
}
