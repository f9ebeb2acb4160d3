/*
 * Drives AnimatedFrame with a mocked Graphics whose frame id is the test's counter and whose delta
 * time is a quarter second, so at rate 4 each update moves exactly one frame. play() raises the
 * frame id before each getKeyFrame, as a new rendered frame would, and reads the shown frame back
 * from its offsetX.
 */
package com.ant.crazybombs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.ant.crazybombs.AnimatedFrame.AnimationMode;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

import org.junit.Before;
import org.junit.Test;

/** The animation rules the scenes rest on; frame i has offsetX i. */
public class AnimatedFrameTest {
	private long frameId;
	private int ends;

	@Before
	public void setUp() {
		Graphics graphics = mock(Graphics.class);
		when(graphics.getDeltaTime()).thenReturn(0.25f);
		// The answer reads the field on every call, so raising frameId in a test moves the clock.
		when(graphics.getFrameId()).thenAnswer(i -> frameId);
		Gdx.graphics = graphics;
	}

	private static AnimatedFrame animation(int count) {
		AtlasRegion[] frames = new AtlasRegion[count];
		for (int i = 0; i < count; i++) {
			// Zero-sized regions on a mock texture: only offsetX is read.
			frames[i] = new AtlasRegion(mock(Texture.class), 0, 0, 0, 0);
			frames[i].offsetX = i;
		}
		return new AnimatedFrame(frames);
	}

	/** The frames shown in the next n rendered frames. */
	private String play(AnimatedFrame animation, int n) {
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < n; i++) {
			frameId++;
			animation.getKeyFrame();
			shown.append((int) animation.getOffsetX());
		}
		return shown.toString();
	}

	@Test
	public void loopAndPingPongRunAtTheirRateFromTheFirstFrame() {
		AnimatedFrame loop = animation(3);
		assertEquals(0, (int) loop.getOffsetX());
		loop.setAnimation(4, AnimationMode.LOOP, -1, 0, null);
		// 0.25 s times 4 is one step per frame, and with three frames the positions wrap as 1, 2,
		// 0.
		assertEquals("1201201", play(loop, 7));

		AnimatedFrame pingPong = animation(3);
		pingPong.setAnimation(4, AnimationMode.PINGPONG, -1, 0, null);
		// The cycle length is 2 * 3 - 2 = 4; positions 1, 2, 3, 0 show frames 1, 2, 4 - 3 = 1, 0.
		assertEquals("12101210", play(pingPong, 8));
	}

	@Test
	public void setCyclesEndOnceAndHoldTheLastFrame() {
		AnimatedFrame twice = animation(3);
		twice.setAnimation(4, AnimationMode.LOOP, 2, 0, () -> ends++);
		// Two cycles of 3 end at total 6, which is reached on the sixth update; from then on it
		// holds frame 2.
		assertEquals("12012", play(twice, 5));
		assertFalse(twice.getCompleted());
		assertEquals("222", play(twice, 3));
		assertTrue(twice.getCompleted());
		assertEquals(1, ends);

		twice.setAnimation(4, AnimationMode.PINGPONG, 1, 0, null);
		assertFalse("set afresh", twice.getCompleted());
		// One ping-pong cycle of 4 shows 1, 2, 1, and then total 4 completes it on frame 0.
		assertEquals("12100", play(twice, 5));
	}

	@Test
	public void timeMovesOncePerRenderedFrameHoweverOftenItIsDrawn() {
		AnimatedFrame cells = animation(4);
		cells.setAnimation(4, AnimationMode.LOOP, -1, 0, null);
		frameId++;
		// The same frame id throughout, so only the first call updates.
		for (int i = 0; i < 100; i++) cells.getKeyFrame();
		assertEquals(1, (int) cells.getOffsetX());

		AnimatedFrame unseen = animation(4);
		unseen.setAnimation(4, AnimationMode.LOOP, 1, 0, null);
		// The skipped ids add only one delta, since time advances per update and not per id.
		frameId += 50;
		assertEquals("first drawn long after it was set, it starts then", "123", play(unseen, 3));
	}

	@Test
	public void anInfiniteRateHoldsTheFirstFrame() {
		AnimatedFrame none = animation(2);
		none.setAnimation(15f / 0, AnimationMode.LOOP, -1, 0, null);
		// 15f / 0 is positive infinity, so the step is forced to 0 and frame 0 stays.
		assertEquals("000", play(none, 3));
	}
}
