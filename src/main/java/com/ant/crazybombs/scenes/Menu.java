/*
 * Runs the menu scene: a main menu, a rules page, a mission list and a scrollable grid of levels
 * for the chosen mission. Each frame, present draws one of these screens, and touch and key
 * handlers switch between them by flipping the rules, preArcadaBoss and preArcada flags. A press
 * selects an item only if the release lands in the same rectangle, so touchDown stores its point
 * for touchUp to check. Choosing an open level in an unlocked mission writes the level into Data
 * and sets startArcadaScene. After that, update animates a bullet and then hands over to a new
 * Game through setScene. Shared Data fields decide which screen opens first and hold each
 * mission's open-level count.
 */
package com.ant.crazybombs.scenes;

import com.ant.crazybombs.AnimatedFrame;
import com.ant.crazybombs.AnimatedFrame.AnimationMode;
import com.ant.crazybombs.Data;
import com.ant.crazybombs.GameRenderer;
import com.ant.crazybombs.Numeric;
import com.ant.crazybombs.Numeric.AnchorMode;
import com.ant.crazybombs.Resources;
import com.ant.crazybombs.Scene;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;

/**
 * Screen precedence follows present: rules first, then preArcadaBoss (the mission list), then
 * preArcada (the level grid). With all three false, the main menu shows.
 */
public class Menu extends Scene implements InputProcessor{

	private GameRenderer gr;
	private Resources res;
	private SpriteBatch batch;
	
	/**
	 * Holds only this scene as a processor, so installing it sends all input to this menu.
	 */
	private InputMultiplexer inputMultiplexer;
	
	private AnimatedFrame mAnimMenu;
	private AnimatedFrame mAnimBombWhite;
	private AnimatedFrame mAnimBombFire;
	private AnimatedFrame mAnimNameMission;
	private AnimatedFrame mAnimBossWhite;
	private AnimatedFrame mAnimBossBlack;
	
	/**
	 * Scratch reference reused while the constructor fills the three rectangle lists.
	 */
	private Rectangle rect;
	private Rectangle rectBack;
	private ArrayList<Rectangle> rectLevelList;
	private ArrayList<Rectangle> rectMissionList;
	private ArrayList<Rectangle> rectMenuList;
	
	//Numeric
	private Numeric number;
	private Numeric numProgress;
	private Numeric numNeedProgress;
	/**
	 * Integer mean of (open levels - 1) over all missions. It is compared against numBoss *
	 * percentProgressToOpenMission to lock missions.
	 */
	private int progress;
	private boolean preArcada;
	
	//координаты для рисования босса в засвеченной 1ой колонке уровней
	private final int xBoss = 3;
	private final int yBoss = 710;
	
	/**
	 * Index into rectMenuList on the main menu or into rectMissionList on the mission list, with
	 * -1 meaning none. Every touchUp clears it.
	 */
	private int yChoose = -1;
	/**
	 * Kept after the press so that touchUp and the scroll logic can test where the gesture began.
	 */
	private int touchDownX;
	private int touchDownY;
	private int touchUpX;
	private int touchUpY;
	private int touchDraggedX;
	private int touchDraggedY;
	
	//игра началась
	private boolean startArcadaScene;
	//со сколько х-ом пули будет вылетать
	private final int maxXFire = 30;
	private float deltaXFire;
	//долетела пуля начинаем переходит на сцену игра
	private final float speedXFire = 2;
	private ParticleEffect pEffect;
	
	//нажата ли кнопка назад
	private boolean back;
	
	private Color color;
	/**
	 * Direction of the mission highlight pulse: +1 brightens and -1 fades. It flips at the 0.3 and
	 * 1 bounds.
	 */
	private int drMission = 1;
	/**
	 * Rate handed to the black bomb animation. setLevelList recomputes it before that animation is
	 * configured again.
	 */
	private float speedAnimBlack = 15;
	private float alphaMission = 1;
	
	//выбранный уровень
	private int preNumLevel;
	private final int heightMissionRect = 230;
	private final int xRules = 125;
	private final int yRules = 60;
	
	//перетаскивание списка уровней
	private float startTouchDownY;	
	/**
	 * Scroll offset added to the y of every level row. touchDragged and setLevelList keep it
	 * within 0..maxDeltaYLevel.
	 */
	private float deltaYLevel;
	private final int yStartLevel = 430;
	private final int maxDeltaYLevel = 1520;
	/**
	 * Set by touchDragged and cleared by update after it moves the level rectangles, so rows are
	 * repositioned at most once per frame.
	 */
	private boolean dragged;
	
	//экран выбора миссии
	private boolean preArcadaBoss;
	
	/**
	 * Closing progress of each half of the selection ring, from 0 (fully drawn) to 1 (gone). It
	 * advances only once startArcadaScene is set.
	 */
	private float scaleChooseLeft;
	private float scaleChooseRight;
	//угол поворота круга
	private float angleChoose;
	private AnimatedFrame mAnimBombBlack;
	/**
	 * True while the rules page is open. Touches then do nothing except through the back button.
	 */
	private boolean rules;
	
	public Menu(GameRenderer scene) {
		super(scene);
		
		rectLevelList = new ArrayList<Rectangle>();
		rectMissionList = new ArrayList<Rectangle>();
		rectMenuList = new ArrayList<Rectangle>();
		
		gr = scene;
		res = gr.getResources();
		
		batch = new SpriteBatch();
		// The batch draws in the coordinate space of the renderer's camera.
		batch.setProjectionMatrix(gr.getCamera().combined);
		
		inputMultiplexer = new InputMultiplexer();
		inputMultiplexer.addProcessor(this);
		// Replaces whatever processor was installed before, so from now on only this menu receives
		// input.
		Gdx.input.setInputProcessor(inputMultiplexer);
		// Makes the Android back key reach keyDown instead of leaving the app.
		Gdx.input.setCatchBackKey(true);
		
		mAnimMenu = new AnimatedFrame(res.texMainMenu);
		mAnimMenu.setAnimation(15, AnimationMode.LOOP, -1, 0, null);
		
		mAnimBombWhite = new AnimatedFrame(res.texBombWhite);
		
		mAnimBombFire = new AnimatedFrame(res.texFire);
		mAnimBombFire.setAnimation(15, AnimationMode.LOOP, -1, 0, null);
		
		mAnimNameMission = new AnimatedFrame(res.texNameMission);
		mAnimNameMission.setAnimation(15, AnimationMode.LOOP, -1, 0, null);
		
		mAnimBossWhite = new AnimatedFrame(res.texBossWhite);
		mAnimBossBlack = new AnimatedFrame(res.texBossBlack);

		for(int i=0;i<Data.countAllBoss;i++){
			// Mission rows stack downward: i=0 gives y=690 and i=3 gives y=0. Each row is 205 high
			// inside a 230 step.
			rect = new Rectangle(0, (3-i) * heightMissionRect, 600, 205);
			rectMissionList.add(rect);
		}
		
		for(int i=0;i<3;i++){
			if(i != 2){
				// The first two entries are full-width main-menu buttons at y=550 and y=390; the
				// third is the rules button.
				rect = new Rectangle(0, 550 - i * 160, 600, 160);
			}
			else{
				rect = new Rectangle(xRules, yRules, 350, 140);
			}
			rectMenuList.add(rect);
		}
		for(int i=0;i<Data.countAllLevel;i++){
			// Five columns 100 apart, e.g. index 7 lands at x=250, y=430-100=330. deltaYLevel is
			// still 0 at this point.
			rect = new Rectangle(i%5 * 100 + 50, yStartLevel - i/5 * 100 + deltaYLevel, 80, 80);
			rectLevelList.add(rect);
		}
		
		// Hit area of the back button, shared by the rules, mission and level screens.
		rectBack = new Rectangle(0, 930, 93, 93);
		
		number = new Numeric(res.texNumber);
		
		numProgress = new Numeric(res.texNumber);
		numNeedProgress = new Numeric(res.texNumber);
		
		//сколько открыто из каждой миссии прибавляю это к общему процентy
		int countOpenBoss = 0;
		// Example with two missions holding 21 and 1 open levels: (20 + 0) / 2 = 10.
		for(int i = 0; i < Data.countAllBoss; i++){
			if(Data.bossList.get(i))
				countOpenBoss++;
			progress += (Data.countOpenLevelList.get(i) - 1); 
		}
		progress /= Data.countAllBoss;
		// Once every mission's boss is beaten, the counter shows 100 whatever the computed average
		// is.
		if(countOpenBoss != Data.countAllBoss)
			numProgress.setNumber(progress, 430, 553, 1, AnchorMode.RIGHT);
		else 
			numProgress.setNumber(100 , 430, 553, 1, AnchorMode.RIGHT);
		
		//если из аркады кликнули на победного босса босса переместиться на следующий и пересчитать прогресс
		if(Data.nextMission != 0){
			//в коротом запускаем следующего босса, но пока без анимации
			preArcada = true;
			Data.numBoss = Data.nextMission;
			
			// The lock threshold shown on the grid grows with the mission index.
			numNeedProgress.setNumber(Data.numBoss * Data.percentProgressToOpenMission, 383, 328, 1, AnchorMode.RIGHT);
			
			// Cleared so that the jump happens only for this construction.
			Data.nextMission = 0;
		}
		else if(Data.endMission) preArcadaBoss = true;
		else if(Data.arcada) preArcada = true;
		
		// Must run before mAnimBombBlack is built. It selects the last open level, scrolls to it
		// and sets speedAnimBlack, which the animation set up next reads.
		setLevelList();
		
		mAnimBombBlack = new AnimatedFrame(res.texBombBlack);
		mAnimBombBlack.setAnimation(speedAnimBlack, AnimationMode.LOOP, -1, 0, null);
		
	    pEffect = new ParticleEffect();
	    // Loaded and started here, but drawn only by presentChoosePrearcada after a level is
	    // started.
	    pEffect.load(Gdx.files.internal("particle/particle.p"), Gdx.files.internal("particle"));
	    pEffect.start();
	}

	@Override
	public void update(float dt){
		// The bullet moves at maxXFire*speedXFire = 60 px per second, so it covers the 30 px in
		// about half a second. Once deltaXFire reaches maxXFire the guard stops further increments,
		// so the scene switch fires once.
		if(startArcadaScene && deltaXFire < maxXFire){
			deltaXFire += dt * maxXFire * speedXFire;
			if(deltaXFire >= maxXFire){
				//конец сцены
				setScene(1);
			}
		}
		// Dragging only accumulates deltaYLevel; here the rows are moved to match, using the same
		// formula as the constructor.
		if(preArcada && dragged){
			for(int i=0;i<Data.countAllLevel;i++){
				rectLevelList.get(i).y = yStartLevel - i/5 * 100 + deltaYLevel;
			}
			dragged = false;
		}
	}

	@Override
	public void present(float dt) {
		update(dt);
		// update may have handed over to the next scene, which disposed this one's batch.
		if(gr.getScene() != this) return;
		batch.begin();
		
		//рисую главное меню
		//--------------------------------------------
		batch.draw(res.texBg[0], 0, 0, Data.SCREEN_WIDTH, Data.SCREEN_HEIGHT);
		
		// The level grid draws its back button later, on top of its header bars.
		if(preArcadaBoss || rules) backPresent();
		
		if(rules){
			batch.draw(res.texRules, res.texRules.offsetX, res.texRules.offsetY);
		}
		else if(!preArcadaBoss && !preArcada){
			batch.draw(res.texLogo, res.texLogo.offsetX, res.texLogo.offsetY);
			
			for(int i = 0; i < 2; i++){
				batch.draw(res.texMenuRect[0], 0,
						400 + i * 160, res.texMenuRect[0].getRegionWidth(), 140);
			}
			batch.draw(res.texMenuRect[0], xRules, yRules, 350, 140);
			
			//рисуем бэкграунд меню выделяющий красную плашку
			//----------------------------------------------------
			if(yChoose != -1){
				// Rects 0 and 1 start at y=550 and y=390, so +10 puts the highlight on the buttons
				// drawn at 560 and 400.
				if(yChoose == 2) batch.draw(res.texMenuRect[1], rectMenuList.get(yChoose).x,
						rectMenuList.get(yChoose).y + res.texMenuRect[1].offsetY, 
						rectMenuList.get(yChoose).width, 140);
				else batch.draw(res.texMenuRect[1], rectMenuList.get(yChoose).x, 
						rectMenuList.get(yChoose).y + 10, rectMenuList.get(yChoose).width, 140);
			}
			batch.draw(mAnimMenu.getKeyFrame(), mAnimMenu.getOffsetX(), mAnimMenu.getOffsetY());
		}
		else if(preArcadaBoss){
			//List выбор миссии
			//-------------------------------------------------------
			for(int i=0;i<Data.countAllBoss;i++){
				batch.draw(res.texMenuRect[0], 0, (3-i) * heightMissionRect);
			}
			batch.draw(mAnimNameMission.getKeyFrame(), mAnimNameMission.getOffsetX(), mAnimNameMission.getOffsetY());
			for(int i=0;i<Data.countAllBoss;i++){
				if(!Data.bossList.get(i)){
					//рисуем изображение босса
					batch.draw(res.texBossList.get(i)[0], 23, (3-i) * heightMissionRect + 20);
				}
				else{
					//рисуем что мисся пройдена
					//----------------------------------------
					batch.draw(res.texMissionCompleted, res.texMissionCompleted.offsetX, 
							(3-i) * heightMissionRect + res.texMissionCompleted.offsetY);
					if(i != 1)
						batch.draw(res.texBossCrash[i], 23, (3-i) * heightMissionRect + 20);
					else batch.draw(res.texBossCrash[i], -17, (3-i) * heightMissionRect - 20);
				}
			}
			//миссия на которую смотрим
			//---------------------------------------------------
			alphaMission += drMission * dt * 2;
			if(alphaMission < 0.3f){
				alphaMission = 0.3f;
				drMission = 1;
			}
			else if(alphaMission > 1){
				alphaMission = 1;
				drMission = -1;
			}
			color = batch.getColor();
			color.a = alphaMission;
			batch.setColor(color);
			batch.draw(res.texChoseMission, res.texChoseMission.offsetX, res.texChoseMission.offsetY);	
			
			// Alpha is set back to 1 so that everything drawn afterwards stays opaque.
			color.a = 1;
			batch.setColor(color);
			
			//рисуем красную подсветку
			if(yChoose != -1){
				// The highlight follows the y of the hovered mission row.
				batch.draw(res.texMenuRect[1], res.texMenuRect[1].offsetX, rectMissionList.get(yChoose).y);
			}
		}
		else if(preArcada){
			//рисуем фон
			batch.draw(res.texBg[3], res.texBg[3].offsetX, res.texBg[3].offsetY);
			
			//рисуем список аркадных уровней
			for(int i=0;i<rectLevelList.size();i++){
				//рисуем каркасы на кнопках
				if(i == preNumLevel){
					// The chosen level shows a static white frame cropped to 78% of its width.
					batch.draw(res.texBombWhite[0].getTexture(), res.texBombWhite[0].offsetX + rectLevelList.get(i).getX(), 
							res.texBombWhite[0].offsetY + rectLevelList.get(i).getY(), 
							res.texBombWhite[0].getRegionWidth() * 0.78f, res.texBombWhite[0].getRegionHeight(), 
							res.texBombWhite[0].getRegionX(), res.texBombWhite[0].getRegionY(), 
							(int)(res.texBombWhite[0].getRegionWidth() * 0.78f), res.texBombWhite[0].getRegionHeight(),
							false, false);
				}
				//если уровень не ниже последнего открытого и босс не побежден рисуем каркас для открытого уровня
				else if(i >= Data.countOpenLevelList.get(Data.numBoss) - 1 
						&& !Data.bossList.get(Data.numBoss)){
					// While the mission's boss is unbeaten, levels from the last open one onward,
					// locked ones included, pulse white. All other levels show the black frame.
					batch.draw(mAnimBombWhite.getKeyFrame(), mAnimBombWhite.getOffsetX() + rectLevelList.get(i).getX(), 
								mAnimBombWhite.getOffsetY() + rectLevelList.get(i).getY());
				}
				//иначе рисуем каркас пройденного уровня;
				else batch.draw(mAnimBombBlack.getKeyFrame(), mAnimBombBlack.getOffsetX() + rectLevelList.get(i).getX(), 
						mAnimBombBlack.getOffsetY() + rectLevelList.get(i).getY());
				
				//если уровень доступен рисуем его номер;
				if(i < Data.countOpenLevelList.get(Data.numBoss)){
					// Open levels show a 1-based number centred in the cell; locked ones show the
					// lock icon instead.
					number.setNumber(i+1, rectLevelList.get(i).getX() + 42, rectLevelList.get(i).getY() + 18, 1.2f, AnchorMode.CENTER);
					number.present(batch, dt, false);
				}
				//иначе значек закрытого уровня
				else batch.draw(res.texLevelLocked, rectLevelList.get(i).getX() + res.texLevelLocked.offsetX - 15, 
						rectLevelList.get(i).getY() + res.texLevelLocked.offsetY + 15);
					
				//рисуем иконку босса для босса и выбранного босса
				if((i+1) % 10 == 0){
					//если босс уже побежден и открыт
					if(i + 1 < Data.countOpenLevelList.get(Data.numBoss)
							|| Data.bossList.get(Data.numBoss)){
						// Every tenth cell (i=9, 19, ...) is a boss level. It turns black once the
						// following level is open, e.g. i=9 with 11 open levels since 10 < 11, or
						// once the mission's boss is beaten.
						batch.draw(mAnimBossBlack.getKeyFrame(), mAnimBossBlack.getOffsetX() + rectLevelList.get(i).getX(), 
								mAnimBossBlack.getOffsetY() + rectLevelList.get(i).getY());
					}
					else{
						batch.draw(mAnimBossWhite.getKeyFrame(), mAnimBossWhite.getOffsetX() + rectLevelList.get(i).getX(), 
								mAnimBossWhite.getOffsetY() + rectLevelList.get(i).getY());
					}
				}
			}
			//рисуем анимацию для выбраннойпули
			if(preNumLevel != -1){
				presentChoosePrearcada(dt);
			}
			
			//рисуем конопку назад
			//-------------------------------------------------------------
			batch.draw(res.texBg[1], 0, 0);
			// The bars go over the grid so that scrolled rows slide underneath them. The back
			// button, progress and title are drawn after the bars so they stay visible.
			batch.draw(res.texBg[2], 0, 1024 - res.texBg[2].getRegionHeight());
			backPresent();
			//---------------------------------------------------------

			//рисуем прогресс и миссию
			batch.draw(res.texProgress, 0, 0);
			numProgress.present(batch, dt, false);
			
			//рисуем название миссии
			batch.draw(res.texMission[Data.numBoss], res.texMission[Data.numBoss].offsetX, 
					res.texMission[Data.numBoss].offsetY);
			
			if(!Data.bossList.get(Data.numBoss))
				batch.draw(res.texBossList.get(Data.numBoss)[0], xBoss, yBoss);
			else {
				// Mission 1's crash art uses its own offset, the same one used in the mission
				// list.
				if(Data.numBoss != 1){
					batch.draw(res.texBossCrash[Data.numBoss],xBoss, yBoss);
				}
				else batch.draw(res.texBossCrash[Data.numBoss], -17, yBoss - 20);
			}
			

						
			
			// A mission unlocks once average progress reaches numBoss times the per-mission
			// percentage, so mission 0 needs 0. touchUp applies the same test before starting a
			// level.
			if(progress < Data.numBoss * Data.percentProgressToOpenMission){
				batch.draw(res.texMissionClosed, res.texMissionClosed.offsetX, res.texMissionClosed.offsetY);
				batch.draw(res.texMissionClosedText, res.texMissionClosedText.offsetX, res.texMissionClosedText.offsetY);
				numNeedProgress.present(batch, dt, false);
			}
		}

		
		batch.end();
	}
	
	/**
	 * Draws the back button and, while it is held, its highlight.
	 */
	private void backPresent(){
		//рисуем конопку назад		
		//-------------------------------------------------------------
		batch.draw(res.texBack, rectBack.getX(), rectBack.getY());
		if(back) batch.draw(res.texChose, rectBack.getX() + res.texChose.offsetX, 
				rectBack.getY() + res.texChose.offsetY);
	}
	/**
	 * Draws the selected level's fire animation, shifted left by deltaXFire as the bullet flies.
	 * It then draws either the spinning ring or, after a start, the particles and the ring closing
	 * in two halves.
	 */
	private void presentChoosePrearcada(float dt){
		//рисуем засвеченую пульку
		batch.draw(mAnimBombFire.getKeyFrame(), mAnimBombFire.getOffsetX() + rectLevelList.get(preNumLevel).x - deltaXFire, 
				mAnimBombFire.getOffsetY() + rectLevelList.get(preNumLevel).y);
	
		// Spins at 300 degrees per second, wrapped to stay below 360.
		angleChoose = (angleChoose + 300 * dt)%360;
		
		if(!startArcadaScene){
			// The rotation origin is half the region size, so the ring turns about its centre.
			batch.draw(res.texBombWhiteChoose, res.texBombWhiteChoose.offsetX + rectLevelList.get(preNumLevel).x, 
					res.texBombWhiteChoose.offsetY + rectLevelList.get(preNumLevel).y, 
					res.texBombWhiteChoose.getRegionWidth() * 0.5f, res.texBombWhiteChoose.getRegionHeight() * 0.5f, 
					res.texBombWhiteChoose.getRegionWidth(), res.texBombWhiteChoose.getRegionHeight(), 
					1, 1, angleChoose);
		}
		else{
			pEffect.draw(batch, dt);
			
			//анимируем открывание какута
			scaleChooseRight += 2* dt * 2;
			// Each half closes at 4 units per second, taking 0.25 s apiece; the left half waits
			// for the right.
			if(scaleChooseRight > 1) scaleChooseRight = 1;
			
			// Exact comparison works because the value was clamped to exactly 1 just above.
			if(scaleChooseRight == 1){
				scaleChooseLeft += 2*dt * 2;
				
				if(scaleChooseLeft > 1) scaleChooseLeft = 1;
			}
			//---------------------------------------------
			
			//правая половина кругла
			if(scaleChooseRight != 1){
				// Height is scaled by (1 - scale), so this half vanishes when its scale reaches 1.
				// It is drawn flipped on both axes.
				batch.draw(res.texBombWhiteChoose.getTexture(), rectLevelList.get(preNumLevel).x + res.texBombWhiteChoose.getRegionWidth() * 0.5f, 
						rectLevelList.get(preNumLevel).y, res.texBombWhiteChoose.getRegionWidth() * 0.5f, res.texBombWhiteChoose.getRegionHeight() * (1 - scaleChooseRight), 
						res.texBombWhiteChoose.getRegionX(), res.texBombWhiteChoose.getRegionY(), 
						(int)(res.texBombWhiteChoose.getRegionWidth() * 0.5f), (int)(res.texBombWhiteChoose.getRegionHeight() * (1 - scaleChooseRight)),
						true, true);
			}
			
			//левая половина круга
			if(scaleChooseLeft != 1){
				// The y rises by height*scale as the height shrinks by the same amount, so the top
				// edge stays fixed.
				batch.draw(res.texBombWhiteChoose.getTexture(), rectLevelList.get(preNumLevel).x, 
						rectLevelList.get(preNumLevel).y + res.texBombWhiteChoose.getRegionHeight() * scaleChooseLeft, 
						res.texBombWhiteChoose.getRegionWidth() * 0.5f, res.texBombWhiteChoose.getRegionHeight() * (1 - scaleChooseLeft), 
						res.texBombWhiteChoose.getRegionX(), res.texBombWhiteChoose.getRegionY(), 
						(int)(res.texBombWhiteChoose.getRegionWidth() * 0.5f), (int)(res.texBombWhiteChoose.getRegionHeight() * (1 - scaleChooseLeft)),
						false, false);
			}
		}
	}


	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// GameRenderer converts the touch point before any hit test.
		touchDownX = GameRenderer.getScreenX(x);
		touchDownY = GameRenderer.getScreenY(y);
		
		// Nothing can be selected on the rules page or once a level is starting.
		if(!rules && !startArcadaScene){
			if(!preArcadaBoss && !preArcada){
				for(int i = 0; i < rectMenuList.size(); i++){
					if(rectMenuList.get(i).contains(touchDownX, touchDownY)){
						yChoose = i;
						break;
					}
				}
			}
			else if(preArcadaBoss){
				if(rectBack.contains(touchDownX, touchDownY)) back = true;
				else checkContainsMission(touchDownX, touchDownY);
			}
			else if(preArcada){
				// Reference point for incremental scrolling in touchDragged.
				startTouchDownY = touchDownY;
				
				if(rectBack.contains(touchDownX, touchDownY))
					back = true;
				else for(int i=0;i<rectLevelList.size();i++){
					// Only open levels, those with an index below the open count, can be picked.
					if((i < Data.countOpenLevelList.get(Data.numBoss))
							&& rectLevelList.get(i).contains(touchDownX, touchDownY)){
						//выбрали уровень
						preNumLevel = i;
						break;
					}
				}
			}
		}
		return false;
	}
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		touchDraggedX = GameRenderer.getScreenX(screenX);
		touchDraggedY = GameRenderer.getScreenY(screenY);
		
		if(!rules && !startArcadaScene){
			if(!preArcadaBoss && !preArcada){
				// yChoose ends at -1 unless some menu rectangle contains the point; on a hit, the
				// break skips the reset.
				for(int i = 0; i < rectMenuList.size(); i++){
					if(rectMenuList.get(i).contains(touchDraggedX, touchDraggedY)){
						yChoose = i;
						break;
					}
					yChoose = -1;
				}
			}
			else if(preArcadaBoss){
				if(rectBack.contains(touchDraggedX, touchDraggedY)) back = true;
				else{
					back = false;
					checkContainsMission(touchDraggedX, touchDraggedY);
				}
			}
			else if(preArcada){
				//스크롤 링
				if(!rectBack.contains(touchDownX, touchDownY)){
					// Adds the drag since the previous event and then moves the reference point,
					// so going from 300 to 340 adds 40. A gesture that began on the back button
					// does not scroll.
					deltaYLevel += (touchDraggedY - startTouchDownY);
					startTouchDownY = touchDraggedY;	

					dragged = true;

					if(deltaYLevel > maxDeltaYLevel) deltaYLevel = maxDeltaYLevel;
					else if(deltaYLevel < 0) deltaYLevel = 0;
				}

				// Picking still follows the finger, so scrolling across open levels changes the
				// chosen one.
				if(rectBack.contains(touchDraggedX, touchDraggedY)) back = true;
				else{
					back = false;
					for(int i=0;i<rectLevelList.size();i++){
						if((i < Data.countOpenLevelList.get(Data.numBoss))
								&& rectLevelList.get(i).contains(touchDraggedX, touchDraggedY)){
							//выбрали уровень
							preNumLevel = i;
							break;
						}
					}
				}
			}
		}
			return false;
	}
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		touchUpX = GameRenderer.getScreenX(screenX);
		touchUpY = GameRenderer.getScreenY(screenY);
		
		// The rules page closes only through the back button.
		if(rules){
			if(rectBack.contains(touchUpX, touchUpY)){
				rules = false;
			}
		}
		else if(!startArcadaScene){
			if(!preArcadaBoss && !preArcada){
				yChoose = -1;
				for(int i=0;i<rectMenuList.size();i++){
					// A button fires only when both the press and the release are inside it.
					if(rectMenuList.get(i).contains(touchDownX, touchDownY) && 
							rectMenuList.get(i).contains(touchUpX, touchUpY)){
						// Index 0 opens the mission list and index 2 the rules; falling through
						// means index 1, which starts Game directly.
						if(i == 0){
							preArcadaBoss = true;
							break;
						}
						else if(i == 2){
							rules = true;
							break;
						}
						//если нажали кнопку на игру
						Data.arcada = false;
						Data.record = true;
						setScene(1);
						break;
					}
				}
			}
			else if(preArcadaBoss){
				// Back needs both the press and the release on it; any other release may pick a
				// mission.
				if(rectBack.contains(touchDownX, touchDownY) && 
						rectBack.contains(touchUpX, touchUpY))
					preArcadaBoss = false;
				else checkContainsMission();
			}
			else if(preArcada){
				// Unlike on the mission list, a release alone on back returns to the mission list.
				if(rectBack.contains(touchUpX, touchUpY)){
					preArcadaBoss = true;
					preArcada = false;
				}
				else{
					// A release at y 540 or higher, or in a locked mission, never starts a level.
					if(touchUpY < 540 && progress >= Data.numBoss * Data.percentProgressToOpenMission){
						//если след босс уже не открыт,запрещаю выбор уровня
						for(int i=0;i<rectLevelList.size();i++){
							if((i < Data.countOpenLevelList.get(Data.numBoss))
									&& rectLevelList.get(i).contains(touchUpX, touchUpY)
									&& rectLevelList.get(i).contains(touchDownX, touchDownY)){
								//выбрали уровень
								Data.numLevel = i+1;
								preNumLevel = i;
								//переход к игре
								Data.arcada = true;
								Data.record = false;
								//финальный прецес интерфейса для перехода к игре
								startArcadaScene = true;
								// Particles start near the chosen cell. From here on, update
								// advances the bullet until setScene(1).
								pEffect.setPosition(rectLevelList.get(i).x + 95, rectLevelList.get(i).y + 80);
								break;
							}
						}
					}
				}
			}
		}
		
		// Every release clears the hover and back highlights, on every screen.
		yChoose = -1;
		back = false;
		return false;
	}
	
	/**
	 * Hover version: highlights the mission row under the point, or resets yChoose to -1.
	 */
	private void checkContainsMission(int x, int y){
		for(int i=0;i<rectMissionList.size();i++){
			if(rectMissionList.get(i).contains(x, y)){
				yChoose = i;
				break;
			}
			yChoose = -1;
		}
	}
	/**
	 * Release version: opens the grid for the mission pressed and released inside its row. Locked
	 * missions still open; the grid shows the lock and blocks starting a level.
	 */
	private void checkContainsMission(){
		for(int i=0;i<rectMissionList.size();i++){
			if(rectMissionList.get(i).contains(touchDownX, touchDownY) && 
					rectMissionList.get(i).contains(touchUpX, touchUpY)){
				Data.numBoss = i;
			
				numNeedProgress.setNumber(Data.numBoss * Data.percentProgressToOpenMission, 383, 328, 1, AnchorMode.RIGHT);
				setLevelList();
				mAnimBombBlack.setAnimation(speedAnimBlack, AnimationMode.LOOP, -1, 0, null);
				
				preArcada = true;
				preArcadaBoss = false;
				break;
			}
		}
	}
	
	/**
	 * Selects the last open level, scrolls so its row is visible, and retunes the bomb and boss
	 * animation rates to the open count.
	 */
	private void setLevelList(){
		//если есть куда скролить мы скролим до предпоследней строки
		preNumLevel = Data.countOpenLevelList.get(Data.numBoss) - 1;
		
		if(preNumLevel > 14) {
			// Example: 28 open levels give preNumLevel 27 and ((27-15)/5)*100+70 = 270, which puts
			// row 5 at 430-500+270 = 200.
			deltaYLevel = ((preNumLevel-15)/5)*100 + 70;
			if(deltaYLevel > maxDeltaYLevel) deltaYLevel = maxDeltaYLevel;
		}
		else deltaYLevel = 0;
		for(int i=0;i<Data.countAllLevel;i++)
			rectLevelList.get(i).y = yStartLevel - i/5 * 100 + deltaYLevel;
		
		//сколько уровней открыто
		if(Data.countOpenLevelList.get(Data.numBoss) != 1)
			speedAnimBlack = 15f/(Data.countOpenLevelList.get(Data.numBoss)-1);
		
		
		// Example: 31 open levels give 15/70 for the white bombs, live = 3 and so 15/3 for the
		// black boss icons, and 15/((69/10)+1) = 15/7 for the white ones.
		int mod = (101 - Data.countOpenLevelList.get(Data.numBoss));
		mAnimBombWhite.setAnimation(15f/mod, AnimationMode.LOOP, -1, 0, null);
		//сколько пулек закрыто, столько раз мелькает шарик с боссом
		int live = (Data.countOpenLevelList.get(Data.numBoss) - 1) / 10;
		
		mAnimBossBlack.setAnimation(15f/live, AnimationMode.LOOP, -1, 0, null);
		mAnimBossWhite.setAnimation(15f/((100 - Data.countOpenLevelList.get(Data.numBoss)) / 10 + 1), AnimationMode.LOOP, -1, 0, null);
	}

	/**
	 * Scene 0 exits the app and scene 1 replaces this scene with a new Game on the renderer. Any
	 * other value does nothing and returns null.
	 */
	@Override
	public Scene setScene(int scene) {
		Scene newScene = null;
		switch(scene){
		case 0:
			Gdx.app.exit();
			break;
			
		case 1:
			newScene = new Game(gr);
			break;
			
		default:
			break;
		}
		
		
		if(newScene != null) gr.setScene(newScene);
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
		pEffect.dispose();
	}

	@Override
	public boolean keyDown(int keycode) {
		// Back or Q steps one screen back: rules closes, the grid returns to the mission list, the
		// mission list returns to the main menu, and the main menu exits.
		if(keycode == Keys.BACK || keycode == Keys.Q){
			//если вненем меню
			if(rules) rules = false;
			else if(preArcada){
				preArcadaBoss = true;
				preArcada = false;
				yChoose = -1;
			}
			else if(preArcadaBoss){
				preArcadaBoss = false;
				yChoose = -1;
			}
			else setScene(0);
		}
		
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}


	@Override
	public boolean keyTyped(char character) {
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
	public void restoreCompleted() {		
	}

	@Override
	public void pluginMessage(String tag, String message) {
	}

}
