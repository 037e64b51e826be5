package com.brivotra.fragment;

import com.brivotra.entity.ReplayBean;
import com.brivotra.entity.WfxImgsBean;
import com.brivotra.entity.WfxlistBean;

import java.util.ArrayList;
import java.util.List;

/** The rows a list of posts shows: the posts and, in the same order, their pictures, replies and reply counts. */
public class WFXadapterItem {
	/**
	 * Entry i of each list belongs to post i; add to all four together or the rows mix.
	 */
	private List<WfxlistBean> listData = new ArrayList<WfxlistBean>();
	private List<List<WfxImgsBean>> imgsData = new ArrayList<List<WfxImgsBean>>();
	private List<List<ReplayBean>> repData = new ArrayList<List<ReplayBean>>();
	private List<String> replies = new ArrayList<String>();

	public List<WfxlistBean> getListData() {
		return listData;
	}

	public List<List<WfxImgsBean>> getImgsData() {
		return imgsData;
	}

	public List<List<ReplayBean>> getRepData() {
		return repData;
	}

	public List<String> getReplies() {
		return replies;
	}

	/**
	 * All four are cleared at once so they stay aligned.
	 */
	public void clear() {
		listData.clear();
		imgsData.clear();
		repData.clear();
		replies.clear();
	}
}
