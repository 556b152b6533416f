/*
 * Wraps a bound Google Play billing service: startSetup binds it and stores the interface in
 * mService, which every later call uses, so setup must finish first. Inventory queries and
 * consumption run on new threads and post their listener to the main looper through mMainHandler.
 * A purchase is launched as an activity for result; the helper remembers one pending request code,
 * item type and listener, and handleActivityResult matches the returned result against them.
 * Failures from the service reach the listeners as IabResult codes.
 */
package com.bravalio.platform.android.google;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.List;

/**
 * Talks to Google Play's in-app billing service. Every listener is called on the main thread.
 */
public class IabHelper {

	/**
	 * 0 and 3 are billing response codes from Google Play; the negative codes are defined by this
	 * helper for failures it detects itself.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_NOT_PAID = -1005;

	public static final String ITEM_TYPE_INAPP = "inapp";
	public static final String ITEM_TYPE_SUBS = "subs";
	public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";

	private Context mContext;
	/**
	 * Bound to the main looper, so work posted from the background threads runs on the main
	 * thread.
	 */
	private Handler mMainHandler = new Handler(Looper.getMainLooper());
	private boolean mDebugLog = false;
	private IInAppBillingService mService = null;

	/**
	 * The one pending purchase flow; launching another overwrites these, and the earlier listener
	 * is then never called.
	 */
	private int mRequestCode;
	private String mPurchasingItemType;
	private OnIabPurchaseFinishedListener mPurchaseListener = null;

	public IabHelper(Context ctx, String base64PublicKey){
		mContext = ctx.getApplicationContext();
	}

	public void enableDebugLogging(boolean enable){
		mDebugLog = enable;
	}

	/**
	 * Binds Google Play's billing service; the listener hears of it once the service is connected.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener){
		logDebug("Starting in-app billing setup.");
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		// When the bind succeeds the listener is called from onServiceConnected, which Android
		// runs on the main thread; a failed bind calls it at once on the calling thread instead.
		boolean bound = mContext.bindService(serviceIntent, new ServiceConnection() {

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				logDebug("Billing service connected.");
				mService = IInAppBillingService.Stub.asInterface(service);
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// After a disconnect, each call that uses mService throws a NullPointerException,
				// which its catch block reports as IABHELPER_REMOTE_EXCEPTION.
				mService = null;
			}
		}, Context.BIND_AUTO_CREATE);
		if(!bound){
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
		}
	}

	/**
	 * Reads the owned purchases and, when asked, the details of moreSkus, of both item types.
	 */
	public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus, final QueryInventoryFinishedListener listener){
		new Thread(new Runnable() {

			@Override
			public void run() {
				final Inventory inv = new Inventory();
				IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
				try {
					// Both item types are read in turn; an exception in either stops the loop, and
					// the listener still gets whatever the inventory gathered before it.
					for(String itemType : new String[]{ITEM_TYPE_INAPP, ITEM_TYPE_SUBS}){
						for(String purchaseData : mService.getPurchases(mContext.getPackageName(), itemType)){
							inv.addPurchase(new Purchase(itemType, purchaseData));
						}
						if(querySkuDetails){
							for(String skuDetails : mService.getSkuDetails(mContext.getPackageName(), itemType, moreSkus)){
								inv.addSkuDetails(new SkuDetails(skuDetails));
							}
						}
					}
				} catch (Exception e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Error refreshing inventory: "+e);
				}
				final IabResult queryResult = result;
				mMainHandler.post(new Runnable() {

					@Override
					public void run() {
						listener.onQueryInventoryFinished(queryResult, inv);
					}
				});
			}
		}).start();
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData){
		launchPurchaseFlow(act, sku, ITEM_TYPE_INAPP, requestCode, listener, extraData);
	}

	public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData){
		launchPurchaseFlow(act, sku, ITEM_TYPE_SUBS, requestCode, listener, extraData);
	}

	private void launchPurchaseFlow(Activity act, String sku, String itemType, int requestCode, OnIabPurchaseFinishedListener listener, String extraData){
		logDebug("Launching purchase flow for "+sku+", item type "+itemType);
		try {
			// Pending state is recorded only after getBuyIntent returns, so a failed launch leaves
			// any earlier pending flow as it was and reports to this listener synchronously.
			Intent buyIntent = mService.getBuyIntent(mContext.getPackageName(), sku, itemType, extraData);
			mRequestCode = requestCode;
			mPurchasingItemType = itemType;
			mPurchaseListener = listener;
			act.startActivityForResult(buyIntent, requestCode);
		} catch (Exception e) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Failed to launch the purchase flow: "+e), null);
		}
	}

	/**
	 * Takes the purchase screen's answer to a flow that this helper launched with requestCode, and
	 * returns whether it took it.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data){
		// Results for other request codes, or arriving with no flow pending, are left alone; this
		// lets several helpers each be offered the same result, as PayExample's GameActivity does.
		if(requestCode != mRequestCode || mPurchaseListener == null){
			return false;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// Cleared before the listener runs, so a second delivery of the same result returns false.
		mPurchaseListener = null;
		Purchase purchase = null;
		try {
			// A null data intent or purchase JSON that does not parse throws here and leaves
			// purchase null.
			purchase = new Purchase(mPurchasingItemType, data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA));
		} catch (Exception e) {
			logDebug("No purchase data: "+e);
		}
		// Example: the user cancels, resultCode is RESULT_CANCELED (0), and the listener gets
		// IABHELPER_NOT_PAID with a null purchase; RESULT_OK with valid JSON gives success.
		if(resultCode != Activity.RESULT_OK || purchase == null){
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_NOT_PAID, "Purchase not paid, result code "+resultCode), null);
		}else{
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
		}
		return true;
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener){
		new Thread(new Runnable() {

			@Override
			public void run() {
				IabResult result;
				try {
					int response = mService.consumePurchase(mContext.getPackageName(), purchase.getToken());
					// A non-zero billing response is passed through as the result code, so
					// isFailure is true for it.
					result = new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK ? "Consumed sku " : "Error consuming sku ")+purchase.getSku());
				} catch (Exception e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Error consuming sku "+purchase.getSku()+": "+e);
				}
				final IabResult consumeResult = result;
				mMainHandler.post(new Runnable() {

					@Override
					public void run() {
						listener.onConsumeFinished(purchase, consumeResult);
					}
				});
			}
		}).start();
	}

	private void logDebug(String msg){
		if(mDebugLog){
			Log.d("IabHelper", msg);
		}
	}

	public interface OnIabSetupFinishedListener {
		public void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		public void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		public void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		public void onConsumeFinished(Purchase purchase, IabResult result);
	}
}
