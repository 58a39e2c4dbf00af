/*
 * Model for the wallpaper tab that holds only the presenter link and makes no requests.
 */
package com.fentavan.appmall.view.activity.skinsetting.wallpaper;

import com.fentavan.appmall.mvpbase.ModelHolder;

public class WallpaperModel extends ModelHolder<WallpaperPresenter> {

	public WallpaperModel(WallpaperPresenter presenter) {
		super(presenter);
	}
}
