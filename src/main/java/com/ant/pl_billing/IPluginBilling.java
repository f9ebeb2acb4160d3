/*
 * Callbacks through which the billing plugin reports owned or bought items and fetched prices.
 */
package com.ant.pl_billing;

public interface IPluginBilling {

	void premiumPurchase(String premiumSKU);
	void consumablePurchase(String consumableSKU);
	void premiumPrice (String[] premiumPrice);
	void consumablePrice (String[] consumablePrice);
}
