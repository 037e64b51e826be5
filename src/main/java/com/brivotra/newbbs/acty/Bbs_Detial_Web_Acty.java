package com.brivotra.newbbs.acty;

import com.brivotra.activity.WfxinfoActivity;
import com.brivotra.app.URLApiInfo;

/** A forum thread ("tid") in the web page screen, "name" as the title. */
public class Bbs_Detial_Web_Acty extends WfxinfoActivity {

	@Override
	protected String pageUrl() {
		// A missing tid gives tid=0.
		return URLApiInfo.forum_thread + "&tid=" + getIntent().getIntExtra("tid", 0);
	}
}
