/*
 * Lets the user open the discount card described by the CardInfo passed in the "ibean" extra. It
 * shows the card's colour, name and rules, collects name, phone, age and sex, and sends them to
 * the server. A tap on sure runs checkInfo, and only when that passes does queryData post a
 * FiveopenInfo from a worker thread and hand the answer back to the main thread through myHandler.
 * Every message, error or success, is shown through initPop; only the success dialog's button
 * marks FiveMainActivity for a reload and closes this screen. The inherited lock and bRunning stop
 * a second tap from sending another request while one is in flight.
 */
package com.brivotra.fivefold.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.brivotra.app.BaseActivity;
import com.brivotra.fivefold.entity.CardInfo;
import com.brivotra.fivefold.info.FiveopenInfo;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.utils.StringUtils;
import com.mocuz.shiyen.R;

public class FiveOpenActivity extends BaseActivity {
	private TextView sure;
	private CheckBox five_open_check;
	private TextView five_msg;
	private TextView open_name;
	private CardInfo cardInfo;
	private RelativeLayout card_bg;
	private TextView five_cardname;
	private TextView open_phone, open_age;
	private LinearLayout agreement;
	private RadioGroup open_sax;
	/**
	 * Set only by the radio group listener; it stays null until a button is picked and is sent as
	 * it stands.
	 */
	private String sex = null;
	private NiftyDialogBuilder dialogBuilder;
	private FiveopenInfo info;
	private  Handler myHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.five_open);
		// initView reads cardInfo at once for the rules and card name, so the caller has to supply
		// this extra.
		cardInfo = (CardInfo) getIntent().getSerializableExtra("ibean");
		initAll();
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure:
			if (checkInfo())
				queryData();
			break;
		case R.id.agreement:
			Intent intent = new Intent(this, FiveAgreementActivity.class);
			// The agreement screen gets the card's full rules text and a fixed title.
			intent.putExtra("text", cardInfo.getRules());
			intent.putExtra("title", "五折卡协议");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void initCard2() {
		int strokeWidth = 1; // 边框宽度
		int roundRadius = 15; // 圆角半径
		int strokeColor = Color.parseColor("#BBBBBB");// 边框颜色
		// The card colour must be a string Color.parseColor accepts, such as #RRGGBB, or this line
		// throws.
		int fillColor = Color.parseColor(cardInfo.getColor());// 内部填充颜色
		// setCornerRadius and setStroke take pixels, so the 15 and the 1 are not scaled by screen
		// density.
		GradientDrawable gd = new GradientDrawable();// 创建drawable
		gd.setColor(fillColor);
		gd.setCornerRadius(roundRadius);
		gd.setStroke(strokeWidth, strokeColor);
		card_bg.setBackgroundDrawable(gd);
		five_cardname.setText(cardInfo.getName());
	}

	@Override
	public void initView() {
		myTopBar = (TopBarCommonView) findViewById(R.id.myTopBar_msg);
		myTopBar.top_title.setText("五折卡开通");
		agreement = (LinearLayout) findViewById(R.id.agreement);
		agreement.setOnClickListener(this);
		five_open_check = (CheckBox) findViewById(R.id.five_open_check);
		sure = (TextView) findViewById(R.id.sure);
		five_msg = (TextView) findViewById(R.id.five_msg);
		five_msg.setText(cardInfo.getRules());
		open_name = (TextView) findViewById(R.id.open_name);
		card_bg = (RelativeLayout) findViewById(R.id.card_bg);
		five_cardname = (TextView) findViewById(R.id.five_cardname);
		five_cardname.setText(cardInfo.getName());
		open_phone = (TextView) findViewById(R.id.open_phone);
		open_age = (TextView) findViewById(R.id.open_age);
		open_sax = (RadioGroup) findViewById(R.id.open_sax);
		initCard2();
		open_sax.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The code follows the checked button's position in the group, not its id: the
				// first child gives 1, the second gives 2, and any other index leaves sex as it
				// was, so reordering the buttons in the layout swaps the codes.
				switch (group.indexOfChild(group.findViewById(checkedId))) {
				case 0:
					sex = "1";
					break;
				case 1:
					sex = "2";
					break;
				}
			}
		});
		sure.setOnClickListener(this);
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
	 * Checks run in the order phone, name, agreement box, name characters, name length; the first
	 * failure shows its message and returns false. For example "张" passes the character loop but
	 * fails the length test. Age and sex are not checked.
	 */
	private boolean checkInfo() {
		boolean isdo = false;
		if (StringUtils.isEmpty(open_phone.getText().toString())) {
			initPop("提示", "请输入您的电话号码！", isdo);
		} else if (StringUtils.isEmpty(open_name.getText().toString())) {
			initPop("提示", "请输入您的姓名！", isdo);
		} else {
			if (!five_open_check.isChecked()) {
				initPop("提示", "请勾选五折卡协议！", isdo);
				return isdo;
			}
			if (!StringUtils.isEmpty(open_name.getText().toString())) {
				for (int i = 0; i < open_name.getText().toString().length(); i++) {

					if (!StringUtils
							.isChinese(open_name.getText().toString().charAt(i))) {
						initPop("提示", "姓名必须为中文汉字！", isdo);
						return isdo;
					}
				}
				if (open_name.getText().toString().length() < 2) {
					initPop("提示", "姓名必须为2位以上中文汉字！", isdo);
					return isdo;
				}
			}
			isdo = true;
		}
		return isdo;
	}

	/**
	 * dialogBuilder is reassigned on each call, and the button listener dismisses whatever that
	 * field holds when it is tapped; isdo is final so the listener can capture it.
	 */
	private void initPop(String title, String Msg, final boolean isdo) {
		View view = LayoutInflater.from(this).inflate(R.layout.five_diag_bg,
				null);
		view.findViewById(R.id.sure).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
						if (isdo) {
							FiveMainActivity.isopen = true;
							FiveMainActivity.needRe = true;
							finish();
						}
					}
				});
		TextView poptitle = (TextView) view.findViewById(R.id.poptitle);
		poptitle.setText(title);
		TextView msg = (TextView) view.findViewById(R.id.msg);
		msg.setText(Msg);
		dialogBuilder = NiftyDialogBuilder.getInstance(this);
		// Touching outside does not close the dialog, so the user has to use its button.
		dialogBuilder.setCustomView(view, this, R.drawable.fangchan_dia_bg)
				.isCancelableOnTouchOutside(false).show();
	}
	private void queryData() {
		// bRunning is tested and set under lock, so a second tap returns here without a request
		// until the posted callback clears it.
		synchronized (lock) {
	    	if (bRunning) return;
			bRunning = true;
	 	}
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The form fields are read inside run, on the worker thread, when the request
					// is built; info is read back only in the posted runnable, which runs after
					// postStringRequest_No has returned.
					info = new FiveopenInfo(open_name.getText() + "", sex,
							open_age.getText() + "", open_phone.getText() + "");
					HttpConnect.postStringRequest_No(info);
					myHandler.post(new Runnable() {
						
						@Override
						public void run() {
							synchronized (lock) {
								// bRunning is cleared before the dialog appears, so the user can
								// tap sure again after a failure.
								bRunning = false;
							}
					        // erroCode 0 means success; any other value shows errMsg after the
					        // failure text.
					        if (info.erroCode == 0) 
					        	initPop("恭喜！", "开卡成功", true);
					        else 
					        	initPop("抱歉！", "开卡失败："+info.errMsg, false);
						}
					});
					
				}
			}).start();
		} catch (Exception ex) {
			// Only a failure to create or start the thread lands here; clearing bRunning keeps the
			// sure button usable.
			ex.printStackTrace();
			synchronized (lock) {
				bRunning = false;
			}
		}
	}
}
