/*
 * Runs a scene2d actor as a popup that draws a cell texture and animates its scale to open and
 * close. The popup and its button share one InputMultiplexer, and the caller must route input
 * through it. The popup is added first, and its handlers return false, so events still reach the
 * button. Each frame, present advances the actions, draws the popup, and shows the button only
 * when the popup is fully open. The listener hears about open or close only after the animation
 * finishes.
 */
package com.ant.crazybombs.popups;

import com.ant.crazybombs.GameRenderer;
import com.ant.crazybombs.Resources;
import com.ant.crazybombs.buttons.Button;
import com.ant.crazybombs.interfaces.IButton;
import com.ant.crazybombs.interfaces.IPopupListener;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

public class TestPopup extends Actor implements InputProcessor{
	private Resources res;
	private InputMultiplexer inputMultiplexer;
	private IPopupListener listener;
	private Button button;
	
	public TestPopup (GameRenderer gr){
		res=gr.getResources();
		// The origin is set to the centre so that scaling grows and shrinks around the middle of
		// the texture.
		setBounds(0, 300, res.texCell.getRegionWidth(), res.texCell.getRegionHeight());
		setOrigin(getWidth()/2, getHeight()/2);
		inputMultiplexer=new InputMultiplexer();
		inputMultiplexer.addProcessor(this);
		// The popup starts at scale 0, so it stays invisible until open is called.
		setScale(0);
		
		button= new Button(res.texBack, res.texBack, -1, -1, 100, 100, 0, 0, 0, 0, new IButton() {
			@Override
			public void onTouchUp() {
				System.out.println("onTouchUp BUTTON");
				
			}
			@Override
			public void onTouchMoved() {
			}
			@Override
			public void onTouchDown() {

			}
			@Override
			public void offState() {
			}
		});
		inputMultiplexer.addProcessor(button);
	}
	public InputMultiplexer getInputMultiplexer() {
		return inputMultiplexer;
	}
	
	public void setListener(IPopupListener listener) {
		this.listener = listener;
	}
	
	public void open(){
		// Overshoots to 1.1 in 0.3 s, settles to 1 in 0.2 s, and calls listener.open after 0.5 s
		// in total.
		addAction(
				Actions.sequence(
						Actions.scaleTo(1.1f, 1.1f,0.3f),
						Actions.scaleTo(1, 1,0.2f),

						new RunnableAction(){
							public void run() {
								if(listener!=null) listener.open();
							}
						}) );
	}
	/**
	 * Grows to 1.1, then shrinks to 0, so the popup vanishes before listener.close runs.
	 */
	public void close(){
		addAction(
				Actions.sequence(
						Actions.scaleTo(1.1f, 1.1f,0.3f),
						Actions.scaleTo(0, 0,0.2f),

						new RunnableAction(){
							public void run() {
								if(listener!=null) listener.close();
							}
						}) );
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		
		// parentAlpha is ignored; the texture is drawn with the actor's scale and rotation around
		// its centre origin.
		batch.draw(res.texCell, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
	}
	
	public void present(SpriteBatch batch, float deltaTime, Camera camera) {
		act(deltaTime);
		draw(batch, 1);
		// The check is an exact float comparison; it holds after open ends, but not during the
		// overshoot or after the M animation, which leaves the scale at 0.5.
		if(getScaleX()==1) button.present(batch,deltaTime,camera);
	}

	@Override
	public boolean keyDown(int keycode) {
		// C closes the popup. M moves it to (0,0) while halving its scale over 0.8 s, then prints
		// on finish. Both return false, so the key still passes on.
		if(keycode==Keys.C) close();
		if(keycode==Keys.M) addAction(
				Actions.sequence(
						Actions.parallel(
										Actions.moveTo(0, 0, 0.8f),
										Actions.scaleTo(0.5f, 0.5f, 0.8f)
										),
						new RunnableAction(){
							public void run() {
								System.out.println("FINISH");
							}
							
						}));
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		System.out.println("touchDown POPUP");
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

}
