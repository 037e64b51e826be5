/*
 * Asks for one page of the card home. getParams sends the page, and setData keeps msg and code,
 * then uses Gson to read data.user, if there is one, and data.list into the getters' fields. A
 * JSONException or JsonSyntaxException is printed and stops the parse, so fields after the failing
 * step keep their last values.
 */
package com.brivotra.fivefold.info;

import com.Tools.UtilTool.Util;
import com.brivotra.app.URLApiInfo;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brivotra.fivefold.entity.FiveMainShopInfo;
import com.brivotra.fivefold.entity.FiveUserInfo;
import com.brivotra.myhttp.MyHttpAbst;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FivemainInfo extends MyHttpAbst {

	private String page;
	private FiveUserInfo userInfo;
	private List<FiveMainShopInfo> shopInfos;

	public FivemainInfo(String page) {
		this.page = page;
	}

	@Override
	public String getUrl() {
		return URLApiInfo.FiveMainInfo_URL;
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
				JSONObject data = js.getJSONObject("data");
				// An answer with no user leaves userInfo as it was, which is null on a fresh
				// object.
				if (data.has("user")) {
					userInfo = gson.fromJson(data.getString("user"), FiveUserInfo.class);
				}
				shopInfos = gson.fromJson(data.getString("list"), new TypeToken<List<FiveMainShopInfo>>() {}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
	}

	public FiveUserInfo getUserInfo() {
		return userInfo;
	}

	public List<FiveMainShopInfo> getShopInfos() {
		return shopInfos;
	}
}
