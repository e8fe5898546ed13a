/*
 * Mutable 2D float point used for positions and speeds; its fields are public, and setPos copies
 * values rather than references.
 */
package se.garbetia.developingjsa.lib.model;

public class PointFloat {
	public float x;
	public float y;
	
	public PointFloat() {
		x = 0.0f;
		y = 0.0f;
	}
	
	public PointFloat(float _x, float _y) {
		x = _x;
		y = _y;
	}
	
	public PointFloat(PointFloat pf) {
		x = pf.x;
		y = pf.y;
	}
	
	public float distance(PointFloat p) {
		return distance(p.x, p.y);
	}
	
	/**
	 * Euclidean distance computed in double and narrowed to float: (0,0) to (3,4) gives 5.
	 */
	public float distance(float x, float y) {
		float xVal = this.x - x;
		float yVal = this.y - y;
		
		float distance = (float) Math.sqrt( (xVal*xVal) + (yVal*yVal));
		
		return distance;
	}
	
	public void setPos(PointFloat p) {
		x = p.x;
		y = p.y;
	}
	
	public void setPos(float x, float y) {
		this.x = x;
		this.y = y;
	}
	
	@Override
	public String toString() {
		return "Coordinates: ("+x+"/"+y+")";
	}
}
