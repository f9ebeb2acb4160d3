/*
 * Plays whole rounds through taps, keys and elapsed time. It checks the results in Data and the
 * calls made on actions and ads. These cover the record table and score, opening the next arcade
 * level, the star, player and death counters, the rules and rate popups, and when the banner and
 * the interstitial show.
 */
package com.ant.crazybombs.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.ant.crazybombs.Data;
import com.ant.crazybombs.HeadlessGame;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Circle;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Jobs 5, 6, 7, 10 and 11: record and arcade rounds, the counters, the popups and the ads. */
public class RoundTest extends HeadlessGame {
	@Test
	public void recordRoundEndsByEnteringItsTimeIntoTheSortedTableAndSubmittingIt() {
		Data.timeRecordlList.set(0, 100f);
		// A tiny second entry makes the new time land at index 1 and pushes that entry to index 2.
		Data.timeRecordlList.set(1, 0.001f);
		Game round = record();
		tap(300, 700);
		seconds(1);
		// If the round has not ended within a second, the table is still unchanged and heart(0,
		// true) ends it.
		if (Data.timeRecordlList.get(1) == 0.001f) round.heart(0, true);

		float time = Data.timeRecordlList.get(1);
		// The expected table is 100, then the new time, then the pushed 0.001, then twelve zeros,
		// keeping 15 entries.
		List<Float> table = new ArrayList<>(Arrays.asList(100f, time, 0.001f));
		table.addAll(Collections.nCopies(12, 0f));
		assertEquals(table, Data.timeRecordlList);
		// The score is the time times 10000, cut to a long.
		verify(actions).submitScoreGPGS((long) (time * 10000f));
		verify(actions, never()).unlockAchievementGPGS(anyString());
	}

	@Test
	public void arcadeRoundWonOnTheWickOpensTheNextLevel() {
		Data.countOpenPlayer = 5;
		Data.numRules = 10;
		tap(300, 620);
		tap(300, 790);
		tap(90, 470);
		Game round = until(Game.class);
		tap(300, 700);
		// 5.1 s is enough to win the first mission's level 1, which opens level 2.
		seconds(5.1f);
		assertEquals(2, (int) Data.countOpenLevelList.get(0));
		assertEquals(2, Data.numLevel);
		// A tap after the win starts a new round for the next level.
		tap(300, 700);
		assertNotSame("the next level's round", round, until(Game.class));
	}

	@Test
	public void everyMissionsRoundsRunWithTheirBossesLasersAndMagic() {
		Data.numRules = 10;
		// Levels 9 and 10 of each mission play for 1.5 s each; the test passes as long as nothing
		// throws.
		for (int mission = 0; mission < 4; mission++) {
			for (int level = 9; level <= 10; level++) {
				arcade(mission, level);
				tap(300, 700);
				seconds(1.5f);
			}
		}
	}

	@Test
	public void pickupsAndHitsChangeTheCountersAndStarsOpenANewPlayer() throws ReflectiveOperationException {
		Data.countOpenPlayer = 1;
		Data.countStar = 49;
		Data.numRules = 10;
		Game round = arcade(0, 1);
		tap(300, 700);
		seconds(0.7f);
		Circle star = ((com.ant.crazybombs.objects.Star) field(round, "star")).getCircle();
		Circle player = ((com.ant.crazybombs.objects.Player) field(round, "player")).getCircle();
		// The gap between player and star is divided by Data.sens to turn the world distance into
		// the finger distance of the drag.
		drag(300, 700, 300 + (int) ((star.x - player.x) / Data.sens), 700 + (int) ((star.y - player.y) / Data.sens));
		assertEquals(50, Data.countStar);
		// 49 + 1 = 50 stars opens the second player.
		assertEquals(2, Data.countOpenPlayer);
		assertEquals("the new player is picked", 1, Data.numPlayer);

		Game recordRound = record();
		int deaths = Data.countDeath;
		recordRound.heart(1, false);
		recordRound.heart(0, true);
		// Only one death is counted, and the time table stays untouched because the round went on.
		assertEquals(deaths + 1, Data.countDeath);
		assertEquals("the picked-up heart kept the round going", 0f, Data.timeRecordlList.get(0), 0);
	}

	@Test
	public void bottomRowPicksOnlyAnOpenedPlayer() {
		Data.countOpenPlayer = 2;
		record();
		tap(250, 130);
		// With two players open, the tap at x 450 leaves the pick at 2.
		assertEquals(2, Data.numPlayer);
		tap(450, 130);
		assertEquals(2, Data.numPlayer);
	}

	@Test
	public void rulesPopupHoldsTheRoundUntilOkAndRatePopupOpensTheStorePage() {
		Data.numRules = 0;
		arcade(0, 1);
		// numRules 0 makes the round open with the rules popup.
		key(Keys.Q);
		assertTrue("the first Q closed the rules", game.getScene() instanceof Game);
		key(Keys.Q);
		assertTrue(game.getScene() instanceof Menu);

		// Set to 0 again before the next round so that its rules popup shows too.
		Data.numRules = 0;
		tap(90, 470);
		until(Game.class);
		// This tap hits the popup's OK, so the Q after it acts on the round and leaves to the
		// menu.
		tap(300, 550);
		key(Keys.Q);
		assertTrue("OK closed the rules", game.getScene() instanceof Menu);

		Data.numRules = 10;
		// With RATE false, the arcade(1, 11) round brings up the rate popup, and the tap at 450,
		// 580 opens the store page and sets Data.rate.
		Game.RATE = false;
		tap(90, 470);
		arcade(1, 11);
		tap(450, 580);
		verify(actions).openUrl("https://play.google.com/store/apps/details?id=com.ant.crazybombs");
		assertTrue(Data.rate);
	}

	@Test
	public void bannerEveryTenthGameAndInterstitialEveryThirtieth() {
		Data.numGameForADS = 10;
		record();
		// With numGameForADS at 10, entering the round shows the banner but no interstitial.
		verify(ads).setVisibleAdvt(true);
		verify(ads, never()).showInterstitialAd();
		key(Keys.Q);
		// Leaving the round hides the banner.
		verify(ads).setVisibleAdvt(false);

		Data.numGameForADS = 30;
		record();
		verify(ads).showInterstitialAd();
		// The 30th game shows the interstitial, and the counter starts again from 1.
		assertEquals(1, Data.numGameForADS);
	}
}
