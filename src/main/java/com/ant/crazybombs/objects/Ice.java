package com.ant.crazybombs.objects;

import com.ant.crazybombs.AnimatedFrame;
import com.ant.crazybombs.GameRenderer;
import com.ant.crazybombs.Resources;
import com.ant.crazybombs.SoundManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;

public class Ice {

    private final float startTimeDuringShowIce = 1.5f;
    private final float startTimeShowIce = 1.5f;
    private float timer = 1.6f; //таймер
    private float angle, timeDuringIce; //таймер
    private int x, y; //позиция магии
    private Resources res;
    private AnimatedFrame mAnimIce; //анимация 1 бонуса
    private Circle circle;

    //конструктор магии
    public Ice(GameRenderer gr) {
        res = gr.getResources();
        //инициализация окружности
        circle = new Circle(0, 0, 25);
        //инициализация анимации магии
        mAnimIce = new AnimatedFrame(res.texIce);
        mAnimIce.setAnimation(10f, AnimatedFrame.AnimationMode.LOOP, -1, 0,null);
        //случайная позиция магии на поле
        timer();
    }

    //отрисовка и обновление магии льда
    public void present(SpriteBatch batch, float delta) {
        //если таймер больше нуля
        if(timer > 0) {
            //задаем таймеру время - (дельта) (загорания света)
            timer -= delta;
        } else {
            // The magic spins clockwise at 30 degrees per second while visible.
            angle = (angle - 30 * delta)%360;
            batch.draw(mAnimIce.getKeyFrame(), x, y, 0.5f * mAnimIce.getFrameWidth(), 0.5f * mAnimIce.getFrameHeight(), mAnimIce.getFrameWidth(), mAnimIce.getFrameHeight(), 1, 1, angle);
            timeDuringIce -= delta;
            // Each appearance lasts 1.5 s, then the magic moves and hides for another 1.5 s.
            if(timeDuringIce < 0){
                timer();
            }
        }
    }

    //get - окружность магии
    public Circle getCircle() {
        return circle;
    }

    //get - таймер
    public float getTimer() {
        return timer;
    }

    //задаем позицию магии
    private void timer() {
        // Keeps the sprite within the field, 5 units from the left and bottom edges.
        x = (int) (Math.random()*(595 - res.texIce[0].getRegionWidth())) + 5;
        y = 470 + 5 + (int) (Math.random()*(495 - res.texIce[0].getRegionHeight()));
        circle.setPosition(x + res.texIce[0].getRegionWidth()*0.5f, y + res.texIce[0].getRegionHeight()*0.5f);
        // Only an expired timer is reset, so the constructor keeps the initial 1.6 s delay before
        // the first appearance.
        if(timer <= 0) {
            timer = startTimeShowIce;
        }
        timeDuringIce = startTimeDuringShowIce;
    }

    //установка таймера до появления магии
    public void setTimer() {
        timer = startTimeShowIce;
    }

    //происходит столкновение
    public void collision() {
        timer();
        // A 100 s delay keeps the magic off the field after it is collected, until setTimer brings
        // it back 1.5 s later.
        timer = 100; //ставим большое время чтобы исчезла после интеракции
        //звук
        SoundManager.SoundFile.play(SoundManager.SOUND_ICE);
    }
}
