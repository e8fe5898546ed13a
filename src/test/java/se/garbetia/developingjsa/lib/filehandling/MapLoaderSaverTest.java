/*
 * Checks the map file reader and writer: a bundled level is saved to the app's files and read back
 * field by field, broken or absent files give 103, the goal's size follows the stored difficulty,
 * and every bundled map must load and be beatable. loadMap(File) reads a given file. loadMap(name,
 * context) reads names under maps/ from the assets and bare names from the app's files directory,
 * as the third test shows. The winnability check drives a MapHandler step by step with the same
 * update and check calls a flight uses.
 */
package se.garbetia.developingjsa.lib.filehandling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import se.garbetia.developingjsa.lib.model.GravityObj;
import se.garbetia.developingjsa.lib.model.Map;
import se.garbetia.developingjsa.lib.model.MapHandler;
import se.garbetia.developingjsa.lib.model.MapInfo;
import se.garbetia.developingjsa.lib.model.PickupScore;
import se.garbetia.developingjsa.lib.model.PointFloat;

@RunWith(RobolectricTestRunner.class)
public class MapLoaderSaverTest {
	/**
	 * Robolectric's application context, whose files directory is where saveMap writes and where
	 * bare map names are found.
	 */
	private Context context = RuntimeEnvironment.getApplication();

	private static void assertSamePos(PointFloat expected, PointFloat actual) {
		assertEquals(expected.x, actual.x, 0f);
		assertEquals(expected.y, actual.y, 0f);
	}

	@Test
	public void savedMapLoadsBackTheSameFromTheAppFiles() {
		// The level is built into a Map for an 800x480 screen before saving, so what is written is
		// the Map object the game plays rather than the raw MapInfo.
		Map map = new MapHandler(MapLoaderSaver.loadMap("maps/adventure_3.rsm", context), new Point(800, 480)).getMap();

		// saveMap takes the name without an extension and the copy is read back as copy.rsm; the
		// test expects 102 from the save and 105 from the load.
		assertEquals(102, MapLoaderSaver.saveMap(map, "copy", context));
		MapInfo copy = MapLoaderSaver.loadMap("copy.rsm", context);
		assertEquals(105, copy.message);
		assertSamePos(map.getGoal().getPos(), copy.goal.getPos());
		assertSamePos(map.getMapSizeUpR(), copy.mapSizeUpR);
		assertSamePos(map.getMapSizeDownL(), copy.mapSizeDownL);
		assertEquals(map.getGreatScore(), copy.scoreGreat);
		assertEquals(map.getGoodScore(), copy.scoreGood);
		assertEquals(map.getOkScore(), copy.scoreOk);
		// Each list is compared index by index, so the writer must keep the order of the planets,
		// objects, teleporter ends and pickup.
		assertEquals(2, copy.wpList.size());
		for (int i = 0; i < copy.wpList.size(); i++) {
			assertSamePos(map.getWpList().get(i).getPos(), copy.wpList.get(i).getPos());
			assertEquals(map.getWpList().get(i).getMass(), copy.wpList.get(i).getMass(), 0f);
			assertEquals(map.getWpList().get(i).getRadiePull(), copy.wpList.get(i).getRadiePull());
		}
		assertEquals(5, copy.gList.size());
		for (int i = 0; i < copy.gList.size(); i++) {
			GravityObj saved = map.getGList().get(i);
			assertEquals(saved.getClass(), copy.gList.get(i).getClass());
			assertSamePos(saved.getPos(), copy.gList.get(i).getPos());
			assertEquals(saved.getMass(), copy.gList.get(i).getMass(), 0f);
			assertEquals(saved.getRadiePull(), copy.gList.get(i).getRadiePull());
		}
		assertSamePos(map.getTpList().get(0).getPos(), copy.tpList.get(0).getPos());
		assertSamePos(map.getTpList().get(0).getPos2(), copy.tpList.get(0).getPos2());
		assertSamePos(map.getPickupList().get(0).getPos(), copy.pickupList.get(0).getPos());
		assertEquals(1000, ((PickupScore) copy.pickupList.get(0)).getScore());
	}

	@Test
	public void aFileWithoutEndOrWithABadNumberGives103() throws Exception {
		File file = File.createTempFile("map", ".rsm");
		FileWriter writer = new FileWriter(file);
		// The file has no END line: the load reports 103, yet the welcome planet read before that
		// still has its entry in wpList.
		writer.write("Map::900::900::1000::1000::0::0::65::3::2::1::\nWelcomePlanet::200::200::4500::500::\n");
		writer.close();
		MapInfo mi = MapLoaderSaver.loadMap(file);
		assertEquals(103, mi.message);
		assertEquals(1, mi.wpList.size());

		writer = new FileWriter(file);
		writer.write("Map::900::900::1000::1000::0::0::65::3::2::1::\nPlanet::x::200::4500::500::\nEND\n");
		writer.close();
		assertEquals(103, MapLoaderSaver.loadMap(file).message);
		// A non-numeric coordinate (x) and a path that does not exist give 103 as well.
		assertEquals(103, MapLoaderSaver.loadMap(new File(file.getPath() + ".missing")).message);
	}

	@Test
	public void loadingByPathReadsAssetsOrAppFilesAndScalesTheGoalByDifficulty() throws Exception {
		String[] difficulty = {"e", "m", "h"};
		int[] radius = {117, 65, 32};
		int[] pull = {540, 300, 150};
		for (int i = 0; i < difficulty.length; i++) {
			// commit writes the preference before loadMap reads it. Against medium, easy makes
			// both goal values 1.8 times larger (65 to 117, 300 to 540) and hard about halves them
			// (32, 150).
			context.getSharedPreferences("optionPref", 0).edit().putString("Difficulty", difficulty[i]).commit();
			MapInfo mi = MapLoaderSaver.loadMap("maps/tutorial_1.rsm", context);
			assertEquals(105, mi.message);
			assertEquals(radius[i], mi.goal.getRadieCollision());
			assertEquals(pull[i], mi.goal.getRadiePull());
			assertEquals("maps/tutorial_1.rsm", mi.mapName);
		}

		FileWriter writer = new FileWriter(new File(context.getFilesDir(), "mine_1.rsm"));
		writer.write("Map::900::900::1000::1000::0::0::65::3::2::1::\nWelcomePlanet::200::200::4500::500::\nEND\n");
		writer.close();
		assertEquals(105, MapLoaderSaver.loadMap("mine_1.rsm", context).message);
		assertEquals(103, MapLoaderSaver.loadMap("maps/none_1.rsm", context).message);
		assertEquals(103, MapLoaderSaver.loadMap("none_1.rsm", context).message);
	}

	@Test
	public void everyBuiltInMapLoadsUsesEveryObjectAndCanBeWon() throws Exception {
		Set<String> kinds = new HashSet<String>();
		for (String name : context.getAssets().list("maps")) {
			MapInfo mi = MapLoaderSaver.loadMap("maps/" + name, context);
			assertEquals(name, 105, mi.message);
			for (GravityObj g : mi.gList) {
				kinds.add(g.getClass().getSimpleName());
			}
			// The start planet has its own entry in wpList, so only a size above one counts as a
			// welcome planet; the empty strings added for absent kinds don't affect the final
			// containsAll check.
			kinds.add(mi.wpList.size() > 1 ? "WelcomePlanet" : "");
			kinds.add(mi.tpList.size() > 0 ? "Teleporter" : "");
			kinds.add(mi.pickupList.size() > 0 ? "PickupScore" : "");
			assertTrue(name, winnable("maps/" + name));
		}
		assertTrue(kinds.toString(), kinds.containsAll(Arrays.asList("Planet", "GasPlanet", "Pusher", "Rock",
				"BlackHole", "WelcomePlanet", "Teleporter", "PickupScore")));
	}

	/** Whether one full power shot from the start planet, in some whole degree, reaches the goal. */
	private boolean winnable(String mapName) {
		// Each angle gets a fresh load and a fresh MapHandler, so position, pickups and teleporter
		// state from a failed try do not carry into the next.
		for (int degree = 0; degree < 360; degree++) {
			MapHandler mh = new MapHandler(MapLoaderSaver.loadMap(mapName, context), new Point(800, 480));
			mh.resetMap();
			// A speed of 11.1 split by cos and sin of the angle; at 90 degrees it is about (0,
			// 11.1).
			mh.setRocketSpeed((float) (11.1 * Math.cos(Math.toRadians(degree))), (float) (11.1 * Math.sin(Math.toRadians(degree))));
			// Up to 2000 steps per angle. The goal is tested before the crash checks, so a step
			// that reaches the goal wins even if it also touches an object.
			for (int step = 0; step < 2000; step++) {
				mh.updDistanceCounters();
				mh.updSpeed();
				mh.updPos();
				if (mh.checkGoalArea()) {
					return true;
				}
				// hitWpPLanet is not called here, so touching a welcome planet ends this angle's
				// try just as a crash does.
				if (mh.chckWpCollision() || mh.chckCollision()) {
					break;
				}
				mh.chckPickupScore();
				mh.chckteleport();
			}
		}
		return false;
	}
}
