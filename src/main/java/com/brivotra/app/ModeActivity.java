/*
 * Shows an error view whose button starts queryData. queryData sends a Bbs_Type_Abst(17) request
 * on a background thread and handles the result on the main thread through mHandler. The inherited
 * lock and bRunning flag stop a second request while one is in flight. When the JSON check passes
 * and StringUtils.isList flags the result list, the error view is shown with gif 4 and either the
 * server's message or a default string.
 */
package com.brivotra.app;

import android.os.Bundle;
import android.view.View;

import com.iapps.convinient.util.DialogUtil;
import com.brivotra.info.Bbs_Type_Abst;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.mocuz.shiyen.R;

/**
 * 模块
 */
public class ModeActivity extends BaseActivity {
	private Bbs_Type_Abst myAbst;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		initAll();
	}
	
	@Override
	public void initView() {
		myErroView = (ErroView)findViewById(R.id.myErroView);
	}

	@Override
	public void initViewData() {
		
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initEvent() {
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				queryData();
			}
		});
	}
	
	public void queryData() {
		// Checking and setting the flag under the lock makes repeated taps during a request return
		// at once.
		synchronized (lock) {
			if(bRunning){
				return;
			}
			bRunning = true;
		}
		
		try {
			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();

			DialogUtil.getInstance().getDialog(context).show();
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					// track the new request so onStop can release it
					myAbst = new Bbs_Type_Abst(17);
					myAbstList.add(myAbst);
					HttpConnect.postStringRequest(myAbst);
					// Views can only be touched on the main thread, so the result is handled in a
					// Runnable posted to mHandler.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							
							try {
								
								synchronized (lock) {
									// The flag is cleared before any other handling, so a failure
									// further down still allows a retry.
									bRunning = false;
								}
								
								DialogUtil.getInstance().dismiss();
								
								if(!StringUtils.isList(myAbstList)){
									myAbstList.remove(myAbst);
								}
										
								JsonErroMsg myJsonErro = new JsonErroMsg(context,myErroView);
								if(myJsonErro.checkJson_new(myAbst)){
									if(StringUtils.isList(myAbst.dataList)){
										myErroView.setVisibility(View.VISIBLE);
										myErroView.showGif(4);
										// Falls back to the error_msg_5 string when the response
										// carries no error message.
										myErroView.getText1().setText(StringUtils.isEmpty(myAbst.errMsg)?context.getResources().getString(R.string.error_msg_5):myAbst.errMsg);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
			// Reached if the dialog or thread fails to start. Clearing the flag here keeps later
			// taps from being blocked.
			synchronized (lock) {
				bRunning = false;
			}
		}
	
	}

	@Override
	public void onClick(View view) {
		// No view ids are handled, so every click falls through to the default case.
		switch (view.getId()) {
		default:
			break;
		}
	}
}
