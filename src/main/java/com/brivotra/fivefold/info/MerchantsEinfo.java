/*
 * Signs a merchant in with a username and password, then keeps msg, the code as a string, and the
 * data object parsed by Gson into MerchantsInfo.
 */
package com.brivotra.fivefold.info;

import com.Tools.UtilTool.Util;
import com.brivotra.app.URLApiInfo;
import com.google.gson.JsonSyntaxException;
import com.brivotra.fivefold.entity.MerchantsInfo;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantsEinfo extends MyHttpAbst {

	private String username;
	private String password;
	private String code;
	private MerchantsInfo info;

	public MerchantsEinfo(String username, String password) {
		this.username = username;
		this.password = password;
	}

	@Override
	public String getUrl() {
		return URLApiInfo.Five_LOGIN;
	}

	@Override
	public JSONObject getParams() {
		JSONObject map = new JSONObject();
		try {
			map.put("username", username);
			map.put("password", password);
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
				// Unlike the other requests here, code is kept as text and erroCode is not set, so
				// callers read getCode().
				code = js.getString("code");
				// An answer with no data key, or with data Gson cannot map, leaves info as it was,
				// which is null on a fresh object.
				info = gson.fromJson(js.getString("data"), MerchantsInfo.class);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
	}

	public String getCode() {
		return code;
	}

	public MerchantsInfo getInfo() {
		return info;
	}
}
