/*
 * A two-state toggle button drawn from four atlas regions, an idle and a pressed image for each
 * state. A press, or a free pointer dragged onto the button, captures that pointer and shows the
 * pressed image. Releasing the same pointer inside flips to the other state's idle image, and
 * dragging it out cancels the press. Each step notifies the IButton listener and may play a sound,
 * limited to one sound per 200 ms.
 */
package com.ant.crazybombs.buttons;

import com.ant.crazybombs.GameRenderer;
import com.ant.crazybombs.SoundManager;
import com.ant.crazybombs.interfaces.IButton;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class RadioButton extends InputAdapter {
	/**
	 * button_0 and button_1 are the idle and pressed images of state 1, and button_2 and button_3
	 * those of state 2; button_0's size sets the hit area for every state.
	 */
	private TextureAtlas.AtlasRegion button_0;
	private TextureAtlas.AtlasRegion button_1;
	private TextureAtlas.AtlasRegion button_2;
	private TextureAtlas.AtlasRegion button_3;
	/**
	 * Exactly one flag is true, since the constructor sets one and each transition clears one as
	 * it sets another.
	 */
	private boolean isState1_0 = false;
	private boolean isState1_1 = false;
	private boolean isState2_0 = false;
	private boolean isState2_1 = false;
	/**
	 * Pointer id holding the button, or -1 when free; only that pointer can release or cancel.
	 */
	private int lastFingerId = -1;
	private float posX;
	private float posY;
	/**
	 * Margins that widen the hit rectangle past the image on the left, right, top and bottom.
	 */
	private float deltaX_L;
	private float deltaX_R;
	private float deltaY_T;
	private float deltaY_B;
	private float scaleX = 1;
	private float scaleY = 1;
	public boolean stateUp;
	public boolean stateDown;
	/**
	 * Time in milliseconds of the last sound; a sound plays only when more than DELTA_TIME has
	 * passed since then.
	 */
	private long saveTime = 0;
	private final int DELTA_TIME = 200;
	
	/**
	 * sound_1 plays on press and drag-out, sound_2 on release, and -1 silences a sound.
	 */
	private int sound_1;
	private int sound_2;

	private IButton listener;

	/**
	 * The delta arguments become the left, right, top and bottom margins; state true starts on
	 * state 2's idle image.
	 */
	public RadioButton(TextureAtlas.AtlasRegion tex_0,
			TextureAtlas.AtlasRegion tex_1, TextureAtlas.AtlasRegion tex_2,
			TextureAtlas.AtlasRegion tex_3, int sound_1, int sound_2, float startX, float startY, float deltaX0,
			float deltaX1, float deltaY0, float deltaY1, boolean state, IButton listener) {
		super();
		this.listener = listener;
		button_0 = tex_0;
		button_1 = tex_1;
		button_2 = tex_2;
		button_3 = tex_3;
		this.sound_1 = sound_1;
		this.sound_2 = sound_2;
		posX = startX;
		posY = startY;
		deltaX_L = deltaX0;
		deltaX_R = deltaX1;
		deltaY_T = deltaY0;
		deltaY_B = deltaY1;
		isState1_1 = false;
		isState2_1 = false; 
		if (state) {
			isState1_0 = false;
			isState2_0 = true;
		} else {
			isState1_0 = true;
			isState2_0 = false;
		}
	}


	/**
	 * posX, posY is the lower-left corner and the origin is the centre, so scaling grows the image
	 * about its middle.
	 */
	public void present(SpriteBatch batch, float deltaTime, Camera camera) {
		if (isState1_0)
			batch.draw(button_0, posX, posY, 0.5f * button_0.getRegionWidth(),
					0.5f * button_0.getRegionHeight(), button_0.getRegionWidth(), button_0.getRegionHeight(),
					scaleX, scaleY, 0);
		else if (isState1_1)
			batch.draw(button_1, posX, posY, 0.5f * button_1.getRegionWidth(),
					0.5f * button_1.getRegionHeight(), button_1.getRegionWidth(), button_1.getRegionHeight(),
					scaleX, scaleY, 0);
		else if (isState2_0)
			batch.draw(button_2, posX, posY, 0.5f * button_2.getRegionWidth(),
					0.5f * button_2.getRegionHeight(), button_2.getRegionWidth(), button_2.getRegionHeight(),
					scaleX, scaleY, 0);
		else if (isState2_1)
			batch.draw(button_3, posX, posY, 0.5f * button_3.getRegionWidth(),
					0.5f * button_3.getRegionHeight(), button_3.getRegionWidth(), button_3.getRegionHeight(),
					scaleX, scaleY, 0);
	}

	/**
	 * The origin is the bottom centre, so a scaleY change keeps the bottom edge fixed.
	 */
	public void presentScaleYDown(SpriteBatch batch, float deltaTime,
			Camera camera) {
		if (isState1_0)
			batch.draw(button_0, posX, posY, 0.5f * button_0.getRegionWidth(),
					0, button_0.getRegionWidth(), button_0.getRegionHeight(),
					scaleX, scaleY, 0);
		else if (isState1_1)
			batch.draw(button_1, posX, posY, 0.5f * button_1.getRegionWidth(),
					0, button_1.getRegionWidth(), button_1.getRegionHeight(),
					scaleX, scaleY, 0);
		else if (isState2_0)
			batch.draw(button_2, posX, posY, 0.5f * button_2.getRegionWidth(),
					0, button_2.getRegionWidth(), button_2.getRegionHeight(),
					scaleX, scaleY, 0);
		else if (isState2_1)
			batch.draw(button_3, posX, posY, 0.5f * button_3.getRegionWidth(),
					0, button_3.getRegionWidth(), button_3.getRegionHeight(),
					scaleX, scaleY, 0);
	}

	/**
	 * The origin is the top centre, so a scaleY change keeps the top edge fixed.
	 */
	public void presentScaleYUp(SpriteBatch batch, float deltaTime, Camera camera) {
		if (isState1_0) {
			batch.draw(button_0, posX, posY, 0.5f * button_0.getRegionWidth(),
					button_0.getRegionHeight(), button_0.getRegionWidth(), button_0.getRegionHeight(),
					scaleX, scaleY, 0);
		} else if (isState1_1) {
			batch.draw(button_1, posX, posY, 0.5f * button_1.getRegionWidth(),
					button_1.getRegionHeight(), button_1.getRegionWidth(), button_1.getRegionHeight(),
					scaleX, scaleY, 0);
		} else if (isState2_0) {
			batch.draw(button_2, posX, posY, 0.5f * button_2.getRegionWidth(),
					button_2.getRegionHeight(), button_2.getRegionWidth(), button_2.getRegionHeight(),
					scaleX, scaleY, 0);
		} else if (isState2_1) {
			batch.draw(button_3, posX, posY, 0.5f * button_3.getRegionWidth(),
					button_3.getRegionHeight(), button_3.getRegionWidth(), button_3.getRegionHeight(),
					scaleX, scaleY, 0);
		}
	}


	@Override
	public boolean touchDown(int screenX, int screenY, int pointerId, int button) {
		int touchX = GameRenderer.getScreenX(screenX);
		int touchY = GameRenderer.getScreenY(screenY);
		// A press counts only while no other pointer holds the button.
		if (contains(touchX, touchY) && lastFingerId == -1) {
			if (isState1_0) {
				isState1_0 = false;
				isState1_1 = true;
			} else if (isState2_0) {
				isState2_0 = false;
				isState2_1 = true;
			}
			lastFingerId = pointerId;
			// Example: a press at 1000 ms plays and stores 1000, and a release at 1150 ms is only
			// 150 ms later, so its sound is skipped.
			if (sound_1 != -1  && System.currentTimeMillis() - saveTime > DELTA_TIME) {
				SoundManager.SoundFile.play(sound_1);
				saveTime = System.currentTimeMillis();
			}
			listener.onTouchDown();
		}
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointerId) {
		int touchX = GameRenderer.getScreenX(screenX);
		int touchY = GameRenderer.getScreenY(screenY);
		if (contains(touchX, touchY) && lastFingerId == pointerId) {
			listener.onTouchMoved();
		} else if (contains(touchX, touchY) && lastFingerId == -1) {
			if (isState1_0) {
				isState1_0 = false;
				isState1_1 = true;
			} else if (isState2_0) {
				isState2_0 = false;
				isState2_1 = true;
			}
			lastFingerId = pointerId;
			if (sound_1 != -1  && System.currentTimeMillis() - saveTime > DELTA_TIME) {
				SoundManager.SoundFile.play(sound_1);
				saveTime = System.currentTimeMillis();
			}
			listener.onTouchMoved();
		} else if (!contains(touchX, touchY) && lastFingerId == pointerId) {
			if (isState1_1) {
				isState1_1 = false;
				isState1_0 = true;
			} else if (isState2_1) {
				isState2_1 = false;
				isState2_0 = true;
			}
			lastFingerId = -1;
			if (sound_1 != -1  && System.currentTimeMillis() - saveTime > DELTA_TIME) {
				SoundManager.SoundFile.play(sound_1);
				saveTime = System.currentTimeMillis();
			}
			listener.offState();
		}
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointerId, int button) {
		int touchX = GameRenderer.getScreenX(screenX);
		int touchY = GameRenderer.getScreenY(screenY);
		// Pressed state 1 becomes idle state 2, and pressed state 2 becomes idle state 1.
		if (contains(touchX, touchY) && lastFingerId == pointerId) {
			if (isState1_1) {
				isState1_1 = false;
				isState2_0 = true;
			} else if (isState2_1) {
				isState2_1 = false;
				isState1_0 = true;
			}
			lastFingerId = -1;
			listener.onTouchUp();
			if (sound_2 != -1 && System.currentTimeMillis() - saveTime > DELTA_TIME) {
				SoundManager.SoundFile.play(sound_2);
				saveTime = System.currentTimeMillis();
			}
		}
		return false;
	}


	/**
	 * The bounds are inclusive: posX 100, width 80, deltaX_L 10 and deltaX_R 5 accept touchX from
	 * 90 to 185.
	 */
	public boolean contains(int touchX, int touchY) {
		return touchX >= posX - deltaX_L
				&& touchX <= posX + deltaX_R + button_0.getRegionWidth()
				&& touchY >= posY - deltaY_B
				&& touchY <= posY + deltaY_T + button_0.getRegionHeight();
	}

	public void setY(float positionY) {
		posY = positionY;
	}

	/**
	 * Only drawing uses the scale; contains ignores it.
	 */
	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}
}
