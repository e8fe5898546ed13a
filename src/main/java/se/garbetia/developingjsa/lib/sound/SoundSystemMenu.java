package se.garbetia.developingjsa.lib.sound;

import android.content.Context;

import se.garbetia.developingjsa.lib.R;

public class SoundSystemMenu extends SoundSystem { 
  
  /**
   * Indices into soundID. Adding a sound needs a constant, a larger array and a load.
   */
  public static final int BTN_PRESS = 0;
  public static final int RESET_PACK = 1; 
  public static final int DELETE_PACK = 2; 
  // Constructor
  public SoundSystemMenu(Context context)
  {   
	// super must come first, since it creates mSoundPool used by the loads.
	super(context);
	// Identify the sounds in numeric order
	soundID = new int[3];
	// Load and save each sound in numeric order
	soundID[BTN_PRESS] = mSoundPool.load(context, R.raw.menubtnpress, 1);  
	soundID[RESET_PACK] = mSoundPool.load(context, R.raw.menureset, 1);
	soundID[DELETE_PACK] = mSoundPool.load(context, R.raw.menutrash, 1);
  }
  
}
