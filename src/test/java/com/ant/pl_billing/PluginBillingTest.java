/*
 * Runs PluginBilling under Robolectric against a BillingServiceStandIn bound to the billing
 * intent. Signatures come from two RSA key pairs: PluginBilling is given the public half of one
 * and knows nothing of the other. Every listener callback is appended to calls as a string, so
 * each test asserts what was reported and in what order. PluginBilling's work completes on other
 * threads and the main looper, so tests call settle or await before asserting. setUp(store) must
 * run before a test's billing calls, since it binds the service and runs setupBilling.
 */
package com.ant.pl_billing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import com.android.vending.billing.BillingServiceStandIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PluginBilling as an Android app calls it, against the billing service stand-in bound for Play's
 * billing intent.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginBillingTest {
	/**
	 * PREMIUM_FORGED is registered as a premium id, but PaidService signs it with OTHER_KEYS.
	 */
	private static final String PREMIUM = "premium", PREMIUM_FORGED = "premium_forged", COINS = "coins";
	/**
	 * KEYS is the pair whose public key PluginBilling checks against; signatures from OTHER_KEYS
	 * must fail that check.
	 */
	private static final KeyPair KEYS = keyPair(), OTHER_KEYS = keyPair();

	/**
	 * Synchronized because callbacks arrive from billing threads while the test thread reads the
	 * list.
	 */
	private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	private Activity activity;
	private PluginBilling billing;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The public key goes in as Base64 of its encoded form, without line wraps.
		billing = new PluginBilling(activity, Base64.encodeToString(KEYS.getPublic().getEncoded(), Base64.NO_WRAP),
				new String[] {PREMIUM, PREMIUM_FORGED}, new String[] {COINS}, new IPluginBilling() {
					public void premiumPurchase(String sku) {
						calls.add("premiumPurchase " + sku);
					}

					public void consumablePurchase(String sku) {
						calls.add("consumablePurchase " + sku);
					}

					public void premiumPrice(String[] price) {
						calls.add("premiumPrice " + Arrays.toString(price));
					}

					public void consumablePrice(String[] price) {
						calls.add("consumablePrice " + Arrays.toString(price));
					}
				});
	}

	@Test
	public void unpaidStoreReportsNothingOwnedOrBought() {
		// A plain BillingServiceStandIn holding only prices: nothing owned is reported and the buy
		// is refused.
		setUp(new BillingServiceStandIn(prices()));
		billing.restorePurchases();
		billing.buy(PREMIUM);
		// 10001 is the request code the other tests answer purchases with.
		assertFalse("the buy was refused, no flow waits", billing.handleActivityResult(10001, Activity.RESULT_OK, new Intent()));
		settle();
		assertEquals(Collections.emptyList(), calls);
	}

	@Test
	public void pricesReachTheListenerAndAnIdTheStoreLacksIsNull() {
		Map<String, String> prices = prices();
		// One premium id is dropped from the store's prices to show how a missing price is
		// reported.
		prices.remove(PREMIUM_FORGED);
		setUp(new BillingServiceStandIn(prices));
		billing.getPremiumPrice();
		// Waits for the first callback before asking for the next, so the two arrive in a fixed
		// order.
		await(1);
		billing.getConsumablePrice();
		await(2);
		// Prices follow the order of the ids given to PluginBilling, with null for the one the
		// store lacks.
		assertEquals(Arrays.asList("premiumPrice [0.99 EUR, null]", "consumablePrice [0.10 EUR]"), calls);
	}

	@Test
	public void ownedPremiumIsReportedAndOwnedConsumableConsumedThenReported() {
		PaidService store = new PaidService();
		store.owned.put(PREMIUM, "token1");
		store.owned.put(COINS, "token2");
		store.owned.put(PREMIUM_FORGED, "token3");
		setUp(store);
		// The purchase query run during setup reports owned items; two callbacks are awaited, then
		// settle lets the consume finish.
		await(2);
		settle();
		// The forged premium item fails its signature check and is not reported.
		assertEquals(Arrays.asList("premiumPurchase " + PREMIUM, "consumablePurchase " + COINS), calls);
		assertFalse("consumed", store.owned.containsKey(COINS));
	}

	@Test
	public void purchaseIsReportedThroughHandleActivityResultOnlyWithAGoodSignature() throws Exception {
		setUp(new PaidService());
		billing.buy(PREMIUM);
		// A result for any request code other than 10001 is not handled.
		assertFalse("another request", billing.handleActivityResult(1, Activity.RESULT_OK, new Intent()));

		String forged = purchase(PREMIUM, "t");
		// A result under 10001 is handled, hence true, but a signature made by OTHER_KEYS reports
		// nothing.
		assertTrue(billing.handleActivityResult(10001, Activity.RESULT_OK, result(forged, sign(OTHER_KEYS, forged))));
		assertEquals(Collections.emptyList(), calls);

		// A new buy is started before the second result is handed in.
		billing.buy(PREMIUM);
		assertTrue(billing.handleActivityResult(10001, Activity.RESULT_OK, result(forged, sign(KEYS, forged))));
		assertEquals(Arrays.asList("premiumPurchase " + PREMIUM), calls);
	}

	@Test
	public void afterOnDestroyCallsDoNothing() {
		PaidService store = new PaidService();
		setUp(store);
		billing.onDestroy();
		store.owned.put(PREMIUM, "token1");
		billing.restorePurchases();
		billing.getPremiumPrice();
		billing.buy(PREMIUM);
		assertFalse(billing.handleActivityResult(10001, Activity.RESULT_OK, new Intent()));
		settle();
		assertEquals(Collections.emptyList(), calls);
		// The one unbound connection is the billing service that onDestroy released.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
	}

	/** Binds the store for Play's billing intent, sets billing up and lets the first query end. */
	private void setUp(BillingServiceStandIn store) {
		// The bind intent that PluginBilling uses, so Robolectric answers its bindService with
		// this store.
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName("com.android.vending", "BillingService"), store);
		billing.setupBilling();
		// Settles so the setup's first query ends before the test goes on.
		settle();
	}

	private static Map<String, String> prices() {
		Map<String, String> prices = new HashMap<>();
		prices.put(PREMIUM, "0.99 EUR");
		prices.put(PREMIUM_FORGED, "1.99 EUR");
		prices.put(COINS, "0.10 EUR");
		return prices;
	}

	/** Runs the main looper while the helper's threads finish. */
	private void settle() {
		// 30 rounds of idling the main looper with 10 ms sleeps give other threads about 300 ms to
		// post back.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	private void await(int count) {
		// Up to 100 settle rounds, stopping once count callbacks have arrived; a timeout shows up
		// only as a failed assertion afterwards.
		for (int i = 0; i < 100 && calls.size() < count; i++) settle();
	}

	private static Intent result(String data, String signature) {
		// Response code 0 with purchase data and signature, the extras a purchase result carries
		// to handleActivityResult.
		return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data)
				.putExtra("INAPP_DATA_SIGNATURE", signature);
	}

	private static String purchase(String sku, String token) throws Exception {
		return new JSONObject().put("productId", sku).put("purchaseToken", token).toString();
	}

	private static String sign(KeyPair keys, String data) throws Exception {
		// SHA1withRSA over the UTF-8 bytes of the data, returned as Base64 without wraps.
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(keys.getPrivate());
		signature.update(data.getBytes(StandardCharsets.UTF_8));
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}

	private static KeyPair keyPair() {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			// Each call makes a fresh 1024-bit pair, so KEYS and OTHER_KEYS differ.
			generator.initialize(1024);
			return generator.generateKeyPair();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * The stand-in set to paid, by the test's own key: it owns what the test puts in owned (the
	 * forged item signed by another key), sells, and consumes what it owns.
	 */
	private class PaidService extends BillingServiceStandIn {
		/**
		 * Synchronized because consumePurchase removes entries from a billing thread while tests
		 * read the map.
		 */
		final Map<String, String> owned = Collections.synchronizedMap(new HashMap<String, String>());

		PaidService() {
			super(prices());
		}

		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			// Starts from BillingServiceStandIn's bundle and appends each owned item to its data
			// and signature lists.
			Bundle bundle = super.getPurchases(apiVersion, packageName, type, continuationToken);
			try {
				// Iterates a copy, so a consume running at the same time cannot disturb the loop.
				for (Map.Entry<String, String> item : new HashMap<>(owned).entrySet()) {
					String data = purchase(item.getKey(), item.getValue());
					bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST").add(data);
					bundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").add(
							sign(item.getKey().equals(PREMIUM_FORGED) ? OTHER_KEYS : KEYS, data));
				}
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			return bundle;
		}

		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
			Bundle bundle = new Bundle();
			bundle.putInt("RESPONSE_CODE", 0);
			// Answers with response 0 and an immutable PendingIntent, so buy has a flow to launch.
			bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(activity, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
			return bundle;
		}

		@Override
		public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
			// Removes the first owned entry with that token and answers 0; an unknown token falls
			// through to BillingServiceStandIn's answer.
			return owned.values().remove(purchaseToken) ? 0 : super.consumePurchase(apiVersion, packageName, purchaseToken);
		}
	}
}
