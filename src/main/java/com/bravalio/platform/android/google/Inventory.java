/*
 * Collects what queryInventoryAsync finds, keyed by SKU, so a second purchase or details entry
 * with the same SKU replaces the first.
 */
package com.bravalio.platform.android.google;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SKU details and owned purchases that a query found.
 */
public class Inventory {

	private Map<String,SkuDetails> mSkuMap = new HashMap<String,SkuDetails>();
	private Map<String,Purchase> mPurchaseMap = new HashMap<String,Purchase>();

	public SkuDetails getSkuDetails(String sku){
		return mSkuMap.get(sku);
	}

	public Purchase getPurchase(String sku){
		return mPurchaseMap.get(sku);
	}

	public List<Purchase> getAllPurchases(){
		// Returns a new list, so changing it leaves the inventory as it was; its order follows the
		// HashMap, not the query.
		return new ArrayList<Purchase>(mPurchaseMap.values());
	}

	void addSkuDetails(SkuDetails details){
		mSkuMap.put(details.getSku(), details);
	}

	void addPurchase(Purchase purchase){
		mPurchaseMap.put(purchase.getSku(), purchase);
	}
}
