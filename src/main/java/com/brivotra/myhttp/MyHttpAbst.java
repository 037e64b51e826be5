package com.brivotra.myhttp;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * One request: its address and parameters, and what it makes of the server's answer. HttpConnect
 * posts it and hands the parsed answer (null when none came) to setData.
 */
public abstract class MyHttpAbst {

	/** The whole answer as the server gave it. */
	public JSONObject relust;
	/**
	 * Empty unless a subclass sets a message; JsonErroMsg shows it in place of the server's own
	 * message when it is not empty.
	 */
	public String errMsg = "";
	public int erroCode = -1;
	public Gson gson = new Gson();
	/** The connection while the request is open. */
	HttpURLConnection connection;

	public abstract String getUrl();

	public abstract JSONObject getParams();

	public abstract void setData(JSONObject js);

	/** Ends the request if it is still open. */
	public void releaseConnection() {
		// Read once into a local, so a request ending between the check and disconnect cannot
		// leave a null to call.
		HttpURLConnection open = connection;
		if (open != null) {
			open.disconnect();
		}
	}
}
