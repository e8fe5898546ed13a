/*
 * Base for the sound players: the constructor creates a SoundPool with up to 24 streams,
 * subclasses fill soundID by loading clips at indices named by their own constants, and play looks
 * those indices up.
 */
package se.garbetia.developingjsa.lib.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public abstract class SoundSystem { 
 
  private static final int MAX_STREAMS = 24;
  
  protected SoundPool mSoundPool;
  protected int[] soundID;
  protected boolean loaded = false;

  // Constructor
  public SoundSystem(Context context)
  {
    // prepare and create sound pool
    mSoundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
    mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener()
    {
      @Override
      public void onLoadComplete(SoundPool soundPool, int sampleId, int status)
      {
        // Set after the first load completes, whatever its status, so before that play returns -1,
        // and afterwards clips still loading may be played anyway.
        loaded = true;
      }
    });
  }
  
  // called when you play a sound
  public int play(int sound)
  {
    if(loaded == true)
    {
      return mSoundPool.play(soundID[sound], 1, 1, 1, 0, 1.0f);  
    }
    return -1;
  }
  public void stop(int streamID) {
	  mSoundPool.stop(streamID);
  }
  public void releaseSoundPool() {
	  mSoundPool.release();
	  mSoundPool = null;
  }
  
}
