/*
 * Checks rules the scenes build on without playing a round. These cover the star tiers that open
 * players and how Numeric and NumericFloat place digit textures. They also cover the
 * segment-crossing and point-in-polygon tests in Matic, and how GameRenderer fits its viewport and
 * maps touches when the window size changes.
 */
package com.ant.crazybombs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.ant.crazybombs.Matic.MPoint;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.function.Consumer;

/** The rules under the jobs: player tiers, number drawing, the lasers' geometry and the viewport. */
public class RulesTest extends HeadlessGame {
	@Test
	public void starsOpenPlayersByTierAndNeverCloseThem() {
		Data.countOpenPlayer = 0;
		// Each pair is a star count and the open players expected after it: 120 jumps from 1 to 3
		// in one call, and dropping to 0 stars keeps 3.
		int[][] starsOpened = {{19, 0}, {20, 1}, {120, 3}, {120, 3}, {0, 3}, {299, 3}, {300, 4}, {1000, 5}, {1000, 5}};
		for (int[] step : starsOpened) {
			int before = Data.countOpenPlayer;
			Data.countStar = step[0];
			// checkNewPlayers returns true only when the count changed, so the repeated 120 and
			// 1000 steps expect false.
			assertEquals("stars " + step[0], before != step[1], game.getData().checkNewPlayers());
			assertEquals("stars " + step[0], step[1], Data.countOpenPlayer);
		}
	}

	/** The glyphs that present drew, left to right; 10 is the dot. */
	private String drawn(Consumer<SpriteBatch> present) {
		// A glyph's digit is its index in texNumber; a texture outside that array would show as
		// -1.
		List<Object> digits = Arrays.asList((Object[]) game.getResources().texNumber);
		// Keyed by the x of each draw, so the joined values read left to right whatever order
		// present drew them in.
		TreeMap<Float, String> glyphs = new TreeMap<>();
		SpriteBatch batch = recordingBatch(new Color(), i -> {
			int digit = digits.indexOf(i.getArgument(0));
			glyphs.put(i.getArgument(1), digit == 10 ? "." : String.valueOf(digit));
		});
		present.accept(batch);
		return String.join("", glyphs.values());
	}

	private String numeric(int number, Numeric.AnchorMode anchor, boolean dot) {
		Numeric numeric = new Numeric(game.getResources().texNumber);
		// Places the number at x 300, y 500; only the order of the drawn glyphs is checked, not
		// their positions.
		numeric.setNumber(number, 300, 500, 1, anchor);
		return drawn(batch -> numeric.present(batch, FRAME, dot));
	}

	private String numericFloat(float number, NumericFloat.AnchorMode anchor) {
		NumericFloat numeric = new NumericFloat(game.getResources().texNumber);
		numeric.setNumber(number, 300, 500, 1, anchor);
		return drawn(batch -> numeric.present(batch, FRAME));
	}

	@Test
	public void numbersDrawEveryDigitInPlaceWithZerosInsideAndAtTheEnd() {
		for (Numeric.AnchorMode anchor : Numeric.AnchorMode.values()) {
			assertEquals(anchor.name(), "1020", numeric(1020, anchor, false));
			assertEquals(anchor.name(), "0", numeric(0, anchor, false));
		}
		assertEquals("100", numeric(100, Numeric.AnchorMode.LEFT, false));
		// With the dot flag set, a dot follows the digits.
		assertEquals("the place of a record", "12.", numeric(12, Numeric.AnchorMode.RIGHT, true));

		// NumericFloat draws seven fractional digits, trailing zeros included, while the whole
		// values 0 and 1020 below draw no dot at all.
		assertEquals("2.5000000", numericFloat(2.5f, NumericFloat.AnchorMode.LEFT));
		assertEquals("100.2500000", numericFloat(100.25f, NumericFloat.AnchorMode.LEFT));
		assertEquals("0.5000000", numericFloat(0.5f, NumericFloat.AnchorMode.LEFT));
		assertEquals("0", numericFloat(0, NumericFloat.AnchorMode.LEFT));
		assertEquals("1020", numericFloat(1020, NumericFloat.AnchorMode.RIGHT));
		assertEquals("1020", numericFloat(1020, NumericFloat.AnchorMode.CENTER));
	}

	@Test
	public void aMoveCrossesALaserOnlyWhenItsPathMeetsTheLine() {
		MPoint laserStart = new MPoint(0, 500), laserEnd = new MPoint(400, 500);
		assertTrue(Matic.linesCross(new MPoint(100, 450), new MPoint(100, 550), laserStart, laserEnd));
		// Ending exactly on the laser counts as a cross, while stopping one unit short does not.
		assertTrue("ending on the line", Matic.linesCross(new MPoint(100, 450), new MPoint(100, 500), laserStart, laserEnd));
		assertFalse("short of it", Matic.linesCross(new MPoint(100, 450), new MPoint(100, 499), laserStart, laserEnd));
		assertFalse("past its end", Matic.linesCross(new MPoint(450, 450), new MPoint(450, 550), laserStart, laserEnd));
		// A move lying along the laser's own line is not a cross.
		assertFalse("along it", Matic.linesCross(new MPoint(0, 500), new MPoint(50, 500), laserStart, laserEnd));

		MPoint[] field = {new MPoint(0, 470), new MPoint(600, 470), new MPoint(600, 970), new MPoint(0, 970)};
		assertTrue(Matic.pointInPoly(field, 300, 700));
		// The two edges are not treated alike: y 470 counts as inside and y 970 as outside, and an
		// empty polygon contains nothing.
		assertTrue("the lower edge is in", Matic.pointInPoly(field, 300, 470));
		assertFalse("the upper edge is out", Matic.pointInPoly(field, 300, 970));
		assertFalse(Matic.pointInPoly(field, 650, 700));
		assertFalse(Matic.pointInPoly(new MPoint[0], 300, 700));
	}

	private void window(int width, int height) {
		// GameRenderer reads the window size from Gdx.graphics, so width and height are stubbed
		// before resize to agree with it.
		when(Gdx.graphics.getWidth()).thenReturn(width);
		when(Gdx.graphics.getHeight()).thenReturn(height);
		game.resize(width, height);
	}

	@Test
	public void aWindowOfAnotherProportionCentresTheWorldAndTouchesMapIntoIt() {
		window(1200, 1024);
		// A wider window keeps the 600 by 1024 world at full height and centres it with (1200 -
		// 600) / 2 = 300 on each side, so window x 300 maps to 0 and 900 to 600.
		verify(gl).glViewport(300, 0, 600, 1024);
		assertEquals(0, GameRenderer.getScreenX(300));
		assertEquals(600, GameRenderer.getScreenX(900));
		// Y is flipped: the window's top row, 0, is world y 1024.
		assertEquals(1024, GameRenderer.getScreenY(0));

		window(600, 2048);
		// A taller window centres the world vertically with (2048 - 1024) / 2 = 512 above and
		// below, so window y 512 is the world's top and 1536 its bottom.
		verify(gl).glViewport(0, 512, 600, 1024);
		assertEquals(1024, GameRenderer.getScreenY(512));
		assertEquals(0, GameRenderer.getScreenY(1536));

		window(1200, 2048);
		// At twice the world size the viewport fills the window and touches are halved: 600
		// becomes 300 and 1024 becomes 512.
		assertEquals(300, GameRenderer.getScreenX(600));
		assertEquals(512, GameRenderer.getScreenY(1024));
	}
}
