package se.garbetia.developingjsa.lib.view.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import javax.microedition.khronos.opengles.GL10;

import se.garbetia.developingjsa.lib.R;

/**
 * The rocket, an animation of the pictures rocket1 to rocket19, drawn in the current model-view
 * matrix like a RotatingTexture.
 */
public class RocketDraw {
	private static final int[] FRAME_IDS = {R.drawable.rocket1, R.drawable.rocket2, R.drawable.rocket3,
			R.drawable.rocket4, R.drawable.rocket5, R.drawable.rocket6, R.drawable.rocket7, R.drawable.rocket8,
			R.drawable.rocket9, R.drawable.rocket10, R.drawable.rocket11, R.drawable.rocket12, R.drawable.rocket13,
			R.drawable.rocket14, R.drawable.rocket15, R.drawable.rocket16, R.drawable.rocket17, R.drawable.rocket18,
			R.drawable.rocket19};
	private static final long FRAME_TIME = 50; // ms each frame is shown
	
	private GL10 gl;
	private RotatingTexture[] frames = new RotatingTexture[FRAME_IDS.length];
	private int width;
	
	public RocketDraw(Context context, GL10 gl) {
		this.gl = gl;
		for (int i = 0; i < FRAME_IDS.length; i++) {
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), FRAME_IDS[i]);
			width = bitmap.getWidth();
			frames[i] = new RotatingTexture();
			frames[i].loadBitmap(bitmap);
			frames[i].loadGLTexture(gl);
			bitmap.recycle();
		}
	}
	
	/**
	 * @return the width of the rocket's pictures in pixels
	 */
	public int getWidth() {
		return width;
	}
	
	/**
	 * Draws the frame that is due now. The renderer has already turned the matrix to the
	 * rocket's direction.
	 */
	public void draw(float direction) {
		frames[(int) (System.currentTimeMillis() / FRAME_TIME % frames.length)].draw(gl);
	}
}
