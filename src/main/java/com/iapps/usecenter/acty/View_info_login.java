/*
 * Once both fields hold text, the credentials are posted from a worker thread through HttpConnect,
 * and the answer is handled on the main thread through mHandler. While the request runs, the
 * shared waiting dialog shows and the request sits in myAbstList. No answer shows the server
 * error. Code 0 stores the parsed user in AppApplication, sets FiveMainActivity.needRe and closes
 * the screen. Any other code toasts the server's message.
 */
package com.iapps.usecenter.acty;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.Tools.UtilTool.Util;
import com.iappa.app.AppApplication;
import com.iapps.convinient.util.DialogUtil;
import com.iapps.usecenter.item.UserItem;
import com.brivotra.app.BaseActivity;
import com.brivotra.app.URLApiInfo;
import com.brivotra.fivefold.activity.FiveMainActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.utils.StringUtils;
import com.mocuz.shiyen.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User sign-in: user name and password, checked by the server; the signed-in user, with its auth,
 * is kept in AppApplication and the screen closes.
 */
public class View_info_login extends BaseActivity {

	private EditText login_username, login_password;
	private LoginInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_info_login);
		initAll();
	}

	@Override
	public void initView() {
		myTopBar = (TopBarCommonView) findViewById(R.id.myTopBar_msg);
		login_username = (EditText) findViewById(R.id.login_username);
		login_password = (EditText) findViewById(R.id.login_password);
	}

	@Override
	public void initViewData() {
		myTopBar.top_title.setText("登录");
	}

	@Override
	public void initData() {
	}

	@Override
	public void initEvent() {
		findViewById(R.id.login_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.login_btn) {
			return;
		}
		// StringUtils.isEmpty also refuses the text "null", so a user name typed as that gets this
		// prompt.
		if (StringUtils.isEmpty(login_username.getText().toString())) {
			toastMy.toshow("请输入用户名");
			return;
		}
		if (StringUtils.isEmpty(login_password.getText().toString())) {
			toastMy.toshow("请输入密码");
			return;
		}
		info = new LoginInfo(login_username.getText().toString(), login_password.getText().toString());
		DialogUtil.getInstance().getDialog(this).show();
		myAbstList.add(info);
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpConnect.postStringRequest(info);
				// The result is applied on the main thread because the dialog, toasts and finish
				// must not be touched from the worker.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						DialogUtil.getInstance().dismiss();
						myAbstList.remove(info);
						// relust is null when no JSON came back, since setData stores whatever it
						// was given.
						if (info.relust == null) {
							myServerErro();
						} else if (info.erroCode == 0) {
							AppApplication.setUserItem(info.user);
							FiveMainActivity.needRe = true;
							toastMy.toshow("登录成功");
							finish();
						} else {
							toastMy.toshow(info.errMsg);
						}
					}
				});
			}
		}).start();
	}

	static class LoginInfo extends MyHttpAbst {
		private String username, password;
		UserItem user;

		LoginInfo(String username, String password) {
			this.username = username;
			this.password = password;
		}

		@Override
		public String getUrl() {
			return URLApiInfo.ServerAddress + "/index.php?mod=login";
		}

		@Override
		public JSONObject getParams() {
			JSONObject map = new JSONObject();
			try {
				map.put("username", username);
				map.put("password", password);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return Util.getStatisticalData(map);
		}

		@Override
		public void setData(JSONObject js) {
			this.relust = js;
			if (js != null) {
				errMsg = js.optString("msg");
				// A code missing from the answer reads as -1, so it counts as a failure, never as
				// success.
				erroCode = js.optInt("code", -1);
				if (erroCode == 0) {
					// Only code 0 fills user; otherwise it stays null, and onClick reads it only
					// on code 0.
					user = gson.fromJson(js.optJSONObject("data").toString(), UserItem.class);
				}
			}
		}
	}
}
