/*
 * Sends page and typeid to the wfxlist address and, on code 0 with data, walks data.list post by
 * post. Each post adds exactly one item to beans, imgsList, repsList and replies, so one index
 * names the same post in all four. pagecount, ps and typeList are read from the same data. ps and
 * typeList are replaced, while the four post lists only grow.
 */
package com.brivotra.info;

import com.Tools.UtilTool.Util;
import com.brivotra.app.URLApiInfo;
import com.brivotra.entity.HeaderBean;
import com.brivotra.entity.ReplayBean;
import com.brivotra.entity.TypeBean;
import com.brivotra.entity.WfxImgsBean;
import com.brivotra.entity.WfxlistBean;
import com.brivotra.myhttp.MyHttpAbst;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the feed's posts of a type (-100 and -99: all), with each post's pictures, replies
 * and reply count in lists of the same order, the categories for posting and the topics.
 */
public class WFXlistInfo extends MyHttpAbst {

	private int page;
	private int typeid;
	private int pagecount;
	private List<WfxlistBean> beans = new ArrayList<WfxlistBean>();
	private List<List<WfxImgsBean>> imgsList = new ArrayList<List<WfxImgsBean>>();
	private List<List<ReplayBean>> repsList = new ArrayList<List<ReplayBean>>();
	private List<String> replies = new ArrayList<String>();
	private List<HeaderBean> ps = new ArrayList<HeaderBean>();
	private List<TypeBean> typeList = new ArrayList<TypeBean>();

	public WFXlistInfo(int page, int typeid) {
		this.page = page;
		this.typeid = typeid;
	}

	@Override
	public String getUrl() {
		return URLApiInfo.ServerAddress + "/index.php?mod=wfxlist";
	}

	@Override
	public JSONObject getParams() {
		JSONObject map = new JSONObject();
		try {
			map.put("page", page);
			map.put("typeid", typeid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Util.getStatisticalData(map);
	}

	@Override
	public void setData(JSONObject js) {
		this.relust = js;
		if (js != null) {
			errMsg = js.optString("errmsg");
			erroCode = js.optInt("code", -1);
			JSONObject data = js.optJSONObject("data");
			if (erroCode == 0 && data != null) {
				pagecount = data.optInt("pagecount");
				JSONArray list = data.optJSONArray("list");
				// Index i of the JSON list becomes the next index of each of the four lists: with
				// 2 posts on an empty object, index 1 is the second post in every list.
				for (int i = 0; i < list.length(); i++) {
					JSONObject post = list.optJSONObject(i);
					// The whole post is mapped onto WfxlistBean, and its imgs and reps arrays are
					// then mapped again on their own.
					beans.add(gson.fromJson(post.toString(), WfxlistBean.class));
					imgsList.add(gson.<List<WfxImgsBean>>fromJson(post.optJSONArray("imgs").toString(),
							new TypeToken<List<WfxImgsBean>>() {}.getType()));
					repsList.add(gson.<List<ReplayBean>>fromJson(post.optJSONArray("reps").toString(),
							new TypeToken<List<ReplayBean>>() {}.getType()));
					// The reply count is kept as text; a post with no replies key adds an empty
					// string, which keeps the lists the same length.
					replies.add(post.optString("replies"));
				}
				ps = gson.fromJson(data.optJSONArray("ps").toString(), new TypeToken<List<HeaderBean>>() {}.getType());
				typeList = gson.fromJson(data.optJSONArray("typelist").toString(), new TypeToken<List<TypeBean>>() {}.getType());
			}
		}
	}

	public int getPagecount() {
		return pagecount;
	}

	public List<WfxlistBean> getBeans() {
		return beans;
	}

	public List<List<WfxImgsBean>> getImgsList() {
		return imgsList;
	}

	public List<List<ReplayBean>> getRepsList() {
		return repsList;
	}

	public List<String> getReplies() {
		return replies;
	}

	public List<HeaderBean> getPs() {
		return ps;
	}

	public List<TypeBean> getTypeList() {
		return typeList;
	}
}
