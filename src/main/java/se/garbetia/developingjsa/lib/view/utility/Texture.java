package se.garbetia.developingjsa.lib.view.utility;

import android.graphics.Bitmap;

import javax.microedition.khronos.opengles.GL10;

/**
 * A texture of StaticTextures, drawn in window pixels with the origin at the bottom left, as
 * GlRenderer places things, whatever the renderer's own matrices are. (x, y) is the centre of
 * the picture; zoom and scale multiply its size.
 */
public class Texture extends RotatingTexture {
	private static final float[] TINT_NO = {1f, 1f, 1f, 1f};
	
	public int width;
	public int height;
	private MatrixTrackingGL gl;
	
	/**
	 * @param gl the MatrixTrackingGL that the renderer draws with, which knows the viewport
	 * @param bitmap the picture, recycled once it is a texture
	 */
	public Texture(GL10 gl, Bitmap bitmap) {
		// One unit wide, so that scaling by the width gives the picture's size in pixels
		super(0.5f);
		this.gl = (MatrixTrackingGL) gl;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		loadBitmap(bitmap);
		loadGLTexture(gl);
		bitmap.recycle();
	}
	
	public int getWidth() {
		return width;
	}
	
	public int getHeight() {
		return height;
	}
	
	public void draw(float x, float y) {
		drawScaled(x, y, 1f, 1f, TINT_NO);
	}
	
	public void draw(float x, float y, float zoom) {
		drawScaled(x, y, zoom, zoom, TINT_NO);
	}
	
	/**
	 * @param tint RGBA colour that the picture is multiplied by
	 */
	public void draw(float x, float y, float zoom, float[] tint) {
		drawScaled(x, y, zoom, zoom, tint);
	}
	
	public void draw(float x, float y, float zoom, float[] tint, float scale) {
		drawScaled(x, y, zoom * scale, zoom * scale, tint);
	}
	
	public void draw(float x, float y, float scaleX, float scaleY) {
		drawScaled(x, y, scaleX, scaleY, TINT_NO);
	}
	
	private void drawScaled(float x, float y, float scaleX, float scaleY, float[] tint) {
		// A projection of window pixels for this picture only
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		gl.glOrthof(0f, gl.getViewportWidth(), 0f, gl.getViewportHeight(), -1f, 1f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		gl.glTranslatef(x, y, 0f);
		gl.glScalef(width * scaleX, width * scaleY, 1f);
		// The renderer blends with premultiplied alpha, so the tint is premultiplied too
		gl.glColor4f(tint[0] * tint[3], tint[1] * tint[3], tint[2] * tint[3], tint[3]);
		draw(gl);
		gl.glColor4f(1f, 1f, 1f, 1f);
		gl.glPopMatrix();
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glPopMatrix();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
	}
}
