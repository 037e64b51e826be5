/*
 * Lets the user unlock card benefits in one of two ways: entering an activation code, or picking a
 * duration and paying. Two checkboxes act as a mode switch stored in isbuy. Once the agreement box
 * is ticked, the sure button runs queryDate for a code or queryOrder for a purchase. queryOrder
 * fetches an order from the server, buy hands it to the payment screen, and onActivityResult reads
 * the payment outcome. Either success updates static fields on FiveMainActivity and
 * CardrightsActivity, and confirming the success dialog closes this screen.
 */
package com.brivotra.fivefold.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.iapps.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.fivefold.entity.CardInfo;
import com.brivotra.fivefold.entity.CardPrice;
import com.brivotra.fivefold.info.ActCardInfo;
import com.brivotra.fivefold.info.GetOrderInfo;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.utils.StringUtils;
import com.mocuz.shiyen.R;
import com.pingplusplus.android.PingppLog;
import com.pingplusplus.libone.PayActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FiveBuyActivity extends BaseActivity {
	public final static String URL = "https://pay.example/mocuz/card/index.php?/api/user/pay";
	/**
	 * Card details arrive as the "ibean" extra; the price list drives the radio buttons, and the
	 * message is shown as the agreement text.
	 */
	private CardInfo cardInfo;
	private LinearLayout agreement;
	private TextView sure;
	private ActCardInfo info;
	private EditText buy_act;
	private CheckBox five_open_check_buy, five_open_check, five_open_ok;
	private RelativeLayout ly_buy, ly_jh;
	/**
	 * orderNo, amoumt and duration are filled from the server's order reply in queryOrder, then
	 * read by buy and onActivityResult.
	 */
	private String orderNo;
	private String amoumt;
	private String duration;
	private RadioGroup mRadioGroup;
	/**
	 * Index into cardInfo's price list for the chosen duration; it stays -1 until a radio button
	 * is checked.
	 */
	private int checkindex = -1;
	private NiftyDialogBuilder dialogBuilder;
	private GetOrderInfo Oinfo;
	/**
	 * True in purchase mode and false in code activation mode; every mode toggle below sets both
	 * checkboxes and this flag together.
	 */
	private boolean isbuy = false;
	private Handler myHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.five_buy);
		cardInfo = (CardInfo) getIntent().getSerializableExtra("ibean");
		initAll();
	}

	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		switch (v.getId()) {
		case R.id.agreement:
			Intent intent = new Intent(this, FiveAgreementActivity.class);
			intent.putExtra("text", cardInfo.getMessage());
			startActivity(intent);
			break;
		case R.id.sure:
			// The agreement box gates both modes. After that, a purchase needs a chosen duration
			// and an activation needs a non-empty code.
			if (five_open_ok.isChecked()) {
				if (isbuy) {
					if (checkindex == -1) {
						initPop("提示", "请选择购买时长！", false);
					} else {
						queryOrder();
					}
				} else {
					if (!StringUtils.isEmpty(buy_act.getText().toString())) {
						queryDate();
					} else {
						initPop("提示", "请填写兑换码！", false);
					}
				}
			} else {
				initPop("提示", "请阅读并同意五折卡协议！", false);
			}
			break;
		case R.id.ly_jh:
			// Tapping the row switches only when activation is not already selected. Tapping the
			// checkbox itself always forces it checked, since a click on a checked box would
			// otherwise untick it.
			if (!five_open_check.isChecked()) {
				five_open_check.setChecked(true);
				five_open_check_buy.setChecked(false);
				isbuy = false;
				InputMethodManager imm0 = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm0.hideSoftInputFromWindow(buy_act.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		case R.id.five_open_check:
			five_open_check_buy.setChecked(false);
			five_open_check.setChecked(true);
			isbuy = false;
			InputMethodManager imm0 = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm0.hideSoftInputFromWindow(buy_act.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.ly_buy:
			if (!five_open_check_buy.isChecked()) {
				five_open_check_buy.setChecked(true);
				five_open_check.setChecked(false);
				isbuy = true;
			}
			break;
		case R.id.five_open_check_buy:
			five_open_check_buy.setChecked(true);
			five_open_check.setChecked(false);
			isbuy = true;
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a one-button modal dialog. When isdo is true, confirming also closes this activity,
	 * which is what the success paths use.
	 */
	private void initPop(String title, String Msg, final boolean isdo) {
		View view = LayoutInflater.from(this).inflate(R.layout.five_diag_bg,
				null);
		view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogBuilder.dismiss();
				if (isdo) {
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

	/**
	 * Builds the charge description for the payment screen: order_no and amount from the order
	 * reply, a display list holding one item whose contents carry a single line with the duration
	 * in days, and fixed extras. For duration "30", that line ends in 30 followed by the days
	 * unit.
	 */
	private void buy() {
		JSONArray ja = new JSONArray();
		ja.put("时长：" + duration + "天");

		JSONObject ext = new JSONObject();
		try {
			ext.put("extra1", "extra1");
			ext.put("extra2", "extra2");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		JSONObject de = new JSONObject();
		JSONObject de1 = new JSONObject();
		try {
			de1.put("name", "五折卡");
			de1.put("contents", ja);
			JSONArray ja2 = new JSONArray();
			ja2.put(de1);

			de.put("order_no", orderNo);
			de.put("amount", amoumt);
			de.put("display", ja2);
			de.put("extras", ext);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PayActivity.CallPayActivity(FiveBuyActivity.this, de.toString(), URL);
	}

	private void queryDate() {
		DialogUtil.getInstance().getDialog(this);
		// Same single-request guard as the other query method. It is cleared on the main thread
		// after the reply, or here if starting the thread throws.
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
					// Sends the typed code; on success the reply supplies the new end time and end
					// timestamp.
					info = new ActCardInfo(buy_act.getText().toString());
					HttpConnect.postStringRequest_No(info);
					myHandler.post(new Runnable() {
						@Override
						public void run() {
							synchronized (lock) {
								bRunning = false;
							}
							DialogUtil.getInstance().dismiss();
							// Success updates static state used elsewhere. FiveMainActivity.needRe
							// is raised and the end time is copied into CardrightsActivity. buyDay
							// is set to -1, whereas a purchase stores its day count there.
							if (info.erroCode == 0) {
								// 需要初始化一个标记
								FiveMainActivity.needRe = true;
								CardrightsActivity.end_time = info
										.getEnd_time();
								CardrightsActivity.end_timestamp = info
										.getEnd_timestamp();
								CardrightsActivity.buyDay = -1;
								initPop("恭喜！", "激活成功！", true);
							} else {
								initPop("抱歉！", info.errMsg, false);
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

	private void queryOrder() {
		DialogUtil.getInstance().getDialog(this);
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
					// checkindex selects the price entry whose price_id is sent to create the
					// order.
					Oinfo = new GetOrderInfo(cardInfo.getPrice()
							.get(checkindex).getPrice_id());
					HttpConnect.postStringRequest_No(Oinfo);
					myHandler.post(new Runnable() {
						@Override
						public void run() {
							synchronized (lock) {
								bRunning = false;
							}
							DialogUtil.getInstance().dismiss();
							// The order fields are stored before buy reads them, and duration is
							// kept for onActivityResult.
							if (Oinfo.erroCode == 0) {
								orderNo = Oinfo.getOrdernumber();
								amoumt = Oinfo.getAmoumt();
								duration = Oinfo.getDuration();
								buy();
							} else {
								initPop("抱歉！", "获取订单号失败！" + Oinfo.errMsg, false);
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

	@Override
	public void initView() {
		myTopBar = (TopBarCommonView) this.findViewById(R.id.myTopBar_msg);
		myTopBar.top_title.setText("开通权益");
		buy_act = (EditText) findViewById(R.id.buy_act);
		// Tapping the code field switches to activation mode.
		buy_act.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				five_open_check_buy.setChecked(false);
				five_open_check.setChecked(true);
				isbuy = false;
			}
		});
		agreement = (LinearLayout) findViewById(R.id.agreement);
		agreement.setOnClickListener(this);
		sure = (TextView) findViewById(R.id.sure);
		sure.setOnClickListener(this);
		mRadioGroup = (RadioGroup) findViewById(R.id.mRadioGroup);
		// Checking any duration switches to purchase mode, hides the keyboard, and maps r1 through
		// r5 onto indexes 0 through 4.
		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkId) {
						five_open_check_buy.setChecked(true);
						five_open_check.setChecked(false);
						isbuy = true;
						InputMethodManager imm0 = (InputMethodManager) context
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm0.hideSoftInputFromWindow(buy_act.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
						switch (checkId) {
						case R.id.r1:
							checkindex = 0;
							break;
						case R.id.r2:
							checkindex = 1;
							break;
						case R.id.r3:
							checkindex = 2;
							break;
						case R.id.r4:
							checkindex = 3;
							break;
						case R.id.r5:
							checkindex = 4;
							break;
						default:
							break;
						}
					}
				});
		ly_buy = (RelativeLayout) findViewById(R.id.ly_buy);
		ly_jh = (RelativeLayout) findViewById(R.id.ly_jh);
		five_open_check_buy = (CheckBox) findViewById(R.id.five_open_check_buy);
		five_open_check = (CheckBox) findViewById(R.id.five_open_check);
		five_open_ok = (CheckBox) findViewById(R.id.five_open_ok);
		ly_buy.setOnClickListener(this);
		ly_jh.setOnClickListener(this);
		five_open_check_buy.setOnClickListener(this);
		five_open_check.setOnClickListener(this);
		// Reveals one radio button per price entry, in order, each labelled with its duration and
		// price; with two entries, only the first two buttons show.
		for (int i = 0; i < cardInfo.getPrice().size(); i++) {
			RadioButton childRB = (RadioButton) mRadioGroup.getChildAt(i);
			childRB.setVisibility(View.VISIBLE);
			childRB.setText("时长" + cardInfo.getPrice().get(i).getDuration()
					+ "天，￥" + cardInfo.getPrice().get(i).getPrice());
		}
	}

	@Override
	public void initData() {
		// Turns on two payment channels in the payment screen and turns on debug logging in the
		// payment library.
		PayActivity.SHOW_CHANNEL_WECHAT = true;
		PayActivity.SHOW_CHANNEL_ALIPAY = true;
		PingppLog.DEBUG = true;
	}

	@Override
	public void initViewData() {
	}

	@Override
	public void initEvent() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/**
		 * 处理支付结果
		 */
		if (requestCode == 100 && resultCode == 101) {
			// Reached only for request code 100 with result code 101. A code of 1 means success, 0
			// is ignored, and any other code shows a failure message with the returned result
			// text.
			int code = data.getExtras().getInt("code");
			if (code == 1) {
				FiveMainActivity.needRe = true;
				// duration is the string from the order reply; for example, "30" is stored as 30
				// in buyDay.
				CardrightsActivity.buyDay = Integer.parseInt(duration);
				initPop("恭喜！", "购买成功！", true);
			} else if (code != 0) {
				initPop("抱歉！", "购买失败！" + data.getExtras().getString("result"),
						false);
			}
		}
	}

}
