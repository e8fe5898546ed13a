package se.garbetia.developingjsa.lib.view.utility;

import android.graphics.Point;

import se.garbetia.developingjsa.lib.model.ObjOnMap;
import se.garbetia.developingjsa.lib.model.PointFloat;
import se.garbetia.developingjsa.lib.model.RocketGameUtility;

/**
 * A flying object, similar to a moving meteor.
 * Uses the speed and rotationSpeed to
 * add an animated look by changing position and rotation of the object.
 * 
 */

public class MenuFlyingObject extends ObjOnMap{
	private PointFloat spd = new PointFloat();
	private int rotationSpd, rotation;
	private Point screenSize;

	/**
	 * Takes in an id, speed and rotation speed
	 * 
	 * @param x coordinate
	 * @param y coordinate
	 * @param id of the object
	 * @param spdX speed in x axis
	 * @param spdY speed in y axis
	 * @param screenSize screen size (Max x and y value)
	 * @param rotSpd rotation speed (in degrees of the model)
	 */
	public MenuFlyingObject(int x, int y, int id, int spdX, int spdY, Point screenSize, int rotSpd){
		// The speeds and rotSpd are applied once per updatePosition call and never change
		// afterwards.
		super(x, y, id);
		spd.x = spdX;
		spd.y = spdY;
		this.screenSize = screenSize;
		rotation = 0;
		rotationSpd = rotSpd;
	}

	/**
	 * Updates the object position based on speed added to current position. (The object may leave the current screen size and wraps around within twice the
	 * screen size in each direction)
	 * Each update also updates the objects rotation, as long as it doesn't exceed 360 or falls below 0. 
	 */
	public void updatePosition() {
		this.pos.x = pos.x + spd.x;
		this.pos.y = pos.y + spd.y;
		// Position wraps within 0 to twice the screen size and drops any overshoot. With width
		// 800, x = 1605 becomes 0 and x = -3 becomes 1600.
		pos.x = (pos.x > 2*screenSize.x) ? 0 : pos.x;
		pos.x = (pos.x < 0) ? 2*screenSize.x : pos.x;
		pos.y = (pos.y > 2*screenSize.y) ? 0 : pos.y;
		pos.y = (pos.y < 0) ? 2*screenSize.y : pos.y;
		
		this.rotation += rotationSpd;
		// Wraps past either end, so positive and negative rotSpd both stay within 0 to 360.
		rotation = (rotation > 360) ? 0 : rotation;
		rotation = (rotation < 0) ? 360 : rotation;
	}
	
	// The rotation of the object is used to decide the rotation of the model when rendering
	public int getRotation(){
		return rotation;
	}
	
	// Get the objects direction based on current speed in x and y direction
	public float getDirection(){
		// Direction follows the speed vector, not the rotation, and is constant because the speed
		// never changes after construction.
		return RocketGameUtility.getAngle(spd.x, spd.y);
	}
}
