/*
 * Receiver of model state pushed out by the game; MapHandler sends it the map and the score
 * system.
 */
package se.garbetia.developingjsa.lib.model;

import java.util.ArrayList;

public interface Observer {
	
	public abstract void sendMap(Map map);
	
	public abstract void sendScoreSystem(ScoreSystem score);
	
	public abstract void sendGStateSystem(GameStates gs);
	public abstract void sendAimPath(ArrayList<PointFloat> plist);
	
	public abstract void closeIntent();
}
