/*
 * Gravity object that takes all pull and collision behaviour from GravityObj unchanged.
 */
package se.garbetia.developingjsa.lib.model;

public class BlackHole extends GravityObj{

	public BlackHole(PointFloat p, int picId, float m, int radiePull, int radieCollision) {
		super(p, picId, m, radiePull, radieCollision);
	}
}
