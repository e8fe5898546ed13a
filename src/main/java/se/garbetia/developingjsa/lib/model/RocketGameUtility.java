/*
 * Static helpers for the rocket game: they convert world positions to screen positions relative to
 * a camera, with optional zoom, a slower background offset and a flipped y axis. They also give
 * angles between points, random integers and the map files of a pack. The placement methods write
 * into the caller's relativePos object instead of returning a new point, so one instance can be
 * reused every frame.
 */
package se.garbetia.developingjsa.lib.model;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

public class RocketGameUtility {
	
	public static void placeOnScreen(PointFloat relativePos, PointFloat cam, PointFloat pos) {
		relativePos.x = pos.x - cam.x;
		relativePos.y = pos.y - cam.y;
	}

	public static void placeOnScreenZoom(PointFloat relativePos,
			PointFloat cam, PointFloat pos, float zoom) {
		placeOnScreen(relativePos, cam, pos);
		relativePos.x *= zoom;
		relativePos.y *= zoom;
	}

	public static void placeOnScreenZoomInvY(PointFloat relativePos,
			PointFloat cam, PointFloat pos, float zoom, Point screenSize) {
		placeOnScreen(relativePos, cam, pos);
		relativePos.x *= zoom;
		// Flipping measures y from the bottom: with screen height 800, a point level with the
		// camera (relative y 0) lands at row 800.
		relativePos.y = screenSize.y - (relativePos.y*zoom);
	}

	public static void placeOnScreenBg(PointFloat relativePos, PointFloat cam,
			PointFloat pos) {
		// The camera offset is divided by 10 so the background scrolls a tenth as fast: a camera
		// at x=500 shifts it by only 50.
		relativePos.x = pos.x - cam.x/10;
		relativePos.y = pos.y - cam.y/10;
	}

	public static void placeOnScreenBgInvY(PointFloat relativePos,
			PointFloat cam, PointFloat pos, Point screenSize) {
		relativePos.x = pos.x - cam.x/10;
		relativePos.y = pos.y - cam.y/10;
		relativePos.y = screenSize.y - relativePos.y;		
	}
	/**
	 * Returns degrees; x == 0 is handled apart to avoid dividing by zero. For x > 0 the result
	 * lies in (-90, 90), and for x < 0 it is shifted down by 180, so (-1, -1) gives 45 - 180 =
	 * -135.
	 */
	public static float getAngle(double x, double y) {
		float rv;
		if(x == 0) {
			if(y > 0 )
				rv = 90;
			else if(y< 0 ) 
				rv = 270;
			else
				rv = 0;
		}
		else {
			rv =(float) Math.toDegrees( Math.atan(y/x) );
			if(x < 0) 
				rv-=180;
		  
		}
		return rv;
	}
	
	public static float getAngle(double ax, double ay, double bx, double by) {
	    double X_diff = bx - ax;
	    double Y_diff = by - ay;
	    return getAngle(X_diff,  Y_diff);
	}
	
	public static int randomRange(int min, int max) {
		  // Both ends are inclusive: randomRange(50, 255) scales Math.random() by 206, truncates
		  // to 0..205 and adds 50.
		  return (int)(Math.random()*(max-min+1))+min;
	}
	
	public static ArrayList<String> getMapNames(String mapPackName, Context context) {
		  // list all files in "maps" folder in assets one by one. String format: pack_map.rsm
		  AssetManager assetManager = context.getAssets();
		  String[] maps;
		  maps = null;
		  try {
			  maps = assetManager.list("maps");
		  } 
		  catch (IOException e) {
			  Log.e("tag", e.getMessage()); 
		  }
		  ArrayList<String> fileNames = new ArrayList<String>();
		  for(int i =0; i < maps.length; i++) {
			  if(maps[i].endsWith(".rsm")) {
				  // startsWith is only a prefilter: pack "easy" also matches "easyplus_1.rsm", but
				  // there split[0] is "easyplus" and the exact comparison below rejects it.
				  if(maps[i].startsWith(mapPackName)) { 
					  String[] split = maps[i].split("_");
					  // check that the pack part of the file name matches exactly
					  if(split[0].compareToIgnoreCase(mapPackName) == 0) {						  
						  // Asset entries get the "maps/" prefix while the app's own files below
						  // are returned bare, so callers can tell the two sources apart by that
						  // prefix.
						  fileNames.add("maps/" + maps[i]);
					  }					  
				  }
			  }
		  }
		  // no maps were found in assets, look among the app's own files
		  if(fileNames.size()==0) {
			  String[] userMaps = context.fileList();
			  // Walking backwards returns the app's files in the reverse of the order fileList
			  // gives.
			  for(int i = userMaps.length-1; i >= 0; i--) {
				  if(userMaps[i].endsWith(".rsm")) {
					  if(userMaps[i].startsWith(mapPackName)) { 
						  String[] split = userMaps[i].split("_");
						// check that the pack part of the file name matches exactly
						  if(split[0].compareToIgnoreCase(mapPackName) == 0) {							  
							  fileNames.add(userMaps[i]);
						  }		  
					  }
				  }
			  }	
		  }
		  return fileNames;
	  }
	
	
}
