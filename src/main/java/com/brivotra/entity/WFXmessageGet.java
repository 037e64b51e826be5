/*
 * One request class for two uses, fixed at construction. With isnum, num is read from the
 * response's data object; without it, the data array is parsed into the message list. Both keep
 * their start values, "0" and an empty list, unless code is 0.
 */
package com.brivotra.entity;

import com.Tools.UtilTool.Util;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The signed-in user's feed messages, or with isnum only how many are new. */
public class WFXmessageGet extends MyHttpAbst {

	private boolean isnum;
	private String num = "0";
	private List<WFX_Message> list = new ArrayList<WFX_Message>();

	public WFXmessageGet(boolean isnum) {
		this.isnum = isnum;
	}

	@Override
	public String getUrl() {
		return URLApiInfo.push_message;
	}

	@Override
	public JSONObject getParams() {
		JSONObject map = new JSONObject();
		try {
			// The server gets the mode as 1 or 0.
			map.put("isnum", isnum ? 1 : 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Util.getStatisticalData(map);
	}

	@Override
	public void setData(JSONObject js) {
		this.relust = js;
		if (js != null) {
			errMsg = js.optString("errmsg");
			erroCode = js.optInt("code", -1);
			if (erroCode == 0 && isnum) {
				// optString gives an empty string when data has no num key.
				num = js.optJSONObject("data").optString("num");
			} else if (erroCode == 0) {
				list = gson.fromJson(js.optJSONArray("data").toString(), new TypeToken<List<WFX_Message>>() {}.getType());
			}
		}
	}

	public String getNum() {
		return num;
	}

	public List<WFX_Message> getList() {
		return list;
	}
}
