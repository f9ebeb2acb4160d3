/*
 * Base for game screens. Each one receives the shared GameRenderer and its Data when built and
 * implements the frame and lifecycle calls; getMultiplexer returns null unless a subclass
 * overrides it.
 */
package com.ant.crazybombs;

import com.badlogic.gdx.InputMultiplexer;

public abstract class Scene {
	protected GameRenderer gr;
	protected Data data;
	public Scene(GameRenderer scene) {
		gr=scene;
		data=gr.getData();
	}
	public abstract  void update(float deltaTime);
	public abstract  void present(float deltaTime);
	public abstract  void pause();
	public abstract  void resume();
	public abstract  void dispose();
	public  abstract Scene setScene(int i);
	public  abstract void restoreCompleted();
	public  abstract void pluginMessage(String s,String m);
	public InputMultiplexer getMultiplexer() {
		return null;
	}
}
