/*
 * Fetches a record list with no request fields of its own and turns the reply's data array into
 * BuyCardInfo objects with the inherited Gson instance.
 */
package com.brivotra.fivefold.info;

import com.Tools.UtilTool.Util;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brivotra.fivefold.entity.BuyCardInfo;
import com.brivotra.myhttp.MyHttpAbst;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CardrightbuyCardInfo extends MyHttpAbst {

	private List<BuyCardInfo> buyInfos;

	@Override
	public String getUrl() {
		return "http://www.cityportal.example/mocuz/card/index.php?/api/user/card_record";
	}

	@Override
	public JSONObject getParams() {
		JSONObject map = new JSONObject();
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
			// The list is parsed in its own try, so a missing msg or code does not stop it; a
			// failed parse leaves buyInfos at its earlier value, null on a new object.
			try {
				buyInfos = gson.fromJson(js.getString("data"),new TypeToken<List<BuyCardInfo>>() {}.getType());
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public List<BuyCardInfo> getBuyInfos() {
		return buyInfos;
	}

	public void setBuyInfos(List<BuyCardInfo> buyInfos) {
		this.buyInfos = buyInfos;
	}
}
