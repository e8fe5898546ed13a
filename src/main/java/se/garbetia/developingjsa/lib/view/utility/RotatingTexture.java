package se.garbetia.developingjsa.lib.view.utility;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured rectangle of the bitmap's shape, centred on the origin of the current model-view
 * matrix, which the caller moves, scales and turns before draw (as GlRenderer does for the
 * pusher).
 */
public class RotatingTexture {
	/**
	 * Half the width of the rectangle. GlRenderer translates to gluUnProject's point, which is not
	 * divided by w, so the origin lies at depth 1 (ten times the near plane) of its 45 degree
	 * perspective. It scales by zoom/3 for the pusher, which on a 480 pixel high screen then is
	 * about 230 pixels wide at zoom 1, and by zoom/10 for the rocket.
	 */
	private static final float HALF_SIDE = 0.6f;
	
	private float halfWidth;
	private FloatBuffer vertexBuffer;
	// Bitmap rows run downwards, so the top of the rectangle gets texture row 0
	private FloatBuffer textureBuffer = floatBuffer(new float[] {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f});
	private int[] textures = new int[1];
	private Bitmap bitmap;
	
	public RotatingTexture() {
		this(HALF_SIDE);
	}
	
	protected RotatingTexture(float halfWidth) {
		this.halfWidth = halfWidth;
	}
	
	private static FloatBuffer floatBuffer(float[] values) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values);
		buffer.position(0);
		return buffer;
	}
	
	public void loadBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		float halfHeight = halfWidth * bitmap.getHeight() / bitmap.getWidth();
		// Triangle strip: bottom left, bottom right, top left, top right
		vertexBuffer = floatBuffer(new float[] {-halfWidth, -halfHeight, 0f, halfWidth, -halfHeight, 0f,
				-halfWidth, halfHeight, 0f, halfWidth, halfHeight, 0f});
	}
	
	/**
	 * Makes the GL texture of the loaded bitmap. OpenGL ES 1.0 needs sides that are powers of
	 * two, so the bitmap is stretched to the next ones.
	 */
	public void loadGLTexture(GL10 gl) {
		Bitmap potBitmap = Bitmap.createScaledBitmap(bitmap, powerOfTwo(bitmap.getWidth()), powerOfTwo(bitmap.getHeight()), true);
		
		gl.glGenTextures(1, textures, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, potBitmap, 0);
		
		if (potBitmap != bitmap) {
			potBitmap.recycle();
		}
	}
	
	private static int powerOfTwo(int size) {
		int rv = 1;
		while (rv < size) {
			rv *= 2;
		}
		return rv;
	}
	
	/**
	 * Draws the rectangle with the texture in the current model-view matrix.
	 */
	public void draw(GL10 gl) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}
}
