/*
 * Plays levels of the game screen under Robolectric, where no GL thread runs. play opens GameView
 * with a mapName extra and takes the model panel, its renderer and the shared GameStates by
 * reflection. surface then calls the renderer's surface and frame callbacks through a
 * MatrixTrackingGL over a RecordingGL. Touches go straight to the model panel while the model runs
 * on its own thread, and the tests poll GameStates flags, the score and stored preferences. They
 * cover aiming, winning and the best score, crashes and the camera, panning and pinching, the
 * option menu, double speed, help cards and the loading bar.
 */
package se.garbetia.developingjsa.lib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static se.garbetia.developingjsa.lib.TestUtil.*;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.util.List;

import se.garbetia.developingjsa.lib.RecordingGL;
import se.garbetia.developingjsa.lib.model.Camera;
import se.garbetia.developingjsa.lib.model.GameStates;
import se.garbetia.developingjsa.lib.model.Map;
import se.garbetia.developingjsa.lib.model.PointFloat;
import se.garbetia.developingjsa.lib.model.RocketGameUtility;
import se.garbetia.developingjsa.lib.model.ScoreSystem;
import se.garbetia.developingjsa.lib.view.utility.GlRenderer;
import se.garbetia.developingjsa.lib.view.utility.MatrixTrackingGL;
import se.garbetia.developingjsa.lib.view.utility.MdlPanel;

/**
 * Levels played on an 800x480 screen. The option button is touched at (755, 45); the option menu
 * (600x400) has Levels at (400, 90), sound at (226, 190), Restart at (573, 190) and Resume at
 * (400, 340); the victory screen (600x400) has Retry at (226, 330) and Next at (573, 330); x2 is at
 * (755, 435).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameViewTest {
	private ActivityController<GameView> controller;
	private GameView game;
	private View mdlPnl;
	private GlRenderer renderer;
	private GameStates state;

	/** Opens the level and runs what the GL thread does once the surface exists. */
	private void play(String mapName) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameView.class).putExtra("mapName", mapName);
		controller = Robolectric.buildActivity(GameView.class, intent).setup();
		game = controller.get();
		mdlPnl = (View) field(game, "mdlPnl");
		renderer = ((MdlPanel) mdlPnl).mRenderer;
		state = renderer.gState;
		surface();
	}

	/** What the GL thread runs when the surface is made. */
	private void surface() {
		// A new RecordingGL each time, so its texture names start again from 1.
		MatrixTrackingGL gl = new MatrixTrackingGL(new RecordingGL().gl());
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, 800, 480);
		renderer.onDrawFrame(gl);
	}

	private Map map() {
		return renderer.vp.map;
	}

	private PointFloat startOnScreen() {
		PointFloat rv = new PointFloat();
		RocketGameUtility.placeOnScreenZoomInvY(rv, map().getCam().getPos(), map().getCStart(), map().getCam().getZoom(),
				new Point(800, 480));
		return rv;
	}

	/** Drags from the start planet by (dx, dy) on the screen and lets go. */
	private void launch(float dx, float dy) throws Exception {
		PointFloat start = startOnScreen();
		touch(mdlPnl, MotionEvent.ACTION_DOWN, start.x, start.y);
		// The press must land on the start planet's screen position for launching to be set.
		assertTrue(state.launching);
		touch(mdlPnl, MotionEvent.ACTION_MOVE, start.x + dx, start.y + dy);
		// The force is that of this move, capped at MAXFORCE
		assertEquals(Math.min(1.6f * (float) Math.hypot(dx, dy), state.MAXFORCE), state.force, 0.5f);
		// The release waits until the aim preview thread has stopped.
		waitFor(() -> !state.aimThreadActive);
		touch(mdlPnl, MotionEvent.ACTION_UP, start.x + dx, start.y + dy);
	}

	private ScoreSystem score() {
		return (ScoreSystem) field(renderer, "score");
	}

	@SuppressWarnings("unchecked")
	@Test
	public void aimLaunchAndWinStoresTheBestScoreThenRetryAndNext() throws Exception {
		play("maps/tutorial_1.rsm");
		tap(mdlPnl, 10, 10);
		PointFloat start = startOnScreen();
		touch(mdlPnl, MotionEvent.ACTION_DOWN, start.x, start.y);
		touch(mdlPnl, MotionEvent.ACTION_MOVE, start.x + 300, start.y);
		waitFor(() -> !state.aimThreadActive);
		// The preview's first dot is 10 steps ahead on the aimed line, in window pixels
		PointFloat firstDot = ((List<PointFloat>) field(renderer.vp, "aimPath")).get(0);
		// On a 300-pixel drag to the right, the first dot lies 50 to 150 pixels right of the
		// start. Its y equals 480 minus the touch's y, since it counts up from the bottom of the
		// window.
		assertTrue(firstDot.x > start.x + 50 && firstDot.x < start.x + 150);
		assertEquals(480 - start.y, firstDot.y, 1f);
		touch(mdlPnl, MotionEvent.ACTION_UP, start.x + 300, start.y);
		final SharedPreferences scores = game.getSharedPreferences("highScorePref", 0);
		waitFor(() -> state.victoryScreen && scores.contains("Hsmmaps/tutorial_1.rsm"));

		// The keys are the map name with m in front for the best score and Hsm for the rank; after
		// a first win, the best equals this win's finalScore.
		int best = scores.getInt("mmaps/tutorial_1.rsm", 0);
		assertEquals(score().finalScore, best);
		assertEquals(score().getRank(map().getGreatScore(), map().getGoodScore(), map().getOkScore()),
				scores.getString("Hsmmaps/tutorial_1.rsm", null));
		String screen = drawn((View) field(game, "infoPnl"), 800, 480);
		assertTrue(screen.contains("drawable/victoryscreen") && screen.contains("text Score: " + best)
				&& screen.contains("text Best: " + best));

		// Retry clears the victory screen and the tries and returns to the launch phase. A second
		// win then lets Next close the activity.
		tap(mdlPnl, 226, 330);
		assertFalse(state.victoryScreen);
		assertTrue(state.launchPhase);
		assertEquals(0, score().tries);
		launch(300, 0);
		waitFor(() -> state.victoryScreen);
		tap(mdlPnl, 573, 330);
		assertTrue(game.isFinishing());
	}

	@Test
	public void crashRestartsAtTheStartAndTheCameraFollowsZoomsOutAndReturns() throws Exception {
		play("maps/tutorial_1.rsm");
		tap(mdlPnl, 10, 10);
		Camera cam = map().getCam();
		PointFloat start = new PointFloat(map().getCStart());
		float camY = cam.getPos().y;
		// A drag of 300 upwards on the screen; the test expects this shot to crash and count one
		// try.
		launch(0, -300);
		waitFor(() -> !state.launchPhase);
		float maxCamY = camY;
		float minZoom = 1;
		// Polls every 5 ms while the flight lasts, keeping the highest camera y and the lowest
		// zoom.
		while (!state.launchPhase) {
			maxCamY = Math.max(maxCamY, cam.getPos().y);
			minZoom = Math.min(minZoom, cam.getZoom());
			Thread.sleep(5);
		}
		assertEquals(1, score().tries);
		assertTrue(maxCamY > camY + 300);
		assertTrue(minZoom < 0.95f);
		assertEquals(start.x, map().getRocket().getPos().x, 0.01f);
		assertEquals(start.y, map().getRocket().getPos().y, 0.01f);
		// The camera comes back until the start is at the screen's vertical centre. 240 is half
		// the 480-pixel height, or 240 / zoom in world units, so at zoom 1 the camera y is the
		// start's y minus 240.
		waitFor(() -> Math.abs(cam.getPos().y + 240 / cam.getZoom() - start.y) < 5);

		// The flight's auto zoom changed the zoom since the last pinch. A pinch's first step, where it
		// begins, keeps the zoom and so moves nothing
		PointFloat settled = new PointFloat(cam.getPos());
		pinch(200, 300, 1);
		assertEquals(settled.x, cam.getPos().x, 2f);
		assertEquals(settled.y, cam.getPos().y, 2f);
	}

	@Test
	public void dragPansAndPinchZooms() throws Exception {
		play("maps/adventure_2.rsm");
		Camera cam = map().getCam();
		PointFloat before = new PointFloat(cam.getPos());
		touch(mdlPnl, MotionEvent.ACTION_DOWN, 100, 100);
		touch(mdlPnl, MotionEvent.ACTION_MOVE, 150, 130);
		// Moving the finger by (+50, +30) on screen moves the camera by (-50, +30): x moves
		// against the finger, and screen y points down while world y points up.
		assertEquals(before.x - 50, cam.getPos().x, 0.01f);
		assertEquals(before.y + 30, cam.getPos().y, 0.01f);
		// A move that stays put leaves the camera no speed to drift with
		touch(mdlPnl, MotionEvent.ACTION_MOVE, 150, 130);
		touch(mdlPnl, MotionEvent.ACTION_UP, 150, 130);

		// Tapping the rocket without a drag fires nothing, whatever point the pan left behind
		PointFloat start = startOnScreen();
		tap(mdlPnl, start.x, start.y);
		// A tap on the start planet without a drag: once launchingReady clears, the level is still
		// in its launch phase and no try has been used.
		waitFor(() -> !state.launchingReady);
		assertTrue(state.launchPhase);
		assertEquals(0, score().tries);

		// Fingers closing from 400 to 150 apart in ten moves bring the zoom below 0.6. Opening
		// from 200 to 500 then raises it by more than half.
		pinch(400, 150, 10);
		assertTrue(cam.getZoom() < 0.6f);
		float zoomedOut = cam.getZoom();
		pinch(200, 500, 10);
		assertTrue(cam.getZoom() > zoomedOut * 1.5f);
	}

	/** Two fingers around (400, 80) moving from one distance apart to another in some steps. */
	private void pinch(float fromSpan, float toSpan, int steps) {
		long downTime = SystemClock.uptimeMillis();
		send(downTime, MotionEvent.ACTION_DOWN, fromSpan);
		// The second finger goes down with pointer index 1 packed into the action's index bits.
		send(downTime, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), fromSpan);
		for (int i = 1; i <= steps; i++) {
			send(downTime + i * 20, MotionEvent.ACTION_MOVE, fromSpan + (toSpan - fromSpan) * i / steps);
		}
		// With ten steps the last move comes at downTime + 200, before the lifts at 220 and 240.
		send(downTime + 220, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), toSpan);
		send(downTime + 240, MotionEvent.ACTION_UP, toSpan);
	}

	private void send(long time, int action, float span) {
		int masked = action & MotionEvent.ACTION_MASK;
		// Masking drops the pointer index, so pointer down and up events carry two fingers while
		// plain down and up carry one.
		int count = (masked == MotionEvent.ACTION_DOWN || masked == MotionEvent.ACTION_UP) ? 1 : 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			// Finger 0 sits half the span left of x 400 and finger 1 half the span right; a span
			// of 400 puts them at 200 and 600.
			coords[i].x = 400 + (i == 0 ? -span / 2 : span / 2);
			coords[i].y = 80;
		}
		MotionEvent event = MotionEvent.obtain(time, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		mdlPnl.onTouchEvent(event);
		event.recycle();
	}

	@Test
	public void optionMenuPausesSwitchesSoundRestartsResumesAndLeaves() throws Exception {
		play("maps/adventure_1.rsm");
		// The model stops with the pause, and starts again with the resume
		controller.pause();
		assertFalse(((Thread) field(game, "modelThread")).isAlive());
		controller.resume();
		surface();
		launch(300, 0);
		waitFor(() -> !state.launchPhase);
		tap(mdlPnl, 755, 45);
		// Opening the menu mid-flight pauses the model, so the rocket does not move during 100 ms.
		assertTrue(state.optionScreen && state.paused);
		PointFloat rocket = new PointFloat(map().getRocket().getPos());
		Thread.sleep(100);
		assertEquals(rocket.x, map().getRocket().getPos().x, 0f);
		String screen = drawn((View) field(game, "infoPnl"), 800, 480);
		assertTrue(screen.contains("drawable/optionmenu") && screen.contains("drawable/optionbtnsoundon"));

		tap(mdlPnl, 226, 190);
		assertFalse(game.getSharedPreferences("optionPref", 0).getBoolean("sound", true));
		assertTrue(drawn((View) field(game, "infoPnl"), 800, 480).contains("drawable/optionbtnsoundoff"));
		tap(mdlPnl, 226, 190);
		assertTrue(game.getSharedPreferences("optionPref", 0).getBoolean("sound", false));

		tap(mdlPnl, 400, 340);
		assertFalse(state.optionScreen || state.paused);
		// After Resume the flight goes on: the rocket moves, or the shot has already ended.
		waitFor(() -> map().getRocket().getPos().x != rocket.x || state.launchPhase);

		tap(mdlPnl, 755, 45);
		// Restart closes the menu, zeroes the tries and puts the rocket back at the map's start.
		// Levels then finishes the activity.
		tap(mdlPnl, 573, 190);
		assertFalse(state.optionScreen || state.paused);
		assertTrue(state.launchPhase);
		assertEquals(0, score().tries);
		assertEquals(map().getStart().x, map().getRocket().getPos().x, 0f);

		tap(mdlPnl, 755, 45);
		tap(mdlPnl, 400, 90);
		assertTrue(game.isFinishing());
	}

	@Test
	public void x2ButtonTogglesDoubleSpeed() throws Exception {
		play("maps/adventure_1.rsm");
		tap(mdlPnl, 755, 435);
		assertTrue(state.x2Speed);
		tap(mdlPnl, 755, 435);
		assertFalse(state.x2Speed);
	}

	@Test
	public void extraLineShowsItsHelpCardUntilATouch() throws Exception {
		play("maps/tutorial_2.rsm");
		assertTrue(state.tutScreen);
		assertEquals(2, state.tutorialVal);
		View infoPnl = (View) field(game, "infoPnl");
		drawn(infoPnl, 800, 480);
		// The card's name must be followed by a space, so a longer drawable name does not match.
		assertTrue(drawn(infoPnl, 800, 480).contains("drawable/tutorial2 "));
		PointFloat start = startOnScreen();
		// A touch on the start planet only dismisses the card and does not begin a launch.
		touch(mdlPnl, MotionEvent.ACTION_DOWN, start.x, start.y);
		assertFalse(state.tutScreen || state.launching);

		play("maps/adventure_1.rsm");
		assertFalse(state.tutScreen);
	}

	@Test
	public void levelShowsALoadingBarUntilItsTexturesHaveLoaded() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameView.class).putExtra("mapName", "maps/adventure_3.rsm");
		game = Robolectric.buildActivity(GameView.class, intent).setup().get();
		renderer = ((MdlPanel) field(game, "mdlPnl")).mRenderer;
		View infoPnl = (View) field(game, "infoPnl");
		// Until the GL surface exists, the level is loading and the bar has no width.
		assertTrue(renderer.gState.loading);
		assertEquals(0f, loadingBarWidth(infoPnl), 0.5f);

		MatrixTrackingGL gl = new MatrixTrackingGL(new RecordingGL().gl());
		renderer.onSurfaceCreated(gl, null);
		assertEquals(renderer.gState.maxLoad, renderer.gState.cLoading);
		// After onSurfaceCreated, cLoading equals maxLoad and the bar is 700 × 35 / 45 ≈ 544.4
		// pixels wide.
		assertEquals(700 * 35 / 45f, loadingBarWidth(infoPnl), 0.5f);
		renderer.onSurfaceChanged(gl, 800, 480);
		renderer.onDrawFrame(gl);
		assertFalse(drawn(infoPnl, 800, 480).contains("drawable/loadingscreen"));
	}

	private float loadingBarWidth(View infoPnl) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
		infoPnl.draw(canvas);
		ShadowLegacyCanvas shadow = Shadow.extract(canvas);
		assertTrue(shadow.getDescription().contains("drawable/loadingscreen"));
		// Checks that the loading screen was drawn, then returns the width of the last rectangle
		// drawn, which the test takes as the bar.
		return shadow.getLastDrawnRect().rect.width();
	}
}
