/*
 * Runs the game model for one map: builds a Map from MapInfo or a standard template, offers
 * per-step helpers for distance caching, gravity, movement, teleporting, crashes, landings and
 * pickups, and keeps a ScoreSystem. The field lastWpHit links these helpers: the welcome planet
 * last landed on is skipped by the pull, halo, distance and landing checks, and landing on another
 * one moves the current start there. The Path variants repeat the movement, teleport and landing
 * checks without touching score, counters or lastWpHit. One Observer gets the map and score on
 * registration, and the map again on each load.
 */
package se.garbetia.developingjsa.lib.model;

import android.graphics.Point;
import android.util.Log;

import se.garbetia.developingjsa.lib.filehandling.MapLoaderSaver;

public class MapHandler {
	private static final String Tag = "rsMapHandler";
	private Map map;
	private ScoreSystem score;
	/**
	 * Starts as the first welcome planet, the start world.
	 */
	private WelcomePlanet lastWpHit;
	/**
	 * With DOTINTERVAL at 10, addDot drops a flight dot on every 11th call.
	 */
	private int dotCounter = 0;
	private final int DOTINTERVAL = 10;
	private Point screenSize;
	/**
	 * Set by clickOnObj: true only for a hit on a teleporter's second end, and left unchanged when
	 * nothing is hit.
	 */
	public boolean teleport2Selected = false;
	
	private Observer obs;
	
	
	/**
	 * loadMap runs before score exists and before any observer is set, so its sendMap reaches no
	 * one and its error code is dropped.
	 */
	public MapHandler(MapInfo mi, Point screenS) {
		screenSize = screenS;
		loadMap(mi);
		score = new ScoreSystem();
	}
	
	/**
	 * An empty welcome-planet list makes get(0) throw, which returns ERROR_MAP_MISSING_STARTWORLD;
	 * the observer is sent the map either way.
	 */
	public int newMap() {
		int rv = ErrorMessages.MAP_LOADING_OK;
		try {
			map = MapLoaderSaver.createNewStandardMap(screenSize);
			lastWpHit = map.getWpList().get(0);
		} catch (IndexOutOfBoundsException e) {
			rv = ErrorMessages.ERROR_MAP_MISSING_STARTWORLD;
			System.out.println(e.getMessage());
		}
		
		sendMap();
		
		return rv;
	}
	
	/**
	 * Any IndexOutOfBoundsException in the block, such as get(0) on an empty welcome-planet list,
	 * returns ERROR_MAP_MISSING_STARTWORLD and skips sendMap; other exceptions are logged.
	 */
	public int loadMap(MapInfo mi) {
		int rv = ErrorMessages.MAP_LOADING_OK;
		try {
			
			map = new Map(mi, screenSize);
			
			map.setGoalRadie(mi.radieGoal);			
			map.setScoreLevels(mi.scoreGreat, mi.scoreGood, mi.scoreOk);
			
			for (int i=0; i<mi.gList.size(); i++) {
				map.addGravityObj(mi.gList.get(i));
			}
				
			// the first welcome planet in the list is skipped
			for (int i=1; i<mi.wpList.size(); i++) {
				map.addWelcomePlanet(mi.wpList.get(i));
			}
			
			for (int i=0; i<mi.tpList.size(); i++) {
				map.addTeleporter(mi.tpList.get(i));
			}
			
			for (int i=0; i<mi.pickupList.size(); i++) {
				map.addPickup(mi.pickupList.get(i));
			}

			lastWpHit= map.getWpList().get(0);
			
			sendMap() ;
			
		} catch (IndexOutOfBoundsException e) {
			rv = ErrorMessages.ERROR_MAP_MISSING_STARTWORLD;
		} catch (Exception e) {
			Log.e(Tag, "Error loading map: "+e.getMessage());
		}
		
		return rv;
	}
	
	
	/**
	 * Returns the rocket's smallest distance to any gravity object, any welcome planet other than
	 * lastWpHit, or the goal; if nothing is under 20000 it returns 20000. A planet at 300 and the
	 * goal at 450 give 300.
	 */
	public double updDistanceCounters() {
		double closest =  20000;
		double tempClose;
		
		for (int i=0; i<map.getGList().size(); i++) {
			tempClose = map.getGList().get(i).calculateDistance(map.getRocket());
			if (tempClose< closest) {
				closest = tempClose;
			}
		}

		for (int i=0; i<map.getWpList().size(); i++) {
			tempClose = map.getWpList().get(i).calculateDistance(map.getRocket());
			if ((lastWpHit != map.getWpList().get(i))
					&&(tempClose< closest)){
				closest = tempClose;
			}
		}
			
		// Teleporter and pickup distances are only cached on the objects; Pickup.chckCollision
		// reads that cache, so call this before chckPickupScore.
		for (int i=0; i<map.getTpList().size(); i++) {
			map.getTpList().get(i).calculateDistance(map.getRocket());
		}
		
		for (int i=0; i< map.getPickupList().size(); i++) {
			map.getPickupList().get(i).calculateDistance(map.getRocket());
		}
		
		tempClose = map.getGoal().calculateDistance(map.getRocket());
		if (tempClose < closest) {
			closest = tempClose;
		}
		
		
		return closest;
	}
	
	public void updSpeed() {
				
		for (int i=0; i<map.getGList().size(); i++) {
			// Rock's affectRocket is empty, so rocks exert no pull.
			map.getGList().get(i).affectRocket(map.getRocket());
		}
				
		for (int i=0; i<map.getWpList().size(); i++) {
			if (lastWpHit != map.getWpList().get(i)) {
				map.getWpList().get(i).affectRocket(map.getRocket());
			}
		}
		
		map.getGoal().affectRocket(map.getRocket());
				
	}
	
	public void updPos() {
		
		// Moves the rocket by the whole speed vector, so speed is in map units per call.
		map.getRocket().getPos().setPos(map.getRocket().getPos().x + map.getRocket().getSpeed().x, map.getRocket().getPos().y+map.getRocket().getSpeed().y);
		// A speed of (3,4) adds 5 to distanceThisShot.
		score.distanceThisShot = score.distanceThisShot + Math.sqrt(map.getRocket().getSpeed().x*map.getRocket().getSpeed().x + map.getRocket().getSpeed().y*map.getRocket().getSpeed().y);
	}
	
	public void checkHaloAnimation() {
		for (int i=0; i<map.getGList().size(); i++) {
			map.getGList().get(i).checkHaloAnimation();
		}
		
		for (int i=0; i<map.getWpList().size(); i++) {
			if (lastWpHit != map.getWpList().get(i)) {
				map.getWpList().get(i).checkHaloAnimation();
			}
		}
		
		map.getGoal().checkHaloAnimation();
	}
	
	
	public boolean chckteleport() {
		boolean rv = false;
		
		// There is no break: every teleporter is tried and counted even after one fires, and the
		// result is true if any did.
		for (int i=0; i<map.getTpList().size(); i++) {
			boolean tempBool = map.getTpList().get(i).teleport(map.getRocket());
			map.getTpList().get(i).updCounter();
			if (tempBool) {
				rv = true;
			}
		}
		return rv;
	}
	
	public void chckteleportPath() {
		
		for (int i=0; i<map.getTpList().size(); i++) {
			// Same teleport test without updCounter, so teleporter counters are left untouched.
			map.getTpList().get(i).teleport(map.getRocket());
		}
	}
	
	/**
	 * It is a crash if a gravity object reports a collision or the rocket is more than 550 units
	 * outside the map: with mapSizeDownL.x at 0, x = -551 crashes but -550 does not.
	 */
	public boolean chckCollision() {
		boolean rv = false;
		for (int i=0; i<map.getGList().size(); i++) {
			rv = map.getGList().get(i).chckCollision();
			if (rv) {
				break;
			}
		}
		if (!rv) {
			if ((map.getRocket().getPos().x < (map.getMapSizeDownL().x -550)) || (map.getRocket().getPos().x > (map.getMapSizeUpR().x+550)) ||
					(map.getRocket().getPos().y < (map.getMapSizeDownL().y -550)) || (map.getRocket().getPos().y > (map.getMapSizeUpR().y+550))) {
				
				rv = true;
			}
		}
		
		return rv;
	}
	
	public boolean chckWpCollision() {
		boolean rv = false;
		for (int i=0; i<map.getWpList().size(); i++) {
			if (lastWpHit != map.getWpList().get(i)) {
				rv = map.getWpList().get(i).chckCollision();
				if (rv) {
					// Makes this planet the landing to skip, and the current start that
					// crashRestart and hitWpPLanet return the rocket to.
					lastWpHit = map.getWpList().get(i);
					map.setCStart(lastWpHit.getPos());
					break;
				}
			}
		}
		
		return rv;
	}
	
	/**
	 * Only PickupScore items add score; every pickup's shadow counter advances on each call.
	 */
	public boolean chckPickupScore() {
		boolean rv = false;
		
		for (int i=0; i<map.getPickupList().size(); i++) {
			if (map.getPickupList().get(i) instanceof PickupScore) {
				if (map.getPickupList().get(i).chckCollision()) {
					score.score = score.score +((PickupScore)map.getPickupList().get(i)).getScore();
					rv = true;
				}
			}
			
			map.getPickupList().get(i).updShadowCounter();
		}
		return rv;
	}
	
	public boolean checkGoalArea() {
		return map.checkGoalArea();
	}

	
	public void crashRestart() {
		setRocketStartPos();
		activateTeleporters();
		// A crash credits 75% of the shot: 200 units flown adds 150, while hitWpPLanet credits all
		// of it.
		score.distanceTravelled = score.distanceTravelled +(0.75*score.distanceThisShot); 
		score.distanceThisShot = 0;
	}
	
	public void activateTeleporters(){
		for (int i=0; i<map.getTpList().size(); i++) {
			map.getTpList().get(i).setActive(true); 
		}
	}
	
	public void hitWpPLanet() {
		setRocketStartPos();
		activateTeleporters();
		score.distanceTravelled = score.distanceTravelled + score.distanceThisShot;
		score.distanceThisShot = 0;
	}
	
	/**
	 * Null when there are no welcome planets, so no planet is skipped.
	 */
	private void resetWpPlanet() {
		lastWpHit = null;
		if (map.getWpList().size()!=0) {
			lastWpHit = map.getWpList().get(0);
		}
	}
	
	public void addTries() {
		score.tries = score.tries + 1;
	}

	public void clearDotList(){
		map.clearDotList();
	}
	
	public void addDot() {
		 dotCounter++;
		 if (dotCounter > DOTINTERVAL) {
			 map.addFlightDot(new FlightDot(new PointFloat(map.getRocket().getPos())));
			 dotCounter = 0;
			 
			 map.newDotHandling(1);
		 }
	}
	
	public void setRocketSpeed(float x, float y) {
		map.getRocket().setSpeed(x, y);
	}
	
	public void setRocketStartPos() {
		// setPos copies the start's coordinates, so moving the rocket leaves the start point
		// unchanged.
		map.getRocket().getPos().setPos(map.getCStart());
		
		setRocketSpeed(0, 0);
	}
	
	public Map getMap() {
		return map;
	}
	
	/**
	 * Restores the original start first, so setRocketStartPos places the rocket there rather than
	 * at the last landing.
	 */
	public void resetMap() {
		map.setCStart(map.getStart());
		setRocketStartPos();
		score.distanceTravelled = 0;
		score.distanceThisShot = 0;
		score.score = 0;
		score.tries = 0;
		for (int i=0; i<map.getPickupList().size(); i++) {
			map.getPickupList().get(i).resetPickup();
		}

		clearDotList();
		resetWpPlanet();
		activateTeleporters();
	}
	
	public void moveCam(float x, float y) {
		map.getCam().addCamMovement(x, y);
	}
	
	public void setCamSpeed(float x, float y) {
		map.getCam().setSpeed(x, y);
	}
	
	public void moveCamWithSpeed() {
		map.getCam().moveCamWithSpeed();
	}
	
	public void slowDownCam() {
		map.getCam().slowdownCam();
	}
	
	public float setCamZoom(float z) {
		return map.getCam().setZoom(z);
	}
	
	public void camAutoFollowRocket() {
		map.getCam().camAutoFollow(map.getRocket().getPos());
	}
	
	public void camAutoFollowStart() {
		map.getCam().camAutoFollow(map.getCStart() );
	}
	
	public void camAutoZoom() {
		map.getCam().camAutoZoom(map.getRocket().getSpeed());
	}
	
	public ScoreSystem getScore() {
		return score;
	}
	
	
	/**
	 * Pushes the map and score at once, so a new observer starts in sync.
	 */
	public void addObserver(Observer o) {
		obs = o;
		sendMap();
		sendScoreSystem();
	}
	
	public void sendMap() {
		if (obs != null) {
			obs.sendMap(map);
		}
	}
	
	public void sendScoreSystem() {
		if (obs != null) {
			obs.sendScoreSystem(score);
		}
	}
	
	/**
	 * Each object's map position is converted to screen pixels, and the object is hit when the tap
	 * lies within its radius times zoom; for example, radius 115 at zoom 0.5 means 57.5 pixels.
	 * The order is gravity objects, welcome planets, teleporters, pickups, then goal; the first
	 * hit wins, and null means no hit.
	 */
	public ObjOnMap clickOnObj(float x, float y) {
		PointFloat relPos = new PointFloat();
		ObjOnMap selected = null;
		boolean selBool = false;
		
		for (int i=0; i<map.getGList().size(); i++) {
			RocketGameUtility.placeOnScreenZoomInvY(relPos, map.getCam().getPos(), map.getGList().get(i).getPos(), map.getCam().getZoom(), screenSize);
			if (relPos.distance(x, y) < (map.getGList().get(i).getRadieCollision() * map.getCam().getZoom())) { 
				selBool = true;
				teleport2Selected = false;
				selected = map.getGList().get(i);
			}
			if (selBool) {
				break;
			}
		}
		if (!selBool) {
			for (int i=0; i<map.getWpList().size(); i++) {
				RocketGameUtility.placeOnScreenZoomInvY(relPos, map.getCam().getPos(), map.getWpList().get(i).getPos(), map.getCam().getZoom(), screenSize);
				if (relPos.distance(x, y) < (map.getWpList().get(i).getRadieCollision() * map.getCam().getZoom())) { 
					selBool = true;
					teleport2Selected = false;
					selected = map.getWpList().get(i);
				}
				if (selBool) {
					break;
				}
			}
		}
		if (!selBool) {
			for (int i=0; i<map.getTpList().size(); i++) {
				RocketGameUtility.placeOnScreenZoomInvY(relPos, map.getCam().getPos(), map.getTpList().get(i).getPos(), map.getCam().getZoom(), screenSize);
				if (relPos.distance(x, y) < (map.getTpList().get(i).getRadieTel() * map.getCam().getZoom())) { 
					selBool = true;
					teleport2Selected = false;
					selected = map.getTpList().get(i);
				}
				// The second end is tested last, so a tap covering both ends selects the second
				// end.
				RocketGameUtility.placeOnScreenZoomInvY(relPos, map.getCam().getPos(), map.getTpList().get(i).getPos2(), map.getCam().getZoom(), screenSize);
				if (relPos.distance(x, y) < (map.getTpList().get(i).getRadieTel() * map.getCam().getZoom())) { 
					selBool = true;
					teleport2Selected = true;
					selected = map.getTpList().get(i);
				}
				if (selBool) {
					break;
				}
			}
		}
		
		if (!selBool) {
			for (int i=0; i<map.getPickupList().size(); i++) {
				RocketGameUtility.placeOnScreenZoomInvY(relPos, map.getCam().getPos(), map.getPickupList().get(i).getPos(), map.getCam().getZoom(), screenSize);
				if (relPos.distance(x, y) < (map.getPickupList().get(i).getRadieCollision() * map.getCam().getZoom())) { 
					selBool = true;
					teleport2Selected = false;
					selected = map.getPickupList().get(i);
				}
				if (selBool) {
					break;
				}
			}
		}
		
		if (!selBool) {
			RocketGameUtility.placeOnScreenZoomInvY(relPos, map.getCam().getPos(), map.getGoal().getPos(), map.getCam().getZoom(), screenSize);
			if (relPos.distance(x, y) < (map.getGoal().getRadieCollision() * map.getCam().getZoom())) { 
				teleport2Selected = false;
				selected = map.getGoal();
			}
		}
		
		
		return selected;
	}
	
	/**
	 * Removes selObj by identity from the first list holding it; an object in none of the four
	 * lists stays.
	 */
	public void deleteSelected(ObjOnMap selObj) {
		boolean deleted = false;
		for (int i=0; i< map.getGList().size(); i++) {
			if (map.getGList().get(i)== selObj) {
				map.getGList().remove(i);
				deleted = true;
			}
			if (deleted) {
				break;
			}
		}
		
		if (!deleted) {
			// the first welcome planet is never deleted
			for (int i=1; i< map.getWpList().size(); i++) {
				if (map.getWpList().get(i)== selObj) {
					map.getWpList().remove(i);
					deleted = true;
				}
				if (deleted) {
					break;
				}
			}
		}
		
		if (!deleted) {
			for (int i=0; i<map.getTpList().size(); i++) {
				if (map.getTpList().get(i) == selObj) {
					map.getTpList().remove(i);
					deleted = true;
				}
				if (deleted) {
					break;
				}
			}
		}
		
		if (!deleted) {
			for (int i=0; i<map.getPickupList().size(); i++) {
				if (map.getPickupList().get(i) == selObj) {
					map.getPickupList().remove(i);
					deleted = true;
				}
				if (deleted) {
					break;
				}
			}
		}
		
	}
	
	/**
	 * Like chckWpCollision, but leaves lastWpHit and the start unchanged.
	 */
	public boolean chckWpCollisionPath() {
		boolean rv = false;
		for (int i=0; i<map.getWpList().size(); i++) {
			if (lastWpHit != map.getWpList().get(i)) {
				rv = map.getWpList().get(i).chckCollision();
				if (rv) {
					break;
				}
			}
		}
		
		return rv;
	}
	/**
	 * Like updPos, but adds nothing to distanceThisShot.
	 */
	public void updPosPath() {
		
		map.getRocket().getPos().setPos(map.getRocket().getPos().x + map.getRocket().getSpeed().x, map.getRocket().getPos().y+map.getRocket().getSpeed().y);
	}

}
