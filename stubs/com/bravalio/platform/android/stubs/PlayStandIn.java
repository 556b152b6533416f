/*
 * Stand-in for Google Play's in-app billing service: Google Play is not part of this project.
 * Its caller fills the catalogue. The purchase screen answers unpaid unless the caller's own
 * setPays(true) makes it pay.
 */
package com.bravalio.platform.android.stubs;

import android.app.Activity;
import android.app.Instrumentation.ActivityResult;
import android.content.Intent;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayStandIn extends IInAppBillingService.Stub {

	private final Map<String,JSONObject> catalogue = new HashMap<String,JSONObject>();
	/** Sold and not consumed: purchase token to {item type, purchase JSON}. */
	private final Map<String,String[]> owned = new LinkedHashMap<String,String[]>();
	private boolean pays = false;
	private int sold = 0;

	public synchronized void addItem(String sku, String type, long priceAmountMicros, String currencyCode) throws JSONException{
		catalogue.put(sku, new JSONObject().put("productId", sku).put("type", type)
				.put("price_amount_micros", priceAmountMicros).put("price_currency_code", currencyCode));
	}

	public synchronized void setPays(boolean pays){
		this.pays = pays;
	}

	/**
	 * Returns a plain list of JSON strings, unlike Google Play's billing service, which also takes
	 * an API version and answers with a Bundle carrying a response code.
	 */
	@Override
	public synchronized List<String> getSkuDetails(String packageName, String type, List<String> skus){
		List<String> details = new ArrayList<String>();
		for(String sku : skus){
			JSONObject item = catalogue.get(sku);
			if(item != null && type.equals(item.optString("type"))){
				details.add(item.toString());
			}
		}
		return details;
	}

	@Override
	public synchronized List<String> getPurchases(String packageName, String type){
		List<String> purchases = new ArrayList<String>();
		for(String[] purchase : owned.values()){
			if(purchase[0].equals(type)){
				purchases.add(purchase[1]);
			}
		}
		return purchases;
	}

	@Override
	public Intent getBuyIntent(String packageName, String sku, String type, String developerPayload){
		return new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku).putExtra("type", type).putExtra("developerPayload", developerPayload);
	}

	/**
	 * The purchase screen's answer to a buy intent: unpaid, or paid with the new purchase's JSON.
	 */
	public synchronized ActivityResult answer(Intent buyIntent) throws JSONException{
		String sku = buyIntent.getStringExtra("sku");
		String type = buyIntent.getStringExtra("type");
		JSONObject item = catalogue.get(sku);
		if(!pays || item == null){
			return new ActivityResult(Activity.RESULT_CANCELED, null);
		}
		sold++;
		String token = "token-"+sold;
		String purchaseData = new JSONObject().put("orderId", "GPA.STANDIN-"+sold).put("productId", sku)
				.put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
				.put("developerPayload", buyIntent.getStringExtra("developerPayload")).put("purchaseToken", token).toString();
		owned.put(token, new String[]{type, purchaseData});
		// The paid result carries only INAPP_PURCHASE_DATA, unlike Google Play, which also returns
		// a response code and an INAPP_DATA_SIGNATURE for verifying the purchase.
		return new ActivityResult(Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", purchaseData));
	}

	@Override
	public synchronized int consumePurchase(String packageName, String purchaseToken){
		return owned.remove(purchaseToken) != null ? 0 : 8;
	}
}
