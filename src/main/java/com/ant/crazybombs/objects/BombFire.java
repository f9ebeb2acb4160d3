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

/**
 * A bomb placed at random on the field; after startFire its fuse burns toward the left and it then
 * explodes with sound and animation.
 */
public class BombFire {

    private final int radius = 23; //радиус бомбы
    private Resources res;
    private AnimatedFrame mAnimBomb; //анимация бомбы
    private AnimatedFrame mAnimBoom; //анимация взрыва
    private AnimatedFrame mAnimBoomplace; //анимация взрыва
    private AnimatedFrame mAnimBombFire; //анимация огня бомбы
    private ParticleEffect pEffect; //эффект частиц на кончике бомбы
    private final int maxXFire = 20; //длина полумоста огня бомбы
    private final int speedXFire = 3; //скорость анимации огня
    private float deltaXFire;
    private Circle circle; //объект окружности

    private float x, y, alpha;
    private boolean start, crash, boom;
    private Color color;

    //конструктор бомбы в начале игры
    public BombFire (GameRenderer gr) {
        res = gr.getResources();
        //задаем рандомно позицию бомбы
        x = (int)(Math.random()*530);
        // x falls in 0..529 and y in 470..913, 470 being where the playing field starts.
        y = (int)(Math.random()*444) + 470;
        //задаем центральную точку и радиус объекта окружности
        circle = new Circle(0, 0, radius);
        //задаем позицию объекта окружности
        circle.setPosition(x + radius, y + radius);
        //инициализируем анимацию бомбы, задаем время анимации и режим повторений бесконечный
        mAnimBomb = new AnimatedFrame(res.texBombList.get(1));
        mAnimBomb.setAnimation(15f, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);
        //инициализируем анимацию взрыва на земле
        mAnimBoom = new AnimatedFrame(res.texBoom);
        //инициализируем анимацию взрыва бомбы, задаем время анимации и режим повторений бесконечный
        mAnimBoomplace = new AnimatedFrame(res.texBoomplace);
        mAnimBoomplace.setAnimation(15f, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);
        mAnimBombFire = new AnimatedFrame(res.texFire);
        mAnimBombFire.setAnimation(15f, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);
        //инициализируем эффект частиц
        pEffect = new ParticleEffect();
        pEffect.load(Gdx.files.internal("particle/particle.p"), Gdx.files.internal("particle"));
        pEffect.start();
        // The sparks sit at a fixed offset from the bomb corner; the bomb never moves, so it is
        // set only once.
        pEffect.setPosition(x + 59, y + 46);
    }

    //отрисовка и обновление
    public void present(SpriteBatch batch, float delta) {
        if(!crash) { //бомба не взорвалась, рисуем эффект (если анимация взрыва началась) и бомбу
            //если анимация началась то рисуем эффект
            if(start) {
                pEffect.draw(batch, delta);
            }
            //рисуем бомбу
            batch.draw(mAnimBomb.getKeyFrame(), x, y);
            //если анимация началась, то
            if(start) {
                //если не достигли предела длины огня бомбы
                if(deltaXFire < maxXFire) { //максимальная длина (после этого взрыв)
                    // присваиваем дельте изменение анимации (дельта времени, скорость, значение влияния скорости)
                    deltaXFire += delta*maxXFire*speedXFire;
                    //если достигли максимума то взрыв
                    if(deltaXFire > maxXFire) {
                        // deltaXFire grows by maxXFire*speedXFire = 60 units per second, so the
                        // fuse reaches 20 and the bomb blows up about a third of a second after
                        // startFire.
                        boom();
                    }
                }
                //рисуем с полученной дельтой анимированный огонь
                batch.draw(mAnimBombFire.getKeyFrame(), x - 22 + mAnimBombFire.getOffsetX() - deltaXFire, y - 30 + mAnimBombFire.getOffsetY());
            }
        } else {
            //бомба взорвалась, рисуем анимацию взрыва
            if(alpha != 0) { //и взорвалась только один раз
                alpha -= delta; //уменьшаем альфа канал красителя, чтобы не заметить что анимация остановилась
                if(alpha < 0) { //если значение выходит за рамки, то присваиваем 0
                    alpha = 0;
                }
                //красим изображение и отрисовываем
                color = batch.getColor();
                color.a = alpha;
                batch.setColor(color);
                batch.draw(mAnimBoomplace.getKeyFrame(), x - 27, y - 27);
                // The batch colour object is changed in place, so its alpha goes back to 1 to keep
                // later sprites opaque.
                color.a = 1;
                batch.setColor(color);
            }
        }
        //если был взрыв на земле, то рисуем анимацию взрыва
        if(boom) {
            batch.draw(mAnimBoom.getKeyFrame(), x + mAnimBoom.getOffsetX() - 75, y + mAnimBoom.getOffsetY() - 75);
        }
    }

    //get - окружность бомбы
    public Circle getCircle() {
        return circle;
    }

    //устанавливаем переменную для запуска анимации огня на бомбе
    public void startFire() {
        start = true;
        // Moving the circle far outside the field takes a lit bomb out of every circle collision
        // check, so it can be ignited only once.
        circle.setPosition(-300, -300);
    }

    //взрыв на земле
    private void boom() {
        //звук
        soundBoom();
        //включаем анимацию взрыва и положение бомбы - взорвалась
        boom = true;
        alpha = 1;
        // From here on the bomb and its fuse are no longer drawn; boom stays true only until the
        // single ground-explosion run ends.
        crash = true;
        //включаем анимацию в одном повторении и когда заканчивается (выкл. эффект взрыва)
        mAnimBoom.setAnimation(50f, AnimatedFrame.AnimationMode.LOOP, 1, 0, new IAnimationEndListener() {
            @Override
            public void OnEndAnimation() {
                // Clearing boom here stops the ground explosion from being drawn after its one
                // repetition.
                boom = false;
            }
        });
    }

    //звук взрыва
    private void soundBoom() {
        // Data.id_boom is shared with Boss and walks 0,1,2,3,0, so consecutive explosions rotate
        // through four sounds.
        SoundManager.SoundFile.play(SoundManager.SOUND_BOOM[Data.id_boom]);
        Data.id_boom++;
        if(Data.id_boom > 3) {
            Data.id_boom = 0;
        }
    }

    //освобождаем текстуры эффекта частиц
    public void dispose() {
        pEffect.dispose();
    }
}
