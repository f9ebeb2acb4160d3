package com.ant.crazybombs;

import com.ant.crazybombs.interfaces.IAnimationEndListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

/**
 * Frame animation over the regions of one atlas name. Its time moves on by the frame's delta time
 * once per rendered frame in which getKeyFrame() is called, however many times it is drawn.
 */
public class AnimatedFrame {
	public enum AnimationMode {LOOP, PINGPONG}

	private final AtlasRegion[] frames;
	private float rate;
	private AnimationMode mode = AnimationMode.LOOP;
	private int cycles = -1;
	private int startFrame;
	private IAnimationEndListener listener;

	private float time;
	private long lastFrameId = -1;
	private int index;
	private boolean completed;

	public AnimatedFrame(AtlasRegion[] pFrames) {
		frames = pFrames;
	}

	/**
	 * rate is frames per second; cycles -1 plays for ever, n > 0 plays n cycles and then holds,
	 * calling the listener (which may be null) once; start is the frame to start from.
	 */
	public void setAnimation(float pRate, AnimationMode pMode, int pCycles, int start, IAnimationEndListener pListener) {
		rate = pRate;
		mode = pMode;
		cycles = pCycles;
		startFrame = start;
		listener = pListener;
		time = 0;
		lastFrameId = Gdx.graphics.getFrameId();
		completed = false;
		index = start;
	}

	public AtlasRegion getKeyFrame() {
		long frameId = Gdx.graphics.getFrameId();
		if (frameId != lastFrameId) {
			lastFrameId = frameId;
			if (!completed) update(Gdx.graphics.getDeltaTime());
		}
		return frames[index];
	}

	private void update(float delta) {
		time += delta;
		// One cycle is the frames there and, for PINGPONG, back again without repeating the ends.
		int cycleLength = mode == AnimationMode.PINGPONG && frames.length > 1 ? 2 * frames.length - 2 : frames.length;
		float step = time * rate;
		if (Float.isInfinite(step) || Float.isNaN(step)) step = 0;
		long total = (long) step + startFrame;
		if (cycles > 0 && total >= (long) cycles * cycleLength) {
			// The last cycle has run: LOOP holds its last frame, PINGPONG is back at the first.
			completed = true;
			index = mode == AnimationMode.PINGPONG ? 0 : frames.length - 1;
			if (listener != null) listener.OnEndAnimation();
		} else {
			int pos = (int) (total % cycleLength);
			index = pos < frames.length ? pos : cycleLength - pos;
		}
	}

	public boolean getCompleted() {
		return completed;
	}

	public float getOffsetX() {
		return frames[index].offsetX;
	}

	public float getOffsetY() {
		return frames[index].offsetY;
	}

	public int getFrameWidth() {
		return frames[index].getRegionWidth();
	}

	public int getFrameHeight() {
		return frames[index].getRegionHeight();
	}
}
