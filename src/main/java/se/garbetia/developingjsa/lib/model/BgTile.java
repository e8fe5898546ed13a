/*
 * Map object built from a tile position and id, handed straight to ObjOnMap.
 */
package se.garbetia.developingjsa.lib.model;

public class BgTile extends ObjOnMap{
	
	public BgTile(int x, int y, int id){
		super(x, y, id);
	}
}
