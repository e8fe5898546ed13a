/*
 * Rocket state as a position and a speed, both mutable points handed out directly, so callers move
 * it in place.
 */
package se.garbetia.developingjsa.lib.model;

public class Rocket {
	private PointFloat pos; 
	private PointFloat spd;
	
	public Rocket() {
		pos = new PointFloat(0f, 0f);
		spd = new PointFloat();
	}
	
	public Rocket(float x, float y) {
		pos = new PointFloat(x, y);
		spd = new PointFloat();
	}
	
	public void setSpeed(float x, float y) {
		spd.x = x;
		spd.y = y;
	}
	
	public PointFloat getSpeed() {
		return spd;
	}
	
	public PointFloat getPos() {
		return pos;
	}
	
	/**
	 * The heading is derived from the speed vector through RocketGameUtility.getAngle.
	 */
	public synchronized float getDirection() {
		return RocketGameUtility.getAngle(spd.x, spd.y);
	}
}
