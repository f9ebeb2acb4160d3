/*
 * Star pickup that hides for 0.6 s, shows at a random spot for 1 s, then moves and hides again.
 * present drives this cycle through update, so it only advances while drawn. Callers read getTimer
 * (above 0 means hidden) and getCircle for hits, and setTimer moves it with an extra second of
 * hiding.
 */
package com.ant.crazybombs.objects;

import com.ant.crazybombs.AnimatedFrame;
import com.ant.crazybombs.GameRenderer;
import com.ant.crazybombs.Resources;
import com.ant.crazybombs.SoundManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;

public class Star {
    private final float startTimeBeforeStar = 0.6f;
    private final float startTimeDuringStar = 1f;
    private Resources res;
    private AnimatedFrame mAnimStar;
    private Circle circle;

    private int x;
    private int y;

    private float timer;
    private float timeDuringStar;

    public Star(GameRenderer gr) {
        res = gr.getResources();
        circle = new Circle(0, 0, 25);

        mAnimStar = new AnimatedFrame(res.texStar);
        mAnimStar.setAnimation(15f, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);

        timer();
    }

    private void update(float delta) {
        if (timer > 0)
            timer -= delta;
        else {
            timeDuringStar -= delta;
            if (timeDuringStar < 0) {
                timer();
            }
        }
    }

    public void present(SpriteBatch sb, float delta) {
        update(delta);
        if (timer > 0)
            return;
        sb.draw(mAnimStar.getKeyFrame(), x, y);
    }

    public Circle getCircle() {
        return circle;
    }

    public float getTimer() {
        return timer;
    }

    private void timer() {
        // x falls in 5..(600 - width) and y in 475..(970 - height); the radius-25 circle is
        // centred on the sprite.
        x = (int) (Math.random() * (595 - res.texStar[0].getRegionWidth())) + 5;
        y = (int) (Math.random() * (495 - res.texStar[0].getRegionHeight()))
                + 470 + 5;
        circle.setPosition(x + res.texStar[0].getRegionWidth() * 0.5f, y + res.texStar[0].getRegionHeight() * 0.5f);
        timer = startTimeBeforeStar;
        timeDuringStar = startTimeDuringStar;
    }

    public void setTimer() {
        timer();
        // After a pickup it stays hidden 1.6 s instead of 0.6 s.
        timer += 1;
        SoundManager.SoundFile.play(SoundManager.SOUND_STAR);
    }
}
