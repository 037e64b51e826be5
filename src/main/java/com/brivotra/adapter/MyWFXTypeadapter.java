package com.brivotra.adapter;

import android.content.Context;

import com.brivotra.entity.ReplayBean;
import com.brivotra.entity.WfxImgsBean;
import com.brivotra.entity.WfxlistBean;

import java.util.List;

/** The rows of one topic's posts: MyWFXadapter under its other name. */
public class MyWFXTypeadapter extends MyWFXadapter {

	/**
	 * Takes the same parallel lists as MyWFXadapter and changes nothing.
	 */
	public MyWFXTypeadapter(Context context, List<WfxlistBean> listData, List<List<WfxImgsBean>> imgsData,
			List<List<ReplayBean>> repData, int pagesize, List<String> replies) {
		super(context, listData, imgsData, repData, pagesize, replies);
	}
}
