/*
 * Drives the free edition's start menu at 800x480. Launching shows a Loading text until the
 * background loader finishes, then the title, buttons, sound icon and flying objects. Taps on the
 * buttons start the matching screens, and the sound button flips the stored preference, the icon
 * and whether the click sound plays. TestUtil supplies the taps, the canvas description and the
 * wait on the loading flag.
 */
package se.garbetia.developingjsa.lib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static se.garbetia.developingjsa.lib.TestUtil.*;

import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSoundPool;

import se.garbetia.developingjsa.lib.R;
import se.garbetia.developingjsafree.view.FirstMenuAds;
import se.garbetia.developingjsafree.view.MapPackPickerAds;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class FirstMenuTest {

	@Test
	public void launcherShowsLoadingThenTitleButtonsAndFlyingObjects() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("se.garbetia.developingjsafree.view");
		assertEquals(FirstMenuAds.class.getName(), launch.getComponent().getClassName());

		// AsyncTask work is held in a paused executor, so the first draw still shows Loading;
		// runAll then lets the loader finish.
		PausedExecutorService loader = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(loader);
		FirstMenuAds menu = Robolectric.buildActivity(FirstMenuAds.class, launch).setup().get();
		View panel = panel(menu);
		assertTrue(drawn(panel, 800, 480).contains("text Loading"));

		loader.runAll();
		waitLoaded(menu);
		String screen = drawn(panel, 800, 480);
		for (String text : new String[] {"Jons Space", "Adventures", "New game", "About", "Help", "Import maps"}) {
			// Each text must end a line of the description, so a text that only begins a longer
			// one does not match.
			assertTrue(text, screen.contains("text " + text + "\n") || screen.endsWith("text " + text));
		}
		assertTrue(screen.contains("drawable/optionbtnsoundon"));
		assertTrue(screen.contains("drawable/rocket1"));
		int flyingObjects = ((Object[]) field(panel, "mfo")).length;
		// The panel's mfo array may hold any count from 3 to 6.
		assertTrue(flyingObjects >= 3 && flyingObjects <= 6);
	}

	@Test
	public void buttonsOpenTheirScreens() throws Exception {
		FirstMenuAds menu = Robolectric.setupActivity(FirstMenuAds.class);
		waitLoaded(menu);
		View panel = panel(menu);

		// Taps at (600, 120), (320, 360), (640, 384) and (533, 240) open the map pack picker,
		// About, Help and Import, and (20, 240) opens nothing. The library's FirstMenu opens the
		// plain MapPackPicker from the same spot.
		tap(panel, 600, 120);
		assertEquals(MapPackPickerAds.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		tap(panel, 320, 360);
		assertEquals(AboutMenu.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		tap(panel, 640, 384);
		assertEquals(HelpMenu.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		tap(panel, 533, 240);
		assertEquals(ImportView.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		tap(panel, 20, 240);
		assertEquals(null, shadowOf(menu).getNextStartedActivity());

		FirstMenu libMenu = Robolectric.setupActivity(FirstMenu.class);
		waitLoaded(libMenu);
		tap(panel(libMenu), 600, 120);
		assertEquals(MapPackPicker.class.getName(), shadowOf(libMenu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void soundButtonSwitchesPreferenceIconAndClickSound() throws Exception {
		final FirstMenuAds menu = Robolectric.setupActivity(FirstMenuAds.class);
		waitLoaded(menu);
		// The test waits for the menu's sound flag to be true and marks the click sound as loaded,
		// so the shadow pool can record its plays.
		waitFor(() -> (Boolean) field(menu, "sound"));
		SoundPool pool = (SoundPool) field(field(menu, "mSoundSystem"), "mSoundPool");
		ShadowSoundPool shadowPool = shadowOf(pool);
		shadowPool.notifyResourceLoaded(R.raw.menubtnpress, true);
		View panel = panel(menu);

		// (100, 384) is the sound button. With sound off, the About tap plays no click.
		tap(panel, 100, 384);
		assertFalse(menu.getSharedPreferences("optionPref", Context.MODE_PRIVATE).getBoolean("sound", true));
		assertTrue(drawn(panel, 800, 480).contains("drawable/optionbtnsoundoff"));
		tap(panel, 320, 360);
		assertFalse(shadowPool.wasResourcePlayed(R.raw.menubtnpress));

		tap(panel, 100, 384);
		assertTrue(menu.getSharedPreferences("optionPref", Context.MODE_PRIVATE).getBoolean("sound", false));
		assertTrue(drawn(panel, 800, 480).contains("drawable/optionbtnsoundon"));
		// Switching sound back on plays the click itself. clearPlayed then leaves only the About
		// tap to be recorded.
		assertTrue(shadowPool.wasResourcePlayed(R.raw.menubtnpress));
		shadowPool.clearPlayed();
		tap(panel, 320, 360);
		assertTrue(shadowPool.wasResourcePlayed(R.raw.menubtnpress));
	}
}
