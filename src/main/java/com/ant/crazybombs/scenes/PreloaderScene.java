/*
 * Shows a full-screen logo while the remaining assets load, then switches to the menu. The
 * constructor loads the logo and music synchronously and starts the music looping. After that,
 * each present draws the logo and calls update. update waits ten frames, starts the main load,
 * polls the asset manager each frame, and when loading is done calls loadCompleted and opens the
 * menu once.
 */
package com.ant.crazybombs.scenes;

import com.ant.crazybombs.Data;
import com.ant.crazybombs.GameRenderer;
import com.ant.crazybombs.Resources;
import com.ant.crazybombs.Scene;
import com.ant.crazybombs.SoundManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class PreloaderScene extends Scene {

	private GameRenderer gr;
	private Resources res;
	private SpriteBatch batch;
	private Texture logo;
	private float updateCount;
	private boolean startLoad,isLoadet;

	public PreloaderScene(GameRenderer gameRenderer) {
		super(gameRenderer);
		gr = gameRenderer;
		res = gr.getResources();
		batch = new SpriteBatch();
		batch.setProjectionMatrix(gr.getCamera().combined);

		res.getManager().load("gfx/logo.png",Texture.class,res.getTextureParameter());
		res.getManager().load("sounds/music.ogg", Music.class);
		// This blocks, so the logo and music can be fetched and played straight away.
		res.getManager().finishLoading();
		logo=res.getManager().get("gfx/logo.png",Texture.class);

		SoundManager.initMusic(SoundManager.NUMBER_MUSIC_FILE);
		SoundManager.addMusic(res.getManager().get("sounds/music.ogg",Music.class),SoundManager.MUSIC_GAME);
		SoundManager.MusicFile.setLooping(SoundManager.MUSIC_GAME, true);
		SoundManager.MusicFile.play(SoundManager.MUSIC_GAME);

		updateCount=0;
		startLoad=false;
		isLoadet=false;
	}

	public void update(float deltaTime) {
		// Counts calls, not time; deltaTime is unused. The main load starts on the tenth update,
		// so the logo shows first.
		if(updateCount<10) updateCount+=1;
		if(!startLoad && updateCount==10){
			startLoad=true;

			res.load();
		}

		// isLoadet makes loadCompleted and the scene switch run once, even though update keeps
		// being called.
		if(startLoad && res.getManager().update() && !isLoadet){
			res.loadCompleted();

			isLoadet=true;

			setScene(0);
		}

	}

	public void present(float deltaTime) {
		Gdx.gl.glClearColor(0,0,0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		batch.begin();
		batch.draw(logo, 0, 0, Data.SCREEN_WIDTH, Data.SCREEN_HEIGHT);
		batch.end();
		update(deltaTime);
	}

	public void pause() {}

	public void resume() {}

	public void dispose() {
		// Only the logo is unloaded; the music stays registered with SoundManager.
		res.getManager().unload("gfx/logo.png");
		batch.dispose();
	}
	public void restoreCompleted() {}


	@Override
	public Scene setScene(int sceneId) {
		Scene newScene= null;
		// установка сцены
		switch (sceneId) {
		case 0:
			newScene= new Menu(gr);
			break;		
			

		}
		if(newScene!=null) gr.setScene(newScene);

		return newScene;
	}
	@Override
	public void pluginMessage(String tag, String message) {
	}


}
