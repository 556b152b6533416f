/*
 * Robolectric test of one purchase, and the shared fixture for GooglePlayPayHelperTest. Callbacks
 * that worker threads post to the main looper only run when a test idles it, so every wait goes
 * through waitFor. The usual sequence is start, purchaseScreen and answer, then a waitFor variant.
 */
package com.bravalio.platform.android.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation.ActivityResult;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.database.GoogleOrderDBManager;
import com.bravalio.platform.android.google.utils.GooglePlayPayHelper;
import com.bravalio.platform.android.model.GoogleOrder;
import com.bravalio.platform.android.model.User;
import com.bravalio.platform.android.stubs.PlatformServerStandIn;
import com.bravalio.platform.android.stubs.PlayStandIn;
import com.bravalio.platform.android.utils.XinydUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/**
 * The library's start: a game's Activity buys one item. Around it, the host's part: Google Play's and
 * the platform server's stand-ins. Run by `mvn -B test -Dtest=PayExample`.
 */
@RunWith(RobolectricTestRunner.class)
public class PayExample {

	/**
	 * Must equal the action IabHelper binds with, or the shadow binding in startHost would not
	 * match its intent.
	 */
	public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";

	/** The game's Activity, the library's caller. */
	public static class GameActivity extends Activity {

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Each helper's IabHelper returns false for a request code it did not launch, so only
			// the one that launched the flow acts on the result.
			for(GooglePlayPayHelper helper : Constant.googlePlayPayHelpers){
				helper.getmHelper().handleActivityResult(requestCode, resultCode, data);
			}
		}
	}

	protected PlayStandIn play = new PlayStandIn();
	protected PlatformServerStandIn server;
	protected GameActivity activity;

	@Before
	public void startHost() throws Exception {
		// Constant's fields are static and outlive a test, so helpers left from an earlier test
		// are dropped first.
		Constant.googlePlayPayHelpers.clear();
		// Prices are in micros: 990000 is 0.99 USD and 4990000 is 4.99 EUR; the tests expect these
		// strings to reach the server.
		play.addItem("gem_pack", "inapp", 990000, "USD");
		play.addItem("vip_month", "subs", 4990000, "EUR");
		// Makes bindService for this package-qualified intent connect with play as the service
		// binder.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(BIND_ACTION).setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "BillingService"), play);
		server = new PlatformServerStandIn();
		Constant.platformURL = server.getURL();
		Constant.isDebugMode = true;
		Constant.currentUser = new User("user-1");
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	@After
	public void stopHost() {
		server.stop();
	}

	/** Starts the helper and waits until its setup has run. */
	protected void start(GooglePlayPayHelper helper) throws Exception {
		helper.execute().get(10, TimeUnit.SECONDS);
	}

	/** Waits for the purchase screen that the helper started for result. */
	protected IntentForResult purchaseScreen() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// peek leaves the started intent in place; getNextStartedActivityForResult below
				// removes it, so a later call waits for a newer screen.
				return shadowOf(activity).peekNextStartedActivityForResult() != null;
			}
		});
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	/** Hands the purchase screen's answer back as the activity result. */
	protected void answer(IntentForResult screen) throws Exception {
		ActivityResult answer = play.answer(screen.intent);
		// Robolectric delivers this to GameActivity.onActivityResult, which passes it to the
		// helpers.
		shadowOf(activity).receiveResult(screen.intent, answer.getResultCode(), answer.getResultData());
	}

	/** Runs the main looper until check holds. */
	protected void waitFor(Callable<Boolean> check) throws Exception {
		// Each pass idles the main looper so posted listener callbacks run, then checks, every 5
		// ms for up to 10 seconds.
		for(long end = System.currentTimeMillis()+10000; System.currentTimeMillis() < end; Thread.sleep(5)){
			shadowOf(Looper.getMainLooper()).idle();
			if(check.call()){
				return;
			}
		}
		fail("timed out");
	}

	protected void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Only the latest toast counts, so an earlier toast with this text does not end
				// the wait.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	protected void waitForStatus(final String orderSn, final int status) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return status(orderSn) == status;
			}
		});
	}

	protected int status(String orderSn) {
		GoogleOrder order = GoogleOrderDBManager.getGoogleOrderByOrderSn(activity, orderSn);
		// -1 marks a missing row, since stored statuses run from 0 to 3.
		return order == null ? -1 : order.getOrderStatus();
	}

	@Test
	public void buyGemPack() throws Exception {
		start(new GooglePlayPayHelper(activity, "gem_pack", "order-1", false));
		answer(purchaseScreen());
		waitForToast(XinydUtils.getMessage("google_purchase_failed"));
		System.out.println("order-1 status: "+status("order-1")+", toast: "+ShadowToast.getTextOfLatestToast());
		// Without setPays(true), this test expects the failed-purchase toast and the order left at
		// status 0, as saved when the flow launched.
		assertEquals(0, status("order-1"));
	}
}
