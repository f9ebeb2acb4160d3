/*
 * Holds the game's settings and progress in static fields and persists them in the libGDX
 * preferences file "prefs". The constructor resets every field to defaults and then, only if a
 * "music" key already exists, overwrites them from storage. saveData writes them back and flushes.
 * resetData sizes the static lists, and loadData and saveData index them by position, so resetData
 * must run first. checkNewPlayers turns the star total into the count of unlocked players.
 */
package com.ant.crazybombs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.ArrayList;

public class Data {

    /**
     * countBestRecords sets the length of timeRecordlList, and countAllBoss sets the length of
     * both bossList and countOpenLevelList.
     */
    public final static int countAllLevel = 100, countBestRecords = 15, max_id_boom = 3, countStyleBomb = 2, countAllBoss = 4;
    public final static float startSens = 1.7f;
    public final static int widthBox = 50, min_y = 470, max_y = 970;
    public final static float SCREEN_WIDTH = 600, SCREEN_HEIGHT = 1024;

    public static int id_boom, countDeath, countOpenMission, numLevel, numGameForADS, countStar, countOpenPlayer, numPlayer, numBoss, nextMission, numRules;
    public static final int maxCountPlayer = 6;
    public static boolean ads, rate, horizontal, music, sound, record, endMission, arcada;
    public static float sens;
    /**
     * Star totals read by checkNewPlayers: reaching summStar[k] unlocks k + 1 players.
     */
    public final static int[] summStar = {20, 50, 100, 300, 500};

    public static ArrayList<Float> timeRecordlList = new ArrayList<Float>();
    public static ArrayList<Boolean> bossList = new ArrayList<Boolean>();
    public static ArrayList<Integer> countOpenLevelList = new ArrayList<Integer>();

    public final static int percentProgressToOpenMission = 10;

    public static boolean GoogleSignIn;

    private Preferences save;

    public Data() {
        save = Gdx.app.getPreferences("prefs");

        resetData();

        // The "music" key marks that a save exists; on a first run nothing is read and the
        // defaults from resetData stay.
        if (save.contains("music")) loadData();
    }

    private void resetData() {
        music = true;
        sound = true;
        ads = true;
        rate = false;
        record = false;
        arcada = false;
        endMission = false;
        numGameForADS = 0;
        id_boom = 0;
        numLevel = 1;
        sens = startSens;
        countDeath = 0;
        countOpenMission = 1;
        numPlayer = 0;
        numBoss = 0;
        horizontal = true;
        numRules = 0;
        nextMission = 0;

        // The lists are static: a new Data, as at a restart in the same process, refills them.
        timeRecordlList.clear();
        bossList.clear();
        countOpenLevelList.clear();
        for (int i = 0; i < countBestRecords; i++)
            timeRecordlList.add(0f);

        countStar = 0;
        countOpenPlayer = 0;

        for (int i = 0; i < countAllBoss; i++) {
            bossList.add(false);
            countOpenLevelList.add(1);
        }
    }

    /**
     * Uses set on the lists, so they must already hold countBestRecords and countAllBoss entries
     * from resetData. List entries are read with no default, so a missing key gives 0, false or 0.
     * Scalar keys fall back to the same defaults resetData uses.
     */
    public void loadData() {
        music = save.getBoolean("music", true);
        sound = save.getBoolean("sound", true);
        rate = save.getBoolean("rate", false);
        numRules = save.getInteger("numRules", 0);
        ads = save.getBoolean("ads", true);
        id_boom = save.getInteger("id_boom", 0);
        countStar = save.getInteger("countStar", 0);
        countDeath = save.getInteger("countDeath", 0);
        countOpenPlayer = save.getInteger("countOpenPlayer", 0);
        countOpenMission = save.getInteger("countOpenMission", 1);
        numPlayer = save.getInteger("numPlayer", 0);
        sens = save.getFloat("sens", startSens);

        for (int i = 0; i < countBestRecords; i++)
            timeRecordlList.set(i, save.getFloat("timeRecordlList.get" + i));

        for (int i = 0; i < countAllBoss; i++) {
            bossList.set(i, save.getBoolean("bossList.get" + i));
            countOpenLevelList.set(i, save.getInteger("countOpenLevelList.get" + i));
        }
    }

    /**
     * Sound and music are stored from SoundManager's flags, not from Data.sound and Data.music.
     * Fields with no key here, such as numLevel, arcada and endMission, start from their resetData
     * values on each launch.
     */
    public void saveData() {
        save.putBoolean("sound", SoundManager.isSoundOn);
        save.putBoolean("music", SoundManager.isMusicOn);
        save.putBoolean("rate", rate);
        save.putInteger("numRules", numRules);
        save.putBoolean("ads", ads);
        save.putInteger("id_boom", id_boom);
        save.putInteger("countStar", countStar);
        save.putInteger("countDeath", countDeath);
        save.putInteger("countOpenPlayer", countOpenPlayer);
        save.putInteger("countOpenMission", countOpenMission);
        save.putInteger("numPlayer", numPlayer);
        save.putFloat("sens", sens);

        // Keys are the prefix plus the index, e.g. "timeRecordlList.get3" for entry 3, and
        // loadData must build the same strings.
        for (int i = 0; i < countBestRecords; i++)
            save.putFloat("timeRecordlList.get" + i, timeRecordlList.get(i));


        for (int i = 0; i < countAllBoss; i++) {
            save.putBoolean("bossList.get" + i, bossList.get(i));
            save.putInteger("countOpenLevelList.get" + i, countOpenLevelList.get(i));
        }

        // flush commits the puts to storage; GameRenderer.pause calls this method, so progress is
        // written each time the app goes to the background.
        save.flush();
    }

    /**
     * Raises countOpenPlayer to the highest tier that countStar reaches and never lowers it.
     * Returns true and plays SOUND_OPEN_HERO only when the value changed. Example: 120 stars with 1
     * open gives 3, since summStar[2] is 100.
     */
    public boolean checkNewPlayers() {

        int oldCountOpenPlayer = Data.countOpenPlayer;

        // Only the first matching branch runs, so the value jumps straight to the highest tier
        // reached; if it is already at or above that tier, every branch fails. Example: 600 stars
        // with 5 open leaves 5 and returns false.
        if (Data.countStar >= Data.summStar[4] && Data.countOpenPlayer < 5)
            Data.countOpenPlayer = 5;
        else if (Data.countStar >= Data.summStar[3] && Data.countOpenPlayer < 4)
            Data.countOpenPlayer = 4;
        else if (Data.countStar >= Data.summStar[2] && Data.countOpenPlayer < 3)
            Data.countOpenPlayer = 3;
        else if (Data.countStar >= Data.summStar[1] && Data.countOpenPlayer < 2)
            Data.countOpenPlayer = 2;
        else if (Data.countStar >= Data.summStar[0] && Data.countOpenPlayer < 1)
            Data.countOpenPlayer = 1;

        if (oldCountOpenPlayer != Data.countOpenPlayer) {
            SoundManager.SoundFile.play(SoundManager.SOUND_OPEN_HERO);
            return true;
        }

        return false;
    }
}
