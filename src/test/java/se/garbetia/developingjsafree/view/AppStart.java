package se.garbetia.developingjsafree.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app on its host here, Robolectric: opens the launcher activity in landscape, waits
 * until the main menu has loaded, draws the screen into a PNG and prints the file's path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	public static void main(String[] args) {
		Result result = new JUnitCore().run(Request.method(AppStart.class, "showMainMenu"));
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void showMainMenu() throws Exception {
		FirstMenuAds menu = Robolectric.setupActivity(FirstMenuAds.class);
		long end = System.currentTimeMillis() + 20000;
		while ((Boolean) ReflectionHelpers.getField(menu, "loading") && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}

		// The menu is a SurfaceView, which its own thread draws: draw it once here
		View menuPnl = ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
		Bitmap screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		menuPnl.draw(new Canvas(screen));

		File png = new File("target", "main-menu.png").getAbsoluteFile();
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println(png.getPath());
	}
}
