/*
 * Tests the map-pack chooser. setUp writes mine_1.rsm and adventure_4.rsm into private storage, so
 * packs come both from built-in assets and from stored files, then waits for loading. Input
 * reaches the panel as raw MotionEvents. A hold only opens its submenu while the draw thread runs,
 * so startSurface must come before hold, and tearDown calls surfaceDestroyed on every callback so
 * that thread stops between tests. The tests cover listing and opening a pack, scroll limits,
 * score reset, and deleting an imported pack.
 */
package se.garbetia.developingjsa.lib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static se.garbetia.developingjsa.lib.TestUtil.*;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import se.garbetia.developingjsa.lib.view.utility.ButtonMapPack;
import se.garbetia.developingjsafree.view.MapPackPickerAds;
import se.garbetia.developingjsafree.view.MapPickerAds;

/**
 * On an 800x480 screen pack i sits at ((i+1)*230, 360), 230 being the welcome planet's width.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MapPackPickerTest {
	private MapPackPicker picker;
	private View panel;

	@Before
	public void setUp() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// adventure_4.rsm belongs to a built-in pack, and the listing must still show "adventure"
		// only once.
		for (String name : new String[] {"mine_1.rsm", "adventure_4.rsm"}) {
			FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
			out.write("END\n".getBytes());
			out.close();
		}
		picker = Robolectric.setupActivity(MapPackPicker.class);
		waitLoaded(picker);
		panel = panel(picker);
	}

	@After
	public void tearDown() {
		// Sends surfaceDestroyed to the same callbacks that startSurface sent surfaceCreated to.
		for (SurfaceHolder.Callback callback : holder().getCallbacks()) {
			callback.surfaceDestroyed(holder());
		}
	}

	private ShadowSurfaceView.FakeSurfaceHolder holder() {
		return shadowOf((SurfaceView) panel).getFakeSurfaceHolder();
	}

	/** Gives the panel its surface, which starts the draw thread that times a held button. */
	private void startSurface() {
		for (SurfaceHolder.Callback callback : holder().getCallbacks()) {
			callback.surfaceCreated(holder());
		}
	}

	/**
	 * holdingBtn is read right after ACTION_DOWN, so the down event alone must set it. waitFor
	 * then blocks until the draw thread has shown the submenu, which needs startSurface to have
	 * run. The finger lifts only after that.
	 */
	private ButtonMapPack hold(float x, float y) throws Exception {
		touch(panel, MotionEvent.ACTION_DOWN, x, y);
		final ButtonMapPack held = (ButtonMapPack) field(panel, "holdingBtn");
		waitFor(() -> held.getShowSubMenu());
		touch(panel, MotionEvent.ACTION_UP, x, y);
		return held;
	}

	private void clickYes() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the confirmed action before the test checks its effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void drag(float fromX, float toX) {
		// All events use y 100, away from the pack row at y 360, so the drag is never read as a
		// tap on a pack.
		touch(panel, MotionEvent.ACTION_DOWN, fromX, 100);
		touch(panel, MotionEvent.ACTION_MOVE, toX, 100);
		touch(panel, MotionEvent.ACTION_MOVE, toX, 100);
		touch(panel, MotionEvent.ACTION_UP, toX, 100);
	}

	@Test
	public void listsEachPackOnceTutorialFirstAndATapOpensItsMapPicker() throws Exception {
		assertEquals(Arrays.asList("tutorial", "adventure", "mine"), field(picker, "packNames"));
		String screen = drawn(panel, 800, 480);
		assertTrue(screen.contains("text tutorial") && screen.contains("text adventure") && screen.contains("text mine"));

		// x 460 = (1+1)*230 is the position of pack 1, "adventure".
		tap(panel, 460, 360);
		Intent next = shadowOf(picker).getNextStartedActivity();
		assertEquals(MapPicker.class.getName(), next.getComponent().getClassName());
		assertEquals("adventure", next.getStringExtra("mapPackName"));

		// The free edition's picker opens MapPickerAds instead. x 230 is pack 0, "tutorial".
		MapPackPickerAds free = Robolectric.setupActivity(MapPackPickerAds.class);
		waitLoaded(free);
		tap(panel(free), 230, 360);
		next = shadowOf(free).getNextStartedActivity();
		assertEquals(MapPickerAds.class.getName(), next.getComponent().getClassName());
		assertEquals("tutorial", next.getStringExtra("mapPackName"));
	}

	@Test
	public void draggingScrollsWithinTheListAndIsNoTap() {
		// Dragging from 600 to 400 moves posX by -200. Pack 2 ("mine"), normally at 690, then sits
		// at 490.
		drag(600, 400);
		assertEquals(-200f, (Float) field(panel, "posX"), 0.01f);
		assertNull(shadowOf(picker).getNextStartedActivity());
		tap(panel, 490, 360);
		assertEquals("mine", shadowOf(picker).getNextStartedActivity().getStringExtra("mapPackName"));

		// Two drags of -700 would reach -1400, but posX stops at -690 = -3*230. Dragging 790 to
		// the right stops at 0.
		drag(700, 0);
		drag(700, 0);
		assertEquals(-3 * 230f, (Float) field(panel, "posX"), 0.01f);
		drag(0, 790);
		assertEquals(0f, (Float) field(panel, "posX"), 0.01f);
	}

	@Test
	public void holdResetYesClearsEveryScoreOfThePack() throws Exception {
		// Scores are keyed by a difficulty letter plus the map path, and the rank text uses the
		// same key with an "Hs" prefix. Tutorial maps are named by their asset paths.
		SharedPreferences scores = picker.getSharedPreferences("highScorePref", 0);
		ArrayList<String> maps = new ArrayList<String>();
		for (int i = 1; i <= 3; i++) {
			maps.add("maps/tutorial_" + i + ".rsm");
		}
		SharedPreferences.Editor editor = scores.edit();
		for (String map : maps) {
			for (String dif : new String[] {"e", "m", "h"}) {
				editor.putInt(dif + map, 4000).putString("Hs" + dif + map, "Great!");
			}
		}
		// An adventure score that must survive a reset of the tutorial pack.
		editor.putInt("madventure_1.rsm", 4000).commit();
		startSurface();

		hold(230, 360);
		// After holding the tutorial pack at x 230, a press 75 px left of it at y 240 hits Reset.
		touch(panel, MotionEvent.ACTION_DOWN, 230 - 75, 240);
		clickYes();

		for (String map : maps) {
			for (String dif : new String[] {"e", "m", "h"}) {
				assertEquals(0, scores.getInt(dif + map, -1));
				assertEquals("Undone", scores.getString("Hs" + dif + map, null));
			}
		}
		// A reset sets every difficulty's score to 0 and its rank to "Undone" for the held pack
		// only.
		assertEquals(4000, scores.getInt("madventure_1.rsm", 0));
	}

	@Test
	public void holdDeleteYesRemovesAnImportedPackButAReservedPackHasNoDelete() throws Exception {
		startSurface();
		hold(230, 360);
		// A built-in pack's submenu shows Reset but no delete icon, so a press 150 px to the
		// right, where delete sits, opens no dialog.
		assertTrue(drawn(panel, 800, 480).contains("text Reset"));
		assertFalse(drawn(panel, 800, 480).contains("drawable/delete"));
		touch(panel, MotionEvent.ACTION_DOWN, 230 + 150, 240);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		drag(600, 400);
		// After the 200 px scroll, "mine" is held at 690-200 = 490, and its delete button is 150
		// px to the right.
		hold(690 - 200, 360);
		assertTrue(drawn(panel, 800, 480).contains("drawable/delete"));
		touch(panel, MotionEvent.ACTION_DOWN, 690 - 200 + 150, 240);
		clickYes();

		// Delete removes only mine_1.rsm, keeps the imported adventure map, then finishes and
		// restarts MapPackPicker. The rebuilt list no longer contains "mine".
		assertFalse(Arrays.asList(picker.fileList()).contains("mine_1.rsm"));
		assertTrue(Arrays.asList(picker.fileList()).contains("adventure_4.rsm"));
		assertTrue(picker.isFinishing());
		Intent restart = shadowOf(picker).getNextStartedActivity();
		assertEquals(MapPackPicker.class.getName(), restart.getComponent().getClassName());
		MapPackPicker rebuilt = Robolectric.buildActivity(MapPackPicker.class, restart).setup().get();
		waitLoaded(rebuilt);
		assertEquals(Arrays.asList("tutorial", "adventure"), field(rebuilt, "packNames"));
	}
}
