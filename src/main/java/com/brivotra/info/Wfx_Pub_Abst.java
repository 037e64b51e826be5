/*
 * Sends one page number to the wfxpubu address and, on code 0 with data, uses Gson to read
 * pagecount, the list of DuitangInfo and the ps headers. Both lists are replaced, not added to, so
 * callers that keep several pages must hold them themselves.
 */
package com.brivotra.info;

import com.Tools.UtilTool.Util;
import com.brivotra.app.URLApiInfo;
import com.brivotra.entity.HeaderBean;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.myviews.xmfpubu.entity.DuitangInfo;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** One page of the waterfall, its pictures fitted to the column width. */
public class Wfx_Pub_Abst extends MyHttpAbst {

	private int page;
	private int imageWidth;
	private int pagecount;
	public boolean isNextPage = false;
	private List<DuitangInfo> duitangs = new ArrayList<DuitangInfo>();
	private List<HeaderBean> ps = new ArrayList<HeaderBean>();

	public Wfx_Pub_Abst(int page, int imageWidth) {
		this.page = page;
		this.imageWidth = imageWidth;
	}

	@Override
	public String getUrl() {
		return URLApiInfo.ServerAddress + "/index.php?mod=wfxpubu";
	}

	@Override
	public JSONObject getParams() {
		JSONObject map = new JSONObject();
		try {
			map.put("page", page);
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
			JSONObject data = js.optJSONObject("data");
			if (erroCode == 0 && data != null) {
				pagecount = data.optInt("pagecount");
				// True while pages remain after this one: page 2 of 3 gives true and page 3 of 3
				// gives false; a missing pagecount reads as 0 and gives false.
				isNextPage = page < pagecount;
				duitangs = gson.fromJson(data.optJSONArray("list").toString(), new TypeToken<List<DuitangInfo>>() {}.getType());
				for (DuitangInfo info : duitangs) {
					// Each item gets the column width passed to the constructor before the list is
					// handed out.
					info.setWidth(imageWidth);
				}
				ps = gson.fromJson(data.optJSONArray("ps").toString(), new TypeToken<List<HeaderBean>>() {}.getType());
			}
		}
	}

	public int getPagecount() {
		return pagecount;
	}

	public List<DuitangInfo> getDuitangs() {
		return duitangs;
	}

	public List<HeaderBean> getPs() {
		return ps;
	}
}
