package com.ant.crazybombs.interfaces;

/**
 * Same callbacks as IBillingEvent, but every implementer must define all four.
 */
public interface IBillingManager {
	// Notify about end buy.
	public void premiumPurchase(String sku);

	// Notify about end buy.
	public void consumablePurchase(String sku);

	public void premiumPrice(String[] price);

	public void consumablePrice(String[] price);

}
