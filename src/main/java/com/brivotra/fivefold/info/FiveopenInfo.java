/*
 * Sends the card-opening form (name, sex, age and phone, all as strings) through
 * Util.getStatisticalData, and keeps only the answer's msg and code.
 */
package com.brivotra.fivefold.info;

import com.Tools.UtilTool.Util;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONException;
import org.json.JSONObject;

public class FiveopenInfo extends MyHttpAbst {

	private String name;
	private String sex;
	private String age;
	private String phone;

	public FiveopenInfo(String name, String sex, String age, String phone) {
		this.name = name;
		this.sex = sex;
		this.age = age;
		this.phone = phone;
	}

	@Override
	public String getUrl() {
		return URLApiInfo.Five_OPEN;
	}

	@Override
	public JSONObject getParams() {
		JSONObject map = new JSONObject();
		try {
			map.put("name", name);
			map.put("sex", sex);
			map.put("age", age);
			map.put("phone", phone);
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
				// msg is read before code, so an answer without msg leaves erroCode unchanged, and
				// one without code keeps the new msg but the old erroCode.
				errMsg = js.getString("msg");
				erroCode = Integer.parseInt(js.getString("code"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
