/*
 * Drives the game through the libGDX application lifecycle on a fixed 600x1024 world. create
 * builds resources, language, data, camera, batches, the billing manager and the first scene, then
 * registers itself with the platform resolver for global messages. Each render either steps asset
 * restoration or draws the background and the current scene. pause saves data and sets
 * ManagerResources.pause, and resume then arms a restore callback. The scene hears
 * restoreCompleted only once restoration has finished and a "true" focus message has arrived, in
 * whichever order they come.
 */
package com.ant.crazybombs;

import com.ant.crazybombs.interfaces.IBilling;
import com.ant.crazybombs.scenes.PreloaderScene;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class GameRenderer implements ApplicationListener, IGlobalResolver{
	public static final int WIN_WIDTH_CONST = 600;
    public static final int WIN_HEIGHT_CONST = 1024;

	protected Resources mResources;
	protected Language mLanguage;
	protected Data mData;

    private boolean isWindowFocusChanged = false;
    private boolean isRestoringFinished = false;

    public IActionResolver actionResolver;
	public IAdsResolver adsResolver;
    public IBilling billingResolver;
    private final transient ManagerResources mManagerResources;

	private SpriteBatch batch;
    private Scene scene;

	protected OrthographicCamera mCamera;
	private float DeltaTime;

    private ManagerResources.RestoringFinished pRestoringFinished;
    public BillingManager mBillingManager;

    GameRenderer(IActionResolver res, IAdsResolver adsRes, IBilling billingRes) {
		actionResolver = res;
		adsResolver = adsRes;
        mManagerResources = new ManagerResources(this);
        billingResolver = billingRes;
	}

	@Override
	public void create() {
        mResources = new Resources();
        mLanguage = new Language(actionResolver.getLanguage());
		mData = new Data();
		
		mCamera = new OrthographicCamera(WIN_WIDTH_CONST, WIN_HEIGHT_CONST);
		// Centering the camera on half the world size puts (0,0) at the bottom-left corner.
		mCamera.position.set(WIN_WIDTH_CONST / 2, WIN_HEIGHT_CONST / 2, 0f);
		mCamera.update();

		// creatManager reads the camera's combined matrix, so the camera must be set up first.
		mManagerResources.creatManager(mResources);

		batch = new SpriteBatch();
		batch.setProjectionMatrix(mCamera.combined);

        mBillingManager = new BillingManager(this);
        actionResolver.setBillingManager(mBillingManager);
        scene = new PreloaderScene(this);

        actionResolver.setGlobal(this);
	}

	@Override
    public void pause() {
		scene.pause();
		mData.saveData();
        // finishLoading blocks until queued assets are loaded, and only then is the pause flag
        // set.
        mResources.getManager().finishLoading();
        ManagerResources.pause = true;
	}
	
	@Override
	public void resume() {
        scene.resume();

        // Without a prior pause nothing is restored; the callback built here is what render passes
        // to startRestoring while ManagerResources.resume is true.
        if (ManagerResources.pause) {
            ManagerResources.resume = true;
            mManagerResources.prepareRestore();

            pRestoringFinished = new ManagerResources.RestoringFinished() {
                @Override
                public void restoreCompleted() {
                    ManagerResources.resume = false;
                    ManagerResources.pause = false;

                    isRestoringFinished = true;

                    if (isWindowFocusChanged) {
                        scene.restoreCompleted();
                        isRestoringFinished = false;
                    }
                }
            };
        }
	}
	
	@Override
	public void render() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        ScreenManager.setViewport();

        // получаем время, прошедшее с прошлой отрисовки
        DeltaTime = Gdx.graphics.getDeltaTime();
        // A gap over 0.1 s, as after a stall, is replaced by one 0.017 s step so that scene motion
        // does not jump.
        if (DeltaTime > 0.1f){ DeltaTime = 0.017f; }

        if (ManagerResources.resume) { mManagerResources.startRestoring(DeltaTime, pRestoringFinished); }
        else {
            drawMaxBg();
            scene.present(DeltaTime);
        }
	}

    private void drawMaxBg() {
        batch.begin();
        ScreenManager.beginMaxBg(mCamera, batch);
        ScreenManager.endMaxBg(mCamera, batch);
        batch.end();
    }

	@Override
	public void resize(int width, int height) {
        ScreenManager.resize(width, height);
	}

    public static int getScreenX(int touchX) {
        // Maps a touch x inside the viewport to the 600-wide world, multiplying before the integer
        // division. Example: svX 0, svW 1200 and touchX 600 give 300.
        return (touchX - ScreenManager.svX) * WIN_WIDTH_CONST / ScreenManager.svW;
    }

    public static int getScreenY(int touchY) {
        // Also flips the axis, since world y grows upward. Example: svY 0, svH 2048 and touchY 0
        // give 1024.
        return WIN_HEIGHT_CONST - (touchY - ScreenManager.svY) * WIN_HEIGHT_CONST /ScreenManager.svH;
    }
	
	@Override
	public void dispose(){
        scene.dispose();
        batch.dispose();
	}

    public void setScene(Scene pScene) {
        // The old scene is disposed here, so callers must not use it after switching.
        scene.dispose();
        scene = pScene;
    }
	
	public Scene getScene() {
		return scene;
	}
	
	public OrthographicCamera getCamera() {
		return mCamera;
	}
	
	public Resources getResources() {
		return mResources;
	}
	
	public Data getData() {
		return mData;
	}

    @Override
    public void onDestroy() {
        SoundManager.disposeMusic();
        SoundManager.disposeSound();
    }

    @Override
    public void globalMessage(String message) {
        // Any message other than "true" or "false" is ignored.
        if (message.equals("true")) {
            isWindowFocusChanged = true;

            if (isRestoringFinished) {
                scene.restoreCompleted();
                isRestoringFinished = false;
            }
        }
        else if (message.equals("false")) {
            isWindowFocusChanged = false;
        }
    }
}
