package com.brivotra.newbbs.acty;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivotra.app.BaseActivity;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myviews.TopBarCommonView;
import com.mocuz.shiyen.R;

/** A forum thread ("tid") in a WebView, "name" as the title. */
public class Bbs_Detial_Web_Acty extends BaseActivity {

	private WebView myWeb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_acty);
		initAll();
	}

	@Override
	public void initView() {
		myTopBar = (TopBarCommonView) findViewById(R.id.myTopBar);
		myWeb = (WebView) findViewById(R.id.myWeb);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initViewData() {
		myTopBar.top_title.setText(getIntent().getStringExtra("name"));
		myWeb.getSettings().setJavaScriptEnabled(true);
		myWeb.setWebViewClient(new WebViewClient());
		myWeb.loadUrl(URLApiInfo.forum_thread + "&tid=" + getIntent().getIntExtra("tid", 0));
	}

	@Override
	public void initEvent() {
	}

	@Override
	public void onClick(View v) {
	}
}
