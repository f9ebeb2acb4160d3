/*
 * Keeps the game's sound effects and music in fixed-index slots and plays them only while the
 * matching on/off switch is set. Callers must first size the slots with initSound/initMusic and
 * fill them with addSound/addMusic. After that, the SoundFile and MusicFile helpers look up a
 * Sound or Music by index. The flag arrays let looping effects be stopped with saveLoopingSound
 * and started again with playLoopingSound.
 */
package com.ant.crazybombs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class SoundManager {
	/**
	 * Index of the game track in the music slots; with NUMBER_MUSIC_FILE = 1 it is the only slot
	 * disposeMusic visits.
	 */
	public static final int MUSIC_GAME = 0;
	/**
	 * The save, restore and dispose loops walk this many sound slots, so initSound must be given
	 * at least 11 or they throw ArrayIndexOutOfBoundsException.
	 */
	public static final byte NUMBER_SOUND_FILE = 11;
	public static final byte NUMBER_MUSIC_FILE = 1;
	/**
	 * Read once when the class initializes; a later change to Data.sound or Data.music is not seen
	 * here unless these fields are assigned again.
	 */
	public static boolean isSoundOn = Data.sound;
	public static boolean isMusicOn = Data.music;
	public static boolean isVibroOn = false;
	private static Sound[] sound;
	/**
	 * Parallel per-slot flags: started by play, currently looping, and looping-when-saved so
	 * playLoopingSound can resume it.
	 */
	private static boolean[] isPlaySound, isPlayLoopingSound, saveRestoreSound;
	private static Music[] music;
	/**
	 * Music slot recorded by saveRestoringFile; -1 means none was recorded.
	 */
	public static int pRestoreIDFile = -1;
	public static final int SOUND_TIMER = 4, SOUND_STAR = 5, SOUND_SHIELD = 6,
			SOUND_ICE = 7, SOUND_HEART = 8, SOUND_OPEN_HERO = 9,
			SOUND_EXIT_DOOR = 10;
	/**
	 * The explosion variants use slots 0 to 3, below the named constants 4 to 10, which together
	 * fill the 11 slots.
	 */
	public static final int[] SOUND_BOOM = { 0, 1, 2, 3 };

	/**
	 * Must run before addSound or any SoundFile call, because those index these arrays with no
	 * null check; calling it again replaces the arrays without disposing the old Sound objects.
	 */
	public static void initSound(int NSOUNDS) {
		sound = new Sound[NSOUNDS];
		isPlaySound = new boolean[NSOUNDS];
		for (int i = 0; i < NSOUNDS; i++) {
			isPlaySound[i] = false;
		}
		isPlayLoopingSound = new boolean[NSOUNDS];
		for (int i = 0; i < NSOUNDS; i++) {
			isPlayLoopingSound[i] = false;
		}
		saveRestoreSound = new boolean[NSOUNDS];
		for (int i = 0; i < NSOUNDS; i++) {
			saveRestoreSound[i] = false;
		}
	}

	public static void initMusic(int NMUSICS) {
		music = new Music[NMUSICS];
	}

	public static void addSound(Sound mSound, int pIndex) {
		sound[pIndex] = mSound;
	}

	public static void addMusic(Music mMusic, int pIndex) {
		music[pIndex] = mMusic;
	}

	/**
	 * Passing -1 records no slot and pauses nothing; a loaded slot is paused only while music is
	 * on, because MusicFile.pause is guarded.
	 */
	public static void saveRestoringFile(int pFile) {
		pRestoreIDFile = pFile;
		if (pFile != -1)
			if (music[pFile] != null)
				MusicFile.pause(pFile);
	}

	/**
	 * Uses stop() with no id, so every playing instance of a flagged sound ends, not just the
	 * looping one.
	 */
	public static void saveLoopingSound() {
		for (int i = 0; i < NUMBER_SOUND_FILE; i++) {
			if (isPlayLoopingSound[i]) {
				sound[i].stop();
				saveRestoreSound[i] = true;
				isPlayLoopingSound[i] = false;
			}
		}
	}

	/**
	 * Calls the Sound directly instead of going through SoundFile.loop, so flagged sounds resume
	 * even if isSoundOn has since turned false.
	 */
	public static void playLoopingSound() {
		for (int i = 0; i < NUMBER_SOUND_FILE; i++) {
			if (saveRestoreSound[i]) {
				sound[i].loop();
				isPlayLoopingSound[i] = true;
				saveRestoreSound[i] = false;
			}
		}
	}

	public static void playVibration(int msec) {
		if (isVibroOn) {
			Gdx.input.vibrate(msec);
		}
	}

	public static void disposeMusic() {
		for (int i = 0; i < NUMBER_MUSIC_FILE; i++) {
			MusicFile.dispose(i);
		}
	}

	/**
	 * Each slot is nulled after disposal, so a second call finds nothing left to dispose.
	 */
	public static void disposeSound() {
		for (int i = 0; i < NUMBER_SOUND_FILE; i++) {
			SoundFile.dispose(i);
		}
	}

	public static class SoundFile {
		/**
		 * Returns 0 when sound is off; the id is meant for setPitch or stop(int, long) on the same
		 * slot.
		 */
		public static long play(int pSoundFile) {
			long id = 0;
			if (isSoundOn) {
				id = sound[pSoundFile].play();
				isPlaySound[pSoundFile] = true;
			}
			return id;
		}

		public static void setPitch(int pSoundFile, long id, float pitch) {
			if (isSoundOn) {
				sound[pSoundFile].setPitch(id, pitch);
			}
		}

		/**
		 * Stops only the one instance, yet it clears both slot flags, so saveLoopingSound will
		 * then skip this slot.
		 */
		public static void stop(int pSoundFile, long id) {
			if (isSoundOn) {
				sound[pSoundFile].stop(id);
				if (isPlaySound[pSoundFile])
					isPlaySound[pSoundFile] = false;
				if (isPlayLoopingSound[pSoundFile])
					isPlayLoopingSound[pSoundFile] = false;
			}
		}

		public static void stop(int pSoundFile) {
			if (isSoundOn) {
				sound[pSoundFile].stop();
				if (isPlaySound[pSoundFile])
					isPlaySound[pSoundFile] = false;
				if (isPlayLoopingSound[pSoundFile])
					isPlayLoopingSound[pSoundFile] = false;
			}
		}

		public static long loop(int pSoundFile, boolean pLoop) {
			long id = 0;
			if (isSoundOn) {
				id = sound[pSoundFile].loop();
				// Marks the slot so saveLoopingSound stops it and playLoopingSound restarts it
				// later.
				isPlayLoopingSound[pSoundFile] = true;
			}
			return id;
		}

		public static void dispose(int pSoundFile) {
			if (sound != null)
				if (sound[pSoundFile] != null) {
					sound[pSoundFile].dispose();
					sound[pSoundFile] = null;
				}
		}
	}

	public static class MusicFile {
		public static void play(int pMusicFile) {
			if (isMusicOn) {
				music[pMusicFile].play();
			}
		}

		public static void stop(int pMusicFile) {
			if (isMusicOn) {
				music[pMusicFile].stop();
			}
		}

		/**
		 * With settings true, the track is stopped even while music is switched off.
		 */
		public static void stop(int pMusicFile, boolean settings) {
			if (isMusicOn || settings) {
				music[pMusicFile].stop();
			}
		}

		/**
		 * Reports 0 while music is off, whatever the track's real position is.
		 */
		public static float getPosition(int pMusicFile) {
			return (isMusicOn) ? (music[pMusicFile].getPosition()) : 0.0f;
		}

		public static boolean isLooping(int pMusicFile) {
			return (isMusicOn && music[pMusicFile] != null) ? (music[pMusicFile].isLooping())
					: false;
		}

		public static boolean isPlaying(int pMusicFile) {
			return (isMusicOn && music[pMusicFile] != null) ? (music[pMusicFile]
					.isPlaying()) : false;
		}

		public static void pause(int pMusicFile) {
			if (isMusicOn) {
				music[pMusicFile].pause();
			}
		}

		public static void setLooping(int pMusicFile, boolean pLoop) {
			if (isMusicOn) {
				music[pMusicFile].setLooping(pLoop);
				music[pMusicFile].setLooping(pLoop);
			}
		}

		public static void setVolume(int pMusicFile, float pVolume) {
			if (isMusicOn) {
				music[pMusicFile].setVolume(pVolume);
			}
		}

		public static void dispose(int pMusicFile) {
			if (music != null)
				if (music[pMusicFile] != null) {
					music[pMusicFile].dispose();
					music[pMusicFile] = null;
				}
		}
	}
}
