package com.ant.crazybombs.interfaces;

/**
 * Interface for billing on device
 *
 */
public interface IBilling {
	public void buy(String sku);
	public void restorePurchases();
	/**
	 * These return nothing, so any price has to reach callers another way.
	 */
	public void getPremiumPrice();
	public void getConsumablePrice();
}
