/*
 * A bouncing bomb with a fire trail and a collision circle; its owner calls present every frame,
 * which both moves and draws it. After start(true), a movable bomb travels diagonally and reverses
 * each axis at fixed bounds. setSpeed halves its speed for one second and setIce freezes it for
 * two. boom turns it into a fading scorch mark, and after boom(false) the mark fades out and the
 * bomb respawns at a corner.
 */
package com.ant.crazybombs.objects;

import com.ant.crazybombs.AnimatedFrame;
import com.ant.crazybombs.Data;
import com.ant.crazybombs.GameRenderer;
import com.ant.crazybombs.Resources;
import com.ant.crazybombs.SoundManager;
import com.ant.crazybombs.interfaces.IAnimationEndListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;

public class Bomb {
	/**
	 * The sprite's lower-left corner; the collision circle's centre sits radius units up and to
	 * the right of it.
	 */
	private float x = 300;
	private float y = 710;
	private final int startSpeed = 300;
	private final int stepSpeed = 50;
	private float speed = 350;
	private boolean boom;
	private int drX;
	private int drY;
	/**
	 * Scorch-mark fade rate per second: 1 by default, 2 fading in after boom(false), and -2 fading
	 * out.
	 */
	private int drAlpha = 1;
	private int idBomb;
	private Resources res;
	private boolean move;
	private AnimatedFrame mAnimBomb;
	private AnimatedFrame mAnimBombIce;
	private AnimatedFrame mAnimBoom;
	private AnimatedFrame mAnimBoomplace;
	private Color color;
	private float alpha;
	private Circle circle;
	private boolean crash;
	private boolean start;
	private boolean arcada;
	private int angle;
	private float time;
	/**
	 * Seconds left frozen; present clamps it to exactly 0 so that the != 0 checks hold.
	 */
	private float iceTime;
	private final int deltaIceTimer = -10;
	private final int coefSpeed = 5;
	private AnimatedFrame mAnimArrow;
	private int angleArrow;
	private int deltaXArrow;
	private int deltaYArrow;
	private boolean arrow;
	private float scaleShieldLeft = 1; // масштаб анимации щита
	private float scaleShieldRight;
	private final int radius = 23;
	private ParticleEffect pEffect;	// эффект огненного шлейфа



	public Bomb(GameRenderer game, boolean move, boolean arcada, int idBomb) {
		res = game.getResources();
		this.arcada = arcada;
		this.move = move;
		this.idBomb = idBomb;
		if (arcada) {
			// For boss 2 or 3, level 15 gives 300 + 14/10*50 = 350, a rise every ten levels;
			// otherwise it gives 300 + (14%10+1)*50 = 550, a cycle within each ten.
			if (Data.numBoss == 2 || Data.numBoss == 3)
				speed = startSpeed + ((Data.numLevel - 1) / 10 * stepSpeed);
			else
				speed = startSpeed
						+ (((Data.numLevel - 1) % 10 + 1) * stepSpeed);
			// The default 300, 710 lies inside this box, so at least one random start is rolled.
			while ((x > 205 && x < 340) && (y > 635 && y < 760)) {
				randomArcadaStart();
			}
		} else {
			speed = 350;
			randomRecordStart();
		}
		circle = new Circle(x, y, radius);
		circle.setPosition(x + radius, y + radius);

		drX = ((int) (Math.random() * 2)) * 2 - 1;
		drY = ((int) (Math.random() * 2)) * 2 - 1;

		mAnimBomb = new AnimatedFrame(res.texBombList.get(0));
		mAnimBomb.setAnimation(15, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);
		
		mAnimBombIce = new AnimatedFrame(res.texIceMagic);
		mAnimBombIce.setAnimation(15, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);
		
		mAnimBoom = new AnimatedFrame(res.texBoom);
		mAnimBoomplace = new AnimatedFrame(res.texBoomplace);
		mAnimBoomplace.setAnimation(15, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);
		angle = (int) (Math.random() * 360);

		mAnimArrow = new AnimatedFrame(res.texArrowBomb);
		mAnimArrow.setAnimation(10, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);
		
		// The arrow points along the starting direction, and every sign pair of drX and drY has a
		// branch.
		if (drX > 0 && drY < 0) {
			angleArrow = 90;
			deltaXArrow = 40;
			deltaYArrow = -20;
		} else if (drX < 0 && drY > 0) {
			angleArrow = -90;
			deltaXArrow = -20;
			deltaYArrow = 40;
		} else if (drX > 0 && drY > 0) {
			angleArrow = 180;
			deltaXArrow = 50;
			deltaYArrow = 50;
		} else if (drX < 0 && drY < 0) {
			angleArrow = 0;
			deltaXArrow = -20;
			deltaYArrow = -20;
		}
		
		pEffect = new ParticleEffect();
		pEffect.load(Gdx.files.internal("particle/particle.p"), Gdx.files.internal("particle"));
		pEffect.start();
		pEffect.setPosition(x + 59, y + 46);
	}


	private void update(float deltaTime) {
		if (time > 0) {
			time -= deltaTime;
			// Crossing zero undoes setSpeed, so 400 becomes 200 for one second and then 400 again.
			if (time < 0)
				speed = speed * 2;
		}
		if (!arcada)
			speed += coefSpeed * deltaTime * (idBomb + 1);
		x += drX * deltaTime * speed;
		y += drY * deltaTime * speed;
		// Position is not clamped, so a bomb may pass a bound by one frame's step before turning.
		if (x > 575) {
			drX = -1;
		} else if (x < -25) {
			drX = 1;
		}
		if (y > 945) {
			drY = -1;
		} else if (y < 445) {
			drY = 1;
		}
		circle.setPosition(x + radius, y + radius);
		pEffect.setPosition(x + 59, y + 46);
	}

	public void present(SpriteBatch batch, float deltaTime) {
		// Movement needs the bomb started, movable, unfrozen and not crashed; while iceTime is
		// set, the freeze counts down instead.
		if (!crash && iceTime == 0 && start && move) {
			update(deltaTime);
		} else if (iceTime != 0) {
			iceTime -= deltaTime;
			if (iceTime < 0)
				iceTime = 0;
		}
		if (!crash) {
			if (start) {
				pEffect.draw(batch, deltaTime);
				// Once started, the guide arrow is never drawn again.
				if (!arrow)
					arrow = true;
			} else if (move && !arrow) {
				batch.draw(mAnimArrow.getKeyFrame(), x + deltaXArrow, y + deltaYArrow,
						0.5f * mAnimArrow.getFrameWidth(), 0.5f * mAnimArrow.getFrameHeight(),
						mAnimArrow.getFrameWidth(), mAnimArrow.getFrameHeight(), 1f, 1f, angleArrow);
			}
			
			if (iceTime != 0) {
				batch.draw(mAnimBombIce.getKeyFrame(), x - 0.5f * mAnimBombIce.getFrameWidth() + radius + 2, y - 0.5f * mAnimBombIce.getFrameHeight() + radius + 2);
				if (scaleShieldLeft != 1) {		// по анимации щита
					// Each shield half is drawn at (1 - scale) of the region's height, so the
					// right half shrinks away over the first second and the left half over the
					// second, matching the two-second freeze.
					scaleShieldRight += deltaTime;
					if (scaleShieldRight > 1)
						scaleShieldRight = 1;
					if (scaleShieldRight == 1) {
						scaleShieldLeft += deltaTime;
						if (scaleShieldLeft > 1)
							scaleShieldLeft = 1;
					}
					batch.draw(res.texBonusTimer[0].getTexture(), -10 + x + res.texBonusTimer[0].getRegionWidth() * 0.5f, -10 + y,
							0.5f * res.texBonusTimer[0].getRegionWidth(), (1f - scaleShieldRight) * res.texBonusTimer[0].getRegionHeight(),
							res.texBonusTimer[0].getRegionX(), res.texBonusTimer[0].getRegionY(),
							(int)(res.texBonusTimer[0].getRegionWidth() * 0.5f), (int)(res.texBonusTimer[0].getRegionHeight() * (1f - scaleShieldRight)),
							true, true);

					batch.draw(res.texBonusTimer[0].getTexture(), -10 + x, -10 + y + res.texBonusTimer[0].getRegionHeight() * scaleShieldLeft,
							0.5f * res.texBonusTimer[0].getRegionWidth(), (1f - scaleShieldLeft) * res.texBonusTimer[0].getRegionHeight(),
							res.texBonusTimer[0].getRegionX(), res.texBonusTimer[0].getRegionY(),
							(int)(res.texBonusTimer[0].getRegionWidth() * 0.5f), (int)(res.texBonusTimer[0].getRegionHeight() * (1f - scaleShieldLeft)),
							false, false);
				}

			}
			
			batch.draw(mAnimBomb.getKeyFrame(), x, y);
			batch.draw(res.texBombFace[idBomb], x
					+ res.texBombFace[idBomb].offsetX, y
					+ res.texBombFace[idBomb].offsetY);
		} else {
			if (alpha != 1) {
				alpha += drAlpha * deltaTime;
				if (alpha > 1) {
					alpha = 0.99f;
					// circle.y 0 marks a boom(false) crash, so the mark fades out and the bomb
					// respawns; after boom(true), alpha keeps clamping at 0.99 and the mark stays.
					if (circle.y == 0)
						drAlpha = -2;
				} else if (alpha < 0) {
					alpha = 0;
					newPosition();
				}
			}
			color = batch.getColor();
			color.a = alpha;
			batch.setColor(color);
			batch.draw(mAnimBoomplace.getKeyFrame(), x - 27, y - 27,
					0.5f * mAnimBoomplace.getFrameWidth(), 0.5f * mAnimBoomplace.getFrameHeight(), 
					mAnimBoomplace.getFrameWidth(), mAnimBoomplace.getFrameHeight(), 1f, 1f, angle);

			// Resetting alpha to 1 keeps later draws in the batch opaque.
			color.a = 1;
			batch.setColor(color);
		}
		if (boom) {
			batch.draw(mAnimBoom.getKeyFrame(), x + mAnimBoom.getOffsetX() - 75, y + mAnimBoom.getOffsetY() - 75);
		}
	}

	private void newPosition() {
		drAlpha = 1;
		boom = false;
		crash = false;
		// A movable bomb respawns at one of four corners, with x 0 or 530 and y 470 or 914.
		if (move) {
			x = ((int) (Math.random() * 2)) * 530;
			y = ((int) (Math.random() * 2)) * 444 + 470;
		}
		circle.setPosition(x + radius, y + radius);
	}

	public Circle getCircle() {
		return circle;
	}

	public void start(boolean startValue) {
		start = startValue;
	}

	public void setSpeed() {
		speed = speed * 0.5f;
		time = 1f;
	}

	// Создаем анимацию взрыва и радиированного фона
	public void boom(boolean reverseValue) {
		if (!reverseValue) {
			// A y of 0 moves the circle below the 445–945 band bombs travel in, and it also flags
			// the fade-out.
			circle.y = 0;
			drAlpha = 2;
		}
		boom = true;
		crash = true;
		// The end callback clears boom, so the explosion stops drawing while crash keeps the
		// scorch mark.
		mAnimBoom.setAnimation(50, AnimatedFrame.AnimationMode.LOOP, 1, 0, new IAnimationEndListener() {
			
			@Override
			public void OnEndAnimation() {
				// По окончанию анимации
				boom = false;
			}
		});
	}

	private void randomArcadaStart() {
		x = ((int) (Math.random() * 530));
		y = ((int) (Math.random() * 444)) + 470;
	}

	private void randomRecordStart() {
		// Ids form a 2x2 grid: even ids at x 0–199, odd at 330–529, ids 0–1 at y 470–691 and ids
		// 2–3 at 720–941.
		x = (int) (Math.random() * 200) + (idBomb % 2) * 330;
		y = (int) (Math.random() * 222) + (idBomb / 2) * 250 + 470;
	}


	public void setIce() {
		iceTime = 2;
		// Zeroing both scales restarts the shield animation.
		scaleShieldLeft = 0;
		scaleShieldRight = 0;
		SoundManager.SoundFile.play(SoundManager.SOUND_ICE);
	}


	public boolean getIce() {
		return iceTime != 0;
	}

	// освобождаем текстуры эффекта частиц
	public void dispose() {
		pEffect.dispose();
	}

	
	

}
