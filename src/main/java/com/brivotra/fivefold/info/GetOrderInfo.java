/*
 * Asks for an order for one price_id and keeps the answer's ordernumber, amount and duration as
 * strings for the getters.
 */
package com.brivotra.fivefold.info;

import com.Tools.UtilTool.Util;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONException;
import org.json.JSONObject;

public class GetOrderInfo extends MyHttpAbst {

	private String price_id;
	private String ordernumber;
	private String amoumt;
	private String duration;

	public GetOrderInfo(String price_id) {
		this.price_id = price_id;
	}

	@Override
	public String getUrl() {
		return URLApiInfo.SHOP_GETORDER;
	}

	@Override
	public JSONObject getParams() {
		JSONObject map = new JSONObject();
		try {
			map.put("price_id", price_id);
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
				// Any JSONException, such as a missing data or key, stops the parse here. For
				// example, an answer with no amount key leaves amoumt and duration null on a fresh
				// object but still sets ordernumber.
				JSONObject data = js.getJSONObject("data");
				ordernumber = data.getString("ordernumber");
				amoumt = data.getString("amount");
				duration = data.getString("duration");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getOrdernumber() {
		return ordernumber;
	}

	/**
	 * Returns the value of the answer's amount key, stored under this field name.
	 */
	public String getAmoumt() {
		return amoumt;
	}

	public String getDuration() {
		return duration;
	}
}
