/*
 * Base for placed map objects, holding a position and a picture id.
 */
package se.garbetia.developingjsa.lib.model;

public abstract class ObjOnMap {
	protected PointFloat pos;
	protected int picId;
	
	public ObjOnMap() {
		pos = new PointFloat();
		picId = 0;
	}
	
	public ObjOnMap(int x, int y, int id) {
		pos = new PointFloat(x,y);
		picId = id;
	}
	
	/**
	 * Copies the coordinates, so later changes to p do not move the object; getPos, however,
	 * returns the live point.
	 */
	public ObjOnMap(PointFloat p, int id) {
		pos = new PointFloat(p.x, p.y);
		picId = id;
	}
	
	public PointFloat getPos() {
		return pos;
	}
	
	public void setPicId(int id) {
		picId = id;
	}
	
	public int getPicId() {
		return picId;
	}
	

}
