package com.brivotra.huodong;

import com.brivotra.activity.WfxinfoActivity;

/** An event's page: its "link" in the web page screen, its "shareTitile" as the title. */
public class HuoDongInfoActivity extends WfxinfoActivity {

	@Override
	protected String pageTitle() {
		// getStringExtra gives null when the extra is absent.
		return getIntent().getStringExtra("shareTitile");
	}

	@Override
	protected String pageUrl() {
		return getIntent().getStringExtra("link");
	}
}
