package com.ant.crazybombs.objects;

import com.ant.crazybombs.AnimatedFrame;
import com.ant.crazybombs.Data;
import com.ant.crazybombs.GameRenderer;
import com.ant.crazybombs.Matic;
import com.ant.crazybombs.Resources;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

/**
 * One laser line across the field with a 100-unit gap; the rectangle for collisions is 1 unit
 * thick.
 */
public class Lazer {

    private final int widthEmptyLazer = 100; //ширина пустого лазера
    private float x, y;
    private int deltaDoor, lenthLine = 400;
    private Rectangle rect;
    private Resources res;
    private AnimatedFrame mAnimLazer;
    private int angle, deltaWidthEmptyLazer;
    private float step;
    private Matic.MPoint mPointStart, mPointEnd;

    //конструктор лазера
    public Lazer(GameRenderer gr, int numLazer, int countLazer, int xDoor, int yDoor) {
        res = gr.getResources();
        //от true зависит горизонтальный, или вертикальный лазер
        rect = new Rectangle();
        //если вертикальный лазер
        if(!Data.horizontal) {
            // The vertical sprite is drawn 100 shorter, matching the gap. Spacing uses integer
            // division: 4 lasers give step 120 and x at 120..480; 6 give 85.
            deltaWidthEmptyLazer = -widthEmptyLazer;
            //определяем расстояние между лазерами
            step = 600/(countLazer + 1);
            //устанавливаем расстояние от левого края до начала лазера
            x = step * (numLazer + 1);
            //если выход снизу
            if (yDoor == 470) {
                deltaDoor = 0;
            } else //если выход сверху
            {
                deltaDoor = 1;
            }
            //если выход слева
            if (xDoor == 0) {
                // Neighbouring lasers alternate a 0 or 100 offset, so the 100-unit gaps zigzag;
                // deltaDoor flips the pattern according to the exit side.
                y = ((numLazer + deltaDoor) % 2)*widthEmptyLazer;
            } else //если выход справа
            {
                // From a right-side exit the numbering is mirrored, so the pattern starts from the
                // last laser.
                y = ((countLazer - numLazer - 1 + deltaDoor) % 2)*widthEmptyLazer;
            }
            //прибавляем координату Y игрового поля
            y += 470;
            angle = 0;
            mPointStart = new Matic.MPoint(x, y);
            mPointEnd = new Matic.MPoint(x, y + lenthLine);
            //определяем прямоугольник (для столкновений)
            rect.set(x, y, 1, lenthLine);
        } else //если горизонтальный лазер
        {
            //определяем расстояние между лазерами
            step = 500/(countLazer + 1);
            //устанавливаем расстояние от нижнего края до начала лазера
            y = step * (numLazer + 1) + 470;
            //если выход снизу
            if(yDoor == 470) {
                if(xDoor == 0) {
                    // Horizontal lasers alternate starting at x 0 or 100, so the gap is at the
                    // right or left end in turn.
                    x = (numLazer % 2)*widthEmptyLazer;
                } else {
                    x = ((numLazer + 1) % 2)*widthEmptyLazer;
                }
            } else //если выход сверху
            {
                if(xDoor == 0) {
                    x = ((numLazer + countLazer - 1)%2)*widthEmptyLazer;
                } else {
                    x = ((numLazer + countLazer)%2)*widthEmptyLazer;
                }
            }
            // The -90 rotation lays the sprite flat; deltaWidthEmptyLazer stays 0 here, so it is
            // drawn full length.
            angle = -90;
            mPointStart = new Matic.MPoint(x, y);
            // A horizontal line is 500 long, lenthLine plus the gap, while a vertical one is 400.
            mPointEnd = new Matic.MPoint(x + lenthLine + widthEmptyLazer, y);
            //определяем прямоугольник (для столкновений)
            rect.set(x, y, lenthLine + widthEmptyLazer, 1);
        }
        //инициализация анимации лазера
        mAnimLazer = new AnimatedFrame(res.texLazer);
        mAnimLazer.setAnimation(15f, AnimatedFrame.AnimationMode.LOOP, -1, 0,null);
    }

    //отрисовка
    public void present(SpriteBatch batch, float delta) {
        // The origin is the bottom centre of the frame, so the sprite turns about the laser's
        // start point.
        batch.draw(mAnimLazer.getKeyFrame(), x + mAnimLazer.getOffsetX() - res.texLazer[0].originalWidth/2, y, 0.5f * mAnimLazer.getFrameWidth(), 0, mAnimLazer.getFrameWidth(), mAnimLazer.getFrameHeight() + deltaWidthEmptyLazer, 1, 1, angle);
    }

    //возвращаем объект прямоугольника лазера
    public Rectangle getRectangle() {
        return rect;
    }

    //начальная точка лазера
    public Matic.MPoint getStartPoint () {
        return mPointStart;
    }

    //конечная точка лазера
    public Matic.MPoint getEndPoint () {
        return mPointEnd;
    }
}
