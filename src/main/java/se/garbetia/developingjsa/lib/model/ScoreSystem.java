/*
 * Tracks tries and distance for one attempt and turns them into a final score and a rank label;
 * calculateFinalScore must run before getRank, which only reads the stored finalScore against the
 * three given thresholds.
 */
package se.garbetia.developingjsa.lib.model;

public class ScoreSystem {
	
	public int tries = 0;
	public double distanceTravelled = 0;
	public double distanceThisShot = 0;
	public int score = 0;
	public int finalScore;
	
	public ScoreSystem() {
		
	}
	
	public void calculateFinalScore() {
		if(tries < 42)
			finalScore = (int) ((distanceTravelled + distanceThisShot)* (1-Math.pow(tries, 1.8)/1000) / tries) + score;
		else
			finalScore = (int) ((distanceTravelled + distanceThisShot) / Math.pow(tries, 1.5)) + score;
		
	}
	
	public String getRank(int great, int good, int ok) {
		String rank = "Undone";
	
		if(finalScore > great)
			rank = "Great!";
		else if(finalScore > good)
			rank = "Good!";
		else if(finalScore > ok)
			rank = "Ok!";
		
		return rank;
	}

}
