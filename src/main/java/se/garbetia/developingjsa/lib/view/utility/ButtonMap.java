/*
 * A rectangular map button, hit-tested by ButtonMenu, that stores a map file name, the number
 * parsed from it and an optional rank image, and sorts by that number.
 */
package se.garbetia.developingjsa.lib.view.utility;

import android.graphics.Bitmap;
import android.util.Log;

import se.garbetia.developingjsa.lib.model.PointFloat;

public class ButtonMap extends ButtonMenu implements Comparable<ButtonMap>{
	private String name;
	private String nr;
	private Bitmap rank;
	
	public ButtonMap(PointFloat p, int h, int w, String n) {
		super(p, h, w);
		name = n;
		String[] text = n.split("_");
		// Keeps the text after the last underscore minus ".rsm", e.g. "a_b_12.rsm" gives "12".
		nr = text[text.length-1].replaceAll(".rsm","");
		rank = null;
	}
	public void setRank(Bitmap r){
		rank = r;
	}
	public String getName(){
		return name;
	}
	public String getNr(){
		return nr;
	}
	public Bitmap getRank(){
		return rank;
	}
    @Override
    public int compareTo(ButtonMap b) {
		int rv = 0;
    	try{
    		int mNr = Integer.parseInt(nr);
    		int oNr = Integer.parseInt(b.nr);
    		rv = mNr - oNr;
    	}catch(Exception e){
    		Log.e("rsButtonMap",e.getMessage());
    	}
		return rv;
	}
}
