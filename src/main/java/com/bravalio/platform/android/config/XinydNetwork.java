/*
 * Sends one form-encoded POST and reads the whole reply into a string, blocking the calling thread
 * until the reply ends; mid always leads the body, then each param in the map's iteration order.
 */
package com.bravalio.platform.android.config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class XinydNetwork {

	/**
	 * POSTs the params and the method id mid to url, form-encoded in UTF-8, and returns the reply's body.
	 */
	public static String makeRequest(String url, Map<String,String> params, String mid) throws IOException{
		// With mid "complete_google_order_new" and {order_sn: "order-1"} the body becomes
		// mid=complete_google_order_new&order_sn=order-1; a null key or value makes URLEncoder
		// throw.
		StringBuilder body = new StringBuilder("mid="+URLEncoder.encode(mid, "UTF-8"));
		for(Map.Entry<String,String> param : params.entrySet()){
			body.append('&').append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		// An HTTP error status makes getInputStream throw IOException, so the caller gets an
		// exception rather than the error body.
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for(int n; (n = in.read(buffer)) != -1;){
			reply.write(buffer, 0, n);
		}
		in.close();
		return reply.toString("UTF-8");
	}
}
