package se.garbetia.developingjsa.lib.model;

import android.graphics.Point;

import java.util.ArrayList;

public class Map {
	private static final String Tag = "rsMap"; //Tag for Debugging

	//Objects!
	private Goal goal; //The goal
	/**
	 * This default is replaced by mi.mapSizeDownL in the constructor.
	 */
	private PointFloat mapSizeDownL = new PointFloat(0f, 0f), mapSizeUpR;
	private PointFloat cStart;
	/**
	 * These default thresholds are overwritten by setScoreLevels.
	 */
	private int scoreGreat = 15000, scoreGood = 10000, scoreOk = 5000;


	private ArrayList<GravityObj> gList; //List of grarvity objects
	private ArrayList<WelcomePlanet> wpList; //List of planets you can start from
	private ArrayList<Teleporter> tpList; //List of teleporters
	private ArrayList<FlightDot> dotList, lastDotList; //List of space dots that the rocket leaves.
	/**
	 * Counts up only through newDotHandling. clearDotList sets dotListSwitched, and nothing in
	 * this class resets it.
	 */
	public int newDot = 0;
	public boolean dotListSwitched = false;
	private ArrayList<Pickup> pickupList;

	private Rocket r; //Reference to the rocket
	private Camera cam; //The Camera


	/**
	 * Create a map from a map information file. The rocket and camera are placed at the first WelcomePlanet.
	 * @param mi MapInfo - Map information file containing stuff to do's
	 * @param screenSize Point - The screen size of device/window
	 */
	public Map(MapInfo mi, Point screenSize) {
		//initiate it all!
		goal = mi.goal;

		mapSizeUpR = mi.mapSizeUpR;
		mapSizeDownL = mi.mapSizeDownL;

		gList = new ArrayList<GravityObj>();
		wpList = new ArrayList<WelcomePlanet>();
		tpList = new ArrayList<Teleporter>();
		dotList = new ArrayList<FlightDot>();
		lastDotList = new ArrayList<FlightDot>();
		pickupList = new ArrayList<Pickup>();

		// mi.wpList needs at least one planet, because index 0 is both the rocket start and the
		// camera start.
		r = new Rocket(mi.wpList.get(0).getPos().x, mi.wpList.get(0).getPos().y); 
		// The camera is then offset by half a screen so the start planet appears centred, and
		// setPos clamps it to these bounds.
		cam = new Camera(mapSizeUpR, mapSizeDownL, screenSize);
		//Start position of camera 
		cam.setPos(mi.wpList.get(0).getPos().x - screenSize.x/2, 
				   mi.wpList.get(0).getPos().y - screenSize.y/2);


		// Only the first welcome planet is taken from mi. The gravity, teleporter and pickup lists
		// start empty.
		addWelcomePlanet(mi.wpList.get(0));
		cStart = wpList.get(0).getPos();
	}

	/**
	 * Checks if the rocket is in the goal area
	 * @return boolean
	 */
	public boolean checkGoalArea(){
		// Uses goal's cached distance, so goal.calculateDistance must have run first.
		return goal.chckCollision(); 
	}

	//Functions to add to the map
	/**
	 * Add a GravityObj to the map.
	 * @param g GravityObj
	 * @return boolean
	 */
	public boolean addGravityObj(GravityObj g){
		return gList.add(g);
	}

	/**
	 * The getters return the live lists, so changes made through them change the map.
	 */
	public ArrayList<GravityObj> getGList() {
		return gList;
	}

	/**
	 * Add a WelcomePlanet to the map.
	 * @param wp WelcomePlanet
	 * @return boolean
	 */
	public boolean addWelcomePlanet(WelcomePlanet wp){
		return wpList.add(wp);
	}

	public ArrayList<WelcomePlanet> getWpList() {
		return wpList;
	}

	/**
	 * Add a Teleporter to the map.
	 * @param tp Teleporter
	 * @return boolean
	 */
	public boolean addTeleporter(Teleporter tp){
		return tpList.add(tp);
	}

	public ArrayList<Teleporter> getTpList() {
		return tpList;
	}

	/**
	 * Add a FlightDot to the map.
	 * @param dot FlightDot
	 * @return boolean
	 */
	public boolean addFlightDot(FlightDot dot){
		return dotList.add(dot);
	}
	
	/**
	 * Only this method is synchronized. Direct access to the public field is not.
	 */
	public synchronized void newDotHandling(int n){
		newDot += n;
	}

	public ArrayList<FlightDot> getDotList() {
		return dotList;
	}
	
	public ArrayList<FlightDot> getLastDotList(){
		return lastDotList;
	}	
	
	/**
	 * Moves the current dots into lastDotList, replacing its old contents, then empties dotList.
	 * The same FlightDot objects are kept, not copied.
	 */
	public void clearDotList(){
		lastDotList.clear();
		for(int i = 0; i < dotList.size(); i++){
			lastDotList.add(dotList.get(i));
		}
		
		dotList.clear();
		dotListSwitched = true;
	}

	/**
	 * Adds a pickup to the map.
	 * @param p Pickup
	 */
	public void addPickup(Pickup p){
		pickupList.add(p);
	}

	public ArrayList<Pickup> getPickupList(){
		return pickupList;
	}


	//Get functions for map data
	/**
	 * Returns the position of the first WelcomePlanet in the WelcomePlanet list. Usual starting planet.
	 * @return PointFloat
	 */
	public PointFloat getStart(){
		// The constructor adds one planet, so this only fails if the list is emptied through
		// getWpList.
		return wpList.get(0).getPos();
	}

	public PointFloat getCStart(){
		return cStart; 
	}

	public void setCStart(PointFloat p){
		cStart = p;
	}

	public Goal getGoal() {
		return goal;
	}

	public PointFloat getMapSizeUpR() {
		return mapSizeUpR;
	}

	public PointFloat getMapSizeDownL() {
		return mapSizeDownL;
	}

	public Rocket getRocket(){
		return r;
	}

	public Camera getCam(){
		return cam;
	}

	public void setGoalRadie(int radie){
		goal.setGoalRadie(radie);
	}
	
	public void setScoreLevels(int great, int good, int ok){
		scoreGreat = great;
		scoreGood = good;
		scoreOk = ok;
	}
	
	public int getGreatScore(){
		return scoreGreat;
	}
	
	public int getGoodScore(){
		return scoreGood;
	}
	
	public int getOkScore(){
		return scoreOk;
	}
}
