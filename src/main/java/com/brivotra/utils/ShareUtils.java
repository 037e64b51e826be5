/*
 * Holds share content in public fields and posts it to one chosen platform through the UMeng
 * social service, then shows a toast saying whether the share went out. The fields and the image
 * are read only when share is called.
 */
package com.brivotra.utils;

import android.content.Context;

import com.brivotra.dialog.info.ShareCallBack_Son;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.UMImage;

/** Shares a title, text, link and picture to a platform through the UMeng share service. */
public class ShareUtils {

	public String shareTitile = "";
	public String shareNeiRong = "";
	public String shareLink = "";
	public ShareCallBack_Son backSon;
	private Context context;
	private UMImage umImage;
	/**
	 * A service instance for the descriptor "com.umeng.share", created with each ShareUtils.
	 */
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	public ShareUtils(Context context) {
		this.context = context;
	}

	public void setBackSon(ShareCallBack_Son backSon) {
		this.backSon = backSon;
	}

	public void setUMImage(String url) {
		umImage = new UMImage(context, url);
	}

	public void share(SHARE_MEDIA platform) {
		// The controller is given the current field values right before posting, so changes made
		// after construction are included.
		mController.setShareContent(shareNeiRong);
		mController.setShareTitle(shareTitile);
		mController.setTargetUrl(shareLink);
		mController.setShareImage(umImage);
		mController.postShare(context, platform, new SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA media, int statusCode) {
				// Only the success status shows the success message; any other code shows the
				// not-sent message.
				new Toast_Dialog_My(context).toshow(statusCode == StatusCode.ST_CODE_SUCCESSED ? "分享成功" : "分享未发出");
			}
		});
	}
}
