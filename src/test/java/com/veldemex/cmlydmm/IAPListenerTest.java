/*
 * Tests how IAPListener reports payment results to the game by calling its callbacks directly, as
 * the payment SDK would. Each test fetches the listener from a freshly launched MainActivity. It
 * then reads the "UnityPlayer" log that the UnityPlayer stub writes for each message sent to the
 * game.
 */
package com.veldemex.cmlydmm;

import static com.veldemex.cmlydmm.MainActivityTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;

import mm.purchasesdk.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Plays the payment SDK's part by calling the listener that Init handed to it. */
@RunWith(RobolectricTestRunner.class)
public class IAPListenerTest {

	private IAPListener listener;

	@Before
	public void launch() {
		// setup() drives the activity through creation, so the listener already exists and has
		// been handed to the payment stub before the field is read.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Reads the private field by its name through reflection, so renaming that field in
		// MainActivity breaks every test here.
		listener = ReflectionHelpers.getField(activity, "mListener");
	}

	private String onlyUnityMessage() {
		List<String> unity = logs("UnityPlayer");
		// Expects exactly one message, so the check also fails if launching or the call under test
		// sends any extra message to the game.
		assertEquals(1, unity.size());
		return unity.get(0);
	}

	@Test
	public void billingReportsEachOutcome() {
		HashMap<String, String> map = new HashMap<>();
		map.put("OrderId", "A1");
		map.put("Paycode", "P9");
		map.put("TradeID", " ");
		// The expected ending puts nothing after the paycode, so the blank TradeID adds no text at
		// that end.
		listener.onBillingFinish(104, map);
		// Logs build up during a test, so the three billing calls are read back at indexes 0, 1
		// and 2 in call order.
		String paid = logs("UnityPlayer").get(0);
		assertTrue(paid.startsWith("YDMM.Handler_PaySucceed: "));
		assertTrue(paid.endsWith(",OrderID:A1,Paycode:P9"));

		// Code 102 with null details is still expected to report success, so this path must cope
		// without a map.
		listener.onBillingFinish(102, null);
		assertTrue(logs("UnityPlayer").get(1).startsWith("YDMM.Handler_PaySucceed: "));

		listener.onBillingFinish(Purchase.BILLING_UNPAID, null);
		String failed = logs("UnityPlayer").get(2);
		assertTrue(failed.startsWith("YDMM.Handler_PayFailed: "));
		// The failure text ends with the stub's reason for the code: "not paid: no billing
		// service" for 401.
		assertTrue(failed.endsWith(Purchase.getReason(Purchase.BILLING_UNPAID)));
	}

	@Test
	public void successfulQuerySendsDetails() {
		HashMap<String, String> map = new HashMap<>();
		map.put("Paycode", "P9");
		listener.onQueryFinish(101, map);
		String message = onlyUnityMessage();
		assertTrue(message.startsWith("YDMM.onQueryFinish_Succeed: "));
		assertTrue(message.endsWith(",Paycode:P9"));
	}

	@Test
	public void failedQuerySendsFailureOnly() {
		// A failed query with null details checks only the prefix, since no details can be
		// appended.
		listener.onQueryFinish(Purchase.BILLING_UNPAID, null);
		assertTrue(onlyUnityMessage().startsWith("YDMM.onQueryFinish_Failed: "));
	}

	@Test
	public void unsubscribeSendsReason() {
		listener.onUnsubscribeFinish(Purchase.BILLING_UNPAID);
		String message = onlyUnityMessage();
		assertTrue(message.startsWith("YDMM.onUnsubscribeFinish: "));
		assertTrue(message.endsWith(Purchase.getReason(Purchase.BILLING_UNPAID)));
	}
}
