/*
 * Runs a boss enemy that roams a bounded part of the playing field, blinks while invulnerable
 * after a hit, and ends in a timed chain of up to four explosions. Its look and extra behaviour
 * depend on the static Data.numBoss: 1 adds an ice aura and a one-turn spin, 2 adds knives that
 * swing, then spin and widen the hit circle, and 3 adds a fire particle effect. present is the
 * per-frame entry point: it runs the private update only while the boss is started or exploding
 * and not stopped, then draws with the current opacity. Callers change state through start, boom
 * and setFireMagic, and read the hit circle, position and remaining invulnerability.
 */
package com.ant.crazybombs.objects;

import com.ant.crazybombs.AnimatedFrame;
import com.ant.crazybombs.Data;
import com.ant.crazybombs.GameRenderer;
import com.ant.crazybombs.Resources;
import com.ant.crazybombs.SoundManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;

import java.util.ArrayList;

public class Boss {

    private Resources res;
    private float angleBoss;
    private AnimatedFrame mAnimBoss;
    private AnimatedFrame mAnimBossIce;
    private AnimatedFrame mAnimBoom;
    private AnimatedFrame mAnimBoomplace;
    private ParticleEffect pEffect;
    private Circle circle;
    /**
     * Holds exactly countBoom one-shot explosion animations, one per cell of a 2x2 grid;
     * countCurrentBoom indexes into this list.
     */
    private ArrayList<AnimatedFrame> boomList = new ArrayList<>();
    private Color color;

    private final int stepSpeed = 20;
    private final int countBoom = 4;
    /**
     * startRadius is both the normal hit radius and the margin kept from the field edges;
     * bigRadius replaces it while the knives spin; speedAngleBoss is in degrees per second, so the
     * ice spin lasts about one second.
     */
    private final int startRadius = 68, bigRadius = 90, speedAngleBoss = 360;
    private final float deltaCoefSpeed = 0.2f;
    private int speed = 200;
    private int drX, drY, drBoss = 1;
    private float x = 300, y = 900, alphaBoss = 1;
    private float startTimerBoom, timeImmortal, coefAngleSpeed;
    private float angleSpeed, timeBeforeRotateKnife = 1, angleKnife;
    private float scaleIce;
    private int countCurrentBoom, tempCurBoom;
    private boolean bossBoom, start, rotate, stop;

    private int drKnife = 1;

    //конструктор босса
    public Boss(GameRenderer gr, int id) {
        res = gr.getResources();
        // Heading angle growth per second rises with id: 0.2 for id 0, 0.6 for id 2, so higher ids
        // curve faster.
        coefAngleSpeed = deltaCoefSpeed * (id+1);
        // Speed grows by stepSpeed per id, for example id 2 gives 200 + 2 * 20 = 240 units per
        // second.
        speed += id*stepSpeed;
        //задаем центральную точку и радиус объекта окружности
        circle = new Circle(x, y, startRadius);
        //направление босса
        drX = (int)(Math.random()*2)*2 - 1;
        // (int)(random * 2) is 0 or 1, so each axis sign comes out as -1 or 1.
        drY = (int)(Math.random()*2)*2 - 1;
        //анимация босса
        mAnimBoss = new AnimatedFrame(res.texBossList.get(Data.numBoss));
        mAnimBoss.setAnimation(10f, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);
        //анимация магии льда
        if(Data.numBoss == 1) {
            // Created only for boss 1; present draws it only while Data.numBoss is 1, so that
            // value must not change during this object's life.
            mAnimBossIce = new AnimatedFrame(res.texIceMagic);
            mAnimBossIce.setAnimation(10f, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);
        }
        //анимация взрыва
        for(int i = 0; i < countBoom; i++) {
            // Each explosion plays once and then reports completed, which present uses to stop
            // drawing it.
            mAnimBoom = new AnimatedFrame(res.texBoom);
            mAnimBoom.setAnimation(50f, AnimatedFrame.AnimationMode.LOOP, 1, 0, null);
            boomList.add(mAnimBoom);
        }
        //анимация босса Crash
        mAnimBoomplace = new AnimatedFrame(res.texBoomplace);
        mAnimBoomplace.setAnimation(15f, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);
        //эффект частиц
        if(Data.numBoss == 3) {
            // Only boss 3 gets particles, so pEffect stays null for other bosses; update and
            // present touch it only under the same check.
            pEffect = new ParticleEffect();
            pEffect.load(Gdx.files.internal("particle/particleFire.p"), Gdx.files.internal("particle"));
            pEffect.start();
            pEffect.setPosition(x , y - 60);
        }
    }

    //основное обновление
    private void update(float delta) {
        //обновление взрыва босса
        if(bossBoom) {
            if(startTimerBoom > 0) {
                startTimerBoom -= delta;
                //число взрывов растёт по мере истечения таймера
                countCurrentBoom = countBoom - (int)(startTimerBoom*countBoom);
                // tempCurBoom keeps the last count, so each new explosion plays its sound once
                // rather than every frame.
                if(countCurrentBoom > 0 && countCurrentBoom != tempCurBoom) {
                    tempCurBoom = countCurrentBoom;
                    soundBoom();
                }
            }
        } else {
            //обычное обновление босса на поле
            if(timeImmortal <= 0) {
                //вращение
                if(Data.numBoss == 1 && rotate){
                    // After setFireMagic the ice boss turns 360 degrees per second and stops after
                    // one full turn, returning to its frozen drawing.
                    angleBoss += speedAngleBoss * delta;
                    //обновление анимации магии
                    if(angleBoss > 360) {
                        rotate = false;
                        angleBoss = 0;
                    }
                }
                //новый угол
                angleSpeed += coefAngleSpeed * delta;
                //контролируем его в диапазоне от -2 до 2
                angleSpeed = angleSpeed % 2;
                //изменяем координаты босса
                x = (float) (x + drX * delta * speed * Math.sin(angleSpeed));
                // angleSpeed only grows and the remainder keeps it in 0 to 2 radians, so the
                // heading (sin, cos) sweeps through about 115 degrees and snaps back; drX and drY
                // flip the sign of each axis.
                y = (float) (y + drY * delta * speed * Math.cos(angleSpeed));
                //изменении позиции при выходе за экран
                if(x > 600 - startRadius) {
                    // x stays within startRadius of both sides of the 600-wide field, and touching
                    // a side turns drX inward.
                    x = 600 - startRadius;
                    drX = -1;
                } else if (x < startRadius){
                    x = startRadius;
                    drX = 1;
                }
                if(y > 902) {
                    // y stays between 538 (470 plus the radius) and 902, with drY turned inward on
                    // contact.
                    y = 902;
                    drY = -1;
                } else if(y < startRadius + 470) {
                    y = startRadius + 470;
                    drY = 1;
                }
                //изменяем позицию объекта окружности
                if(circle.radius == startRadius) {
                    circle.setPosition(x, y);
                } else {
                    // While the knives have enlarged the radius, the circle is shifted 11 units
                    // left and down from the boss centre.
                    circle.setPosition(x - 11, y - 11);
                }
                //изменяем позицию частиц
                if(Data.numBoss == 3) {
                    // Keeps the fire 60 units below the boss centre, as placed in the constructor.
                    pEffect.setPosition(x,y - 60);
                }
            } else {
                // While invulnerable the boss does not move; alpha bounces between 0.3 and 1 at 4
                // per second, each swing taking 0.175 s.
                timeImmortal -= delta;
                alphaBoss += drBoss*delta*4;
                if(alphaBoss < 0.3f) {
                    alphaBoss = 0.3f;
                    drBoss = 1;
                } else if (alphaBoss > 1) {
                    alphaBoss = 1;
                    drBoss = -1;
                }
                if(timeImmortal <= 0) {
                    // Full opacity is set when invulnerability ends, so the boss is not left faded
                    // mid-blink.
                    alphaBoss = 1;
                    drBoss = 1;
                }
            }
        }
    }

    //отрисовка
    public void present(SpriteBatch batch, float delta) {
        //пока босс не остановлен
        if(!stop) {
            //если длится взрыв босса или он стартовал
            if ((bossBoom || start)) {
                // boom(true) sets stop, which freezes both movement and the explosion countdown
                // here.
                update(delta);
            }
        }
        //если выбран третий босс, то рисуем частицы
        if(Data.numBoss == 3) {
            pEffect.draw(batch, delta);
        }
        //красим босса
        color = batch.getColor();
        // The batch color's alpha is changed and written back, then restored to 1 below so later
        // draws are not faded.
        color.a = alphaBoss;
        batch.setColor(color);
        //проверка на взрыв босса
        if(!bossBoom) {
            //если босс Ледяной, то рисуем анимацию магии над ним
            if (Data.numBoss == 1){
                //пульсация магии
                scaleIce = (scaleIce + 120*delta)%60;
                // scaleIce runs from 0 to 60 every half second, so the aura grows from 1.4 to 2.0
                // times around its centre, then snaps back.
                batch.draw(mAnimBossIce.getKeyFrame(), x + mAnimBossIce.getOffsetX() - 75, y + mAnimBossIce.getOffsetY() - 75, 0.5f * mAnimBossIce.getFrameWidth(), 0.5f * mAnimBossIce.getFrameHeight(), mAnimBossIce.getFrameWidth(), mAnimBossIce.getFrameHeight(), 1.4f + scaleIce * 0.01f, 1.4f + scaleIce * 0.01f, 0);
            }
            //если босс ножевой, то вращаем нож и рисуем его
            else if(Data.numBoss == 2) {
                // Knife cycle: one second of swinging, then one second of spinning at 800 degrees
                // per second with the hit circle at bigRadius, then radius 68, angle 0 and the
                // timer back at 1.
                timeBeforeRotateKnife -= delta;
                if(timeBeforeRotateKnife < 0) {
                    circle.radius = bigRadius;
                    angleKnife = (angleKnife + 800 * delta)%360;
                    if(timeBeforeRotateKnife < -1) {
                        timeBeforeRotateKnife = 1;
                        circle.radius = startRadius;
                        angleKnife = 0;
                    }
                }
                if(timeBeforeRotateKnife > 0) {
                    // While swinging, the angle moves between about 0 and 10 degrees at 60 degrees
                    // per second.
                    angleKnife = angleKnife + 60 * delta * drKnife;
                    if(angleKnife > 10){
                        drKnife = -1;
                    } else if (angleKnife < 0) {
                        drKnife = 1;
                    }
                }
                // The two knife halves turn in opposite directions around the same pivot, 76 units
                // into each region.
                batch.draw(res.texBossKnife[0], x - 68 - 12, y - 68 - 4, 76, 76, res.texBossKnife[0].getRegionWidth(), res.texBossKnife[0].getRegionHeight(), 1, 1, angleKnife);
                batch.draw(res.texBossKnife[1], x - 68 - 12, y - 68 - 4, 76, 76, res.texBossKnife[1].getRegionWidth(), res.texBossKnife[1].getRegionHeight(), 1, 1, -angleKnife);
            }
            //проверка (использована магия или не использована
            if(Data.numBoss == 1) {
                //если не заморожен круг или ещё не началась магия
                if (!rotate) {
                    //рисуем замороженный босс
                    batch.draw(mAnimBoss.getKeyFrame(), x + mAnimBoss.getOffsetX() - 0.5f*res.texBossList.get(Data.numBoss)[0].originalWidth, y - 0.5f*res.texBossList.get(Data.numBoss)[0].originalHeight + mAnimBoss.getOffsetY());
                } else {
                    //рисуем лапы (ноги) босса льда
                    batch.draw(res.texBossList.get(Data.numBoss)[1], x + res.texBossList.get(Data.numBoss)[0].offsetX - 0.5f*res.texBossList.get(Data.numBoss)[0].originalWidth, y + mAnimBoss.getOffsetY() - 0.5f*res.texBossList.get(Data.numBoss)[0].originalHeight, 0.5f * mAnimBoss.getFrameWidth(), 0.5f * mAnimBoss.getFrameHeight(), mAnimBoss.getFrameWidth(), mAnimBoss.getFrameHeight(), 1, 1, angleBoss);
                }
            } else {
                //если не босс льда то просто рисуем босса
                batch.draw(mAnimBoss.getKeyFrame(), x + mAnimBoss.getOffsetX() - 0.5f*res.texBossList.get(Data.numBoss)[0].originalWidth, y - 68);
            }
        } else {
            //корректировка позиции босса Crash льда
            if (Data.numBoss == 1){
                //отрисовка
                batch.draw(res.texBossCrash[Data.numBoss], x + res.texBossCrash[Data.numBoss].offsetX - 0.5f*res.texBossCrash[Data.numBoss].originalWidth, y - 0.5f*res.texBossCrash[Data.numBoss].originalHeight);
            } else {
                //отрисовка
                batch.draw(res.texBossCrash[Data.numBoss], x + res.texBossCrash[Data.numBoss].offsetX - 0.5f*res.texBossCrash[Data.numBoss].originalWidth, y - 68);
            }
        }
        //возвращаем красителю стандартное значение
        color.a = 1;
        // The explosions below are drawn at full opacity; i % 2 picks the column and i / 2 the row
        // of a 2x2 grid with 75-unit cells.
        batch.setColor(color);
        //рисуем взрыв
        if(countCurrentBoom > 0) {
            //для заданного числа взрывов рисуем их
            for(int i = 0; i < countCurrentBoom; i++) {
                //если взрыв не завершён, (не сделана анимация до конца)
                if(!boomList.get(i).getCompleted()) {
                    //взрыв, со смещенными координатами
                    batch.draw(boomList.get(i).getKeyFrame(), x + boomList.get(i).getOffsetX() - (i%2)*75 - 75,y + boomList.get(i).getOffsetY() - (i/2)*75 - 75);
                }
            }
        }
    }

    //get - окружность босса
    public Circle getCircle() {
        return circle;
    }

    //get - позиция босса
    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    //возврат босса из заморозки
    public void setFireMagic() {
        // update clears this flag itself after one full turn.
        rotate = true;
    }

    //запуск босса
    public void start(boolean Start) {
        // start(false) does not merely pause: it begins the explosion sequence with a one-second
        // timer.
        this.start = Start;
        //взрыв босса
        if(!start) {
            alphaBoss = 1;
            startTimerBoom = 1;
            bossBoom = true;
        }
    }

    //выталкивание (проигрывания взрыва)
    public void boom(boolean Stop) {
        // Sets 0.7 s of invulnerability; with Stop true, present no longer calls update, so
        // movement and blinking stop too.
        timeImmortal = 0.7f;
        alphaBoss = 1;
        this.stop = Stop;
    }

    //get - время иммортала
    public float getTime() {
        // Positive while invulnerable; it counts down in update to zero or slightly below.
        return timeImmortal;
    }

    //звук взрыва
    private void soundBoom() {
        // Data.id_boom is static and cycles 0 to 3, so successive explosions rotate through four
        // sounds.
        SoundManager.SoundFile.play(SoundManager.SOUND_BOOM[Data.id_boom]);
        Data.id_boom++;
        if(Data.id_boom > 3) {
            Data.id_boom = 0;
        }
    }

    //освобождаем текстуры эффекта частиц (он есть только у третьего босса)
    public void dispose() {
        if(pEffect != null) {
            pEffect.dispose();
        }
    }
}
