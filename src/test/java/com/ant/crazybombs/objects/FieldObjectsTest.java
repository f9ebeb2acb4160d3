/*
 * Runs BombFire, MagicIce and MagicFire frame by frame against a batch that records the texture of
 * each draw. Checks by elapsed time whether a given animation shows. The shared color is the
 * batch's tint, so the test can also see whether a fading draw restores its opacity.
 */
package com.ant.crazybombs.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ant.crazybombs.HeadlessGame;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The fire bombs and magic orbs of missions 2 and 4, as the round draws them each frame. */
public class FieldObjectsTest extends HeadlessGame {
	/**
	 * Textures drawn since draws last cleared it.
	 */
	private final List<Object> drawn = new ArrayList<>();
	private final Color color = new Color(Color.WHITE);
	private final SpriteBatch batch = recordingBatch(color, i -> drawn.add(i.getArgument(0)));

	/** Whether the given frame draws a frame of the given animation. */
	private boolean draws(Object[] animation, Runnable present) {
		drawn.clear();
		present.run();
		// True when any drawn texture belongs to the animation, whichever of its frames it is.
		return !Collections.disjoint(drawn, Arrays.asList(animation));
	}

	@Test
	public void aLitFireBombExplodesAndLeavesACrashSiteThatFades() {
		BombFire bomb = new BombFire(game);
		bomb.startFire();
		bomb.present(batch, 0.2f);
		bomb.present(batch, 0.2f);
		// 0.9 s after the fire starts, the explosion has left its crash site on screen.
		assertTrue("the crash site", draws(game.getResources().texBoomplace, () -> bomb.present(batch, 0.5f)));
		// Fading the site must not leave the shared batch color translucent for later draws.
		assertEquals("the batch keeps its opacity", 1, color.a, 0);
		bomb.present(batch, 0.6f);
		// By 1.5 s plus a frame, the site has faded and is no longer drawn.
		assertFalse("faded out", draws(game.getResources().texBoomplace, () -> bomb.present(batch, FRAME)));
	}

	@Test
	public void aHitOrbComesBackAfterTenSecondsWhereItCanBeHitAgainAndAThrownOneOnItsNextThrow() {
		MagicIce ice = new MagicIce(game, false);
		MagicFire fire = new MagicFire(game, false);
		Circle iceAt = new Circle(ice.getCircle()), fireAt = new Circle(fire.getCircle());
		ice.setMagic();
		fire.setMagic();
		// A hit orb stays away at 9 s and is back at 10.1 s, at the same circle it had before the
		// hit.
		assertFalse(draws(game.getResources().texIceMagic, () -> ice.present(batch, 9f)));
		assertTrue(draws(game.getResources().texIceMagic, () -> ice.present(batch, 1.1f)));
		assertTrue(draws(game.getResources().texFireMagic, () -> fire.present(batch, 10.1f)));
		assertEquals(iceAt, ice.getCircle());
		assertEquals(fireAt, fire.getCircle());

		MagicIce thrown = new MagicIce(game, true);
		thrown.start(0, 300, 700);
		thrown.present(batch, FRAME);
		thrown.setMagic();
		// A thrown orb does not come back with time; only the next start shows it again.
		assertFalse(draws(game.getResources().texIceMagic, () -> thrown.present(batch, FRAME)));
		thrown.start(0, 300, 700);
		assertTrue("thrown again", draws(game.getResources().texIceMagic, () -> thrown.present(batch, FRAME)));
	}
}
