package se.garbetia.developingjsa.lib.model;

import android.graphics.Point;
import android.util.Log;

/**
 * Camera class for handling the view and everything.
 */
public class Camera{
	
	//Finals
	private static final String Tag = "rsCamera";	//Tag for logging
	private static final float MAXZOOM = 1.25f;		//Maximum zoom: 125%
	private static final float MINZOOM = 0.1f;		//Minimum zoom: 10%
	private static final float CAMSLOWER = 0.9f;		//The slowdown rate for the camera
	private static final float TARGET_AUTO_ZOOM = 0.1f;
	
	
	//Variabels
	private Point screenSize;
	private PointFloat mapSizeUpR, mapSizeDownL;
	private PointFloat pos, spd;
	private float zoom;
	
	/**
	 * Creates a Camera for handling the view.
	 * @param mapSizeUpR PointFloat - The Up-Right point of the map
	 * @param mapSizeDownL PointFloat - The Down-Left point of the map
	 * @param screenSize Point - The screen size of device/window
	 */
	public Camera(PointFloat mapSizeUpR, PointFloat mapSizeDownL,
			Point screenSize) {
		//Initiating variabels
		zoom = 1;
		pos = new PointFloat();
		spd = new PointFloat();
		
		//Assign variabels from arguments
		this.mapSizeUpR = mapSizeUpR;
		this.mapSizeDownL = mapSizeDownL;
		this.screenSize = screenSize;
	}
	
	/**
	 * Set the camera position.
	 * @param x
	 * @param y
	 */
	public void setPos(float x, float y){
		pos.x = x;
		pos.y = y;
		checkPos();
	}
	
	/**
	 * Set the camera position.
	 * @param p PointFloat with the points.
	 */
	public void setPos(PointFloat p){
		pos.setPos(p);
		checkPos();
	}
	
	/**
	 * Add camera movement to the camera. Movement will be devided by the zoom so zoom isn't affected by movement speed.
	 * @param x
	 * @param y
	 */
	public void addCamMovement(float x, float y){
		// Dividing by zoom keeps drag speed on screen the same: at zoom 0.5 a 10-pixel drag moves
		// the camera 20 map units.
		x = x / zoom;
		y = y / zoom;
		// Subtracted, so a positive input moves the camera position toward lower coordinates.
		pos.x -= x;
		pos.y -= y;
		checkPos();
	}
	
	/**
	 * Moves the choords of the camera with specified speed. Can be used in combination with camAutoFollow.
	 */
	public void moveCamWithSpeed() {
		addCamMovement(spd.x, spd.y);
	}
	
	/**
	 * Set the speed of the camera. Can be used in combination with camAutoFollow.
	 * @param x
	 * @param y
	 */
	public void setSpeed(float x, float y){
		spd.x = x;
		spd.y = y;
	}
	
	public void slowdownCam(){
		// Applied once per call, so speed decays geometrically: after 10 calls about 35% remains
		// (0.9^10 ≈ 0.35).
		spd.x *= CAMSLOWER;
		spd.y *= CAMSLOWER;
	}
	
	/**
	 * Sets speed of camera so it follows the specified vector.
	 * @param moveTo PointFloat which follow
	 */
	public void camAutoFollow(PointFloat moveTo) {
		camAutoFollow(moveTo.x, moveTo.y);
	}
	
	/**
	 * Sets speed of camera so it follows the specified vector.
	 * @param x
	 * @param y
	 */
	private void camAutoFollow(double x, double y) {
		// The gap is between the screen centre in map units and the target. After addCamMovement
		// divides by zoom, each moveCamWithSpeed step closes one tenth of that gap.
		float x_spd = (float) (pos.x + screenSize.x/2/zoom- x) / (10 / zoom);
		float y_spd = (float) (pos.y + screenSize.y/2/zoom - y) / (10 / zoom);
		setSpeed(x_spd, y_spd);
	}
	
	public void camAutoZoom(PointFloat rocketSpeed){
		// goalZoom falls as rocket speed rises: speed 10 gives 1.0 and speed 20 gives 0.0.
		float goalZoom = (float) (2 - Math.sqrt(rocketSpeed.x*rocketSpeed.x + rocketSpeed.y*rocketSpeed.y) / 10);
		if(zoom > 0.05f && zoom < 0.15f){
			
		}
		else if(goalZoom < zoom && zoom > TARGET_AUTO_ZOOM){
			setZoom(zoom *= 0.99f);
		}
		else if(zoom < TARGET_AUTO_ZOOM){
			setZoom(zoom *= 1.01f);
		}
	}
	
	/**
	 * Makes sure the camera stays on the map.
	 */
	private void checkPos() {
		try{
			//Left-most allowed position
			if(pos.x < (screenSize.x/3)*-1+mapSizeDownL.x){
				pos.x = (screenSize.x/3)*-1+mapSizeDownL.x;
			}
			
			//Right-most allowed position
			if (pos.x > (screenSize.x/2)*(zoom-1)+mapSizeUpR.x - screenSize.x*2/3) {
				pos.x = (screenSize.x/2)*(zoom-1)+mapSizeUpR.x - screenSize.x*2/3;
			}
			
			//Top-most allowed position
			if(pos.y < (screenSize.y/3)*-1+mapSizeDownL.y){
				pos.y = (screenSize.y/3)*-1+mapSizeDownL.y;
			}
			
			//Bot-most allowed position
			if(pos.y > (screenSize.y/2)*(zoom-1)+mapSizeUpR.y - screenSize.y*2/3){
				pos.y = (screenSize.y/2)*(zoom-1)+mapSizeUpR.y - screenSize.y*2/3;
			}
		}
		catch (Exception e) {
			Log.e(Tag, "Dafuq: "+e.getMessage());
		}
	}
	
	/**
	 * Sets the zoom of camera. Will takeout zoom that are outside the bounds.
	 * @param z
	 * @return real zoom
	 */
	public float setZoom(float z){
		// Out-of-range values are clamped, not rejected, so callers should use the returned value.
		zoom = z;
		
		//Check bounds
		if (zoom > MAXZOOM) { 	//Bigger zoom than max allowed
			zoom  = MAXZOOM;
		}
		else if (zoom < MINZOOM) {	//Smaller zoom than min allowed
			zoom = MINZOOM;
		}
		
		return zoom;
	}
	
	public float getZoom(){
		return zoom;
	}
	
	/**
	 * Returns a PointFloat with the position of the camera.
	 * @return position
	 */
	public PointFloat getPos(){
		// Returns the live object. Changing it moves the camera without going through checkPos.
		return pos;
	}
	
	/**
	 * Returns a vector with the speed of the camera.
	 * @return PointFloat
	 */
	public PointFloat getSpeed(){
		return spd;
	}
	
}
