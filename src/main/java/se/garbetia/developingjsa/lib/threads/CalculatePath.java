/*
 * Background thread that fills a preallocated list of points with the predicted flight path for
 * aiming. For each point it advances the MapHandler simulation DOTINTERVAL steps, checking the
 * goal, collisions and teleports, then stores the rocket's zoomed screen position. Once a check
 * ends the flight, that point and every later one go to (-50, -50), off screen. When done it
 * clears gState.aimThreadActive and drops its references.
 */
package se.garbetia.developingjsa.lib.threads;

import java.util.ArrayList;

import se.garbetia.developingjsa.lib.model.GameStates;
import se.garbetia.developingjsa.lib.model.MapHandler;
import se.garbetia.developingjsa.lib.model.PointFloat;
import se.garbetia.developingjsa.lib.model.RocketGameUtility;

public class CalculatePath extends Thread {
	
	private final int DOTINTERVAL = 10; // how many frames between each dot in aim sequence
	
	private MapHandler mh;
	private ArrayList<PointFloat> path;
	private volatile boolean run;
	private int dotCounter;
	private GameStates gState;
	
	public CalculatePath(MapHandler m, ArrayList<PointFloat> p, GameStates gState) {
		mh = m;
		path = p;
		run = true;
		dotCounter = 0;
		this.gState = gState;
				
	}

	public void stopThread() {
		run = false;
	}

	@Override
	public void run() {		
	
		boolean stopCalculate = false;
		mh.activateTeleporters();	
		for(int i = 0; i < path.size() ;i++) {
			// stopThread only stops this stepping: the outer loop still runs to the end, so the
			// remaining points all receive the rocket's current position.
			while(dotCounter < DOTINTERVAL && run && !stopCalculate) {
				dotCounter++;
				mh.updDistanceCounters();
				mh.updSpeed();				
				mh.updPosPath();			
				if(mh.checkGoalArea()) {
					stopCalculate = true;
				}
				else {
					if(mh.chckWpCollisionPath()) { // If planet collision, move dot off the screen!;
						stopCalculate = true;
					}
					else { 
						if(mh.chckCollision()) {
							stopCalculate = true;
						}			
					}
				}			
				mh.chckteleportPath();			
			}
			if(!stopCalculate)
				RocketGameUtility.placeOnScreenZoom(path.get(i), mh.getMap().getCam().getPos(), mh.getMap().getRocket().getPos(), mh.getMap().getCam().getZoom());
			else
				path.get(i).setPos(-50, -50);
			dotCounter = 0;
		}		
		gState.aimThreadActive = false; // mark the aim thread as finished
		mh = null;
		path = null;
		gState = null;
	}
}
