package se.garbetia.developingjsa.lib.view.utility;

import javax.microedition.khronos.opengles.GL10;

/**
 * Reads the current model-view and projection matrices back from a MatrixTrackingGL, for
 * GLU.gluUnProject.
 */
public class MatrixGrabber {
	public float[] mModelView = new float[16];
	public float[] mProjection = new float[16];
	
	/**
	 * @param gl the MatrixTrackingGL that GameView wraps around every GL it draws with
	 */
	public void getCurrentState(GL10 gl) {
		MatrixTrackingGL trackingGL = (MatrixTrackingGL) gl;
		trackingGL.getMatrix(mModelView, GL10.GL_MODELVIEW);
		trackingGL.getMatrix(mProjection, GL10.GL_PROJECTION);
	}
}
