package com.ant.crazybombs.standin;

import com.ant.crazybombs.IAdsResolver;
import com.badlogic.gdx.Gdx;

/**
 * Stand-in for the ads network, which can't be had on the desktop: each call is only logged.
 */
public class AdsResolverStandIn implements IAdsResolver {
	private static final String TAG = "AdsStandIn";

	@Override
	public void initAdvt() {
		Gdx.app.log(TAG, "initAdvt");
	}

	@Override
	public void loadInterstitialAd() {
		Gdx.app.log(TAG, "loadInterstitialAd");
	}

	@Override
	public void showInterstitialAd() {
		Gdx.app.log(TAG, "showInterstitialAd");
	}

	@Override
	public void setVisibleAdvt(boolean bool) {
		Gdx.app.log(TAG, "setVisibleAdvt " + bool);
	}
}
