/*
 * Gravity object whose collision check always returns false, so flying through it never counts as
 * a crash.
 */
package se.garbetia.developingjsa.lib.model;

public abstract class NoColGravityObj extends GravityObj {

	public NoColGravityObj(PointFloat p, int picId, float mass, int radiePull, int radieCollision) {
		super(p, picId, mass, radiePull, radieCollision);
	}

	@Override
	public boolean chckCollision() {
		return false;
	}

}
