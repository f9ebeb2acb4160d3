/*
 * Runs one round of play together with the settings and leaderboard overlays that share its
 * screen. The constructor reads the static Data fields (record or arcade mode, level, boss number,
 * unlocked characters) and builds the pickups, bombs, boss and projectiles that this round needs.
 * Each frame, present first calls update, which advances timers, tests circle overlaps between the
 * player and every hazard or pickup, and ends the round through completed() on a win or stop() on
 * a loss. It then draws the field, whichever overlay is active and the popups. The touch and key
 * callbacks read the same boolean flags to decide which controls are live, and setScene replaces
 * this scene with the Menu or with a fresh Game.
 */
package com.ant.crazybombs.scenes;

import com.ant.crazybombs.AnimatedFrame;
import com.ant.crazybombs.Data;
import com.ant.crazybombs.GameRenderer;
import com.ant.crazybombs.Numeric;
import com.ant.crazybombs.NumericFloat;
import com.ant.crazybombs.Resources;
import com.ant.crazybombs.Scene;
import com.ant.crazybombs.SoundManager;
import com.ant.crazybombs.objects.Bomb;
import com.ant.crazybombs.objects.BombFire;
import com.ant.crazybombs.objects.Boss;
import com.ant.crazybombs.objects.Heart;
import com.ant.crazybombs.objects.Ice;
import com.ant.crazybombs.objects.MagicFire;
import com.ant.crazybombs.objects.MagicIce;
import com.ant.crazybombs.objects.Player;
import com.ant.crazybombs.objects.Shield;
import com.ant.crazybombs.objects.Star;
import com.ant.crazybombs.objects.Timer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;

/**
 * Acts as its own InputProcessor. The constructor registers it through an InputMultiplexer, so
 * every touch and key event goes straight to the callbacks below.
 */
public class Game extends Scene implements InputProcessor {
	/**
	 * Static, so it is shared by every Game instance: once a round has shown the rate prompt,
	 * later rounds in the same run do not show it again.
	 */
	public static boolean RATE;
	/**
	 * Layout constants in virtual screen pixels, plus tuning values. The sensitivity slider has
	 * countSensVariant cells, each stepSens wide. timeArcadaBoss is the countdown length in
	 * seconds for boss levels of missions 0 and 3. The shake speeds set how fast the camera shake
	 * amplitude decays.
	 */
	private final int yLeaderAchievmentSignIn = 110, yResetProgress = 950, xRecordTime = 240, xCurrentTime = 225,
			yCurrentTime = 984, yRecordTime = 950, widthButton = 93, stepSens = 20, countSensVariant = 25, deltaXnumber = 53,
			deltaXPlayers = 100, xHeart = 57, xAllStar = 150, xDeath = 550, yHeartStarDeath = 985, yPlayers = 70, deltaYPlayers = 5,
			delta2XPlayers = 50, xSound = 320, xMusic = 200, ySoundAndMusic = 390, yBack = 378, xNumberLevel = 300, xNumberSpeed = 480,
			yNumberLevelAndSpeed = 428, timeArcadaBoss = 10, xLeaderboard = 93, speedEarth = 100, numLevelOfBoss = 10,
			startDeltaX_CAM = 10, speedShakeCameraBoss = 10, speedShakeCameraNormal = 20, startTimeWhenMagicBoss = 2,
			widthExitDoor = 80;
	/**
	 * countFireBomb is the number of fire bombs still unlit, and drCamera flips sign every frame
	 * to make the shake. countMagicBoss is the size of one boss volley and numMagicBoss is the
	 * index of the next projectile to launch. coefSens is the slider offset from its centre cell.
	 */
	private int touchDraggedX, touchDraggedY, touchDownX, touchDownY, touchUpX, touchUpY, countFireBomb, speedShakeCamera, drCamera = 1,
			countMagicBoss = 4, countBomb, countHeart, deltaYRules, yRules, xDoor, yDoor, numMagicBoss, coefSens;
	/**
	 * timeArcada is the arcade countdown, 5 seconds unless this is a boss level. alphaText pulses
	 * text and alphaStart fades the start graphic after the first tap. timeBeforeLoadADS delays
	 * the interstitial preload by one second.
	 */
	private float alphaText = 1, alphaStart = 1, timeBeforeMagicFireBoss, currentTime, timeBeforeMagicIceBoss, startScaleWick,
			xEarth1, xEarth2, yChoseRect, xChoseRect, allStarNumberScale = 0.9f, heightRules, timeArcada = 5, timeBeforeLoadADS = 1;
	/**
	 * start means the first tap has begun the round. stop means the round has ended, and completed
	 * or lose tells which way it ended. TIMER, ICE, SHIELD and HEART record which pickups were
	 * created. magic and lazer are the mission-specific modes chosen in createStartValue.
	 */
	private boolean completed, SHIELD, newMission, rate, bossLevel, TIMER, ICE, startBossMagicFire, startBossMagicIce, HEART, lazer, magic,
			stop, leaderboardScene, start, prepareToNewScene, newPlayer, rules, settingsScene, lose;
	/**
	 * One display per best-record row on the leaderboard overlay, filled in createStartValue and
	 * refreshed by rerecordTime and by the reset button.
	 */
	private ArrayList<NumericFloat> numFloatList = new ArrayList<NumericFloat>();
	/**
	 * Touch areas for the menu, settings and leaderboard buttons. rect is only a scratch variable
	 * used while building these lists.
	 */
	private Rectangle rect, rectLeaderboard, rectAchievment, rectGoogleSignIn, rectResetProgress, rectLeaderboardScene, rectSettingsScene,
			rectBack, rectMusic, rectSound;
	/**
	 * Created only for lazer levels; every read of it sits behind a lazer check.
	 */
	private Circle circleExitDoor;
	/**
	 * deltaX_CAM is the current shake amplitude and is zero when there is no shake. The X and Y
	 * start values are the camera origin that the shake returns to. timeBeforeEndMagicLevel stays
	 * at 1 until every fire bomb is lit, then counts down to 0.
	 */
	private float deltaX_CAM, X_START_CAMERA, Y_START_CAMERA, scaleWick = 1, timeBeforeEndMagicLevel = 1;
	/**
	 * magicFireList holds one projectile per bomb on lazer levels. The two boss lists hold the
	 * projectiles for one boss volley.
	 */
	private ArrayList<MagicFire> magicFireList = new ArrayList<MagicFire>(), magicFireBossList = new ArrayList<MagicFire>();
	private ArrayList<MagicIce> magicIceList = new ArrayList<MagicIce>(), magicIceBossList = new ArrayList<MagicIce>();
	private ArrayList<BombFire> bombFireList = new ArrayList<BombFire>();
	/**
	 * rectSensList holds the slider cells in left-to-right order. rectPlayerList holds one 100×120
	 * slot per character along the bottom row.
	 */
	private ArrayList<Rectangle> rectSensList = new ArrayList<Rectangle>(), rectPlayerList = new ArrayList<Rectangle>();
	/**
	 * Optional pickups. Each is created only when its uppercase flag is set, and each use is
	 * guarded by that flag. The star is always created.
	 */
	private Heart heart;
	private Timer timer;
	private Star star;
	private Ice ice;
	private Shield shield;
	private Player player;
	private BombFire bombFire;
	private MagicFire magicFire;
	private MagicIce magicIce;
	/**
	 * Built in createStartValue only for arcade boss levels outside record mode.
	 */
	private Boss boss;
	private Bomb bomb;
	private ArrayList<Bomb> bombList = new ArrayList<Bomb>();
	/**
	 * Holds the batch colour so its alpha can be lowered for fading text and then put back to 1.
	 */
	private Color color;
	private GameRenderer gr;
	private Resources res;
	private Numeric numberHeart, numberAllStar, numberDeath, numberLevel, numberSpeed, numSummStarAndHeartForNewPlayer,
			numberOfRecord;
	private NumericFloat numCurrentTime, numFloat;
	private SpriteBatch batch;
	private InputMultiplexer inputMultiplexer;
	private AnimatedFrame mAnimFire, mAnimAgain, mAnimTimeIsUp, mAnimCompleted, mAnimExitDoor, mAnimExitDoorOpen, mAnimNewPlayer, mAnimNewMission,
			mAnimExploded, mAnimSettings, mAnimEarthCircle;
	/**
	 * Copies the first five Data.summStar values when the scene is built. Entry i-1 is the star
	 * count shown under locked character slot i.
	 */
	private int[] summStarForNewPlayer = new int[] {Data.summStar[0], Data.summStar[1], Data.summStar[2], Data.summStar[3],
			Data.summStar[4]};

	/**
	 * Order matters here. The batch takes the camera projection before createStartValue saves the
	 * camera origin and resets it. The scene registers itself for input and catches the back key
	 * so that BACK reaches keyDown instead of leaving the app.
	 */
	public Game(GameRenderer scene) {
		super(scene);
		gr = scene;
		res = gr.getResources();
		batch = new SpriteBatch();
		batch.setProjectionMatrix(gr.getCamera().combined);

		inputMultiplexer = new InputMultiplexer();
		inputMultiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(inputMultiplexer);
		Gdx.input.setCatchBackKey(true);

		createStartValue();
		createSettingsScene();
		createLeaderboardScene();

		// Ad schedule keyed on a persistent counter: every 10th game shows the banner, and every
		// 30th also shows an interstitial. For example, a counter of 30 shows the interstitial and
		// resets to 0, and the increment below then leaves it at 1.
		if (Data.numGameForADS % 10 == 0) {
			gr.adsResolver.initAdvt();
			gr.adsResolver.setVisibleAdvt(true);
			if (Data.numGameForADS % 30 == 0) {
				Data.numGameForADS = 0;
				gr.adsResolver.showInterstitialAd();
				gr.adsResolver.loadInterstitialAd();
			}
		}
		// The increment comes after the check. A counter of 29 therefore becomes 30 here, which
		// makes update preload the interstitial that the next Game will show.
		Data.numGameForADS++;
	}

	@Override
	public void update(float deltaTime) {
		// Runs once, in the round whose constructor raised the counter to a multiple of 30. One
		// second in, it loads the interstitial and then pins the timer to 0 so the load is not
		// repeated.
		if (Data.numGameForADS % 30 == 0 && timeBeforeLoadADS != 0) {
			timeBeforeLoadADS -= deltaTime;
			if (timeBeforeLoadADS < 0) {
				gr.adsResolver.loadInterstitialAd();
				timeBeforeLoadADS = 0;
			}
		}
		if (start && !stop) {
			// In arcade mode the clock counts down and is clamped at 0.
			if (Data.arcada) {
				timeArcada -= deltaTime;
				if (timeArcada < 0)
					timeArcada = 0;
				// The timeout is handled only while the fire-bomb countdown has not started (still
				// 1), or always on mission 3. Mission 0 wins by surviving. Missions with magic or
				// lazer lose on time with a full shake. So on mission 1, lighting all fire bombs
				// before time runs out avoids the time-out loss, while mission 3 must still reach
				// the door in time.
				if (timeArcada == 0 && timeBeforeEndMagicLevel == 1 || timeArcada == 0 && Data.numBoss == 3) {
					timeArcada = 0;
					if (Data.numBoss == 0)
						completed();
					else if (magic || lazer) {
						speedShakeCamera = speedShakeCameraNormal;
						deltaX_CAM = startDeltaX_CAM;
						player.boom(false, true);
						stop();
						lose = true;
					}
				}
				// The fraction of time left. For example, 2 of 5 seconds left gives 0.4, and the
				// wick is drawn at 40% of its width.
				scaleWick = timeArcada / startScaleWick;
				numCurrentTime.setNumber(timeArcada, xCurrentTime, yCurrentTime, 1, NumericFloat.AnchorMode.LEFT);
			} else {
				// Outside arcade the clock counts up. This elapsed time is the score that
				// rerecordTime stores.
				currentTime += deltaTime;
				numCurrentTime.setNumber(currentTime, xCurrentTime, yCurrentTime, 1, NumericFloat.AnchorMode.LEFT);
			}
			// A pickup can be collected only while its getTimer() is negative, and setTimer is
			// called when it is taken. The timer pickup calls setSpeed on every bomb.
			if (TIMER && timer.getTimer() < 0 && player.getCircle().overlaps(timer.getCircle())) {
				timer.setTimer();
				for (int i = 0; i < bombList.size(); i++)
					bombList.get(i).setSpeed();
			}
			// Each star adds to the persistent star total. When checkNewPlayers reports an unlock,
			// Data.numPlayer is raised and newPlayer shows the unlock popup once the round stops.
			if (star.getTimer() < 0 && player.getCircle().overlaps(star.getCircle())) {
				star.setTimer();
				Data.countStar++;
				setNumberAllStar();
				if (data.checkNewPlayers()) {
					newPlayer = true;
					Data.numPlayer++;
				}
			}
			if (HEART && heart.getTimer() < 0 && player.getCircle().overlaps(heart.getCircle())) {
				heart.setTimer();
				heart(1, false);
			}
			// Shield and ice change only the player's state. A shielded player skips bomb and
			// projectile checks, and a player holding ice freezes the next bomb it touches instead
			// of losing a heart.
			if (SHIELD && shield.getTimer() < 0 && player.getCircle().overlaps(shield.getCircle())) {
				shield.setTimer();
				player.shield();
			}
			if (ICE && ice.getTimer() < 0 && player.getCircle().overlaps(ice.getCircle())) {
				ice.collision();
				player.ice(true);
			}
			if (bossLevel) {
				// Touching the boss once boss.getTime() has reached 0 costs a heart, with the
				// non-bomb death animation.
				if (!stop && boss.getTime() <= 0 && player.getCircle().overlaps(boss.getCircle())) {
					boss.boom(false);
					heart(0, false);
				}
				if (magic) {
					// Boss ice projectiles cost no heart; they only put out the player's fire
					// through stopFire.
					for (int i = 0; i < magicIceBossList.size(); i++) {
						if (player.getCircle().overlaps(magicIceBossList.get(i).getCircle())) {
							magicIceBossList.get(i).setMagic();
							player.stopFire();
							break;
						}
					}
				}
				// Boss 1 waits startTimeWhenMagicBoss seconds, then the timer rises at
				// countMagicBoss per second. Each time its whole part reaches numMagicBoss+1, the
				// next projectile starts from the boss. With 4 projectiles they launch at about
				// 0.25, 0.5, 0.75 and 1 second.
				if (Data.numBoss == 1) {
					if (!startBossMagicIce) {
						timeBeforeMagicIceBoss += deltaTime;
						if (timeBeforeMagicIceBoss > startTimeWhenMagicBoss) {
							startBossMagicIce = true;
							timeBeforeMagicIceBoss = 0;
							boss.setFireMagic();
						}
					} else {
						timeBeforeMagicIceBoss += countMagicBoss * deltaTime;
						if ((int) timeBeforeMagicIceBoss == numMagicBoss + 1) {
							magicIceBossList.get(numMagicBoss).start(numMagicBoss, boss.getX(), boss.getY());
							numMagicBoss++;
						}
						if (numMagicBoss == countMagicBoss) {
							startBossMagicIce = false;
							timeBeforeMagicIceBoss = 0;
						}
					}
				} else if (Data.numBoss == 3) {
					// Boss 3 fire projectiles cost a heart on contact, and then the same volley
					// timing follows.
					for (int i = 0; i < magicFireBossList.size(); i++) {
						if (player.getCircle().overlaps(magicFireBossList.get(i).getCircle())) {
							heart(0, true);
							magicFireBossList.get(i).setMagic();
							player.stopFire();
							break;
						}
					}
					if (!startBossMagicFire) {
						timeBeforeMagicFireBoss += deltaTime;
						if (timeBeforeMagicFireBoss > startTimeWhenMagicBoss) {
							startBossMagicFire = true;
							timeBeforeMagicFireBoss = 0;
						}
					} else {
						timeBeforeMagicFireBoss += countMagicBoss * deltaTime;
						if ((int) timeBeforeMagicFireBoss == numMagicBoss + 1) {
							magicFireBossList.get(numMagicBoss).start(numMagicBoss, boss.getX(), boss.getY());
							numMagicBoss++;
						}
						// After a full volley the index resets and the timer is set to
						// startTimeWhenMagicBoss rather than 0. The wait test then passes on the
						// next frame, so boss 3 starts the next volley with almost no pause.
						if (numMagicBoss == countMagicBoss) {
							numMagicBoss = 0;
							startBossMagicFire = false;
							timeBeforeMagicFireBoss = startTimeWhenMagicBoss;
						}
					}
				}
			}

			if (magic) {
				for (int i = 0; i < magicIceList.size(); i++) {
					if (player.getCircle().overlaps(magicIceList.get(i).getCircle())) {
						magicIceList.get(i).setMagic();
						player.stopFire();
						break;
					}
				}
				// A fire bomb is lit only while the player carries fire. On mission 3 the sound
				// for the exit door plays when the last one is lit.
				if (player.getFire() && countFireBomb != 0) {
					for (int i = 0; i < bombFireList.size(); i++) {
						if (player.getCircle().overlaps(bombFireList.get(i).getCircle())) {
							bombFireList.get(i).startFire();
							if (--countFireBomb == 0 && Data.numBoss == 3)
								SoundManager.SoundFile.play(SoundManager.SOUND_EXIT_DOOR);
							break;
						}
					}
				}
				// Once every fire bomb is lit, this counts down from 1 at 3 per second, about a
				// third of a second. Missions other than 3 then complete; mission 3 only unlocks
				// the door.
				if (countFireBomb == 0 && timeBeforeEndMagicLevel != 0) {
					timeBeforeEndMagicLevel -= 3 * deltaTime;
					if (timeBeforeEndMagicLevel < 0) {
						timeBeforeEndMagicLevel = 0;
						if (Data.numBoss != 3)
							completed();
					}
				}
			}

			if (lazer) {
				// On mission 3 the door counts only after the fire-bomb countdown has reached 0.
				// On mission 2 any touch on the door completes the level.
				if (player.getCircle().overlaps(circleExitDoor) && Data.numBoss != 3
						|| player.getCircle().overlaps(circleExitDoor) && Data.numBoss == 3 && timeBeforeEndMagicLevel == 0)
					completed();
				// Level fire projectiles are ignored while shielded or while getWounded() is
				// nonzero, as are bombs below. The break limits each frame to one hit.
				if (!stop && !player.getShield() && player.getWounded() == 0) {
					for (int i = 0; i < magicFireList.size(); i++) {
						if (player.getCircle().overlaps(magicFireList.get(i).getCircle())) {
							heart(0, true);
							magicFireList.get(i).setMagic();
							player.stopFire();
							break;
						}
					}
				}
			}
			if (!stop && !player.getShield() && player.getWounded() == 0) {
				for (int i = 0; i < bombList.size(); i++) {
					// Frozen bombs are harmless. A bomb that hits an unfrozen player explodes with
					// the fatal animation only when heart() has just used up the last heart. If
					// the player held ice, the ice is spent to freeze the bomb, and any later
					// overlapping bomb in the same pass is treated as a normal hit.
					if (!bombList.get(i).getIce()) {
						if (player.getCircle().overlaps(bombList.get(i).getCircle())) {
							if (!player.getIce()) {
								heart(0, true);
								player.stopFire();
								if (countHeart == 0) {
									bombList.get(i).boom(true);
									break;
								} else {
									bombList.get(i).boom(false);
									break;
								}
							} else {
								player.ice(false);
								if (ICE)
									ice.setTimer();
								bombList.get(i).setIce();
							}
						}
					}
				}
			}
		}
		// The shake amplitude decays at speedShakeCamera pixels per second while drCamera
		// alternates the side each frame. For example, amplitude 10 at speed 20 lasts half a
		// second. At 0 the camera returns to its saved origin.
		if (deltaX_CAM != 0) {
			deltaX_CAM -= speedShakeCamera * deltaTime;
			drCamera *= -1;
			if (deltaX_CAM < 0) {
				deltaX_CAM = 0;
				setCameraStartPosition(batch);
			} else
				camera_shake(batch);
		}
	}

	@Override
	public void present(float deltaTime) {
		update(deltaTime);
		batch.begin();
		if (!leaderboardScene) {
			// The leaderboard overlay brings its own full-screen art, so the normal background is
			// skipped there.
			batch.draw(res.texBg[0], 0, 0, Data.SCREEN_WIDTH, Data.SCREEN_HEIGHT);
			if (!start || stop)
				batch.draw(res.texBack, rectBack.getX() + res.texBack.offsetX, res.texBack.offsetY + rectBack.getY());
		}
		if (!settingsScene && !leaderboardScene) {
			batch.draw(res.texCell, res.texCell.offsetX, res.texCell.offsetY);
			// The wick is drawn from its texture region with width scaled by scaleWick, so it
			// burns down from the right. The flame's x follows the wick end: offset - 97 +
			// scaleWick × 580.
			if (Data.arcada && !completed && !lose) {
				batch.draw(res.texWick.getTexture(), 0, res.texWick.offsetY, res.texWick.getRegionWidth() * scaleWick,
						res.texWick.getRegionHeight(), res.texWick.getRegionX(), res.texWick.getRegionY(),
						(int) (res.texWick.getRegionWidth() * scaleWick), res.texWick.getRegionHeight(), false, false);
				batch.draw(mAnimFire.getKeyFrame(), mAnimFire.getOffsetX() - 97 + scaleWick * 580, mAnimFire.getOffsetY() + 903);
			}
			if (Data.arcada) {
				numberLevel.present(batch, deltaTime, false);
				numberSpeed.present(batch, deltaTime, false);
				batch.draw(res.texLevelSpeed, res.texLevelSpeed.offsetX - 40, res.texLevelSpeed.offsetY);
				if (lazer) {
					if (!completed) {
						// The exit door is drawn closed on mission 3 until the fire-bomb countdown
						// ends, and the open animation replaces it after completion.
						batch.draw(mAnimExitDoor.getKeyFrame(), circleExitDoor.x - widthExitDoor / 2, circleExitDoor.y - widthExitDoor / 2);
						if (Data.numBoss == 3 && timeBeforeEndMagicLevel != 0)
							batch.draw(res.texExitDoorClosed, circleExitDoor.x - widthExitDoor / 2, circleExitDoor.y - widthExitDoor / 2);
					} else
						batch.draw(mAnimExitDoorOpen.getKeyFrame(), circleExitDoor.x - widthExitDoor / 2, circleExitDoor.y - widthExitDoor / 2);
				}
			}
			numberHeart.present(batch, deltaTime, false);// --------------------heart
			numberAllStar.present(batch, deltaTime, false);
			numberDeath.present(batch, deltaTime, false);

			if (start && !stop) {
				star.present(batch, deltaTime);
				if (TIMER)
					timer.present(batch, deltaTime);
				if (ICE)
					ice.present(batch, deltaTime);
				if (SHIELD)
					shield.present(batch, deltaTime);
				if (HEART)
					heart.present(batch, deltaTime);
			}

			if (magic) {
				for (int i = 0; i < magicIceList.size(); i++)
					magicIceList.get(i).present(batch, deltaTime);
				if (bossLevel)
					for (int i = 0; i < magicIceBossList.size(); i++)
						magicIceBossList.get(i).present(batch, deltaTime);
			}

			if (Data.numBoss == 3 && bossLevel)
				for (int i = 0; i < magicFireBossList.size(); i++)
					magicFireBossList.get(i).present(batch, deltaTime);

			// Before the first tap in arcade mode, the starting time pulses through the alpha from
			// updateAlphaText.
			if (!start && Data.arcada) {
				updateAlphaText(deltaTime);
				color = batch.getColor();
				color.a = alphaText;
				batch.setColor(color);
				numCurrentTime.present(batch, deltaTime);
				color.a = 1;
				batch.setColor(color);
			}

			for (int i = 0; i < bombList.size(); i++)
				bombList.get(i).present(batch, deltaTime);

			if (magicFireList.size() > 0)
				for (int i = 0; i < magicFireList.size(); i++)
					magicFireList.get(i).present(batch, deltaTime);

			if (magic)
				for (int i = 0; i < bombFireList.size(); i++)
					bombFireList.get(i).present(batch, deltaTime);

			player.present(batch, deltaTime);
			if (bossLevel)
				boss.present(batch, deltaTime);

			// presentStart(true) draws both layers of the start graphic. Once a tap has set
			// prepareToNewScene, only the back layer stays.
			if (completed) {
				batch.draw(mAnimCompleted.getKeyFrame(), mAnimCompleted.getOffsetX(), mAnimCompleted.getOffsetY());
				presentPlayers(deltaTime);
				if (!prepareToNewScene)
					presentStart(true);
				else
					presentStart(false);
			} else if (!start || stop) {
				if (stop) {
					updateAlphaText(deltaTime);
					color = batch.getColor();
					color.a = alphaText;
					batch.setColor(color);

					// A loss on time shows the time-is-up animation on magic or lazer levels;
					// every other loss shows the explosion.
					if (lose && (magic || lazer))
						batch.draw(mAnimTimeIsUp.getKeyFrame(), mAnimTimeIsUp.getOffsetX(), mAnimTimeIsUp.getOffsetY());
					else
						batch.draw(mAnimExploded.getKeyFrame(), mAnimExploded.getOffsetX(), mAnimExploded.getOffsetY());
					batch.draw(mAnimAgain.getKeyFrame(), mAnimAgain.getOffsetX(), mAnimAgain.getOffsetY());

					color.a = 1;
					batch.setColor(color);

					if (!prepareToNewScene)
						presentStart(true);
					else
						presentStart(false);
				} else
					presentStart(true);
				presentPlayers(deltaTime);
			}
			if (start) {
				// After a stop in arcade, the clock is hidden once it has reached 0. Outside
				// arcade timeArcada stays at 5, so the elapsed time is always shown.
				if (!stop || timeArcada > 0)
					numCurrentTime.present(batch, deltaTime);
				// After the first tap the start graphic fades from alpha 1 to 0 over one second.
				if (alphaStart != 0) {
					alphaStart -= deltaTime;
					if (alphaStart < 0)
						alphaStart = 0;
					color = batch.getColor();
					color.a = alphaStart;
					batch.setColor(color);
					presentStart(false);
					color.a = 1;
					batch.setColor(color);
				}
			}
			if (stop || !start) {
				batch.draw(mAnimSettings.getKeyFrame(), rectSettingsScene.x, rectSettingsScene.y);
				batch.draw(res.texLeaderboard, rectLeaderboardScene.getX(), rectLeaderboardScene.getY());
			}
			// End-of-round popups. A new mission dims the whole screen. A new player dims
			// everything except the slot of the character just unlocked. For example, with
			// countOpenPlayer 2 the black covers x 0–200 and 300–600 of the row, leaving slot 2 at
			// 200–300 visible.
			if (stop || lose) {
				if (newMission) {
					batch.draw(res.texBlack, 0, 0, Data.SCREEN_WIDTH, Data.SCREEN_HEIGHT);
					batch.draw(res.texPopup, 0, 530);
					batch.draw(res.texPopup, 0, res.texPopup.getRegionHeight() + 530);
					batch.draw(res.texPopup, 5, res.texPopup.getRegionHeight() * 2 + 530, 590, res.texPopup.getRegionHeight() * 0.6f);
					batch.draw(mAnimNewMission.getKeyFrame(), mAnimNewMission.getOffsetX(), mAnimNewMission.getOffsetY());
				} else if (newPlayer) {
					batch.draw(res.texBlack, 0, 0, 600, 70);
					batch.draw(res.texBlack, 0, 70 + 120, 600, 1024 - 70 - 120);
					{
						batch.draw(res.texBlack, 0, 70, Data.countOpenPlayer * deltaXPlayers, 120);
						batch.draw(res.texBlack, (Data.countOpenPlayer + 1) * deltaXPlayers, 70, 600 - (Data.countOpenPlayer + 1)
								* deltaXPlayers, 120);
					}
					batch.draw(res.texPopup, 0, 630);
					batch.draw(res.texOk, 237, 498);

					batch.draw(mAnimNewPlayer.getKeyFrame(), mAnimNewPlayer.getOffsetX(), 650);
				}
			}
		} else {
			if (settingsScene) {
				batch.draw(res.texLogo, res.texLogo.offsetX, res.texLogo.offsetY);
				batch.draw(res.texSettingsText, res.texSettingsText.offsetX, res.texSettingsText.offsetY - 40);
				batch.draw(res.texMenuSettings[0], res.texMenuSettings[0].offsetX, res.texMenuSettings[0].offsetY);
				// The slider knob moves 20 pixels per coefSens step from the track's offset.
				batch.draw(res.texMenuSettings[1], res.texMenuSettings[1].offsetX + coefSens * stepSens - 12,
						res.texMenuSettings[1].offsetY);
				if (!SoundManager.isSoundOn)
					batch.draw(res.texCross, rectSound.x + 5, rectSound.y + 2);
				if (!SoundManager.isMusicOn)
					batch.draw(res.texCross, rectMusic.x + 1, rectMusic.y + 2);
			} else if (leaderboardScene) {
				// Two copies of the earth strip start one texture width apart. Each one jumps back
				// two widths once it has moved past one width, so the strip scrolls without a gap.
				xEarth1 += speedEarth * deltaTime;
				xEarth2 += speedEarth * deltaTime;
				if (xEarth1 > res.texEarth.getRegionWidth())
					xEarth1 -= res.texEarth.getRegionWidth() * 2;
				if (xEarth2 > res.texEarth.getRegionWidth())
					xEarth2 -= res.texEarth.getRegionWidth() * 2;
				batch.draw(res.texEarth, res.texEarth.offsetX - xEarth1, res.texEarth.offsetY);
				batch.draw(res.texEarth, res.texEarth.offsetX - xEarth2, res.texEarth.offsetY);
				batch.draw(res.texLeaderboardScene, res.texLeaderboardScene.offsetX, res.texLeaderboardScene.offsetY, Data.SCREEN_WIDTH,
						Data.SCREEN_HEIGHT);
				if (!gr.actionResolver.getSignedInGPGS()) {
					batch.draw(res.texGoogleSignIn, 472, 143);
				}
				for (int i = 0; i < numFloatList.size(); i++) {
					// A record of 0 counts as an empty slot and draws no rank or time, so after a
					// reset the list appears empty.
					if (Data.timeRecordlList.get(i) > 0) {
						numberOfRecord.setNumber(i + 1, numFloatList.get(i).getX() - deltaXnumber, numFloatList.get(i).getY(), 1,
								Numeric.AnchorMode.RIGHT);
						numberOfRecord.present(batch, deltaTime, true);
						numFloatList.get(i).present(batch, deltaTime);
					}
				}
				batch.draw(res.texBack, rectBack.getX() + res.texBack.offsetX, res.texBack.offsetY + rectBack.getY());
				batch.draw(mAnimEarthCircle.getKeyFrame(), mAnimEarthCircle.getOffsetX(), mAnimEarthCircle.getOffsetY());
			}
		}

		// A yChoseRect of 0 means nothing is highlighted. The y value picks the highlight size:
		// player slots (y 70) get a larger frame, buttons below 900 use the texture's own size,
		// and the reset button at y 950 gets a wide, short frame.
		if (yChoseRect != 0 && (stop || !start))
			if (yChoseRect < 150 && !leaderboardScene)
				batch.draw(res.texChose, xChoseRect + res.texChose.offsetX - 5, yChoseRect + res.texChose.offsetY - 6, 95, 116);
			else if (yChoseRect < 900)
				batch.draw(res.texChose, xChoseRect + res.texChose.offsetX, yChoseRect + res.texChose.offsetY);
			else
				batch.draw(res.texChose, xChoseRect + res.texChose.offsetX, yChoseRect + res.texChose.offsetY, 160, 50);

		if (rules) {
			batch.draw(res.texBlack, 0, 0, Data.SCREEN_WIDTH, Data.SCREEN_HEIGHT);
			batch.draw(res.texPopup, 0, 630);
			batch.draw(res.texOk, 237, 498);

			// The rules popup shows a horizontal band of the shared rules texture, starting at
			// yRules with height heightRules × the region height, as chosen by rules().
			batch.draw(res.texRules.getTexture(), 0, deltaYRules + 630, res.texRules.getRegionWidth(), res.texRules.getRegionHeight()
					* heightRules, res.texRules.getRegionX(), yRules, res.texRules.getRegionWidth(), (int) (res.texRules.getRegionHeight()
					* heightRules), false, false);
			// rules() has already raised numRules, so a value of 1 here means the first tutorial
			// is showing, and a second band from row 120 is added above it.
			if (Data.numRules == 1) {
				batch.draw(res.texPopup, 0, 790);
				batch.draw(res.texRules.getTexture(), 0, 835, res.texRules.getRegionWidth(), res.texRules.getRegionHeight() * 0.07f,
						res.texRules.getRegionX(), 120, res.texRules.getRegionWidth(), (int) (res.texRules.getRegionHeight() * 0.07f), false,
						false);
			}
		} else if (rate) {
			batch.draw(res.texPopup, 0, 500);
			batch.draw(res.texPopup, 0, 660);
			batch.draw(res.texRate, res.texRate.offsetX, 500 + res.texRate.offsetY);
		}
		batch.end();
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		if (pointer == 0) {
			touchDownX = GameRenderer.getScreenX(screenX);
			touchDownY = GameRenderer.getScreenY(screenY);

			if (!settingsScene && !leaderboardScene) {
				if (!rules && !rate) {
					// Each touch re-anchors the player so that dragging moves it relative to where
					// the finger went down.
					if (!completed)
						player.setStartPosition();
					if (touchDownY > 190 && !checkContainsRect(touchDownX, touchDownY)) {
						if (!stop) {
							if (!start) {
								start = true;
								if (bossLevel) {
									boss.start(true);
								}
								for (int i = 0; i < bombList.size(); i++)
									bombList.get(i).start(true);
							}
						} else if (!newPlayer && !newMission)
							prepareToNewScene = true;
					} else if (touchDownY < 190)
						checkChosePlayer(touchDownX, touchDownY);
				}
			} else if (settingsScene) {
				checkContainsSensList(touchDownX, touchDownY);
				checkChoseSettingScene(touchDownX, touchDownY);
			} else if (leaderboardScene)
				checkChoseLeaderboardScene(touchDownX, touchDownY);
		}
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if (pointer == 0) {
			touchDraggedX = GameRenderer.getScreenX(screenX);
			touchDraggedY = GameRenderer.getScreenY(screenY);

			if (!rules && !rate) {
				if (start && !stop && !settingsScene && !leaderboardScene)
					player.setPosition((touchDraggedX - touchDownX) * Data.sens, (touchDraggedY - touchDownY) * Data.sens);
				else if (start && !stop || settingsScene || leaderboardScene) {
					if (settingsScene) {
						checkContainsSensList(touchDraggedX, touchDraggedY);
						checkChoseSettingScene(touchDraggedX, touchDraggedY);
					} else if (leaderboardScene)
						checkChoseLeaderboardScene(touchDraggedX, touchDraggedY);
				} else {
					checkContainsRect(touchDraggedX, touchDraggedY);
					if (touchDraggedY < 190)
						checkChosePlayer(touchDraggedX, touchDraggedY);
				}
			}
		}
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if (pointer == 0) {
			touchUpX = GameRenderer.getScreenX(screenX);
			touchUpY = GameRenderer.getScreenY(screenY);

			if (!settingsScene && !leaderboardScene) {
				if (!rate) {
					if (!rules && !newPlayer && !newMission) {
						if (!start || stop) {
							if (checkContains(rectSettingsScene))
								settingsScene = true;
							else if (checkContains(rectLeaderboardScene))
								leaderboardScene = true;
							else if (checkContains(rectBack)) {
								setScene(0);
							} else if (touchUpY < 190 && !prepareToNewScene) {
								// Only unlocked slots can be picked: there are countOpenPlayer + 1
								// of them.
								for (int i = 0; i < Data.countOpenPlayer + 1; i++) {
									if (checkContains(rectPlayerList.get(i))) {
										Data.numPlayer = i;
										break;
									}
								}
							} else if (prepareToNewScene) {
								// When the mission has run out of levels (endMission), the restart
								// tap returns to the Menu instead of starting another Game.
								if (!Data.endMission)
									setScene(1);
								else
									setScene(0);

							}
						}
					} else if (newMission) {
						// New-mission popup: the lower band (y 530–690) goes to the Menu with the
						// next mission preselected, and the band above (690–850) just closes the
						// popup.
						if (touchUpY > 530 && touchUpY < 690) {
							Data.nextMission = Data.numBoss + 1;
							setScene(0);
						} else if (touchUpY < 850 && touchUpY > 690)
							newMission = false;
					} else {
						// The OK button spans x 235–365 and y 500–600. Both ends of the touch must
						// fall inside it for the press to close the rules or unlock popup.
						if (touchUpX < 235 + 130 && touchUpY > 500 && touchUpX > 235 && touchUpY < 600 && touchDownX < 235 + 130
								&& touchDownY > 500 && touchDownX > 235 && touchDownY < 600) {
							rules = false;
							newPlayer = false;
						}
						if (newPlayer && touchUpY < 190)
							if (lose || completed || stop)
								for (int i = 0; i < Data.countOpenPlayer + 1; i++) {
									if (checkContains(rectPlayerList.get(i))) {
										Data.numPlayer = i;
										break;
									}
								}
					}
				} else {
					// Rate popup: a press in the 500–660 band closes it. If that press is on the
					// right half (x > 300), it also marks the game as rated and opens its store
					// page.
					if (touchUpY > 500 && touchUpY < 660) {
						if (touchUpX > 300) {
							Data.rate = true;
							gr.actionResolver.openUrl("https://play.google.com/store/apps/details?id=com.ant.crazybombs");
						}
						rate = false;
					}
				}
			} else {
				if (settingsScene) {
					if (checkContains(rectSound)) {
						SoundManager.isSoundOn = !SoundManager.isSoundOn;
					} else if (checkContains(rectMusic)) {
						SoundManager.isMusicOn = !SoundManager.isMusicOn;
						// Turning music back on restarts the game track in a loop; turning it off
						// stops it.
						if (SoundManager.isMusicOn) {
							SoundManager.MusicFile.setLooping(SoundManager.MUSIC_GAME, true);
							SoundManager.MusicFile.play(SoundManager.MUSIC_GAME);
						} else
							SoundManager.MusicFile.stop(SoundManager.MUSIC_GAME, true);
					} else if (checkContains(rectBack))
						settingsScene = false;
				} else if (leaderboardScene) {
					if (checkContains(rectLeaderboard))
						gr.actionResolver.getLeaderboardGPGS();
					else if (checkContains(rectAchievment))
						gr.actionResolver.getAchievementsGPGS();
					else if (checkContains(rectGoogleSignIn)) {
						if (gr.actionResolver.getSignedInGPGS())
							gr.actionResolver.signOutGPGS();
						else
							gr.actionResolver.loginGPGS();
					} else if (checkContains(rectBack))
						leaderboardScene = false;
					else if (checkContains(rectResetProgress)) {
						// Clears every stored best time to 0 and refreshes the displays; the zero
						// entries are then hidden by the draw loop.
						for (int i = 0; i < Data.countBestRecords; i++) {
							Data.timeRecordlList.set(i, 0f);
							numFloatList.get(i).setNumber(Data.timeRecordlList.get(i), xRecordTime, yRecordTime - i * 40, 1,
									NumericFloat.AnchorMode.LEFT);
						}
					}
				}
			}

			xChoseRect = 0;
			yChoseRect = 0;
		}

		return false;
	}

	/**
	 * Highlights the unlocked character slot under the finger, if there is one.
	 */
	private void checkChosePlayer(float x, float y) {
		for (int i = 0; i < Data.countOpenPlayer + 1; i++) {
			if (rectPlayerList.get(i).contains(x, y)) {
				xChoseRect = rectPlayerList.get(i).x;
				yChoseRect = rectPlayerList.get(i).y;
				break;
			}
		}
	}

	/**
	 * i == 1 adds a heart; any other value removes one, adds to the persistent death count and
	 * marks the player wounded. Losing the last heart clamps the count at 0, shakes fully and ends
	 * the round. Otherwise the shake starts at half strength (10 / 2 = 5 pixels, a quarter second
	 * at speed 20). bomb only selects the player's death animation.
	 */
	public void heart(int i, boolean bomb) {
		if (i == 1)
			countHeart++;
		else {
			Data.countDeath++;
			countHeart--;
			player.setWounded();
			speedShakeCamera = speedShakeCameraNormal;
			if (countHeart <= 0) {
				countHeart = 0;
				deltaX_CAM = startDeltaX_CAM;
				player.boom(bomb, true);
				stop();
			} else {
				deltaX_CAM = startDeltaX_CAM / 2;
				player.boom(bomb, false);
			}
			setCountDeath();
		}
		numberHeart.setNumber(countHeart, xHeart, yHeartStarDeath, 1, Numeric.AnchorMode.CENTER);
	}

	/**
	 * The death count shrinks as it grows so it fits the HUD: scale 0.8 above 1000 and 0.7 above
	 * 10000, for example 1500 is drawn at 0.8.
	 */
	private void setCountDeath() {
		numberDeath.setNumber(Data.countDeath, xDeath, yHeartStarDeath, 1, Numeric.AnchorMode.CENTER);
		if (Data.countDeath > 10000) {
			numberDeath.setScale(0.7f);
			numberDeath.setNumber(Data.countDeath, xDeath, yHeartStarDeath, 0.7f, Numeric.AnchorMode.CENTER);
		} else if (Data.countDeath > 1000) {
			numberDeath.setScale(0.8f);
			numberDeath.setNumber(Data.countDeath, xDeath, yHeartStarDeath, 0.8f, Numeric.AnchorMode.CENTER);
		}
	}

	private boolean checkContains(Rectangle rect) {
		return rect.contains(touchUpX, touchUpY) && rect.contains(touchDownX, touchDownY);
	}

	/**
	 * The star total shrinks as it gains digits: 0.9 below 100, 0.8 below 1000, 0.6 from 1000 up.
	 */
	private void setNumberAllStar() {
		if (Data.countStar < 100)
			allStarNumberScale = 0.9f;
		else if (Data.countStar < 1000)
			allStarNumberScale = 0.8f;
		else
			allStarNumberScale = 0.6f;
		numberAllStar.setNumber(Data.countStar, xAllStar, yHeartStarDeath, allStarNumberScale, Numeric.AnchorMode.CENTER);
		numberAllStar.setScale(allStarNumberScale);
	}

	/**
	 * Maps a slider cell to an offset from the centre cell: (25 - 1) / 2 = 12, so cell 0 gives
	 * -12, cell 12 gives 0 and cell 15 gives +3. The offset becomes Data.sens = startSens + 0.1 ×
	 * coef, so cell 15 means startSens + 0.3.
	 */
	private void checkContainsSensList(float x, float y) {
		for (int i = 0; i < rectSensList.size(); i++) {
			if (rectSensList.get(i).contains(x, y)) {
				coefSens = i - (countSensVariant - 1) / 2;
				Data.sens = Data.startSens + 0.1f * coefSens;
				break;
			}
		}
	}

	/**
	 * Shows the star count for locked slot i (i from 1 to 5), centred at x = i × 100 + x, just
	 * above the slot.
	 */
	private void numSummStarAndHeartForNewPlayer(int i, int x, float f) {
		numSummStarAndHeartForNewPlayer.setNumber(summStarForNewPlayer[i - 1], i * deltaXPlayers + x, 195, f, Numeric.AnchorMode.CENTER);
	}

	/**
	 * Highlights whichever left-column menu button is under the point and reports whether one was
	 * hit. touchDown uses the result to keep button taps from starting the round.
	 */
	private boolean checkContainsRect(float x, float y) {
		if (rectSettingsScene.contains(x, y)) {
			xChoseRect = rectSettingsScene.x;
			yChoseRect = rectSettingsScene.y;
		} else if (rectLeaderboardScene.contains(x, y)) {
			xChoseRect = rectLeaderboardScene.x;
			yChoseRect = rectLeaderboardScene.y;
		} else if (rectBack.contains(x, y)) {
			xChoseRect = rectBack.x;
			yChoseRect = rectBack.y;
		} else {
			xChoseRect = 0;
			yChoseRect = 0;
		}

		return rectSettingsScene.contains(x, y) || rectLeaderboardScene.contains(x, y) || rectBack.contains(x, y);
	}

	/**
	 * Ends the round: in record mode the time is saved first, then every bomb is stopped and the
	 * boss, if any, explodes.
	 */
	private void stop() {
		stop = true;
		if (Data.record)
			rerecordTime();
		for (int i = 0; i < bombList.size(); i++)
			bombList.get(i).start(false);
		if (bossLevel)
			boss.boom(true);
	}

	/**
	 * Appends the current time, then sorts indices 0–15 into descending order, restarting after
	 * every swap. The list must therefore hold at least 16 entries after the add. With exactly 16
	 * entries the last is the smallest, and removing it keeps the list at its old length. For
	 * example, [30, 20, 10, …] plus 25 becomes [30, 25, 20, …] with the lowest dropped.
	 */
	private void rerecordTime() {
		Data.timeRecordlList.add(currentTime);
		boolean repeat = true;
		while (repeat) {
			repeat = false;
			for (int i = 0; i < 16; i++) {
				for (int j = 0; j < 16; j++)
					if (j > i) {
						if (Data.timeRecordlList.get(j) > Data.timeRecordlList.get(i)) {
							float temp = Data.timeRecordlList.get(i);
							Data.timeRecordlList.set(i, Data.timeRecordlList.get(j));
							Data.timeRecordlList.set(j, temp);
							repeat = true;
							break;
						}
					}
				if (repeat)
					break;
			}
		}

		Data.timeRecordlList.remove(Data.timeRecordlList.size() - 1);
		for (int i = 0; i < Data.countBestRecords; i++) {
			numFloatList.get(i).setNumber(Data.timeRecordlList.get(i), xRecordTime, yRecordTime - i * 40, 1, NumericFloat.AnchorMode.LEFT);
		}
		// The score is sent as ten-thousandths of a second: 12.3456 seconds becomes 123456.
		// Achievements use whole seconds.
		gr.actionResolver.submitScoreGPGS((long) (currentTime * 10000f));
		checkAchievment((int) currentTime);
	}

	@Override
	public Scene setScene(int scene) {
		if (deltaX_CAM != 0)
			setCameraStartPosition(batch);
		Scene newScene = null;
		switch (scene) {
		case 0:
			gr.adsResolver.setVisibleAdvt(false);
			newScene = new Menu(gr);
			break;
		case 1:
			newScene = new Game(gr);
			break;
		}
		if (newScene != null)
			gr.setScene(newScene);
		return newScene;
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		batch.dispose();
		for (int i = 0; i < bombList.size(); i++)
			bombList.get(i).dispose();
		for (int i = 0; i < bombFireList.size(); i++)
			bombFireList.get(i).dispose();
		if (boss != null)
			boss.dispose();
	}

	@Override
	public boolean keyDown(int keycode) {
		if (keycode == Keys.BACK || keycode == Keys.Q) {
			if (rate)
				rate = false;
			else if (rules)
				rules = false;
			else if (settingsScene)
				settingsScene = false;
			else if (leaderboardScene)
				leaderboardScene = false;
			else
				setScene(0);
		}
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public void restoreCompleted() {
	}

	@Override
	public void pluginMessage(String tag, String message) {
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	/**
	 * Rebuilds the slider position from the stored sensitivity, the inverse of
	 * checkContainsSensList. The cells are 20 wide, with x = i × 20 + 34, so the 25 cells cover x
	 * 34–534 in a band at y 580–750.
	 */
	private void createSettingsScene() {
		coefSens = (int) ((Data.sens - Data.startSens) / 0.1f);
		for (int i = 0; i < countSensVariant; i++) {
			rect = new Rectangle(i * stepSens + widthButton - 59, 580, 20, 170);
			rectSensList.add(rect);
		}
		mAnimSettings = new AnimatedFrame(res.texSettings);
		mAnimSettings.setAnimation(9, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);
		rectMusic = new Rectangle(xMusic, ySoundAndMusic, widthButton, widthButton);
		rectSound = new Rectangle(xSound, ySoundAndMusic, widthButton, widthButton);
	}

	/**
	 * The three service buttons sit side by side at x 93, 253 and 413 along y 110. The reset
	 * button spans the top-left corner.
	 */
	private void createLeaderboardScene() {
		rectLeaderboard = new Rectangle(xLeaderboard, yLeaderAchievmentSignIn, widthButton, widthButton);
		rectAchievment = new Rectangle(xLeaderboard + 160, yLeaderAchievmentSignIn, widthButton, widthButton);
		rectGoogleSignIn = new Rectangle(xLeaderboard + 320, yLeaderAchievmentSignIn, widthButton, widthButton);
		rectResetProgress = new Rectangle(0, yResetProgress, 180, widthButton);
		mAnimEarthCircle = new AnimatedFrame(res.texEarthCircle);
		mAnimEarthCircle.setAnimation(15, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);
	}

	/**
	 * The camera origin is saved before anything can shake it. Hearts start at countOpenPlayer +
	 * 1, or at 1 in record mode. If neither mode flag is set, record mode is chosen; if both are
	 * set, record stays true and takes precedence in the bomb setup below.
	 */
	private void createStartValue() {
		X_START_CAMERA = gr.getCamera().position.x;
		Y_START_CAMERA = gr.getCamera().position.y;
		setCameraStartPosition(batch);

		countHeart = Data.countOpenPlayer + 1;

		if (!Data.record && !Data.arcada || Data.record && Data.arcada)
			Data.record = true;

		if (Data.record)
			countHeart = 1;

		Data.endMission = false;

		xEarth2 = -res.texEarth.getRegionWidth();

		for (int i = 0; i < Data.maxCountPlayer; i++) {
			rect = new Rectangle(i * deltaXPlayers, yPlayers, deltaXPlayers, 120);
			rectPlayerList.add(rect);
		}

		numberHeart = new Numeric(res.texNumber);
		numberHeart.setNumber(countHeart, xHeart, yHeartStarDeath, 1, Numeric.AnchorMode.CENTER);
		numberHeart.setScale(0.9f);

		numberAllStar = new Numeric(res.texNumber);
		setNumberAllStar();

		numberDeath = new Numeric(res.texNumber);
		setCountDeath();

		numSummStarAndHeartForNewPlayer = new Numeric(res.texNumber);
		numSummStarAndHeartForNewPlayer.setScale(0.8f);

		// Each arcade rules() call raises Data.numRules, so a later check in this same method can
		// also match, and the last matching call decides which band is shown. Timer, ice and
		// shield unlock after levels 10, 20 and 30, and hearts after 37. Record mode gets every
		// pickup except hearts, and boss missions get all of them.
		if (Data.numRules == 0)
			rules(0.14f, 245, 0);

		star = new Star(gr);

		if (Data.record || Data.numBoss != 0 || Data.numLevel > 10) {
			timer = new Timer(gr);
			TIMER = true;
			if (Data.numRules == 1)
				rules(0.08f, 245 + 133, 45);
		}
		if (Data.record || Data.numBoss != 0 || Data.numLevel > 20) {
			ice = new Ice(gr);
			ICE = true;
			if (Data.numRules == 2)
				rules(0.08f, 245 + 213, 45);
		}

		if (Data.record || Data.numBoss != 0 || Data.numLevel > 30) {
			shield = new Shield(gr);
			SHIELD = true;
			if (Data.numRules == 3)
				rules(0.08f, 245 + 295, 45);
		}
		if ((Data.numBoss != 0 || Data.numLevel > 37) && !Data.record) {
			heart = new Heart(gr);
			HEART = true;
			if (Data.numRules == 4)
				rules(0.08f, 245 + 375, 45);
		}

		if (Data.numBoss == 1 && Data.numRules == 5) {
			rules(0.145f, 245 + 458, 5);
		} else if (Data.numBoss == 2 && Data.numRules == 6) {
			rules(0.155f, 245 + 605, 0);
		}

		numCurrentTime = new NumericFloat(res.texNumber);

		if (Data.arcada) { // ------------------------------------------arcada---------------------------------
			mAnimFire = new AnimatedFrame(res.texFire);
			mAnimFire.setAnimation(15, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);

			// Every 10th level is a boss level. On missions 0 and 3 it also lengthens the
			// countdown to timeArcadaBoss.
			if (Data.numLevel % numLevelOfBoss == 0) {
				bossLevel = true;
				speedShakeCamera /= 2;
				if (Data.numBoss == 0 || Data.numBoss == 3)
					timeArcada = timeArcadaBoss;
			}

			// Captured after the countdown length is final, so scaleWick starts at exactly 1.
			startScaleWick = timeArcada;
			numCurrentTime.setNumber(timeArcada, xCurrentTime, yCurrentTime, 1, NumericFloat.AnchorMode.LEFT);

			// The rate prompt appears at level 11 on any boss mission or at level 71 on mission 0,
			// and only if the game has not been rated or the prompt already shown in this run.
			if (Data.numBoss > 0 && Data.numLevel == 11 && !RATE && !Data.rate || Data.numBoss == 0 && Data.numLevel == 71 && !RATE
					&& !Data.rate) {
				rate = true;
				RATE = true;
			}

			// Missions 1 and 3 use fire and ice. Level ice projectiles number (numLevel - 1) / 20
			// + 1, so levels 1–20 get 1 and 21–40 get 2. Fire bombs number (numLevel - 1) % 10 +
			// 1, so level 23 gets 3. Boss volleys grow by numLevel / 20, so level 20 fires 5.
			if (Data.numBoss == 1 || Data.numBoss == 3) {
				magic = true;
				for (int i = 0; i < (Data.numLevel - 1) / 20 + 1; i++) {
					magicIce = new MagicIce(gr, false);
					magicIceList.add(magicIce);
				}
				countFireBomb = (Data.numLevel - 1) % 10 + 1;
				for (int i = 0; i < countFireBomb; i++) {
					bombFire = new BombFire(gr);
					bombFireList.add(bombFire);
				}
				if (bossLevel) {
					countMagicBoss += Data.numLevel / 20;
					if (Data.numBoss == 1)
						for (int i = 0; i < countMagicBoss; i++) {
							magicIce = new MagicIce(gr, true);
							magicIceBossList.add(magicIce);
						}
					else if (Data.numBoss == 3)
						for (int i = 0; i < countMagicBoss; i++) {
							magicFire = new MagicFire(gr, true);
							magicFireBossList.add(magicFire);
						}
				}
			}
			if (Data.numBoss == 2 || Data.numBoss == 3) {
				lazer = true;
				mAnimExitDoor = new AnimatedFrame(res.texExitDoor);
				mAnimExitDoor.setAnimation(10, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);
				mAnimExitDoorOpen = new AnimatedFrame(res.texExitDoorOpen);
				mAnimExitDoorOpen.setAnimation(10, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);
				// Each random factor is 0 or 1, which puts the door in one of four corners: x 0 or
				// 520, y 470 or 890. The circle of radius 40 is centred on the door image.
				xDoor = (int) (Math.random() * 2) * (600 - widthExitDoor);
				yDoor = (int) (Math.random() * 2) * 420 + 190 + 280;
				circleExitDoor = new Circle(0, 0, widthExitDoor / 2);
				circleExitDoor.setPosition(xDoor + widthExitDoor / 2, yDoor + widthExitDoor / 2);
			}

			if (magic || lazer) {
				mAnimTimeIsUp = new AnimatedFrame(res.texTimeIsUp);
				mAnimTimeIsUp.setAnimation(15, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);
			}
		}

		// The player receives the door position, which is 0, 0 when the level has no door.
		player = new Player(gr, this, xDoor, yDoor);
		mAnimAgain = new AnimatedFrame(res.texAgain);
		mAnimAgain.setAnimation(15, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);
		mAnimNewPlayer = new AnimatedFrame(res.texNewPlayer);
		mAnimNewPlayer.setAnimation(15, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);
		mAnimNewMission = new AnimatedFrame(res.texNewMission);
		mAnimNewMission.setAnimation(15, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);
		mAnimExploded = new AnimatedFrame(res.texExploded);
		mAnimExploded.setAnimation(15, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);

		// Left-column buttons, stacked 93 pixels apart at y 192, 285 and 378.
		rectLeaderboardScene = new Rectangle(0, 192, widthButton, widthButton);
		rectSettingsScene = new Rectangle(0, 285, widthButton, widthButton);
		rectBack = new Rectangle(0, yBack, widthButton, widthButton);
		numberOfRecord = new Numeric(res.texNumber);
		numberOfRecord.setAlpha(0.8f);

		if (Data.record) {
			countBomb = 4;
		} else if (Data.arcada) {
			if (bossLevel)
				boss = new Boss(gr, Data.numLevel / numLevelOfBoss);

			if (!lazer) {
				// Bomb count and the shown speed split the level number into tens and units. For
				// level 23, 3 bombs (its tens part) are shown with speed 3 (its units part).
				// Mission 2 swaps the two, and mission 3 takes both from the tens part.
				countBomb = (Data.numLevel - 1) / 10 + 1;
			} else {
				if (Data.numBoss != 3)
					countBomb = (Data.numLevel - 1) % 10 + 1;
				else
					countBomb = (Data.numLevel - 1) / 10 + 1;
			}

			mAnimCompleted = new AnimatedFrame(res.texCompleted);
			mAnimCompleted.setAnimation(15, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);

			numberLevel = new Numeric(res.texNumber);
			numberLevel.setNumber(Data.numLevel, xNumberLevel, yNumberLevelAndSpeed, 1, Numeric.AnchorMode.CENTER);
			numberLevel.setScale(0.8f);
			numberSpeed = new Numeric(res.texNumber);

			if (!lazer)
				numberSpeed.setNumber((Data.numLevel - 1) % 10 + 1, xNumberSpeed, yNumberLevelAndSpeed, 1, Numeric.AnchorMode.CENTER);
			else
				numberSpeed.setNumber((Data.numLevel - 1) / 10 + 1, xNumberSpeed, yNumberLevelAndSpeed, 1, Numeric.AnchorMode.CENTER);
			numberSpeed.setScale(0.8f);
		}

		for (int i = 0; i < countBomb; i++) {
			// Record mode uses index i as the last argument. In arcade, only odd-indexed bombs on
			// mission 0 get false as the second argument, and i % 4 cycles the last one. Lazer
			// levels also add one fire projectile per bomb.
			if (Data.record)
				bomb = new Bomb(gr, true, false, i);
			else if (Data.arcada)
				if (i % 2 == 0 || magic || lazer || Data.numBoss == 3)
					bomb = new Bomb(gr, true, true, i % 4);
				else
					bomb = new Bomb(gr, false, true, i % 4);
			bombList.add(bomb);
			if (lazer) {
				magicFire = new MagicFire(gr, false);
				magicFireList.add(magicFire);
			}
		}

		// Reads the first countBestRecords stored times, so the records list must hold at least
		// that many entries.
		for (int i = 0; i < Data.countBestRecords; i++) {
			numFloat = new NumericFloat(res.texNumber);
			numFloat.setNumber(Data.timeRecordlList.get(i), xRecordTime, yRecordTime - i * 40, 1, NumericFloat.AnchorMode.LEFT);
			numFloatList.add(numFloat);
		}

	}

	/**
	 * Outside arcade mode no tutorial is shown and the count does not advance. Otherwise it
	 * records which band of the rules texture to draw, 20 pixels below the given row.
	 */
	private void rules(float HeightRules, int YRules, int DeltaYRules) {
		if (Data.arcada) {
			Data.numRules++;
			rules = true;
			heightRules = HeightRules;
			yRules = YRules + 20;
			deltaYRules = DeltaYRules;
		}
	}

	/**
	 * Draws every character slot. Unlocked slots are raised 28 pixels, and slots 4 and 5 get their
	 * eye overlays. Each locked slot shows a plus, the heart count i + 1 it would start with, and
	 * its star count; slot 5 also shows a lock. The shared Numeric is set and drawn twice per
	 * slot, hearts and then stars, so those calls must stay paired.
	 */
	private void presentPlayers(float deltaTime) {
		for (int i = 0; i < Data.maxCountPlayer; i++) {

			batch.draw(res.texMenuRect[2], i * deltaXPlayers, yPlayers);

			int deltaYOpenPlayers = 0;

			if (i < Data.countOpenPlayer + 1)
				deltaYOpenPlayers = 28;

			batch.draw(res.texPlayerList.get(i)[0], i * deltaXPlayers + deltaXPlayers / 2 - res.texPlayerList.get(i)[0].getRegionWidth()
					* 0.5f, deltaYOpenPlayers + 75);

			if (i == 4)
				batch.draw(res.texPLayer4Eyes[0], i * deltaXPlayers + res.texPLayer4Eyes[0].offsetX - 2 + deltaXPlayers / 2 - 27,
						res.texPLayer4Eyes[0].offsetY + yPlayers + 5 + deltaYOpenPlayers - 4);
			else if (i == 5)
				batch.draw(res.texPLayer5Eyes[0], i * deltaXPlayers + res.texPLayer5Eyes[0].offsetX - 2 + deltaXPlayers / 2 - 27,
						res.texPLayer5Eyes[0].offsetY + yPlayers + 5 + deltaYOpenPlayers);
			if (i != 0) {
				if (i > Data.countOpenPlayer) { // players
					batch.draw(res.texMenuRect[3], i * deltaXPlayers, res.texMenuRect[2].getRegionHeight() + yPlayers);
					batch.draw(res.texPlus, i * deltaXPlayers + deltaXPlayers / 2 - res.texPlus.getRegionWidth() * 0.5f, 52 + 80);
					batch.draw(res.texHeartSumm, i * deltaXPlayers + delta2XPlayers - 42, 152);
					numSummStarAndHeartForNewPlayer.setNumber(i + 1, i * deltaXPlayers + delta2XPlayers + 20, 152, 0.8f,
							Numeric.AnchorMode.CENTER);
					numSummStarAndHeartForNewPlayer.present(batch, deltaTime, false);

					switch (i) {
					case 1:
						batch.draw(res.texStarSumm, i * 94 + 15, 195);
						numSummStarAndHeartForNewPlayer(i, delta2XPlayers + 20, 0.8f);
						break;
					case 2:
						batch.draw(res.texStarSumm, i * 94 + 15, 195);
						numSummStarAndHeartForNewPlayer(i, delta2XPlayers + 15, 0.8f);
						break;
					case 3:
						batch.draw(res.texStarSumm, i * 94 + 19, 195);
						numSummStarAndHeartForNewPlayer(i, delta2XPlayers + 15, 0.8f);
						break;
					case 4:
						batch.draw(res.texStarSumm, i * 94 + 25, 195);
						numSummStarAndHeartForNewPlayer(i, delta2XPlayers + 15, 0.8f);
						break;
					case 5:
						batch.draw(res.texStarSumm, i * 94 + 30, 195);
						if (Data.countOpenPlayer != 5)
							batch.draw(res.texPlayerLocked, i * deltaXPlayers + deltaXPlayers / 2 - res.texPlayerLocked.getRegionWidth()
									* 0.5f, 75);
						numSummStarAndHeartForNewPlayer(i, delta2XPlayers + 13, 0.66f);
						break;
					}

					numSummStarAndHeartForNewPlayer.present(batch, deltaTime, false);

				}
			}
		}
	}

	private int drAlphaText = 1;

	/**
	 * Moves alpha at 3 per second between 0.4 and 1, reversing at each end, so each half of the
	 * pulse takes 0.2 seconds.
	 */
	private void updateAlphaText(float deltaTime) {
		alphaText += 3 * deltaTime * drAlphaText;
		if (alphaText < 0.4f) {
			alphaText = 0.4f;
			drAlphaText = 1;
		} else if (alphaText > 1) {
			alphaText = 1;
			drAlphaText = -1;
		}
	}

	/**
	 * Same highlight rule as checkContainsRect, for the leaderboard buttons; a miss clears the
	 * highlight.
	 */
	private void checkChoseLeaderboardScene(float x, float y) {
		if (rectResetProgress.contains(x, y)) {
			xChoseRect = rectResetProgress.x;
			yChoseRect = rectResetProgress.y;
		} else if (rectLeaderboard.contains(x, y)) {
			xChoseRect = rectLeaderboard.x;
			yChoseRect = rectLeaderboard.y;
		} else if (rectBack.contains(x, y)) {
			xChoseRect = rectBack.x;
			yChoseRect = rectBack.y;
		} else if (rectAchievment.contains(x, y)) {
			xChoseRect = rectAchievment.x;
			yChoseRect = rectAchievment.y;
		} else if (rectGoogleSignIn.contains(x, y)) {
			xChoseRect = rectGoogleSignIn.x;
			yChoseRect = rectGoogleSignIn.y;
		} else {
			xChoseRect = 0;
			yChoseRect = 0;
		}
	}

	private void checkChoseSettingScene(float x, float y) {
		if (rectMusic.contains(x, y)) {
			xChoseRect = rectMusic.x;
			yChoseRect = rectMusic.y;
		} else if (rectSound.contains(x, y)) {
			xChoseRect = rectSound.x;
			yChoseRect = rectSound.y;
		} else if (rectBack.contains(x, y)) {
			xChoseRect = rectBack.x;
			yChoseRect = rectBack.y;
		} else {
			xChoseRect = 0;
			yChoseRect = 0;
		}
	}

	/**
	 * A win ends the round with a full shake: speed 20 (half a second) on normal levels, 10 (one
	 * second) on boss levels. The boss or the player's boom sound plays, and every bomb explodes.
	 */
	private void completed() {
		completed = true;
		stop = true;
		if (!bossLevel)
			speedShakeCamera = speedShakeCameraNormal;
		else
			speedShakeCamera = speedShakeCameraBoss; // =10
		deltaX_CAM = startDeltaX_CAM;
		if (bossLevel)
			boss.start(false);
		else
			player.soundBoom();

		for (int i = 0; i < bombList.size(); i++) {
			bombList.get(i).start(false);
			bombList.get(i).boom(true);
		}

		if (Data.numLevel <= Data.countAllLevel)
			Data.numLevel++;

		// Finishing the highest open level of this mission opens one more. If all its levels were
		// already open, the boss is marked beaten, the level number steps back and endMission
		// sends the next tap to the Menu.
		if (Data.numLevel - 1 == Data.countOpenLevelList.get(Data.numBoss)) {
			if (Data.countOpenLevelList.get(Data.numBoss) < Data.countAllLevel) {
				Data.countOpenLevelList.set(Data.numBoss, Data.countOpenLevelList.get(Data.numBoss) + 1);
			} else {
				Data.bossList.set(Data.numBoss, true);
				Data.numLevel--;
				Data.endMission = true;
			}
		}

		// Progress is the whole-number average of opened levels beyond the first in each mission.
		// For example, open counts 21, 11, 1 and 1 give (20 + 10 + 0 + 0) / 4 = 7. Each time
		// progress reaches a new multiple of percentProgressToOpenMission, one more mission opens:
		// at twice that value countOpenMission becomes 3.
		if (Data.countOpenMission != Data.countAllBoss) {
			int progress = 0;
			for (int i = 0; i < Data.countAllBoss; i++) {
				progress += Data.countOpenLevelList.get(i) - 1;
			}
			progress = progress / Data.countAllBoss;
			if (progress != 0 && progress % Data.percentProgressToOpenMission == 0
					&& Data.countOpenMission != progress / Data.percentProgressToOpenMission + 1) {
				Data.countOpenMission = progress / Data.percentProgressToOpenMission + 1;
				newMission = true;
				SoundManager.SoundFile.play(SoundManager.SOUND_OPEN_HERO);
			}
		}
	}

	/**
	 * The back layer is always drawn; start selects whether the front layer is drawn over it.
	 */
	private void presentStart(boolean start) {
		batch.draw(res.texStart[1], res.texStart[1].offsetX, res.texStart[1].offsetY + 50);
		if (start)
			batch.draw(res.texStart[0], res.texStart[0].offsetX, res.texStart[0].offsetY + 50);

	}

	/**
	 * Shifts the camera by the current amplitude to the side given by drCamera. The batch keeps
	 * its own projection, so it is set again after each camera change.
	 */
	private void camera_shake(SpriteBatch batch) {
		gr.getCamera().position.set(X_START_CAMERA + deltaX_CAM * drCamera, Y_START_CAMERA, 0);
		gr.getCamera().update();
		batch.setProjectionMatrix(gr.getCamera().combined);
	}

	private void setCameraStartPosition(SpriteBatch batch) {
		gr.getCamera().position.set(X_START_CAMERA, Y_START_CAMERA, 0);
		gr.getCamera().update();
		batch.setProjectionMatrix(gr.getCamera().combined);
	}

	/**
	 * Moves the drag anchor to the last drag point, so later drags measure from there.
	 */
	public void reTouchdown() {
		touchDownX = touchDraggedX;
		touchDownY = touchDraggedY;
	}

	/**
	 * Runs only when signed in. Every tier up to the score is sent each time: 25 seconds unlocks
	 * the 5, 10 and 20 tiers.
	 */
	private void checkAchievment(int score) {
		if (gr.actionResolver.getSignedInGPGS()) {
			if (score >= 5)
				gr.actionResolver.unlockAchievementGPGS("CggIzdrQ-3kQAhAB");
			if (score >= 10)
				gr.actionResolver.unlockAchievementGPGS("CggIzdrQ-3kQAhAC");
			if (score >= 20)
				gr.actionResolver.unlockAchievementGPGS("CggIzdrQ-3kQAhAD");
			if (score >= 40)
				gr.actionResolver.unlockAchievementGPGS("CggIzdrQ-3kQAhAE");
			if (score >= 60)
				gr.actionResolver.unlockAchievementGPGS("CggIzdrQ-3kQAhAF");
		}
	}
}
