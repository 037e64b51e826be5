/*
 * Merchant login screen: it checks that user name and password are filled in, then posts them on a
 * worker thread and handles the answer on the main thread. On code 0 it saves the merchant's
 * details app-wide as an SuserInfo, opens Merchantsback with the MerchantsInfo under ibean and
 * closes itself. Any other code shows a toast with the server's message. The inherited bRunning
 * flag, guarded by lock, keeps one login request at a time.
 */
package com.brivotra.fivefold.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iappa.app.AppApplication;
import com.iapps.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.fivefold.entity.MerchantsInfo;
import com.brivotra.fivefold.entity.SuserInfo;
import com.brivotra.fivefold.info.MerchantsEinfo;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.utils.StringUtils;
import com.mocuz.shiyen.R;

public class MerchantsEntranceActivity extends BaseActivity {

	private EditText username;
	private EditText passwd;
	private TextView login;

	private Handler myHandler =new Handler();
	
	private MerchantsEinfo info;
	private MerchantsInfo minfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchants);
		initAll();
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void initView() {
		myTopBar=(TopBarCommonView)findViewById(R.id.myTopBar_msg);
		myTopBar.top_title.setText("商家登录");
		login =(TextView)findViewById(R.id.login);
		login.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				gotoLogin();
			}});
		username =(EditText)findViewById(R.id.username);
		passwd =(EditText)findViewById(R.id.passwd);
	}

	@Override
	public void initData() {
	
	}

	@Override
	public void initViewData() {
		
	}

	@Override
	public void initEvent() {
		
	}
	
	private void gotoLogin(){
		// Only sends when both fields pass checkInfo.
		if(checkInfo()){
			Login();
		}
	}
	
	

	private void Login() {
		DialogUtil.getInstance().getDialog(this).show();
		synchronized (lock) {
			if (bRunning)
				return;
			bRunning = true;
		}
		try {
			new Thread(new Runnable() {

				@Override
				public void run() {
					// The fields are read when the worker thread runs, not at the tap.
					info =new MerchantsEinfo(username.getText().toString(),
							passwd.getText().toString());
					HttpConnect.postStringRequest_No(info);
					myHandler.post(new Runnable() {
						@Override
						public void run() {
							// Cleared before the outcome is handled, so the user can retry after a
							// failed login.
							synchronized (lock) {
								bRunning = false;
							}
							DialogUtil.getInstance().dismiss();
							if("0".equals(info.getCode())){
								minfo=info.getInfo();
								// Copies the merchant fields into the app-wide SuserInfo; logout
								// in Merchantsback replaces it with an empty one.
								SuserInfo suserItem=new SuserInfo();
								suserItem.setSauth(minfo.getSauth());
								suserItem.setAddress(minfo.getAddress());
								suserItem.setName(minfo.getName());
								suserItem.setTel(minfo.getTel());
								suserItem.setLoc(minfo.getLoc());
								suserItem.setCategory(minfo.getCategory());
								AppApplication.setsUserItem(suserItem);
								Intent intent=new Intent(MerchantsEntranceActivity.this, Merchantsback.class);
								Bundle bs=new Bundle();
								// Merchantsback reads this under the same ibean key.
								bs.putSerializable("ibean", minfo);
								intent.putExtras(bs);
								startActivity(intent);
								// Finishing keeps back from returning to the login form.
								finish();
							}else{
								toastMy.toshow("登录失败，"+info.errMsg);
							}
						}
					});
				}
			}).start();
		} catch (Exception ex) {
			ex.printStackTrace();
			synchronized (lock) {
				bRunning = false;
			}
		}
	}
	
	/**
	 * The user name is checked first, so at most one toast shows per tap.
	 */
	private boolean checkInfo(){
		boolean useable = false;
		 if(StringUtils.isEmpty(username.getText().toString())){
			toastMy.toshow("请输入用户名");
		}else if(StringUtils.isEmpty(passwd.getText().toString())){
			toastMy.toshow("请输入密码");
		}else{
			useable = true;
		}
		return useable;
	}

}
