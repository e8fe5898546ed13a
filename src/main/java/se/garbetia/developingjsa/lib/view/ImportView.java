package se.garbetia.developingjsa.lib.view;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import se.garbetia.developingjsa.lib.R;
import se.garbetia.developingjsa.lib.filehandling.MapLoaderSaver;
import se.garbetia.developingjsa.lib.model.ErrorMessages;
import se.garbetia.developingjsa.lib.model.RocketGameUtility;
import se.garbetia.developingjsa.lib.values.ReservedMapPacks;

/**
 * Lists the map files of the import folder. A tapped file is imported into a map pack, that is
 * copied into the app's files as pack_n.rsm, where the map pack picker finds it.
 */
public class ImportView extends ListActivity {
	
	private ArrayList<File> mapFiles = new ArrayList<File>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		// The app's own external folder needs no permission
		File importFolder = new File(getExternalFilesDir(null), "Maps");
		importFolder.mkdirs();
		
		TextView info = (TextView) findViewById(R.id.TextView01);
		info.setText("Maps are read from " + importFolder.getAbsolutePath() + "\nTap a map to import it");
		
		ArrayList<String> fileNames = new ArrayList<String>();
		File[] files = importFolder.listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (int i = 0; i < files.length; i++) {
				if (files[i].getName().endsWith(".rsm")) {
					mapFiles.add(files[i]);
					fileNames.add(files[i].getName());
				}
			}
		}
		setListAdapter(new ArrayAdapter<String>(this, R.layout.file_view, R.id.TextView02, fileNames));
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		final File mapFile = mapFiles.get(position);
		final EditText nameInput = new EditText(this);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Import " + mapFile.getName() + " into the map pack:")
				.setView(nameInput)
				.setPositiveButton("Import", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						setMapPackName(mapFile, nameInput.getText().toString());
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						setMapPackName(mapFile, null);
					}
				});
		builder.create().show();
	}
	
	/**
	 * Imports the map under the name from the dialog, null when it was cancelled.
	 * @return 153 if the name is ok, 151 if it is refused and 152 if the dialog was cancelled
	 */
	private int setMapPackName(File mapFile, String packName) {
		int rv = ErrorMessages.MAP_PACK_NAME_OK;
		
		if (packName == null) {
			rv = ErrorMessages.SETTING_MAP_PACK_NAME_ABORTED;
		} else if (packName.length() == 0 || packName.contains("_")) {
			// A pack is the part of a file name before the first "_"
			rv = ErrorMessages.ERROR_SETTING_MAP_PACK_NAME;
		} else {
			for (int i = 0; i < ReservedMapPacks.reservedNames.length; i++) {
				if (packName.startsWith(ReservedMapPacks.reservedNames[i])) {
					rv = ErrorMessages.ERROR_SETTING_MAP_PACK_NAME;
				}
			}
		}
		
		if (rv == ErrorMessages.ERROR_SETTING_MAP_PACK_NAME) {
			showMessage("Choose another map pack name: not empty, without \"_\" and not a reserved name");
		} else if (rv == ErrorMessages.MAP_PACK_NAME_OK) {
			importMap(mapFile, packName);
		}
		return rv;
	}
	
	/**
	 * Copies a map that loads, unchanged, into the app's files as the next map of the pack.
	 */
	private void importMap(File mapFile, String packName) {
		if (MapLoaderSaver.loadMap(mapFile).message != ErrorMessages.MAP_LOADING_OK) {
			showMessage(mapFile.getName() + " is not a valid map");
		} else {
			String fileName = packName + "_" + (RocketGameUtility.getMapNames(packName, this).size() + 1) + ".rsm";
			try {
				InputStream in = new FileInputStream(mapFile);
				OutputStream out = openFileOutput(fileName, MODE_PRIVATE);
				byte[] buffer = new byte[4096];
				int read;
				while ((read = in.read(buffer)) > 0) {
					out.write(buffer, 0, read);
				}
				in.close();
				out.close();
				showMessage(mapFile.getName() + " imported as " + fileName);
			} catch (IOException e) {
				showMessage("Could not import " + mapFile.getName() + ": " + e.getMessage());
			}
		}
	}
	
	public void showMessage(CharSequence txt) {
		Toast.makeText(this, txt, Toast.LENGTH_SHORT).show();
	}
}
