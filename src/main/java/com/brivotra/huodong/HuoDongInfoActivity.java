package com.brivotra.huodong;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivotra.app.BaseActivity;
import com.brivotra.myviews.TopBarCommonView;
import com.mocuz.shiyen.R;

/** An event's page: its "link" in a WebView, its "shareTitile" as the title. */
public class HuoDongInfoActivity extends BaseActivity {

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
		myTopBar.top_title.setText(getIntent().getStringExtra("shareTitile"));
		myWeb.getSettings().setJavaScriptEnabled(true);
		myWeb.setWebViewClient(new WebViewClient());
		myWeb.loadUrl(getIntent().getStringExtra("link"));
	}

	@Override
	public void initEvent() {
	}

	@Override
	public void onClick(View v) {
	}
}
