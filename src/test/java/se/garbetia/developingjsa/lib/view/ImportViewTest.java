/*
 * Tests the map import screen. setUp fills the app's external "Maps" folder with two map assets, a
 * one-line broken .rsm file and a .txt file, and only then starts ImportView, so its list is built
 * from those files. importAs taps a row, answers the name dialog and idles the main looper, so
 * that toasts and written files exist before the test checks them. One test follows good imports
 * all the way into the pack picker and a game. The other checks that refused and cancelled imports
 * show the expected toast and write no private file.
 */
package se.garbetia.developingjsa.lib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static se.garbetia.developingjsa.lib.TestUtil.*;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import se.garbetia.developingjsa.lib.R;
import se.garbetia.developingjsa.lib.filehandling.MapLoaderSaver;
import se.garbetia.developingjsa.lib.view.utility.MdlPanel;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ImportViewTest {
	private Context context = RuntimeEnvironment.getApplication();
	private ImportView importView;
	private ListView list;

	/**
	 * Sizes the array by available() and fills it with a single read. The result both seeds the
	 * test files and serves as the expected bytes after an import.
	 */
	private byte[] asset(String path) throws Exception {
		InputStream in = context.getAssets().open(path);
		byte[] rv = new byte[in.available()];
		in.read(rv);
		in.close();
		return rv;
	}

	private void write(File file, byte[] content) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(content);
		out.close();
	}

	@Before
	public void setUp() throws Exception {
		File folder = new File(context.getExternalFilesDir(null), "Maps");
		// The folder is created first because FileOutputStream cannot create missing parent
		// folders.
		folder.mkdirs();
		write(new File(folder, "a.rsm"), asset("maps/tutorial_1.rsm"));
		write(new File(folder, "b.rsm"), asset("maps/adventure_3.rsm"));
		// A file that the test expects to be listed but refused as "not a valid map".
		write(new File(folder, "broken.rsm"), "Map::100::100::1000::1000::0::0::65::3::2::1::\n".getBytes());
		// Not an .rsm file: the count of 3 asserted below shows it is left out of the list.
		write(new File(folder, "notes.txt"), "no map".getBytes());
		// setupActivity runs create, start and resume, so the adapter is filled before getListView
		// is read.
		importView = Robolectric.setupActivity(ImportView.class);
		list = importView.getListView();
	}

	/** Taps a file and answers the name dialog with the name, or Cancel for null. */
	private void importAs(int position, String packName) {
		shadowOf(list).performItemClick(position);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (packName == null) {
			dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		} else {
			((EditText) shadowOf(dialog).getView()).setText(packName);
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		// Runs whatever the button click posted, such as the toast and the file copy, before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void importsValidMapsAsNumberedMapsOfTheNamedPack() throws Exception {
		String info = ((TextView) importView.findViewById(R.id.TextView01)).getText().toString();
		assertTrue(info.contains(new File(context.getExternalFilesDir(null), "Maps").getPath()));
		// Rows are a.rsm, b.rsm and broken.rsm in that order, with notes.txt excluded.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("a.rsm", list.getAdapter().getItem(0));
		assertEquals("broken.rsm", list.getAdapter().getItem(2));

		// Numbering is per pack: a.rsm becomes mine_1.rsm, and the next import into "mine" (b.rsm)
		// becomes mine_2.rsm.
		importAs(0, "mine");
		assertEquals("a.rsm imported as mine_1.rsm", ShadowToast.getTextOfLatestToast());
		importAs(1, "mine");
		// Imports land in private app storage as byte-for-byte copies of the source files.
		assertTrue(Arrays.equals(asset("maps/tutorial_1.rsm"), readAll(context.openFileInput("mine_1.rsm"))));
		assertTrue(Arrays.equals(asset("maps/adventure_3.rsm"), readAll(context.openFileInput("mine_2.rsm"))));
		assertEquals(105, MapLoaderSaver.loadMap("mine_2.rsm", context).message);

		// The new pack is listed after the two built-in packs, and a GameView started on
		// mine_1.rsm loads the imported map's goal.
		MapPackPicker picker = Robolectric.setupActivity(MapPackPicker.class);
		waitLoaded(picker);
		assertEquals(Arrays.asList("tutorial", "adventure", "mine"), field(picker, "packNames"));
		Intent level = new Intent(context, GameView.class).putExtra("mapName", "mine_1.rsm");
		GameView game = Robolectric.buildActivity(GameView.class, level).setup().get();
		assertEquals(1700f, ((MdlPanel) field(game, "mdlPnl")).mRenderer.vp.map.getGoal().getPos().x, 0f);
	}

	private byte[] readAll(InputStream in) throws Exception {
		byte[] rv = new byte[in.available()];
		in.read(rv);
		in.close();
		return rv;
	}

	@Test
	public void refusesABrokenFileAndEmptyReservedOrUnderscoreNames() {
		// Row 2 is broken.rsm; it is refused even though "mine" is an accepted name.
		importAs(2, "mine");
		assertEquals("broken.rsm is not a valid map", ShadowToast.getTextOfLatestToast());
		// The rejected names are empty, a built-in pack name, a name the test treats as reserved,
		// and a name containing "_", the separator between pack and number in names like
		// mine_1.rsm.
		for (String name : new String[] {"", "tutorial", "adventure2", "my_pack"}) {
			// Clearing the toasts makes getTextOfLatestToast reflect this attempt only, not an
			// earlier refusal.
			ShadowToast.reset();
			importAs(0, name);
			assertTrue(name, ShadowToast.getTextOfLatestToast().startsWith("Choose another map pack name"));
		}
		ShadowToast.reset();
		// Cancel shows no toast. The final check shows that no attempt in this test wrote a
		// private file; the message lists any files that were written.
		importAs(0, null);
		assertEquals(0, ShadowToast.shownToastCount());
		assertFalse(Arrays.asList(importView.fileList()).toString(), importView.fileList().length > 0);
	}
}
