/*
 * Renders frames of adventure_3 through a RecordingGL wrapped in MatrixTrackingGL and checks the
 * recorded draws against the screen positions held in ViewPositions. widthAt reads each recorded
 * draw as texture name, then x, y, z, then on-screen width. Rotating sprites are compared after
 * unprojected maps their window point through the renderer's projection. Finally, the score digits
 * drawn are read back in order.
 */
package se.garbetia.developingjsa.lib.view.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static se.garbetia.developingjsa.lib.TestUtil.field;

import android.content.Context;
import android.graphics.Point;
import android.opengl.GLU;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import se.garbetia.developingjsa.lib.RecordingGL;
import se.garbetia.developingjsa.lib.filehandling.MapLoaderSaver;
import se.garbetia.developingjsa.lib.model.Map;
import se.garbetia.developingjsa.lib.model.MapHandler;
import se.garbetia.developingjsa.lib.model.PointFloat;
import se.garbetia.developingjsa.lib.model.Pusher;
import se.garbetia.developingjsa.lib.model.ScoreSystem;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GlRendererTest {

	/**
	 * The GL texture name is the first entry of the texture's "textures" array.
	 */
	private static int name(RotatingTexture texture) {
		return ((int[]) field(texture, "textures"))[0];
	}

	/** Where gluUnProject puts a window point with GlRenderer's projection and no model-view. */
	private static float[] unprojected(PointFloat window) {
		float[] modelView = new float[16];
		float[] projection = new float[16];
		Matrix.setIdentityM(modelView, 0);
		// top = near * tan(fovy/2) with fovy 45 and near 0.1, and the sides are scaled by the
		// aspect 800/480. This gives top ≈ 0.0414 and right ≈ 0.0690, the same frustum
		// gluPerspective(45, 800/480, 0.1, 100) gives.
		float top = 0.1f * (float) Math.tan(Math.toRadians(45.0 / 2));
		Matrix.frustumM(projection, 0, -top * 800 / 480, top * 800 / 480, -top, top, 0.1f, 100f);
		float[] rv = new float[4];
		// Window z 0 is the near plane, and the viewport covers the whole 800x480 screen.
		GLU.gluUnProject(window.x, window.y, 0f, modelView, 0, projection, 0, new int[] {0, 0, 800, 480}, 0, rv, 0);
		return rv;
	}

	/** The on-screen width of the texture's quad drawn at the point, or 0 if it was not drawn there. */
	private static float widthAt(RecordingGL recording, RotatingTexture texture, float[] point) {
		int name = name(texture);
		for (float[] draw : recording.draws) {
			// Only the first draw of that texture within 1e-5 on all three coordinates counts.
			if (draw[0] == name && Math.abs(draw[1] - point[0]) < 1e-5f && Math.abs(draw[2] - point[1]) < 1e-5f
					&& Math.abs(draw[3] - point[2]) < 1e-5f) {
				return draw[4];
			}
		}
		return 0;
	}

	@Test
	public void aFrameDrawsEachObjectWithItsTextureAtItsPlaceAndTheRocketAndScore() {
		Context context = RuntimeEnvironment.getApplication();
		Point screen = new Point(800, 480);
		MapHandler mh = new MapHandler(MapLoaderSaver.loadMap("maps/adventure_3.rsm", context), screen);
		Map map = mh.getMap();
		// Eleven dots are added so that the dot list has a first entry to check.
		for (int i = 0; i <= 10; i++) {
			mh.addDot();
		}
		// At zoom 0.25 the pusher is expected at 230 * 0.25 = 57.5 px, within 15% (±8.6).
		map.getCam().setZoom(0.25f);
		map.getCam().setPos(-300, -200);
		mh.setRocketSpeed(3, 4);
		ScoreSystem score = new ScoreSystem();
		score.tries = 3;
		// The digits drawn should read 12343: the distance 1234 followed by the 3 tries.
		score.distanceTravelled = 1234;

		GlRenderer renderer = new GlRenderer(context, screen, new Handler(Looper.getMainLooper()), new ButtonSizePos(screen));
		renderer.addMap(map);
		renderer.addAimPath(new ArrayList<PointFloat>());
		renderer.setScoreSystem(score);
		RecordingGL recording = new RecordingGL();
		MatrixTrackingGL gl = new MatrixTrackingGL(recording.gl());
		recording.tracker = gl;
		// The surface is created and sized before any frame. The first frame's draws are then
		// cleared, so only the second frame is checked.
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, 800, 480);
		renderer.onDrawFrame(gl);
		recording.draws.clear();
		renderer.onDrawFrame(gl);

		StaticTextures textures = (StaticTextures) field(renderer, "statTexture");
		ViewPositions vp = renderer.vp;
		for (int i = 0; i < map.getGList().size(); i++) {
			// Pushers are matched by the width of their RotatingTexture quad at the unprojected
			// position. Other objects are matched by their picture's texture and screen position
			// through recording.drew.
			if (map.getGList().get(i) instanceof Pusher) {
				// The pusher's picture is 230 px wide
				float width = widthAt(recording, (RotatingTexture) field(renderer, "pusher"), unprojected(vp.goPos.get(i)));
				assertEquals(230 * 0.25f, width, 230 * 0.25f * 0.15f);
			} else {
				int texture = name(textures.texture[map.getGList().get(i).getPicId()]);
				assertTrue(recording.drew(texture, vp.goPos.get(i).x, vp.goPos.get(i).y));
			}
		}
		for (int i = 0; i < map.getWpList().size(); i++) {
			// Waypoints, both teleport lists, the pickup and the goal each use one fixed slot of
			// textures.texture.
			assertTrue(recording.drew(name(textures.texture[6]), vp.wpPos.get(i).x, vp.wpPos.get(i).y));
		}
		assertTrue(recording.drew(name(textures.texture[8]), vp.tpPos.get(0).x, vp.tpPos.get(0).y));
		assertTrue(recording.drew(name(textures.texture[22]), vp.tpPos2.get(0).x, vp.tpPos2.get(0).y));
		assertTrue(recording.drew(name(textures.texture[17]), vp.pickup.get(0).x, vp.pickup.get(0).y));
		assertTrue(recording.drew(name(textures.texture[15]), vp.goal.x, vp.goal.y));
		assertTrue(recording.drew(name(textures.texture[map.getDotList().get(0).getPicId()]), vp.dotPos.get(0).x, vp.dotPos.get(0).y));

		float rocketWidth = 0;
		// Only frames drawn at the rocket's position add to the sum, because widthAt returns 0 for
		// the rest.
		for (RotatingTexture frame : (RotatingTexture[]) field(field(renderer, "rocket"), "frames")) {
			rocketWidth += widthAt(recording, frame, unprojected(vp.rocketPos));
		}
		// One half side serves both: the pusher comes out at its picture's width times the zoom,
		// the rocket at 87% of it
		float expected = ((RocketDraw) field(renderer, "rocket")).getWidth() * 0.25f;
		assertEquals(expected, rocketWidth, expected * 0.15f);

		StringBuilder digits = new StringBuilder();
		for (float[] draw : recording.draws) {
			for (int d = 0; d < 10; d++) {
				if (draw[0] == name(textures.number[d])) {
					digits.append(d);
				}
			}
		}
		assertEquals("12343", digits.toString());
	}
}
