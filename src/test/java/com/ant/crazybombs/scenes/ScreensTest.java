/*
 * Opens a record round from the main menu and taps through its settings and leaderboard screens.
 * It checks the sensitivity, sound and music switches, the Play Games actions and the reset of the
 * time table.
 */
package com.ant.crazybombs.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.verify;

import com.ant.crazybombs.Data;
import com.ant.crazybombs.HeadlessGame;
import com.ant.crazybombs.SoundManager;
import com.badlogic.gdx.audio.Music;

import org.junit.Test;

import java.util.Collections;

/** Jobs 8 and 9: the settings and leaderboard screens of a round. */
public class ScreensTest extends HeadlessGame {
	/**
	 * Tap heights of the round's settings, leaderboard and back buttons, all tapped at x 40.
	 */
	private static final int SETTINGS_Y = 330, LEADERBOARD_Y = 230, BACK_Y = 420;

	@Test
	public void settingsSetTheSensitivityAndToggleSoundAndMusic() {
		boolean sound = SoundManager.isSoundOn, music = SoundManager.isMusicOn;
		tap(300, 450);
		until(Game.class);
		tap(40, SETTINGS_Y);
		tap(384, 660);
		assertEquals("slot 17 of 25", 2.2f, Data.sens, 0.0001f);
		tap(360, 430);
		assertEquals(!sound, SoundManager.isSoundOn);
		tap(240, 430);
		assertEquals(!music, SoundManager.isMusicOn);
		// Turning music off also stops the loaded music track.
		verify(game.getResources().getManager().get("sounds/music.ogg", Music.class)).stop();
		tap(40, BACK_Y);
		tap(384, 660);
		assertEquals("settings closed", 2.2f, Data.sens, 0.0001f);
		// The static switches are put back so later tests start with the same sound state.
		SoundManager.isSoundOn = sound;
		SoundManager.isMusicOn = music;
	}

	@Test
	public void leaderboardOpensPlayGamesSignsInAndOutAndResetsTheTimes() {
		Data.timeRecordlList.set(0, 12f);
		tap(300, 450);
		until(Game.class);
		tap(40, LEADERBOARD_Y);
		tap(140, 150);
		verify(actions).getLeaderboardGPGS();
		tap(300, 150);
		verify(actions).getAchievementsGPGS();
		tap(460, 150);
		// The same button signs in, then out.
		assertTrue(actions.getSignedInGPGS());
		tap(460, 150);
		assertFalse(actions.getSignedInGPGS());
		// This tap clears all 15 record times to zero.
		tap(90, 990);
		assertEquals(Collections.nCopies(15, 0f), Data.timeRecordlList);
		tap(40, BACK_Y);
		tap(40, SETTINGS_Y);
		tap(384, 660);
		assertEquals("back on the round, its settings open", 2.2f, Data.sens, 0.0001f);
	}
}
