/*
 * Lets the user choose one document with ACTION_OPEN_DOCUMENT and copies its bytes into a folder
 * under the app's CS directory. It finishes with RESULT_OK carrying the copy's absolute path, or
 * with RESULT_CANCELED. onCreate launches the picker, onActivityResult makes the copy, and
 * getDisplayName supplies the file name for it.
 */
package ws.e2m.main.screens;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import ws.e2m.main.R;
import ws.e2m.main.util.UtilClass;

/**
 * Lets the user pick a document to share in a chat through the system document picker (which
 * lists Google Drive and the other installed providers), copies it into the node's folder and
 * returns its path as "FILEPATH" inside the "bnd" bundle.
 */
public class GoogleDriveActivity extends Activity {
	static final int PICK_DOCUMENT = 1301;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null bundle marks a fresh start, so a recreated instance does not open a second
		// picker.
		if (savedInstanceState == null) {
			Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("*/*");
			startActivityForResult(intent, PICK_DOCUMENT);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != PICK_DOCUMENT || resultCode != RESULT_OK || data == null || data.getData() == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// The caller's "bnd" extra picks the subfolder: EVENTID "12" and NODEID "7" append "12_7"
		// to the base path. Without the extra, the file lands in the base directory itself.
		Bundle args = getIntent().getBundleExtra("bnd");
		String dir = UtilClass.getInstance().getCSDirpath("", this);
		if (args != null)
			dir += args.getString("EVENTID", "") + "_" + args.getString("NODEID", "");
		UtilClass.getInstance().createDir(dir);
		try {
			Uri uri = data.getData();
			File file = new File(dir, getDisplayName(uri));
			InputStream in = getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int read;
			// Copies in 8 KB chunks. The loop ends when read returns -1 at the end of the stream.
			while ((read = in.read(buffer)) > 0)
				out.write(buffer, 0, read);
			in.close();
			out.close();
			Bundle bnd = new Bundle();
			bnd.putString("FILEPATH", file.getAbsolutePath());
			setResult(RESULT_OK, new Intent().putExtra("bnd", bnd));
		} catch (Exception e) {
			// Any failure in the copy, such as a null stream or a write error, shows no_file and
			// reports a cancel.
			Toast.makeText(this, R.string.no_file, Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	/**
	 * Asks the provider for DISPLAY_NAME and keeps only its last path segment, so "a/b.pdf"
	 * becomes "b.pdf". A missing, blank, "." or ".." name becomes "file_" plus the current
	 * milliseconds.
	 */
	String getDisplayName(Uri uri) {
		String name = null;
		Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst())
				name = cursor.getString(0);
			cursor.close();
		}
		if (name != null)
			name = new File(name).getName();
		return UtilClass.isNullOrBlank(name) || name.equals(".") || name.equals("..") ? "file_" + System.currentTimeMillis() : name;
	}
}
