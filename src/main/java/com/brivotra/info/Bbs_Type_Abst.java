/*
 * Sends a type number to the modlist address built from URLApiInfo.ServerAddress and, on code 0,
 * replaces the public dataList with the data array parsed into DownBean items.
 */
package com.brivotra.info;

import com.Tools.UtilTool.Util;
import com.google.gson.reflect.TypeToken;
import com.brivotra.app.URLApiInfo;
import com.brivotra.games.entity.DownBean;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The module list of one type. */
public class Bbs_Type_Abst extends MyHttpAbst {

	private int type;
	public List<DownBean> dataList = new ArrayList<DownBean>();

	public Bbs_Type_Abst(int type) {
		this.type = type;
	}

	@Override
	public String getUrl() {
		return URLApiInfo.ServerAddress + "/index.php?mod=modlist";
	}

	@Override
	public JSONObject getParams() {
		JSONObject map = new JSONObject();
		try {
			map.put("type", type);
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
			// A missing code gives -1, so dataList then stays the empty list or the last one read.
			erroCode = js.optInt("code", -1);
			if (erroCode == 0) {
				dataList = gson.fromJson(js.optJSONArray("data").toString(), new TypeToken<List<DownBean>>() {}.getType());
			}
		}
	}
}
