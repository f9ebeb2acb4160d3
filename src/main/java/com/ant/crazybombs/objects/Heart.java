package com.ant.crazybombs.objects;

import com.ant.crazybombs.AnimatedFrame;
import com.ant.crazybombs.GameRenderer;
import com.ant.crazybombs.Resources;
import com.ant.crazybombs.SoundManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;

/**
 * A heart pickup that keeps reappearing at random spots, each time visible for one second.
 */
public class Heart {

    private final float startTimeBeforeHeart = 2, startTimeDuringHeart = 1;
    private float timer, timeDuringHeart; //таймер
    private int x, y; //позиция сердечка
    private Resources res;
    private AnimatedFrame mAnimHeart; //анимация сердечка
    private Circle circle;

    //конструктор сердечка
    public Heart(GameRenderer gr) {
        res = gr.getResources();
        //инициализация окружности
        circle = new Circle(0, 0, 25);
        //инициализация анимации сердечка
        mAnimHeart = new AnimatedFrame(res.texHeart);
        mAnimHeart.setAnimation(15f, AnimatedFrame.AnimationMode.LOOP, -1, 0,null);
        //устанавливаем таймер (случайную позицию)
        timer();
        //задаем таймеру время от начала работы таймера (2 сек)
        timer = startTimeBeforeHeart;
    }

    //обновление
    private void update(float delta) {
        //если таймер больше нуля
        if(timer > 0) {
            //задаем таймеру время - (дельта) (от загорания света)
            timer -= delta;
        } else {
            //уменьшаем время жизни сердечка на длительность кадра в игре
            timeDuringHeart -= delta;
            //если сердечко "умерло"
            if(timeDuringHeart < 0) {
                //устанавливаем таймер
                timer();
            }
        }
    }

    //отрисовка и обновление
    public void present(SpriteBatch batch, float delta) {
        // Updating before drawing means the heart already shows in the frame where the timer
        // reaches zero.
        update(delta);
        //если таймер не больше нуля
        if(!(timer > 0)) {
            //отрисовываем сердечко
            batch.draw(mAnimHeart.getKeyFrame(), x, y);
        }
    }

    //get - окружность сердечка
    public Circle getCircle() {
        return circle;
    }

    //get - таймер
    public float getTimer() {
        return timer;
    }

    //установка случайной позиции сердечка
    private void timer() {
        // x spans 5 up to 595 minus the sprite width, y spans 475 up to 970 minus the sprite
        // height, so the heart stays on the field.
        x = 5 + (int)(Math.random() * (600 - 5 - res.texHeart[0].getRegionWidth()));
        y = 5 + 470 + (int)(Math.random() * (495 - res.texHeart[0].getRegionHeight()));
        circle.setPosition(x + res.texHeart[0].getRegionWidth()*0.5f, y + res.texHeart[0].getRegionHeight()*0.5f);
        // A relocated heart stays hidden for 1 s and is then shown for 1 s; the constructor and
        // setTimer raise the hidden time to 2 s.
        timer = 1;
        timeDuringHeart = startTimeDuringHeart;
    }

    //set - таймер
    public void setTimer() {
        // After a pickup the heart moves to a new spot and stays hidden for 2 s.
        timer();
        timer = startTimeBeforeHeart;
        timeDuringHeart = startTimeDuringHeart;
        SoundManager.SoundFile.play(SoundManager.SOUND_HEART);
    }
}
