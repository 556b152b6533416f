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

	List<String> getSkuDetails(String packageName, String type, List<String> skus) throws RemoteException;

	List<String> getPurchases(String packageName, String type) throws RemoteException;

	Intent getBuyIntent(String packageName, String sku, String type, String developerPayload) throws RemoteException;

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
