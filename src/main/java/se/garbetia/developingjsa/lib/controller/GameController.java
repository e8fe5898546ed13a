package se.garbetia.developingjsa.lib.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import java.util.ArrayList;

import se.garbetia.developingjsa.lib.model.ErrorMessages;
import se.garbetia.developingjsa.lib.model.GameStates;
import se.garbetia.developingjsa.lib.model.MapHandler;
import se.garbetia.developingjsa.lib.model.MapInfo;
import se.garbetia.developingjsa.lib.model.Observer;
import se.garbetia.developingjsa.lib.model.PointFloat;
import se.garbetia.developingjsa.lib.model.Rocket;
import se.garbetia.developingjsa.lib.model.RocketGameUtility;
import se.garbetia.developingjsa.lib.sound.SoundSystemGame;
import se.garbetia.developingjsa.lib.threads.CalculatePath;
import se.garbetia.developingjsa.lib.view.utility.ButtonSizePos;

public class GameController {
	
    private static final int INVALID_POINTER_ID = -1;
    private static final long BUBBLE_DELAY = 1500;  //ms
    private static final long SWOOSH_DELAY = 1800; //ms 
    
	private MapHandler mh;
	private Observer obs;
  
    private int mActivePointerId = INVALID_POINTER_ID;
    // Scale info
    private Point screenSize;
    private float scaleFactor = 1.f, lastScaleFactor = 1.f;
    // Game state
    private GameStates gState;
    private PointFloat startOnScreen; 
    
    private String mapName;
    
    private boolean crashedMoveToStart = false;
    private int crashedWaitToMovToStart = 0;
    private final int CRASHEDWAITTOMOVEDELAY = 80;

    //Buttons
    private ButtonSizePos btnSizePos;
    //Pinch zoom
    private ScaleGestureDetector scaleDetector;
    
    //Threads
    private CalculatePath pathThread;
    private ArrayList<PointFloat> aimPath = new ArrayList<PointFloat>();
    
    public Context context;
    
    //Sounds
    private SoundSystemGame mSoundSystem;
    private boolean sound;
    private int swooshStreamID;
    private double closestDistance;
    private long lastBubbleSound;
    private long lastSwooshSound;

	public GameController(Context context, Point scrSize, MapInfo mi) {

        SharedPreferences pref = context.getSharedPreferences("optionPref",
                Context.MODE_PRIVATE);
        sound = pref.getBoolean("sound", true);        
        lastBubbleSound = System.currentTimeMillis();
        lastSwooshSound = System.currentTimeMillis();

        mh = new MapHandler(mi, scrSize); 

        mapName = new String(mi.mapName);
        this.context = context;
		
		screenSize = scrSize;
		startOnScreen = new PointFloat();
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        
        //Game state
        gState = new GameStates();
        
        //Force stuff
        gState.MAXFORCE = (float)screenSize.y*4 / 5;    //Max a Force of 80% screen size
        gState.MINFORCE = gState.MAXFORCE*0.15f;      
        // FORCEDIVIDER is a fixed share of MAXFORCE, so a full-power shot always has speed 1/0.09,
        // about 11.1, whatever the screen size. On a 1000 px high screen MAXFORCE is 800, MINFORCE
        // 120 and FORCEDIVIDER 72, giving speeds from about 1.67 to 11.1.
        gState.FORCEDIVIDER = gState.MAXFORCE*0.09f;
        
        //Check to see if the game should show tutorial instructions
        if (mi.extra != -1){
        	gState.tutScreen = true;
        	gState.tutorialVal = mi.extra;
        }
        
        // Buttons
        btnSizePos = new ButtonSizePos(scrSize);
        // Get difficulty string
        String difficulty = pref.getString("Difficulty", "m");

        //Determine how long dotted line should be
        if (difficulty.compareTo("e") == 0  ){
	         for (int i = 0; i < 20; i++) {
	            aimPath.add(new PointFloat());
	        }
        } else if  (difficulty.compareTo("m") == 0) {
	         for (int i = 0; i < 12; i++) {
		            aimPath.add(new PointFloat());
		     }
        } else {
	         for (int i = 0; i < 8; i++) {
		            aimPath.add(new PointFloat());
		     }
        }
        
        //Create and start threads
        pathThread = new CalculatePath(mh, aimPath, gState);
        pathThread.setDaemon(true);
        // A thread object always exists, so calculatePath and updModel can call isAlive and
        // stopThread without a null check.
        pathThread.stopThread();
        pathThread.start();
	}

	public void touchHandler(MotionEvent ev){
		// Every event goes to the scale detector first, so a pinch can cancel an aim in onScale
		// before the switch below sees the event.
		scaleDetector.onTouchEvent(ev);

        final int action = ev.getAction();
        
        switch (action & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN: {

            final float x = ev.getX();
            final float y = ev.getY();

            if(crashedMoveToStart){
            	stopMoveAfterCrash();
            }
            

            if (gState.tutScreen) {
            	gState.tutScreen = false;
            }else if(gState.victoryScreen){
            	// Re-try button
				if (btnSizePos.clickVicRetry(x,y)) {
					resetMap();
					gState.victoryScreen = false;
					gState.paused = false;
            	// Continue button
				}else if (btnSizePos.clickVicNext(x,y)) {
					closeIntent();
				}
            }else if (!gState.loading) {
            	/**
            	 * If optionbutton is pressed or pause screen is active and level selected
            	 */
				if (btnSizePos.clickOption(x, y)) {
					// The press time is recorded so the button delay can be measured from it.
					btnSizePos.optionBtnPressed = System.currentTimeMillis();
					
					// Enable/disable pause screen
					if (gState.optionScreen) {
						gState.optionScreen = false;
						gState.paused = false;
					} else {
						gState.optionScreen = true; 
						gState.paused = true;
					}
				} else if(btnSizePos.clickX2Speed(x, y)){
					gState.x2Speed = btnSizePos.x2SpeedMode;
				// Option screen
				}else if (gState.optionScreen) {
					//Sound on/off
					if (btnSizePos.clickOptSound(x, y)) {						
                    	SharedPreferences pref = context.getSharedPreferences("optionPref",
                    			Context.MODE_PRIVATE);
                    	SharedPreferences.Editor editor = pref.edit();

                    	// The stored value is toggled, not the field, and the field is then kept
                    	// in step with the stored value.
                    	if (pref.getBoolean("sound", true)) {
                    		editor.putBoolean("sound", false);
                    		//store in this object
                            sound = false;
                        } else {
                        	editor.putBoolean("sound", true);
                        	sound = true;
                        }
                		editor.commit();
                        
					}
					//Level selector
					else if (btnSizePos.clickOptLvlSelect(x, y)) {
						// Go back to level select screen.
						closeIntent();
					} else if (btnSizePos.clickOptRestart(x, y)) {
						resetMap();
						gState.optionScreen = false;
						gState.paused = false;
					// Resume level
					} else if (btnSizePos.clickOptResume(x, y)) {
						gState.optionScreen = false;
						gState.paused = false;
				        //Update button time to disable btn delay
						btnSizePos.optionBtnPressed = System.currentTimeMillis();
					}					
				} else if (gState.launchPhase && clickLaunchArea(x, y)) {
					gState.launching = true;
	                gState.lastTouch.x = x;
	                gState.lastTouch.y = y;
				} else {
					//Not launching, user starts moving the camera
					gState.userMovingCam = true;
	                gState.lastTouch.x = x;
	                gState.lastTouch.y = y;
				}
			}

            // Save the ID of this pointer
            mActivePointerId = ev.getPointerId(0);
            break;
        }

        case MotionEvent.ACTION_MOVE: {
            // Find the index of the active pointer and fetch its position
            final int pointerIndex = ev.findPointerIndex(mActivePointerId);
            final float x = ev.getX(pointerIndex);
            final float y = ev.getY(pointerIndex);

            //If in launch phase, draw path
            if(gState.launching) {
    	        gState.lastTouch.x = x;
    	        gState.lastTouch.y = y;
            	calcForce();
 		    	calculatePath();
            	
            // Not in launch phase, user is moving camera round the map
            } else if(gState.userMovingCam) {
                // Only move if the ScaleGestureDetector isn't processing
                // a gesture.
                if (!scaleDetector.isInProgress()) {

	            	// The y difference is reversed relative to x because map y grows upward while
	            	// screen y grows downward.
	            	mh.moveCam(x - gState.lastTouch.x, gState.lastTouch.y - y);

	            	mh.setCamSpeed(x - gState.lastTouch.x, gState.lastTouch.y -y);
                }
		        gState.lastTouch.x = x;
		        gState.lastTouch.y = y;
            }

            break;
        }

        case MotionEvent.ACTION_UP: {
            mActivePointerId = INVALID_POINTER_ID;
            
            if(gState.launching) {
            	//Start rocket
                gState.launchingReady = true;
            } else {
                if(gState.userMovingCam){
                	gState.userMovingCam = false;
                }
            }

            break;
        }

        case MotionEvent.ACTION_CANCEL: {
            mActivePointerId = INVALID_POINTER_ID;
            
            // A cancelled gesture drops the aim instead of firing, unlike ACTION_UP.
            if(gState.launching) {
            	//Cancel launch
                gState.launching = false;
            } else {
                if(gState.userMovingCam){
                	gState.userMovingCam = false;
                }
            }

            break;
        }

        case MotionEvent.ACTION_POINTER_UP: {

            final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) 
                    >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            final int pointerId = ev.getPointerId(pointerIndex);
            if (pointerId == mActivePointerId) {
                // This was our active pointer going up. Choose a new
                // active pointer and adjust accordingly.
                final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                gState.lastTouch.x = (int)ev.getX(newPointerIndex);
                gState.lastTouch.y = (int)ev.getY(newPointerIndex);
                mActivePointerId = ev.getPointerId(newPointerIndex);
            }
            break;
        }
    }
        

	}
	public int newMap(){
		
		int rv = mh.newMap();
		// A reset happens only for this return value. Any other value is passed back without
		// touching the map.
		if (rv == ErrorMessages.MAP_LOADING_OK) {
			resetMap();
		}
		return rv;
	}
	
	public int loadMap(MapInfo mi) {

		int rv = mh.loadMap(mi);
		if (rv == ErrorMessages.MAP_LOADING_OK) {
			resetMap();
		}
		return rv;
	}

	private boolean clickLaunchArea(float x, float y) {
		boolean rv = false;
		// startOnScreen is only recomputed here, on touch down. calcForce and setRocketSpeed keep
		// using this position for the rest of the drag.
		RocketGameUtility.placeOnScreenZoomInvY(startOnScreen, mh.getMap().getCam()
				.getPos(), mh.getMap().getCStart(), mh.getMap()
				.getCam().getZoom(), screenSize);

		// Get distance to ship
		double dist = startOnScreen.distance(x, y);
		
		//Launch if clicked within the start planet's collision radius
		if (dist < mh.getMap().getWpList().get(0).getRadieCollision()) {
			rv = true;
		}
		return rv;
	}
	

	private void calculatePath() {
		//If thread is running, stop it so new one can be initiated
		if(pathThread.isAlive()) {
			pathThread.stopThread();
		}
		// aimThreadActive is set here and only read in this class. While it stays true, moves
		// start no new path thread.
		if(!gState.aimThreadActive) {

			gState.aimThreadActive = true;
			//Set rocket Start position because this is needed by PathThread
			mh.setRocketStartPos();
			setRocketSpeed(mh.getMap().getRocket());
			
            pathThread = new CalculatePath(mh, aimPath, gState);
            pathThread.setDaemon(true);
            pathThread.start();
		}
	}
	

	private void calcForce(){	
		
		double distance = getDistance(startOnScreen, gState.lastTouch);
		//Cap max force
        if(distance > gState.MAXFORCE) {
        	distance = gState.MAXFORCE;
        } 
        gState.force = (float) distance;
	}
	
	/**
	 * Shoot rocket in the aimed direction
	 * @return boolean true or false depending on if shot was made
	 */
	private boolean shootRocket(){
		boolean rv = false;
		
        //Reset launching state
        gState.launchingReady = false;
        gState.launching = false;

		if(setRocketSpeed(mh.getMap().getRocket())) {
			 mh.clearDotList();

	         gState.launchPhase = false;       
	         mh.addTries();
	         //store for retainer
	         gState.lastForce = gState.force;
	         rv = true;
		}
		return rv;
	}
	
	/**
	 * Sets rockets speed in x and y coordinates
	 * @param r Rocket that should be launched
	 * @return boolean true or false depending on if the shot was made
	 */
	private boolean setRocketSpeed(Rocket r) {
		boolean rv = true;

		// Get distance to ship
		double distance = getDistance(startOnScreen, gState.lastTouch);
		// based on the hypotenuse calculate speed in X/Y
		float spdX = 0f;
		float spdY = 0f; 
		
		//Too low power
		if (distance < gState.MINFORCE) {
			//null the powershot
			rv = false;
		// Normal shot, calculate hypotenuse
		} else if (distance < gState.MAXFORCE) {
			//get degree
			double angle = RocketGameUtility.getAngle(startOnScreen.x, startOnScreen.y,
					gState.lastTouch.x, gState.lastTouch.y);
			
			//calculate X and Y v0
			spdX = (float) ((Math.cos(Math.toRadians(angle)) * distance) / gState.FORCEDIVIDER);
			spdY = (float) ((Math.sin(Math.toRadians(angle)) * distance) / gState.FORCEDIVIDER);
			
		} else {
			double angle = RocketGameUtility.getAngle(startOnScreen.x, startOnScreen.y,
					gState.lastTouch.x, gState.lastTouch.y);
			
			//calculate X and Y with max power
			spdX = (float) (gState.MAXFORCE * Math.cos(Math.toRadians(angle)) / gState.FORCEDIVIDER);
			spdY = (float) (gState.MAXFORCE * Math.sin(Math.toRadians(angle)) / gState.FORCEDIVIDER);
		}
		if(rv) {
			//Set speed in X and Y
			//Because Y axis is inverted on the screen, invert this value
			r.setSpeed(spdX, -1 * spdY);
		}
		return rv;
	}
	
	private double getDistance(PointFloat start, PointFloat touch) {
		double rv;
		
		//Distance on screen between launching spot and touch
		rv = start.distance(touch);
		
		//Bonus distance on drag out to hit harder
		rv = rv * 1.6;
		
		return rv;
	}

	public void updModel() {

        //Only do checks and update stuff while
        //the game is not paused
   		if(!gState.paused) {
   			//Launching code!
   			int rand;

    		if(gState.launchingReady) {

    			//Thread has been started
				if(pathThread.isAlive()) {
					pathThread.stopThread();
	            }
				
                // The launch waits while the aim thread still holds aimThreadActive.
                // launchingReady stays true, so the shot is retried on later frames until the flag
                // clears.
                if(!gState.aimThreadActive) {
            		mh.activateTeleporters();
            		//Set rocket position to start point
            		mh.setRocketStartPos();

            		if(shootRocket()) {
            			if(sound){
            				//play sound
            				rand = RocketGameUtility.randomRange(0, 6);
            				if(rand == 1) {
		        				this.mSoundSystem.play(SoundSystemGame.SHOOT_1);
            				} else if(rand == 2 || rand == 3) {
		        				this.mSoundSystem.play(SoundSystemGame.SHOOT_2);
            				} else {
		        				//Rocket 1 launch sound
		        				this.mSoundSystem.play(SoundSystemGame.SHOOT_3);
            				}
            			}
            		}
            		//Reset force
            		gState.force = 0;
            	}
    		}    		
    		//Not in launch phase
      		if(!gState.launchPhase){
    
				//Check speed > check passings > check collisions	   
				//Update distance counters and get closest distance
				closestDistance = mh.updDistanceCounters();
				//play swoosh sound
				if(sound && closestDistance < 250
						&& (System.currentTimeMillis() - lastSwooshSound > SWOOSH_DELAY)){
					lastSwooshSound = System.currentTimeMillis();
					swooshStreamID = this.mSoundSystem.play(SoundSystemGame.SWOOSH);
				}
					
	    		mh.updSpeed();
	       		mh.updPos();
	
    			//Victory conditions
    			if(mh.checkGoalArea()){
               		if(sound){
            			mSoundSystem.play(SoundSystemGame.WIN);
            		}
    				gState.paused = true;
    				gState.victoryScreen = true;
    				mh.getScore().calculateFinalScore();
    				saveHighScore();
    			}
    	        //Check collision with wp planets
    			if(mh.chckWpCollision()) {
               		if(sound){
            			//stop rocket 1 sound
            			mSoundSystem.stop(swooshStreamID);
            			//play rocket crash
            			mSoundSystem.play(SoundSystemGame.WELCOME);
            		}
	   	    		mh.hitWpPLanet(); 
	   	    		//Reset rocket to start planet
		    		gState.launchPhase = true;
		            crashedMoveToStart = true; 

                    //Check Collisions
    			} if(mh.chckCollision()){
    	           	if(sound){
                		//Crashing sounds
                		rand = RocketGameUtility.randomRange(0, 6);
            			//stop rocket 1 sound
            			mSoundSystem.stop(swooshStreamID);
                		if(rand == 0) {
		    				this.mSoundSystem.play(SoundSystemGame.CRASH_1);
		        		} else if (rand == 1 || rand == 2) {
		    				this.mSoundSystem.play(SoundSystemGame.CRASH_2);
		        		} else {
		        			this.mSoundSystem.play(SoundSystemGame.CRASH_3);
		        		}
                	}
	   	    		mh.crashRestart(); 
	   	    		//Reset rocket to start planet
		    		gState.launchPhase = true;
		            crashedMoveToStart = true; 
			    }
    			
    			if(mh.chckPickupScore()) {
        			//Play ship pickup sound
        			if(sound){
        				rand = RocketGameUtility.randomRange(0, 3);
        				if(rand == 0) {
		    				this.mSoundSystem.play(SoundSystemGame.SCORE_1);
		    			} else {
		    				this.mSoundSystem.play(SoundSystemGame.SCORE_2);
		    			}
        			}
    			}
    			if (mh.chckteleport()) {
        			//Play teleport sound
        			if(sound){
    					this.mSoundSystem.play(SoundSystemGame.TELEPORT);
        			}
    			}
    			
	    		mh.addDot();
    		}
    		
    		
    		//Inbetween level shots
    		if(gState.launching) {
               	if(sound) {
               		// Exact float equality works because calcForce assigns MAXFORCE itself
               		// whenever the drag is capped.
               		if(gState.force == gState.MAXFORCE) {
                   		// While the drag is held at the cap, the bubble sound repeats at most once
                   		// per 1500 ms.
                   		if(System.currentTimeMillis() - lastBubbleSound  > BUBBLE_DELAY) {   
		               		//Play sound!
                			rand = RocketGameUtility.randomRange(0, 2);
                			lastBubbleSound = System.currentTimeMillis();
                			if(rand == 0) {
		        				this.mSoundSystem.play(SoundSystemGame.BUBBLE1);
		        			} else if (rand == 1) {
		        				this.mSoundSystem.play(SoundSystemGame.BUBBLE2);
		        			} else {
		        				this.mSoundSystem.play(SoundSystemGame.BUBBLE3);
		        			}
                		}
                	}
                }
            }
    	}
   		
    	if(!gState.userMovingCam) {

    		if(gState.launchPhase) {
    			mh.slowDownCam();
    		} else {
    			//Automatically Follow rocket during flight
    			mh.camAutoFollowRocket();
    			//Auto zoom out upon flight
    			mh.camAutoZoom();
    		}
	        //Move camera with set speed
	        mh.moveCamWithSpeed();
	        //Slow down camera
	        mh.slowDownCam();
	        
	        if(crashedMoveToStart) {
	        	crashedMoveToStart();
	        }
    	}	
        //Check if halo should be animated
        mh.checkHaloAnimation();
	}

    private void saveHighScore() {
		SharedPreferences sharedPref = context.getSharedPreferences("optionPref",
			Context.MODE_PRIVATE);
     	//Get difficulty used
    	String difficulty = sharedPref.getString("Difficulty", "m");


    	SharedPreferences pref = context.getSharedPreferences("highScorePref",
                    Context.MODE_PRIVATE);  
        // Scores are kept per difficulty and map, so a changed difficulty setting reads and writes
        // a separate entry.
        int oldHS=pref.getInt(""+difficulty+mapName,0);
        
    	//Highscore
        if(mh.getScore().finalScore > oldHS){
            SharedPreferences.Editor editor = pref.edit();
           	editor.putInt(""+difficulty+mapName, mh.getScore().finalScore);
            editor.putString("Hs"+difficulty+mapName, mh.getScore().getRank(
                    mh.getMap().getGreatScore(),
                    mh.getMap().getGoodScore(),
                    mh.getMap().getOkScore()));
           	editor.commit();
        }
	}

    private void crashedMoveToStart() {
       
        crashedWaitToMovToStart++;
        // The counter advances once per updModel call while the user is not moving the camera. The
        // camera only starts following the start planet after 80 such calls. It is zeroed by
        // stopMoveAfterCrash and resetMap, not by a crash.
        if(crashedWaitToMovToStart > CRASHEDWAITTOMOVEDELAY) {
            mh.camAutoFollowStart();
        }
    }

    //If rocket is launched instead of wanting
    //to follow start planet again
    private void stopMoveAfterCrash(){
    	crashedMoveToStart = false;
    	crashedWaitToMovToStart = 0; 
    }

    private void resetMap() {
    	gState.launchPhase = true;
		mh.resetMap();
        //Move camera back to start
        crashedMoveToStart = true;
        crashedWaitToMovToStart = 0; 
     }
	
	public void addButtonSizePos(ButtonSizePos bsp){
		btnSizePos = bsp;
	}
	
	
	/**
	 * This must be called before updModel runs with sound on, since every sound call goes through
	 * mSoundSystem.
	 */
	public void createSoundSystem(){
		mSoundSystem = new SoundSystemGame(context);
	}
	public void releaseSoundSystem(){
		mSoundSystem.releaseSoundPool();
	}
    /**
 	 * Add an observer that observes the game state and
 	 * sends points to the view
     * @param o the observer
     */
    public void addObserver(Observer o){
    	obs = o;
		mh.addObserver(o);
    	sendGStateSystem();
    	sendAimPath();
    }
    /**
     * Send the gamestate
     */
    private void sendGStateSystem(){
    	if (obs != null) {
    		obs.sendGStateSystem(gState);
    	}   	
    }
    /**
 	 * Send the close intent command to activty
     */
    private void closeIntent(){
    	if (obs != null) {
    		obs.closeIntent();
    	}
    }
    /**
     * Send the aimpath
     */
    private void sendAimPath(){
    	if (obs != null) {
    		obs.sendAimPath(aimPath);
    	}   	
    }
    
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
        	if(!gState.optionScreen && !gState.victoryScreen){
        		// Pinching while aiming drops the aim and puts the rocket back on the start
        		// position.
        		if(gState.launching) {
        			gState.launching = false;
        			mh.setRocketStartPos();
        		}

	            scaleFactor = mh.getMap().getCam().getZoom();
	            lastScaleFactor = scaleFactor;
	            scaleFactor *= detector.getScaleFactor();
	            // The zoom returned by setCamZoom is used instead of the requested one, so the pan
	            // below matches the zoom actually applied.
	            scaleFactor = mh.setCamZoom(scaleFactor);
	            
	            // The pan keeps the pinch focus in place. With focus x 200 and zoom going from 1.0
	            // to 1.1, movX is -20. lastScaleFactor is the zoom before this step, whatever changed it.
	            float movX = detector.getFocusX() * -1f * (scaleFactor - lastScaleFactor);
	            float movY = detector.getFocusY() * -1f * (scaleFactor - lastScaleFactor);
                mh.moveCam(movX, movY);
            
        	}
            return true;
        }
    }
}
