/*
 * Shows a Baidu map centered on a point passed in the intent, with one marker on that point, and
 * forwards the activity lifecycle to the map view.
 */
package com.brivotra.fivefold.activity;

import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.brivotra.app.BaseActivity;
import com.mocuz.shiyen.R;

/**
 * @Description:地图
 */
public class FiveMapActivity extends BaseActivity {
	private MapView bmapview;
	private BaiduMap mBaiduMap;
	/**
	 * Latitude and longitude. The intent's h and l strings overwrite these defaults in onCreate.
	 */
	private double h = 39.963175;
	private double l = 116.400244;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK has to be initialized before any MapView is created. A missing or non-numeric h
		// or l makes Double.parseDouble throw.
		SDKInitializer.initialize(getApplicationContext());
		h = Double.parseDouble(getIntent().getStringExtra("h"));
		l = Double.parseDouble(getIntent().getStringExtra("l"));
		initAll();
	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public void initView() {
		LatLng p = new LatLng(h, l);
		// The map view is built in code, starts centered on the point, and becomes the whole
		// content view.
		bmapview = new MapView(this, new BaiduMapOptions().mapStatus(new MapStatus.Builder().target(p).build()));
		setContentView(bmapview);
		mBaiduMap = bmapview.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// 构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.five_map_icon);
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions().position(p).icon(bitmap);
		// 在地图上添加Marker，并显示
		mBaiduMap.addOverlay(option);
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

	@Override
	protected void onResume() {
		super.onResume();
		bmapview.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		bmapview.onPause();
	}

	@Override
	protected void onDestroy() {
		// The map view is destroyed before super.onDestroy, and the reference is then dropped.
		bmapview.onDestroy();
		bmapview = null;
		super.onDestroy();
	}
}
