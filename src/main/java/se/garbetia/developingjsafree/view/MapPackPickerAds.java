/*
 * Plays the button sound when sound is on and a sound system exists. It then opens MapPickerAds
 * and passes the chosen pack name as the mapPackName extra.
 */
package se.garbetia.developingjsafree.view;

import android.content.Intent;

import se.garbetia.developingjsa.lib.sound.SoundSystemMenu;
import se.garbetia.developingjsa.lib.view.MapPackPicker;

public class MapPackPickerAds extends MapPackPicker {

	@Override
	protected void startNextIntent(String packName) {
	    if(sound && mSoundSystem != null) {
	    	mSoundSystem.play(SoundSystemMenu.BTN_PRESS); // play button sound
		}
		Intent in = new
				Intent(this, MapPickerAds.class);
		in.putExtra("mapPackName", packName);
		startActivity(in);
	}
	
}
