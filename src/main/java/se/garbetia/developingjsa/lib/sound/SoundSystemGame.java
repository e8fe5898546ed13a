/*
 * Loads the in-game clips into the inherited SoundPool, storing each returned sample id at the
 * index of its constant so that play(CONSTANT) finds it.
 */
package se.garbetia.developingjsa.lib.sound;

import android.content.Context;

import se.garbetia.developingjsa.lib.R;

public class SoundSystemGame extends SoundSystem { 
  
  public static final int CRASH_1 = 0;
  public static final int CRASH_2 = 1;
  public static final int CRASH_3 = 2;  
  public static final int SHOOT_1 = 3;
  public static final int SHOOT_2 = 4;
  public static final int SHOOT_3 = 5;
  /**
   * WIN sits at index 17, which is why the array has 18 slots; indices 6 and 7 are not assigned
   * here and keep the value 0.
   */
  public static final int WIN = 17;  
  public static final int BUBBLE1 = 8;
  public static final int BUBBLE2 = 9;
  public static final int BUBBLE3 = 10;  
  public static final int SWOOSH = 11;
  public static final int TELEPORT = 12;
  public static final int WELCOME = 13; // Welcome grav planet  
  public static final int LOADING = 14;  
  public static final int SCORE_1 = 15;
  public static final int SCORE_2 = 16;

  // Constructor
  public SoundSystemGame(Context context)
  {
	// super must run first because it creates mSoundPool, which every load below uses.
	super(context);
    // Identify the sounds in numeric order
	soundID = new int[18];
    // Load and save each sound in numeric order
    soundID[CRASH_1] = mSoundPool.load(context, R.raw.crash1, 1);
    soundID[CRASH_2] = mSoundPool.load(context, R.raw.crash2, 1);
    soundID[CRASH_3] = mSoundPool.load(context, R.raw.crash3, 1);
    soundID[SHOOT_1] = mSoundPool.load(context, R.raw.away1, 1);
    soundID[SHOOT_2] = mSoundPool.load(context, R.raw.away2, 1);
    soundID[SHOOT_3] = mSoundPool.load(context, R.raw.away3, 1);
    soundID[WIN] = mSoundPool.load(context, R.raw.win, 1);
    soundID[BUBBLE1] = mSoundPool.load(context, R.raw.bubble1,1);
    soundID[BUBBLE2] = mSoundPool.load(context, R.raw.bubble2,1);
    soundID[BUBBLE3] = mSoundPool.load(context, R.raw.bubble3,1);
    soundID[SWOOSH] = mSoundPool.load(context, R.raw.swoosh,1);
    soundID[TELEPORT] = mSoundPool.load(context, R.raw.teleport,1);
    soundID[WELCOME] = mSoundPool.load(context, R.raw.welcome,1);
    soundID[LOADING] = mSoundPool.load(context, R.raw.loading,1);
    soundID[SCORE_1] = mSoundPool.load(context, R.raw.score1,1);
    soundID[SCORE_2] = mSoundPool.load(context, R.raw.score2,1);
  }
  
}
