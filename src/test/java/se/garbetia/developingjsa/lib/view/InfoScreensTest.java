/*
 * Opens the About and Help activities on an 800x480 landscape configuration and checks what their
 * panel draws, as listed by the drawn helper in "text ..." and "drawable/..." entries. The Help
 * test pages through eleven cards by tapping either side of the screen's middle and wraps at both
 * ends. The last test tears Help down straight after setup.
 */
package se.garbetia.developingjsa.lib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static se.garbetia.developingjsa.lib.TestUtil.*;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class InfoScreensTest {

	@Test
	public void aboutShowsTheAboutText() {
		View panel = panel(Robolectric.setupActivity(AboutMenu.class));
		String screen = drawn(panel, 800, 480);
		assertTrue(screen.contains("text Jons Space Adventures"));
		assertTrue(screen.contains("text created by Example Studio"));
		assertTrue(screen.contains("text www.studio.example"));
	}

	@Test
	public void helpPagesThroughElevenCardsBothWays() {
		ActivityController<HelpMenu> controller = Robolectric.buildActivity(HelpMenu.class).setup();
		View panel = panel(controller.get());
		String screen = drawn(panel, 800, 480);
		assertTrue(screen.contains("drawable/tutorial1 ") && screen.contains("text 1/11"));

		// x 399 is left of the 400 midline, so the tap pages back; from card 1 it wraps to card
		// 11.
		tap(panel, 399, 240);
		assertEquals(11, field(panel, "cHelp"));
		assertTrue(drawn(panel, 800, 480).contains("drawable/tutorial11 "));
		// x 400 already counts as the right half, so the tap pages forward and wraps from 11 to 1.
		tap(panel, 400, 240);
		assertEquals(1, field(panel, "cHelp"));
		for (int i = 2; i <= 11; i++) {
			tap(panel, 700, 240);
			assertEquals(i, field(panel, "cHelp"));
		}
		assertTrue(drawn(panel, 800, 480).contains("text 11/11"));
		// Tapping forward on card 11 wraps back to card 1.
		tap(panel, 700, 240);
		assertEquals(1, field(panel, "cHelp"));

		// Runs the full teardown so the activity is destroyed when the test ends.
		controller.pause().stop().destroy();
	}

	@Test
	public void leavingHelpBeforeItsFirstFrameDoesNotCrash() {
		ActivityController<HelpMenu> controller = Robolectric.buildActivity(HelpMenu.class).setup();
		// Pause, stop and destroy happen before any frame has been drawn.
		controller.pause().stop().destroy();
		assertTrue(controller.get().isDestroyed());
	}
}
