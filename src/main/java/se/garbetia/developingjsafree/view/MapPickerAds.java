/*
 * Plays the button sound, then opens PreGameAd with the picked map name passed as the mapName
 * extra.
 */
package se.garbetia.developingjsafree.view;

import android.content.Intent;

import se.garbetia.developingjsa.lib.view.MapPicker;

public class MapPickerAds extends MapPicker {

	@Override
	protected void startNextIntent(String mapName) {
		playBtnSound();
	    
		Intent in = new Intent(this,
				PreGameAd.class);
		in.putExtra("mapName", mapName);
		startActivity(in);
	}
	
}
