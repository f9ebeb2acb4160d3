package com.ant.crazybombs;

import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.RETURNS_MOCKS;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;

import com.ant.crazybombs.scenes.Game;
import com.ant.crazybombs.scenes.Menu;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import org.junit.Before;
import org.mockito.invocation.InvocationOnMock;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.Consumer;

/**
 * The game as DesktopLauncher builds it, on libGDX's headless backend: GL, audio, input and the
 * frame clock are mocks, preferences live in a temporary folder. The stand-ins are spied on.
 */
public abstract class HeadlessGame {
	protected static final float FRAME = 1 / 60f;
	protected static GL20 gl;
	private static long frameId;
	private static InputProcessor processor;

	protected GameRenderer game;
	protected IActionResolver actions;
	protected IAdsResolver ads;

	static void startBackend() throws IOException {
		if (Gdx.app == null) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			config.updatesPerSecond = -1;
			config.preferencesDirectory = Paths.get(System.getProperty("user.home"))
					.relativize(Files.createTempDirectory("prefs")).toString();
			new HeadlessApplication(new ApplicationAdapter() {}, config);
		}
		gl = mock(GL20.class);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		when(gl.glGenTexture()).thenReturn(1);
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, (int) i.getArgument(1) == GL20.GL_LINK_STATUS ? 1 : 0))
				.when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
		Gdx.gl = Gdx.gl20 = gl;
		Graphics graphics = mock(Graphics.class);
		when(graphics.getWidth()).thenReturn(600);
		when(graphics.getHeight()).thenReturn(1024);
		when(graphics.getDeltaTime()).thenReturn(FRAME);
		when(graphics.getFrameId()).thenAnswer(i -> frameId);
		Gdx.graphics = graphics;
		Input input = mock(Input.class);
		doAnswer(i -> processor = i.getArgument(0)).when(input).setInputProcessor(any());
		when(input.getInputProcessor()).thenAnswer(i -> processor);
		Gdx.input = input;
		Gdx.audio = mock(Audio.class, RETURNS_MOCKS);
	}

	/** A fresh start with no save, up to the main menu. */
	@Before
	public void startGame() throws IOException {
		startBackend();
		Gdx.app.getPreferences("prefs").clear();
		Gdx.app.getPreferences("prefs").flush();
		restart();
	}

	/** Builds and starts the game again, as the next start of the program does. */
	protected void restart() {
		game = DesktopLauncher.create();
		game.create();
		game.actionResolver = actions = spy(game.actionResolver);
		game.adsResolver = ads = spy(game.adsResolver);
		game.resize(600, 1024);
		until(Menu.class);
	}

	/** A round as the menu's record entry opens it. */
	protected Game record() {
		tap(300, 450);
		return until(Game.class);
	}

	/** An arcade round of the given mission and level, as a round's restart opens it. */
	protected Game arcade(int mission, int level) {
		Game round = game.getScene() instanceof Game ? (Game) game.getScene() : record();
		Data.record = false;
		Data.arcada = true;
		Data.numBoss = mission;
		Data.numLevel = level;
		return (Game) round.setScene(1);
	}

	/** A batch whose getColor hands back the given colour, as a real batch's does, and that passes each draw to onDraw. */
	protected static SpriteBatch recordingBatch(Color color, Consumer<InvocationOnMock> onDraw) {
		return mock(SpriteBatch.class, i -> {
			if (i.getMethod().getName().equals("draw"))
				onDraw.accept(i);
			return i.getMethod().getName().equals("getColor") ? color : null;
		});
	}

	protected static Object field(Object owner, String name) throws ReflectiveOperationException {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	protected void frames(int count) {
		for (int i = 0; i < count; i++) {
			frameId++;
			game.render();
		}
	}

	protected void seconds(float seconds) {
		frames((int) (seconds / FRAME) + 1);
	}

	/** Renders until the current scene is of the given type, for at most ten seconds. */
	protected <T extends Scene> T until(Class<T> type) {
		long end = System.currentTimeMillis() + 10000;
		while (!type.isInstance(game.getScene()) && System.currentTimeMillis() < end) frames(1);
		assertTrue(type.getSimpleName() + " expected, was " + game.getScene(), type.isInstance(game.getScene()));
		return type.cast(game.getScene());
	}

	/** A tap at world coordinates: the window is the world's size, with y pointing down. */
	protected void tap(int x, int y) {
		processor.touchDown(x, 1024 - y, 0, 0);
		processor.touchUp(x, 1024 - y, 0, 0);
		frames(1);
	}

	protected void drag(int x, int y, int toX, int toY) {
		processor.touchDown(x, 1024 - y, 0, 0);
		processor.touchDragged(toX, 1024 - toY, 0);
		processor.touchUp(toX, 1024 - toY, 0, 0);
		frames(1);
	}

	protected void key(int keycode) {
		processor.keyDown(keycode);
		frames(1);
	}
}
