/*
 * Stand-in for Google Play's in-app billing service interface: Google Play is not part of this project.
 * Written from IabHelper's calls; its Stub serves it from a local binder.
 */
package com.android.vending.billing;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IInAppBillingService extends IInterface {

	/** The details JSON of each of skus that is an item of the type ("inapp" or "subs"). */
	List<String> getSkuDetails(String packageName, String type, List<String> skus) throws RemoteException;

	/** The purchase JSON of each owned, unconsumed purchase of the type. */
	List<String> getPurchases(String packageName, String type) throws RemoteException;

	/** The purchase screen for the sku; a paid answer carries its purchase JSON as INAPP_PURCHASE_DATA. */
	Intent getBuyIntent(String packageName, String sku, String type, String developerPayload) throws RemoteException;

	/** 0 once the purchase with the token is consumed, else a refusal code. */
	int consumePurchase(String packageName, String purchaseToken) throws RemoteException;

	public static abstract class Stub extends Binder implements IInAppBillingService {

		private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

		public Stub(){
			attachInterface(this, DESCRIPTOR);
		}

		public static IInAppBillingService asInterface(IBinder obj){
			return obj == null ? null : (IInAppBillingService) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder(){
			return this;
		}
	}
}
