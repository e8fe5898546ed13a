/*
 * Gravity object built on NoColGravityObj that passes every construction value straight through.
 */
package se.garbetia.developingjsa.lib.model;

public class GasPlanet extends NoColGravityObj {
	
	
	
	public GasPlanet(PointFloat p, int picId, float mass, int radiePull,
			int radieCollision) {
		super(p, picId, mass, radiePull, radieCollision);
	}
}
