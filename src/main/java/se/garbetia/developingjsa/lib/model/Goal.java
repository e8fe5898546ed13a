/*
 * Gravity object that also holds a difficulty value fixed at construction.
 */
package se.garbetia.developingjsa.lib.model;

public class Goal extends GravityObj{

	private float difficulty;
	
	public Goal(PointFloat p, int picId, float mass, int radiePull, int radieCollision, float difficulty) {
		super(p, picId, mass, radiePull, radieCollision);
		this.difficulty = difficulty;
	}
	
	/**
	 * Writes the inherited rC, which chckCollision compares against the rocket distance.
	 */
	public void setGoalRadie(int radie){
		rC = radie;
	}
	
	public float getDifficulty(){
		return difficulty;
	}
}
