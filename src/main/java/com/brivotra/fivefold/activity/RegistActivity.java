/*
 * Lets a user record a purchase for the uid passed in the intent: original price, discounted
 * price, an optional serial number and a rights level. During setup, querylevel fetches the shop
 * and user levels on a background thread. It posts the result to the UI thread through myHandler,
 * which sets the rights label and may hide the second level option. Tapping sure runs checkInfo,
 * and initPop then shows a summary; confirming it calls querydata, which sends a RecordInfo the
 * same way and reports the outcome through initPop1. Both requests share the bRunning flag under
 * lock, so only one runs at a time.
 */
package com.brivotra.fivefold.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.iapps.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.fivefold.info.GetShopInfo;
import com.brivotra.fivefold.info.RecordInfo;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.utils.StringUtils;
import com.mocuz.shiyen.R;

/**
 * 登记信息
 * 
 * 
 */
public class RegistActivity extends BaseActivity {

	/*原价*/
	private TextView price;
	/*折后价*/
	private TextView cprice;
	/*流水号*/
	private TextView mNum;
	/*提交*/
	private TextView sure;
	private TextView user_p;
	private RadioGroup rd_ly;
	/**
	 * Level sent with the record. It is "1" by default and is set to "2" only by the second radio
	 * option.
	 */
	private String Checklevel="1";
	private String Shoplevel="1";
	private String Userlevel="1";
	private GetShopInfo getShopInfo;
	//用于显示自定义对话框
	private NiftyDialogBuilder dialogBuilder;
	private RecordInfo info;
	private String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.five_regist);
		uid=getIntent().getStringExtra("uid");
		initAll();
	}

	public void onClick(View arg0) {

	}
	public void initView() {
		// Starts the level request first. Its view updates are posted to the UI thread, so they
		// run only after the lookups below have assigned rd_ly and user_p.
		querylevel();
		myTopBar = (TopBarCommonView) findViewById(R.id.myTopBar_msg);
		myTopBar.top_title.setText("登记信息");
		user_p=(TextView)findViewById(R.id.user_p);
		rd_ly=(RadioGroup)findViewById(R.id.rd_ly);
		rd_ly.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int postion) {
				// Maps the checked button's position in the group, not its id, to a level: the
				// first child gives "1" and the second gives "2". Any other index leaves
				// Checklevel unchanged.
				switch (group.indexOfChild(group.findViewById(postion))) {
				case 0:
					Checklevel="1";
					break;
				case 1:
					Checklevel="2";
					break;
				default:
					break;
				}
			}
		});
		
		price=(TextView)findViewById(R.id.price);
		cprice=(TextView)findViewById(R.id.cprice);
		mNum=(TextView)findViewById(R.id.mNum);
		
		sure=(TextView)findViewById(R.id.sure);
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkInfo()) {
					
			
				// The serial number line appears in the summary only when one was entered. For
				// example, prices 100 and 80 with no number show just two lines.
				if (StringUtils.isEmpty(mNum.getText().toString())) {
					initPop("提示","原价："+price.getText().toString()+"\n折后价："+cprice.getText().toString()+"\n",false,true);
				}else {
					initPop("提示","原价："+price.getText().toString()+"\n折后价："+cprice.getText().toString()+"\n流水号："+mNum.getText().toString()+"\n",false,true);
				}
				
				}
				
			}
		});
	}
	
	
	/**
	 * 验证
	 * @return
	 */
	private boolean checkInfo() {
		// Checks run in order and only the first failing message is shown. A discounted price
		// equal to the original passes, so 100 and 100 is accepted, while 120 against 100 is
		// refused.
		if (StringUtils.isEmpty(price.getText().toString())) {
			initPop1("提示", "请输入原价！", false, false);
		} else if (StringUtils.isEmpty(cprice.getText().toString())) {
			initPop1("提示", "请输入折后价！", false, false);
		}else if (Double.parseDouble(cprice.getText().toString())>Double.parseDouble(price.getText().toString())) {
			initPop1("提示", "折后价不能大于原价！", false, false);
		}else {
			return true;
		}

		return false;
	}
	/**
	 * 登记信息
	 */
	private void querydata() {
		DialogUtil.getInstance().getDialog(this);
		// bRunning置为ture，表示任务开始
		synchronized (lock) {
			// While another request, this one or querylevel, is in progress, this call returns
			// without sending.
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			// 耗时操作
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					// The record object serves as both request and reply: after the post, erroCode
					// and errMsg are read from it, and 0 means success.
					info = new RecordInfo(Checklevel, price.getText().toString(),
								cprice.getText().toString(), mNum.getText().toString(),uid);
					
					HttpConnect.postStringRequest_No(info);
					myHandler.post(new Runnable() {

						@Override
						public void run() {
							// Cleared on the UI thread before the dialog appears, so the next
							// submission can start.
							synchronized (lock) {
								bRunning = false;
							}
							
							if (info.erroCode==0) {
								// On success, dismissing the dialog also finishes the activity. On
								// failure the activity stays open for another try.
								initPop1("提示", "提交成功！", true, false);
							}else {
								initPop1("提示", "提交失败！"+ info.errMsg, false, false);
							}
						}
					});

				}
			});
			thread.start();
		} catch (Exception ex) {
			ex.printStackTrace();
			// bRunning置为false，表示任务结束
			synchronized (lock) {
				bRunning = false;
			}
		}
	}
	
	
	/**
	 * Created with the activity on the UI thread, so runnables posted to it run there and may
	 * touch views.
	 */
	private Handler myHandler = new Handler();

	/**
	 * 查询用户权益
	 */
	private void querylevel() {
		DialogUtil.getInstance().getDialog(this);
		// bRunning置为ture，表示任务开始
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			// 耗时操作
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					getShopInfo = new GetShopInfo(uid);
					
					HttpConnect.postStringRequest_No(getShopInfo);
					myHandler.post(new Runnable() {

						@Override
						public void run() {
							synchronized (lock) {
								bRunning = false;
							}
							if (getShopInfo.erroCode==0) {
								Shoplevel=getShopInfo.getShoplevel();
					        	Userlevel=getShopInfo.getUserlevel();
					        	setUserLevel();
					        	// Hides the second option, the only one that sets Checklevel to
					        	// "2", when either the shop or the user level is "1".
					        	if (Shoplevel.equals("1")||Userlevel.equals("1")) {
					        		rd_ly.getChildAt(1).setVisibility(View.GONE);
								}else {
									rd_ly.getChildAt(1).setVisibility(View.VISIBLE);
								}
							}else {
								// A failed lookup closes the activity once the message is
								// dismissed.
								initPop1("提示", "发生错误，该卡不存在！"+ getShopInfo.errMsg, true, false);
							}
						}
					});

				}
			});
			thread.start();
		} catch (Exception ex) {
			ex.printStackTrace();
			// bRunning置为false，表示任务结束
			synchronized (lock) {
				bRunning = false;
			}
		}
	}
	
	
	/**
	 * 弹出提示框
	 * 
	 * @param title
	 *            标题
	 * @param Msg
	 *            信息
	 */
	private void initPop1(String title, String Msg,final boolean isdo,final boolean isok) {
		// 自定义对话框
		View dialog_view = LayoutInflater.from(this).inflate(
				R.layout.five_diag_bg, null);
		// isdo finishes the activity after dismissal. isok re-runs checkInfo and submits only if
		// it passes.
		dialog_view.findViewById(R.id.sure).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
						if (isdo) {
							finish();
						}
						
						if (isok) {
							if (!checkInfo()) {
								return;
							}
							querydata();
						}

					}
				});
		TextView poptitle = (TextView) dialog_view.findViewById(R.id.poptitle);
		poptitle.setText(title);
		TextView msg = (TextView) dialog_view.findViewById(R.id.msg);
		msg.setText(Msg);
		// The click handlers read this field when tapped, so they dismiss whichever dialog was
		// assigned last.
		dialogBuilder = NiftyDialogBuilder.getInstance(this);
		dialogBuilder.setCustomView(dialog_view, this,
				R.drawable.fangchan_dia_bg).isCancelableOnTouchOutside(false)
				.show();
	}
	
	
	/**
	 * 弹出提示框
	 * 
	 * @param title
	 *            标题
	 * @param Msg
	 *            信息
	 */
	private void initPop(String title, String Msg,final boolean isdo,final boolean isok) {
		// 自定义对话框
		View dialog_view = LayoutInflater.from(this).inflate(
				R.layout.five_dia_bg1, null);
		dialog_view.findViewById(R.id.sure).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
						if (isdo) {
							finish();
						}
						if (isok) {
							querydata();
						}

					}
				});
		dialog_view.findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
						finish();
					}
				});
		TextView poptitle = (TextView) dialog_view.findViewById(R.id.poptitle);
		poptitle.setText(title);
		TextView msg = (TextView) dialog_view.findViewById(R.id.msg);
		msg.setText(Msg);
		dialogBuilder = NiftyDialogBuilder.getInstance(this);
		dialogBuilder.setCustomView(dialog_view, this,
				R.drawable.fangchan_dia_bg).isCancelableOnTouchOutside(false)
				.show();
	}

	public void initData() {
		// Shows the ordinary label for level "1" and the advanced label for any other value, the
		// same mapping setUserLevel applies after querylevel.
		if (Userlevel.equals("1")) {
			user_p.setText("普通权益");
		} else {
			user_p.setText("高级权益");
		}
	}
	
	private void setUserLevel() {
		if (Userlevel.equals("1")) {
			user_p.setText("普通权益");
		} else {
			user_p.setText("高级权益");
		}
	}

	public void initViewData() {

	}

	public void initEvent() {
	}
}
