/*
 * Tests the map list of one pack. open starts either picker activity with a "mapPackName" extra
 * and waits for loading, and mapNames reads the names of the panel's buttons in order. The tests
 * check numeric ordering, rank badges taken from highScorePref, which activity a tap launches
 * (GameView, or PreGameAd in the free edition), and difficulty taps that are stored in optionPref
 * and re-rank the same buttons.
 */
package se.garbetia.developingjsa.lib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;
import static se.garbetia.developingjsa.lib.TestUtil.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import se.garbetia.developingjsa.lib.view.utility.ButtonMap;
import se.garbetia.developingjsafree.view.MapPickerAds;
import se.garbetia.developingjsafree.view.PreGameAd;

/**
 * On an 800x480 screen the 150x100 map buttons of the first column sit at (150, 185), (150, 300)
 * and (150, 415); easy, normal and hard are touched at y 40, 87 and 135 right of x 600.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MapPickerTest {

	/**
	 * The type parameter lets the same helper open both MapPicker and MapPickerAds.
	 */
	private <T extends Activity> T open(Class<T> picker, String pack) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), picker).putExtra("mapPackName", pack);
		T activity = Robolectric.buildActivity(picker, intent).setup().get();
		waitLoaded(activity);
		return activity;
	}

	@SuppressWarnings("unchecked")
	private List<String> mapNames(View panel) {
		List<String> rv = new ArrayList<String>();
		for (ButtonMap button : (List<ButtonMap>) field(panel, "buttons")) {
			rv.add(button.getName());
		}
		return rv;
	}

	@Test
	public void showsMapsByNumberWithRanksAndATapStartsTheLevel() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Empty files written out of order. The expected order mine_1, mine_2, mine_10 is by
		// number; plain text order would put mine_10 before mine_2.
		for (String name : new String[] {"mine_10.rsm", "mine_2.rsm", "mine_1.rsm"}) {
			FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
			out.close();
		}
		// The key is "Hs" + "m" + map name. With no difficulty stored, the "m" entries decide the
		// badges, so map 2 shows Good and map 1, with no entry, shows Meh.
		context.getSharedPreferences("highScorePref", 0).edit().putString("Hsmmine_2.rsm", "Good!").commit();

		MapPicker picker = open(MapPicker.class, "mine");
		View panel = panel(picker);
		assertEquals(Arrays.asList("mine_1.rsm", "mine_2.rsm", "mine_10.rsm"), mapNames(panel));
		@SuppressWarnings("unchecked")
		List<ButtonMap> buttons = (List<ButtonMap>) field(panel, "buttons");
		assertSame(field(panel, "rankGoodBmp"), buttons.get(1).getRank());
		assertSame(field(panel, "rankMehBmp"), buttons.get(0).getRank());

		// (150, 185) is the first button, mine_1.rsm.
		tap(panel, 150, 185);
		Intent next = shadowOf(picker).getNextStartedActivity();
		assertEquals(GameView.class.getName(), next.getComponent().getClassName());
		assertEquals("mine_1.rsm", next.getStringExtra("mapName"));

		// Built-in maps are named by asset path. In the free edition, a tap on the third button
		// (150, 415) goes through PreGameAd.
		MapPickerAds free = open(MapPickerAds.class, "tutorial");
		assertEquals(Arrays.asList("maps/tutorial_1.rsm", "maps/tutorial_2.rsm", "maps/tutorial_3.rsm"), mapNames(panel(free)));
		tap(panel(free), 150, 415);
		next = shadowOf(free).getNextStartedActivity();
		assertEquals(PreGameAd.class.getName(), next.getComponent().getClassName());
		assertEquals("maps/tutorial_3.rsm", next.getStringExtra("mapName"));
	}

	@Test
	public void aTapAnywhereOnAWideButtonOpensThatMap() throws Exception {
		MapPicker picker = open(MapPicker.class, "tutorial");
		// The button is 150x100, so it reaches 75 px either side of its centre horizontally and 50
		// px above and below vertically. Points 45 px up or 70 px right still select map 2.
		tap(panel(picker), 150, 300 - 45);
		assertEquals("maps/tutorial_2.rsm", shadowOf(picker).getNextStartedActivity().getStringExtra("mapName"));
		tap(panel(picker), 150 + 70, 300);
		assertEquals("maps/tutorial_2.rsm", shadowOf(picker).getNextStartedActivity().getStringExtra("mapName"));
	}

	@Test
	public void difficultyIsStoredAndRefreshesTheBadges() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Ranks are stored only for easy and hard, so under the default "m" the first badge is
		// Meh.
		context.getSharedPreferences("highScorePref", 0).edit().putString("Hsemaps/adventure_1.rsm", "Great!")
				.putString("Hshmaps/adventure_1.rsm", "Ok!").commit();
		MapPicker picker = open(MapPicker.class, "adventure");
		View panel = panel(picker);
		@SuppressWarnings("unchecked")
		List<ButtonMap> buttons = (List<ButtonMap>) field(panel, "buttons");
		assertSame(field(panel, "rankMehBmp"), buttons.get(0).getRank());

		// Each tap stores the difficulty letter and updates the same ButtonMap objects fetched
		// earlier, so assertSame sees the new badge.
		tap(panel, 700, 40);
		assertEquals("e", picker.getSharedPreferences("optionPref", 0).getString("Difficulty", null));
		assertSame(field(panel, "rankGreatBmp"), buttons.get(0).getRank());
		tap(panel, 700, 135);
		assertEquals("h", picker.getSharedPreferences("optionPref", 0).getString("Difficulty", null));
		assertSame(field(panel, "rankOkBmp"), buttons.get(0).getRank());
		tap(panel, 700, 87);
		assertEquals("m", picker.getSharedPreferences("optionPref", 0).getString("Difficulty", null));
		assertSame(field(panel, "rankMehBmp"), buttons.get(0).getRank());
	}
}
