/*
 * Parses an SKU details JSON string at construction, keeping the raw text for toString.
 */
package com.bravalio.platform.android.google;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An item's details read from Google Play's SKU details JSON.
 */
public class SkuDetails {

	private String mJson;
	private String mSku;
	/**
	 * Kept as the string Google Play sends: micros are millionths of the currency unit, so 990000
	 * with USD is 0.99 USD.
	 */
	private String mPriceAmountMicros;
	private String mPriceCurrencyCode;

	/**
	 * Throws JSONException on text that is not a JSON object; missing keys become empty strings.
	 */
	public SkuDetails(String jsonSkuDetails) throws JSONException{
		mJson = jsonSkuDetails;
		JSONObject o = new JSONObject(jsonSkuDetails);
		mSku = o.optString("productId");
		mPriceAmountMicros = o.optString("price_amount_micros");
		mPriceCurrencyCode = o.optString("price_currency_code");
	}

	public String getSku(){
		return mSku;
	}

	public String getPriceAmountMicros(){
		return mPriceAmountMicros;
	}

	public String getPriceCurrencyCode(){
		return mPriceCurrencyCode;
	}

	@Override
	public String toString(){
		return "SkuDetails:"+mJson;
	}
}
