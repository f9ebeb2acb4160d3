/*
 * Drives the menu scenes with taps and keys in window coordinates. It runs from start-up under a
 * chosen system locale, through the main menu, the mission list and the level grid. At each step
 * it checks what was loaded, what was set in Data, or which scene is now shown.
 */
package com.ant.crazybombs.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import com.ant.crazybombs.Data;
import com.ant.crazybombs.HeadlessGame;
import com.ant.crazybombs.Language;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;

import org.junit.Test;

import java.util.Locale;

/** Jobs 1 to 4: the start, the main menu, the mission list and the level grid. */
public class MenuTest extends HeadlessGame {
	/**
	 * Tap heights of the main menu's missions, record and rules entries, and of the first two rows
	 * of the mission list.
	 */
	private static final int MISSIONS_Y = 620, RECORD_Y = 450, RULES_Y = 130, MISSION_1_Y = 790, MISSION_2_Y = 560;

	@Test
	public void startPlaysTheMusicAndLoadsTheSystemLanguagesPackThenOpensTheMainMenu() {
		Locale system = Locale.getDefault();
		// The language is picked from the default locale at start-up, so the locale is switched
		// before restart and restored in finally for the tests that follow.
		Locale.setDefault(Locale.GERMAN);
		try {
			restart();
		} finally {
			Locale.setDefault(system);
		}
		AssetManager assets = game.getResources().getManager();
		assertEquals(Language.Locale.DE, Language.language);
		// Only the chosen language's pack is loaded, beside the base pack and the sounds.
		assertTrue(assets.isLoaded("gfx/base.pack") && assets.isLoaded("gfx/de.pack") && assets.isLoaded("sounds/exit_door.ogg"));
		assertFalse(assets.isLoaded("gfx/en.pack"));
		assertFalse("the preloader let its logo go", assets.isLoaded("gfx/logo.png"));
		Music music = assets.get("sounds/music.ogg", Music.class);
		verify(music, atLeastOnce()).setLooping(true);
		verify(music).play();
	}

	@Test
	public void mainMenuEntriesOpenAndBackOrQStepsBackThenExits() {
		tap(300, RULES_Y);
		tap(300, MISSIONS_Y);
		key(Keys.Q);
		tap(300, MISSIONS_Y);
		tap(300, MISSION_2_Y);
		assertEquals("the rules overlay held the first tap, the mission list took the second", 1, Data.numBoss);
		key(Keys.BACK);
		tap(40, 970);
		tap(300, RECORD_Y);
		// The record entry starts a record round, marked by Data.record.
		Game round = until(Game.class);
		assertTrue(Data.record);

		key(Keys.Q);
		until(Menu.class);
		Application app = Gdx.app;
		// A spy on Gdx.app lets the exit call be verified; the real app is put back in finally.
		Gdx.app = spy(app);
		try {
			// Q on the main menu, with nothing left to step back to, exits the app.
			key(Keys.Q);
			verify(Gdx.app).exit();
		} finally {
			Gdx.app = app;
		}
	}

	@Test
	public void levelGridScrollsAndOnlyAnOpenLevelStartsItsArcadeRound() {
		Data.countOpenLevelList.set(0, 30);
		tap(300, MISSIONS_Y);
		tap(300, MISSION_1_Y);
		// With 30 levels open, the slot at this height is level 31, and it stays closed even after
		// 60 frames.
		tap(90, 140);
		frames(60);
		assertTrue("level 31 is locked", game.getScene() instanceof Menu);

		// Dragging up by 100 scrolls the grid before the tap below picks a level.
		drag(20, 300, 20, 200);
		tap(90, 240);
		assertTrue("the shot flies first", game.getScene() instanceof Menu);
		until(Game.class);
		assertTrue(Data.arcada);
		assertEquals("the drag brought level 21 down to where level 26 was", 21, Data.numLevel);
	}

	@Test
	public void aMissionBelowItsProgressGateStaysClosed() {
		Data.countOpenLevelList.set(0, 40);
		// The menu reads progress at start-up, so the count is saved and the game restarted.
		game.getData().saveData();
		restart();
		tap(300, MISSIONS_Y);
		tap(300, MISSION_2_Y);
		tap(90, 470);
		frames(60);
		assertTrue("progress 9 of the 10 that mission 2 needs", game.getScene() instanceof Menu);

		// One more level, 41, brings mission 2 to its progress of 10, and it opens.
		Data.countOpenLevelList.set(0, 41);
		game.getData().saveData();
		restart();
		tap(300, MISSIONS_Y);
		tap(300, MISSION_2_Y);
		tap(90, 470);
		until(Game.class);
		assertEquals(1, Data.numBoss);
	}
}
