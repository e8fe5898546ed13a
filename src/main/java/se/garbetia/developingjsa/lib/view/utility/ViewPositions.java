/*
 * Keeps a screen-position copy of each map object's position, so the painters can read ready-made
 * screen coordinates. The constructor scatters background star tiles over four areas of the map
 * and places one galaxy tile, then calls update. update rebuilds one point per object, in the same
 * order as the map's lists. setRelativePos then recomputes every point from the current camera
 * position and zoom, using the map object at the same index. That index matching means update must
 * have run since the map's object lists last changed. The flight-dot lists follow the map's newDot
 * counter and dotListSwitched flag.
 */
package se.garbetia.developingjsa.lib.view.utility;

import java.util.ArrayList;

import se.garbetia.developingjsa.lib.model.BgTile;
import se.garbetia.developingjsa.lib.model.FlightDot;
import se.garbetia.developingjsa.lib.model.Goal;
import se.garbetia.developingjsa.lib.model.GravityObj;
import se.garbetia.developingjsa.lib.model.Map;
import se.garbetia.developingjsa.lib.model.ObjOnMap;
import se.garbetia.developingjsa.lib.model.Pickup;
import se.garbetia.developingjsa.lib.model.PickupScore;
import se.garbetia.developingjsa.lib.model.PointFloat;
import se.garbetia.developingjsa.lib.model.RocketGameUtility;
import se.garbetia.developingjsa.lib.model.Teleporter;
import se.garbetia.developingjsa.lib.model.WelcomePlanet;

/** Used to transform coordinates to Sreen-coordinates (and calculat
 * some other stuff) before they are sent to objectPainter.classes
 * for drawing to screen.
 * 
 */
public class ViewPositions {

	/**
	 * Object picked on the map; setRelativePos derives selected, selected2 and selectedSize from
	 * it when it is not null.
	 */
	ObjOnMap selObj;
	float selectedSize;
	PointFloat cameraPos = new PointFloat();
	PointFloat rocketPos = new PointFloat();
	PointFloat goal = new PointFloat();
	PointFloat cStart = new PointFloat();
	ArrayList<PointFloat> goPos = new ArrayList<PointFloat>();
	ArrayList<PointFloat> wpPos = new ArrayList<PointFloat>();
	ArrayList<PointFloat> tpPos = new ArrayList<PointFloat>();
	ArrayList<PointFloat> tpPos2 = new ArrayList<PointFloat>();
	ArrayList<PointFloat> dotPos = new ArrayList<PointFloat>();
	ArrayList<PointFloat> lastDotPos = new ArrayList<PointFloat>();
	ArrayList<PointFloat> pickup = new ArrayList<PointFloat>();
	ArrayList<PointFloat> aimPath = new ArrayList<PointFloat>();
	/**
	 * Replaced in the constructor by a count derived from the map size.
	 */
	private int starTilesNr = 16;
	PointFloat selected = new PointFloat();
	PointFloat selected2 = new PointFloat();
	public Map map;
	float cameraZoom;
	BgTile[] starTiles;
	PointFloat[] starPos;
	
	BgTile galaxyTiles;
	PointFloat galaxyPos;
	
	/**
	 * The tile count is width/500 times height/1000, truncated to int. A 2000 by 4000 map gives 4
	 * * 4 = 16. A map under 500 wide can give 0, which leaves both arrays empty.
	 */
	public ViewPositions(Map map) {
		this.map = map;
		this.cameraPos.setPos(map.getCam().getPos());
		this.cameraZoom = map.getCam().getZoom();
		this.rocketPos.setPos(map.getRocket().getPos());
		
		// Add background tiles in quarters
		starTilesNr = (int) ((map.getMapSizeUpR().x - map
				.getMapSizeDownL().x) / 500f * ((map.getMapSizeUpR().y - map
				.getMapSizeDownL().y) / 1000f));
		starTiles = new BgTile[starTilesNr];
		starPos = new PointFloat[starTilesNr];
		// The cast comes before the division, so this is integer division. With the map corner at
		// (0,0), width 2000 and height 4000, this gives MidX 400, MaxX 800, MidY 400 and MaxY 800.
		int starPosMidX = (int) (map.getMapSizeUpR().x - map
				.getMapSizeDownL().x) / 5;
		int starPosMinX = (int) map.getMapSizeDownL().x;
		int starPosMaxX = (int) map.getMapSizeDownL().x + starPosMidX * 2;
		int starPosMidY = (int) (map.getMapSizeUpR().y - map
				.getMapSizeDownL().y) / 10;
		int starPosMinY = (int) map.getMapSizeDownL().y;
		int starPosMaxY = (int) map.getMapSizeDownL().y + starPosMidY * 2;
		
		// Add a positioned galaxy background image
		galaxyTiles = new BgTile(starPosMidX / 2,
				starPosMidY / 2, 24);
		galaxyPos = new PointFloat();
		
		// Splits the tiles into four index ranges, one per area: upper-left, upper-right,
		// lower-left, then lower-right. Any remainder goes to the last area. For example, 10 tiles
		// map to indices 0-1, 2-4, 5-6 and 7-9.
		for (int i = 0; i < starTilesNr; i++) {
			if (i < starTilesNr / 4) {
				starTiles[i] = new BgTile(
						RocketGameUtility.randomRange(starPosMinX, starPosMidX),
						RocketGameUtility.randomRange(starPosMidY, starPosMaxY),
						StaticTextures.getStarTileId());
			} else if (i >= (starTilesNr / 4) && i < (starTilesNr / 2)) {
				starTiles[i] = new BgTile(
						RocketGameUtility.randomRange(starPosMidX, starPosMaxX),
						RocketGameUtility.randomRange(starPosMidY, starPosMaxY),
						StaticTextures.getStarTileId());
			} else if (i >= (starTilesNr / 2)
					&& i < (starTilesNr * 3 / 4)) {
				starTiles[i] = new BgTile(
						RocketGameUtility.randomRange(starPosMinX, starPosMidX),
						RocketGameUtility.randomRange(starPosMinY, starPosMidY),
						StaticTextures.getStarTileId());
			} else {
				starTiles[i] = new BgTile(
						RocketGameUtility.randomRange(starPosMidX, starPosMaxX),
						RocketGameUtility.randomRange(starPosMinY, starPosMidY),
						StaticTextures.getStarTileId());
			}
			starPos[i] = new PointFloat();
		}
		// Fills the position lists so that setRelativePos has a point for each object.
		update();
	}

	/**
	 * Clears the lists and rebuilds them from the map's current objects. Each teleporter adds one
	 * point to tpPos and one to tpPos2, so both lists share an index.
	 */
	public void update() {
		goPos.clear();
		wpPos.clear();
		tpPos.clear();
		tpPos2.clear();
		dotPos.clear();
		lastDotPos.clear();
		pickup.clear();
		for (int i = 0; i < map.getGList().size(); i++) {
			goPos.add(new PointFloat(map.getGList().get(i).getPos()));
		}
		for (int i = 0; i < map.getWpList().size(); i++) {
			wpPos.add(new PointFloat(map.getWpList().get(i).getPos()));
		}
		for (int i = 0; i < map.getTpList().size(); i++) {
			tpPos.add(new PointFloat(map.getTpList().get(i).getPos()));
			tpPos2.add(new PointFloat(map.getTpList().get(i).getPos2()));
		}
		for (int i = 0; i < map.getDotList().size(); i++) {
			dotPos.add(new PointFloat(map.getDotList().get(i).getPos()));
		}
		for (int i = 0; i < map.getLastDotList().size(); i++) {
			lastDotPos.add(new PointFloat(map.getLastDotList().get(i).getPos()));
		}
		for (int i = 0; i < map.getPickupList().size(); i++) {
			pickup.add(new PointFloat(map.getPickupList().get(i).getPos()));
		}
	}
	
	// Move old FlightDots to lastDotPos array
	// and empty old dotPos array
	public void switchDotList() {
		// Switch flight dot list (from white FlightDots to green for example)
		if (map.dotListSwitched) {
			// Copies the same PointFloat objects rather than new ones, so the old dots keep their
			// last screen positions. Resetting the flag makes this run once per switch.
			lastDotPos.clear();
			for (int i = 0; i < dotPos.size(); i++) {
				lastDotPos.add(dotPos.get(i));
			}
			dotPos.clear();
			map.dotListSwitched = false;
		}
	}

	/**
	 * Refreshes each stored point from the camera position, the zoom and the map object at the
	 * same index. If the map gained objects since update, the extra ones are not placed.
	 */
	public void setRelativePos() {
		cameraZoom = map.getCam().getZoom();
		cameraPos.setPos(map.getCam().getPos());
		RocketGameUtility.placeOnScreenZoom(rocketPos,
				cameraPos, map.getRocket().getPos(), cameraZoom);
		RocketGameUtility.placeOnScreenZoom(goal,
				cameraPos, map.getGoal().getPos(), cameraZoom);
		RocketGameUtility.placeOnScreenZoom(cStart,
				cameraPos, map.getCStart(), cameraZoom);
		for (int i = 0; i < goPos.size(); i++) {
			RocketGameUtility.placeOnScreenZoom(goPos.get(i),
					cameraPos, map.getGList().get(i).getPos(), cameraZoom);
		}
		for (int i = 0; i < wpPos.size(); i++) {
			RocketGameUtility.placeOnScreenZoom(wpPos.get(i),
					cameraPos, map.getWpList().get(i).getPos(), cameraZoom);
		}
		for (int i = 0; i < tpPos.size(); i++) {
			RocketGameUtility.placeOnScreenZoom(tpPos.get(i),
					cameraPos, map.getTpList().get(i).getPos(), cameraZoom);
			RocketGameUtility.placeOnScreenZoom(tpPos2.get(i),
					cameraPos, map.getTpList().get(i).getPos2(), cameraZoom);
		}
		// Dots are skipped while a switch is pending, because dotPos still pairs with the previous
		// dot list.
		if (!map.dotListSwitched) {
			updDotList();
			// An index or null error stops the dot loops silently, and the remaining dots keep
			// their previous positions for this call.
			try {
			for (int i = 0; i < dotPos.size(); i++) {
				RocketGameUtility.placeOnScreenZoom(
						dotPos.get(i),
						cameraPos, map.getDotList().get(i).getPos(),
						cameraZoom);
			}
			for (int i = 0; i < lastDotPos.size(); i++) {
				RocketGameUtility.placeOnScreenZoom(
						lastDotPos.get(i),
						cameraPos, map.getLastDotList().get(i).getPos(),
						cameraZoom);
			}
			} catch (IndexOutOfBoundsException e) {
			} catch (NullPointerException e) {}
		}
		for (int i = 0; i < pickup.size(); i++) {
			RocketGameUtility.placeOnScreenZoom(pickup.get(i),
					cameraPos, map.getPickupList().get(i).getPos(), cameraZoom);
		}
		// Selected item
		if (selObj != null) {
			RocketGameUtility.placeOnScreenZoom(selected,
					cameraPos, selObj.getPos(), cameraZoom);
			// Get size (Now we don't support all types of objects,
			// but good enough)
			if (selObj instanceof GravityObj) {
				selectedSize = ((GravityObj) selObj)
						.getRadieCollision();
			}
			if (selObj instanceof Teleporter) {
				RocketGameUtility.placeOnScreenZoom(selected2,
						cameraPos, ((Teleporter) selObj).getPos2(),
						cameraZoom);
				selectedSize = ((Teleporter) selObj).getRadieTel();
			}
			if (selObj instanceof PickupScore) {
				selectedSize = ((PickupScore) selObj)
						.getRadieCollision();
			}
			if (selObj instanceof Goal) {
				selectedSize = map.getGoal()
						.getRadieCollision();
			}
		}

		// Background tiles
		for (int i = 0; i < starTilesNr; i++) {
			// No zoom is passed for the background tiles, unlike the map objects.
			RocketGameUtility.placeOnScreenBg(starPos[i],
					cameraPos, starTiles[i].getPos());
		}
		
		// Draw the galaxy background image
		RocketGameUtility.placeOnScreenBg(galaxyPos, cameraPos,
				galaxyTiles.getPos());
	}

	/**
	 * Each pass copies the dot at size - newDot, so the oldest unhandled dot comes first. With
	 * size 10 and newDot 3, it copies indices 7, 8 and 9, provided newDotHandling(-1) lowers the
	 * count by one each time.
	 */
	private void updDotList() {
		while (map.newDot > 0) {
			dotPos.add(new PointFloat(map.getDotList().get(
					map.getDotList().size() - map.newDot).getPos()));
			map.newDotHandling(-1);
		}
	}
}
