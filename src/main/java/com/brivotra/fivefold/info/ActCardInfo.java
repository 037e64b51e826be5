/*
 * Looks up a card code: the constructor stores the code, getParams puts it under "code" and
 * returns what Util.getStatisticalData builds from that map, and setData copies msg, the numeric
 * code and the end_time and end_timestamp of the data object into fields.
 */
package com.brivotra.fivefold.info;

import com.Tools.UtilTool.Util;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONException;
import org.json.JSONObject;

public class ActCardInfo extends MyHttpAbst {

	private String end_timestamp;
	private String code;
	private String end_time;

	public ActCardInfo(String code) {
		this.code = code;
	}
	@Override
	public String getUrl() {
		return "http://www.cityportal.example/mocuz/card/index.php?/api/user/code";
	}

	@Override
	public JSONObject getParams() {
		JSONObject map = new JSONObject();
		try {
			map.put("code", code);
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
				// msg and code are stored before data is read, so a reply without data still keeps
				// its status, while end_time and end_timestamp keep their earlier values.
				erroCode = Integer.parseInt(js.getString("code"));
				end_time = js.getJSONObject("data").getString("end_time");
				end_timestamp = js.getJSONObject("data").getString("end_timestamp");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public String getEnd_timestamp() {
		return end_timestamp;
	}
	public void setEnd_timestamp(String end_timestamp) {
		this.end_timestamp = end_timestamp;
	}

}
