/*
 * Obstacle that keeps GravityObj's collision check but exerts no pull and shows no halo, as both
 * are overridden empty.
 */
package se.garbetia.developingjsa.lib.model;


public class Rock extends GravityObj{
		
	public Rock(PointFloat p, int picId, float mass, int radiePull, int radieCollision) {
		super(p, picId, mass, radiePull, radieCollision);
	}
	
	@Override 
	public void checkHaloAnimation() {}
	
	@Override
	public void affectRocket( Rocket r){}

}
