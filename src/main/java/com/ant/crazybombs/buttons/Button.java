/*
 * A touchable on-screen button that draws one texture when released and a second texture when
 * pressed. It handles libGDX input events for the touch. Screen coordinates are converted through
 * GameRenderer and tested against a padded hit box. One pointer at a time owns the press, tracked
 * in lastFingerId. Press and release sounds go through SoundManager.SoundFile, and each state
 * change is reported to an IButton listener. The caller picks one of the present variants each
 * frame to draw the current state.
 */
package com.ant.crazybombs.buttons;

import com.ant.crazybombs.GameRenderer;
import com.ant.crazybombs.SoundManager;
import com.ant.crazybombs.interfaces.IButton;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class Button extends InputAdapter {

	public boolean stateUp = false, stateDown;
	/**
	 * isState follows touches, while isStateShow lets the caller force the pressed look; when
	 * either is true, button_1 is drawn.
	 */
	private boolean isState = false, isStateShow = false;
	/**
	 * lastFingerId is the pointer that owns the press, with -1 meaning free. fingerId names a
	 * pointer that is not allowed to capture the button by dragging onto it.
	 */
	private int lastFingerId = -1, fingerId = -1;
	private float scaleX = 1.0f, scaleY = 1.0f;
	private ShapeRenderer shapeRenderer;
	public final boolean drawDebug = false;
	private IButton listener;
	private TextureAtlas.AtlasRegion button_0, button_1;

	private int sound_1, sound_2;
	/**
	 * The deltas pad the hit box past the texture on each side: left, right, top and bottom.
	 */
	private float posX, posY, deltaX_L, deltaX_R, deltaY_T, deltaY_B;

	private float width, height;

	public Button(TextureAtlas.AtlasRegion tex_0, TextureAtlas.AtlasRegion tex_1, int sound_1, int sound_2,
					   float startX, float startY, float deltaX0, float deltaX1, float deltaY0, float deltaY1, IButton listener) {
		this.listener = listener;
		button_0 = tex_0;
		button_1 = tex_1;
		this.sound_1 = sound_1;
		this.sound_2 = sound_2;
		this.posX = startX;
		this.posY = startY;
		this.deltaX_L = deltaX0;
		this.deltaX_R = deltaX1;
		this.deltaY_T = deltaY0;
		this.deltaY_B = deltaY1;
		// The hit box size comes from the released texture, or from the pressed one if that is
		// null; with neither, the box has zero size and only the padding is touchable.
		if (button_0 != null) {
			width = button_0.getRegionWidth();
			height = button_0.getRegionHeight();
		} else if (button_1 != null) {
			width = button_1.getRegionWidth();
			height = button_1.getRegionHeight();
		} else {
			width = 0;
			height = 0;
		}
		// The renderer is only for debug drawing, so it is made only when that is on.
		if (drawDebug)
			shapeRenderer = new ShapeRenderer();
	}

	public void setFingerId(int id) {
		fingerId = id;
	}

	/**
	 * The origin is the region's center, so scaleX and scaleY shrink or grow the texture around
	 * its middle. The atlas offsets are added only when the pressed texture is drawn.
	 */
	public void present(SpriteBatch batch, float deltaTime, Camera camera) {
		if (!isState && !isStateShow) {
			if (button_0 != null)
				batch.draw(button_0, posX, posY, button_0.getRegionWidth() * 0.5f, button_0.getRegionHeight() * 0.5f,
						button_0.getRegionWidth(), button_0.getRegionHeight(), scaleX, scaleY, 0.0f);
		} else {
			if (button_1 != null)
				batch.draw(button_1, posX + button_1.offsetX, posY + button_1.offsetY, button_1.getRegionWidth() * 0.5f,
						button_1.getRegionHeight() * 0.5f, button_1.getRegionWidth(), button_1.getRegionHeight(), scaleX, scaleY, 0.0f);
		}
	}

	/**
	 * A negative x scale around the central origin mirrors the texture left to right in place.
	 */
	public void presentFlipHorizontal(SpriteBatch batch, float deltaTime, Camera camera) {
		if (!isState && !isStateShow) {
			if (button_0 != null) {
				batch.draw(button_0, posX + button_0.offsetX, posY + button_0.offsetY, button_0.getRegionWidth() * 0.5f,
						button_0.getRegionHeight() * 0.5f, button_0.getRegionWidth(), button_0.getRegionHeight(), -scaleX,
						scaleY, 0.0f);
			}
		} else {
			if (button_1 != null) {
				batch.draw(button_1, posX + button_1.offsetX, posY + button_1.offsetY, button_1.getRegionWidth() * 0.5f,
						button_1.getRegionHeight() * 0.5f, button_1.getRegionWidth(), button_1.getRegionHeight(), -scaleX,
						scaleY, 0.0f);
			}
		}
	}

	/**
	 * A press counts only when no pointer already owns the button. A second finger on a held
	 * button is ignored, and the method returns false so other input processors get the event.
	 */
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
	 * Three cases. The owning pointer moving inside the box only reports a move. A free button
	 * entered by a pointer other than fingerId is captured, with the press sound. The owning
	 * pointer leaving the box releases the button through offState, with no onTouchUp and no
	 * release sound. The method always returns false, so drags keep passing to other processors.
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
			listener.offState();
		}
		return false;
	}

	/**
	 * Mirrors along x with a fixed scale of 1, so scaleX and scaleY have no effect here. The
	 * origin uses integer division, so an odd width such as 51 gives 25.
	 */
	public void presentFlipVertical(SpriteBatch batch, float deltaTime, OrthographicCamera camera) {
		if (!isState && !isStateShow) {
			if (button_0 != null) {
				batch.draw(button_0, posX, posY, button_0.getRegionWidth() / 2, button_0.getRegionHeight() / 2,
						button_0.getRegionWidth(), button_0.getRegionHeight(), -1, 1, 0);
			}
		} else {
			if (button_1 != null) {
				batch.draw(button_1, posX + button_1.offsetX, posY, button_1.getRegionWidth() / 2, button_1.getRegionHeight() / 2,
						button_1.getRegionWidth(), button_1.getRegionHeight(), -1, 1, 0);
			}
		}
	}

	/**
	 * A click fires only if the owning pointer lifts inside the box. A lift by the owner outside
	 * the box, with no drag out first, leaves lastFingerId set.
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
	 * The box is inclusive. For example, with posX 100, width 50, deltaX_L 10 and deltaX_R 5, x
	 * from 90 to 155 hits. The scale fields are not applied, so a scaled drawing keeps the
	 * unscaled hit box.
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


	public void setScale(float scaleButton) {
		scaleX = scaleButton;
		scaleY = scaleButton;
	}

	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}

	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}


	public void setY(float positionY) {
		posY = positionY;
	}

	/**
	 * The origin is at the top center (y origin = full height), so changing scaleY keeps the top
	 * edge fixed and moves the bottom.
	 */
	public void presentScaleYUp(SpriteBatch batch, float deltaTime, OrthographicCamera camera) {
		if (!isState && !isStateShow) {
			if (button_0 != null)
				batch.draw(button_0, posX, posY, button_0.getRegionWidth() * 0.5f, button_0.getRegionHeight(),
						button_0.getRegionWidth(), button_0.getRegionHeight(), scaleX, scaleY, 0.0f);
		} else {
			if (button_1 != null)
				batch.draw(button_1, posX + button_1.offsetX, posY, button_1.getRegionWidth() * 0.5f, button_1.getRegionHeight(),
						button_1.getRegionWidth(), button_1.getRegionHeight(), scaleX, scaleY, 0.0f);
		}
	}

	/**
	 * Same as present, except deltaYCamera is added to y so the button can follow a scrolled
	 * camera; the hit box does not include that shift.
	 */
	public void presentWhithDelta(SpriteBatch batch, float deltaTime, OrthographicCamera camera, float deltaYCamera) {
		if (!isState && !isStateShow) {
			if (button_0 != null)
				batch.draw(button_0, posX, posY + deltaYCamera, button_0.getRegionWidth() * 0.5f, button_0.getRegionHeight() * 0.5f, button_0.getRegionWidth(),
						button_0.getRegionHeight(), scaleX, scaleY, 0.0f);
		} else {
			if (button_1 != null)
				batch.draw(button_1, posX + button_1.offsetX, posY + button_1.offsetY + deltaYCamera, button_1.getRegionWidth() * 0.5f, button_1.getRegionHeight() * 0.5f,
						button_1.getRegionWidth(), button_1.getRegionHeight(), scaleX, scaleY, 0.0f);
		}
	}
}
