/*
 * Collectable item that scores once: calculateDistance caches its distance to the rocket,
 * chckCollision reads that cache, and a shadow flag stays on for a while after it is taken.
 */
package se.garbetia.developingjsa.lib.model;

public abstract class Pickup extends ObjOnMap {
	private int rC;
	private static final int SHADOW_TIME = 80;
	private double distance;
	private boolean taken = false;
	private boolean takenShadow = false;
	private int counter = 0;
	
	public Pickup(PointFloat p, int id, int radieCollision) {
		super(p,id);
		rC = radieCollision;
	}
	
	public void calculateDistance(Rocket r) {
		distance = getPos().distance(r.getPos());
	}
	
	public boolean chckCollision() {
		boolean rv = false;
		// The distance is truncated before comparing, so 74.9 against radius 75 counts as a hit;
		// taken blocks repeats until resetPickup.
		if ((int) distance < rC && (!taken)) {
			rv = true;
			taken = true;
			takenShadow = true;
		}
		return rv;
	}
	
	public int getRadieCollision() {
		return rC;
	}
	
	public void setRadieCollision(int radie) {
		rC = radie;
	}

	public boolean getShadow() {
		return takenShadow;
	}
	
	public void resetPickup() {
		taken = false;
		takenShadow = false;
		counter = 0;
	}
	
	/**
	 * The shadow ends on the 81st call after taking, when counter exceeds SHADOW_TIME; counter
	 * resets only in resetPickup.
	 */
	public void updShadowCounter() {
		if (takenShadow){
			counter++;
			if (counter > SHADOW_TIME) {
				takenShadow = false;
			}
		}
		
	}
	
	public boolean getTaken() {
		return taken;
	}
	
	public void setTaken(boolean taken) {
		this.taken = taken;
	}

}
