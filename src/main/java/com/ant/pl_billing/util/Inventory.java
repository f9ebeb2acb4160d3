package com.ant.pl_billing.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The owned purchases and the product details that one inventory query found.
 */
public class Inventory {
	private final Map<String, Purchase> mPurchases = new HashMap<>();
	private final Map<String, SkuDetails> mSkuDetails = new HashMap<>();

	public Purchase getPurchase(String sku) {
		return mPurchases.get(sku);
	}

	public SkuDetails getSkuDetails(String sku) {
		return mSkuDetails.get(sku);
	}

	void addPurchase(Purchase p) {
		mPurchases.put(p.getSku(), p);
	}

	void addSkuDetails(SkuDetails d) {
		mSkuDetails.put(d.getSku(), d);
	}
}
