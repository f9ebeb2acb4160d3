/*
 * Fire-magic sprite that either sits at a random spot or flies in one of eight directions, and
 * explodes when hit. The owner calls start to launch it from a centre point, present every frame
 * to move and draw it, getCircle for hit tests, and setMagic on a hit. x and y hold the
 * bottom-left corner, and the collision circle is centred 75 units right and up from it. After a
 * hit, a stationary one is hidden for ten seconds and then returns to startX, while a moving one
 * stays out of view until start is called again.
 */
package com.ant.crazybombs.objects;

import com.ant.crazybombs.AnimatedFrame;
import com.ant.crazybombs.GameRenderer;
import com.ant.crazybombs.Resources;
import com.ant.crazybombs.SoundManager;
import com.ant.crazybombs.interfaces.IAnimationEndListener;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;

public class MagicFire {
    private Resources res;

    //позиция (левый нижний угол)
    private float x, y;
    /**
     * Random spawn x, restored when the hit timer ends; only set when move is false.
     */
    private float startX;
    private boolean start;

    private boolean move;

    /**
     * Applied to each axis separately, so a diagonal route covers about 707 units per second.
     */
    private final int speed = 500;
    private final int radius = 25;
    private final float scale = 0.8f;
    //для движения
    private int drX, drY;

    //для круга
    private Circle circle;

    //анимация магии
    private AnimatedFrame mAnimMagic;

    //взрыв
    private boolean boom;
    private AnimatedFrame mAnimBoom;
    private float xBoom, yBoom;

    //таймер магии
    private float magicTime;

    public MagicFire(GameRenderer gr, boolean move) {
        res = gr.getResources();

        this.move = move;

        mAnimBoom = new AnimatedFrame(res.texBoom);

        // Stationary: x in [0, 600 - frame width), y from 470 to below 970 - frame height. Moving:
        // x = -1000 keeps it outside the drawn box until start.
        if (!move) {
            x = (int)(Math.random() * (600 - res.texFireMagic[0].getRegionWidth()));
            startX = x;
            y = (int)(Math.random() * (500 - res.texFireMagic[0].getRegionHeight())) + 470;
        }
        else {
            x = -1000;
        }
        circle = new Circle(0, 0, radius);
        circle.setPosition(x + 75, y + 75);

        mAnimMagic = new AnimatedFrame(res.texFireMagic);
        mAnimMagic.setAnimation(15f, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);
    }

    private void update(float dt) {
        // Only stationary instances count the hit timer down; moving ones go to the movement
        // branch even after a hit.
        if (magicTime != 0 && !move) {
            magicTime -= dt;
            if (magicTime < 0) {
                magicTime = 0;

                //возвращаем на линию
                x = startX;
                circle.setPosition(x + 75, y + 75);
            }
        }
        else {
            if (start) {
                // Once outside this box, x and y freeze, so it is neither moved nor drawn again.
                // With dt = 0.02 it moves 10 units per axis.
                if ((x > -150 && x < 750 && y > 320 && y < 1120)) {
                    x = x + drX * dt * speed;
                    y = y + drY * dt * speed;

                    circle.setPosition(x + 75, y + 75);
                }
            }
        }
    }

    public void present(SpriteBatch batch, float dt) {
        update(dt);

        //рисуем анимацию
        if (magicTime == 0 && (x > -150 && x < 750 && y > 320 && y < 1120)) {
            batch.draw(mAnimMagic.getKeyFrame(), x + mAnimMagic.getOffsetX(), y + mAnimMagic.getOffsetY(),
                    mAnimMagic.getFrameWidth() * 0.5f , mAnimMagic.getFrameHeight() * 0.5f,
                    mAnimMagic.getFrameWidth(), mAnimMagic.getFrameHeight(), scale, scale, 0);

        }

        //рисуем взрыв
        if(boom){
            // Draws the explosion centred on the point saved in setMagic.
            batch.draw(mAnimBoom.getKeyFrame(), xBoom + mAnimBoom.getOffsetX() - 75, yBoom + mAnimBoom.getOffsetY() - 75);
        }
    }

    public Circle getCircle() {
        return circle;
    }

    public void start(int route, float X, float Y) {
        start = true;
        // X and Y are the wanted centre; subtracting 75 gives the corner that drawing and the
        // circle use.
        x = X - 75;
        y = Y - 75;
        magicTime = 0;

        circle.setPosition(x + 75, y + 75);

        switch (route) {
            case 0://0 - вправо-вверх
                drX = 1;
                drY = 1;
                break;
            case 1://1 - вправо-вниз
                drX = 1;
                drY = -1;
                break;
            case 2://2 - влево-вниз
                drX = -1;
                drY = -1;
                break;
            case 3://3 - влево-вверх
                drX = -1;
                drY = 1;
                break;
            case 4://4 - вправо
                drX = 1;
                drY = 0;
                break;
            case 5://5 - вниз
                drX = 0;
                drY = -1;
                break;
            case 6://6 - влево
                drX = -1;
                drY = 0;
                break;
            case 7://7 - вверх
                drX = 0;
                drY = 1;
                break;
            default:
                drX = 1;
                drY = 1;
        }
    }

    public void setMagic() {
        // The explosion spot is saved before x is moved to -300, which puts the sprite outside the
        // drawn box.
        xBoom = x + 55;
        yBoom = y + 65;

        magicTime = 10f;
        x = -300;
        circle.setPosition(x + 75, y + 75);

        SoundManager.SoundFile.play(SoundManager.SOUND_BOOM[0]);//vzriv

        boom = true;
        // The listener clears boom when the animation ends, which stops the explosion from being
        // drawn.
        mAnimBoom.setAnimation(50f, AnimatedFrame.AnimationMode.LOOP, 1, 0, new IAnimationEndListener() {
            @Override
            public void OnEndAnimation() {
                boom = false;
            }
        });
    }
}
