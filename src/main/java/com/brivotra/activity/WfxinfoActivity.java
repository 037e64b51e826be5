package com.brivotra.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.TopBarCommonView;
import com.mocuz.shiyen.R;

/**
 * A page in a web view under the top bar: a post's detail page takes the caller's "name" as title
 * and its "url"; the other web pages say where their title and address come from. The address
 * goes through the same server setting as the requests (HttpConnect.address).
 */
public class WfxinfoActivity extends BaseActivity {

	private WebView web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wfx_info);
		initAll();
	}

	/**
	 * Subclasses override this and pageUrl to take the title and address from elsewhere.
	 */
	protected String pageTitle() {
		return getIntent().getStringExtra("name");
	}

	protected String pageUrl() {
		return getIntent().getStringExtra("url");
	}

	@Override
	public void initView() {
		myTopBar = (TopBarCommonView) findViewById(R.id.myTopBar);
		myTopBar.top_title.setText(pageTitle());
		web = (WebView) findViewById(R.id.wfx_web);
		web.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this web view.
		web.setWebViewClient(new WebViewClient());
	}

	@Override
	public void initData() {
		// The page address is passed through HttpConnect.address before loading.
		web.loadUrl(HttpConnect.address(pageUrl()));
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
