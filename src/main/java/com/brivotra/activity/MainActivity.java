package com.brivotra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.brivotra.entity.WFXmessageGet;
import com.brivotra.fragment.newWFX_PubuFragment;
import com.brivotra.myhttp.HttpConnect;

/**
 * The launcher: hosts the feed, and reads how many feed messages are new (wfx_num), announcing
 * it with the "broad_message_wfx" broadcast the feed listens for.
 */
public class MainActivity extends FragmentActivity {

	/**
	 * Null until the first count has arrived. Set on the main thread just before the broadcast.
	 */
	public static String wfx_num;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportFragmentManager().beginTransaction().add(android.R.id.content, new newWFX_PubuFragment()).commit();
		// The request runs off the main thread. The result is stored and announced back on the
		// main thread, so receivers read wfx_num after it is set.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final WFXmessageGet get = new WFXmessageGet(true);
				HttpConnect.postStringRequest(get);
				handler.post(new Runnable() {
					@Override
					public void run() {
						wfx_num = get.getNum();
						sendBroadcast(new Intent("broad_message_wfx"));
					}
				});
			}
		}).start();
	}
}
