/*
 * Extends PayExample for its fixture and helper methods. The paid-purchase tests follow an order
 * to its end state in the local database, on the server and among Play's owned purchases; most
 * begin with play.setPays(true).
 */
package com.bravalio.platform.android.google.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation.ActivityResult;
import android.os.Environment;

import com.bravalio.platform.android.database.GoogleOrderDBManager;
import com.bravalio.platform.android.example.PayExample;
import com.bravalio.platform.android.google.Purchase;
import com.bravalio.platform.android.model.GoogleOrder;
import com.bravalio.platform.android.utils.XinydUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

/**
 * One test a job, then failures; the unpaid purchase is PayExample's test, inherited.
 */
public class GooglePlayPayHelperTest extends PayExample {

	@Test
	public void buyOneItemIsConfirmedAndLogged() throws Exception {
		play.setPays(true);
		start(new GooglePlayPayHelper(activity, "gem_pack", "order-1", false));
		IntentForResult screen = purchaseScreen();
		// The order row already exists with status 0 and item type "" once the purchase screen is
		// up, before any answer.
		assertEquals("", GoogleOrderDBManager.getGoogleOrderByOrderSn(activity, "order-1").getItemType());
		assertEquals(0, status("order-1"));
		answer(screen);
		waitForStatus("order-1", 3);
		GoogleOrder order = GoogleOrderDBManager.getGoogleOrderByOrderSn(activity, "order-1");
		// The confirmed order's tradeseq is the orderId from its stored purchase JSON.
		assertEquals(new JSONObject(order.getPurchaseData()).getString("orderId"), order.getTradeseq());
		Map<String,String> sent = server.completed.get("order-1");
		assertEquals("complete_google_order_new", sent.get("mid"));
		assertEquals("990000", sent.get("price_amount_micros"));
		assertEquals("USD", sent.get("price_currency_code"));
		// The in-app purchase was consumed, so play no longer lists it as owned.
		assertTrue(play.getPurchases("", "inapp").isEmpty());
		// The same line must appear both in the SDK_PURCHASE_LOG file that SDKLog appends to and
		// in logcat under XinydUtils.TAG.
		String line = "Purchase finished, {orderSn: order-1}";
		File log = new File(Environment.getExternalStorageDirectory(), "bravalio/log/SDK_PURCHASE_LOG");
		assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains(line));
		assertTrue(ShadowLog.getLogsForTag(XinydUtils.TAG).toString().contains(line));
		// An SKU that play has no details for still gets as far as the purchase screen.
		start(new GooglePlayPayHelper(activity, "no_details", "order-9", false));
		purchaseScreen();
	}

	@Test
	public void subscriptionIsNeverConsumed() throws Exception {
		play.setPays(true);
		start(new GooglePlayPayHelper(activity, "vip_month", "order-2", true));
		IntentForResult screen = purchaseScreen();
		// With true as the fourth argument, item type "subs" is saved before the screen is
		// answered.
		assertEquals("subs", GoogleOrderDBManager.getGoogleOrderByOrderSn(activity, "order-2").getItemType());
		answer(screen);
		waitForStatus("order-2", 3);
		assertEquals("complete_google_subscription", server.completed.get("order-2").get("mid"));
		assertEquals("EUR", server.completed.get("order-2").get("price_currency_code"));
		// Subscriptions are not consumed, so play still lists one owned.
		assertEquals(1, play.getPurchases("", "subs").size());
	}

	@Test
	public void ownedPurchaseIsFinishedUnderItsPayload() throws Exception {
		play.setPays(true);
		// Makes play own a paid gem_pack whose developer payload is order-3 before any helper
		// starts.
		play.answer(play.getBuyIntent("", "gem_pack", "inapp", "order-3"));
		// With no order given, the test expects the owned purchase finished under its payload's
		// order_sn, no row under an empty order_sn, and no purchase screen.
		start(new GooglePlayPayHelper(activity, "gem_pack"));
		waitForStatus("order-3", 3);
		assertEquals(-1, status(""));
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void consumeListenerTakesOverFromTheServer() throws Exception {
		play.setPays(true);
		final Purchase[] consumed = new Purchase[1];
		start(new GooglePlayPayHelper(activity, "gem_pack", "order-4", false, new GooglePlayPayHelper.ConsumeGoogleOrderListener() {
			public void onConsumed(Purchase purchase) {
				consumed[0] = purchase;
				// Runs with the status already 2, so the consumed state is saved before the
				// listener is called.
				assertEquals(2, status("order-4"));
			}
		}));
		answer(purchaseScreen());
		waitForStatus("order-4", 2);
		assertEquals("order-4", consumed[0].getDeveloperPayload());
		// With a consume listener given, the server is never asked to complete the order.
		assertTrue(server.completed.isEmpty());
	}

	@Test
	public void paidOrderIsNotBoughtAgain() throws Exception {
		// A row already at status 1 for order-5 must stop the helper before any purchase screen.
		GoogleOrderDBManager.insertGoogleOrder(activity, new GoogleOrder("user-1", "order-5", 1, "{}", "GPA.1", ""));
		start(new GooglePlayPayHelper(activity, "gem_pack", "order-5", false));
		waitFor(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return ShadowLog.getLogsForTag(XinydUtils.TAG).toString().contains("stop purchasing");
			}
		});
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals(1, status("order-5"));
	}

	@Test
	public void failuresAreToldByToast() throws Exception {
		play.setPays(true);
		// Seeding completed makes the server answer error code 4, whose error_msg the toast below
		// shows; the order stays consumed at status 2.
		server.completed.put("order-6", new HashMap<String,String>());
		start(new GooglePlayPayHelper(activity, "gem_pack", "order-6", false));
		answer(purchaseScreen());
		waitForToast("Order order-6 was already completed");
		assertEquals(2, status("order-6"));

		start(new GooglePlayPayHelper(activity, "gem_pack", "order-7", false));
		IntentForResult screen = purchaseScreen();
		ActivityResult paid = play.answer(screen.intent);
		// Consuming the purchase at play before its result arrives makes the helper's own consume
		// fail, leaving the order paid at status 1.
		play.consumePurchase("", new Purchase("inapp", paid.getResultData().getStringExtra("INAPP_PURCHASE_DATA")).getToken());
		shadowOf(activity).receiveResult(screen.intent, paid.getResultCode(), paid.getResultData());
		waitForToast(XinydUtils.getMessage("google_consume_failed"));
		assertEquals(1, status("order-7"));

		// bindService now fails for this action, so setup reports the connect failure.
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(BIND_ACTION);
		start(new GooglePlayPayHelper(activity, "gem_pack", "order-8", false));
		waitForToast(XinydUtils.getMessage("google_play_connect_failed"));
	}
}
