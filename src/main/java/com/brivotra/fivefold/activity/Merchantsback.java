/*
 * Merchant back office reached after login: four rows open the QR scanner with isfive set,
 * FiveShopcastActivity, FiveShopInfoActivity, or a logout confirmation. The MerchantsInfo that the
 * login screen passes under ibean is kept in minfo. Confirming logout opens the login screen,
 * replaces the app-wide merchant with an empty SuserInfo and finishes this screen.
 */
package com.brivotra.fivefold.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Tools.QRCode.CaptureActivity;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.iappa.app.AppApplication;
import com.brivotra.app.BaseActivity;
import com.brivotra.fivefold.entity.MerchantsInfo;
import com.brivotra.fivefold.entity.SuserInfo;
import com.brivotra.myviews.TopBarCommonView;
import com.mocuz.shiyen.R;

public class Merchantsback extends BaseActivity {
    private LinearLayout mback1;
    private LinearLayout mback2;
    private LinearLayout mback3;
    private LinearLayout mback4;
    
    private NiftyDialogBuilder dialogBuilder;
    
    private MerchantsInfo minfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchantsback);
		minfo = (MerchantsInfo) getIntent().getSerializableExtra("ibean");
		initAll();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {

		case R.id.mback1:
			intent = new Intent(this,CaptureActivity.class);
			// The scanner is told through isfive that it was opened from the merchant back office.
			intent.putExtra("isfive", true);
			startActivity(intent);
			break;
		case R.id.mback2:
			intent = new Intent(this,FiveShopcastActivity.class);
			startActivity(intent);
			break;
		case R.id.mback3:
			intent = new Intent(this,FiveShopInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.mback4:
			initPop("提示", "您要退出登录吗？", true);
			break;
		}
		
	}
	/**
	 * Builds a confirm dialog with sure and cancel from five_dia_bg1; isdo decides whether sure
	 * logs out or only closes it.
	 */
	private void initPop(final String title, final String Msg,final boolean isdo) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.five_dia_bg1, null);
						view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// dialogBuilder is read at click time, so it holds the builder
								// assigned at the end of this method.
								dialogBuilder.dismiss();
								if(isdo){
									Intent intent3=new Intent(Merchantsback.this, MerchantsEntranceActivity.class);
									startActivity(intent3);
									// The app-wide merchant is cleared after the login screen is
									// started, then this screen finishes so back cannot reach it.
									AppApplication.setsUserItem(new SuserInfo());
									finish();
								}
							}
						});
						view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialogBuilder.dismiss();
							}
						});
		TextView poptitle = (TextView) view.findViewById(R.id.poptitle);
		poptitle.setText(title);
		
		TextView msg = (TextView) view.findViewById(R.id.msg);
		msg.setText(Msg);
	
		dialogBuilder = NiftyDialogBuilder.getInstance(this);
		// Touching outside does not close the dialog; only sure or cancel does.
		dialogBuilder.setCustomView(view, this, R.drawable.fangchan_dia_bg)
				.isCancelableOnTouchOutside(false).show();
	}
	
	/**
	 * Same as initPop, but from five_diag_bg and with only a sure button, so the dialog has no
	 * cancel action.
	 */
	private void initPop1(final String title, final String Msg,final boolean isdo) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.five_diag_bg, null);
						view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialogBuilder.dismiss();
								if(isdo){
									Intent intent3=new Intent(Merchantsback.this, MerchantsEntranceActivity.class);
									startActivity(intent3);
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
	@Override
	public void initView() {
		myTopBar = (TopBarCommonView) findViewById(R.id.myTopBar_msg);
		myTopBar.top_title.setText("商家后台");
		mback1=(LinearLayout)findViewById(R.id.mback1);
		mback2=(LinearLayout)findViewById(R.id.mback2);
		mback3=(LinearLayout)findViewById(R.id.mback3);
		mback4=(LinearLayout)findViewById(R.id.mback4);
		mback1.setOnClickListener(this);
		mback2.setOnClickListener(this);
		mback3.setOnClickListener(this);
		mback4.setOnClickListener(this);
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

}
