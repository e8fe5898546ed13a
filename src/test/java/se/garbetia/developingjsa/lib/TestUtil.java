package se.garbetia.developingjsa.lib;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/**
 * Helpers for driving the app's screens as a user would.
 */
public class TestUtil {

	/** Waits up to 20 s for the condition, running the main looper meanwhile. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the screen's background loader has set loading to false. */
	public static void waitLoaded(final Activity activity) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !(Boolean) ReflectionHelpers.getField(activity, "loading");
			}
		});
	}

	/** The panel the screen added as its content. */
	public static View panel(Activity activity) {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	public static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.onTouchEvent(event);
		event.recycle();
	}

	public static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}

	/** What the view's onDraw drew, as Robolectric's legacy canvas describes it. */
	public static String drawn(View view, int width, int height) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		ShadowLegacyCanvas shadow = Shadow.extract(canvas);
		StringBuilder rv = new StringBuilder(shadow.getDescription());
		for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
			rv.append("\ntext ").append(shadow.getDrawnTextEvent(i).text);
		}
		return rv.toString();
	}

	public static Object field(Object object, String name) {
		return ReflectionHelpers.getField(object, name);
	}
}
