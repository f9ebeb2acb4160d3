package com.ant.crazybombs;

import com.ant.crazybombs.interfaces.IBillingManager;
import com.badlogic.gdx.Gdx;

/**
 * Hands the billing plug-in's callbacks to the render thread and there to the current scene's
 * pluginMessage(tag, message): the tag names the callback, the message is the product id, or each
 * price in turn.
 */
public class BillingManager implements IBillingManager {
	private final GameRenderer gr;

	public BillingManager(GameRenderer pRenderer) {
		gr = pRenderer;
	}

	@Override
	public void premiumPurchase(String sku) {
		post("premiumPurchase", new String[] {sku});
	}

	@Override
	public void consumablePurchase(String sku) {
		post("consumablePurchase", new String[] {sku});
	}

	@Override
	public void premiumPrice(String[] price) {
		post("premiumPrice", price);
	}

	@Override
	public void consumablePrice(String[] price) {
		post("consumablePrice", price);
	}

	private void post(final String tag, final String[] messages) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				for (String message : messages) gr.getScene().pluginMessage(tag, message);
			}
		});
	}
}
