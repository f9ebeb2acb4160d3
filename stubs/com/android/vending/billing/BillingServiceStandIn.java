package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * Stand-in for Google Play's billing service, which can't be had here. It answers unpaid: billing
 * is supported, nothing is owned, details are given only for the products it was built with (id
 * and price), a buy request is refused as not paid, and consuming an item not owned is refused.
 */
public class BillingServiceStandIn extends IInAppBillingService.Stub {
	static final int RESULT_OK = 0, RESULT_BILLING_UNAVAILABLE = 3, RESULT_ERROR = 6, RESULT_ITEM_NOT_OWNED = 8;

	private final Map<String, String> mPrices;

	/** @param prices each product id the store lists, with its price */
	public BillingServiceStandIn(Map<String, String> prices) {
		mPrices = prices;
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<>();
		try {
			for (String id : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
				if (mPrices.containsKey(id))
					details.add(new JSONObject().put("productId", id).put("type", type).put("price", mPrices.get(id)).toString());
			}
		} catch (JSONException e) {
			return response(RESULT_ERROR);
		}
		Bundle bundle = response(RESULT_OK);
		bundle.putStringArrayList("DETAILS_LIST", details);
		return bundle;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		// Nothing can be paid for here.
		return response(RESULT_ERROR);
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle bundle = response(RESULT_OK);
		bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
		bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
		bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
		return bundle;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return RESULT_ITEM_NOT_OWNED;
	}

	private static Bundle response(int code) {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", code);
		return bundle;
	}
}
