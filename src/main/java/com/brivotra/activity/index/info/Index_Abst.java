/*
 * Requests the ads for the position given through setPositionId; getParams sends that id plus the
 * common fields. setData parses the data array with gson only when code is 0. getGglist returns
 * the starting empty list until a success arrives, and a failed response leaves the last list in
 * place.
 */
package com.brivotra.activity.index.info;

import com.Tools.UtilTool.Util;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;
import com.google.gson.reflect.TypeToken;
import com.iappa.bbs.bean.AvertBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The ads of one position. */
public class Index_Abst extends MyHttpAbst {

	private String positionId;
	private List<AvertBean> gglist = new ArrayList<AvertBean>();

	public void setPositionId(String positionId) {
		this.positionId = positionId;
	}

	@Override
	public String getUrl() {
		return URLApiInfo.ServerAddress + "/index.php?mod=advert";
	}

	@Override
	public JSONObject getParams() {
		JSONObject map = new JSONObject();
		try {
			// If setPositionId was never called, the id is null, and JSONObject.put with null
			// removes the key, so positionid is not sent.
			map.put("positionid", positionId);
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
			if (erroCode == 0) {
				gglist = gson.fromJson(js.optJSONArray("data").toString(), new TypeToken<List<AvertBean>>() {}.getType());
			}
		}
	}

	public List<AvertBean> getGglist() {
		return gglist;
	}
}
