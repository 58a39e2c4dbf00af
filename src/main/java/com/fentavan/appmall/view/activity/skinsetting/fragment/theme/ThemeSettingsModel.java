/*
 * Empty model holder that ties ThemeSettingsPresenter into the MVP base; it makes no requests.
 */
package com.fentavan.appmall.view.activity.skinsetting.fragment.theme;

import com.fentavan.appmall.mvpbase.ModelHolder;

public class ThemeSettingsModel extends ModelHolder<ThemeSettingsPresenter> {
    public ThemeSettingsModel(ThemeSettingsPresenter presenter) {
        super(presenter);
    }
}
