/*
 * Keeps one signed-in flag, set by loginGPGS, cleared by signOutGPGS and read by getSignedInGPGS;
 * the billing manager and global resolver handed in are only stored in public fields.
 */
package com.ant.crazybombs.standin;

import com.ant.crazybombs.IActionResolver;
import com.ant.crazybombs.IGlobalResolver;
import com.ant.crazybombs.interfaces.IBillingManager;
import com.badlogic.gdx.Gdx;

import java.util.Locale;

/**
 * Stand-in for the Android platform layer and Google Play Games, which can't be had on the
 * desktop: each call is logged with its arguments; sign-in only flips the signed-in state, and no
 * browser or network is used.
 */
public class ActionResolverStandIn implements IActionResolver {
	private static final String TAG = "PlayGamesStandIn";
	private boolean signedIn;
	public IBillingManager billingManager;
	public IGlobalResolver global;

	@Override
	public boolean getSignedInGPGS() {
		return signedIn;
	}

	@Override
	public void setBillingManager(IBillingManager pBillingManager) {
		billingManager = pBillingManager;
	}

	@Override
	public void loginGPGS() {
		signedIn = true;
		Gdx.app.log(TAG, "loginGPGS: signed in");
	}

	@Override
	public void submitScoreGPGS(long score) {
		Gdx.app.log(TAG, "submitScoreGPGS " + score);
	}

	@Override
	public void unlockAchievementGPGS(String achievementId) {
		Gdx.app.log(TAG, "unlockAchievementGPGS " + achievementId);
	}

	@Override
	public void getLeaderboardGPGS() {
		Gdx.app.log(TAG, "getLeaderboardGPGS");
	}

	@Override
	public void getAchievementsGPGS() {
		Gdx.app.log(TAG, "getAchievementsGPGS");
	}

	@Override
	public void signOutGPGS() {
		signedIn = false;
		Gdx.app.log(TAG, "signOutGPGS: signed out");
	}

	@Override
	public boolean getNetworkState(boolean isShowToast) {
		Gdx.app.log(TAG, "getNetworkState " + isShowToast + ": no network");
		return false;
	}

	@Override
	public void openUrl(String url) {
		Gdx.app.log(TAG, "openUrl " + url);
	}

	@Override
	public String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	@Override
	public boolean checkApp(String uri) {
		Gdx.app.log(TAG, "checkApp " + uri + ": not installed");
		return false;
	}

	@Override
	public void setGlobal(IGlobalResolver globalApp) {
		global = globalApp;
	}
}
