/*
 * Map marker that, when built from a point, uses the shared dot texture id.
 */
package se.garbetia.developingjsa.lib.model;

import se.garbetia.developingjsa.lib.view.utility.StaticTextures;

public class FlightDot extends ObjOnMap{
	
	public FlightDot() {
		
	}
	
	public FlightDot(PointFloat p){
		super(p, StaticTextures.getDotId());
	}
}
