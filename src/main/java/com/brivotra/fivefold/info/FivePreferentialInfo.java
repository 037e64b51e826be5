/*
 * Requests a paged shop list for one date, sending page, pagesize and date, and maps the reply's
 * data array into FiveShopMainInfo objects, the type FiveMainAdapter shows in list mode. The
 * message comes from errmsg and erroCode is set to 0 for any reply, so only a null list shows a
 * failed parse.
 */
package com.brivotra.fivefold.info;

import com.Tools.UtilTool.Util;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brivotra.fivefold.entity.FiveShopMainInfo;
import com.brivotra.myhttp.MyHttpAbst;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FivePreferentialInfo extends MyHttpAbst {

	private String page;
	private String pagesize;
	private String date;
	private List<FiveShopMainInfo> fiveShopMainInfos;

	public FivePreferentialInfo(String page, String pagesize, String date) {
		this.page = page;
		this.pagesize = pagesize;
		this.date = date;
	}

	@Override
	public String getUrl() {
		return "http://www.cityportal.example/mocuz/card/index.php?/api/shop/get_level2_list";
	}

	@Override
	public JSONObject getParams() {
		JSONObject map = new JSONObject();
		try {
			map.put("page", page);
			map.put("pagesize", pagesize);
			// A null date is dropped by JSONObject.put, so the request then carries only the
			// paging fields.
			map.put("date", date);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Util.getStatisticalData(map);
	}

	@Override
	public void setData(JSONObject js) {
		this.relust = js;
		if (js != null) {
			try {
				errMsg = js.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			erroCode = 0;
			try {
				// Here data is the array itself, not an object with a list field as in
				// FiveListMainInfo.
				fiveShopMainInfos = gson.fromJson(js.getString("data"),new TypeToken<List<FiveShopMainInfo>>() {}.getType());
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public List<FiveShopMainInfo> getFiveShopMainInfos() {
		return fiveShopMainInfos;
	}

	public void setFiveShopMainInfos(List<FiveShopMainInfo> fiveShopMainInfos) {
		this.fiveShopMainInfos = fiveShopMainInfos;
	}

	public String getPage() {
		return page;
	}

	/**
	 * Only page and pagesize can change after construction; date stays as given.
	 */
	public void setPage(String page) {
		this.page = page;
	}

	public String getPagesize() {
		return pagesize;
	}

	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}

}
