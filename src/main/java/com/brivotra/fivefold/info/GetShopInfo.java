/*
 * Sends a uid with the sauth from AppApplication.getsUserItem() and keeps the answer's shoplevel
 * and userlevel as strings.
 */
package com.brivotra.fivefold.info;

import com.Tools.UtilTool.Util;
import com.brivotra.app.URLApiInfo;
import com.iappa.app.AppApplication;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONException;
import org.json.JSONObject;

public class GetShopInfo extends MyHttpAbst {

	private String uid;
	private String shoplevel;
	private String userlevel;

	public GetShopInfo(String uid) {
		this.uid = uid;
	}

	@Override
	public String getUrl() {
		return URLApiInfo.SHOP_INFO;
	}

	@Override
	public JSONObject getParams() {
		JSONObject map = new JSONObject();
		try {
			map.put("uid", uid);
			// The sauth is read when getParams runs, not when the object is built, so it is the
			// signed-in merchant's value at send time.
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
				errMsg = js.getString("msg");
				erroCode = Integer.parseInt(js.getString("code"));
				// A missing data or key is printed and stops the parse, which leaves the remaining
				// levels null on a fresh object.
				JSONObject data = js.getJSONObject("data");
				shoplevel = data.getString("shoplevel");
				userlevel = data.getString("userlevel");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getShoplevel() {
		return shoplevel;
	}

	public String getUserlevel() {
		return userlevel;
	}
}
