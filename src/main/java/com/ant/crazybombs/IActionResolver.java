/*
 * Operations the game asks of the host platform: sign-in, scores, achievements, leaderboards,
 * network state, opening links, the system language and checking an app by URI.
 * GameRenderer.create reads getLanguage and hands over the billing manager and itself through
 * setBillingManager and setGlobal.
 */
package com.ant.crazybombs;

import com.ant.crazybombs.interfaces.IBillingManager;

public interface IActionResolver {
	public boolean getSignedInGPGS();
    public void setBillingManager(IBillingManager pBillingManager);
	public void loginGPGS();
	public void submitScoreGPGS(long score);
	public void unlockAchievementGPGS(String achievementId);
	public void getLeaderboardGPGS();
	public void getAchievementsGPGS();
	public void signOutGPGS();
	public boolean getNetworkState(boolean isShowToast);
	public void openUrl(String url);
	public String getLanguage();
    public boolean checkApp(String uri);
    public void setGlobal(IGlobalResolver globalApp);
}
