/*
 * Loads the detail of one shop: sid and date go out as parameters, and the reply's data object is
 * mapped by Gson into a single FiveShopInfo. The reply's code is not read.
 */
package com.brivotra.fivefold.info;

import com.Tools.UtilTool.Util;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brivotra.fivefold.entity.FiveShopInfo;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONException;
import org.json.JSONObject;

public class FiveListInfo extends MyHttpAbst {

	private String sid;
	private FiveShopInfo ShopInfos;
	private String date;

	public FiveListInfo(String sid, String date){
		this.sid = sid;
		this.date = date;
	}
	@Override
	public String getUrl() {
		return "http://www.cityportal.example/mocuz/card/index.php?/api/shop/detail";
	}

	@Override
	public JSONObject getParams() {
		JSONObject map = new JSONObject();
		try {
			map.put("sid", sid);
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
				errMsg = js.getString("msg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Any non-null reply sets the status to 0 even if msg was missing, so a null
			// getShopInfos is what shows the data did not parse.
			erroCode = 0;
			try {
				ShopInfos = gson.fromJson(js.getString("data"),new TypeToken<FiveShopInfo>() {}.getType());
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public FiveShopInfo getShopInfos() {
		return ShopInfos;
	}

	public void setShopInfos(FiveShopInfo shopInfos) {
		ShopInfos = shopInfos;
	}
}
