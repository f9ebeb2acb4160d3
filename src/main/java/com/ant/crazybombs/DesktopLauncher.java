package com.ant.crazybombs;

import com.ant.crazybombs.standin.ActionResolverStandIn;
import com.ant.crazybombs.standin.AdsResolverStandIn;
import com.ant.crazybombs.standin.BillingStandIn;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3WindowAdapter;

/**
 * Desktop start: the game in a 375 x 640 window (the world's 600:1024), with stand-ins for the
 * Android platform's services.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		final GameRenderer game = create();
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("com.ant.crazybombs");
		config.setWindowedMode(375, 640);
		config.setWindowListener(new Lwjgl3WindowAdapter() {
			@Override
			public void focusGained() {
				game.globalMessage("true");
			}

			@Override
			public void focusLost() {
				game.globalMessage("false");
			}
		});
		new Lwjgl3Application(game, config);
	}

	static GameRenderer create() {
		return new GameRenderer(new ActionResolverStandIn(), new AdsResolverStandIn(), new BillingStandIn()) {
			@Override
			public void dispose() {
				super.dispose();
				// The window is closing, as an Android activity's onDestroy.
				onDestroy();
			}
		};
	}
}
