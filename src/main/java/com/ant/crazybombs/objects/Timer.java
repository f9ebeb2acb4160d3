/*
 * Places a blinking timer icon at random spots and cycles it. Each cycle has a hidden wait of 1.7
 * s, then a visible phase of 1.5 s in which the icon blinks; after that it moves to a new spot and
 * hides again. present calls update, so the countdowns only advance while present is called each
 * frame. getCircle gives a hit circle centred on the icon, and setTimer respawns it with one extra
 * second of wait.
 */
package com.ant.crazybombs.objects;

import com.ant.crazybombs.AnimatedFrame;
import com.ant.crazybombs.GameRenderer;
import com.ant.crazybombs.Resources;
import com.ant.crazybombs.SoundManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;

public class Timer {
	private int x,y;
	private int drAlpha;
	private float alpha;
	private float timer,timeDuringTimer;
	private final float startTimeBeforeTimer=1.7f, startTimeDuringTimer=1.5f;

	private Resources  res;
	private Color color;
	private Circle circle;
	private AnimatedFrame mAnimTimer;
	public Timer(GameRenderer gr) {
		res=gr.getResources();
		circle = new Circle(0,0,25);

		// плавная анимация
		mAnimTimer = new AnimatedFrame(res.texTimer);
		mAnimTimer.setAnimation(15, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);

		timer();

	}

	private void update(float deltaTime){
		// отсчитываем время до появления таймера
		if(timer>0) timer-=deltaTime;
		// если время 0 дает время на нажатие клавиши
		else {
			timeDuringTimer-=deltaTime;
			if(timeDuringTimer<0) timer();
			// делаем таймер мигающим
			alpha+=drAlpha*deltaTime ;
			if(alpha<0.5f) {
				alpha=0.5f;
				drAlpha=1;
			} else if(alpha>1) {
				alpha=1;
				drAlpha=-1;
			}
		}
	}

	public void present(SpriteBatch batch, float deltaTime) {
		update(deltaTime);

		// The icon is drawn only while timer is at or below zero, which is the visible phase
		// counted in update.
		if(timer>0);
		else {
			// изменяем прозрачность и отрисовываем таймер
			color=batch.getColor();
			color.a = alpha;
			batch.setColor(color);
			batch.draw(mAnimTimer.getKeyFrame(), x, y);
			// Alpha goes back to 1 so later draws with this batch are not faded.
			color.a = 1;
			batch.setColor(color);
		}
	}
	
	public Circle getCircle(){
		return circle;
	}
	public float getTimer(){
		return timer;
	}
	private void timer(){
		// x falls in 5 to 5+(595−width); with a width of 50 that is 5..549. y starts at 475, so
		// the icon stays in the upper band.
		x=(int) (Math.random()*(595-res.texTimer[0].getRegionWidth()))+5;
		y=(int) (Math.random()*(495-res.texTimer[0].getRegionHeight()))+470+5;

		// The radius of 25 comes from the constructor; only the centre moves.
		circle.setPosition(x+res.texTimer[0].getRegionWidth()*0.5f, y+res.texTimer[0].getRegionHeight()*0.5f);
		timer=startTimeBeforeTimer;
		timeDuringTimer=startTimeDuringTimer;
		alpha=1;
		drAlpha=-1;
	}
	
	public void setTimer(){
		timer();
		// The hidden wait becomes 2.7 s instead of 1.7 s.
		timer+=1;
		SoundManager.SoundFile.play(SoundManager.SOUND_TIMER);
	}

}
