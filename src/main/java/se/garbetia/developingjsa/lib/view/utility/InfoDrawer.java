/*
 * Turns a tutorial number into the decoded bitmap of its card. The number picks one drawable
 * resource, which is decoded afresh on each call. The info panel calls this once per tutorial pass
 * with the game state's current tutorial value, then scales and draws the result.
 */
package se.garbetia.developingjsa.lib.view.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import se.garbetia.developingjsa.lib.R;

/**
 * Utility class that decodes the bitmap of a tutorial card.
 * Each static final integer identifies one tutorial card.
 * 
 */

public class InfoDrawer {
	/**
	 * Card ids run from 1 to 11, and each one selects the tutorial drawable with the same number.
	 */
	public static final int TUT1 = 1;
	public static final int TUT2 = 2;
	public static final int TUT3 = 3;
	public static final int TUT4 = 4;
	public static final int TUT5 = 5;
	public static final int TUT6 = 6;
	public static final int TUT7 = 7;
	public static final int TUT8 = 8;
	public static final int TUT9 = 9;
	public static final int TUT10 = 10;
	public static final int TUT11 = 11;
	
	/**
	 * Each call returns a new bitmap that the caller owns and must recycle, as InfoPanel.onPause
	 * does. The context must be non-null because its resources are read.
	 */
	public static Bitmap drawTutorial(int tutorial, Context context) {
		// Stays null when no case matches. For example, a value of 0 or 12 returns null, and
		// callers must check for that before drawing.
		Bitmap tutorialBmp = null;
		switch(tutorial){
		case TUT1:
			tutorialBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.tutorial1);
			break;
		case TUT2:
			tutorialBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.tutorial2);
			break;
		case TUT3:
			tutorialBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.tutorial3);
			break;
		case TUT4:
			tutorialBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.tutorial4);
			break;
		case TUT5:
			tutorialBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.tutorial5);
			break;
		case TUT6:
			tutorialBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.tutorial6);
			break;
		case TUT7:
			tutorialBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.tutorial7);
			break;
		case TUT8:
			tutorialBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.tutorial8);
			break;
		case TUT9:
			tutorialBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.tutorial9);
			break;
		case TUT10:
			tutorialBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.tutorial10);
			break;
		case TUT11:
			tutorialBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.tutorial11);
			break;
		}
		return tutorialBmp;
	}
}
