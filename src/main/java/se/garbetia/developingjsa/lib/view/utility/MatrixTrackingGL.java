/*
 * Wraps a GL10, passes every call on to it, and keeps its own copy of the matrix mode, the
 * model-view and projection matrices, their push and pop stacks, and the viewport, so that they
 * can be read without asking GL. Each call that changes a matrix first updates the tracked copy
 * with android.opengl.Matrix and then forwards the same call. The copies start as identity
 * matrices, so they match GL only if this wrapper sees every matrix call from the start.
 * MatrixGrabber reads the matrices through getMatrix, and Texture reads the viewport size while
 * drawing through the same object. Only the model-view and projection modes are tracked.
 */
package se.garbetia.developingjsa.lib.view.utility;

import android.opengl.Matrix;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayDeque;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

/**
 * A GL that passes every call on to the wrapped GL and keeps its own copy of the model-view and
 * projection matrices, with their stacks, and of the viewport, so that they can be read back
 * (see MatrixGrabber). Matrices are column-major float[16], as in OpenGL.
 */
public class MatrixTrackingGL implements GL10 {
	/**
	 * The cast fails with a ClassCastException if the GL passed in is not a GL10.
	 */
	private GL10 mgl;
	/**
	 * Starts in GL_MODELVIEW, the mode GL starts in, and current() picks the tracked matrix from
	 * it.
	 */
	private int matrixMode = GL10.GL_MODELVIEW;
	/**
	 * Column-major like GL, so a translation lands in indices 12, 13 and 14.
	 */
	private float[] modelView = new float[16];
	private float[] projection = new float[16];
	/**
	 * Holds clones of the saved matrices. Popping more often than pushing throws
	 * NoSuchElementException, and that happens before the wrapped GL sees the call.
	 */
	private ArrayDeque<float[]> modelViewStack = new ArrayDeque<float[]>();
	private ArrayDeque<float[]> projectionStack = new ArrayDeque<float[]>();
	/**
	 * Holds x, y, width and height from the last glViewport. They stay 0 until the first call, so
	 * the viewport getters return 0 before then.
	 */
	private int[] viewport = new int[4];
	/**
	 * A scratch array. Its first 16 floats take multiply's product, and floats 16 to 31 take the
	 * matrix that glRotatef, glFrustumf and glOrthof build. The halves keep Matrix.multiplyMM's
	 * result from overlapping its inputs, which that method does not allow.
	 */
	private float[] temp = new float[32];
	
	public MatrixTrackingGL(GL gl) {
		mgl = (GL10) gl;
		Matrix.setIdentityM(modelView, 0);
		Matrix.setIdentityM(projection, 0);
	}
	
	/**
	 * Copies the current matrix of the mode (GL_MODELVIEW or GL_PROJECTION) into m.
	 */
	public void getMatrix(float[] m, int mode) {
		// Any mode other than GL_PROJECTION, the texture mode included, gives the model-view
		// matrix. The values are copied, so the caller's array does not follow later changes.
		System.arraycopy(mode == GL10.GL_PROJECTION ? projection : modelView, 0, m, 0, 16);
	}
	
	public int getViewportWidth() {
		return viewport[2];
	}
	
	public int getViewportHeight() {
		return viewport[3];
	}
	
	/**
	 * The tracked matrix of the current mode, or null in the texture mode, which is not tracked.
	 */
	private float[] current() {
		// Stays null for GL_TEXTURE or any other mode, and callers then update nothing and only
		// forward.
		float[] rv = null;
		if (matrixMode == GL10.GL_MODELVIEW) {
			rv = modelView;
		} else if (matrixMode == GL10.GL_PROJECTION) {
			rv = projection;
		}
		return rv;
	}
	
	/**
	 * Multiplies the current matrix by m (current = current * m), as glMultMatrixf does.
	 */
	private void multiply(float[] m, int offset) {
		float[] cur = current();
		if (cur != null) {
			// The product is current * m, so m acts first on vertices. For example, after a
			// translation, a rotation multiplied in here turns the object about its own translated
			// origin.
			Matrix.multiplyMM(temp, 0, cur, 0, m, offset);
			// The product is written to temp and copied back because multiplyMM cannot write into
			// one of its own inputs.
			System.arraycopy(temp, 0, cur, 0, 16);
		}
	}
	
	public void glMatrixMode(int mode) {
		// Recorded before forwarding, so every following matrix call is applied to the copy of
		// this mode.
		matrixMode = mode;
		mgl.glMatrixMode(mode);
	}
	
	public void glLoadIdentity() {
		if (current() != null) {
			Matrix.setIdentityM(current(), 0);
		}
		mgl.glLoadIdentity();
	}
	
	public void glLoadMatrixf(float[] m, int offset) {
		if (current() != null) {
			// Copies 16 floats starting at offset and keeps no reference, so later changes to m do
			// not reach the tracked matrix.
			System.arraycopy(m, offset, current(), 0, 16);
		}
		mgl.glLoadMatrixf(m, offset);
	}
	
	public void glMultMatrixf(float[] m, int offset) {
		multiply(m, offset);
		mgl.glMultMatrixf(m, offset);
	}
	
	public void glPushMatrix() {
		if (matrixMode == GL10.GL_MODELVIEW) {
			// The clone keeps the saved entry apart from the in-place changes that later calls
			// make to modelView.
			modelViewStack.push(modelView.clone());
		} else if (matrixMode == GL10.GL_PROJECTION) {
			projectionStack.push(projection.clone());
		}
		mgl.glPushMatrix();
	}
	
	public void glPopMatrix() {
		if (matrixMode == GL10.GL_MODELVIEW) {
			// Swaps the field to the popped array instead of copying into it, so any earlier
			// reference to the old array no longer changes with the tracked matrix.
			modelView = modelViewStack.pop();
		} else if (matrixMode == GL10.GL_PROJECTION) {
			projection = projectionStack.pop();
		}
		mgl.glPopMatrix();
	}
	
	public void glTranslatef(float x, float y, float z) {
		if (current() != null) {
			// translateM works in place and multiplies on the right, as glTranslatef does.
			// Identity followed by a translation of (2, 3, 0) leaves 2 and 3 at indices 12 and 13.
			Matrix.translateM(current(), 0, x, y, z);
		}
		mgl.glTranslatef(x, y, z);
	}
	
	public void glScalef(float x, float y, float z) {
		if (current() != null) {
			// scaleM scales the first three columns in place. Texture uses this to stretch its
			// one-unit rectangle to the picture's pixel size.
			Matrix.scaleM(current(), 0, x, y, z);
		}
		mgl.glScalef(x, y, z);
	}
	
	public void glRotatef(float angle, float x, float y, float z) {
		// The angle is in degrees, as in glRotatef. The matrix is built at offset 16 so that
		// multiply's product at offset 0 does not overlap it.
		Matrix.setRotateM(temp, 16, angle, x, y, z);
		multiply(temp, 16);
		mgl.glRotatef(angle, x, y, z);
	}
	
	public void glFrustumf(float left, float right, float bottom, float top, float zNear, float zFar) {
		// frustumM builds the same perspective matrix as glFrustumf, and it is multiplied onto the
		// current matrix just as GL does.
		Matrix.frustumM(temp, 16, left, right, bottom, top, zNear, zFar);
		multiply(temp, 16);
		mgl.glFrustumf(left, right, bottom, top, zNear, zFar);
	}
	
	public void glOrthof(float left, float right, float bottom, float top, float zNear, float zFar) {
		// With Texture's arguments (0, width, 0, height, -1, 1) on a 480 pixel high viewport, y =
		// 480 maps to +1 and y = 0 maps to -1.
		Matrix.orthoM(temp, 16, left, right, bottom, top, zNear, zFar);
		multiply(temp, 16);
		mgl.glOrthof(left, right, bottom, top, zNear, zFar);
	}
	
	public void glViewport(int x, int y, int width, int height) {
		// Stored before forwarding. Texture reads width and height from here for its pixel
		// projection.
		viewport[0] = x;
		viewport[1] = y;
		viewport[2] = width;
		viewport[3] = height;
		mgl.glViewport(x, y, width, height);
	}
	
	// Every other call is passed on unchanged
	
	public void glActiveTexture(int arg0) {
		mgl.glActiveTexture(arg0);
	}

	public void glAlphaFunc(int arg0, float arg1) {
		mgl.glAlphaFunc(arg0, arg1);
	}

	public void glAlphaFuncx(int arg0, int arg1) {
		mgl.glAlphaFuncx(arg0, arg1);
	}

	public void glBindTexture(int arg0, int arg1) {
		mgl.glBindTexture(arg0, arg1);
	}

	public void glBlendFunc(int arg0, int arg1) {
		mgl.glBlendFunc(arg0, arg1);
	}

	public void glClear(int arg0) {
		mgl.glClear(arg0);
	}

	public void glClearColor(float arg0, float arg1, float arg2, float arg3) {
		mgl.glClearColor(arg0, arg1, arg2, arg3);
	}

	public void glClearColorx(int arg0, int arg1, int arg2, int arg3) {
		mgl.glClearColorx(arg0, arg1, arg2, arg3);
	}

	public void glClearDepthf(float arg0) {
		mgl.glClearDepthf(arg0);
	}

	public void glClearDepthx(int arg0) {
		mgl.glClearDepthx(arg0);
	}

	public void glClearStencil(int arg0) {
		mgl.glClearStencil(arg0);
	}

	public void glClientActiveTexture(int arg0) {
		mgl.glClientActiveTexture(arg0);
	}

	public void glColor4f(float arg0, float arg1, float arg2, float arg3) {
		mgl.glColor4f(arg0, arg1, arg2, arg3);
	}

	public void glColor4x(int arg0, int arg1, int arg2, int arg3) {
		mgl.glColor4x(arg0, arg1, arg2, arg3);
	}

	public void glColorMask(boolean arg0, boolean arg1, boolean arg2, boolean arg3) {
		mgl.glColorMask(arg0, arg1, arg2, arg3);
	}

	public void glColorPointer(int arg0, int arg1, int arg2, Buffer arg3) {
		mgl.glColorPointer(arg0, arg1, arg2, arg3);
	}

	public void glCompressedTexImage2D(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, Buffer arg7) {
		mgl.glCompressedTexImage2D(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7);
	}

	public void glCompressedTexSubImage2D(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, Buffer arg8) {
		mgl.glCompressedTexSubImage2D(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8);
	}

	public void glCopyTexImage2D(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7) {
		mgl.glCopyTexImage2D(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7);
	}

	public void glCopyTexSubImage2D(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7) {
		mgl.glCopyTexSubImage2D(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7);
	}

	public void glCullFace(int arg0) {
		mgl.glCullFace(arg0);
	}

	public void glDeleteTextures(int arg0, int[] arg1, int arg2) {
		mgl.glDeleteTextures(arg0, arg1, arg2);
	}

	public void glDeleteTextures(int arg0, IntBuffer arg1) {
		mgl.glDeleteTextures(arg0, arg1);
	}

	public void glDepthFunc(int arg0) {
		mgl.glDepthFunc(arg0);
	}

	public void glDepthMask(boolean arg0) {
		mgl.glDepthMask(arg0);
	}

	public void glDepthRangef(float arg0, float arg1) {
		mgl.glDepthRangef(arg0, arg1);
	}

	public void glDepthRangex(int arg0, int arg1) {
		mgl.glDepthRangex(arg0, arg1);
	}

	public void glDisable(int arg0) {
		mgl.glDisable(arg0);
	}

	public void glDisableClientState(int arg0) {
		mgl.glDisableClientState(arg0);
	}

	public void glDrawArrays(int arg0, int arg1, int arg2) {
		mgl.glDrawArrays(arg0, arg1, arg2);
	}

	public void glDrawElements(int arg0, int arg1, int arg2, Buffer arg3) {
		mgl.glDrawElements(arg0, arg1, arg2, arg3);
	}

	public void glEnable(int arg0) {
		mgl.glEnable(arg0);
	}

	public void glEnableClientState(int arg0) {
		mgl.glEnableClientState(arg0);
	}

	public void glFinish() {
		mgl.glFinish();
	}

	public void glFlush() {
		mgl.glFlush();
	}

	public void glFogf(int arg0, float arg1) {
		mgl.glFogf(arg0, arg1);
	}

	public void glFogfv(int arg0, float[] arg1, int arg2) {
		mgl.glFogfv(arg0, arg1, arg2);
	}

	public void glFogfv(int arg0, FloatBuffer arg1) {
		mgl.glFogfv(arg0, arg1);
	}

	public void glFogx(int arg0, int arg1) {
		mgl.glFogx(arg0, arg1);
	}

	public void glFogxv(int arg0, int[] arg1, int arg2) {
		mgl.glFogxv(arg0, arg1, arg2);
	}

	public void glFogxv(int arg0, IntBuffer arg1) {
		mgl.glFogxv(arg0, arg1);
	}

	public void glFrontFace(int arg0) {
		mgl.glFrontFace(arg0);
	}

	/**
	 * The fixed-point and FloatBuffer matrix forms, here and below, reach only the wrapped GL, so
	 * getMatrix shows only what the float[] forms did.
	 */
	public void glFrustumx(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
		mgl.glFrustumx(arg0, arg1, arg2, arg3, arg4, arg5);
	}

	public void glGenTextures(int arg0, int[] arg1, int arg2) {
		mgl.glGenTextures(arg0, arg1, arg2);
	}

	public void glGenTextures(int arg0, IntBuffer arg1) {
		mgl.glGenTextures(arg0, arg1);
	}

	/**
	 * Errors come only from the wrapped GL, and the tracked copies have already been changed by
	 * the time it reports one.
	 */
	public int glGetError() {
		return mgl.glGetError();
	}

	/**
	 * Answers come from the wrapped GL, so a GL_VIEWPORT query reads GL itself and not the
	 * viewport array.
	 */
	public void glGetIntegerv(int arg0, int[] arg1, int arg2) {
		mgl.glGetIntegerv(arg0, arg1, arg2);
	}

	public void glGetIntegerv(int arg0, IntBuffer arg1) {
		mgl.glGetIntegerv(arg0, arg1);
	}

	public String glGetString(int arg0) {
		return mgl.glGetString(arg0);
	}

	public void glHint(int arg0, int arg1) {
		mgl.glHint(arg0, arg1);
	}

	public void glLightModelf(int arg0, float arg1) {
		mgl.glLightModelf(arg0, arg1);
	}

	public void glLightModelfv(int arg0, float[] arg1, int arg2) {
		mgl.glLightModelfv(arg0, arg1, arg2);
	}

	public void glLightModelfv(int arg0, FloatBuffer arg1) {
		mgl.glLightModelfv(arg0, arg1);
	}

	public void glLightModelx(int arg0, int arg1) {
		mgl.glLightModelx(arg0, arg1);
	}

	public void glLightModelxv(int arg0, int[] arg1, int arg2) {
		mgl.glLightModelxv(arg0, arg1, arg2);
	}

	public void glLightModelxv(int arg0, IntBuffer arg1) {
		mgl.glLightModelxv(arg0, arg1);
	}

	public void glLightf(int arg0, int arg1, float arg2) {
		mgl.glLightf(arg0, arg1, arg2);
	}

	public void glLightfv(int arg0, int arg1, float[] arg2, int arg3) {
		mgl.glLightfv(arg0, arg1, arg2, arg3);
	}

	public void glLightfv(int arg0, int arg1, FloatBuffer arg2) {
		mgl.glLightfv(arg0, arg1, arg2);
	}

	public void glLightx(int arg0, int arg1, int arg2) {
		mgl.glLightx(arg0, arg1, arg2);
	}

	public void glLightxv(int arg0, int arg1, int[] arg2, int arg3) {
		mgl.glLightxv(arg0, arg1, arg2, arg3);
	}

	public void glLightxv(int arg0, int arg1, IntBuffer arg2) {
		mgl.glLightxv(arg0, arg1, arg2);
	}

	public void glLineWidth(float arg0) {
		mgl.glLineWidth(arg0);
	}

	public void glLineWidthx(int arg0) {
		mgl.glLineWidthx(arg0);
	}

	public void glLoadMatrixf(FloatBuffer arg0) {
		mgl.glLoadMatrixf(arg0);
	}

	public void glLoadMatrixx(int[] arg0, int arg1) {
		mgl.glLoadMatrixx(arg0, arg1);
	}

	public void glLoadMatrixx(IntBuffer arg0) {
		mgl.glLoadMatrixx(arg0);
	}

	public void glLogicOp(int arg0) {
		mgl.glLogicOp(arg0);
	}

	public void glMaterialf(int arg0, int arg1, float arg2) {
		mgl.glMaterialf(arg0, arg1, arg2);
	}

	public void glMaterialfv(int arg0, int arg1, float[] arg2, int arg3) {
		mgl.glMaterialfv(arg0, arg1, arg2, arg3);
	}

	public void glMaterialfv(int arg0, int arg1, FloatBuffer arg2) {
		mgl.glMaterialfv(arg0, arg1, arg2);
	}

	public void glMaterialx(int arg0, int arg1, int arg2) {
		mgl.glMaterialx(arg0, arg1, arg2);
	}

	public void glMaterialxv(int arg0, int arg1, int[] arg2, int arg3) {
		mgl.glMaterialxv(arg0, arg1, arg2, arg3);
	}

	public void glMaterialxv(int arg0, int arg1, IntBuffer arg2) {
		mgl.glMaterialxv(arg0, arg1, arg2);
	}

	public void glMultMatrixf(FloatBuffer arg0) {
		mgl.glMultMatrixf(arg0);
	}

	public void glMultMatrixx(int[] arg0, int arg1) {
		mgl.glMultMatrixx(arg0, arg1);
	}

	public void glMultMatrixx(IntBuffer arg0) {
		mgl.glMultMatrixx(arg0);
	}

	public void glMultiTexCoord4f(int arg0, float arg1, float arg2, float arg3, float arg4) {
		mgl.glMultiTexCoord4f(arg0, arg1, arg2, arg3, arg4);
	}

	public void glMultiTexCoord4x(int arg0, int arg1, int arg2, int arg3, int arg4) {
		mgl.glMultiTexCoord4x(arg0, arg1, arg2, arg3, arg4);
	}

	public void glNormal3f(float arg0, float arg1, float arg2) {
		mgl.glNormal3f(arg0, arg1, arg2);
	}

	public void glNormal3x(int arg0, int arg1, int arg2) {
		mgl.glNormal3x(arg0, arg1, arg2);
	}

	public void glNormalPointer(int arg0, int arg1, Buffer arg2) {
		mgl.glNormalPointer(arg0, arg1, arg2);
	}

	public void glOrthox(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
		mgl.glOrthox(arg0, arg1, arg2, arg3, arg4, arg5);
	}

	public void glPixelStorei(int arg0, int arg1) {
		mgl.glPixelStorei(arg0, arg1);
	}

	public void glPointSize(float arg0) {
		mgl.glPointSize(arg0);
	}

	public void glPointSizex(int arg0) {
		mgl.glPointSizex(arg0);
	}

	public void glPolygonOffset(float arg0, float arg1) {
		mgl.glPolygonOffset(arg0, arg1);
	}

	public void glPolygonOffsetx(int arg0, int arg1) {
		mgl.glPolygonOffsetx(arg0, arg1);
	}

	public void glReadPixels(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, Buffer arg6) {
		mgl.glReadPixels(arg0, arg1, arg2, arg3, arg4, arg5, arg6);
	}

	public void glRotatex(int arg0, int arg1, int arg2, int arg3) {
		mgl.glRotatex(arg0, arg1, arg2, arg3);
	}

	public void glSampleCoverage(float arg0, boolean arg1) {
		mgl.glSampleCoverage(arg0, arg1);
	}

	public void glSampleCoveragex(int arg0, boolean arg1) {
		mgl.glSampleCoveragex(arg0, arg1);
	}

	public void glScalex(int arg0, int arg1, int arg2) {
		mgl.glScalex(arg0, arg1, arg2);
	}

	public void glScissor(int arg0, int arg1, int arg2, int arg3) {
		mgl.glScissor(arg0, arg1, arg2, arg3);
	}

	public void glShadeModel(int arg0) {
		mgl.glShadeModel(arg0);
	}

	public void glStencilFunc(int arg0, int arg1, int arg2) {
		mgl.glStencilFunc(arg0, arg1, arg2);
	}

	public void glStencilMask(int arg0) {
		mgl.glStencilMask(arg0);
	}

	public void glStencilOp(int arg0, int arg1, int arg2) {
		mgl.glStencilOp(arg0, arg1, arg2);
	}

	public void glTexCoordPointer(int arg0, int arg1, int arg2, Buffer arg3) {
		mgl.glTexCoordPointer(arg0, arg1, arg2, arg3);
	}

	public void glTexEnvf(int arg0, int arg1, float arg2) {
		mgl.glTexEnvf(arg0, arg1, arg2);
	}

	public void glTexEnvfv(int arg0, int arg1, float[] arg2, int arg3) {
		mgl.glTexEnvfv(arg0, arg1, arg2, arg3);
	}

	public void glTexEnvfv(int arg0, int arg1, FloatBuffer arg2) {
		mgl.glTexEnvfv(arg0, arg1, arg2);
	}

	public void glTexEnvx(int arg0, int arg1, int arg2) {
		mgl.glTexEnvx(arg0, arg1, arg2);
	}

	public void glTexEnvxv(int arg0, int arg1, int[] arg2, int arg3) {
		mgl.glTexEnvxv(arg0, arg1, arg2, arg3);
	}

	public void glTexEnvxv(int arg0, int arg1, IntBuffer arg2) {
		mgl.glTexEnvxv(arg0, arg1, arg2);
	}

	public void glTexImage2D(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, Buffer arg8) {
		mgl.glTexImage2D(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8);
	}

	public void glTexParameterf(int arg0, int arg1, float arg2) {
		mgl.glTexParameterf(arg0, arg1, arg2);
	}

	public void glTexParameterx(int arg0, int arg1, int arg2) {
		mgl.glTexParameterx(arg0, arg1, arg2);
	}

	public void glTexSubImage2D(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, Buffer arg8) {
		mgl.glTexSubImage2D(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8);
	}

	public void glTranslatex(int arg0, int arg1, int arg2) {
		mgl.glTranslatex(arg0, arg1, arg2);
	}

	/**
	 * RotatingTexture.draw hands its direct vertex buffer through here unchanged, and then draws
	 * with glDrawArrays.
	 */
	public void glVertexPointer(int arg0, int arg1, int arg2, Buffer arg3) {
		mgl.glVertexPointer(arg0, arg1, arg2, arg3);
	}
}
