/*
 * Asks for one page of purchases on a date for the signed-in merchant, using the current sauth,
 * and uses Gson to turn the answer's data array into a list of CardBuyInfo.
 */
package com.brivotra.fivefold.info;

import com.Tools.UtilTool.Util;
import com.brivotra.app.URLApiInfo;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iappa.app.AppApplication;
import com.brivotra.fivefold.entity.CardBuyInfo;
import com.brivotra.myhttp.MyHttpAbst;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopbuyInfo extends MyHttpAbst {

	private String page;
	private String date;
	private List<CardBuyInfo> buyInfos;

	public ShopbuyInfo(String page, String date) {
		this.page = page;
		this.date = date;
	}

	@Override
	public String getUrl() {
		return URLApiInfo.SHOP_CASTINFO;
	}

	@Override
	public JSONObject getParams() {
		JSONObject map = new JSONObject();
		try {
			map.put("page", page);
			map.put("date", date);
			map.put("sauth", AppApplication.getsUserItem().getSauth());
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
				// Each successful call replaces buyInfos rather than adding to it, so a caller
				// that shows several pages must keep its own list; missing or unmappable data
				// leaves the old list in place.
				buyInfos = gson.fromJson(js.getString("data"), new TypeToken<List<CardBuyInfo>>() {}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
	}

	public List<CardBuyInfo> getBuyInfos() {
		return buyInfos;
	}
}
