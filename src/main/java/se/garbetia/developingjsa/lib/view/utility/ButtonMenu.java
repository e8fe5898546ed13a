package se.garbetia.developingjsa.lib.view.utility;

import se.garbetia.developingjsa.lib.model.PointFloat;

public class ButtonMenu {
	private PointFloat pos;
	private int height;
	private int width;
	
	public ButtonMenu(PointFloat p, int h, int w){
		pos = p;
		height = h;
		width = w;
	}
	public PointFloat getPos(){
		return pos;
	}

	//use for rectangular buttons
	/**
	* Check if x and y is within pos +- width/2 and height/2
	*
	* @param x The x coordinate position to check
	* @param y the y coordinate position to check
	* @return true if button is clicked
	*/
	public boolean clicked(float x, float y){
		boolean rv = false;
		// pos is the centre. Halves use integer division, so width 5 spans 2 each side; points on
		// the edge do not count.
		if(x > pos.x - width/2 && x < pos.x + width/2 && y > pos.y - height/2 && y < pos.y + height/2){
			rv = true;
		}
		
		return rv;
	}
}
