/*
 * Calls the private rerecordTime and completed methods of a Game by reflection, with currentTime
 * and Data fields set directly. This pins the rules for the record table, the score, the
 * achievements and the opening of levels and missions without playing the round out. record() and
 * arcade(mission, level) supply a round of each kind.
 */
package com.ant.crazybombs.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.ant.crazybombs.Data;
import com.ant.crazybombs.HeadlessGame;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules that record and arcade rounds rest on: Game.rerecordTime and Game.completed. */
public class GameRulesTest extends HeadlessGame {
	/**
	 * Invokes a private no-argument method of Game; an exception it throws comes back wrapped in
	 * InvocationTargetException.
	 */
	private static void call(Game round, String method) throws ReflectiveOperationException {
		java.lang.reflect.Method m = Game.class.getDeclaredMethod(method);
		m.setAccessible(true);
		m.invoke(round);
	}

	/**
	 * Writes Game's private currentTime, the value rerecordTime enters into the table.
	 */
	private static void setTime(Game round, float time) throws ReflectiveOperationException {
		Field field = Game.class.getDeclaredField("currentTime");
		field.setAccessible(true);
		field.set(round, time);
	}

	private static List<Float> table(float... times) {
		List<Float> table = new ArrayList<>();
		for (float time : times) table.add(time);
		return table;
	}

	@Test
	public void aRecordTimeEntersTheSortedBest15AndUnlocksTimeAchievementsOnlyWhenSignedIn() throws ReflectiveOperationException {
		Game round = record();
		// The table holds 50, 48, ... 22, longest first.
		for (int i = 0; i < 15; i++) Data.timeRecordlList.set(i, 50f - 2 * i);
		setTime(round, 41f);
		call(round, "rerecordTime");
		// 41 goes in between 42 and 40, and the shortest time, 22, falls off the end so 15 entries
		// remain.
		assertEquals(table(50, 48, 46, 44, 42, 41, 40, 38, 36, 34, 32, 30, 28, 26, 24), Data.timeRecordlList);
		// The score is the time times 10000, so 41 s gives 410000.
		verify(actions).submitScoreGPGS(410000);
		verify(actions, never()).unlockAchievementGPGS(anyString());

		setTime(round, 1f);
		call(round, "rerecordTime");
		assertEquals("shorter than all 15, it drops out", 24f, Data.timeRecordlList.get(14), 0);

		// Once signed in, the same table update also unlocks achievements.
		actions.loginGPGS();
		setTime(round, 45f);
		call(round, "rerecordTime");
		assertEquals(45f, Data.timeRecordlList.get(3), 0);
		// For 45 s, four achievement ids are unlocked and the fifth is not.
		for (String id : Arrays.asList("CggIzdrQ-3kQAhAB", "CggIzdrQ-3kQAhAC", "CggIzdrQ-3kQAhAD", "CggIzdrQ-3kQAhAE"))
			verify(actions).unlockAchievementGPGS(id);
		verify(actions, never()).unlockAchievementGPGS("CggIzdrQ-3kQAhAF");
	}

	@Test
	public void onlyTheHighestOpenLevelOpensTheNextAndLevel100BeatsTheBoss() throws ReflectiveOperationException {
		Data.numRules = 10;
		Data.countOpenLevelList.set(0, 7);
		// Level 7 is the highest open level, so finishing it opens 8 and moves numLevel on to 8.
		call(arcade(0, 7), "completed");
		assertEquals(8, (int) Data.countOpenLevelList.get(0));
		assertEquals(8, Data.numLevel);

		call(arcade(0, 5), "completed");
		assertEquals("a replay opens nothing", 8, (int) Data.countOpenLevelList.get(0));
		// numLevel still moves on to the level after the replayed one.
		assertEquals(6, Data.numLevel);

		Data.countOpenLevelList.set(0, 100);
		// At level 100 the count stays 100; instead the mission's boss is marked beaten and
		// endMission is set.
		call(arcade(0, 100), "completed");
		assertTrue(Data.bossList.get(0));
		assertEquals(100, (int) Data.countOpenLevelList.get(0));
		assertEquals(100, Data.numLevel);
		assertTrue(Data.endMission);
	}

	@Test
	public void progressStepsOf10OpenMissionsWithTheirPopupOnce() throws ReflectiveOperationException {
		Data.numRules = 10;
		// Open-level counts of the four missions for each step; mission 3 is then played at its
		// highest open level.
		int[][] steps = {{11, 11, 11, 10}, {21, 21, 21, 20}, {31, 31, 31, 30}};
		for (int step = 0; step < 3; step++) {
			for (int mission = 0; mission < 4; mission++) Data.countOpenLevelList.set(mission, steps[step][mission]);
			Game round = arcade(3, steps[step][3]);
			call(round, "completed");
			// Each step opens one more mission: 2, then 3, then 4.
			assertEquals(step + 2, Data.countOpenMission);
			assertEquals(true, field(round, "newMission"));

			// A replay of level 1 must neither open another mission nor raise the popup again.
			round = arcade(3, 1);
			call(round, "completed");
			assertEquals(step + 2, Data.countOpenMission);
			assertEquals("once", false, field(round, "newMission"));
		}
		Data.countOpenMission = 4;
		Data.countOpenLevelList.set(3, 40);
		call(arcade(3, 40), "completed");
		// With four missions open, completing another step opens no fifth.
		assertEquals(4, Data.countOpenMission);
	}
}
