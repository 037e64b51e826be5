/*
 * Sends a password change with the old and new password and the sauth of the current
 * AppApplication user. When the reply's code is 0, the sauth returned in data is written into that
 * user object, which is then stored back through setsUserItem.
 */
package com.brivotra.fivefold.info;

import com.Tools.UtilTool.Util;
import com.iappa.app.AppApplication;
import com.brivotra.fivefold.entity.SuserInfo;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONException;
import org.json.JSONObject;

public class EdpwdInfo extends MyHttpAbst {

	private String old_password;
	private String new_password;

	public EdpwdInfo(String old_password, String new_password) {
		this.new_password = new_password;
		this.old_password = old_password;
	}

	@Override
	public String getUrl() {
		return "https://www.cityportal.example/mocuz/card/index.php?/shopadmin/index/password";
	}

	@Override
	public JSONObject getParams() {
		JSONObject map = new JSONObject();
		try {
			map.put("new_password", new_password);
			map.put("old_password", old_password);
			// The user item must already be set when getParams runs; its sauth is read at that
			// moment, not in the constructor.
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
				// sauth is read before the status check, so a reply lacking data.sauth throws here
				// and skips the user update, while msg and code stay stored.
				String sauth =  js.getJSONObject("data").getString("sauth");
				if(erroCode == 0){
					SuserInfo suserInfo = AppApplication.getsUserItem();
					suserInfo.setSauth(sauth);
					AppApplication.setsUserItem(suserInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
