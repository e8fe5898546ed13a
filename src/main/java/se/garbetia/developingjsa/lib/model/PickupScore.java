package se.garbetia.developingjsa.lib.model;

/**
 * A pickup that is worth score. MapHandler.chckPickupScore adds the score once when the rocket
 * takes it.
 */
public class PickupScore extends Pickup {
	private int score;
	
	public PickupScore(PointFloat p, int id, int radieCollision, int score) {
		super(p, id, radieCollision);
		this.score = score;
	}
	
	public int getScore() {
		return score;
	}
}
