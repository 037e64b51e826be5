/*
 * Fetches card info with no request fields of its own and maps the reply's data object to a
 * CardInfo through Gson, the type FiveMainAdapter forwards as ibean. erroCode is set to 0 whenever
 * a reply arrives.
 */
package com.brivotra.fivefold.info;

import com.Tools.UtilTool.Util;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brivotra.fivefold.entity.CardInfo;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONException;
import org.json.JSONObject;

public class FivecardInfo extends MyHttpAbst {

	private CardInfo cardInfo;

	@Override
	public String getUrl() {
		return "http://www.cityportal.example/mocuz/card/index.php?/api/card/info";
	}

	@Override
	public JSONObject getParams() {
		JSONObject map = new JSONObject();
		return Util.getStatisticalData(map);
	}

	@Override
	public void setData(JSONObject js) {
		this.relust = js;
		if (js != null) {
			try {
				errMsg = js.getString("msg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			erroCode = 0;
			try {
				// A failed parse leaves cardInfo at its earlier value, null on a new object, so a
				// null getCardInfo shows that data was missing or unreadable.
				cardInfo = gson.fromJson(js.getString("data"),new TypeToken<CardInfo>() {}.getType());
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public CardInfo getCardInfo() {
		return cardInfo;
	}

	public void setCardInfo(CardInfo cardInfo) {
		this.cardInfo = cardInfo;
	}
}
