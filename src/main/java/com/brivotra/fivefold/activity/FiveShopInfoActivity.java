/*
 * Shows the signed-in merchant's profile (name, up to two phone numbers, address and category)
 * from the application-wide user item, but only when that item has a non-empty sauth value.
 * initView looks up the views, reads the user item once and fills the text fields. onClick uses
 * that same item: one button opens the password-editing screen, and the map row opens the map
 * screen with the location's two comma-separated parts.
 */
package com.brivotra.fivefold.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iappa.app.AppApplication;
import com.brivotra.app.BaseActivity;
import com.brivotra.fivefold.entity.SuserInfo;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.utils.StringUtils;
import com.mocuz.shiyen.R;

/** 
* @Description: 商家信息界面
*/
public class FiveShopInfoActivity extends BaseActivity{

	private TextView shop_name,shop_tel,shop_tel1,shop_loc,shop_type,
	sure;
	private RelativeLayout show_map;
	private SuserInfo suserItem;
	/**
	 * The category string is parsed as an index into this array, e.g. "2" selects 休闲娱乐, so it must
	 * be a decimal in 0–3.
	 */
	private String[] types = new String[]{"全部商家","经典美食","休闲娱乐","其他"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.five_shopinfo);	
        initAll();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure:
			Intent intent = new Intent(FiveShopInfoActivity.this,EdiytPwdActivity.class);
			startActivity(intent);
			break;
		case R.id.show_map:
			intent = new Intent(FiveShopInfoActivity.this,FiveMapActivity.class);
			intent.putExtra("title", "商家地图");
			// loc is read as "first,second": "120.1,30.2" sends l="120.1" and h="30.2". When loc
			// is null, the map screen starts without either extra.
			if(suserItem.getLoc()!=null){
				intent.putExtra("l", suserItem.getLoc().split(",")[0]);
				intent.putExtra("h", suserItem.getLoc().split(",")[1]);
			}
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void initView() {
		myTopBar = (TopBarCommonView) findViewById(R.id.myTopBar_msg);
		myTopBar.top_title.setText("商家信息");
		sure = (TextView) findViewById(R.id.sure);
		sure.setOnClickListener(this);
		show_map = (RelativeLayout) findViewById(R.id.show_map);
		show_map.setOnClickListener(this);
		
		// Stored in a field so onClick reads the same item that filled the views.
		suserItem = AppApplication.getsUserItem();
		
		shop_name = (TextView) findViewById(R.id.shop_name);
		shop_tel = (TextView) findViewById(R.id.shop_tel);
		shop_tel1 = (TextView) findViewById(R.id.shop_tel1);
		shop_loc = (TextView) findViewById(R.id.shop_loc);
		shop_type = (TextView) findViewById(R.id.shop_type);
		
		if(suserItem!=null&&!StringUtils.isEmpty(suserItem.getSauth())){
			shop_name.setText("店名："+suserItem.getName());
			
			// A one-element array shows phone 1 and hides the second row, and a two-element array
			// shows both. Entries past the second are ignored, and an empty array leaves both rows
			// as laid out.
			for (int i = 0; i < suserItem.getTel().length; i++) {
				switch (i) {
				case 0:
					shop_tel.setText("联系电话1："+suserItem.getTel()[0]);
					shop_tel1.setVisibility(View.GONE);
					break;
				case 1:
					shop_tel1.setVisibility(View.VISIBLE);
					shop_tel1.setText("联系电话2："+suserItem.getTel()[1]);
					break;
				default:
					break;
				}
			}
			shop_loc.setText("商户地址："+suserItem.getAddress());
			if(!StringUtils.isEmpty(suserItem.getCategory())){
				shop_type.setText("商户分类："+types[Integer.parseInt(suserItem.getCategory())]);
			}
		}
	}
	
	

	

	@Override
	public void initData() {
	}

	@Override
	public void initEvent() {
	}

	@Override
	public void initViewData() {
	}

	
}
