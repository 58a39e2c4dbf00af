/*
 * Model for the main screen; it keeps the presenter through ModelHolder, and onLoad is empty.
 */
package com.fentavan.appmall.view.activity.main;

import com.fentavan.appmall.mvpbase.ModelHolder;

public class MainModel extends ModelHolder<MainPresenter>{

    public MainModel(MainPresenter presenter) {
        super(presenter);
    }

    public void onLoad() {

    }
}
