/*
 * Base for map bodies that pull the rocket. calculateDistance caches the rocket distance, and
 * checkHaloAnimation, affectRocket and chckCollision then read that cached value, so it must run
 * first each step. Inside the pull radius rP the body adds an inverse-square speed change to the
 * rocket and runs a halo animation.
 */
package se.garbetia.developingjsa.lib.model;

public abstract class GravityObj extends ObjOnMap{
	
	protected float m;
	protected int rP, rC;
	protected double distance;
	
	protected long animStart;
	protected boolean animOn = false;
	protected final static long ANIM_TIME = 1500;
	
	
	public GravityObj(){
		m = 0;
		rP = 0;
		rC = 0;
		// Until calculateDistance runs, this default of 1000 leaves any rP of 1000 or less
		// inactive.
		distance = 1000;
	}
	
	public GravityObj(PointFloat p, int picId, float mass, int radiePull, int radieCollision){
		super(p, picId);
		m = mass;
		rP = radiePull;
		rC = radieCollision;
		distance = 1000;
	}
	
	public double calculateDistance(Rocket r){
		distance = getPos().distance(r.getPos());
		return distance;
	}
	
	public void checkHaloAnimation(){
		if(distance < rP && animOn == false){
			animOn = true;
			animStart = System.currentTimeMillis();
		}
		if(animOn && System.currentTimeMillis() - animStart > ANIM_TIME){
			animOn = false;
		}
	}
	
	public float getHaloScale(){
		float rv = 0;
		
		if(animOn){
			// Shrinks linearly from rP/300 to zero; with rP 300 it gives 1.0 at the start and 0.5
			// at 750 ms.
			rv = ((float)(ANIM_TIME - (System.currentTimeMillis() - animStart)) / ANIM_TIME) * (rP / 300f);
		}
		
		return rv;
	}
	
	public float getHaloAlpha(){
		float rv = 0;
		
		if(animOn){
			// Fades in over 375 ms, then holds at 1.
			rv = (System.currentTimeMillis() - animStart) / (ANIM_TIME / 4f);
			if(rv > 1.0f){
				rv = 1.0f;
			}
		}
		
		return rv;
	}
	
	public boolean getHaloAnim(){
		return animOn;
	}
	
	public void affectRocket(Rocket r){
		if((int)distance < rP){
			double tempDistance = distance;
			
			// Clamping to rC caps the force; with mass 1000, distance 10 and rC 20 the force is
			// 6700/400 = 16.75.
			if(tempDistance < rC){
				tempDistance = rC;
			}
			
			double force = (m * (6.7)) / (tempDistance * tempDistance);
			double angle = RocketGameUtility.getAngle(r.getPos().x, r.getPos().y, getPos().x, getPos().y);
			
			float spdX = (float) (Math.cos(Math.toRadians(angle)) * force);
			float spdY = (float) (Math.sin(Math.toRadians(angle)) * force);
			
			r.setSpeed(r.getSpeed().x + spdX, r.getSpeed().y + spdY);
		}
	}
	
	public boolean chckCollision(){
		return (((int)distance) < rC);
	}
	
	public int getRadieCollision(){
		return rC;
	}
	
	public void setRadieCollision(int collision){
		rC = collision;
	}
	
	public int getRadiePull(){
		return rP;
	}
	
	public float getMass(){
		return m;
	}
	
	public void setRadiePull(int radie){
		rP = radie;
	}
	
	public void setMass(int mass){
		m = mass;
	}

}
