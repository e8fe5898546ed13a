package se.garbetia.developingjsa.lib.view.utility;

import android.content.Context;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.view.MotionEvent;

import se.garbetia.developingjsa.lib.controller.GameController;

/**
 * The view extends 'GLSurfaceView' instead of a regular View which is ideal when working with OpenGL.
 * This view handles all the modeling, texture applying etc.
 */

public class MdlPanel extends GLSurfaceView {
	public GlRenderer mRenderer;
	private GameController contr;
	
	/**
	 * The GameController is stored in order to handle touch input.
	 * A GlRenderer is created for this class to use for drawing (See class for more info on its methods).
	 * An EGL config without depth buffer is chosen.
	 * Sets the mRenderer as the renderer for this class.
	 * 
	 * @param context
	 * @param contr
	 * @param screenSize
	 * @param updInfo
	 * @param btnSizePos
	 */
	public MdlPanel(Context context, GameController contr, Point screenSize, Handler updInfo, ButtonSizePos btnSizePos) {
		super(context);
		this.contr = contr;
		mRenderer = new GlRenderer(getContext(), screenSize, updInfo, btnSizePos);
		// Choose an EGL config without depth buffer
		this.setEGLConfigChooser(false);
		this.setRenderer(mRenderer);
	}
	
	/**
	 * Let GameController handle touch input.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event){
		// Always returns true, so every touch event, including moves and releases, is consumed
		// here.
		contr.touchHandler(event);
		return true;
	}
	
	/**
	 * When reopening, the context should be retrieved again (since it's been reset at onPause()).
	 * Set mRenderer new context for finding textures.
	 * Reset loading count, and set loading var to true since we have to draw all models anyway.
	 */
	@Override
    public void onResume() {
    	super.onResume();
    	// The renderer context is restored because onPause nulls it. Resetting cLoading and
    	// setting loading makes InfoPanel show the loading screen from zero.
    	mRenderer.context = getContext();
    	mRenderer.gState.cLoading = 0;
    	mRenderer.gState.loading = true;
    }
	
	/**
	 * Set mRenderer context to null in order to make sure that the context isn't leaked.
	 */
	@Override
	public void onPause(){
		super.onPause();
		// Between onPause and onResume the renderer has no context, so nothing that needs one may
		// run then.
		mRenderer.context = null;
	}
}
