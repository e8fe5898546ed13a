/*
 * Tests MapHandler's flight rules on small generated maps. handler writes a temporary map file
 * with the given extra lines, loads it and resets the handler. placeRocket then stops the rocket
 * at a point and refreshes the distance counters before each check. The tests cover gravity by
 * object kind, crashes against solid objects and the map bounds, welcome planets, teleporters,
 * score pickups, and editing through clickOnObj, deleteSelected and newMap. The last test has a
 * GameController pass the map to an observer.
 */
package se.garbetia.developingjsa.lib.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import se.garbetia.developingjsa.lib.controller.GameController;
import se.garbetia.developingjsa.lib.filehandling.MapLoaderSaver;
/**
 * The rules a flight rests on, on maps of 2000x2000 with the start planet at (200, 200).
 */
@RunWith(RobolectricTestRunner.class)
public class MapHandlerTest {
	private static final Point SCREEN = new Point(800, 480);

	/** A map handler for a map file holding the start planet, the goal and these lines. */
	static MapHandler handler(String... lines) throws Exception {
		File file = File.createTempFile("map", ".rsm");
		FileWriter writer = new FileWriter(file);
		// Every map shares this header and the start planet at (200, 200); the given lines follow,
		// and END closes the file because loadMap gives 103 without it.
		writer.write("Map::1800::1800::2000::2000::0::0::65::3000::2000::1000::\nWelcomePlanet::200::200::4500::500::\n");
		for (String line : lines) {
			writer.write(line + "\n");
		}
		writer.write("END\n");
		writer.close();
		MapInfo mi = MapLoaderSaver.loadMap(file);
		assertEquals(105, mi.message);
		MapHandler rv = new MapHandler(mi, SCREEN);
		rv.resetMap();
		return rv;
	}

	private static void placeRocket(MapHandler mh, float x, float y) {
		mh.getMap().getRocket().getPos().setPos(x, y);
		mh.setRocketSpeed(0, 0);
		mh.updDistanceCounters();
	}

	@Test
	public void gravityPullsPushesOrLeavesTheRocketByKindWithinThePullRadius() throws Exception {
		String[] kinds = {"Planet::1000::1000::4500::500::", "GasPlanet::1000::1000::6000::500::",
				"Blackhole::1000::1000::9000::600::", "Pusher::1000::1000::-2500::500::", "Rock::1000::1000::0::0::"};
		// From (700, 1000), 300 left of each object, the attracting kinds give positive x speed,
		// the Pusher's negative field pushes left and the all-zero Rock gives none. The y speed
		// stays near zero because the rocket is level with the object.
		float[] expectedSign = {1, 1, 1, -1, 0};
		for (int i = 0; i < kinds.length; i++) {
			MapHandler mh = handler(kinds[i]);
			placeRocket(mh, 700, 1000);
			mh.updSpeed();
			assertEquals(kinds[i], expectedSign[i], Math.signum(mh.getMap().getRocket().getSpeed().x), 0f);
			assertEquals(0f, mh.getMap().getRocket().getSpeed().y, 1e-4f);

			// 390 is 610 from the centre, past the last field of every line (500 or 600), and
			// there each kind leaves the x speed at exactly zero.
			placeRocket(mh, 1000 - 610, 1000);
			mh.updSpeed();
			assertEquals(kinds[i], 0f, mh.getMap().getRocket().getSpeed().x, 0f);
		}

		MapHandler mh = handler();
		// With no extra object, a rocket 250 left of (1800, 1800), the Map line's first two
		// fields, is still pulled towards that point.
		placeRocket(mh, 1800 - 250, 1800);
		mh.updSpeed();
		assertTrue(mh.getMap().getRocket().getSpeed().x > 0);
	}

	@Test
	public void collisionsCrashOnSolidObjectsAndOutsideTheMapBounds() throws Exception {
		String[] solid = {"Planet::1000::1000::4500::500::", "Blackhole::1000::1000::9000::600::", "Rock::1000::1000::0::0::"};
		// Crash radii for Planet, Blackhole and Rock: one pixel inside each crashes and one pixel
		// outside does not.
		int[] radius = {115, 150, 40};
		for (int i = 0; i < solid.length; i++) {
			MapHandler mh = handler(solid[i]);
			placeRocket(mh, 1000 - radius[i] + 1, 1000);
			assertTrue(solid[i], mh.chckCollision());
			placeRocket(mh, 1000 - radius[i] - 1, 1000);
			assertFalse(solid[i], mh.chckCollision());
		}
		MapHandler mh = handler("GasPlanet::1000::1000::6000::500::", "Pusher::1500::1000::-2500::500::");
		placeRocket(mh, 1000, 1000);
		assertFalse(mh.chckCollision());
		placeRocket(mh, 1500, 1000);
		assertFalse(mh.chckCollision());

		// The rocket may go up to 550 past the 2000 edge: 2549 passes and 2551 crashes. On y, -551
		// also crashes.
		placeRocket(mh, 2000 + 549, 1000);
		assertFalse(mh.chckCollision());
		placeRocket(mh, 2000 + 551, 1000);
		assertTrue(mh.chckCollision());
		placeRocket(mh, 1000, -551);
		assertTrue(mh.chckCollision());

		mh.getScore().distanceThisShot = 200;
		mh.crashRestart();
		assertEquals(200f, mh.getMap().getRocket().getPos().x, 0f);
		assertEquals(150.0, mh.getScore().distanceTravelled, 1e-9);
	}

	@Test
	public void aWelcomePlanetBecomesTheNewStartUntilTheMapIsReset() throws Exception {
		MapHandler mh = handler("WelcomePlanet::1000::200::4500::500::");
		placeRocket(mh, 200, 200);
		assertFalse(mh.chckWpCollision());

		placeRocket(mh, 950, 200);
		mh.getScore().distanceThisShot = 700;
		// At (950, 200), 50 from the planet at (1000, 200), the rocket collides. hitWpPLanet then
		// moves it onto that planet and adds the shot's 700 to distanceTravelled, after which
		// resting there is no longer a collision.
		assertTrue(mh.chckWpCollision());
		mh.hitWpPLanet();
		assertEquals(1000f, mh.getMap().getRocket().getPos().x, 0f);
		assertEquals(700.0, mh.getScore().distanceTravelled, 1e-9);
		placeRocket(mh, 1000, 200);
		assertFalse(mh.chckWpCollision());

		// resetMap returns the rocket to (200, 200), and the reached planet collides again.
		mh.resetMap();
		assertEquals(200f, mh.getMap().getRocket().getPos().x, 0f);
		placeRocket(mh, 950, 200);
		assertTrue(mh.chckWpCollision());
	}

	@Test
	public void aTeleporterMovesTheRocketToItsOtherEndThenRestsUntilReactivated() throws Exception {
		MapHandler mh = handler("Teleporter::600::600::1400::1400::");
		placeRocket(mh, 610, 600);
		// A point 10 from one end sends the rocket to the other end at (1400, 1400), where the
		// teleporter does not fire back.
		assertTrue(mh.chckteleport());
		assertEquals(1400f, mh.getMap().getRocket().getPos().x, 0f);
		placeRocket(mh, 1400, 1400);
		assertFalse(mh.chckteleport());

		// activateTeleporters re-arms it, so the far end now sends the rocket back to y 600.
		mh.activateTeleporters();
		placeRocket(mh, 1400, 1390);
		assertTrue(mh.chckteleport());
		assertEquals(600f, mh.getMap().getRocket().getPos().y, 0f);

		// After 80 further calls the first end fires again without activateTeleporters.
		for (int i = 0; i < 80; i++) {
			mh.chckteleport();
		}
		placeRocket(mh, 600, 600);
		assertTrue(mh.chckteleport());
	}

	@Test
	public void aScorePickupAddsItsValueOnceUntilTheMapIsReset() throws Exception {
		MapHandler mh = handler("Score::1000::1000::1500::", "Score::1500::1500::700::");
		PickupScore pickup = (PickupScore) mh.getMap().getPickupList().get(0);
		assertEquals(1000f, pickup.getPos().x, 0f);
		assertEquals(1500, pickup.getScore());
		assertEquals(700, ((PickupScore) mh.getMap().getPickupList().get(1)).getScore());

		// A point 70 below the pickup's centre still collects it: the score gains 1500 once, and a
		// second check adds nothing.
		placeRocket(mh, 1000, 1070);
		assertTrue(mh.chckPickupScore());
		assertEquals(1500, mh.getScore().score);
		assertFalse(mh.chckPickupScore());
		assertEquals(1500, mh.getScore().score);

		mh.resetMap();
		assertEquals(0, mh.getScore().score);
		placeRocket(mh, 1000, 1000);
		assertTrue(mh.chckPickupScore());
		assertEquals(1500, mh.getScore().score);
	}

	@Test
	public void newMapClickOnObjAndDeleteSelectedEditTheMap() throws Exception {
		MapHandler mh = handler("Planet::600::200::4500::500::", "WelcomePlanet::1000::200::4500::500::",
				"Teleporter::200::500::600::500::", "Score::1000::500::100::");
		Map map = mh.getMap();
		// The camera shows (-200, -40) to (600, 440) at zoom 1; screen y runs downwards
		ObjOnMap planet = mh.clickOnObj(800, 480 - 240);
		assertSame(map.getGList().get(0), planet);
		// The same mapping gives world (200, 200), the start planet at wpList index 0. Screen y
		// 480 - 540 is world y 500, so the taps hit the teleporter's second end and then its
		// first, with teleport2Selected telling them apart.
		assertSame(map.getWpList().get(0), mh.clickOnObj(400, 480 - 240));
		assertSame(map.getTpList().get(0), mh.clickOnObj(800, 480 - 540));
		assertTrue(mh.teleport2Selected);
		assertSame(map.getTpList().get(0), mh.clickOnObj(400, 480 - 540));
		assertFalse(mh.teleport2Selected);
		// Screen (600, 80) is world (400, 360), where no object lies.
		assertNull(mh.clickOnObj(600, 480 - 400));

		mh.deleteSelected(planet);
		assertEquals(0, map.getGList().size());
		// Deleting wpList index 0, the start planet, leaves the list at two, while the other
		// welcome planet is removed.
		mh.deleteSelected(map.getWpList().get(0));
		assertEquals(2, map.getWpList().size());
		mh.deleteSelected(map.getWpList().get(1));
		assertEquals(1, map.getWpList().size());
		mh.deleteSelected(map.getTpList().get(0));
		mh.deleteSelected(map.getPickupList().get(0));
		assertEquals(0, map.getTpList().size() + map.getPickupList().size());

		// newMap leaves just the start planet, no gravity objects and the goal at x 800.
		assertEquals(105, mh.newMap());
		assertEquals(1, mh.getMap().getWpList().size());
		assertEquals(800f, mh.getMap().getGoal().getPos().x, 0f);
		assertEquals(0, mh.getMap().getGList().size());

		GameController contr = new GameController(RuntimeEnvironment.getApplication(), new Point(SCREEN),
				MapLoaderSaver.loadMap("maps/adventure_3.rsm", RuntimeEnvironment.getApplication()));
		final Map[] sent = new Map[1];
		contr.addObserver(new Observer() {
			public void sendMap(Map m) {
				sent[0] = m;
			}

			public void sendScoreSystem(ScoreSystem score) {
			}

			public void sendGStateSystem(GameStates gs) {
			}

			public void sendAimPath(ArrayList<PointFloat> plist) {
			}

			public void closeIntent() {
			}
		});
		// addObserver sends the current map at once, so adventure_3's five gravity objects are
		// seen before any other call; newMap then sends the emptied map.
		assertEquals(5, sent[0].getGList().size());
		assertEquals(105, contr.newMap());
		assertEquals(0, sent[0].getGList().size());
		assertEquals(1, sent[0].getWpList().size());
	}
}
