/*
 * Keeps app-wide state in statics: the instance set in onCreate, the signed-in user (null when
 * signed out), the merchant, which setsUserItem never lets be null, and a loader made on first
 * use. Activities add and remove themselves in a list kept on the instance.
 */
package com.iappa.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.httpApi.imageloader.ImageLoader;
import com.iapps.usecenter.item.UserItem;
import com.brivotra.fivefold.entity.SuserInfo;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the open activities, the signed-in user, the signed-in merchant (an
 * empty SuserInfo when signed out) and the picture loader.
 */
public class AppApplication extends Application {

	private static AppApplication app;
	public static UserItem userItem;
	private static SuserInfo sUserItem = new SuserInfo();
	private static ImageLoader gameImageLoader;
	private List<Activity> activityList = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		// universal-image-loader refuses displayImage until init has run, so init runs here,
		// before any screen shows a picture.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance()
				.init(ImageLoaderConfiguration.createDefault(this));
	}

	public static AppApplication getApp() {
		return app;
	}

	public static Context getMyContext() {
		// This works only after onCreate has set app; called earlier, it throws
		// NullPointerException.
		return app.getApplicationContext();
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	public static UserItem getUserItem() {
		return userItem;
	}

	public static void setUserItem(UserItem item) {
		userItem = item;
	}

	public static SuserInfo getsUserItem() {
		return sUserItem;
	}

	public static void setsUserItem(SuserInfo item) {
		// A null becomes a fresh empty SuserInfo, so readers of the merchant never need a null
		// check.
		sUserItem = item == null ? new SuserInfo() : item;
	}

	public static ImageLoader getGameImageLoader() {
		if (gameImageLoader == null) {
			gameImageLoader = new ImageLoader();
		}
		return gameImageLoader;
	}
}
