/*
 * Binds the billing service in startSetup, and once the service has reported in-app billing as
 * supported, runs inventory queries, the purchase flow and consumption against it. Inventory
 * queries and consumes each run on a new thread and hand their listener call to a main-looper
 * Handler. launchPurchaseFlow records a request code and listener, and handleActivityResult later
 * reads them back and clears the listener, so one flow is tracked at a time. Purchases pass
 * verifiedPurchase before they reach an Inventory or a purchase listener. dispose marks the helper
 * finished for good and drops the binding.
 */
package com.ant.pl_billing.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.ant.pl_billing.MyIllegalStateException;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to Google Play's in-app billing service (version 3). Every purchase that it reports is
 * checked against the public key given here; one whose signature fails is left out. A call before
 * setup or after dispose throws MyIllegalStateException.
 */
public class IabHelper {
	/**
	 * Codes this class sets itself or tests for; any other code from the service passes into
	 * IabResult unchanged.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;

	/**
	 * Bundle keys of the service's requests and replies.
	 */
	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String RESPONSE_GET_SKU_DETAILS_LIST = "DETAILS_LIST";
	public static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
	public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
	public static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
	public static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
	public static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";
	public static final String GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST";
	public static final String ITEM_TYPE_INAPP = "inapp";

	/**
	 * Sent with every service call, including the isBillingSupported check during setup.
	 */
	private static final int API_VERSION = 3;
	private static final String TAG = "IabHelper";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private final Context mContext;
	private final String mSignatureBase64;
	/**
	 * Lets worker threads deliver listener calls on the main thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mDebugLog;
	/**
	 * True only after the service connected and answered OK to isBillingSupported; dispose clears
	 * it.
	 */
	private boolean mSetupDone;
	/**
	 * Never reset once set, so every checked call after dispose throws.
	 */
	private boolean mDisposed;
	/**
	 * Null until the service connects, and set back to null on disconnect or dispose.
	 */
	private IInAppBillingService mService;
	private ServiceConnection mServiceConn;

	/**
	 * The pending purchase flow; the listener is null when no flow is waiting for its result.
	 */
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context ctx, String base64PublicKey) {
		// Binding and unbinding both go through the application context, whatever Context was
		// passed in.
		mContext = ctx.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) throws MyIllegalStateException {
		checkNotDisposed();
		mDebugLog = enable;
	}

	/**
	 * Binds the billing service; the listener hears success once it is bound and in-app billing
	 * is supported, failure otherwise.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) throws MyIllegalStateException {
		checkNotDisposed();
		// Only a successful setup blocks this; after a failed one mSetupDone is still false, so
		// startSetup can run again with a new connection.
		if (mSetupDone) throw new MyIllegalStateException("IAB helper is already set up.");
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				// A connection that arrives after dispose is ignored, and the listener is never
				// told.
				if (mDisposed) return;
				mService = IInAppBillingService.Stub.asInterface(binder);
				// Starts as code 3, so a null binder is reported as billing unavailable.
				int response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
				try {
					if (mService != null) response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
				} catch (RemoteException e) {
					response = BILLING_RESPONSE_RESULT_ERROR;
				}
				// Any code other than 0 leaves the helper unusable, but the listener still hears
				// that code.
				mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
				listener.onIabSetupFinished(result(response, "Setup"));
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}
		};
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		// bindService returns false when nothing matched the intent. The connection is dropped so
		// dispose will not unbind it, and the listener is told at once, inside this call.
		if (!mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE)) {
			mServiceConn = null;
			listener.onIabSetupFinished(result(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable"));
		}
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws MyIllegalStateException {
		// Owned purchases only, with no product details.
		queryInventoryAsync(false, null, listener);
	}

	/**
	 * Off the main thread: the owned purchases and, when asked, the details of moreSkus. The
	 * listener runs on the main thread.
	 */
	public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
			final QueryInventoryFinishedListener listener) throws MyIllegalStateException {
		// Checked on the caller's thread, so the exception reaches the caller rather than the
		// worker thread.
		checkSetupDone();
		new Thread(new Runnable() {
			public void run() {
				// The listener gets this inventory even on failure, holding whatever was added
				// before the failing step.
				final Inventory inv = new Inventory();
				int response;
				try {
					response = queryPurchases(inv);
					// Details are fetched only after the purchases query returned OK, with the
					// flag set and a non-null list; a failing details code replaces OK.
					if (response == BILLING_RESPONSE_RESULT_OK && querySkuDetails && moreSkus != null)
						response = querySkuDetails(inv, moreSkus);
				} catch (RemoteException | JSONException | RuntimeException e) {
					response = BILLING_RESPONSE_RESULT_ERROR;
				}
				final IabResult result = result(response, "Inventory query");
				mHandler.post(new Runnable() {
					public void run() {
						listener.onQueryInventoryFinished(result, inv);
					}
				});
			}
		}).start();
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) throws MyIllegalStateException {
		checkSetupDone();
		try {
			Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
			int response = buyIntentBundle.getInt(RESPONSE_CODE);
			// A failing code is reported at once, and no flow is recorded.
			if (response != BILLING_RESPONSE_RESULT_OK) {
				listener.onIabPurchaseFinished(result(response, "Buy intent for " + sku), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
			// Recorded before the screen starts, so handleActivityResult can match the result that
			// comes back.
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			// The purchase screen's outcome comes back to the activity's onActivityResult with
			// this request code; handleActivityResult ends the flow from there.
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (RemoteException | IntentSender.SendIntentException e) {
			// Cleared so that a later activity result with the same request code is not taken for
			// this failed flow.
			mPurchaseListener = null;
			listener.onIabPurchaseFinished(result(BILLING_RESPONSE_RESULT_ERROR, "Purchase flow for " + sku), null);
		}
	}

	/**
	 * Ends the purchase flow; false for a request code that is not the flow's.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) throws MyIllegalStateException {
		// Returns false before any state check, so the activity can pass every result here; after
		// dispose, the cleared listener makes this false too.
		if (mPurchaseListener == null || requestCode != mRequestCode) return false;
		checkSetupDone();
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// Cleared before the listener runs, so the listener may start a new flow.
		mPurchaseListener = null;

		// Missing data counts as error 6, while a data intent with no RESPONSE_CODE counts as OK
		// (default 0).
		int response = data == null ? BILLING_RESPONSE_RESULT_ERROR : data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
		// A cancelled activity turns any code into 1.
		if (resultCode == Activity.RESULT_CANCELED) response = BILLING_RESPONSE_RESULT_USER_CANCELED;
		Purchase purchase = null;
		if (response == BILLING_RESPONSE_RESULT_OK) {
			// data is non-null here: null data gave 6, and only 0 reaches this line.
			purchase = verifiedPurchase(data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA), data.getStringExtra(RESPONSE_INAPP_SIGNATURE));
			// A purchase that fails verification turns the result into 6 and is passed on as null.
			if (purchase == null) response = BILLING_RESPONSE_RESULT_ERROR;
		}
		listener.onIabPurchaseFinished(result(response, "Purchase"), purchase);
		return true;
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) throws MyIllegalStateException {
		checkSetupDone();
		new Thread(new Runnable() {
			public void run() {
				int response;
				try {
					// TextUtils.isEmpty covers both null and empty tokens; either one fails
					// without a service call.
					response = TextUtils.isEmpty(purchase.getToken()) ? BILLING_RESPONSE_RESULT_ERROR
							: mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
				} catch (RemoteException | RuntimeException e) {
					response = BILLING_RESPONSE_RESULT_ERROR;
				}
				final IabResult result = result(response, "Consume " + purchase.getSku());
				mHandler.post(new Runnable() {
					public void run() {
						listener.onConsumeFinished(purchase, result);
					}
				});
			}
		}).start();
	}

	public void dispose() {
		// The flags change first, so a connection callback that arrives later stops at its
		// mDisposed check.
		mSetupDone = false;
		mDisposed = true;
		// mServiceConn is non-null only when startSetup's bind succeeded.
		if (mServiceConn != null) mContext.unbindService(mServiceConn);
		mServiceConn = null;
		mService = null;
		// With no listener left, handleActivityResult returns false for a flow that was still
		// waiting.
		mPurchaseListener = null;
	}

	private int queryPurchases(Inventory inv) throws RemoteException, JSONException {
		// A null token asks for the first page; later pages use the token from the page before.
		String continueToken = null;
		do {
			Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, continueToken);
			int response = owned.getInt(RESPONSE_CODE);
			// The first failing page ends the query with its code, and purchases from earlier
			// pages stay in inv.
			if (response != BILLING_RESPONSE_RESULT_OK) return response;
			ArrayList<String> dataList = owned.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
			ArrayList<String> signatureList = owned.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
			// The two lists run in parallel: entry i of each belongs to the same purchase. An
			// unverified entry is skipped, not counted as an error.
			for (int i = 0; i < dataList.size(); i++) {
				Purchase purchase = verifiedPurchase(dataList.get(i), signatureList.get(i));
				if (purchase != null) inv.addPurchase(purchase);
			}
			continueToken = owned.getString(INAPP_CONTINUATION_TOKEN);
		} while (!TextUtils.isEmpty(continueToken));
		return BILLING_RESPONSE_RESULT_OK;
	}

	private int querySkuDetails(Inventory inv, List<String> skus) throws RemoteException, JSONException {
		Bundle query = new Bundle();
		// Copied because Bundle takes an ArrayList.
		query.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST, new ArrayList<>(skus));
		Bundle details = mService.getSkuDetails(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, query);
		int response = details.getInt(RESPONSE_CODE);
		if (response != BILLING_RESPONSE_RESULT_OK) return response;
		// Each entry is JSON; a malformed one throws JSONException, which queryInventoryAsync
		// turns into code 6.
		for (String json : details.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST)) inv.addSkuDetails(new SkuDetails(json));
		return BILLING_RESPONSE_RESULT_OK;
	}

	/**
	 * The purchase, or null when its data is missing or its signature does not match the public
	 * key (SHA1withRSA over the data).
	 */
	private Purchase verifiedPurchase(String purchaseData, String signature) {
		if (purchaseData == null || signature == null) return null;
		try {
			Signature sig = Signature.getInstance("SHA1withRSA");
			// The key is decoded and parsed again on every call.
			sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
			sig.update(purchaseData.getBytes(StandardCharsets.UTF_8));
			// Only a true verify returns a purchase; a JSONException from Purchase's parsing falls
			// through to null.
			if (sig.verify(Base64.decode(signature, Base64.DEFAULT))) return new Purchase(purchaseData);
		} catch (GeneralSecurityException | JSONException | IllegalArgumentException e) {
			logDebug("Purchase not read: " + e);
		}
		// Reached both on a false verify and after a caught exception, so an exception logs two
		// lines.
		logDebug("Signature verification failed: " + purchaseData);
		return null;
	}

	private IabResult result(int response, String what) {
		IabResult result = new IabResult(response, what);
		logDebug(result.toString());
		return result;
	}

	private void checkNotDisposed() throws MyIllegalStateException {
		if (mDisposed) throw new MyIllegalStateException("IabHelper was disposed of.");
	}

	/**
	 * The dispose check runs first, so after dispose the message names disposal rather than setup.
	 */
	private void checkSetupDone() throws MyIllegalStateException {
		checkNotDisposed();
		if (!mSetupDone) throw new MyIllegalStateException("IAB helper is not set up.");
	}

	private void logDebug(String msg) {
		if (mDebugLog) Log.d(TAG, msg);
	}
}
