package se.garbetia.developingjsa.lib;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * A GL10 for tests: it hands out texture names and records, for each glDrawArrays, the bound
 * texture and the last glTranslatef. Every other call does nothing.
 */
public class RecordingGL implements InvocationHandler {
	public final List<float[]> draws = new ArrayList<float[]>(); // {texture, x, y, z}
	private int nextTexture = 1;
	private int bound;
	private float[] translate = new float[3];

	public GL10 gl() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, this);
	}

	public Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		if (name.equals("glGenTextures")) {
			int[] names = (int[]) args[1];
			for (int i = 0; i < (Integer) args[0]; i++) {
				names[(Integer) args[2] + i] = nextTexture++;
			}
		} else if (name.equals("glBindTexture")) {
			bound = (Integer) args[1];
		} else if (name.equals("glTranslatef")) {
			translate = new float[] {(Float) args[0], (Float) args[1], (Float) args[2]};
		} else if (name.equals("glDrawArrays")) {
			draws.add(new float[] {bound, translate[0], translate[1], translate[2]});
		}
		return method.getReturnType() == int.class ? Integer.valueOf(0) : null;
	}

	/** Whether the texture was drawn centred on (x, y), within half a pixel. */
	public boolean drew(int texture, float x, float y) {
		for (float[] draw : draws) {
			if (draw[0] == texture && Math.abs(draw[1] - x) < 0.5f && Math.abs(draw[2] - y) < 0.5f) {
				return true;
			}
		}
		return false;
	}
}
