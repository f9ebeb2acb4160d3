/*
 * Models the player piece: the constructor picks the mode from Data.record and Data.numBoss (fire
 * aura, laser walls, start spot) and builds one animation per character, indexed by
 * Data.numPlayer. present() runs every frame: it counts down the timers and draws the lasers, ice,
 * shield, fire, body and eye effects, or the crash frame once the game has ended, then the
 * explosion. setPosition() moves the piece by a drag offset from the origin stored by
 * setStartPosition(), clamps it to the board and, in laser modes, tests laser hits. boom(),
 * shield(), ice(), stopFire() and setWounded() only set state that present() and the hit tests
 * read.
 */
package com.ant.crazybombs.objects;

import com.ant.crazybombs.AnimatedFrame;
import com.ant.crazybombs.Data;
import com.ant.crazybombs.GameRenderer;
import com.ant.crazybombs.Matic;
import com.ant.crazybombs.Resources;
import com.ant.crazybombs.SoundManager;
import com.ant.crazybombs.interfaces.IAnimationEndListener;
import com.ant.crazybombs.scenes.Game;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;

import java.util.ArrayList;

public class Player {
    private final int deltaIceTimer = -3;
    /**
     * Candidate start columns and rows. startY1 - 25 and startY2 + 25 are also the vertical clamp
     * bounds in setPosition.
     */
    private final int startX1 = 20;
    private final int startX2 = 520;
    private final int startY1 = 490;
    private final int startY2 = 890;
    /**
     * Lowest allowed x in setPosition. The highest is the literal 545.
     */
    private final int delta = -5;
    private Resources res;
    /**
     * True while the explosion overlay is playing. The animation's end listener clears it.
     */
    private boolean boom;
    private boolean ice;
    private float x, y;
    private AnimatedFrame mAnimBoom, mAnimPlayer, mAnimPlayerCrash, mAnimPlayerIce, mAnimFire;
    private AnimatedFrame mAnimPlayer4Eyes, mAnimPlayer5Eyes;
    private Circle circle;
    private boolean endGame;
    /**
     * Drag origin. setPosition adds the drag offset to these values, so they must be refreshed
     * whenever x or y is moved by other means.
     */
    private float startX, startY;
    /**
     * Seconds left before fire comes back after stopFire.
     */
    private float timeNoFire;
    /**
     * One timer with a different use per character: character 2 counts up and wraps at 1.3,
     * character 4 counts down from 2, character 5 counts up and restarts its animation past 1.3.
     */
    private float timeEyes;
    private boolean eyes;
    private Game game;
    private Lazer lazer;
    private AnimatedFrame mAnimPlayerShield;
    /**
     * Exactly 1 means no shield. shield() sets it to 0, and present() raises it back to 1, where
     * it is clamped, so the != 1 tests end cleanly.
     */
    private float scaleShieldLeft = 1;
    /**
     * Shield pulse scale. drShield turns it around between about 1 and 1.1.
     */
    private float scaleShield = 1;
    private float angleShield;
    private int drShield = 1;
    private ArrayList<AnimatedFrame> mAnimPlayerList = new ArrayList<AnimatedFrame>();
    private ArrayList<AnimatedFrame> mAnimPlayerCrashList = new ArrayList<AnimatedFrame>();
    private ArrayList<Lazer> lazerList = new ArrayList<Lazer>();
    private int countLazer = 4;
    /**
     * Rate per second at which wounded decays from 1: about 0.33 s at 3, 0.25 s at 4.
     */
    private int speedWounded = 3;
    /**
     * Post-hit grace value. Laser hits cost a heart only while it is 0.
     */
    private float wounded;
    /**
     * Hit-circle centre before and after the current move, forming the segment for the laser line
     * test.
     */
    private Matic.MPoint mPointStart, mPointEnd;
    private boolean fire;
    /**
     * First half of the shield timer. It fills before scaleShieldLeft starts.
     */
    private float scaleShieldRight;

    public Player(GameRenderer gr, Game game, int xDoor, int yDoor) {
        res = gr.getResources();
        this.game = game;
        mPointStart = new Matic.MPoint(0, 0);
        mPointEnd = new Matic.MPoint(0, 0);
        // Data is static, so every Player built in boss mode 2 or 3 flips Data.horizontal.
        if (!Data.record && ((Data.numBoss == 2) || (Data.numBoss == 3))) {
            speedWounded = 4;
            Data.horizontal = !Data.horizontal;
        }
        if (!Data.record && ((Data.numBoss == 1) || (Data.numBoss == 3))) {
            fire = true;
            mAnimFire = new AnimatedFrame(res.texPlayerFire);
            mAnimFire.setAnimation(15.0f, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);
        }
        // lasers: one more for every 20 levels
        if (!Data.record && ((Data.numBoss == 2) || (Data.numBoss == 3))) {
            // Example: levels 1–20 give 1 laser, level 21 gives 2, level 41 gives 3.
            countLazer = ((Data.numLevel - 1) / 20) + 1;
            for (int i = 0; i < countLazer; i++) {
                lazer = new Lazer(gr, i, countLazer, xDoor, yDoor);
                lazerList.add(lazer);
            }
            // With vertical lasers x goes to the side opposite the door (xDoor 0 gives 520). With
            // an odd count y copies yDoor, otherwise yDoor 470 gives row 890 and any other gives
            // 490. The horizontal branch mirrors this.
            if (!Data.horizontal) {
                if (xDoor == 0) x = startX2;
                else x = startX1;
                if ((countLazer % 2) == 1) y = yDoor;
                else {
                    if (yDoor == 470) y = startY2;
                    else y = startY1;
                }
            } else {
                if (yDoor == 470) y = startY2;
                else y = startY1;
                if ((countLazer % 2) == 1) x = xDoor;
                else {
                    if (xDoor == 0) x = startX2;
                    else x = startX1;
                }
            }
            // Door coordinates copied directly are mapped to start values, e.g. horizontal, one
            // laser and xDoor 0 give x = 0, then 20.
            if (x == 0) x = startX1;
            if (y == 470) y = startY1;
        } else {
            // Modes without lasers start at a fixed spot.
            x = 270;
            y = 690;
        }
        mAnimBoom = new AnimatedFrame(res.texBoom);
        // Six characters. List index i must match Data.numPlayer. Characters 3, 4 and 5 get their
        // own rates and modes.
        for (int i = 0; i < 6; i++) {
            mAnimPlayer = new AnimatedFrame(res.texPlayerList.get(i));
            if (i == 3) {
                mAnimPlayer.setAnimation(6.0f, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);
            } else if (i == 4) {
                mAnimPlayer.setAnimation(14.0f, AnimatedFrame.AnimationMode.PINGPONG, -1, 0, null);
            } else if (i == 5) {
                mAnimPlayer.setAnimation(20.0f, AnimatedFrame.AnimationMode.PINGPONG, -1, 0, null);
            } else mAnimPlayer.setAnimation(15.0f, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);

            mAnimPlayerCrash = new AnimatedFrame(res.texPlayerCrashList.get(i));
            if (i == 3) {
                mAnimPlayerCrash.setAnimation(9.0f, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);
            } else if (i == 4) {
                mAnimPlayerCrash.setAnimation(14.0f, AnimatedFrame.AnimationMode.PINGPONG, -1, 0, null);
            } else
                mAnimPlayerCrash.setAnimation(15.0f, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);

            mAnimPlayerList.add(mAnimPlayer);
            mAnimPlayerCrashList.add(mAnimPlayerCrash);
        }
        // Hit circle of radius 25, centred 30 units into the sprite. Lasers use it, and other code
        // can reach it through getCircle().
        circle = new Circle(0, 0, 25);
        circle.setPosition(x + 30, y + 30);
        mAnimPlayerShield = new AnimatedFrame(res.texPlayerShield);
        mAnimPlayerShield.setAnimation(10.0f, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);
        mAnimPlayerIce = new AnimatedFrame(res.texIceMagic);
        mAnimPlayerIce.setAnimation(15.0f, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);
        mAnimPlayer4Eyes = new AnimatedFrame(res.texPLayer4Eyes);
        // anim5Eyes runs after anim4Eyes and resets timeEyes to 0, so character 4 goes negative on
        // the first frame and blinks at once.
        anim4Eyes();
        mAnimPlayer5Eyes = new AnimatedFrame(res.texPLayer5Eyes);
        anim5Eyes();
    }

    /**
     * Plays one blink and shows the animated frame until the listener clears eyes. present() calls
     * it again each time timeEyes drops below 0, about every 2 s.
     */
    private void anim4Eyes() {
        eyes = true;
        timeEyes = 2.0f;
        mAnimPlayer4Eyes.setAnimation(6.0f, AnimatedFrame.AnimationMode.LOOP, 1, 0,
                new IAnimationEndListener() {
                    @Override
                    public void OnEndAnimation() {
                        eyes = false;
                    }
                });
    }

    /**
     * Restarts the ping-pong eye animation with argument 2 and zeroes the timer. present() calls
     * it once the timer passes 1.3 s.
     */
    private void anim5Eyes() {
        timeEyes = 0;
        mAnimPlayer5Eyes.setAnimation(15.0f, AnimatedFrame.AnimationMode.PINGPONG, 2, 0,
                null);
    }

    public void present(SpriteBatch batch, float deltaTime) {
        // Example: after setWounded at speed 3 and 60 fps, wounded falls by 0.05 a frame and
        // reaches 0 in about 20 frames.
        if (wounded > 0) {
            wounded -= speedWounded * deltaTime;
            if (wounded < 0) wounded = 0;
        }

        // Lasers are drawn first, so the player appears over them.
        if (lazerList.size() != 0)
            for (int i = 0; i < lazerList.size(); i++) {
                lazerList.get(i).present(batch, deltaTime);
            }
        if (!endGame) {
            // Centres the ice frame on the body frame, adding the body's own offsets.
            if (ice) {
                TextureRegion tIce = mAnimPlayerIce.getKeyFrame();
                float xIce = x - mAnimPlayerIce.getFrameWidth() * 0.5f;
                xIce += mAnimPlayerList.get(Data.numPlayer).getFrameWidth() * 0.5f +
                        mAnimPlayerList.get(Data.numPlayer).getOffsetX();
                float yIce = y - mAnimPlayerIce.getFrameHeight() * 0.5f;

                yIce += mAnimPlayerList.get(Data.numPlayer).getFrameHeight() * 0.5f;
                batch.draw(tIce, xIce, yIce + mAnimPlayerList.get(Data.numPlayer).getOffsetY());
            }

            // Shield spins at 150 degrees per second and pulses at 0.5 scale per second, drawn
            // around x + 30, y + 30, the hit-circle centre.
            if (scaleShieldLeft != 1) {
                angleShield += 150 * deltaTime;
                angleShield = angleShield % 360.0f;
                scaleShield += (float) drShield * deltaTime / 2;
                if (scaleShield > 1.1f) drShield = -1;
                else if (scaleShield < 1) drShield = 1;
                batch.draw(res.texPlayerShield[0], 30 + (x - res.texPlayerShield[0].getRegionWidth() * 0.5f),
                        30 + (y - res.texPlayerShield[0].getRegionHeight() * 0.5f),
                        res.texPlayerShield[0].getRegionWidth() * 0.5f, res.texPlayerShield[0].getRegionHeight() * 0.5f,
                        res.texPlayerShield[0].getRegionWidth(), res.texPlayerShield[0].getRegionHeight(),
                        scaleShield, scaleShield, angleShield);
            }
            // Timer: the right half fills from 0 to 1 in 1/1.6 = 0.625 s, then the left half does
            // the same, so the shield lasts about 1.25 s. Each half is drawn with height scaled by
            // 1 minus its value, so it shrinks away.
            if (scaleShieldLeft != 1) {
                scaleShieldRight += 1.6f * deltaTime;
                if (scaleShieldRight > 1) scaleShieldRight = 1;
                if (scaleShieldRight == 1) {
                    scaleShieldLeft += 1.6f * deltaTime;
                    if (scaleShieldLeft > 1) scaleShieldLeft = 1;
                }
                batch.draw(res.texBonusTimer[0].getTexture(), (-3 + (x + res.texBonusTimer[0].getRegionWidth() * 0.5f)), -3 + y,
                        res.texBonusTimer[0].getRegionWidth() * 0.5f, res.texBonusTimer[0].getRegionHeight() * (1 - scaleShieldRight),
                        res.texBonusTimer[0].getRegionX(), res.texBonusTimer[0].getRegionY(),
                        (int) (res.texBonusTimer[0].getRegionWidth() * 0.5f), (int) (res.texBonusTimer[0].getRegionHeight() * (1 - scaleShieldRight)), true, true);

                batch.draw(res.texBonusTimer[0].getTexture(), (-3 + x), -3 + (y + res.texBonusTimer[0].getRegionHeight() * scaleShieldLeft),
                        res.texBonusTimer[0].getRegionWidth() * 0.5f, res.texBonusTimer[0].getRegionHeight() * (1 - scaleShieldLeft),
                        res.texBonusTimer[0].getRegionX(), res.texBonusTimer[0].getRegionY(),
                        (int) (res.texBonusTimer[0].getRegionWidth() * 0.5f), (int) (res.texBonusTimer[0].getRegionHeight() * (1 - scaleShieldLeft)), false, false);
            }
            // When fire is off, it comes back only once timeNoFire has counted down from a nonzero
            // value. With fire off and timeNoFire at 0, as in modes without fire, it stays off.
            if (fire) {
                batch.draw(mAnimFire.getKeyFrame(), x + mAnimFire.getOffsetX() - 5,
                        y + mAnimFire.getOffsetY() - 5);
            } else if (timeNoFire != 0) {
                timeNoFire -= deltaTime;
                if (timeNoFire < 0) {
                    timeNoFire = 0;
                    fire = true;
                }
            }
            // Body is drawn after ice, shield and fire, so it sits on top of them.
            TextureRegion t = mAnimPlayerList.get(Data.numPlayer).getKeyFrame();
            batch.draw(t, x + mAnimPlayerList.get(Data.numPlayer).getOffsetX(),
                    y + mAnimPlayerList.get(Data.numPlayer).getOffsetY());
            // Character 2 shows its eye overlay during the last 0.3 s of each 1.3 s cycle.
            if (Data.numPlayer == 2) {
                timeEyes += deltaTime;
                if (timeEyes > 1.3f) timeEyes = 0;
                if (timeEyes > 1.0f)
                    batch.draw(res.texPLayer2Eyes, x + res.texPLayer2Eyes.offsetX,
                            y + res.texPLayer2Eyes.offsetY);
            } else if (Data.numPlayer == 4) {
                timeEyes -= deltaTime;
                if (timeEyes < 0) anim4Eyes();
                if (eyes)
                    batch.draw(mAnimPlayer4Eyes.getKeyFrame(), x + mAnimPlayer4Eyes.getOffsetX(),
                            y + mAnimPlayer4Eyes.getOffsetY());
                else batch.draw(res.texPLayer4Eyes[0], x + res.texPLayer4Eyes[0].offsetX,
                        y + res.texPLayer4Eyes[0].offsetY);
            } else if (Data.numPlayer == 5) {
                timeEyes += deltaTime;
                if (timeEyes > 1.3f) anim5Eyes();
                batch.draw(mAnimPlayer5Eyes.getKeyFrame(), x + mAnimPlayer5Eyes.getOffsetX(),
                        y + mAnimPlayer5Eyes.getOffsetY());
            }
        } else {
            // After the game ends only the crash frame is drawn. Overlays and timers stop.
            TextureRegion t = mAnimPlayerCrashList.get(Data.numPlayer).getKeyFrame();
            batch.draw(t, x + mAnimPlayerCrashList.get(Data.numPlayer).getOffsetX(),
                    y + mAnimPlayerCrashList.get(Data.numPlayer).getOffsetY());
        }
        // Explosion is drawn last, shifted 75 units left and down from the piece.
        if (boom) {
            batch.draw(mAnimBoom.getKeyFrame(), x + mAnimBoom.getOffsetX() - 75,
                    y + mAnimBoom.getOffsetY() - 75);
        }
    }

    public void setPosition(float touchDraggedX, float touchDraggedY) {
        // Keeps the centre before the move for the line-crossing test.
        if ((Data.numBoss == 2) || (Data.numBoss == 3)) mPointStart.setXY(circle.x, circle.y);
        x = startX + touchDraggedX;
        y = startY + touchDraggedY;

        // Clamps x to [-5, 545] and y to [465, 915]. It then restarts the drag from the clamped
        // point through setStartPosition and game.reTouchdown, so further dragging is measured
        // from the edge.
        if (x < delta || x > 545.0f
                || y < startY1 - 25 || y > (startY2 + 25)) {
            if (x < delta) x = delta;
            else if (x > 545.0f)
                x = 545.0f;
            if (y < startY1 - 25) y = startY1 - 25;
            else if (y > (startY2 + 25)) y = startY2 + 25;
            setStartPosition();
            game.reTouchdown();
        }
        circle.setPosition(x + 30, y + 30);
        if ((Data.numBoss == 2) || (Data.numBoss == 3)) {
            mPointEnd.setXY(circle.x, circle.y);
            // Rectangle test runs before the line test. Both take the segment captured before any
            // push-back, so one move can trigger both.
            checkLazerCollisionRect();
            checkLazerCollisionLine();
            // Resyncs the circle, because a laser hit may have moved x or y.
            circle.setPosition(x + 30, y + 30);
        }
    }

    /**
     * Finds the first laser whose rectangle overlaps the hit circle and pushes the piece back to
     * the side its move started from. Horizontal lasers decide by start y: above gives y = rect.y,
     * else rect.y - 60. Vertical lasers decide by x in the same way. It then restarts the drag and
     * stops after that laser.
     */
    private void checkLazerCollisionRect() {
        if (lazerList.size() != 0) {

            for (int i = 0; i < lazerList.size(); i++) {
                if ((isCircleToRect(circle.x, circle.y, circle.radius,
                        lazerList.get(i).getRectangle().x,
                        lazerList.get(i).getRectangle().y,
                        lazerList.get(i).getRectangle().width,
                        lazerList.get(i).getRectangle().height
                ))
                ) {
                    if (!getShield() && (wounded == 0)) game.heart(0, false);

                    if (Data.horizontal) {
                        if (mPointStart.y > lazerList.get(i).getRectangle().y)
                            y = lazerList.get(i).getRectangle().y;
                        else y = lazerList.get(i).getRectangle().y - 60;
                    } else {
                        if (mPointStart.x > lazerList.get(i).getRectangle().x)
                            x = lazerList.get(i).getRectangle().x;
                        else x = lazerList.get(i).getRectangle().x - 60;
                    }
                    setStartPosition();
                    game.reTouchdown();
                    break;
                }
            }

        }
    }

    /**
     * Catches moves whose centre path crosses a laser segment between frames without the circle
     * ever overlapping its rectangle. Damage and push-back match checkLazerCollisionRect.
     */
    private void checkLazerCollisionLine() {
        if (lazerList.size() != 0) {
            for (int i = 0; i < lazerList.size(); i++) {
                if (Matic.linesCross(mPointStart, mPointEnd, lazerList.get(i).getStartPoint(), lazerList.get(i).getEndPoint())) {
                    if (!getShield() && (wounded == 0)) game.heart(0, false);

                    if (Data.horizontal) {
                        if (mPointStart.y > lazerList.get(i).getRectangle().y)
                            y = lazerList.get(i).getRectangle().y;
                        else y = lazerList.get(i).getRectangle().y - 60;
                    } else {
                        if (mPointStart.x > lazerList.get(i).getRectangle().x)
                            x = lazerList.get(i).getRectangle().x;
                        else x = lazerList.get(i).getRectangle().x - 60;
                    }

                    setStartPosition();
                    game.reTouchdown();
                    break;
                }
            }
        }
    }

    /**
     * Clamps the centre to the rectangle and compares squared distance. Example: centre (0,0),
     * radius 25, rectangle at (10,10) gives nearest point (10,10), 200 ≤ 625, so true.
     */
    private boolean isCircleToRect(float cx, float cy, float radius, float rx, float ry,
                                   float width, float height) {
        float x = cx; // temporary variables to set edges for testing
        float y = cy;
// which edge is closest?
        if (cx < rx) //left edge
            x = rx;
        else if (cx > rx + width)
            x = rx + width; // right edge
        if (cy < ry)
            y = ry; // top edge
        else if (cy > ry + height)
            y = ry + height; // bottom edge
        return ((cx - x) * (cx - x) + (cy - y) * (cy - y)) <= radius * radius;
    }

    public Circle getCircle() {
        return circle;
    }


    public boolean getShield() {
        return scaleShieldLeft != 1;
    }

    /**
     * Captures the current position as the drag origin. Callers should invoke it on touch-down, or
     * the first drag jumps from a stale origin.
     */
    public void setStartPosition() {
        startX = x;
        startY = y;
    }

    /**
     * Bomb true only plays the sound and sets endGame. Bomb false also plays the explosion overlay
     * once at 50 fps.
     */
    public void boom(boolean Bomb, boolean EndGame) {
        soundBoom();
        endGame = EndGame;
        boom = !Bomb;
        if (!Bomb)
            mAnimBoom.setAnimation(50.0f, AnimatedFrame.AnimationMode.LOOP, 1, 0, new IAnimationEndListener() {
                @Override
                public void OnEndAnimation() {
                    boom = false;
                }
            });

    }

    /**
     * Starts both timer halves from 0. Calling it again while shielded restarts the full 1.25 s.
     */
    public void shield() {
        scaleShieldRight = 0;
        scaleShieldLeft = 0;
    }

    public void ice(boolean Ice) {
        ice = Ice;
    }

    public boolean getIce() {
        return ice;
    }

    public boolean getFire() {
        return fire;
    }

    /**
     * Cycles Data.id_boom through 0–3, so successive explosions rotate four sounds across all
     * callers.
     */
    public void soundBoom() {
        SoundManager.SoundFile.play(SoundManager.SOUND_BOOM[Data.id_boom]);
        Data.id_boom++;
        if (Data.id_boom > 3) Data.id_boom = 0;
    }

    /**
     * Applies only in fire modes. Each call adds 0.35 s, so repeated calls lengthen the pause.
     */
    public void stopFire() {
        if (!Data.record && ((Data.numBoss == 1) || (Data.numBoss == 3))) {
            fire = false;
            timeNoFire += 0.35f;
        }
    }

    public float getWounded() {
        return wounded;
    }

    /**
     * Opens the grace window that present() decays at speedWounded per second.
     */
    public void setWounded() {
        wounded = 1;
    }
}
