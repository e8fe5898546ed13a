/*
 * Non-colliding gravity object adding nothing to NoColGravityObj.
 */
package se.garbetia.developingjsa.lib.model;

public class PusherObj extends NoColGravityObj {

	public PusherObj(PointFloat p, int picId, float mass, int radiePull, int radieCollision) {
		super(p, picId, mass, radiePull, radieCollision);
	}
	
	
}
