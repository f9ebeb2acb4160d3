/*
 * A button that uses one texture and shows its pressed state by drawing that texture smaller by
 * coefScale. Touches are handled the same way as in Button. Screen coordinates go through
 * GameRenderer, one pointer owns the press through lastFingerId, sounds play via SoundManager, and
 * changes are reported to an IButton listener.
 */
package com.ant.crazybombs.buttons;

import com.ant.crazybombs.GameRenderer;
import com.ant.crazybombs.SoundManager;
import com.ant.crazybombs.interfaces.IButton;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class ButtonScale extends InputAdapter {

	public boolean stateUp, stateDown;
	private boolean isState = false, isStateShow = false;
	private int lastFingerId = -1, fingerId = -1;
	/**
	 * Size factor for the pressed look; at 0.85, a 100-pixel-wide region at scale 1 is drawn 85
	 * wide.
	 */
	private float coefScale = 0.85f;
	private ShapeRenderer shapeRenderer;
	public final boolean drawDebug = false;
	private IButton listener;
	private TextureAtlas.AtlasRegion button;
	private float scale = 1.0f;

	private int sound_1, sound_2;
	private float posX, posY, deltaX_L, deltaX_R, deltaY_T, deltaY_B;

	private float width, height;

	public ButtonScale(TextureAtlas.AtlasRegion texRegion, int sound_1, int sound_2,
					   float startX, float startY, float deltaX0, float deltaX1, float deltaY0, float deltaY1, IButton listener) {
		this.listener = listener;
		button = texRegion;
		this.sound_1 = sound_1;
		this.sound_2 = sound_2;
		this.posX = startX;
		this.posY = startY;
		this.deltaX_L = deltaX0;
		this.deltaX_R = deltaX1;
		this.deltaY_T = deltaY0;
		this.deltaY_B = deltaY1;
		if (button != null) {
			width = button.getRegionWidth();
			height = button.getRegionHeight();
		} else {
			width = 0;
			height = 0;
		}
		// The renderer is only for debug drawing, so it is made only when that is on.
		if (drawDebug)
			shapeRenderer = new ShapeRenderer();
	}

	/**
	 * This pointer is not allowed to capture the button by dragging onto it; -1 means any pointer
	 * may.
	 */
	public void setFingerId(int id) {
		fingerId = id;
	}

	/**
	 * In the pressed drawing the origin is scaled too, so a 100-wide region shrinks about the
	 * point 42.5 in from its left rather than its exact middle. The x atlas offset is added only
	 * in this pressed branch.
	 */
	public void present(SpriteBatch batch, float deltaTime, Camera camera) {
		if (!isState && !isStateShow) {
			if (button != null)
				batch.draw(button, posX, posY, button.getRegionWidth() * 0.5f, button.getRegionHeight() * 0.5f,
						button.getRegionWidth(), button.getRegionHeight(), scale, scale, 0.0f);
		} else {
			if (button != null)
				batch.draw(button, posX + button.offsetX, posY, button.getRegionWidth() * 0.5f * coefScale, button.getRegionHeight() * 0.5f * coefScale,
						button.getRegionWidth(), button.getRegionHeight(), scale * coefScale, scale * coefScale, 0.0f);
		}
	}
	/**
	 * Mirrors around the center in both states; the pressed state also shrinks by coefScale, and
	 * no atlas offset is added.
	 */
	public void presentFlipHorizontal(SpriteBatch batch, float deltaTime, Camera camera) {
		if (!isState && !isStateShow) {
			if (button != null)
				batch.draw(button, posX, posY, button.getRegionWidth() * 0.5f, button.getRegionHeight() * 0.5f,
						button.getRegionWidth(), button.getRegionHeight(), -scale, scale, 0.0f);
		} else {
			if (button != null)
				batch.draw(button, posX, posY, button.getRegionWidth() * 0.5f, button.getRegionHeight() * 0.5f,
						button.getRegionWidth(), button.getRegionHeight(), -scale * coefScale, scale * coefScale, 0.0f);
		}
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		boolean result = false;
		int touchX = GameRenderer.getScreenX(screenX);
		int touchY = GameRenderer.getScreenY(screenY);

		if (contains(touchX, touchY) && lastFingerId == -1) {
			isState = true;
			lastFingerId = pointer;
			result = true;
			if (sound_1 != -1)
				SoundManager.SoundFile.play(sound_1);
			listener.onTouchDown();

		}

		return result;
	}

	/**
	 * Same three cases as Button, except that dragging the owning pointer out of the box plays
	 * sound_1 again before offState.
	 */
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		int touchX = GameRenderer.getScreenX(screenX);
		int touchY = GameRenderer.getScreenY(screenY);

		if (contains(touchX, touchY) && lastFingerId == pointer) {
			listener.onTouchMoved();
		} else if (contains(touchX, touchY) && lastFingerId == -1 && pointer != fingerId) {
			isState = true;
			lastFingerId = pointer;
			if (sound_1 != -1)
				SoundManager.SoundFile.play(sound_1);
			listener.onTouchMoved();
		} else if (!contains(touchX, touchY) && lastFingerId == pointer) {
			isState = false;
			lastFingerId = -1;
			if (sound_1 != -1)
				SoundManager.SoundFile.play(sound_1);
			listener.offState();
		}
		return false;
	}

	/**
	 * A click fires only if the owning pointer lifts inside the box; on that click sound_2 plays
	 * and onTouchUp is called.
	 */
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		boolean result = false;
		int touchX = GameRenderer.getScreenX(screenX);
		int touchY = GameRenderer.getScreenY(screenY);

		if (contains(touchX, touchY) && lastFingerId == pointer) {
			isState = false;
			lastFingerId = -1;
			result = true;
			if (sound_2 != -1)
				SoundManager.SoundFile.play(sound_2);
			listener.onTouchUp();
		}

		return result;
	}

	/**
	 * The box is built from the unscaled region size and the padding, so neither scale nor the
	 * pressed shrink changes where a touch hits.
	 */
	public boolean contains(int touchX, int touchY) {
		return !(touchX < posX - deltaX_L || touchY < posY - deltaY_B || touchX > posX + deltaX_R + width || touchY > posY + deltaY_T + height);
	}

	public void setState(boolean state) {
		isState = state;
	}

	public boolean getState() {
		return isState;
	}

	public void setStateShow(boolean state) {
		isStateShow = state;
	}

	public boolean getStateShow() {
		return isStateShow;
	}

	public void setPosition(float x, float y) {
		posX = x;
		posY = y;
	}
	public void setPositionX(float x) {
		posX = x;
	}

	public void setPositionY(float y) {
		posY = y;
	}

	/**
	 * Only the drawing is scaled, around the center origin in present; the hit box keeps the size
	 * taken in the constructor.
	 */
	public void setScale(float scaleButton) {
		scale = scaleButton;
	}

}
