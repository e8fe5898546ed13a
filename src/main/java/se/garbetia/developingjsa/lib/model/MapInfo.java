/*
 * Plain data carrier for one map: bounds, goal, four object lists and score thresholds, plus
 * tuning constants for masses, pull lengths and collision radii. MapHandler.loadMap copies
 * radieGoal, the score levels and the lists into a Map.
 */
package se.garbetia.developingjsa.lib.model;

import java.util.ArrayList;

public class MapInfo { 
	public static final int GOAL_MASS = 10000;
	public static final int GOAL_PULL_LENGTH = 150;
	public static final int GOAL_COLLISION_RADIE = 65;
	
	public static final int BLACKHOLE_MASS = 9000;
	public static final int BLACKHOLE_PULL_LENGTH = 600;
	public static final int BLACKHOLE_COLLISION_RADIE = 150;
	
	public static final int PLANET_MASS = 4500;
	public static final int PLANET_PULL_LENGTH = 500;
	public static final int PLANET_COLLISION_RADIE = 115;
	
	public static final int PLANET_GAS_MASS = 6000;
	
	public static final int PUSH_MASS = -2500;
	
	public static final int ROCK_MASS = 0;
	public static final int ROCK_PULL_LENGTH = 0;
	public static final int ROCK_COLLISION_RADIE = 40;
	
	public static final int TP_COLLISION_RADIE = 75;
	
	public static final int PICKUP_SCORE = 5000;
	public static final int PICKUP_SCORE_COLLISION = 75;
	
	public String mapName;
	
	public PointFloat mapSizeDownL;
	public PointFloat mapSizeUpR;
	
	public Goal goal;
	/**
	 * Defaults to GOAL_COLLISION_RADIE (65); loadMap passes it to Map.setGoalRadie.
	 */
	public int radieGoal = GOAL_COLLISION_RADIE;

	public ArrayList<GravityObj> gList = new ArrayList<GravityObj>();
	/**
	 * loadMap treats index 0 as the start world and does not copy it.
	 */
	public ArrayList<WelcomePlanet> wpList = new ArrayList<WelcomePlanet>();
	public ArrayList<Teleporter> tpList = new ArrayList<Teleporter>();
	public ArrayList<Pickup> pickupList = new ArrayList<Pickup>();

	public int scoreGreat;
	public int scoreGood;
	public int scoreOk;
	
	/**
	 * Status code that starts as ERROR_LOADING_MAP rather than an OK value.
	 */
	public int message = ErrorMessages.ERROR_LOADING_MAP;
	public int extra = -1;
	
	
}
