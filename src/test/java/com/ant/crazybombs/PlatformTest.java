/*
 * Drives the headless game through platform events and checks the results. Pause saves progress
 * that a restart reads back, and pause and resume rerun the scene restore. Leaving a round for the
 * menu releases its GL objects. Billing callbacks raised on another thread wait for the render
 * thread. Each test changes Data statics or spies on a scene, then asserts on Data or verifies
 * calls on the spies and on the gl and actions objects.
 */
package com.ant.crazybombs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.atLeast;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.ant.crazybombs.interfaces.IBillingManager;
import com.ant.crazybombs.scenes.Game;
import com.ant.crazybombs.scenes.Menu;
import com.ant.crazybombs.standin.ActionResolverStandIn;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.headless.HeadlessApplication;

import org.junit.Test;
import org.mockito.InOrder;

import java.util.Arrays;
import java.util.List;

/** Jobs 12 and 13: saving, restoring after a pause, closing the window, and the billing bridge. */
public class PlatformTest extends HeadlessGame {
	@Test
	public void onlyTheSavedProgressSurvivesAPauseAndTheNextStart() {
		Data.countStar = 42;
		Data.countOpenLevelList.set(2, 17);
		Data.bossList.set(1, true);
		Data.timeRecordlList.set(0, 9.5f);
		Data.sens = 2f;
		Data.numLevel = 7;
		Data.numBoss = 3;
		// pause is the save point; the restart below shows which of the values set above were
		// written.
		game.pause();
		Music music = game.getResources().getManager().get("sounds/music.ogg", Music.class);
		game.dispose();
		// Disposing the game must also dispose the music it loaded through the asset manager.
		verify(music).dispose();

		restart();
		assertEquals(42, Data.countStar);
		// Only entry 2 was changed, so the other missions come back as 1, and bossList likewise
		// keeps only entry 1.
		assertEquals(Arrays.asList(1, 1, 17, 1), Data.countOpenLevelList);
		assertEquals(Arrays.asList(false, true, false, false), Data.bossList);
		assertEquals(15, Data.timeRecordlList.size());
		assertEquals(9.5f, Data.timeRecordlList.get(0), 0);
		assertEquals(2f, Data.sens, 0);
		// numLevel and numBoss return as 1 and 0, so they are not part of what pause saves.
		assertEquals("not saved", 1, Data.numLevel);
		assertEquals("not saved", 0, Data.numBoss);
	}

	@Test
	public void afterAPauseTheSceneRestoresOnceTheReloadIsDoneAndTheWindowHasFocus() {
		Scene scene = spy(new Menu(game));
		game.setScene(scene);
		game.pause();
		game.resume();
		frames(2);
		assertFalse("reloaded", ManagerResources.resume);
		// After two frames the reload has finished, yet the scene still waits for window focus
		// before restoreCompleted.
		verify(scene, never()).restoreCompleted();
		game.globalMessage("true");
		game.globalMessage("true");
		// Two focus messages in a row give one restoreCompleted, because verify without times
		// means exactly once.
		verify(scene).restoreCompleted();

		game.pause();
		game.resume();
		frames(2);
		// Focus from the earlier message still holds, so this time the finished reload alone
		// triggers the restore.
		verify(scene, times(2)).restoreCompleted();
	}

	@Test
	public void aRoundReleasesItsBatchAndItsBombsParticleTexturesWhenTheMenuTakesOver() throws ReflectiveOperationException {
		Game round = record();
		int bombs = ((List<?>) field(round, "bombList")).size();
		// Forget the GL calls made while the round was built, so only the deletions made on
		// leaving it are counted.
		clearInvocations(gl);
		key(Input.Keys.Q);
		until(Menu.class);
		verify(gl).glDeleteProgram(anyInt());
		// One program for the round's batch, and at least one texture for each bomb in bombList.
		verify(gl, atLeast(bombs)).glDeleteTexture(anyInt());
	}

	@Test
	public void billingCallbacksReachTheCurrentScenesPluginMessageOnTheRenderThread() throws InterruptedException {
		Scene scene = spy(game.getScene());
		game.setScene(scene);
		IBillingManager billing = ((ActionResolverStandIn) actions).billingManager;
		Thread uiThread = new Thread(() -> {
			billing.premiumPurchase("premium");
			billing.consumablePrice(new String[] {"1 EUR", "2 EUR"});
		});
		uiThread.start();
		uiThread.join();
		// Before executeRunnables nothing has reached the scene, because the callbacks were only
		// posted to Gdx.app.
		verify(scene, never()).pluginMessage(anyString(), anyString());

		((HeadlessApplication) Gdx.app).executeRunnables();
		InOrder order = inOrder(scene);
		order.verify(scene).pluginMessage("premiumPurchase", "premium");
		order.verify(scene).pluginMessage("consumablePrice", "1 EUR");
		// The order holds, and a price array arrives as one pluginMessage per entry.
		order.verify(scene).pluginMessage("consumablePrice", "2 EUR");
	}
}
