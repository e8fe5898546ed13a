/*
 * Mutable holder of public game-state values: launch phase, force limits, pause and overlay
 * screens, tutorial step, loading progress, camera dragging, double speed and build mode. Callers
 * read and write the fields directly, so no method here keeps them consistent with each other.
 */
package se.garbetia.developingjsa.lib.model;

public class GameStates {
	public boolean launchPhase;
	public boolean launching;
	public boolean aimThreadActive;
	public float MAXFORCE, MINFORCE, FORCEDIVIDER, force, lastForce;
	public boolean launchingReady;
	public boolean paused;
	public boolean optionScreen, victoryScreen, tutScreen;
	public int tutorialVal;
	public boolean loading;
	public boolean userMovingCam;
	public int cLoading, maxLoad;
	public PointFloat lastTouch;
	public boolean x2Speed;
	public boolean buildMode;
	public boolean objSelected;
	public boolean showingOptions, showingVictory, showingLoading, showingTutorial;

	
	public GameStates(){
		launchPhase = true;
		launching = false;
		aimThreadActive = false;
		MAXFORCE = 335;
		MINFORCE = 50;
		FORCEDIVIDER = 30;
		force = 0;
		lastForce = 0;
		launchingReady = false;
		paused = false;
		optionScreen = false;
		victoryScreen = false;
		tutScreen = false;
		tutorialVal = -1;
		loading = false;
		cLoading = 0;
		maxLoad = 1;
		userMovingCam = false;
		lastTouch = new PointFloat();
		x2Speed = false;
		buildMode = true;
		objSelected = false;
		// One chained assignment clears all four showing flags together.
		showingOptions = showingVictory= showingLoading= showingTutorial= false;
	}
}
