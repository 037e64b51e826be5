/*
 * Lists the merchant's consumption records page by page, optionally filtered by a date chosen in a
 * year/month/day picker dialog. queryData sends a ShopbuyInfo request for the current page and
 * date on a worker thread, then posts back through myHandler to end the refresh animations, clear
 * the list when a header refresh or new query asked for it, append the rows and show the empty
 * view. The click and refresh handlers set the shared fields page, date, isquery, ishead and
 * hasNext before calling queryData, and the posted callback reads and resets them. The inherited
 * bRunning flag, guarded by lock, lets only one request run at a time; a call made while one runs
 * is dropped.
 */
package com.brivotra.fivefold.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.iapps.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.fivefold.adapter.FiveCardAdapter;
import com.brivotra.fivefold.entity.CardBuyInfo;
import com.brivotra.fivefold.info.ShopbuyInfo;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.PullToRefreshView_SX;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.mocuz.shiyen.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

public class FiveShopcastActivity extends BaseActivity{
	
	private TextView five_datepick,five_dateall;
	private PullToRefreshView_SX buyPull;
	private ListView buyListView;
	private List<CardBuyInfo> buyInfos;
	private FiveCardAdapter adapter;
	private  ShopbuyInfo info;
	
	/**
	 * These hold the picker's values as strings. Values copied from today's date keep the leading
	 * zero ("03"), while values changed in a picker do not ("3"); the sure button joins them with
	 * "-".
	 */
	private String pickYear;
	private String pickMounth;
	private String pickDay;
	private NiftyDialogBuilder dialogBuilder;
	
	/**
	 * When set, the next response replaces the list instead of extending it.
	 */
	private boolean isquery = false;
	/**
	 * One-based. A date pick, "all" and a header refresh reset it to 1, and a footer pull
	 * increments it.
	 */
	private int page = 1;
	private Handler myHandler = new Handler();
	
	/**
	 * An empty string requests records for every date.
	 */
	private String date= "";
	/**
	 * Set only when a page returns exactly 10 rows, and cleared before the next page is requested.
	 */
	private boolean hasNext = false;
	private boolean ishead = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.five_shop_cast);	
        initAll();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.five_datepick:
			pickDate(five_datepick);
			break;
		case R.id.five_dateall:
			// The "all" button drops the date filter and reloads from page 1. It re-enables
			// load-more, which a footer pull may have turned off.
			five_datepick.setText("请选择日期");
			isquery = true;
			date = "";
			page = 1;
			buyPull.setFooterViewVisable(true);
			buyPull.setEnablePullLoadMoreDataStatus(true);
			queryData();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a new dialog view on every call, so the pickers always start from tv's current text.
	 */
	private void pickDate(final TextView tv){
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.fc_submit_type, null);
		view.findViewById(R.id.sure).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						tv.setText(pickYear + "-" + pickMounth + "-" + pickDay);
						tv.setTag(pickYear + "-" + pickMounth + "-" + pickDay);
						date = tv.getText().toString();
						isquery = true;
						page = 1;
						buyPull.setFooterViewVisable(true);
						buyPull.setEnablePullLoadMoreDataStatus(true);
						dialogBuilder.dismiss();
						queryData();
					}
				});
		view.findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialogBuilder.dismiss();
					}
				});
		((TextView)view.findViewById(R.id.poptitle)).setText("选择日期");
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		final String date = dateFormat.format(new Date());
		String maxyear = date.split("-")[0];
		pickYear = date.split("-")[0];
		String ndate = "";
		// A previously chosen date, which contains "-", seeds the pickers. The placeholder text
		// has no "-", so today's date is used instead.
		if(tv.getText()!=null&&tv.getText().toString().trim().length()!=0&&tv.getText().toString().contains("-")){
			ndate = tv.getText().toString();
			Log.i("ccc", "tv==="+tv.getText().toString());
			pickYear = ndate.split("-")[0];
			pickMounth = ndate.split("-")[1];
			pickDay = ndate.split("-")[2];
		}else{
			pickYear = date.split("-")[0];
			pickMounth = date.split("-")[1];
			pickDay = date.split("-")[2];
		} 
		final NumberPicker numberPicker = (NumberPicker)view.
				findViewById(R.id.np1);
		final NumberPicker numberPicker1 = (NumberPicker)view.
				findViewById(R.id.np2);
		final NumberPicker numberPicker2 = (NumberPicker)view.
				findViewById(R.id.np3);
		view.findViewById(R.id.np4).setVisibility(View.GONE);
		// Years range from 1980 to the current year.
		numberPicker.setMinValue(1980);
		numberPicker.setMaxValue(Integer.parseInt(maxyear));
		numberPicker.setValue(Integer.parseInt(pickYear));
		numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			
			@Override
			public void onValueChange(NumberPicker arg0, int oldVlue, int newVlue) {
				pickYear = Integer.toString(newVlue);
				// Changing the year only adjusts February's last day; every year divisible by 4
				// gets 29 days, including 1900-style century years. A day past the new last day
				// is lowered to it by the picker, and pickDay follows.
				if(numberPicker1.getValue()==2){
					if(numberPicker.getValue()%4==0){
						numberPicker2.setMaxValue(29);
					}else{
						numberPicker2.setMaxValue(28);
					}
					pickDay = Integer.toString(numberPicker2.getValue());
				}
			}
		});
		numberPicker1.setMinValue(1);
		numberPicker1.setMaxValue(12);
		numberPicker1.setValue(Integer.parseInt(pickMounth));
		numberPicker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			
			@Override
			public void onValueChange(NumberPicker arg0, int oldVlue, int newVlue) {
				pickMounth = Integer.toString(newVlue);
				// Lowers or raises the day picker's maximum to fit the chosen month, e.g. April
				// gives 30; a day past it is lowered to it by the picker, and pickDay follows.
				if(newVlue==2){
					if(numberPicker.getValue()%4==0){
						numberPicker2.setMaxValue(29);
					}else{
						numberPicker2.setMaxValue(28);
					}
				}else if(newVlue==4||newVlue==6||newVlue==9||newVlue==11){
					numberPicker2.setMaxValue(30);
				}else{
					numberPicker2.setMaxValue(31);
				}
				pickDay = Integer.toString(numberPicker2.getValue());
			}
		});
		// The day picker starts with a maximum of 31. It is narrowed only when the year or month
		// picker changes.
		numberPicker2.setMinValue(1);
		numberPicker2.setMaxValue(31);
		numberPicker2.setValue(Integer.parseInt(pickDay));
		numberPicker2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			
			@Override
			public void onValueChange(NumberPicker arg0, int oldVlue, int newVlue) {
				pickDay = Integer.toString(newVlue);
			}
		});
		dialogBuilder = NiftyDialogBuilder.getInstance(this);
		// The view is attached and shown only when the builder reports it is not already showing.
		if(!dialogBuilder.isShowing()){
			dialogBuilder.setCustomView(view, this, R.drawable.fangchan_dia_bg).
			isCancelableOnTouchOutside(false).show();
		}
	}
	

	@Override
	public void initView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		myTopBar = (TopBarCommonView) findViewById(R.id.myTopBar_msg);
		myTopBar.top_title.setText("消费记录");
		buyPull = (PullToRefreshView_SX) findViewById(R.id.pull);
		buyListView = (ListView) findViewById(R.id.myListView);
		five_datepick = (TextView) findViewById(R.id.five_datepick);
		five_dateall = (TextView) findViewById(R.id.five_dateall);
		five_datepick.setOnClickListener(this);
		five_dateall.setOnClickListener(this);
		
		buyPull.setOnHeaderRefreshListener(new PullToRefreshView_SX.OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(PullToRefreshView_SX view) {
				// A header pull restarts at page 1. ishead makes the callback clear the old rows
				// once the response arrives.
				page = 1;
				ishead = true;
				buyPull.setFooterViewVisable(true);
				buyPull.setEnablePullLoadMoreDataStatus(true);
				queryData();
			}
		});
		buyPull.setOnFooterRefreshListener(new PullToRefreshView_SX.OnFooterRefreshListener() {
			
			@Override
			public void onFooterRefresh(PullToRefreshView_SX view) {
				// If the last page was full, fetch the next one; otherwise hide the footer and
				// stop further load-more pulls.
				if(hasNext){
					hasNext = false;
					page ++;
					queryData();
				}else{
					buyPull.setFooterViewVisable(false);
					buyPull.onFooterRefreshComplete();
					buyPull.setEnablePullLoadMoreDataStatus(false);
				}
			}
		});
		myErroView = (ErroView) findViewById(R.id.myErroView);
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The retry button shows the loading dialog and repeats the request for the
				// current page and date.
				DialogUtil.getInstance().getDialog(FiveShopcastActivity.this).show();
				queryData();
			}
		});
	}

	@Override
	public void initData() {
		// This is the adapter's backing list. It is later cleared and extended in place, followed
		// by notifyDataSetChanged.
		buyInfos = new ArrayList<CardBuyInfo>();
		adapter = new FiveCardAdapter(FiveShopcastActivity.this, buyInfos);
		buyListView.setAdapter(adapter);
		queryData();
	}
	
	private void queryData(){
		DialogUtil.getInstance().getDialog(this);
		// Only one request may be in flight. A second call while bRunning is true returns without
		// fetching.
		synchronized (lock) {
			if (bRunning) {
				return;
			} else {
				bRunning = true;
			}
		}
		try {
			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					
					// page and date are read when the thread runs. The info object is shared with
					// the posted callback, which reads the parsed rows from it.
					info  =
							new ShopbuyInfo(Integer.toString(page), date);
					HttpConnect.postStringRequest_No(info);
					// UI updates must happen on the main thread, so the result handling is posted
					// through myHandler.
					myHandler.post(new Runnable() {
						
						@Override
						public void run() {
							buyPull.onHeaderRefreshComplete();
							buyPull.onFooterRefreshComplete();
							// The flag is released here, after the response, so the next refresh
							// or date change can start a request.
							synchronized (lock) {
								bRunning = false;
							}
							// Clearing happens only after the response, so the old rows stay
							// visible while loading.
							if(ishead||isquery){
								ishead = false;
								isquery = false;
								hasNext = false;
								buyInfos.clear();
								adapter.notifyDataSetChanged();
							}
							
							JsonErroMsg myJsonErro = new JsonErroMsg(
									FiveShopcastActivity.this, myErroView);
							
							// The loading dialog is dismissed and rows appended only when
							// checkJson_new accepts the response.
							if (myJsonErro.checkJson_new(info)) {
								DialogUtil.getInstance().dismiss();
								
								if (!StringUtils.isList(info.getBuyInfos())) {
									buyInfos.addAll(info.getBuyInfos());
									// A full page of 10 rows sets hasNext. A page of 7 leaves it
									// false, so the next footer pull turns off load-more.
									if(info.getBuyInfos().size()==10){
										hasNext = true;
									}
								}
								adapter.notifyDataSetChanged();
								// If the list is still empty after merging, the error view shows
								// "无消费记录" instead.
								if (StringUtils.isList(buyInfos)) {
									myErroView.setVisibility(View.VISIBLE);
									myErroView.showGif(4);
									myErroView.getText1().setText("无消费记录");
								}
							}
						}
					});
				}
			}).start();
		} catch (Exception ex) {
			ex.printStackTrace();
			// If starting the worker fails, the flag is released so later queries are not blocked.
			synchronized (lock) {
				bRunning = false;
			}
		}
	}

	@Override
	public void initViewData() {
	}

	@Override
	public void initEvent() {
	}
}
