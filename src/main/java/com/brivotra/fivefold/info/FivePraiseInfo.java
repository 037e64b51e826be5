/*
 * Sends a praise for the shop given by sid and keeps only the reply's msg and numeric code in the
 * inherited fields.
 */
package com.brivotra.fivefold.info;

import com.Tools.UtilTool.Util;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONException;
import org.json.JSONObject;

public class FivePraiseInfo extends MyHttpAbst {

	private String sid;

	public FivePraiseInfo(String sid) {
		this.sid = sid;
	}

	@Override
	public String getUrl() {
		return "http://www.cityportal.example/mocuz/card/index.php?/api/shop/praise";
	}

	@Override
	public JSONObject getParams() {
		JSONObject map = new JSONObject();
		try {
			map.put("sid", sid);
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
				// code arrives as a string and is parsed to an int; a missing msg throws first, so
				// erroCode then keeps its prior value.
				erroCode = Integer.parseInt(js.getString("code"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
