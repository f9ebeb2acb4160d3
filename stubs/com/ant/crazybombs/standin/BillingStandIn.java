package com.ant.crazybombs.standin;

import com.ant.crazybombs.interfaces.IBilling;
import com.badlogic.gdx.Gdx;

/**
 * Stand-in for Play billing, which can't be had on the desktop. It answers unpaid: each call is
 * logged and reports nothing bought and no price.
 */
public class BillingStandIn implements IBilling {
	private static final String TAG = "BillingStandIn";

	@Override
	public void buy(String sku) {
		Gdx.app.log(TAG, "buy " + sku + ": not paid");
	}

	@Override
	public void restorePurchases() {
		Gdx.app.log(TAG, "restorePurchases: nothing bought");
	}

	@Override
	public void getPremiumPrice() {
		Gdx.app.log(TAG, "getPremiumPrice: no price");
	}

	@Override
	public void getConsumablePrice() {
		Gdx.app.log(TAG, "getConsumablePrice: no price");
	}
}
