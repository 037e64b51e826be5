package com.brivotra.utils;

import android.content.Context;
import android.content.Intent;

import com.brivotra.activity.ViewPagerActivity;
import com.brivotra.entity.ImagePageBean;
import com.brivotra.entity.WfxImgsBean;

import java.util.ArrayList;
import java.util.List;

public class ContentData {
	/** The app's version code, read once from the package manager. */
	public static int myAppVerCode = 0;

	/** Opens the full-size picture viewer on the list, at the picture with this address. */
	public static void toImgDetial(Context context, List<ImagePageBean> list, String url) {
		ArrayList<WfxImgsBean> ibs = new ArrayList<WfxImgsBean>();
		int select = 0;
		// Every picture's address becomes its viewer thumb.
		for (int i = 0; i < list.size(); i++) {
			WfxImgsBean ib = new WfxImgsBean();
			ib.setThumb(list.get(i).getImgUrl());
			ibs.add(ib);
			// Without a matching address the viewer opens at the first picture. url must not be
			// null.
			if (select == 0 && url.equals(list.get(i).getImgUrl())) {
				select = i;
			}
		}
		Intent intent = new Intent(context, ViewPagerActivity.class);
		intent.putExtra("ibs", ibs);
		intent.putExtra("select", select);
		context.startActivity(intent);
	}
}
