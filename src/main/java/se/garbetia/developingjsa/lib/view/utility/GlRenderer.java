package se.garbetia.developingjsa.lib.view.utility;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.os.Handler;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import se.garbetia.developingjsa.lib.R;
import se.garbetia.developingjsa.lib.model.BlackHole;
import se.garbetia.developingjsa.lib.model.GameStates;
import se.garbetia.developingjsa.lib.model.GasPlanet;
import se.garbetia.developingjsa.lib.model.Goal;
import se.garbetia.developingjsa.lib.model.GravityObj;
import se.garbetia.developingjsa.lib.model.Map;
import se.garbetia.developingjsa.lib.model.PickupScore;
import se.garbetia.developingjsa.lib.model.Planet;
import se.garbetia.developingjsa.lib.model.PointFloat;
import se.garbetia.developingjsa.lib.model.Pusher;
import se.garbetia.developingjsa.lib.model.Rock;
import se.garbetia.developingjsa.lib.model.RocketGameUtility;
import se.garbetia.developingjsa.lib.model.ScoreSystem;
import se.garbetia.developingjsa.lib.model.Teleporter;
import se.garbetia.developingjsa.lib.model.WelcomePlanet;

/** Responsible for drawing everything
 * 
 *
 */
public class GlRenderer implements GLSurfaceView.Renderer {
	public Context context;
	private Point screenSize;
	private ScoreSystem score = new ScoreSystem();
	private StaticTextures statTexture;
	private RocketDraw rocket;
	private RotatingTexture pusher;
	private MatrixGrabber mg = new MatrixGrabber();
	private int[] view = new int[4];
	public ViewPositions vp;
	private ButtonSizePos btnSizePos;
	
	private final float[] tintNo = {1f, 1f, 1f, 1f};
	private final float[] tintRed = {1f,0.21f, 0f, 1f};
	private final float[] tintGreen = {0f, 1f, 0f, 1f};
	private final float[] tintBlue = {0f, 0f, 1f, 1f};
	private final float[] tintYellow = {1f, 1f, 0f, 1f};
	private final float[] tintDark = {1f, 0.2f, 0.2f, 1f};
	private final float[] tintHalfAlpha = {1f, 1f, 1f, 0.5f};
	private final float[] curTint = {1f, 1f, 1f, 0.5f};
	private static final float TRIES_STRING_SIZE = 0.4f; //Used for showing tries (top left corner)
	private static final int MAX_NUM = 6; //Used for counting highest number to be drawn
	private float[] oGLpos  = new float[4];
	private int[] individualNum;
	private boolean[] individualExist;
	private DrawBubble[] forceBubbles;
	private static final int BUBBLE_NUM = 15; //Number of bubbles for high force
	
	public GameStates gState = new GameStates();
	private boolean resetBubbles = false;
	
	private Handler updInfoPnlHandler;
	
	/** Constructor
	 * 
	 * @param context
	 * @param screenSize Screen dimension
	 */
	public GlRenderer(Context context, Point screenSize, Handler updInfo, ButtonSizePos btnSizePos) {
		this.context = context;
		this.screenSize = screenSize;
		this.btnSizePos = btnSizePos;
		updInfoPnlHandler = updInfo;
		view[2] = screenSize.x;
		view[3] = screenSize.y;
		
		individualNum = new int[MAX_NUM];
		individualExist = new boolean[MAX_NUM];
		// Both arrays start cleared so that nothing is marked for drawing before the first
		// calcNum.
		for (int i = 0; i < MAX_NUM; i++) {individualExist[i] = false; individualNum[i] = 0;} //Init numbers
		
		forceBubbles = new DrawBubble[BUBBLE_NUM];
		for (int i=0; i<forceBubbles.length; i++) {
			forceBubbles[i] = new DrawBubble(0,0);
		}
	}
	
	@Override
	public void onDrawFrame(GL10 gl) {
		// The dot lists and relative positions are refreshed before any drawing, so every draw
		// call below uses this frame's positions.
		vp.switchDotList();
		vp.setRelativePos();
		gState.loading = false;
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		
		drawBg(); //Draw background and stars
		drawGravityObj(gl); //Draw planets, stars and black holes
		drawWelcome(); //Draw welcome planets
		drawTp(); //Draw teleporters
		drawGoal(); //Draw goal planet
		drawDots(); //Draw trail of rocket
		drawPickups(); //Draw all pickups
		drawRocket(gl); //Draw rocket
		drawAim(); //Draw aim
		drawTriesDistance(); //Draw top left with tries
		drawX2SpeedBtn(); //Draw button to change game speed
		
		//Check if boolean for other panel is on and handle accordingly
		if (gState.optionScreen || gState.showingOptions) {
			// The message is sent on every frame while any of these flags holds, not only when a
			// flag changes.
			updInfoPnlHandler.sendEmptyMessage(0);
		}
		if (gState.victoryScreen || gState.showingVictory) {
			updInfoPnlHandler.sendEmptyMessage(0);
		}
		// loading was cleared at the top of this method, so here only showingLoading can send the
		// message.
		if (gState.loading || gState.showingLoading) {
			updInfoPnlHandler.sendEmptyMessage(0);
		}
		if (gState.tutScreen || gState.showingTutorial) {
			updInfoPnlHandler.sendEmptyMessage(0);
		}
	}
	
	/** Draw all stars in the background */
	private void drawBg() {
		//Draw each star at its own position with its own picture
		for (int i = 0; i < vp.starPos.length; i++) {
			statTexture.texture[vp.starTiles[i].getPicId()].draw(vp.starPos[i].x, vp.starPos[i].y, 1);
		}
		//Draw the galaxy texture
		statTexture.texture[vp.galaxyTiles.getPicId()].draw(vp.galaxyPos.x, vp.galaxyPos.y, 1);
	}
	
	/** Draw all gravity objects (stars, planets and black holes) */
	private void drawGravityObj(GL10 gl) {
		//Draw each gravity object at its own position with its own picture
		for (int i = 0; i < vp.goPos.size(); i++) {
			// goPos and the map's gravity list are read with the same index, so both must have the
			// same length and order.
			GravityObj planet = vp.map.getGList().get(i);
			
			//Test if the planet is on screen(visible) before drawing it
			if (onScreen(vp.goPos.get(i), (int)(vp.cameraZoom*statTexture.texture[0].getWidth()/2))) {
				//Check which halo color to use if a halo should be drawn
				if (planet instanceof Pusher && planet.getHaloAnim()) {
					tintYellow[3] = planet.getHaloAlpha();
					statTexture.texture[16].draw(vp.goPos.get(i).x, vp.goPos.get(i).y, vp.cameraZoom, tintYellow, planet.getHaloScale());
				} else if (planet instanceof BlackHole) {
					tintDark[3] = planet.getHaloAlpha();
					statTexture.texture[16].draw(vp.goPos.get(i).x, vp.goPos.get(i).y, vp.cameraZoom, tintDark, planet.getHaloScale()*1.5f);
				} else if (planet instanceof GasPlanet && planet.getHaloAnim()) {
					tintBlue[3] = planet.getHaloAlpha();
					statTexture.texture[16].draw(vp.goPos.get(i).x, vp.goPos.get(i).y, vp.cameraZoom, tintBlue, planet.getHaloScale());
				} else if (planet instanceof Planet && planet.getHaloAnim()) {
					tintRed[3] = planet.getHaloAlpha();
					statTexture.texture[16].draw(vp.goPos.get(i).x, vp.goPos.get(i).y, vp.cameraZoom, tintRed, planet.getHaloScale());
				}
				//Handling for pusher spinning
				if (planet instanceof Pusher) {
					//Reset position
					gl.glLoadIdentity();
					//Put pusher in its position
					xyzScreenInOG(gl, vp.goPos.get(i).x, vp.goPos.get(i).y);
					gl.glTranslatef(oGLpos[0], oGLpos[1], oGLpos[2]);
					//Make it smaller
					gl.glScalef(vp.cameraZoom/3, vp.cameraZoom/3, vp.cameraZoom/3);
					//Rotate it according to the info in pusher
					gl.glRotatef(((Pusher)planet).getRotation(), 0, 0, 1);
					//Draw pusher
					pusher.draw(gl);
				} else {
					statTexture.texture[planet.getPicId()].draw(vp.goPos.get(i).x, vp.goPos.get(i).y, vp.cameraZoom);
				}
			}
			
			// Rocks never show a pull range.
			if (gState.launchPhase && !(planet instanceof Rock)) {
				drawPullRange(planet, vp.goPos.get(i));
			}
		}
	}
	
	/** Draw all Welcome planets */
	private void drawWelcome() {
		//Draw each gravity object at its own position with its own picture
		for (int i = 0; i < vp.wpPos.size(); i++) {
			GravityObj planet = vp.map.getWpList().get(i);
			
			//Test if the planet is on screen(visible) before drawing it
			if (onScreen(vp.wpPos.get(i), (int)(vp.cameraZoom*statTexture.texture[6].getWidth()/2))) {
				//Check if halo should be drawn around planet
				if (planet.getHaloAnim()) {
					tintGreen[3] = planet.getHaloAlpha();
					statTexture.texture[16].draw(vp.wpPos.get(i).x, vp.wpPos.get(i).y, vp.cameraZoom, tintGreen, planet.getHaloScale());
				}
				//Draw planet
				statTexture.texture[planet.getPicId()].draw(vp.wpPos.get(i).x, vp.wpPos.get(i).y, vp.cameraZoom);
			}
			
			if (gState.launchPhase) {
				drawPullRange(planet, vp.wpPos.get(i));
			}
		}
	}
	
	/** Draw all teleport gates */
	private void drawTp() {
		//Draw each gravity object at its own position with its own picture
		for (int i = 0; i < vp.tpPos.size(); i++) {
			//Test if the planet is on screen(visible) before drawing it
			if (onScreen(vp.tpPos.get(i), (int)(vp.cameraZoom*statTexture.texture[8].getWidth()/2))) {
				///Draw in entrance of gates
				Teleporter tp = vp.map.getTpList().get(i);
				statTexture.texture[tp.getPicId()].draw(vp.tpPos.get(i).x, vp.tpPos.get(i).y, vp.cameraZoom);
				//Colour tint
				statTexture.texture[22].draw(vp.tpPos.get(i).x, vp.tpPos.get(i).y, vp.cameraZoom, tp.getTint());
			}	
			//Test if the planet is on screen(visible) before drawing it
			if (onScreen(vp.tpPos2.get(i), (int)(vp.cameraZoom*statTexture.texture[8].getWidth()/2))) {
				//Draw in exit of gates
				Teleporter tp = vp.map.getTpList().get(i);
				statTexture.texture[tp.getPicId()].draw(vp.tpPos2.get(i).x, vp.tpPos2.get(i).y, vp.cameraZoom);
				//Colour tint
				statTexture.texture[22].draw(vp.tpPos2.get(i).x, vp.tpPos2.get(i).y, vp.cameraZoom, tp.getTint());
			}
		}
	}
	
	/** Draw the goal planet */
	private void drawGoal() {
		//Check if the planet is on screen(visible)
		if (onScreen(vp.goal, (int)(vp.cameraZoom*statTexture.texture[15].getWidth()/2))) {
			if (vp.map.getGoal().getHaloAnim()) {
				statTexture.texture[16].draw(vp.goal.x, vp.goal.y, vp.cameraZoom, tintGreen, vp.map.getGoal().getHaloScale());
			}
			// The goal's difficulty goes in the same argument that sets the scale for the halos,
			// so the goal picture is sized by it.
			statTexture.texture[15].draw(vp.goal.x, vp.goal.y, vp.cameraZoom, tintNo, vp.map.getGoal().getDifficulty());
		}
		
		if (gState.launchPhase) {
			drawPullRange(vp.map.getGoal(), vp.goal);
		}
	}
	
	/** Draw previous rocket trail and then pre defined the current and redraw that */
	private void drawDots() {
		//Draw last rocket trail if a trail is saved (not on first minigame)
		for (int i = 0; i < vp.lastDotPos.size(); i++) {
			// An exception for one dot skips only that dot, and drawing goes on with the rest.
			try {
				if (onScreen(vp.lastDotPos.get(i), (int)(vp.cameraZoom*statTexture.texture[12].getWidth()/2))) {
					statTexture.texture[vp.map.getLastDotList().get(i).getPicId()].draw(
							vp.lastDotPos.get(i).x, vp.lastDotPos.get(i).y, vp.cameraZoom, tintHalfAlpha);
				}
			} catch (Exception e) {
				//No previous rocket dots or pre saved dots on screen
			}
		}
		//Draw new adjusted rocket trail
		for (int i = 0; i < vp.dotPos.size(); i++) {
			try {
				if (onScreen(vp.dotPos.get(i), (int)(vp.cameraZoom*statTexture.texture[12].getWidth()/2))) {
					statTexture.texture[vp.map.getDotList().get(i).getPicId()].draw(vp.dotPos.get(i).x, vp.dotPos.get(i).y, vp.cameraZoom);
				}
			} catch (Exception e) {
				//No rocket dots or pre saved dots on screen
			}
		}
	}
	
	/** Draw pickups if they aren't taken */
	private void drawPickups() {
		for (int i = 0; i < vp.pickup.size(); i++) {
			if (onScreen(vp.pickup.get(i), (int)(vp.cameraZoom*statTexture.texture[17].getWidth()/2))) {
				if (!vp.map.getPickupList().get(i).getTaken()) {
					//Pickup is not taken -> draw it
					statTexture.texture[17].draw(vp.pickup.get(i).x, vp.pickup.get(i).y, vp.cameraZoom);
				} else if (vp.map.getPickupList().get(i).getShadow()) {
					//Pickup is taken and shadowed -> draw number of pickup
					if (vp.map.getPickupList().get(i) instanceof PickupScore) {
						calcNum(((PickupScore)(vp.map.getPickupList().get(i))).getScore()); //Calculate numbers for each decimal digit
					
						//Draw individual numbers
						for (int j = 0; j < MAX_NUM; j++) {
							// Digits go to the left of the pickup. With a number width of 30, each
							// step is 0.4 * 20 = 8 px, so digit 0 sits 48 px left and digit 5 sits
							// 8 px left.
							if (individualExist[j]) statTexture.number[individualNum[j]].draw(vp.pickup.get(i).x - (MAX_NUM-j)*TRIES_STRING_SIZE*(statTexture.number[0].getWidth()*2/3), vp.pickup.get(i).y , 1, tintNo, TRIES_STRING_SIZE);
						}
					}
				}
			}
		}
	}
	
	/** Draw the rocket in specified position with specified direction */
	private void drawRocket(GL10 gl) {
		//Test if it's on screen and not hidden
		if (onScreen(vp.rocketPos, (int)(vp.cameraZoom*rocket.getWidth()/2)) && !(gState.launching)) {
			//Reset position to ensure right position
			gl.glLoadIdentity();
			//Put rocket to its right position
			xyzScreenInOG(gl, vp.rocketPos.x, vp.rocketPos.y);
			gl.glTranslatef(oGLpos[0], oGLpos[1], oGLpos[2]);
			//Make rocket smaller
			gl.glScalef(vp.cameraZoom/10, vp.cameraZoom/10, vp.cameraZoom/10);
			//Rotate rocket so it shows correct direction
			gl.glRotatef(vp.map.getRocket().getDirection(), 0, 0, 1);
			//Draw rocket
			rocket.draw(vp.map.getRocket().getDirection());
		}
	}
	
	/** Draw rocket aim path if launching is active */
	private void drawAim() {
		if (gState.launching) {
			//Draw aim path
			float scale = 1;
			for (int i=0; i<vp.aimPath.size(); i++) {
				statTexture.texture[32].draw(vp.aimPath.get(i).x, vp.aimPath.get(i).y, vp.cameraZoom, tintNo, scale);
				// Each point along the aim path is drawn 10% smaller than the one before it: 1,
				// 0.9, 0.81 and so on.
				scale = scale * 0.9f;
			}
			
			//Draw laser cannon
			statTexture.texture[26].draw(statTexture.texture[26].getWidth()/2, statTexture.texture[26].getHeight()/2);
			// The middle of the cannon is stretched to 9.25 times its width and placed right after
			// the first piece.
			statTexture.texture[27].draw((9.25f*statTexture.texture[27].getWidth()/2 + statTexture.texture[27].getWidth()), statTexture.texture[27].getHeight()/2, 9.25f, 1); //First part
			statTexture.texture[28].draw( (10.25f*statTexture.texture[28].getWidth() + statTexture.texture[28].getWidth()/2), statTexture.texture[28].getHeight()/2); //End part
			
			//Draw laser charge
			scale = forcePos(gState.MINFORCE) / statTexture.texture[29].getWidth(); //Laser charge
			// The bar is centred at half its scaled width plus a fixed offset, so its left edge
			// always starts at that offset.
			statTexture.texture[30].draw(statTexture.texture[30].getWidth()*scale/2 + statTexture.texture[28].getWidth()*11.25f/90, 
					statTexture.texture[27].getHeight()*15/32, scale, 1.25f); //Minimum laser charge
			scale = forcePos(gState.force) / statTexture.texture[29].getWidth(); //Laser charge
			statTexture.texture[29].draw(statTexture.texture[29].getWidth()*scale/2 + statTexture.texture[28].getWidth()*11.25f/90, 
					statTexture.texture[27].getHeight()*15/32, scale, 1.25f); //Added laser charge
			// This uses the scale of the current force from the line above, so the end cap sits at
			// the right edge of the current charge.
			statTexture.texture[31].draw(statTexture.texture[29].getWidth()*scale + statTexture.texture[28].getWidth()*11.25f/90,
					statTexture.texture[31].getHeight()*15/32); //Laser charge end
			scale = forcePos(gState.lastForce) / statTexture.texture[29].getWidth(); //Laser charge
			statTexture.texture[31].draw(statTexture.texture[29].getWidth()*scale + statTexture.texture[28].getWidth()*11.25f/90,
					statTexture.texture[31].getHeight()*15/32); //Last charge
			
			//Start animation for big force
			if (gState.force == gState.MAXFORCE) {
				//Render new bubbles only once
				if (resetBubbles) {
					//Reset all bubbles
					for (int i=0; i<forceBubbles.length; i++) {
						forceBubbles[i].reset();
					}
					resetBubbles = false;
				}
				
				//Update and draw bubbles
				for (int i=0; i<forceBubbles.length; i++) {
					//Check if it should be drawn
					if (forceBubbles[i].anim) {
						//Draw and move bubble
						forceBubbles[i].move();
						statTexture.texture[33].draw(forceBubbles[i].pos.x, forceBubbles[i].pos.y, forceBubbles[i].size, forceBubbles[i].size);
					} else { //Start bubble again?
						//Randomly decide whether to draw another bubble
						if(RocketGameUtility.randomRange(0, 40)==5) {
							forceBubbles[i].enableAnim();
						}
					}
				}
			} else {
				//Not render new bubbles every time
				resetBubbles = true;
			}
		}
	}
	
	/** Draw the current distance and amount of tries on top of the screen */
	private void drawTriesDistance() {
		//Distance travelled
		calcNum((int)(score.distanceTravelled + score.score + score.distanceThisShot));

		//Draw moving label
		statTexture.texture[25].draw(statTexture.texture[25].getWidth()/2+0, screenSize.y - statTexture.texture[25].getHeight()/2);
		
		for (int i = 0; i < MAX_NUM; i++) {
			if (individualExist[i]) statTexture.number[individualNum[i]].draw(statTexture.texture[25].getWidth() - (MAX_NUM-i)*TRIES_STRING_SIZE*(statTexture.number[0].getWidth()*2/3), screenSize.y - statTexture.texture[25].getHeight()*4/30, 1, tintNo, TRIES_STRING_SIZE);
		}
		
		//Number of tries
		calcNum(score.tries);
		for (int i = 0; i < MAX_NUM; i++) {
			// The tries count uses the same digit layout as the distance, but ends at 40% of the
			// label width.
			if (individualExist[i]) statTexture.number[individualNum[i]].draw(statTexture.texture[25].getWidth()*4/10 - (MAX_NUM-i)*TRIES_STRING_SIZE*(statTexture.number[0].getWidth()*2/3), screenSize.y - statTexture.texture[25].getHeight()*4/30, 1, tintNo, TRIES_STRING_SIZE);
		}
	}
	
	/** Draw x2 or x1 game speed button */
	private void drawX2SpeedBtn() {
		if (gState.x2Speed) {
			statTexture.texture[34].draw(btnSizePos.x2Speed.x, btnSizePos.getInvertedX2SpeedY());
		} else {
			statTexture.texture[35].draw(btnSizePos.x2Speed.x, btnSizePos.getInvertedX2SpeedY());
		}
	}
	
	/** Get the position for laser charge texture.
	 * 
	 * @param force to move laser charge
	 * @return position for laser charge texture
	 */
	private float forcePos(float force) {
		float width = (11.25f * statTexture.texture[26].getWidth());
		// Maps force from 0 to MAXFORCE onto the bar length minus 1/90 and 1/60 of it. With a
		// texture[26] width of 64, width is 720 and the usable length is 700, so half of MAXFORCE
		// gives 350.
		return force / gState.MAXFORCE * (width - (width/90f) - (width/60f) );
	}

	/** Calculate the individual decimal digits.
	 * 
	 * @param calcMe Input number
	 */
	private void calcNum(int calcMe) {
				
		for (int i = 0; i < MAX_NUM; i++) {
			try {
				// Splits the value into six decimal digits, most significant first; 1024 gives
				// 0,0,1,0,2,4, with the two leading zeros marked as not drawn.
				individualNum[i] = calcMe / (int)Math.pow(10, (MAX_NUM-1)-i);
				calcMe = calcMe % (int)Math.pow(10, (MAX_NUM-1)-i);
			} catch (ArithmeticException e) {
				individualNum[i] = calcMe / 1;
			}
			
			if (i == 0) { //First digit of number must be bigger than 0 to be drawn
				if (individualNum[i] == 0) {
					individualExist[i] = false;
				} else {
					individualExist[i] = true;
				}
			} else { //Other digits can be all zeros -> draw them or draw them after a 0 has been drawn
				//If current digit is 0 and all digits before ARE NOT drawn -> don't draw current digit
				//Else draw all digits after a true digit has been drawn
				if (individualNum[i] == 0 && !individualExist[i-1]) {
					individualExist[i] = false;
				} else { 
					if (individualExist[i-1]) {
						individualExist[i] = true;
					} else {
						individualExist[i] = true;
					}
				}
			}
		}
		// Forcing the last digit on makes a value of 0 still draw a single "0" instead of nothing.
		individualExist[MAX_NUM-1] = true; //Always show number zero on screen
	}
	
	/** Test if pos is within screen borders.
	 * 
	 * @param relativePos checked position
	 * @param radie pixel distance from point where all sides touches borders
	 * @return true if distance is correct
	 */
	private boolean onScreen(PointFloat relativePos, int radie) {
		return this.onScreen(relativePos.x, relativePos.y, radie);
	}	
	
	/** Test if pos is within screen borders.
	 * 
	 * @param x checked x position
	 * @param y checked y position
	 * @param radie pixel distance from point where all sides touches borders
	 * @return true if distance is correct
	 */
	private boolean onScreen(float x, float y, int radie) {
				
		// The radius widens the screen on every side, so a sprite whose centre is off screen but
		// whose edge shows still counts as visible; x = -10 with radius 20 passes.
		return (radie+x > 0 && x-radie < screenSize.x && radie+y > 0 && y-radie < screenSize.y);
	}
	
	/** Draws the pull range of gravity objects when launch phase is active.
	 * Finds what color to use depending on gravity object.
	 * 
	 * @param g Any gravity object
	 * @param pos GO position
	 */
	private void drawPullRange(GravityObj g, PointFloat pos) {
		//Set max vis with given color change
		if (g instanceof Pusher) {
			tintYellow[3] = 1;
			// curTint gets a copy with alpha 1. The shared tint arrays are also left at alpha 1,
			// and the halo code overwrites that alpha before its next use.
			for (int i = 0; i < curTint.length; i++) curTint[i] = tintYellow[i];
		} else if (g instanceof Planet) {
			tintRed[3] = 1;
			for (int i = 0; i < curTint.length; i++) curTint[i] = tintRed[i];
		} else if (g instanceof BlackHole) {
			tintDark[3] = 1;
			for (int i = 0; i < curTint.length; i++) curTint[i] = tintDark[i];
		} else if (g instanceof GasPlanet) {
			tintBlue[3] = 1;
			for (int i = 0; i < curTint.length; i++) curTint[i] = tintBlue[i];
		} else if (g instanceof WelcomePlanet || g instanceof Goal) {
			tintGreen[3] = 1;
			for (int i = 0; i < curTint.length; i++) curTint[i] = tintGreen[i];
		}
		
		//Draw all points at correct position around the gravity range
		for (int i=0; i<24; i++) {
			//Position of new texture
			float x = pos.x + (float)(Math.cos(i*Math.toRadians(15))*g.getRadiePull() * vp.cameraZoom); 
			float y = pos.y + (float)(Math.sin(i*Math.toRadians(15))*g.getRadiePull() * vp.cameraZoom);
			//Draw texture
			if (onScreen(x, y, 5)) statTexture.texture[23].draw(x, y, vp.cameraZoom, curTint);
		}
	}
	
	/** Get OGL s location in screen for a given point.
	 * 
	 * @param gl
	 * @param x in pixel
	 * @param y in pixel
	 */
	private void xyzScreenInOG(GL10 gl, float x, float y) {
		mg.getCurrentState(gl);
		// The window z of 0 unprojects onto the near plane. view must hold the same size that was
		// given to glViewport, or the result is off.
		GLU.gluUnProject(x, y, 0f, mg.mModelView, 0, mg.mProjection, 0, view, 0, oGLpos, 0);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
	}
	
	 
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// screenSize is the same Point object the constructor received, so the caller's Point
		// changes as well.
		screenSize.x = width;
		screenSize.y = height;
		
		view[2] = screenSize.x;
		view[3] = screenSize.y;
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// The 45-degree perspective is rebuilt on every size change so the aspect ratio matches
		// the new surface.
		GLU.gluPerspective(gl, 45.0f, (float) width / (float) height, 0.1f, 100.0f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity(); 
	}
	
	
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glClearColor(0f, 0f, 0f, 0.5f);
		gl.glShadeModel(GL10.GL_FLAT);
		gl.glClearDepthf(1f);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
		//Use blending for tinted objects
		gl.glEnable(GL10.GL_BLEND);
		// A source factor of ONE means the textures are blended as if their colours were already
		// multiplied by alpha.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		//Create textures objects
		statTexture = new StaticTextures(context, gl, gState, updInfoPnlHandler);
		
		rocket = new RocketDraw(context, gl);
		
		pusher = new RotatingTexture();
		pusher.loadBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.pusher));
		pusher.loadGLTexture(gl);
		
		//Reset bubbles
		for (int i=0; i<forceBubbles.length; i++) {
			forceBubbles[i].reset();
		}
		
		//Send information about position of button
		btnSizePos.setX2SpeedBtn(context, statTexture.texture[34].width, statTexture.texture[34].height);
	}
	
	/** Add an instance Map to be updated and drawn.
	 * 
	 * NEED TO BE CALLED BEFORE onCreate IS CALLED.
	 * 
	 * @param map new map
	 */
	public void addMap(Map map) {
		// vp is used in every frame, so this must be called before the first onDrawFrame.
		vp = new ViewPositions(map);
	}
	
	/** Add instance of rocket aim path.
	 * 
	 * @param aim
	 */
	public void addAimPath(ArrayList<PointFloat> aim) {
		// This keeps a reference to the caller's list, so later changes to that list show up in
		// the drawn aim path.
		vp.aimPath = aim;
	}
	
	/** Add instance scoring system.
	 * 
	 * @param s
	 */
	public void setScoreSystem(ScoreSystem s) {
		score  = s;
	}
	
	
	private class DrawBubble {
		public PointFloat pos = new PointFloat();
		public float size = 0;
		public boolean anim = false;
		/**
		 * ySpeed is fixed for the life of the bubble and lies between 0.1 and 0.5 pixels per
		 * frame.
		 */
		private float ySpeed = (float)RocketGameUtility.randomRange(1, 5)/10;
		private long liveTime;
		private long startAnim;
		
		/** Single bubble for showing big force (start at bottom of GUI). 
		 * Use method move() to draw the object.*/
		public DrawBubble(float x, float y) {
			pos.setPos(x, y); //Set start position
			liveTime = RocketGameUtility.randomRange(300, 1000);
		}
		
		/** Enable the bubble to be drawn */
		public void enableAnim() {
			anim = true;
			startAnim = System.currentTimeMillis();
		}
		
		/** Reset bubble (set size to 0 and boolean anim to false) */
		public void reset() {
			anim = false;
			// reset reads texture sizes, so it may only run once statTexture exists; the
			// constructor does not call it, and onSurfaceCreated does.
			pos.x = RocketGameUtility.randomRange((int)(statTexture.texture[26].getWidth()*11.25f/3f), (int)(statTexture.texture[26].getWidth()*11.25f));
			pos.y = RocketGameUtility.randomRange(0, statTexture.texture[26].getHeight());
			size = 0;
		}
		
		/** Let bubble rise to the top of the GUI */
		public void move() {
			// The first third of liveTime grows slowly. For liveTime 900, size is 0.4 at 300 ms;
			// the second formula continues from that same 0.4 and reaches 0.9 at 900 ms.
			if (System.currentTimeMillis()-startAnim < liveTime/3) {
				// The elapsed time divided by 100 is long division, so the sideways sway only
				// changes every 100 ms.
				pos.x += (float)Math.sin((System.currentTimeMillis()-startAnim)/100)/2;
				pos.y += ySpeed;
				size = ((float)(System.currentTimeMillis()-startAnim)/750); //"Slow grow"
			} else { //Move faster
				pos.x += (float)Math.sin((System.currentTimeMillis()-startAnim)/100)*ySpeed;
				pos.y += ySpeed*2;
				size = (float)(liveTime/3)/750 + (float)(System.currentTimeMillis()-startAnim - liveTime/3) / 1200; //"Faster grow and shrink"
			}
			
			// Once liveTime has passed, the bubble is reset to a new random spot and stays hidden
			// until enableAnim is called again.
			if (System.currentTimeMillis()-startAnim > liveTime) reset();
		}
	}
}
