/*
 * Links two map points so that a rocket near either end is moved to the other. calculateDistance
 * records the rocket's distance to both ends, then teleport moves it if one is below radieTel and
 * deactivates the pair. updCounter, called once per frame, reactivates the pair after more than
 * DELAY frames, so the rocket is not sent straight back from the arrival end.
 */
package se.garbetia.developingjsa.lib.model;

public class Teleporter extends ObjOnMap {

	private double distance1;
	private double distance2;
	private boolean active;
	private PointFloat pos2;
	private int radieTel = MapInfo.TP_COLLISION_RADIE;
	private static final int DELAY = 80; // number of frames 
	private int counter;
	private float[] mTint = {0f, 0f, 0f, 1.0f};
	
	public Teleporter() {
		
	}
	public Teleporter(PointFloat p, int picId, PointFloat pos2) {
		super(p, picId);
		this.pos2 = new PointFloat(pos2.x, pos2.y);
		this.active = true;	
		this.counter = 0;
		// Red and blue are drawn from 50–255 and green from 0–100, then scaled to 0–1, so every
		// teleporter gets its own tint.
		mTint[0] = RocketGameUtility.randomRange(50, 255)/255f;
		mTint[1] = RocketGameUtility.randomRange(0, 100)/255f;
		mTint[2] = RocketGameUtility.randomRange(50, 255)/255f;
	}	
	public void calculateDistance(Rocket r) {
		this.distance1 = this.getPos().distance(r.getPos());
		this.distance2 = this.pos2.distance(r.getPos());
	}
	// return true if a teleportation has happened
	public boolean teleport(Rocket r) {
		boolean rv = false;
		if(active) {
				if(distance1 < radieTel) {
					active = false;
					r.getPos().setPos(pos2);
					rv = true;
				}
				else if(distance2 < radieTel){
					active = false;
					r.getPos().setPos(this.getPos());
					rv = true;
				}
		}
		return rv;
	}
	public void updCounter() {
		if(!active) {
			counter++;
			if(counter > DELAY) {
				active = true;
				counter = 0;
			}
		}
	}
	
	public void setActive(boolean active) {
		this.active = active;
		counter = 0;
	}
	
	public PointFloat getPos2() {
		return pos2;
	}	
	public int getRadieTel() {
		return radieTel;
	}
	public void setTeleRadie(int radie) {
		radieTel = radie;
	}

	public float[] getTint() {
		return mTint;
	}
}
