/*
 * Reloads assets after the app returns from a pause. creatManager must run first to take the
 * shared AssetManager and build a batch. Each frame, startRestoring advances loading one step and
 * calls the callback once the manager reports done. The static resume and pause flags are shared
 * with GameRenderer.
 */
package com.ant.crazybombs;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class ManagerResources {
    private transient AssetManager manager;

    private GameRenderer gr;
    private Resources res;

    private float countP;
    private SpriteBatch batch;
    private String[] points = {"", ".", "..", "..."};

    public static boolean resume;
    public static boolean pause;

    public ManagerResources(GameRenderer pApp) {
        gr = pApp;
    }

    public void creatManager(Resources pResources) {

        // Lets libGDX reload managed textures through this manager after the graphics context is
        // lost.
        Texture.setAssetManager(pResources.getManager());
        res = pResources;
        manager = pResources.getManager();

        batch = new SpriteBatch();
        batch.setProjectionMatrix(gr.getCamera().combined);
    }

    public void prepareRestore() {
        countP = 0.0f;
    }

    public void startRestoring(float deltaTime, RestoringFinished pRestoreFinished) {
        if (manager.update()){
           pRestoreFinished.restoreCompleted();
        }
        else {
            batch.begin();

            // Cycles from 0 to just under 4 at three steps a second; e.g. 1.5 s gives 4.5 % 4 =
            // 0.5.
            countP = (countP + 3f * deltaTime) % points.length;

            batch.end();
        }
    }

    public interface RestoringFinished{
        public void restoreCompleted();
    }

}
