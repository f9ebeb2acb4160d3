/*
 * Wraps an in-app billing helper for an activity and turns its asynchronous results into
 * IPluginBilling callbacks. setupBilling must run first: it creates the helper and queries owned
 * items once setup succeeds. Until then, restorePurchases, buy, the price queries and
 * handleActivityResult do nothing. Premium SKUs are reported as soon as they are found owned or
 * bought. Consumable SKUs are first consumed and reported only once consumption succeeds.
 * onDestroy drops the helper, so any callback still pending returns early.
 */
package com.ant.pl_billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.ant.pl_billing.util.IabHelper;
import com.ant.pl_billing.util.IabResult;
import com.ant.pl_billing.util.Inventory;
import com.ant.pl_billing.util.Purchase;

import java.util.Arrays;

public class PluginBilling {

	/**
	 * Either SKU array may be null; each use checks for this first.
	 */
	private String[] PREMIUM_SKU;
	private String[] CONSUMABLE_SKU;
	private static final int RC_REQUEST = 10001; // Some sort of request code (arbitrary)
	private Activity mActivity;
	private IPluginBilling pIPlugin;

	private String base64EncodedPublicKey = "";
	private IabHelper mHelper;

	static final String TAG = "pl_billing_1.0";

	// Listener that's called when we finish querying the items we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			// Have we been disposed of in the meantime? If so, quit.
			if (mHelper == null) return;

			// Is it a failure?
			if (result.isFailure()) {
				return;
			}

			// Every owned premium SKU is reported, so one query can fire several callbacks.
			if(PREMIUM_SKU!=null) {
				for (int i = 0; i < PREMIUM_SKU.length;i++){ 
					// every owned premium item is reported to the listener
					Purchase purchase = inventory.getPurchase(PREMIUM_SKU[i]);

					if (purchase != null && verDevPayload(purchase)) {
						premiumPurchase(purchase.getSku());
					}
				}
			}

			// Only the first owned consumable, in array order, is consumed per query; the return
			// leaves later ones for another query.
			if(CONSUMABLE_SKU!=null) {
				for (int i = 0; i < CONSUMABLE_SKU.length;i++) {
					// the first owned consumable item gets consumed
					final Purchase purchase = inventory.getPurchase(CONSUMABLE_SKU[i]);

					if (purchase != null && verDevPayload(purchase)) {
						try {
							mHelper.consumeAsync(purchase, mConsumeFinishedListener);
						} catch (MyIllegalStateException e) {
							e.printStackTrace();
						}
						return;
					}
				}
			}
		}
	};

	public PluginBilling(Activity activity, String base64EncodedPublicKey, String[] PREMIUM_SKU,
			String[] CONSUMABLE_SKU,IPluginBilling pIPlugin) {
		mActivity = activity;
		
		this.pIPlugin = pIPlugin;
		this.base64EncodedPublicKey = base64EncodedPublicKey;
		this.PREMIUM_SKU = PREMIUM_SKU;
		this.CONSUMABLE_SKU = CONSUMABLE_SKU;
	}

	public void setupBilling(){
		// The helper is created here rather than in the constructor, which is why every other
		// method checks mHelper for null.
		mHelper = new IabHelper(mActivity, base64EncodedPublicKey);
		try {
			mHelper.enableDebugLogging(false);
		} catch (MyIllegalStateException e) {
			e.printStackTrace();
		}

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		try {
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					if (result.isSuccess()) {
						try {
							mHelper.queryInventoryAsync(mGotInventoryListener);
						} catch (MyIllegalStateException e) {
							e.printStackTrace();
						}
					}
				}
			});
		} catch (MyIllegalStateException e) {
			e.printStackTrace();
		}

	}
	public void restorePurchases(){
		if (mHelper != null)  {
			// The inventory query is posted to the UI thread through runOnUiThread.
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					try {
						mHelper.queryInventoryAsync(mGotInventoryListener);
					} catch (MyIllegalStateException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	public void buy(String productID){
		// The payload is the fixed prefix plus device serial, manufacturer and model, cut to 31
		// characters; a 40-character string keeps its first 31.
		String payload = "brl117"+Build.SERIAL+Build.MANUFACTURER+Build.MODEL;
		if (payload.length() > 31) payload = payload.substring(0, 31);
		if(mHelper!=null) try {
			mHelper.launchPurchaseFlow(mActivity, productID, RC_REQUEST, mPurchaseFinishedListener, payload);
		} catch (MyIllegalStateException e) {
			e.printStackTrace();
		}
	}

	public void premiumPurchase(String purchaseSKU){
		pIPlugin.premiumPurchase(purchaseSKU);
	}
	public void consumablePurchase(String purchaseSKU){
		pIPlugin.consumablePurchase(purchaseSKU);
	}
	public void getPremiumPrice(){
		if (mHelper != null && PREMIUM_SKU!=null) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					try {
						mHelper.queryInventoryAsync(true,Arrays.asList(PREMIUM_SKU), mPremiumPriceInventoryListener);
					} catch (MyIllegalStateException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	public void getConsumablePrice(){
		if (mHelper != null && CONSUMABLE_SKU!=null) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					try {
						mHelper.queryInventoryAsync(true,Arrays.asList(CONSUMABLE_SKU), mConsumePriceInventoryListener);
					} catch (MyIllegalStateException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Each listener checks purchases here before acting; it returns true for every purchase.
	 */
	boolean verDevPayload(Purchase p){
		return true;
	}
	
	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			// if we were disposed of in the meantime, quit.
			if (mHelper == null) return;

			if (result.isFailure()) {
				return;
			}
			if (!verDevPayload(purchase)) {
				return;
			}

			// A SKU listed in both arrays would be reported as premium and then consumed as well.
			if(PREMIUM_SKU!=null) {
				for (int i = 0; i < PREMIUM_SKU.length;i++){ 
					if (purchase.getSku().equals(PREMIUM_SKU[i])) {
						premiumPurchase(purchase.getSku());
						break;
					}
				}
			}

			if(CONSUMABLE_SKU!=null) {
				for (int i = 0; i < CONSUMABLE_SKU.length;i++) {
					// a bought consumable item gets consumed right away
					if (purchase.getSku().equals(CONSUMABLE_SKU[i])) {
						try {
							mHelper.consumeAsync(purchase, mConsumeFinishedListener);
						} catch (MyIllegalStateException e) {
							e.printStackTrace();
						}
						// Nothing is reported here; consumablePurchase fires from
						// mConsumeFinishedListener after consumption succeeds.
						return;
					}
				}
			}
		}
	};
	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			// if we were disposed of in the meantime, quit.
			if (mHelper == null) return;

			// A failed consumption reports nothing.
			if (!result.isSuccess()) return; // if error then return

			if(CONSUMABLE_SKU!=null) {
				for (int i = 0; i < CONSUMABLE_SKU.length;i++) {
					if (purchase.getSku().equals(CONSUMABLE_SKU[i])) {
						consumablePurchase(purchase.getSku());
						break;
					}
				}
			}
		}
	};
	IabHelper.QueryInventoryFinishedListener mPremiumPriceInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			if (mHelper == null || inventory == null || result.isFailure()) {
				return;
			}
			if(PREMIUM_SKU!=null) {
				// Prices line up with PREMIUM_SKU by index. For SKUs {a,b} with details only for
				// b, the result is {null, price of b}.
				String [] price = new String[PREMIUM_SKU.length];

				for (int i = 0; i < PREMIUM_SKU.length;i++){
					
					if(inventory.getSkuDetails(PREMIUM_SKU[i])!=null){
						price[i] = inventory.getSkuDetails(PREMIUM_SKU[i]).getPrice();

					}
				}
				pIPlugin.premiumPrice(price);

			}

		}
	};
	IabHelper.QueryInventoryFinishedListener mConsumePriceInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			if (mHelper == null || inventory == null || result.isFailure()) {
				return;
			}
			if(CONSUMABLE_SKU!=null) {
				// Same index alignment as the premium prices; SKUs without details are left null.
				String [] price = new String[CONSUMABLE_SKU.length];

				for (int i = 0; i < CONSUMABLE_SKU.length;i++){
					if(inventory.getSkuDetails(CONSUMABLE_SKU[i])!=null){
						price[i] = inventory.getSkuDetails(CONSUMABLE_SKU[i]).getPrice();
					}
				}
				pIPlugin.consumablePrice(price);
			}
		}
	};

	/**
	 * Returns the helper's answer, or false when there is no helper or the call throws.
	 */
	public boolean handleActivityResult (int requestCode, int resultCode, Intent data) {
		if (mHelper != null) {
			try {
				return mHelper.handleActivityResult(requestCode, resultCode, data);
			} catch (MyIllegalStateException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public void onDestroy () {
		if (mHelper != null) {
			mHelper.dispose();
			// Setting mHelper to null makes every listener and guarded method return early.
			mHelper = null;
		}
	}
}
