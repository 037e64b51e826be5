/*
 * Sends one record of level, price, discount_price, number and uid, with the current sauth, and
 * keeps only msg and code from the answer.
 */
package com.brivotra.fivefold.info;

import com.Tools.UtilTool.Util;
import com.brivotra.app.URLApiInfo;
import com.iappa.app.AppApplication;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordInfo extends MyHttpAbst {

	private String level;
	private String price;
	private String discount_price;
	private String number;
	private String uid;

	public RecordInfo(String level, String price, String discount_price, String number, String uid) {
		this.level = level;
		this.price = price;
		this.discount_price = discount_price;
		this.number = number;
		this.uid = uid;
	}

	@Override
	public String getUrl() {
		return URLApiInfo.SHOP_RECORD;
	}

	@Override
	public JSONObject getParams() {
		JSONObject map = new JSONObject();
		try {
			map.put("level", level);
			map.put("price", price);
			map.put("discount_price", discount_price);
			map.put("number", number);
			map.put("uid", uid);
			// sauth comes from AppApplication.getsUserItem() at the moment getParams runs, so the
			// record is sent under whichever merchant is signed in then.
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
				// With no msg the parse stops before code, and erroCode keeps its earlier value.
				errMsg = js.getString("msg");
				erroCode = Integer.parseInt(js.getString("code"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
