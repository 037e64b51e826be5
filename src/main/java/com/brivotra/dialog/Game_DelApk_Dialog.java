/*
 * A yes/no dialog with a tickable option row, shown as soon as it is constructed. Clicking the row
 * flips selectFlag and swaps the tick drawable; yes reports the choice as "1" or "0", no reports
 * an empty string, and both buttons dismiss first.
 */
package com.brivotra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotra.dialog.info.CallBackDialog;
import com.brivotra.utils.StringUtils;
import com.mocuz.shiyen.R;

public class Game_DelApk_Dialog extends Dialog {

	private boolean selectFlag = true;
	public Context context;
	private TextView ye_btn,no_btn,msg_img,
	msg_title,msg_neirong;
	private LinearLayout msg_select;
	private CallBackDialog callBackDialog;

	/**
	 * The flag starts false whatever its field initializer says, and show() runs onCreate, so the
	 * views exist once the constructor returns.
	 */
	public Game_DelApk_Dialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		selectFlag = false;
		show();//直接显示
	}

	public void setCallBackDialog(CallBackDialog callBackDialog)
	{
		this.callBackDialog = callBackDialog;
	}
	/**
	 * Like the other setters, this needs the views from onCreate, so it only works after
	 * construction has shown the dialog.
	 */
	public void setTwo_btn(String yestext,String notext)
	{
		ye_btn.setText(yestext);
		no_btn.setText(notext);
	}
	public void setMyTitile(String myTitle)
	{
		msg_title.setText(myTitle);
	}
	public void setMyContent(String content) {
		if(StringUtils.isEmpty(content)) {
			msg_neirong.setText("");
		}else {
			msg_neirong.setText(content);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View dialogView = getLayoutInflater().inflate(R.layout.delapk_dialog,null);
		setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		ye_btn = (TextView) dialogView.findViewById(R.id.ye_btn);
		no_btn = (TextView) dialogView.findViewById(R.id.no_btn);
		msg_img = (TextView) dialogView.findViewById(R.id.msg_img);
		msg_title = (TextView) dialogView.findViewById(R.id.msg_title);
		msg_select = (LinearLayout) dialogView.findViewById(R.id.msg_select);
		msg_neirong = (TextView) dialogView.findViewById(R.id.msg_neirong);
		msg_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap toggles between the two states; the drawable follows the flag from the
				// first tap on, while the starting image comes from the layout.
				if(selectFlag) {
					selectFlag = false;
					msg_img.setBackgroundResource(R.drawable.game_select_no);
				}else {
					selectFlag = true;
					msg_img.setBackgroundResource(R.drawable.game_select);
				}
			}
		});
		ye_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
				if(callBackDialog != null)
				{
					callBackDialog.yes_btn(selectFlag ? "1" :"0");
				}
			}
		});
		no_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
				if(callBackDialog != null)
				{
					callBackDialog.no_btn("");
				}
			}
		});
	}
	/**
	 * Exposes the option row, for example so a caller can hide it.
	 */
	public LinearLayout getMsg_select() {
		return msg_select;
	}
}
