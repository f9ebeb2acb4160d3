/*
 * Loads the game's sounds and texture atlases in two phases through one libGDX AssetManager.
 * load() only queues files: the eleven sounds, the shared base atlas and one language atlas picked
 * from Language.language. Once the caller has let the manager finish, loadCompleted() hands the
 * sounds to SoundManager and copies regions from both atlases into the public fields that drawing
 * code reads. PATH and PATH_BASE carry state from the first phase to the second, so loadCompleted
 * must follow a finished load.
 */
package com.ant.crazybombs;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

import java.util.ArrayList;

public class Resources {
    /**
     * Entry i holds the frames named player+i. loadCompletedBase appends to this list and to
     * texPlayerCrashList without clearing them, so a second call lists every hero twice and the
     * repeats sit after the first set.
     */
    public ArrayList<AtlasRegion[]> texPlayerList = new ArrayList<>();
    public ArrayList<AtlasRegion[]> texPlayerCrashList = new ArrayList<>();
    /**
     * Entry i holds the frames named bomb+i, one per style up to Data.countStyleBomb, in loop
     * order.
     */
    public ArrayList<AtlasRegion[]> texBombList = new ArrayList<>();
    public AtlasRegion texCross;
    public AtlasRegion texOk;
    public AtlasRegion texPlus;
    public AtlasRegion texCell;
    public AtlasRegion texWick;
    public AtlasRegion texStarSumm;
    public AtlasRegion texHeartSumm;
    public AtlasRegion texLevelLocked;
    public AtlasRegion texPlayerLocked;
    public AtlasRegion texMissionClosedText;
    /**
     * After loading, this holds only the last hero's frames, because the loading loop reuses it as
     * a temporary before adding each array to texPlayerList. texPLayerCrash, texBomb and texBoss
     * behave the same way.
     */
    public AtlasRegion[] texPLayer;
    public AtlasRegion texPLayer2Eyes;
    public AtlasRegion texLogo;
    public AtlasRegion[] texPLayerCrash;
    public AtlasRegion[] texPLayer4Eyes;
    public AtlasRegion[] texPLayer5Eyes;
    public AtlasRegion[] texBomb;
    public AtlasRegion[] texBoomplace;
    public AtlasRegion[] texBoom;
    public AtlasRegion[] texBombFace;
    public AtlasRegion[] texTimer;
    public AtlasRegion[] texSettings;
    public AtlasRegion[] texNumber;
    public AtlasRegion[] texBg;
    public AtlasRegion[] texMenuRect;
    public AtlasRegion[] texMenuSettings;
    public AtlasRegion[] texStar;
    public AtlasRegion[] texShield;
    public AtlasRegion[] texPlayerShield;
    public AtlasRegion[] texStart;
    public AtlasRegion[] texIceMagic;
    public AtlasRegion[] texIce;
    public AtlasRegion[] texBonusTimer;
    public AtlasRegion[] texHeart;
    public AtlasRegion[] texArrowBomb;
    public AtlasRegion[] texEarthCircle;
    public AtlasRegion[] texBombWhite;
    public AtlasRegion[] texFire;
    public AtlasRegion[] texBombBlack;
    public AtlasRegion[] texBossWhite;
    public AtlasRegion[] texBossBlack;
    public AtlasRegion[] texPlayerFire;
    public AtlasRegion[] texBossKnife;
    public AtlasRegion[] texFireMagic;
    public AtlasRegion[] texAgain;
    public AtlasRegion[] texMainMenu;
    public AtlasRegion[] texExploded;
    public AtlasRegion[] texTimeIsUp;
    public AtlasRegion[] texBossCrash;
    public AtlasRegion[] texLazer;
    public AtlasRegion texEarth;
    public AtlasRegion texLeaderboard;
    public AtlasRegion texBack;
    public AtlasRegion texChose;
    public AtlasRegion texChoseLevel;
    public AtlasRegion texReset;
    public AtlasRegion texProgress;
    public AtlasRegion[] texBoss;
    /**
     * Entry i holds the frames named boss_bomb+i, Data.countAllBoss entries in all.
     */
    public ArrayList<AtlasRegion[]> texBossList = new ArrayList<>();
    public AtlasRegion texLeaderboardScene;
    public AtlasRegion[] texExitDoor;
    public AtlasRegion[] texExitDoorOpen;
    public AtlasRegion texExitDoorClosed;
    public AtlasRegion texMissionClosed;
    public AtlasRegion texRate;
    public AtlasRegion texSettingsText;
    public AtlasRegion texPopup;
    public AtlasRegion texLevelSpeed;
    public AtlasRegion[] texCompleted;
    public AtlasRegion texChoseMission;
    public AtlasRegion texRules;
    public AtlasRegion[] texMission;
    public AtlasRegion texMissionCompleted;
    public AtlasRegion[] texNameMission;
    public AtlasRegion[] texNewPlayer;
    public AtlasRegion[] texNewMission;
    public AtlasRegion texBlack;
    public AtlasRegion[] texMore;
    public AtlasRegion texGoogleSignIn;
    public AtlasRegion texBombWhiteChoose;

    /**
     * Linear filtering for both shrinking and enlarging, without mipmaps, set once in the
     * constructor and exposed through getTextureParameter.
     */
    private TextureParameter param;
    private AssetManager manager;
    /**
     * Path of the language atlas chosen in load(). It is null until load runs, and both
     * unload_Textures_Lang and the text-bearing regions in loadCompletedBase read it.
     */
    private String PATH;
    /**
     * Path of the base atlas, set by loadTexturesBase during load().
     */
    private String PATH_BASE;

    /**
     * Only prepares the texture parameters and an empty manager; nothing is queued until load() is
     * called.
     */
    public Resources() {
        param = new TextureParameter();
        param.minFilter = Texture.TextureFilter.Linear;
        param.magFilter = Texture.TextureFilter.Linear;
        param.genMipMaps = false;
        manager = new AssetManager();
    }

    /**
     * Needs the manager to have finished loading both atlases, since AssetManager.get throws for
     * an asset that is not loaded. Regions up to texPopup come from the base atlas and the rest
     * from the language atlas. So the same name can give different images: settings fills
     * texSettings and texSettingsText, and mission_closed fills texMissionClosed and
     * texMissionClosedText.
     */
    public void loadCompletedBase() {
        //Фон
        texBg = createAtlasRegions(PATH_BASE, "fon");
        //Герои
        for (int i = 0; i < Data.maxCountPlayer; i++) {
            // Each pass fetches fresh arrays, so list entries stay distinct even though the field
            // is overwritten. With Data.maxCountPlayer at 3, the lists end holding player0 to
            // player2 in that order.
            texPLayer = createAtlasRegions(PATH_BASE, "player" + i);
            texPLayerCrash = createAtlasRegions(PATH_BASE, "player_crash" + i);
            texPlayerList.add(texPLayer);
            texPlayerCrashList.add(texPLayerCrash);
        }
        //Глаза у героев
        texPLayer2Eyes = createAtlasRegion(PATH_BASE, "player2_eyes");
        // The eyes for heroes 4 and 5 are frame arrays, while hero 2's eyes are a single region.
        texPLayer4Eyes = createAtlasRegions(PATH_BASE, "player4_eyes");
        texPLayer5Eyes = createAtlasRegions(PATH_BASE, "player5_eyes");

        //Бомбы
        for (int i = 0; i < Data.countStyleBomb; i++) {
            texBomb = createAtlasRegions(PATH_BASE, "bomb" + i);
            texBombList.add(texBomb);
        }
        //Бомбы на миссиях
        for (int i = 0; i < Data.countAllBoss; i++) {
            texBoss = createAtlasRegions(PATH_BASE, "boss_bomb" + i);
            texBossList.add(texBoss);
        }
        //Морда бомбы
        texBombFace = createAtlasRegions(PATH_BASE, "bomb_face");
        //Бум
        texBoom = createAtlasRegions(PATH_BASE, "boom");
        //Взрыв при встрече бомб
        texBoomplace = createAtlasRegions(PATH_BASE, "boomplace");
        //Крестик
        texCross = createAtlasRegion(PATH_BASE, "cross");
        //Часы
        texTimer = createAtlasRegions(PATH_BASE, "timer");
        //Текстура клетки поля
        texCell = createAtlasRegion(PATH_BASE, "cell");
        //Кнопка нстроек
        texSettings = createAtlasRegions(PATH_BASE, "settings");
        //Цифры миссий
        texNumber = createAtlasRegions(PATH_BASE, "number");
        //Пустой прямоуголник
        texMenuRect = createAtlasRegions(PATH_BASE, "menu_rect");
        //Иконка гугл плей сервисов
        texGoogleSignIn = createAtlasRegion(PATH_BASE, "sign_in");
        //Меню настроек
        texMenuSettings = createAtlasRegions(PATH_BASE, "menu_settings");
        //Замочек для уровней
        texLevelLocked = createAtlasRegion(PATH_BASE, "locked");
        //Звездочки
        texStar = createAtlasRegions(PATH_BASE, "star");
        //Щит
        texShield = createAtlasRegions(PATH_BASE, "shield");
        //Щит игрока
        texPlayerShield = createAtlasRegions(PATH_BASE, "player_shield");
        //замочек для игроков
        texPlayerLocked = createAtlasRegion(PATH_BASE, "player_locked");
        //Анимация запуска бомб
        texStart = createAtlasRegions(PATH_BASE, "start");
        //звездочка суммер
        texStarSumm = createAtlasRegion(PATH_BASE, "star_summ");
        //Иконка лидерборда
        texLeaderboard = createAtlasRegion(PATH_BASE, "leader_icon");
        //Плюсик
        texPlus = createAtlasRegion(PATH_BASE, "plus");
        //Сердечко суммер
        texHeartSumm = createAtlasRegion(PATH_BASE, "heart_summ");
        //Кнопка назад
        texBack = createAtlasRegion(PATH_BASE, "back");
        //Бонус- лед
        texIceMagic = createAtlasRegions(PATH_BASE, "ice_magic");
        //Лед в сцене
        texIce = createAtlasRegions(PATH_BASE, "ice");
        //бонус таймер
        texBonusTimer = createAtlasRegions(PATH_BASE, "bonus_timer");
        //Сердечко
        texHeart = createAtlasRegions(PATH_BASE, "heart");
        //Стрелка в помощи
        texArrowBomb = createAtlasRegions(PATH_BASE, "arrow_bomb");
        //Сцена лидерборда
        texLeaderboardScene = createAtlasRegion(PATH_BASE, "leaderboard_scene");
        //Маленькая земля
        texEarth = createAtlasRegion(PATH_BASE, "earth");
        //Большая земля
        texEarthCircle = createAtlasRegions(PATH_BASE, "earth_circle");
        //Рамка выбора типа бомбы
        texChose = createAtlasRegion(PATH_BASE, "chose");
        //Бомбы белые
        texBombWhite = createAtlasRegions(PATH_BASE, "bomb_white");
        //Огонь
        texFire = createAtlasRegions(PATH_BASE, "bomb_white_fire");
        //Выбор бомбы
        texBombWhiteChoose = createAtlasRegion(PATH_BASE, "bomb_white_choose");
        //Бомбы черные
        texBombBlack = createAtlasRegions(PATH_BASE, "bomb_black");
        //Прогресс в финише
        texProgress = createAtlasRegion(PATH_BASE, "progress");
        //боссы для строителя
        texBossWhite = createAtlasRegions(PATH_BASE, "boss_white");
        //босс ниндзя
        texBossBlack = createAtlasRegions(PATH_BASE, "boss_black");
        //Фитиль у бомб
        texWick = createAtlasRegion(PATH_BASE, "wick");
        //лазер босса
        texLazer = createAtlasRegions(PATH_BASE, "lazer");
        //босс после разрыва цепи
        texBossCrash = createAtlasRegions(PATH_BASE, "boss_crash");
        //Огонь у игрока
        texPlayerFire = createAtlasRegions(PATH_BASE, "player_fire");
        //Выход
        texExitDoor = createAtlasRegions(PATH_BASE, "exit_door");
        //Дверь открыта
        texExitDoorOpen = createAtlasRegions(PATH_BASE, "exit_door_open");
        //Нож бомб-ниндзя
        texBossKnife = createAtlasRegions(PATH_BASE, "knife");
        //Дверь закрыта
        texExitDoorClosed = createAtlasRegion(PATH_BASE, "exit_door_closed");
        //Волшебный огонь строителя
        texFireMagic = createAtlasRegions(PATH_BASE, "fire_magic");
        //Миссия закрыта
        texMissionClosed = createAtlasRegion(PATH_BASE, "mission_closed");
        //Логотип
        texLogo = createAtlasRegion(PATH_BASE, "logo");
        //Черный прямоугольник
        texBlack = createAtlasRegion(PATH_BASE, "black");
        //Текстура ОК
        texOk = createAtlasRegion(PATH_BASE, "ok");
        //Фон для диалогов
        texPopup = createAtlasRegion(PATH_BASE, "popup");
        //Кнопка Еще раз
        texAgain = createAtlasRegions(PATH, "again");
        //Кнопка сбросить настройки
        texReset = createAtlasRegion(PATH, "reset");
        //В меню
        texMainMenu = createAtlasRegions(PATH, "main_menu");
        //Надпись настройки
        texSettingsText = createAtlasRegion(PATH, "settings");
        //Уровень скорости
        texLevelSpeed = createAtlasRegion(PATH, "level_speed");
        //Кнопка больше миссий
        texMore = createAtlasRegions(PATH, "more");
        //Завершено
        texCompleted = createAtlasRegions(PATH, "completed");
        //Выбор миссии
        texChoseMission = createAtlasRegion(PATH, "choose_mission");
        //Миссия
        texMission = createAtlasRegions(PATH, "mission");
        //Название миссии
        texNameMission = createAtlasRegions(PATH, "name_mission");
        //Время вышло
        texTimeIsUp = createAtlasRegions(PATH, "time_is_up");
        //Взрыв
        texExploded = createAtlasRegions(PATH, "exploded");
        //Правила
        texRules = createAtlasRegion(PATH, "rules");
        //Миссия закрыта Текст
        texMissionClosedText = createAtlasRegion(PATH, "mission_closed");
        //Новый игрок, картинка с сумочкой а так же миссия закрыта новый герой
        texNewPlayer = createAtlasRegions(PATH, "open_new_hero");
        //Новая миссия
        texNewMission = createAtlasRegions(PATH, "open_new_mission");
        //Оценить
        texRate = createAtlasRegion(PATH, "rate");
        //Миссия завершена
        texMissionCompleted = createAtlasRegion(PATH, "mission_completed");
    }

    private void loadTexturesBase() {
        PATH_BASE = "gfx/base.pack";
        manager.load(PATH_BASE, TextureAtlas.class);
    }

    /**
     * Callers drive the queued loading through this manager, for example with update() or
     * finishLoading(), before calling loadCompleted().
     */
    public AssetManager getManager() {
        return manager;
    }

    public TextureParameter getTextureParameter() {
        return param;
    }

    /**
     * Sounds are registered before atlas regions are read. Both steps read from the manager, so an
     * asset that failed to load throws and stops every later assignment.
     */
    public void loadCompleted() {
        loadCompletedSound();
        loadCompletedBase();
    }

    /**
     * Returns the first region with the given name in the atlas at pPath, or null if the atlas has
     * no such name. loadCompletedBase stores that null without checking it.
     */
    public AtlasRegion createAtlasRegion(String pPath, String namePicture) {
        return manager.get(pPath, TextureAtlas.class).findRegion(namePicture);
    }

    /**
     * Collects every region that shares the name, such as the indexed frames of an animation, into
     * a typed array. A name the atlas lacks gives an empty array rather than null.
     */
    public AtlasRegion[] createAtlasRegions(String pPath, String namePicture) {
        return manager.get(pPath, TextureAtlas.class).findRegions(namePicture).toArray(AtlasRegion.class);
    }

    /**
     * Queues the sounds, the base atlas and the atlas for the current language. Any language other
     * than DE, FR or RU falls back to English. Nothing is read here: the files load only as the
     * manager is updated.
     */
    public void load() {
        loadSounds();
        loadTexturesBase();
        switch (Language.language) {
            case DE:
                loadTextures_DE();
                break;
            case FR:
                loadTextures_FR();
                break;
            case EN:
                loadTextures_EN();
                break;
            case RU:
                loadTextures_RU();
                break;
            default:
                loadTextures_EN();
                break;
        }

    }

    /**
     * Unloads the language atlas at PATH so that a different language atlas can be loaded in its
     * place. Regions already copied from it stay in the fields until loadCompletedBase runs again.
     */
    public void unload_Textures_Lang() {
        getManager().unload(PATH);
    }


    private void loadTextures_DE() {
        PATH = "gfx/de.pack";
        manager.load(PATH, TextureAtlas.class);
    }

    private void loadTextures_FR() {
        PATH = "gfx/fr.pack";
        manager.load(PATH, TextureAtlas.class);
    }

    /**
     * Also the loader that load() falls back to for any unmatched language.
     */
    public void loadTextures_EN() {
        PATH = "gfx/en.pack";
        manager.load(PATH, TextureAtlas.class);
    }

    public void loadTextures_RU() {
        PATH = "gfx/ru.pack";
        manager.load(PATH, TextureAtlas.class);
    }

    /**
     * Sizes SoundManager for NUMBER_SOUND_FILE sounds, then registers each loaded file under its
     * id constant. The four boom files map to SOUND_BOOM[0] through SOUND_BOOM[3], so that array
     * needs at least four ids, and the file names must match loadSounds exactly.
     */
    public void loadCompletedSound() {
        SoundManager.initSound(SoundManager.NUMBER_SOUND_FILE);
        for (int i = 0; i < 4; i++) {
            SoundManager.addSound(manager.get("sounds/boom_" + i + ".ogg", Sound.class), SoundManager.SOUND_BOOM[i]);
        }
        SoundManager.addSound(manager.get("sounds/timer.ogg", Sound.class), SoundManager.SOUND_TIMER);
        SoundManager.addSound(manager.get("sounds/star.ogg", Sound.class), SoundManager.SOUND_STAR);
        SoundManager.addSound(manager.get("sounds/shield.ogg", Sound.class), SoundManager.SOUND_SHIELD);
        SoundManager.addSound(manager.get("sounds/ice.ogg", Sound.class), SoundManager.SOUND_ICE);
        SoundManager.addSound(manager.get("sounds/heart.ogg", Sound.class), SoundManager.SOUND_HEART);
        SoundManager.addSound(manager.get("sounds/open_hero.ogg", Sound.class), SoundManager.SOUND_OPEN_HERO);
        SoundManager.addSound(manager.get("sounds/exit_door.ogg", Sound.class), SoundManager.SOUND_EXIT_DOOR);

    }

    /**
     * Queues the same eleven files that loadCompletedSound fetches: four boom variants and seven
     * single effects.
     */
    private void loadSounds() {

        for (int i = 0; i < 4; i++) {
            manager.load("sounds/boom_" + i + ".ogg", Sound.class);
        }
        manager.load("sounds/timer.ogg", Sound.class);
        manager.load("sounds/star.ogg", Sound.class);
        manager.load("sounds/shield.ogg", Sound.class);
        manager.load("sounds/ice.ogg", Sound.class);
        manager.load("sounds/heart.ogg", Sound.class);
        manager.load("sounds/open_hero.ogg", Sound.class);
        manager.load("sounds/exit_door.ogg", Sound.class);

    }

}
