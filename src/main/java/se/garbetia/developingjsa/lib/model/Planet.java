/*
 * Gravity object with no behaviour of its own beyond GravityObj's.
 */
package se.garbetia.developingjsa.lib.model;

public class Planet extends GravityObj {
	
	public Planet(PointFloat p, int picId, float mass, int radiePull, int radieCollision) {
		super(p, picId, mass, radiePull, radieCollision);
	}
	
	
	

}
