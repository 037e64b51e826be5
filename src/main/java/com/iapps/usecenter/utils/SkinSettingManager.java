package com.iapps.usecenter.utils;

import android.content.Context;

import com.mocuz.shiyen.R;

/**
 * The app's skin: the theme its screens set before they inflate their views.
 */
public class SkinSettingManager {

	public SkinSettingManager(Context context) {
	}

	/**
	 * Always the same theme; the context passed in is not used.
	 */
	public int getCurrentSkinRes() {
		return R.style.AppTheme;
	}
}
