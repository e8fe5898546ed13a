/*
 * A round map-pack button holding a name, a center position, a picture and a sub-menu flag; the
 * name counts as reserved when it starts with any ReservedMapPacks.reservedNames prefix.
 */
package se.garbetia.developingjsa.lib.view.utility;

import android.graphics.Bitmap;

import se.garbetia.developingjsa.lib.model.PointFloat;
import se.garbetia.developingjsa.lib.values.ReservedMapPacks;

public class ButtonMapPack {
	private String name;
	private PointFloat pos;
	private Bitmap pic;
	private boolean showSubMenu;
	private boolean reservedName;
	
	public ButtonMapPack(String n, PointFloat p, Bitmap plan) {
		showSubMenu = false;
		name = n;
		pos = p;
		pic = plan;

		for(int i=0;i<ReservedMapPacks.reservedNames.length;i++){
			if(name.startsWith(ReservedMapPacks.reservedNames[i])){
				reservedName = true;
			}
		}
	}
	public String getName(){
		return name;
	}
	public PointFloat getPos(){
		return pos;
	}
	public Bitmap getPic(){
		return pic;
	}
	public void setShowSubMenu(boolean b){
		showSubMenu = b;
	}
	public boolean getShowSubMenu(){
		return showSubMenu;
	}
	public boolean getReservedName(){
		return reservedName;
	}
	public boolean clicked(float xClick, float yClick){
		boolean rv = false;
		
		// The hit radius is a quarter of the picture height using integer division, so a 102-pixel
		// picture gives 25.
		if(pos.distance(xClick, yClick) < pic.getHeight()/4)
			rv = true;
		return rv;
	}

}
