/*
 * Parses one purchase JSON string once at construction and keeps the raw string next to the fields
 * read from it.
 */
package com.bravalio.platform.android.google;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase read from Google Play's purchase JSON.
 */
public class Purchase {

	private String mOriginalJson;
	private String mOrderId;
	private String mSku;
	private int mPurchaseState;
	private String mDeveloperPayload;
	private String mToken;

	/**
	 * Throws JSONException when the string is not a JSON object; a missing key gives an empty
	 * string, or 0 for purchaseState, rather than an error.
	 */
	public Purchase(String itemType, String jsonPurchaseInfo) throws JSONException{
		mOriginalJson = jsonPurchaseInfo;
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		mOrderId = o.optString("orderId");
		mSku = o.optString("productId");
		mPurchaseState = o.optInt("purchaseState");
		mDeveloperPayload = o.optString("developerPayload");
		mToken = o.optString("purchaseToken");
	}

	public String getOrderId(){
		return mOrderId;
	}

	public String getSku(){
		return mSku;
	}

	public int getPurchaseState(){
		return mPurchaseState;
	}

	public String getDeveloperPayload(){
		return mDeveloperPayload;
	}

	public String getToken(){
		return mToken;
	}

	public String getOriginalJson(){
		return mOriginalJson;
	}
}
