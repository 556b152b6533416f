/*
 * Stand-in for the platform server behind Constant.platformURL: a loopback HTTP server that
 * completes Google orders. It checks each completion against its purchase and keeps what it completed.
 */
package com.bravalio.platform.android.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class PlatformServerStandIn {

	/** Each completed order's request parameters (mid included), by order_sn. */
	public final Map<String,Map<String,String>> completed = new ConcurrentHashMap<String,Map<String,String>>();

	private final HttpServer server;

	public PlatformServerStandIn() throws IOException{
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {

			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String reply;
				try {
					reply = complete(readForm(exchange.getRequestBody()));
				} catch (Exception e) {
					reply = answer(1, "Bad request: "+e);
				}
				byte[] body = reply.getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
	}

	public String getURL(){
		return "http://127.0.0.1:"+server.getAddress().getPort()+"/";
	}

	public void stop(){
		server.stop(0);
	}

	private synchronized String complete(Map<String,String> params) throws Exception{
		String mid = params.get("mid");
		String orderSn = params.get("order_sn");
		if(!"complete_google_order_new".equals(mid) && !"complete_google_subscription".equals(mid)){
			return answer(2, "Unknown method "+mid);
		}
		JSONObject purchase = new JSONObject(params.get("purchase"));
		if(orderSn == null || !orderSn.equals(purchase.optString("developerPayload"))
				|| !purchase.optString("orderId").equals(params.get("tradeseq"))){
			return answer(3, "The purchase does not belong to order "+orderSn);
		}
		if(completed.containsKey(orderSn)){
			return answer(4, "Order "+orderSn+" was already completed");
		}
		completed.put(orderSn, params);
		return answer(0, "");
	}

	private static String answer(int errorCode, String errorMsg){
		return "{\"error_code\":"+errorCode+",\"error_msg\":"+JSONObject.quote(errorMsg)+"}";
	}

	private static Map<String,String> readForm(InputStream in) throws IOException{
		Map<String,String> params = new HashMap<String,String>();
		for(String pair : new String(in.readAllBytes(), "UTF-8").split("&")){
			int eq = pair.indexOf('=');
			if(eq > 0){
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq+1), "UTF-8"));
			}
		}
		return params;
	}
}
