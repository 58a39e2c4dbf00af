/*
 * Model for the version screen; it only passes its presenter to ModelHolder and adds no data
 * access.
 */
package com.fentavan.appmall.view.activity.version;

import com.fentavan.appmall.mvpbase.ModelHolder;

public class VersionModel extends ModelHolder<VersionPresenter> {

    public VersionModel(VersionPresenter presenter) {
        super(presenter);
    }
}
