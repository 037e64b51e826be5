/*
 * Shows a titled block of text taken from the launching Intent, such as the card agreement that
 * FiveBuyActivity passes in as the "text" extra.
 */
package com.brivotra.fivefold.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivotra.app.BaseActivity;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.utils.StringUtils;
import com.mocuz.shiyen.R;

public class FiveAgreementActivity extends BaseActivity {
	private String title = "五折卡协议";
	private TextView five_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.five_empty);

		initAll();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void initView() {
		myTopBar = (TopBarCommonView) this.findViewById(R.id.myTopBar_msg);
		// An empty "title" extra keeps the default title; likewise, an empty "text" extra leaves
		// the layout's own text in place.
		if (!StringUtils.isEmpty(getIntent().getStringExtra("title"))) {
			title = getIntent().getStringExtra("title");
		}
		myTopBar.top_title.setText(title);
		five_text = (TextView) findViewById(R.id.five_text);
		if (!StringUtils.isEmpty(getIntent().getStringExtra("text"))) {
			five_text.setText(getIntent().getStringExtra("text"));
		}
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

}
