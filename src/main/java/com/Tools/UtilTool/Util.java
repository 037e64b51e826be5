package com.Tools.UtilTool;

import com.iappa.app.AppApplication;
import com.brivotra.utils.ContentData;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {

	/**
	 * Adds what every request carries: the signed-in user's auth and the app's version.
	 */
	public static JSONObject getStatisticalData(JSONObject map) {
		try {
			// An auth the caller already set is kept. With no user signed in, no auth is sent.
			if (AppApplication.userItem != null && !map.has("auth")) {
				map.put("auth", AppApplication.userItem.getAuth());
			}
			map.put("version", ContentData.myAppVerCode);
			map.put("device", "android");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	/** An 11-digit mainland mobile number: 1, then 3 to 9, then nine digits. */
	public static boolean checkPhoneNumStrict(String phone) {
		// The whole string must match: "13812345678" passes, "12812345678" fails, null is false.
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}
}
