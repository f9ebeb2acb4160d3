/*
 * Controls the player sprite in a game scene: the constructor picks the start spot and
 * boss-specific hazards, setPosition moves it by drag offsets, and present draws it and its
 * overlays each frame. setPosition adds offsets to a baseline stored by setStartPosition and
 * clamps to the play area. In laser boss modes it also tests both the circle and the swept move
 * segment against each Lazer, calling Game to take a heart and game.reTouchdown(). present
 * advances the shield, wounded, fire-pause and eye timers, so those effects only progress while it
 * is called. Static Data fields select the skin, boss mode and laser orientation.
 */
package com.ant.crazybombs.objects;

import com.ant.crazybombs.AnimatedFrame;
import com.ant.crazybombs.AnimatedFrame.AnimationMode;
import com.ant.crazybombs.Data;
import com.ant.crazybombs.GameRenderer;
import com.ant.crazybombs.Matic;
import com.ant.crazybombs.Resources;
import com.ant.crazybombs.SoundManager;
import com.ant.crazybombs.interfaces.IAnimationEndListener;
import com.ant.crazybombs.scenes.Game;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;

import java.util.ArrayList;

public class Player2 {
    /**
     * Pixel shift applied to both halves of the shield gauge drawn in present.
     */
    private final int deltaIceTimer = -3;
    /**
     * Column and row used when placing the player away from a laser door; 520 and 890 also appear
     * as literals in the constructor.
     */
    private final int startX1 = 20;
    private final int startX2 = 520;
    private final int startY1 = 490;
    private final int startY2 = 890;
    /**
     * True while the explosion animation runs; its end listener clears it.
     */
    private boolean boom;
    /**
     * Baseline that setPosition adds drag offsets to; refreshed by setStartPosition.
     */
    private float startX;
    private float startY;

    private final int delta = -5;

    private boolean endGame;
    private boolean eyes;
    /**
     * Eye timer whose use depends on skin: it counts up and wraps at 1.3 s for skins 2 and 5, and
     * counts down from 2 s for skin 4.
     */
    private float timeEyes;
    /**
     * Direction (+1 or -1) of the shield pulse between scale 1 and 1.1.
     */
    private int drShield = 1;
    private float angleShield;
    private float scaleShield = 1;
    private ArrayList<AnimatedFrame> mAnimPlayerList = new ArrayList<>();
    private ArrayList<AnimatedFrame> mAnimPlayerCrashList = new ArrayList<>();
    private ArrayList<Lazer> lazerList = new ArrayList<>();
    private Resources res;
    private Game game;
    /**
     * Circle centre before and after a move in laser modes; the segment between them is tested
     * against each laser so a fast drag cannot jump through one.
     */
    private Matic.MPoint mPointStart;
    private Matic.MPoint mPointEnd;
    /**
     * In fire boss modes, whether the flame is shown; stopFire clears it and present restores it
     * when timeNoFire runs out.
     */
    private boolean fire;
    private AnimatedFrame mAnimFire;
    private float x;
    private float y;
    private AnimatedFrame mAnimBoom;
    private AnimatedFrame mAnimPlayer;
    private AnimatedFrame mAnimPlayerCrash;
    /**
     * Hit circle of radius 25 centred at (x+30, y+30).
     */
    private Circle circle;
    private AnimatedFrame mAnimPlayerShield;
    private AnimatedFrame mAnimPlayerIce;
    private AnimatedFrame mAnimPlayer4Eyes;
    private AnimatedFrame mAnimPlayer5Eyes;

    private float timeNoFire;
    private boolean ice;
    /**
     * Grace after a hit: setWounded sets it to 1 and present decays it to 0; lasers take a heart
     * only while it is 0.
     */
    private float wounded;
    /**
     * 3 normally and 4 in laser boss modes, so the grace lasts about 1/3 s or 1/4 s.
     */
    private int speedWounded = 3;
    private Lazer lazer;
    private int countLazer = 4;
    /**
     * Shield gauge progress: shield() sets both to 0, the right half fills to 1 first, then the
     * left, and the shield stays active until the left reaches 1.
     */
    private float scaleShieldLeft = 1;
    private float scaleShieldRight;

    /**
     * Reads Data.numBoss, Data.record, Data.numLevel and Data.horizontal, so they must be set
     * first; xDoor and yDoor go to each Lazer and choose the start spot.
     */
    public Player2(GameRenderer gr, Game game, int xDoor, int yDoor) {
        res = gr.getResources();

        this.game = game;

        mPointStart = new Matic.MPoint(0, 0);
        mPointEnd = new Matic.MPoint(0, 0);

        // Laser bosses flip the shared Data.horizontal on every construction, so each new player
        // in these modes alternates the laser orientation.
        if (!Data.record && (Data.numBoss == 2 || Data.numBoss == 3)) {
            speedWounded = 4;
            Data.horizontal = !Data.horizontal;
        }

        // Fire
        if (!Data.record && (Data.numBoss == 1 || Data.numBoss == 3)) {
            fire = true;
            mAnimFire = new AnimatedFrame(res.texPlayerFire);
            mAnimFire.setAnimation(15f, AnimationMode.LOOP, -1, 0, null);
        }

        // position
        if (!Data.record && (Data.numBoss == 2 || Data.numBoss == 3)) {
            // One laser per 20 levels: levels 1-20 give 1, 21-40 give 2, and 41 gives 3.
            countLazer = (Data.numLevel - 1) / 20 + 1;
            for (int i = 0; i < countLazer; i++) {
                lazer = new Lazer(gr, i, countLazer, xDoor, yDoor);
                lazerList.add(lazer);
            }
            // With vertical lasers the column is away from the door (xDoor 0 gives 520, else 20);
            // an odd laser count keeps the door's row, otherwise the row opposite 470 is taken.
            if (!Data.horizontal) {
                if (xDoor == 0) x = 20 + 500;
                else x = startX1;
                if (countLazer % 2 == 1) y = yDoor;
                else if (yDoor == 470) y = 890;
                else y = 490;
            } else {
                if (yDoor == 470) y = 890;
                else y = 490;
                if (countLazer % 2 == 1) x = xDoor;
                else if (xDoor == 0) x = 20 + 500;
                else x = startX1;
            }
            // Fallbacks so a door at x 0 or y 470 is never used as is: e.g. horizontal, odd count
            // and xDoor 0 give x 0, which becomes 20.
            if (x == 0) x = startX1;
            if (y == 470) y = startY1;
        } else {
            x = 270;
            y = 690;
        }

        mAnimBoom = new AnimatedFrame(res.texBoom);

        // Builds idle and crash animations for six skins; present indexes these lists with
        // Data.numPlayer, so it must stay in 0..5.
        for (int i = 0; i < 6; i++) {
            mAnimPlayer = new AnimatedFrame(res.texPlayerList.get(i));
            if (i == 3)
                mAnimPlayer.setAnimation(6f, AnimationMode.LOOP, -1, 0, null);
            else if (i == 4)
                mAnimPlayer.setAnimation(14f, AnimationMode.PINGPONG, -1, 0, null);
            else if (i == 5)
                mAnimPlayer.setAnimation(20f, AnimationMode.PINGPONG, -1, 0, null);
            else
                mAnimPlayer.setAnimation(15f, AnimationMode.LOOP, -1, 0, null);

            mAnimPlayerCrash = new AnimatedFrame(res.texPlayerCrashList.get(i));
            if (i == 3)
                mAnimPlayerCrash.setAnimation(9f, AnimationMode.LOOP, -1, 0, null);
            else if (i == 4)
                mAnimPlayerCrash.setAnimation(14f, AnimationMode.PINGPONG, -1, 0, null);
            else
                mAnimPlayerCrash.setAnimation(15f, AnimationMode.LOOP, -1, 0, null);

            mAnimPlayerList.add(mAnimPlayer);
            mAnimPlayerCrashList.add(mAnimPlayerCrash);
        }

        circle = new Circle(0, 0, 25);
        circle.setPosition(x + 30, y + 30);

        mAnimPlayerShield = new AnimatedFrame(res.texPlayerShield);
        mAnimPlayerShield.setAnimation(10f, AnimationMode.LOOP, -1, 0, null);

        mAnimPlayerIce = new AnimatedFrame(res.texIceMagic);
        mAnimPlayerIce.setAnimation(15f, AnimationMode.LOOP, -1, 0, null);

        mAnimPlayer4Eyes = new AnimatedFrame(res.texPLayer4Eyes);
        anim4Eyes();

        mAnimPlayer5Eyes = new AnimatedFrame(res.texPLayer5Eyes);
        // anim5Eyes runs last and sets timeEyes to 0, so for skin 4 the first present call drops
        // it below 0 and starts a blink at once.
        anim5Eyes();
    }

    /**
     * Starts one blink run and a 2 s countdown to the next; the end listener clears eyes so the
     * static frame is drawn between blinks.
     */
    private void anim4Eyes() {
        eyes = true;
        timeEyes = 2;
        mAnimPlayer4Eyes.setAnimation(6f, AnimationMode.LOOP, 1, 0, new IAnimationEndListener() {

            @Override
            public void OnEndAnimation() {
                eyes = false;
            }

        });
    }

    /**
     * Restarts skin 5's ping-pong eye animation with count 2 and resets the eye timer.
     */
    private void anim5Eyes() {
        timeEyes = 0;
        mAnimPlayer5Eyes.setAnimation(15f, AnimationMode.PINGPONG, 2, 0, null);
    }

    /**
     * Draws lasers, ice, shield, gauge, flame, body, eyes and explosion in that order; delta is
     * seconds since the last frame and drives every timer here.
     */
    public void present(SpriteBatch sb, float delta) {
        // From 1 at speed 3 this reaches 0 after about 0.33 s; the clamp makes the == 0 checks in
        // the laser tests reachable.
        if (wounded > 0) {
            wounded -= speedWounded * delta;
            if (wounded < 0) wounded = 0;
        }

        if (lazerList.size() != 0) {
            for (int i = 0; i < lazerList.size(); i++) {
                lazerList.get(i).present(sb, delta);
            }
        }

        if (!endGame) {
            if (ice) {
                // Centres the ice frame on the current skin's frame.
                TextureRegion frameBoy = mAnimPlayerIce.getKeyFrame();
                float ixOffs = x - mAnimPlayerIce.getFrameWidth() * 0.5f
                        + mAnimPlayerList.get(Data.numPlayer).getFrameWidth() * 0.5f
                        + mAnimPlayerList.get(Data.numPlayer).getOffsetX();
                float iyOffs = y - mAnimPlayerIce.getFrameHeight() * 0.5f
                        + mAnimPlayerList.get(Data.numPlayer).getFrameHeight() * 0.5f;
                sb.draw(frameBoy, ixOffs, iyOffs + mAnimPlayerList.get(Data.numPlayer).getOffsetY());
            }

            // Active shield spins at 150 degrees per second and pulses its scale between 1 and 1.1
            // at 0.5 per second.
            if (scaleShieldLeft != 1) {
                angleShield = (angleShield + 150 * delta) % 360;

                scaleShield += drShield * delta / 2;
                if (scaleShield > 1.1f) {
                    drShield = -1;
                } else if (scaleShield < 1f) {
                    drShield = 1;
                }

                sb.draw(res.texPlayerShield[0],
                        x + 30f - res.texPlayerShield[0].getRegionWidth() * 0.5f,
                        y + 30f - res.texPlayerShield[0].getRegionHeight() * 0.5f,
                        0.5f * res.texPlayerShield[0].getRegionWidth(),
                        0.5f * res.texPlayerShield[0].getRegionHeight(),
                        res.texPlayerShield[0].getRegionWidth(),
                        res.texPlayerShield[0].getRegionHeight(), scaleShield,
                        scaleShield, angleShield);
            }

            // The right half fills in 0.625 s at 1.6 per second, then the left does the same, so a
            // shield lasts about 1.25 s; when the left reaches 1, getShield turns false and both
            // blocks stop.
            if (scaleShieldLeft != 1) {
                scaleShieldRight += 1.6f * delta;
                if (scaleShieldRight > 1f) {
                    scaleShieldRight = 1f;
                }

                if (scaleShieldRight == 1) {
                    scaleShieldLeft += 1.6f * delta;
                    if (scaleShieldLeft > 1f) {
                        scaleShieldLeft = 1f;
                    }
                }
                // Right half, flipped on both axes; its visible height is region height times (1 -
                // scaleShieldRight), shrinking to nothing as it fills.
                sb.draw(res.texBonusTimer[0].getTexture(), deltaIceTimer
                                + (x + res.texBonusTimer[0].getRegionWidth() * 0.5f),
                        deltaIceTimer + y,
                        0.5f * res.texBonusTimer[0].getRegionWidth(),
                        res.texBonusTimer[0].getRegionHeight() * (1 - scaleShieldRight),
                        res.texBonusTimer[0].getRegionX(),
                        res.texBonusTimer[0].getRegionY(),
                        (int) (res.texBonusTimer[0].getRegionWidth() * 0.5f),
                        (int) (res.texBonusTimer[0].getRegionHeight() * (1 - scaleShieldRight)),
                        true, true);

                // Left half, unflipped, raised by region height times scaleShieldLeft while its
                // visible height shrinks by the same fraction.
                sb.draw(res.texBonusTimer[0].getTexture(), deltaIceTimer + x,
                        deltaIceTimer + (y + res.texBonusTimer[0].getRegionHeight() * scaleShieldLeft),
                        0.5f * res.texBonusTimer[0].getRegionWidth(),
                        res.texBonusTimer[0].getRegionHeight() * (1 - scaleShieldLeft),
                        res.texBonusTimer[0].getRegionX(),
                        res.texBonusTimer[0].getRegionY(),
                        (int) (res.texBonusTimer[0].getRegionWidth() * 0.5f),
                        (int) (res.texBonusTimer[0].getRegionHeight() * (1 - scaleShieldLeft)),
                        false, false);
            }

            if (fire) {
                sb.draw(mAnimFire.getKeyFrame(), x + mAnimFire.getOffsetX() - 5, y + mAnimFire.getOffsetY() - 5);
            } else {
                // Counts the pause down; fire returns only once the remainder goes below 0.
                if (timeNoFire != 0) {
                    timeNoFire -= delta;
                    if (timeNoFire < 0) {
                        timeNoFire = 0;
                        fire = true;
                    }
                }
            }

            TextureRegion frameBoy = mAnimPlayerList.get(Data.numPlayer).getKeyFrame();
            float xOffs = x + mAnimPlayerList.get(Data.numPlayer).getOffsetX();
            float yOffs = y;
            sb.draw(frameBoy, xOffs, yOffs + mAnimPlayerList.get(Data.numPlayer).getOffsetY());

            // Skin 2: the timer wraps every 1.3 s and the eye overlay shows only during its last
            // 0.3 s.
            if (Data.numPlayer == 2) {
                timeEyes += delta;
                if (timeEyes > 1.3f) {
                    timeEyes = 0;
                }
                if (timeEyes > 1) {
                    sb.draw(res.texPLayer2Eyes,
                            x + res.texPLayer2Eyes.offsetX,
                            y + res.texPLayer2Eyes.offsetY);
                }
            } else if (Data.numPlayer == 4) {
                // Skin 4: a new blink starts when the 2 s countdown ends.
                timeEyes -= delta;
                if (timeEyes < 0) {
                    anim4Eyes();
                }
                if (eyes) {
                    sb.draw(mAnimPlayer4Eyes.getKeyFrame(),
                            x + mAnimPlayer4Eyes.getOffsetX(),
                            y + mAnimPlayer4Eyes.getOffsetY());
                } else {
                    sb.draw(res.texPLayer4Eyes[0],
                            x + res.texPLayer4Eyes[0].offsetX,
                            y + res.texPLayer4Eyes[0].offsetY);
                }
            } else if (Data.numPlayer == 5) {
                // Skin 5: the ping-pong eye animation restarts every 1.3 s.
                timeEyes += delta;
                if (timeEyes > 1.3f) {
                    anim5Eyes();
                }
                sb.draw(mAnimPlayer5Eyes.getKeyFrame(),
                        x + mAnimPlayer5Eyes.getOffsetX(),
                        y + mAnimPlayer5Eyes.getOffsetY());
            }
        } else {
            // End of game: the crash animation replaces the body, and ice, shield, flame and eyes
            // are skipped.
            TextureRegion frameBoy = mAnimPlayerCrashList.get(Data.numPlayer).getKeyFrame();
            float xOffs = x + mAnimPlayerCrashList.get(Data.numPlayer).getOffsetX();
            float yOffs = y;
            sb.draw(frameBoy, xOffs, yOffs + mAnimPlayerCrashList.get(Data.numPlayer).getOffsetY());

        }

        if (boom) {
            sb.draw(mAnimBoom.getKeyFrame(), x + mAnimBoom.getOffsetX() - 75, y + mAnimBoom.getOffsetY() - 75);
        }
    }

    /**
     * offsX and offsY are offsets from the baseline stored by setStartPosition, not absolute
     * coordinates.
     */
    public void setPosition(float offsX, float offsY) {
        // Captures the circle centre before the move for the swept laser test.
        if (Data.numBoss == 2 || Data.numBoss == 3)
            mPointStart.setXY(circle.x, circle.y);

        x = startX + offsX;
        y = startY + offsY;

        // Clamps to x -5..545 and y 465..915, e.g. an offset that would put x at 600 leaves 545;
        // the clamped spot becomes the new baseline and game.reTouchdown() is called.
        if (x < -5 || x > 545 || y < 465 || y > 915) {
            if (x < -5) x = -5;
            else if (x > 545) x = 545;
            if (y < 465) y = 465;
            else if (y > 915) y = 915;
            setStartPosition();
            game.reTouchdown();
        }

        circle.setPosition(x + 30, y + 30);
        if (Data.numBoss == 2 || Data.numBoss == 3) {
            mPointEnd.setXY(circle.x, circle.y);
            // Rectangle test first, then segment test; either may move x and y and reset the
            // baseline.
            checkLazerCollisionRect();
            checkLazerCollisionLine();

            // Re-syncs the circle with any spot a laser hit pushed the player to.
            circle.setPosition(x + 30, y + 30);
        }
    }

    /**
     * Handles only the first laser the circle overlaps: takes a heart unless shielded or still
     * wounded, then places the player at the laser's coordinate if the move started past it,
     * otherwise 60 px before it.
     */
    private void checkLazerCollisionRect() {
        if (lazerList.size() != 0) {
            for (int i = 0; i < lazerList.size(); i++) {
                if (isCircleToRect(circle.x, circle.y, circle.radius,
                        lazerList.get(i).getRectangle().x,
                        lazerList.get(i).getRectangle().y,
                        lazerList.get(i).getRectangle().width,
                        lazerList.get(i).getRectangle().height)) {
                    if (!getShield() && wounded == 0) {
                        game.heart(0, false);
                    }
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
     * Same response as the rectangle test, but triggered when the segment mPointStart to mPointEnd
     * crosses a laser's line, catching moves that pass fully through a laser in one call.
     */
    private void checkLazerCollisionLine() {
        if (lazerList.size() != 0) {
            for (int i = 0; i < lazerList.size(); i++) {
                if (Matic.linesCross(mPointStart, mPointEnd, lazerList.get(i).getStartPoint(), lazerList.get(i).getEndPoint())) {
                    if (!getShield() && wounded == 0) {
                        game.heart(0, false);
                    }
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
     * Clamps the circle centre into the rectangle to get its nearest point and compares squared
     * distances, e.g. circle (10,10) r 5 and rect (12,0,10,20) give nearest (12,10), distance
     * squared 4 <= 25, so true.
     */
    private boolean isCircleToRect(float circle_x, float circle_y, float circle_rad,
                                   float rect_x, float rect_y,
                                   float rect_width, float rect_height) {
        float x = circle_x, y = circle_y;

        if (circle_x < rect_x) x = rect_x;
        else if (circle_x > rect_x + rect_width) x = rect_x + rect_width;

        if (circle_y < rect_y) y = rect_y;
        else if (circle_y > rect_y + rect_height) y = rect_y + rect_height;

        return (circle_x - x) * (circle_x - x)
                + (circle_y - y) * (circle_y - y)
                <= circle_rad * circle_rad;
    }

    public Circle getCircle() {
        return circle;
    }

    /**
     * True from shield() until the gauge's left half finishes filling in present.
     */
    public boolean getShield() {
        if (scaleShieldLeft != 1)
            return true;
        return false;
    }

    public void setStartPosition() {
        startX = x;
        startY = y;
    }

    /**
     * The sound always plays; the explosion is drawn only when Bomb is false, running once at 50
     * fps until its listener clears boom. EndGame switches present to the crash animation.
     */
    public void boom(boolean Bomb, boolean EndGame) {
        soundBoom();
        endGame = EndGame;
        boom = !Bomb;
        if (!Bomb) {
            mAnimBoom.setAnimation(50f, AnimationMode.LOOP, 1, 0, new IAnimationEndListener() {

                @Override
                public void OnEndAnimation() {
                    boom = false;
                }
            });
        }
    }

    /**
     * Zeroing both gauge halves activates the shield; calling again mid-shield restarts the full
     * 1.25 s.
     */
    public void shield() {
        scaleShieldLeft = 0;
        scaleShieldRight = 0;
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
     * Cycles through four boom sounds using the shared index Data.id_boom, which wraps from 3 back
     * to 0.
     */
    public void soundBoom() {
        SoundManager.SoundFile.play(SoundManager.SOUND_BOOM[Data.id_boom]);
        Data.id_boom += 1;
        if (Data.id_boom > 3) Data.id_boom = 0;
    }

    /**
     * Each call adds 0.35 s to the pause, so repeated calls stack; outside fire boss modes nothing
     * happens.
     */
    public void stopFire() {
        if (!Data.record && (Data.numBoss == 1 || Data.numBoss == 3)) {
            fire = false;
            timeNoFire += 0.35f;
        }
    }

    public float getWounded() {
        return this.wounded;
    }

    /**
     * Starts the grace window at 1; present decays it.
     */
    public void setWounded() {
        wounded = 1;
    }

}
