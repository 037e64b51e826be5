/*
 * Fetches one page of purchase records: the page string, set at construction or by setPage, is
 * sent as "page". setData reads data.save_money and data.list, the list turned into CardBuyInfo
 * objects by Gson. Status fields and the data object are parsed in separate try blocks, so either
 * part can fail without stopping the other.
 */
package com.brivotra.fivefold.info;

import com.Tools.UtilTool.Util;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brivotra.fivefold.entity.CardBuyInfo;
import com.brivotra.myhttp.MyHttpAbst;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CardrightbuyInfo extends MyHttpAbst {

	private List<CardBuyInfo> buyInfos;
	private String page;
	private String save_money;

	public CardrightbuyInfo(String page) {
		this.page = page;
	}

	@Override
	public String getUrl() {
		return "http://www.cityportal.example/mocuz/card/index.php?/api/user/buy_record";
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
			try {
				errMsg = js.getString("msg");
				erroCode = Integer.parseInt(js.getString("code"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				JSONObject json = js.getJSONObject("data");
				// save_money is assigned before the list is parsed, so a malformed list still
				// leaves the saving figure set, while a missing save_money skips the list as well.
				save_money =  json.getString("save_money");
				buyInfos = gson.fromJson(json.getString("list"),new TypeToken<List<CardBuyInfo>>() {}.getType());
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public List<CardBuyInfo> getBuyInfos() {
		return buyInfos;
	}

	public void setBuyInfos(List<CardBuyInfo> buyInfos) {
		this.buyInfos = buyInfos;
	}

	public String getSave_money() {
		return save_money;
	}

	public void setSave_money(String save_money) {
		this.save_money = save_money;
	}

	public String getPage() {
		return page;
	}

	/**
	 * getParams reads this field each time it runs, so changing it lets the same object request
	 * another page.
	 */
	public void setPage(String page) {
		this.page = page;
	}
}
