/*
 * Ice-magic sprite that either sits at a random spot or flies in one of eight directions. Callers
 * use start to launch it, present each frame to move and draw it, getCircle for hit tests, and
 * setMagic on a hit. A hit plays a sound and moves it out of view; a stationary one returns to
 * startX after ten seconds, while a moving one stays hidden until start runs again. Unlike the
 * fire variant, it draws no explosion.
 */
package com.ant.crazybombs.objects;

import com.ant.crazybombs.AnimatedFrame;
import com.ant.crazybombs.GameRenderer;
import com.ant.crazybombs.Resources;
import com.ant.crazybombs.SoundManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;

public class MagicIce {
    private Resources res;

    //позиция (левый нижний угол)
    private float x, y;
    private float startX;
    private boolean move;

    private boolean start;

    private final int speed = 500;
    private final int radius = 25;
    private final float scale = 0.8f;
    //для движения
    private int drX, drY;

    //для круга
    private Circle circle;
    //для анимации
    private AnimatedFrame mAnimMagic;

    //таймер магии
    private float magicTime;

    public MagicIce(GameRenderer gr, boolean move) {
        res = gr.getResources();

        this.move = move;

        // Stationary: x in [0, 600 - frame width), y from 470 to below 970 - frame height. Moving:
        // x = -1000 keeps it outside the drawn box until start.
        if (!move) {
            x = (int)(Math.random() * (600 - res.texIceMagic[0].getRegionWidth()));
            startX = x;
            y = (int)(Math.random() * (500 - res.texIceMagic[0].getRegionHeight())) + 470;
        }
        else {
            x = -1000;
        }
        circle = new Circle(0, 0, radius);
        circle.setPosition(x + 75, y + 75);

        mAnimMagic = new AnimatedFrame(res.texIceMagic);
        mAnimMagic.setAnimation(15f, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);
    }

    private void update(float dt) {
        // The timer runs only for stationary instances; a moving one falls through to the movement
        // code, where x = -300 keeps it still.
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
                // Outside this box the sprite stops moving and is not drawn. With dt = 0.02 and
                // speed 500 it moves 10 units per axis.
                if ((x > -150 && x < 750 && y > 320 && y < 1120)){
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
    }

    public Circle getCircle() {
        return circle;
    }

    public void start(int route, float X, float Y) {
        start = true;
        // X and Y are the wanted centre; subtracting 75 gives the bottom-left corner.
        x = X - 75;
        y = Y - 75;
        magicTime = 0;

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
            // Unknown routes behave like route 0, right and up.
            default:
                drX = 1;
                drY = 1;
        }
    }

    public void setMagic() {
        magicTime = 10f;
        // Moving x to -300 hides the sprite and puts the circle centre at -225.
        x = -300;
        circle.setPosition(x + 75, y + 75);

        SoundManager.SoundFile.play(SoundManager.SOUND_ICE);
    }
}
