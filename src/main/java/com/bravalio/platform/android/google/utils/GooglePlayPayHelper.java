/*
 * Runs one Google Play purchase or subscription for a single SKU and order number, and records
 * each stage in a local order table. doInBackground builds an IabHelper, starts its setup, then
 * creates the inventory, purchase and consume listeners. A successful setup queries the inventory,
 * which either launches a new purchase or picks up one the account already owns. One-time items
 * are consumed after purchase, while subscriptions skip consumption. Both reach
 * completeGoogleOrder, which reports to the platform server on its own thread, unless a
 * ConsumeGoogleOrderListener takes over after consumption. Order status moves from 0 (launched) to
 * 1 (purchased), 2 (consumed) and 3 (server confirmed).
 */
package com.bravalio.platform.android.google.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.config.XinydNetwork;
import com.bravalio.platform.android.database.GoogleOrderDBManager;
import com.bravalio.platform.android.google.IabHelper;
import com.bravalio.platform.android.google.IabResult;
import com.bravalio.platform.android.google.Inventory;
import com.bravalio.platform.android.google.Purchase;
import com.bravalio.platform.android.google.SkuDetails;
import com.bravalio.platform.android.log.SDKLog;
import com.bravalio.platform.android.model.GoogleOrder;
import com.bravalio.platform.android.utils.XinydToastUtil;
import com.bravalio.platform.android.utils.XinydUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The task body only starts setup and builds listeners. The IabHelper callbacks then carry the
 * flow, so the task returns nothing and defines no post-execute step.
 */
public class GooglePlayPayHelper extends AsyncTask<Void,Void,Void> {

	private Activity mActivity;
	/**
	 * The one product id this helper handles. It drives the inventory lookup and the launch, and
	 * both purchase callbacks drop any purchase whose SKU differs from it.
	 */
	private String SKU = "";
	/**
	 * Passed as the developer payload when a purchase is launched, and read back from the purchase
	 * later through getDeveloperPayload.
	 */
	private String orderSn = "";
	private boolean isSubscribe=false;
	/**
	 * Shared by the inventory, purchase and consume callbacks and the completion thread, and
	 * reassigned by each of them.
	 */
	private GoogleOrder mGoogleOrder = null;
	
	/**
	 * Filled by the inventory callback from SkuDetails and sent to the server by
	 * completeGoogleOrder. They stay "" when no details come back.
	 */
	private String mPriceAmountMicros = "";
	private String mPriceCurrencyCode = "";
	
	private IabHelper mHelper = null;
	private IabHelper.QueryInventoryFinishedListener mQueryInventoryListener = null;
	private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = null;
	private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = null;
	
	/**
	 * Set by the purchase and consume callbacks and read by the 30-second watchdog threads. They
	 * are never reset, so they only say whether a callback arrived at least once for this helper.
	 */
	private boolean isIntoPurchaseFinishedListener = false;
	private boolean isIntoConsumeFinishedListener = false;
	
	/**
	 * When non-null, this replaces the completeGoogleOrder call after a successful consume.
	 * Subscriptions are never consumed, so it is never called for them.
	 */
	private ConsumeGoogleOrderListener consumeGoogleOrderListener = null;

	/**
	 * Leaves orderSn as "" and, unlike the other two constructors, does not add the helper to
	 * Constant.googlePlayPayHelpers.
	 */
	public GooglePlayPayHelper(Activity act, String sku){
		mActivity = act;
		SKU = sku;
	}
	
	/**
	 * Every helper built through this constructor, including the listener variant below, adds
	 * itself to Constant.googlePlayPayHelpers.
	 */
	public GooglePlayPayHelper(Activity act, String sku, String orderid ,boolean isSubscribe){
		mActivity = act;
		SKU = sku;
		orderSn = orderid;
		this.isSubscribe = isSubscribe;
		Constant.googlePlayPayHelpers.add(this);
	}
	
	public GooglePlayPayHelper(Activity act, String sku, String orderid,boolean isSubscribe, ConsumeGoogleOrderListener listener){
		this(act, sku, orderid,isSubscribe);
		consumeGoogleOrderListener = listener;
	}
	
	/**
	 * Synchronized so that the setup callback, which locks on this helper before querying, cannot
	 * run the query until all listeners below are assigned.
	 */
	@Override
	protected synchronized Void doInBackground(Void... params) {
		
		// startSetup is called before any listener exists. The only guard is the lock held by this
		// method, so every listener assignment must stay inside doInBackground.
		mHelper = new IabHelper(mActivity, Constant.base64EncodedPublicKey);
		mHelper.enableDebugLogging(Constant.isDebugMode);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

					@Override
					public void onIabSetupFinished(IabResult result) {
						// A setup failure is only logged and toasted. Nothing is written to the
						// order table and no retry follows.
						if (!result.isSuccess()) {
							
							SDKLog.writeTOFile("IabHelper.OnIabSetupFinishedListener: IabResult setup fail{result:"+result.toString()+"}","SDK_PURCHASE_LOG");

							// Oh noes, there was a problem.
							XinydToastUtil.showMessage(mActivity, XinydUtils.getMessage("google_play_connect_failed"));
							return;
						}

						if (mHelper == null) {
							
							SDKLog.writeTOFile("IabHelper.OnIabSetupFinishedListener: mHelper is null","SDK_PURCHASE_LOG");
							
							XinydToastUtil.showMessage(mActivity, XinydUtils.getMessage("iabhelper_is_null"));
							return;
						}

						// IAB is fully set up. Now, let's get an inventory of
						// stuff we own.
						try {
							// The inventory query asks for details of just this one SKU.
							List<String> moreSkus = new ArrayList<String>();
							moreSkus.add(SKU);
							// The lock waits until doInBackground has set the listener.
							synchronized (GooglePlayPayHelper.this) { mHelper.queryInventoryAsync(true, moreSkus,mQueryInventoryListener); }
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				});

		mQueryInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

					@Override
					public void onQueryInventoryFinished(IabResult result,
							Inventory inv) {

						if(mHelper == null){
							SDKLog.writeTOFile("QueryInventoryFinishedListener: mHelper is null","SDK_PURCHASE_LOG");
							XinydToastUtil.showMessage(mActivity, XinydUtils.getMessage("iabhelper_is_null"));
							return;
						}
						
						if (result.isFailure()) {
							SDKLog.writeTOFile("IabHelper.onQueryInventoryFinished: QueryInventory fail {result:"+result.toString()+"}","SDK_PURCHASE_LOG");
							XinydToastUtil.showMessage(mActivity, XinydUtils.getMessage("queryInventory_failed"));
							return;
						}

						
						// May be null when Play returns no details for the SKU. In that case the
						// price fields keep their "" values.
						SkuDetails skuDetails = inv.getSkuDetails(SKU);
						
						SDKLog.writeTOFile("IabHelper.onQueryInventoryFinished: SkuDetails {"+skuDetails+"}","SDK_PURCHASE_LOG");
						
						if (skuDetails != null) {
							mPriceAmountMicros = skuDetails.getPriceAmountMicros();	//Returns the price of the skuDetails in micro unit
							mPriceCurrencyCode = skuDetails.getPriceCurrencyCode();	//Returns the 3 digits currency code of the skuDetails
						}

						inv.getAllPurchases();
						
						Purchase ownedPurchase = inv.getPurchase(SKU); 
						// No owned purchase for the SKU means a new purchase may be needed.
						// Otherwise the owned one is recovered below.
						if (null == ownedPurchase) {

							// Looked up by this helper's orderSn. A row with status 1 or higher
							// (for example 2, already consumed) means this order got past the
							// purchase step, so no second purchase is launched.
							GoogleOrder googleOrder = GoogleOrderDBManager.getGoogleOrderByOrderSn(mActivity, orderSn);
							if(googleOrder != null && googleOrder.getOrderStatus() >= 1){
								
								SDKLog.writeTOFile("IabHelper.onQueryInventoryFinished: find old order and stop purchasing. {SKU: "+SKU+" ,orderSn: "+orderSn+"}","SDK_PURCHASE_LOG");
								XinydUtils.logE("IabHelper.onQueryInventoryFinished: find old order and stop purchasing. {SKU: "+SKU+" ,orderSn: "+orderSn+"}");
								
								googleOrder.setOrderStatus(4);
							}else{
								SDKLog.writeTOFile("IabHelper.onQueryInventoryFinished: no Purchased, start purchase. {SKU: "+SKU+" ,orderSn: "+orderSn+"}","SDK_PURCHASE_LOG");
								XinydUtils.logE("IabHelper.onQueryInventoryFinished: no Purchased, start purchase. {SKU: "+SKU+" ,orderSn: "+orderSn+"}");
								
								String itemType="";
								
								// Both flows use request code 10001 and carry orderSn as the
								// payload. Only subscriptions get itemType "subs"; one-time items
								// keep "".
								if(isSubscribe){
									mHelper.launchSubscriptionPurchaseFlow(mActivity, SKU, 
											10001, mPurchaseFinishedListener,orderSn);
									itemType="subs";
								}else{
									mHelper.launchPurchaseFlow(mActivity, SKU, 
											10001, mPurchaseFinishedListener,orderSn);
								}
								
								// The row is inserted with status 0 and empty purchase data and
								// trade number. This happens after the launch call returns, so the
								// purchase callback normally finds it in mGoogleOrder.
								// Constant.currentUser must be non-null here.
								mGoogleOrder = new GoogleOrder(Constant.currentUser.getUserID(), orderSn, 0, "", "",itemType);
								GoogleOrderDBManager.insertGoogleOrder(mActivity, mGoogleOrder);

								SDKLog.writeTOFile("IabHelper.onQueryInventoryFinished: no Purchased, onQueryInventoryFinished return, go to OnIabPurchaseFinishedListener","SDK_PURCHASE_LOG");
								XinydUtils.logE("IabHelper.onQueryInventoryFinished: no Purchased, onQueryInventoryFinished return, go to OnIabPurchaseFinishedListener");
								
								// Log if the purchase callback has not arrived within 30 seconds
								new Thread(){

									@Override
									public void run() {
										
										try {
											// Waits 30 seconds and only logs if the purchase
											// callback has not fired. It neither retries nor
											// cancels anything.
											sleep(30*1000);
											
											if(isIntoPurchaseFinishedListener == false){
												SDKLog.writeTOFile("IabHelper.onQueryInventoryFinished: no Purchased,start Purchase, after 30s don't into OnIabPurchaseFinishedListener\uff0c orderId:{"+orderSn+"}","SDK_PURCHASE_LOG");
												XinydUtils.logE("IabHelper.onQueryInventoryFinished: no Purchased,start Purchase, after 30s don't into OnIabPurchaseFinishedListener\uff0c orderId:{"+orderSn+"}");
											}
											
										} catch (Exception e) {
											e.printStackTrace();
										}
										
									}
									
								}.start();
								
							}
							
						} else {

							// The owned purchase's payload, not this helper's orderSn, picks the
							// row. It can differ when the owned purchase belongs to another order
							// number.
							String orderSn = ownedPurchase.getDeveloperPayload();
							mGoogleOrder = GoogleOrderDBManager.getGoogleOrderByOrderSn(mActivity, orderSn);
							
							if(mGoogleOrder == null){
								// If no row exists for that payload, a row is created directly at
								// status 1 with the purchase JSON and Play order id.
								mGoogleOrder = new GoogleOrder(Constant.currentUser.getUserID(), orderSn, 1, ownedPurchase.getOriginalJson(), ownedPurchase.getOrderId(),isSubscribe?"subs":"");
							}else{
								mGoogleOrder.setOrderStatus(1); 
								mGoogleOrder.setPurchaseData(ownedPurchase.getOriginalJson());
								mGoogleOrder.setTradeseq(ownedPurchase.getOrderId());
							}
							
							GoogleOrderDBManager.updateGoogleOrder(mActivity, mGoogleOrder);
							
							SDKLog.writeTOFile("IabHelper.onQueryInventoryFinished: had Purchased,start consume{ orderSn:"+ownedPurchase.getDeveloperPayload()+"}","SDK_PURCHASE_LOG");
							XinydUtils.logE("IabHelper.onQueryInventoryFinished: had Purchased,start consume{ orderSn:"+ownedPurchase.getDeveloperPayload()+"}");
							// Subscriptions are not consumed and go straight to the server call.
							// consumeGoogleOrderListener is not involved on this path.
							if (isSubscribe) {
								completeGoogleOrder(ownedPurchase);
							} else {
								mHelper.consumeAsync(ownedPurchase,mConsumeFinishedListener);
								SDKLog.writeTOFile("IabHelper.onQueryInventoryFinished return, go to OnConsumeFinishedListener","SDK_PURCHASE_LOG");
								XinydUtils.logE("IabHelper.onQueryInventoryFinished return, go to OnConsumeFinishedListener");
								
								// Log if the consume callback has not arrived within 30 seconds
								new Thread(){

									@Override
									public void run() {
										
										try {
											sleep(30*1000);
											
											if(isIntoConsumeFinishedListener == false){
												SDKLog.writeTOFile("IabHelper.onQueryInventoryFinished: had Purchased,start consume, after 30s don't into OnConsumeFinishedListener","SDK_PURCHASE_LOG");
												XinydUtils.logE("IabHelper.onQueryInventoryFinished: had Purchased,start consume, after 30s don't into OnConsumeFinishedListener");
											}
											
										} catch (Exception e) {
											e.printStackTrace();
										}
										
									}
									
								}.start();
							}
					}

				}
		};

		mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
					@Override
					public void onIabPurchaseFinished(IabResult result,
							Purchase purchase) {
						
						// Set before any checks, so the watchdog stays silent even when the
						// purchase failed.
						isIntoPurchaseFinishedListener = true;
						
						SDKLog.writeTOFile("IabHelper.OnIabPurchaseFinishedListener:get call back","SDK_PURCHASE_LOG");
						XinydUtils.logE("IabHelper.OnIabPurchaseFinishedListener:get call back");
						
						if (result.isFailure()) {

							SDKLog.writeTOFile("IabHelper.OnIabPurchaseFinishedListener: Purchase failed, "+result.toString(),"SDK_PURCHASE_LOG");
							XinydToastUtil.showMessage(mActivity, XinydUtils.getMessage("google_purchase_failed"));
							return;
						}

						// A null purchase, or one for another SKU, is rejected with a toast and
						// nothing is written.
						if (purchase == null||TextUtils.isEmpty(purchase.getSku())||!purchase.getSku().equals(SKU)) {
							SDKLog.writeTOFile("IabHelper.OnIabPurchaseFinishedListener: purchase is null","SDK_PURCHASE_LOG");
							XinydToastUtil.showMessage(mActivity, XinydUtils.getMessage("google_purchase_is_null"));
							return;
						}

						int purchaseState = purchase.getPurchaseState();
						
						// Only purchase state 0 is handled. Any other state returns without a
						// toast or a database write.
						if (purchaseState == 0) {
							
							// Unlike the consume callback, this branch files the order under this
							// helper's orderSn field, not under the purchase payload.
							if (mGoogleOrder == null) {
								mGoogleOrder = new GoogleOrder(Constant.currentUser.getUserID(), orderSn, 1, purchase.getOriginalJson(), purchase.getOrderId(),isSubscribe?"subs":"");
							} else {
								mGoogleOrder.setOrderStatus(1);
								mGoogleOrder.setPurchaseData(purchase.getOriginalJson());
								mGoogleOrder.setTradeseq(purchase.getOrderId());
							}
							// Status 1 is persisted before consuming. A later helper for the same
							// order number then sees status 1 or higher at the inventory step and
							// will not launch the purchase again.
							GoogleOrderDBManager.updateGoogleOrder(mActivity, mGoogleOrder);
							
							SDKLog.writeTOFile("IabHelper.OnIabPurchaseFinishedListener: Purchase finished, {orderSn: "+mGoogleOrder.getOrderSn()+"}","SDK_PURCHASE_LOG");
							XinydUtils.logE("IabHelper.OnIabPurchaseFinishedListener: Purchase finished, {orderSn: "+mGoogleOrder.getOrderSn()+"}");
							
							// If this returns, the row stays at status 1 and no consume or server
							// call happens.
							if(mHelper == null){
								SDKLog.writeTOFile("IabHelper.OnIabPurchaseFinishedListener: mHelper is null","SDK_PURCHASE_LOG");
								XinydToastUtil.showMessage(mActivity, XinydUtils.getMessage("iabhelper_is_null"));
								return;
							}else{
								SDKLog.writeTOFile("IabHelper.OnIabPurchaseFinishedListener: start consume, {orderSn: "+mGoogleOrder.getOrderSn()+"}","SDK_PURCHASE_LOG");
								XinydUtils.logE("IabHelper.OnIabPurchaseFinishedListener: start consume, {orderSn: "+mGoogleOrder.getOrderSn()+"}");
								
								if (isSubscribe) {
									completeGoogleOrder(purchase);
								} else {
								mHelper.consumeAsync(purchase,mConsumeFinishedListener);
								
								SDKLog.writeTOFile("IabHelper.OnIabPurchaseFinishedListener return, go to OnConsumeFinishedListener","SDK_PURCHASE_LOG");
								XinydUtils.logE("IabHelper.OnIabPurchaseFinishedListener return, go to OnConsumeFinishedListener");
								
								// Log if the consume callback has not arrived within 30 seconds
								new Thread(){

									@Override
									public void run() {
										
										try {
											// Waits 30 seconds and only logs if the consume
											// callback has not arrived.
											sleep(30*1000);
											
											if(isIntoConsumeFinishedListener == false){
												SDKLog.writeTOFile("IabHelper.OnIabPurchaseFinishedListener:start consume, after 30s don't into OnConsumeFinishedListener","SDK_PURCHASE_LOG");
												XinydUtils.logE("IabHelper.OnIabPurchaseFinishedListener:start consume, after 30s don't into OnConsumeFinishedListener");
											}
											
										} catch (Exception e) {
											e.printStackTrace();
										}
										
									}
									
								}.start();
								}
							}
							
						}
					}

				};
				
		// Called when consumption is complete
		mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
					public void onConsumeFinished(Purchase purchase,IabResult result) {
						// Set first, so the watchdog stays silent even when consumption failed.
						isIntoConsumeFinishedListener = true;
						
						SDKLog.writeTOFile("IabHelper.OnConsumeFinishedListener:get call back","SDK_PURCHASE_LOG");
						XinydUtils.logE("IabHelper.OnConsumeFinishedListener:get call back");
						
						if(mHelper == null){
							SDKLog.writeTOFile("IabHelper.OnConsumeFinishedListener: mHelper is null","SDK_PURCHASE_LOG");
							XinydToastUtil.showMessage(mActivity, XinydUtils.getMessage("iabhelper_is_null"));
							return;
						}

						// On a failed consume the row keeps its earlier status, normally 1.
						if (result.isFailure()) {
							
							SDKLog.writeTOFile("IabHelper.OnConsumeFinishedListener:consume result is false, result:{ "+result.toString()+"}"+result.toString(),"SDK_PURCHASE_LOG");
							XinydToastUtil.showMessage(mActivity, XinydUtils.getMessage("google_consume_failed"));
							return;
						}

						if (purchase == null||TextUtils.isEmpty(purchase.getSku())||!purchase.getSku().equals(SKU)) {
							SDKLog.writeTOFile("IabHelper.OnConsumeFinishedListener: purchase is null","SDK_PURCHASE_LOG");
							XinydToastUtil.showMessage(mActivity, XinydUtils.getMessage("google_purchase_is_null"));
							return;
						}

						// Filed under the purchase's payload, as the owned-purchase path and
						// completeGoogleOrder file it; this local shadows the field.
						String orderSn = purchase.getDeveloperPayload();
						mGoogleOrder = GoogleOrderDBManager.getGoogleOrderByOrderSn(mActivity, orderSn);
						
						if(mGoogleOrder == null){
							
							SDKLog.writeTOFile("IabHelper.OnConsumeFinishedListener result isSuccess: no order in DBManager","SDK_PURCHASE_LOG");
							XinydUtils.logE("IabHelper.OnConsumeFinishedListener result isSuccess: no order in DBManager");
							
							// A missing row is recreated directly at status 2, with the purchase
							// JSON and Play order id.
							mGoogleOrder = new GoogleOrder(Constant.currentUser.getUserID(), orderSn, 2, purchase.getOriginalJson(), purchase.getOrderId(),isSubscribe?"subs":"");
						}else{
							mGoogleOrder.setOrderStatus(2);
							mGoogleOrder.setPurchaseData(purchase.getOriginalJson());
							mGoogleOrder.setTradeseq(purchase.getOrderId());
						}
						
						GoogleOrderDBManager.updateGoogleOrder(mActivity, mGoogleOrder);
						
						// With a listener set, the listener decides what follows the consume.
						// Otherwise the server call runs and may raise the row to status 3.
						if(consumeGoogleOrderListener == null){
							completeGoogleOrder(purchase);
						}else{
							consumeGoogleOrderListener.onConsumed(purchase);
						}
						
					}
				};
				
		// Returns right away; the purchase itself proceeds through the IabHelper callbacks set up
		// above.
		return null;
	}
	
	/**
	 * Reads the order number (payload), purchase JSON and Play order id on the calling thread,
	 * then does the network call and database update on a new thread.
	 */
	private void completeGoogleOrder(final Purchase purchase){
		final String orderSn = purchase.getDeveloperPayload();
		final String purchaseData = purchase.getOriginalJson();
		final String tradeseq = purchase.getOrderId();
		
		XinydUtils.logE("orderSn: "+orderSn);
		XinydUtils.logE("purchaseData: "+purchaseData);
		XinydUtils.logE("tradeseq: "+tradeseq);
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					String mid;
					// The method name sent to the server differs for subscriptions and one-time
					// items.
					if(isSubscribe){
						mid="complete_google_subscription";
					}else{
						mid="complete_google_order_new";
					}

					Map<String,String> requestParam = new HashMap<>();

					requestParam.put("os_type", "android");
					requestParam.put("purchase", purchaseData);
					requestParam.put("order_sn", orderSn);
					requestParam.put("tradeseq", tradeseq);

					// Sent exactly as read from SkuDetails. They stay "" if the inventory query
					// found no SKU details.
					requestParam.put("price_amount_micros", mPriceAmountMicros);
					requestParam.put("price_currency_code", mPriceCurrencyCode);

					// The request carries the purchase JSON, order number, Play order id and the
					// prices from the inventory query.
					String mesObj = XinydNetwork.makeRequest(Constant.platformURL, requestParam, mid);

					XinydUtils.logE("mid: "+mesObj);

					// A response that is not valid JSON throws here. The catch below only prints
					// it, so the row keeps its previous status: 2 for consumed items, 1 for
					// subscriptions.
					JSONObject mesJSO = new JSONObject(mesObj);

					// A missing error_code defaults to -1, so a response like {"error_msg":"x"}
					// takes the failure branch. Only an explicit 0 marks the order complete.
					int errorCode = mesJSO.optInt("error_code",-1);
					String errorMsg = mesJSO.optString("error_msg","");
					if(errorCode == 0){
						
						// Reloads the row by the payload's order number instead of using
						// mGoogleOrder, which the purchase and consume callbacks also reassign.
						mGoogleOrder = GoogleOrderDBManager.getGoogleOrderByOrderSn(mActivity, orderSn);
						
						if(mGoogleOrder == null){
							mGoogleOrder = new GoogleOrder(Constant.currentUser.getUserID(), orderSn, 3, purchaseData, tradeseq,isSubscribe?"subs":"");
						}else{
							mGoogleOrder.setOrderStatus(3);
							mGoogleOrder.setPurchaseData(purchaseData);
							mGoogleOrder.setTradeseq(tradeseq);
						}
						
						GoogleOrderDBManager.updateGoogleOrder(mActivity, mGoogleOrder);
						
					}else{
						// Shows the server's error_msg, which is "" when the response has none.
						// The row is left unchanged.
						XinydToastUtil.showMessage(mActivity, errorMsg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * Returns null until doInBackground has run.
	 */
	public IabHelper getmHelper(){
		return mHelper;
	}
	
	/**
	 * Returns the order number given to the constructor, or "" for the two-argument constructor.
	 */
	public String getOrderSn(){
		return orderSn;
	}
	
	/**
	 * Called after a successful consume, once the row has been saved at status 2. It replaces the
	 * completeGoogleOrder call on that path.
	 */
	public interface ConsumeGoogleOrderListener{
		public void onConsumed(Purchase purchase);
	}
}
