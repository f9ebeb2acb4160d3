/*
 * Builds Button, ButtonScale, RadioButton, TestPopup and Mask directly on HeadlessGame's game,
 * then feeds them touches, a key and frame times. The touch helpers flip y against the 1024-high
 * window. Listeners are Mockito mocks, and the mocked GL lets tests check shader work: no program
 * for the buttons, and the uniform values the mask sets.
 */
package com.ant.crazybombs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.AdditionalMatchers.geq;
import static org.mockito.AdditionalMatchers.lt;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;

import com.ant.crazybombs.buttons.Button;
import com.ant.crazybombs.buttons.ButtonScale;
import com.ant.crazybombs.buttons.RadioButton;
import com.ant.crazybombs.interfaces.IButton;
import com.ant.crazybombs.interfaces.IPopupListener;
import com.ant.crazybombs.popups.TestPopup;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

import org.junit.Test;

/** Job 18: the controls no scene uses yet, built as a caller would. Touches are at world points. */
public class ControlsTest extends HeadlessGame {
	/**
	 * Shared by both buttons in one test; it is cleared between them so each verify sees only that
	 * control's calls.
	 */
	private final IButton listener = mock(IButton.class);

	private static boolean down(InputProcessor control, int x, int y, int pointer) {
		// World y 150 becomes window y 874.
		return control.touchDown(x, 1024 - y, pointer, 0);
	}

	private static boolean up(InputProcessor control, int x, int y, int pointer) {
		return control.touchUp(x, 1024 - y, pointer, 0);
	}

	/** A control at (100, 100) with the back region's 93 x 93 box: one finger at a time owns it. */
	private void checkOneFingerPressDragAndRelease(InputProcessor control) {
		// Pointer 0 claims the control; pointer 1 at (160, 160) is inside the box but refused.
		assertTrue(down(control, 150, 150, 0));
		assertFalse("a second finger", down(control, 160, 160, 1));
		verify(listener).onTouchDown();
		control.touchDragged(160, 1024 - 160, 0);
		verify(listener).onTouchMoved();
		// Point 300 is past the box's far edge at 193, so the control reports offState.
		control.touchDragged(300, 1024 - 300, 0);
		verify(listener).offState();
		assertFalse("released after sliding off", up(control, 150, 150, 0));
		verify(listener, never()).onTouchUp();

		// x 50 lies left of the box's edge at 100.
		assertFalse("outside", down(control, 50, 150, 0));
		// 190 is still inside the 193 edge.
		down(control, 190, 190, 0);
		assertTrue(up(control, 190, 190, 0));
		verify(listener).onTouchUp();
	}

	@Test
	public void buttonAndButtonScaleReportPressDragAndReleaseForTheFingerThatOwnsThem() {
		AtlasRegion back = game.getResources().texBack;
		// Drops earlier GL calls, so the never() check below sees only what the two buttons did.
		clearInvocations(gl);
		Button button = new Button(back, back, -1, -1, 100, 100, 0, 0, 0, 0, listener);
		checkOneFingerPressDragAndRelease(button);
		assertFalse(button.getState());

		clearInvocations(listener);
		checkOneFingerPressDragAndRelease(new ButtonScale(back, -1, -1, 100, 100, 0, 0, 0, 0, listener));
		verify(gl, never()).glCreateProgram();
	}

	@Test
	public void radioButtonSwitchesStateOnARelease() {
		AtlasRegion[] rects = game.getResources().texMenuRect;
		RadioButton radio = new RadioButton(rects[0], rects[1], rects[2], rects[3], -1, -1, 100, 100, 0, 0, 0, 0, false, listener);
		down(radio, 150, 150, 0);
		// A release by another pointer is refused and leaves the radio pressed.
		assertFalse(up(radio, 150, 150, 1));
		assertEquals("pressed in state 1", rects[1], drawn(radio));
		up(radio, 150, 150, 0);
		verify(listener).onTouchUp();
		assertEquals("state 2", rects[2], drawn(radio));

		down(radio, 150, 150, 0);
		// (20, 20) is outside the box: offState, with no change of state.
		radio.touchDragged(20, 1024 - 20, 0);
		verify(listener).offState();
		assertEquals("slid off, still state 2", rects[2], drawn(radio));
		// A full press and release inside switches back to the first state.
		down(radio, 150, 150, 0);
		up(radio, 150, 150, 0);
		assertEquals("back to state 1", rects[0], drawn(radio));
	}

	private static AtlasRegion drawn(RadioButton radio) {
		// A fresh batch on each call, so verify sees exactly one draw.
		SpriteBatch batch = mock(SpriteBatch.class);
		radio.present(batch, FRAME, null);
		org.mockito.ArgumentCaptor<AtlasRegion> region = org.mockito.ArgumentCaptor.forClass(AtlasRegion.class);
		// The ten-float draw overload; the captor takes the region drawn.
		verify(batch).draw(region.capture(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(),
				anyFloat(), anyFloat());
		return region.getValue();
	}

	@Test
	public void testPopupOpensAndClosesWithItsAnimationThenTellsItsListener() {
		TestPopup popup = new TestPopup(game);
		IPopupListener popupListener = mock(IPopupListener.class);
		popup.setListener(popupListener);
		SpriteBatch batch = mock(SpriteBatch.class);
		popup.open();
		// After 0.5 s the popup is not yet open; it opens on the next 1/60 s frame.
		popup.present(batch, 0.3f, null);
		popup.present(batch, 0.2f, null);
		verify(popupListener, never()).open();
		popup.present(batch, FRAME, null);
		verify(popupListener).open();
		assertEquals(1, popup.getScaleX(), 0);

		// C starts the close; three presents of 0.3 s finish it with close() and scale 0.
		popup.keyDown(Keys.C);
		for (int i = 0; i < 3; i++) popup.present(batch, 0.3f, null);
		verify(popupListener).close();
		assertEquals(0, popup.getScaleX(), 0);
	}

	@Test
	public void maskSweepsItsTimeUniformFromMinusOneUntilOne() {
		// A real texture file, uploaded through the mocked GL.
		Texture texture = new Texture(Gdx.files.internal("gfx/logo.png"));
		Mask mask = new Mask(game, texture, texture, 2);
		SpriteBatch scene = mock(SpriteBatch.class);
		// Before start(), present leaves the scene batch untouched.
		mask.present(scene, 0.25f, 0, 0);
		verifyNoInteractions(scene);

		mask.start();
		// At 0.25 s per present the uniform rises by 0.5 each time through -0.5, 0 and 0.5; it
		// never falls below -0.5 or reaches 1.
		for (int i = 0; i < 5; i++) mask.present(scene, 0.25f, 0, 0);
		verify(gl).glUniform1f(anyInt(), eq(-0.5f));
		verify(gl).glUniform1f(anyInt(), eq(0f));
		verify(gl).glUniform1f(anyInt(), eq(0.5f));
		verify(gl, never()).glUniform1f(anyInt(), geq(1f));
		verify(gl, never()).glUniform1f(anyInt(), lt(-0.5f));
	}
}
