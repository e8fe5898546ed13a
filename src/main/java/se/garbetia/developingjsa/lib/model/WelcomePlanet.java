/*
 * A GravityObj that adds nothing beyond what its superclass constructor sets up.
 */
package se.garbetia.developingjsa.lib.model;

public class WelcomePlanet extends GravityObj{  
	
	public WelcomePlanet(PointFloat p, int picId, float mass, int radiePull,
			int radieCollision) {
		super(p, picId, mass, radiePull, radieCollision);
	}	
}
