package com.ant.crazybombs.interfaces;

/**
 * Abstract class with empty bodies, so subclasses override only the callbacks they need.
 */
abstract public class IBillingEvent {
	
	// Notify about end buy.
	public void premiumPurchase(String sku) {
	}
	
	// Notify about end buy.
	public void consumablePurchase(String sku) {
	}
	
	public void premiumPrice(String[] price) {
	}
	
	public void consumablePrice(String[] price) {
	}
}
