package se.garbetia.developingjsa.lib.sound;

import android.content.Context;

import se.garbetia.developingjsa.lib.R;

/**
 * Holds only the button press sound, so BTN_PRESS is the sole valid index for play.
 */
public class SoundSystemMenuSimple extends SoundSystem { 
  
  public static final int BTN_PRESS = 0;  
  // Constructor
  public SoundSystemMenuSimple(Context context)
  {   
	super(context);
	// Identify the sounds in numeric order
	soundID = new int[1];
	// Load and save each sound in numeric order
	soundID[BTN_PRESS] = mSoundPool.load(context, R.raw.menubtnpress, 1);
  }
  
}
