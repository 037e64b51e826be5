/*
 * Asks for one game's detail by pid and a check time. On code 0 with a data object, it uses Gson
 * to read info into gameBean, imgs into imageList and hot into listBean. Game_Detial_Activity
 * reads gameBean through GameStatic.myAbst to show the size.
 */
package com.brivotra.games.info;

import com.Tools.UtilTool.Util;
import com.google.gson.reflect.TypeToken;
import com.brivotra.app.URLApiInfo;
import com.brivotra.games.entity.GameCommonBean;
import com.brivotra.games.entity.Game_Detial_Img_Bean;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** One game's detail: the game, its screenshots and the hot games. */
public class Game_Detial_Abst extends MyHttpAbst {

	public String pid;
	public GameCommonBean gameBean;
	private String check;
	private List<Game_Detial_Img_Bean> imageList = new ArrayList<Game_Detial_Img_Bean>();
	private List<GameCommonBean> listBean = new ArrayList<GameCommonBean>();

	/** Stamps the request with the time it is sent. */
	public void setCheck() {
		// Seconds since the epoch, as text. If this is never called, check stays null and
		// JSONObject.put drops the key, so the request carries no check.
		check = String.valueOf(System.currentTimeMillis() / 1000);
	}

	@Override
	public String getUrl() {
		return URLApiInfo.GetAppDetial_URL;
	}

	@Override
	public JSONObject getParams() {
		JSONObject map = new JSONObject();
		try {
			map.put("pid", pid);
			map.put("check", check);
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
			// A missing code becomes -1, so only an explicit 0 lets the answer be read; otherwise
			// the three fields keep their earlier values.
			erroCode = js.optInt("code", -1);
			JSONObject data = js.optJSONObject("data");
			if (erroCode == 0 && data != null) {
				gameBean = gson.fromJson(data.optJSONObject("info").toString(), GameCommonBean.class);
				imageList = gson.fromJson(data.optJSONArray("imgs").toString(),
						new TypeToken<List<Game_Detial_Img_Bean>>() {}.getType());
				listBean = gson.fromJson(data.optJSONArray("hot").toString(),
						new TypeToken<List<GameCommonBean>>() {}.getType());
			}
		}
	}

	public List<Game_Detial_Img_Bean> getImageList() {
		return imageList;
	}

	public List<GameCommonBean> getListBean() {
		return listBean;
	}
}
