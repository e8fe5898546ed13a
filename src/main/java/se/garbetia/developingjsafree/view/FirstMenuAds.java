/*
 * Sends the first menu's map-pack step to MapPackPickerAds by starting it as a new activity.
 */
package se.garbetia.developingjsafree.view;

import android.content.Intent;

import se.garbetia.developingjsa.lib.view.FirstMenu;

public class FirstMenuAds extends FirstMenu {

	@Override
	protected void startMapPackPicker() {
		Intent in = new Intent(this, MapPackPickerAds.class);
		startActivity(in);
	}
	
}
