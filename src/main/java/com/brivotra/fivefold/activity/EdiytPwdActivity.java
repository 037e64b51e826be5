/*
 * Lets a user change their password: checkInfo validates the three fields, and querydata sends the
 * old and new password on a worker thread. The reply returns to the main thread through myHandler,
 * and initPop1 shows it in a modal dialog. A successful change resets the stored user and opens
 * MerchantsEntranceActivity.
 */
package com.brivotra.fivefold.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.iappa.app.AppApplication;
import com.iapps.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.fivefold.entity.SuserInfo;
import com.brivotra.fivefold.info.EdpwdInfo;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.utils.StringUtils;
import com.mocuz.shiyen.R;

public class EdiytPwdActivity extends BaseActivity {
	private TextView sure;
	private EdpwdInfo info;
	private Handler myHandler = new Handler();
	/**
	 * Old password, new password and its repeat; checkInfo compares the last two as exact strings.
	 */
	private EditText new_pwd2, old_pwd, new_pwd;
	/**
	 * Holds the dialog last shown by initPop1 so that its confirm button can dismiss it.
	 */
	private NiftyDialogBuilder dialogBuilder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.five_edit_pwd);

		initAll();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void initView() {
		myTopBar = (TopBarCommonView) this.findViewById(R.id.myTopBar_msg);
		myTopBar.top_title.setText("修改密码");
		old_pwd = (EditText) findViewById(R.id.old_pwd);
		new_pwd = (EditText) findViewById(R.id.new_pwd);
		new_pwd2 = (EditText) findViewById(R.id.new_pwd2);
		sure = (TextView) findViewById(R.id.sure);
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request goes out only when every check passes; a failed check has already
				// shown its own dialog.
				if (checkInfo()) {
					querydata();
				}
			}
		});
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

	/**
	 * Checks stop at the first problem, so only one message appears, in this order: empty old
	 * password, empty new password, empty repeat, then a mismatch such as "abc" against "abd".
	 * Returns true only when all four pass.
	 */
	private boolean checkInfo() {
		boolean result = false;
		if (StringUtils.isEmpty(old_pwd.getText().toString())) {
			initPop1("提示", "请输原密码！", false, false);
		} else if (StringUtils.isEmpty(new_pwd.getText().toString())) {
			initPop1("提示", "请输入新密码！", false, false);
		} else if (StringUtils.isEmpty(new_pwd2.getText().toString())) {
			initPop1("提示", "请再次输入新密码！", false, false);
		} else if (!new_pwd.getText().toString()
				.equals(new_pwd2.getText().toString())) {
			initPop1("提示", "两次输入密码不相同，请重新输入！", false, false);
		} else {
			result = true;
		}
		return result;
	}

	private void querydata() {
		DialogUtil.getInstance().getDialog(this);
		// The inherited bRunning flag, guarded by lock, keeps a second tap from starting another
		// request while one is in flight.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					info = new EdpwdInfo(old_pwd.getText().toString(), new_pwd.getText().toString());
					HttpConnect.postStringRequest_No(info);
					// The reply is handled on the thread that created myHandler, which clears the
					// flag and updates the dialogs.
					myHandler.post(new Runnable() {
						@Override
						public void run() {
							synchronized (lock) {
								bRunning = false;
							}
							DialogUtil.getInstance().dismiss();
							// An erroCode of 0 means success; any other value shows the returned
							// errMsg after the failure text.
							if (info.erroCode == 0) {
								initPop1("提示", "修改成功！", true, false);

							} else {
								initPop1("提示", "修改失败！" + info.errMsg, false, false);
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

	private void initPop1(String title, String Msg, final boolean isdo,
			final boolean iscanel) {
		View view = LayoutInflater.from(this).inflate(R.layout.five_diag_bg,
				null);
		view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogBuilder.dismiss();
				// Only the success dialog passes isdo as true. Confirming it stores a fresh
				// SuserInfo as the current user, opens MerchantsEntranceActivity and closes this
				// screen.
				if (isdo) {
					Intent intent = new Intent(EdiytPwdActivity.this,
							MerchantsEntranceActivity.class);
					startActivity(intent);
					AppApplication.setsUserItem(new SuserInfo());
					finish();
				}
			}
		});
		TextView poptitle = (TextView) view.findViewById(R.id.poptitle);
		poptitle.setText(title);
		TextView msg = (TextView) view.findViewById(R.id.msg);
		msg.setText(Msg);

		dialogBuilder = NiftyDialogBuilder.getInstance(this);
		dialogBuilder.setCustomView(view, this, R.drawable.fangchan_dia_bg)
				.isCancelableOnTouchOutside(false).show();
	}

}
