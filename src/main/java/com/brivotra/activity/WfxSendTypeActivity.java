package com.brivotra.activity;

import com.brivotra.entity.HeaderBean;

import java.util.List;

/** Posting from a topic's page: WfxSendActivity offering that page's category. */
public class WfxSendTypeActivity extends WfxSendActivity {

	@Override
	protected List<HeaderBean> getServerDataList() {
		return WFXTypeActivity.serverDataList;
	}
}
