package com.brivotra.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivotra.app.BaseActivity;
import com.brivotra.myviews.TopBarCommonView;
import com.mocuz.shiyen.R;

/** A post's detail page: the caller's "name" as title and its "url" in a web view. */
public class WfxinfoActivity extends BaseActivity {

	private WebView web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wfx_info);
		initAll();
	}

	@Override
	public void initView() {
		myTopBar = (TopBarCommonView) findViewById(R.id.myTopBar);
		myTopBar.top_title.setText(getIntent().getStringExtra("name"));
		web = (WebView) findViewById(R.id.wfx_web);
		web.setWebViewClient(new WebViewClient());
	}

	@Override
	public void initData() {
		web.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void initViewData() {
	}

	@Override
	public void initEvent() {
	}

	@Override
	public void onClick(View v) {
	}
}
