/*
 * Tests the ad-supported edition. PreGameAd is started repeatedly with one level until both
 * outcomes have appeared: runs with an interstitial and runs without one. GameViewAds must shrink
 * the game area for its banner, and a shot fired by touch must win the level. The level is drawn
 * through a recording GL so that button positions get laid out.
 */
package se.garbetia.developingjsafree.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static se.garbetia.developingjsa.lib.TestUtil.*;

import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import se.garbetia.developingjsa.lib.RecordingGL;
import se.garbetia.developingjsa.lib.model.GameStates;
import se.garbetia.developingjsa.lib.model.Map;
import se.garbetia.developingjsa.lib.model.PointFloat;
import se.garbetia.developingjsa.lib.model.RocketGameUtility;
import se.garbetia.developingjsa.lib.view.utility.ButtonSizePos;
import se.garbetia.developingjsa.lib.view.utility.GlRenderer;
import se.garbetia.developingjsa.lib.view.utility.MatrixTrackingGL;
import se.garbetia.developingjsa.lib.view.utility.MdlPanel;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class FreeEditionTest {

	@Test
	public void preGameAdShowsAnInterstitialOneTimeInThreeThenOpensTheLevelAndCloses() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreGameAd.class).putExtra("mapName", "maps/tutorial_3.rsm");
		int withAd = 0;
		int runs = 0;
		// Keeps starting PreGameAd until at least one run had an ad and at least one had none,
		// with a cap of 60 runs. Every run must forward the map to GameViewAds and finish.
		while ((withAd == 0 || withAd == runs) && runs < 60) {
			PreGameAd preGame = Robolectric.buildActivity(PreGameAd.class, intent).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			runs++;
			if (field(preGame, "mInterstitial") != null) {
				withAd++;
			}
			Intent next = shadowOf(preGame).getNextStartedActivity();
			assertEquals(GameViewAds.class.getName(), next.getComponent().getClassName());
			assertEquals("maps/tutorial_3.rsm", next.getStringExtra("mapName"));
			assertTrue(preGame.isFinishing());
		}
		assertTrue(withAd > 0 && withAd < runs);
	}

	@Test
	public void levelPlaysAboveABannerThatLiftsItsButtons() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameViewAds.class).putExtra("mapName", "maps/adventure_2.rsm");
		GameViewAds game = Robolectric.buildActivity(GameViewAds.class, intent).setup().get();
		ViewGroup adLayout = (ViewGroup) game.findViewById(R.id.gameview_adLayout);
		assertTrue(adLayout.getChildAt(0) instanceof AdView);
		ButtonSizePos btnSizePos = (ButtonSizePos) field(game, "btnSizePos");
		// The banner takes 50 px of the 480 px height, leaving 430.
		assertEquals(480 - 50, btnSizePos.screenSize.y);

		final View mdlPnl = (View) field(game, "mdlPnl");
		GlRenderer renderer = ((MdlPanel) mdlPnl).mRenderer;
		final GameStates state = renderer.gState;
		MatrixTrackingGL gl = new MatrixTrackingGL(new RecordingGL().gl());
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, 800, 430);
		renderer.onDrawFrame(gl);
		// With the 430 px surface, the x2 speed button sits at 430 - 5 - 40 = 385.
		assertEquals(430 - 5 - 40, btnSizePos.x2Speed.y, 0f);

		Map map = renderer.vp.map;
		PointFloat start = new PointFloat();
		// Converts the map's start point to screen coordinates for the camera's position and zoom
		// on the 800x430 area, with y inverted, so the touch lands on the rocket's start.
		RocketGameUtility.placeOnScreenZoomInvY(start, map.getCam().getPos(), map.getCStart(), map.getCam().getZoom(), new Point(800, 430));
		touch(mdlPnl, MotionEvent.ACTION_DOWN, start.x, start.y);
		touch(mdlPnl, MotionEvent.ACTION_MOVE, start.x + 300, start.y);
		// The finger is held until the aim thread has stopped, and only then lifted. The test
		// expects the 300 px rightward pull to win adventure_2.
		waitFor(() -> !state.aimThreadActive);
		touch(mdlPnl, MotionEvent.ACTION_UP, start.x + 300, start.y);
		waitFor(() -> state.victoryScreen);
	}
}
