/*
 * Sends the page number and, on code 0 with data, adds that page's list to the events, replaces
 * the link grid and reads whether a next page exists. setData never moves page, so the caller uses
 * setPage before each next request and clearList to start over.
 */
package com.brivotra.huodong;

import com.Tools.UtilTool.Util;
import com.google.gson.reflect.TypeToken;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The events, page by page (each page appended to the list), and the link grid above them. */
public class HuoDongInfo_Abst extends MyHttpAbst {

	private int page = 1;
	private boolean nextPage = false;
	private ArrayList<HuoDongBean> list = new ArrayList<HuoDongBean>();
	private ArrayList<HuoDongBean> linklist = new ArrayList<HuoDongBean>();

	@Override
	public String getUrl() {
		return URLApiInfo.hotHuoDongUrl;
	}

	@Override
	public JSONObject getParams() {
		JSONObject map = new JSONObject();
		try {
			map.put("page", page);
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
				// Appended, not replaced: pages 1 and 2 of ten events each leave 20 entries in
				// list.
				list.addAll(gson.fromJson(data.optJSONArray("list").toString(),
						new TypeToken<ArrayList<HuoDongBean>>() {}.getType()));
				linklist = gson.fromJson(data.optJSONArray("linklist").toString(),
						new TypeToken<ArrayList<HuoDongBean>>() {}.getType());
				// Only the text 1 counts; a missing key gives an empty string and so false.
				nextPage = "1".equals(data.optString("nextpage"));
			}
		}
	}

	public ArrayList<HuoDongBean> getList() {
		return list;
	}

	public ArrayList<HuoDongBean> getLinklist() {
		return linklist;
	}

	public boolean isNextPage() {
		return nextPage;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	/**
	 * Only the events and the page go back; linklist and nextPage keep their values.
	 */
	public void clearList() {
		list.clear();
		page = 1;
	}
}
