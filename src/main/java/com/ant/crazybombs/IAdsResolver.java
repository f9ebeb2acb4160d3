/*
 * Ad controls the host supplies: setup, loading and showing an interstitial, and toggling
 * visibility.
 */
package com.ant.crazybombs;

public interface IAdsResolver {
    void initAdvt();
    void loadInterstitialAd();
    void showInterstitialAd();
    void setVisibleAdvt(boolean bool);
}
