/*
 * Requests a filtered, paged shop list, sending page, pagesize, order, level, category and area_id
 * as given strings. setData takes the message from errmsg, sets erroCode to 0 for any reply, and
 * maps data.list to FiveShopMainInfo and data.area to ShopinfoArea lists. The paging and order
 * fields have setters that take effect on the next getParams call.
 */
package com.brivotra.fivefold.info;

import com.Tools.UtilTool.Util;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brivotra.fivefold.entity.FiveShopMainInfo;
import com.brivotra.fivefold.entity.ShopinfoArea;
import com.brivotra.myhttp.MyHttpAbst;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FiveListMainInfo extends MyHttpAbst {

	private String page;
	private String pagesize;
	private String order;

	private String category;
	private String level;

	private List<FiveShopMainInfo> fiveShopMainInfos;
	private String area_id;
	private List<ShopinfoArea> ares;

	public FiveListMainInfo(String page, String pagesize, String order,
			String category,String level, String area_id) {
		this.page = page;
		this.pagesize = pagesize;
		this.order = order;
		this.category = category;
		this.level = level;
		this.area_id = area_id;
	}

	@Override
	public String getUrl() {
		return "http://www.cityportal.example/mocuz/card/index.php?/api/shop/get_list";
	}

	@Override
	public JSONObject getParams() {
		JSONObject map = new JSONObject();
		try {
			map.put("page", page);
			map.put("pagesize", pagesize);
			map.put("order", order);
			map.put("level", level);
			map.put("category", category);
			// JSONObject.put with a null value removes the key, so a filter passed as null is left
			// out of the request.
			map.put("area_id", area_id);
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
				// This reply's message key is errmsg; a reply carrying only msg leaves errMsg
				// unchanged.
				errMsg = js.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			erroCode = 0;
			try {
				JSONObject data = js.getJSONObject("data");
				// list is parsed before area, so a bad area keeps the parsed shop list, while a
				// bad list leaves both fields unchanged.
				fiveShopMainInfos = gson.fromJson(data.getString("list"),new TypeToken<List<FiveShopMainInfo>>() {}.getType());
				ares = gson.fromJson(data.getString("area"),new TypeToken<List<ShopinfoArea>>() {}.getType());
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

	public void setPage(String page) {
		this.page = page;
	}

	public String getPagesize() {
		return pagesize;
	}

	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	/**
	 * Reads and writes category; level and area_id have no accessors and stay as constructed.
	 */
	public String getCatetory() {
		return category;
	}

	public void setCatetory(String category) {
		this.category = category;
	}

	public List<ShopinfoArea> getAres() {
		return ares;
	}

	public void setAres(List<ShopinfoArea> ares) {
		this.ares = ares;
	}

}
