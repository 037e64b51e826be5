/*
 * Sends one request as a form-encoded POST and reads the whole reply as a UTF-8 JSON object, which
 * is passed to setData. Any failure to connect, read or parse is logged, and setData gets null
 * instead. While the request is open, its connection is kept on the request object so that
 * releaseConnection can cut it off.
 */
package com.brivotra.myhttp;

import com.brivotra.utils.LogTools;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

/**
 * Posts a request's parameters as form fields and hands the JSON answer to the request. When the
 * system property shiyen.server is set (for example http://127.0.0.1:8089), it takes the place
 * of the scheme and host of every address (the web page screen's too).
 */
public class HttpConnect {

	public static void postStringRequest(MyHttpAbst abst) {
		JSONObject answer = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(address(abst.getUrl())).openConnection();
			// Cleared in the finally block, so releaseConnection only disconnects a request that
			// is still running.
			abst.connection = conn;
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form(abst.getParams()).getBytes("UTF-8"));
			out.close();
			// Codes of 400 and above are read from the error stream, so a JSON error body still
			// reaches setData.
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
			answer = new JSONObject(body.toString("UTF-8"));
		} catch (Exception e) {
			LogTools.printLog("request " + abst.getUrl() + " failed: " + e);
		} finally {
			abst.connection = null;
		}
		// Runs after success and failure alike; on failure answer is still null.
		abst.setData(answer);
	}

	/**
	 * Has the same behaviour as postStringRequest.
	 */
	public static void postStringRequest_No(MyHttpAbst abst) {
		postStringRequest(abst);
	}

	public static String address(String url) {
		String server = System.getProperty("shiyen.server");
		if (server == null || server.length() == 0) {
			return url;
		}
		int path = url.indexOf('/', url.indexOf("://") + 3);
		return server + (path < 0 ? "/" : url.substring(path));
	}

	private static String form(JSONObject params) throws Exception {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			// Each key is encoded as key=value and joined with '&', so {"a":"x y"} becomes
			// "a=x+y"; null params send an empty body.
			for (Iterator<String> keys = params.keys(); keys.hasNext();) {
				String key = keys.next();
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(key, "UTF-8")).append('=')
						.append(URLEncoder.encode(params.optString(key), "UTF-8"));
			}
		}
		return sb.toString();
	}
}
