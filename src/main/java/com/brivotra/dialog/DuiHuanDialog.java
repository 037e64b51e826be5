/*
 * A full-width dialog that asks for a phone number and an address, both prefilled from the shiyan
 * preferences file. On submit it requires a non-empty number that passes Util.checkPhoneNumStrict,
 * then dismisses, saves both values for next time and passes them to the registered
 * CallBackForDialog.
 */
package com.brivotra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Tools.UtilTool.Util;
import com.brivotra.infoustils.CallBackForDialog;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;
import com.mocuz.shiyen.R;

public class DuiHuanDialog extends Dialog {

	public Context context;
	public int windowWidth = 0;
	private TextView dh_submit;
	private LinearLayout dh_close;
	private EditText dh_telnum,dh_adress;
	private CallBackForDialog myCallBack;
	private String telNum,adress;

	public SharedPreferences shared;
	private Toast_Dialog_My toMy;

	/**
	 * The constructor shows the dialog itself, so onCreate runs as part of construction; the
	 * callback is read only at click time, so setting it afterwards still works.
	 */
	public DuiHuanDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		toMy = new Toast_Dialog_My(context);
		//这里直接获取
		shared = context.getSharedPreferences("shiyan", Context.MODE_PRIVATE);
		//获取窗口大小
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Screen width in pixels, used in onCreate as the width of the content view.
		windowWidth = dm.widthPixels;
		show();//直接显示

	}
	public void setCallBackForDialog(CallBackForDialog myCallBack) {
		this.myCallBack = myCallBack;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View dialogView = getLayoutInflater().inflate(R.layout.duihuan_dialog,null);
		setContentView(dialogView, new ViewGroup.LayoutParams(windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
		dh_submit = (TextView) dialogView.findViewById(R.id.dh_submit);
		dh_close = (LinearLayout) dialogView.findViewById(R.id.dh_close);
		dh_telnum = (EditText) dialogView.findViewById(R.id.dh_telnum);
		dh_adress = (EditText) dialogView.findViewById(R.id.dh_adress);
		telNum = shared.getString("shiyan_spdhtelnum","");
		if(!StringUtils.isEmpty(telNum))
		{
		dh_telnum.setText(telNum);
		try{
			// Puts the cursor after the restored number, for example at index 11 for an 11-digit
			// number.
			dh_telnum.setSelection(telNum.length());
		}catch (Exception e){
			e.printStackTrace();
		}
		}
		adress = shared.getString("shiyan_spdhadress","");
		if(!StringUtils.isEmpty(adress)) {
		 dh_adress.setText(adress);
		}
		dh_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				telNum = dh_telnum.getText().toString();
				// An empty number shows a toast and keeps the dialog open; an invalid number does
				// the same with a different message.
				if (StringUtils.isEmpty(telNum)) {
					toMy.toshow("手机号不能为空");
				} else {
					if (Util.checkPhoneNumStrict(telNum)) {
						// The address is optional: an empty string is saved and passed on as it
						// is.
						adress = dh_adress.getText().toString();
						dismiss();
						SharedPreferences.Editor myEdit = shared.edit();
						myEdit.putString("shiyan_spdhtelnum",telNum);
						myEdit.putString("shiyan_spdhadress",adress);
						// commit writes synchronously, so both values are stored before the
						// callback runs.
						myEdit.commit();
						try {
							if (myCallBack != null) {
								myCallBack.yes_click(telNum,adress);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						toMy.toshow("请输入正确的手机号");
					}
				}
			}
		});
		dh_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}
}
