package se.garbetia.developingjsa.lib.view.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;

import javax.microedition.khronos.opengles.GL10;

import se.garbetia.developingjsa.lib.R;
import se.garbetia.developingjsa.lib.model.GameStates;
import se.garbetia.developingjsa.lib.model.RocketGameUtility;

/**
 * Loads every texture GlRenderer draws. The index in texture[] is the picture id that the map
 * objects carry, and number[] holds the digits 0 to 9.
 */
public class StaticTextures {
	/**
	 * Index 24, the galaxy, is one of the galaxy tiles picked at random when loading.
	 */
	private static final int[] TEXTURE_IDS = {R.drawable.planet0, R.drawable.planet1, R.drawable.blackhole,
			R.drawable.gas4, R.drawable.gas5, R.drawable.gas6, R.drawable.welcome, R.drawable.pusher, R.drawable.tp,
			R.drawable.rock10, R.drawable.rock11, R.drawable.rock12, R.drawable.dot1, R.drawable.dot2, R.drawable.dot3,
			R.drawable.goal, R.drawable.halo, R.drawable.pickupscore, R.drawable.startile0, R.drawable.startile1,
			R.drawable.startile2, R.drawable.startile3, R.drawable.tpinside, R.drawable.pullrange, R.drawable.galaxytile0,
			R.drawable.triesdistance, R.drawable.forcestart, R.drawable.forcemid, R.drawable.forceend, R.drawable.force,
			R.drawable.forcemin, R.drawable.forceend, R.drawable.aimpath, R.drawable.bubble, R.drawable.x2speedon,
			R.drawable.x2speedoff};
	private static final int[] GALAXY_IDS = {R.drawable.galaxytile0, R.drawable.galaxytile1, R.drawable.galaxytile2,
			R.drawable.galaxytile3};
	private static final int GALAXY = 24;
	private static final int DIGIT_SIZE = 80; // text size of the digits in pixels
	
	public Texture[] texture = new Texture[TEXTURE_IDS.length];
	public Texture[] number = new Texture[10];
	
	/**
	 * Loads the textures while InfoPanel shows the loading bar: maxLoad is the count, and
	 * cLoading grows after each texture, with an empty message to updInfoPnlHandler.
	 */
	public StaticTextures(Context context, GL10 gl, GameStates gState, Handler updInfoPnlHandler) {
		gState.maxLoad = texture.length + number.length;
		
		for (int i = 0; i < texture.length; i++) {
			int id = (i == GALAXY) ? GALAXY_IDS[RocketGameUtility.randomRange(0, GALAXY_IDS.length - 1)] : TEXTURE_IDS[i];
			texture[i] = new Texture(gl, BitmapFactory.decodeResource(context.getResources(), id));
			textureLoaded(gState, updInfoPnlHandler);
		}
		
		// There are no digit pictures, so the digits are drawn with the header font
		Paint digitPnt = new Paint();
		digitPnt.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/FENIXHEA.TTF"));
		digitPnt.setARGB(255, 255, 255, 255);
		digitPnt.setTextSize(DIGIT_SIZE);
		digitPnt.setAntiAlias(true);
		digitPnt.setTextAlign(Paint.Align.CENTER);
		// GlRenderer steps the digits by 2/3 of this width
		int digitWidth = (int) (digitPnt.measureText("0") * 1.5f);
		for (int i = 0; i < number.length; i++) {
			Bitmap digit = Bitmap.createBitmap(digitWidth, DIGIT_SIZE * 5 / 4, Bitmap.Config.ARGB_8888);
			new Canvas(digit).drawText(String.valueOf(i), digitWidth / 2, DIGIT_SIZE, digitPnt);
			number[i] = new Texture(gl, digit);
			textureLoaded(gState, updInfoPnlHandler);
		}
	}
	
	private void textureLoaded(GameStates gState, Handler updInfoPnlHandler) {
		gState.cLoading++;
		updInfoPnlHandler.sendEmptyMessage(0);
	}
	
	public static int getPlanetId() {
		return RocketGameUtility.randomRange(0, 1);
	}
	
	public static int getPlanetGasId() {
		return RocketGameUtility.randomRange(3, 5);
	}
	
	public static int getRockId() {
		return RocketGameUtility.randomRange(9, 11);
	}
	
	public static int getDotId() {
		return RocketGameUtility.randomRange(12, 14);
	}
	
	public static int getStarTileId() {
		return RocketGameUtility.randomRange(18, 21);
	}
}
