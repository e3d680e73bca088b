/*
 * Lets the user browse local, Dropbox or Google Drive storage and pick a path, reporting the
 * result to a SelectionListener. It keeps one last-visited path per storage type in paths, indexed
 * 0 for local, 1 for Dropbox and 2 for Drive, and persists the local and Dropbox entries plus the
 * chosen type in the "storage" preferences. onCreate loads that state and fills defaults,
 * onCreateView builds the spinner and the FileListAdapter browser, onResume either finishes a
 * pending Dropbox auth or re-applies the current type, and onPause stores the browser's path back
 * into paths before saving.
 */
package app.storage;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;
import android.widget.ViewAnimator;

/**
 * Dialog fragment to browse and select a path on local or cloud storage.
 * */
public class FileSelectionDialog extends DialogFragment implements View.OnClickListener {

	ViewAnimator animator;
	private Spinner storageSpinner;
	/**
	 * -1 until onCreate loads the saved type; onCreate resets any value outside 0 to paths.length
	 * - 1 to 0.
	 */
	private int storageType = -1;

	public SelectionListener listener;
	/**
	 * Null before the first onCreateView, in which case selectStorage only records the type and
	 * spinner selection.
	 */
	FileListAdapter browser;

	private EditText pathEditText;
	private ListView listView;

	private String title;

	// preferences holding the last used storage type and paths
	private SharedPreferences prefs;

	// flags to enable or disable verbose logging
	public static boolean verbose = false;
	public static boolean logClicks = false;
	public static boolean logState = false;
	
	/**
	 * Last path per storage type index (0 local, 1 Dropbox, 2 Drive); its length also bounds the
	 * type values accepted by onCreate, setCurrentPath and onPause.
	 */
	private StoragePath paths[] = new StoragePath[4];

	static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences("storage", Context.MODE_PRIVATE);
	}

	private String storageName(int type) {
		String s;
		switch (type) {
		case 0: s = "sdcard"; break;
		case 1: s = "dropbox"; break;
		case 2: s = "gdrive"; break;
		default: s = "unknown";
		}
		return s;
	}

	public static FileSelectionDialog newInstance() {
		return new FileSelectionDialog();
	}

	/**
	 * Map given storage path into an integer representing the path's type, 
	 * the path type are fixed integer number, as defined in FileSelectionDialog
	 * 
	 * @param path the storage path to be tested, can be null
	 * @return numeric constant defining type of the path
	 * */
	private int storageTypeOf(StoragePath path) {
		// Any path that is neither a LocalFile nor a DropboxPath, including null, yields -1, which
		// callers use to skip storing it in paths.
		return path instanceof LocalFile ? 0 
				: (path instanceof DropboxPath ? 1 
						: -1);
	}

	private String describeState() {
		return "storage type = " + storageName(storageType) + "; latest paths = [" 
				+ paths[0] + "; " + paths[1] + "; " + paths[2] + "; " + paths[3] + "]";
	}

	/**
	 * The browser's current path is saved under the old type before the browser is switched to the
	 * new type's slot. Example: browsing /sdcard/Music as type 0 and picking Dropbox stores
	 * paths[0] = /sdcard/Music, then shows paths[1].
	 */
	void selectStorage(int type) {
		int old = storageType;
		if (verbose) Log.v("File Selection Dialog", "Switch storage type from " + storageName(old) 
				+ " to " + storageName(type));
		if (browser != null) {
			StoragePath path = browser.getPath();
			//save the current path for the old storage type
			if (old == storageTypeOf(path))
				paths[old] = path;
			if (verbose) Log.v("File Selection Dialog", "Set browsing path to " + paths[type]);
			browser.setPath(paths[type]);
		}
		if (storageSpinner != null)
			storageSpinner.setSelection(type);
		storageType = type;
	}

	void showToast(String str) {
		if (getActivity() != null)
			Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Fills only empty slots, so a path set earlier through setCurrentPath wins over the saved
	 * one; no Drive path is restored.
	 */
	private void loadState() {
		storageType = prefs.getInt("last_storage_option", 0);
		String stored = prefs.getString("last_local_path", null);
		if (stored != null && paths[0] == null)
			paths[0] = new LocalFile(stored);
		if (CloudSyncService.dropboxEnabled) {
			stored = prefs.getString("last_dropbox_path", null);
			if (stored != null && paths[1] == null)
				paths[1] = new DropboxPath(stored);
		}
		if (logState)
			Log.v("File Selection Dialog", "Load previously saved state: " + describeState());
	}

	/**
	 * Writes the keys that loadState reads back; the Drive slot is not persisted.
	 */
	private void saveState() {
		if (logState)
			Log.v("File Selection Dialog", "Saving file selection dialog state: " + describeState());
		// save last used local path
		SharedPreferences.Editor ed = prefs.edit();
		// paths[0] is non-null here because onCreate ran initDefaultPaths, and later writes to
		// paths only store non-null paths of a recognized type.
		ed.putString("last_local_path", paths[0].absolutePath);
		// save last used dropbox path
		if (CloudSyncService.dropboxEnabled && paths[1] != null)
			ed.putString("last_dropbox_path", paths[1].absolutePath);
		// save default storage type
		ed.putInt("last_storage_option", storageType);
		ed.commit();
	}

	/**
	 * Fallbacks when nothing was saved or set: the external storage root for local, the Dropbox
	 * root and PathParser.ROOT for Drive, each cloud one only when its backend is enabled.
	 */
	private void initDefaultPaths() {
		if (paths[0] == null)
			paths[0] = new LocalFile(Environment.getExternalStorageDirectory());
		if (CloudSyncService.dropboxEnabled && paths[1] == null)
			paths[1] = DropboxPath.ROOT;
		if (CloudSyncService.gdriveEnabled && paths[2] == null)
			paths[2] = PathParser.ROOT;
	}

	public void setDialogTitle(String title) {
		this.title = title;
		if (title != null && getDialog() != null)
			getDialog().setTitle(title);
	}

	/**
	 * Paths of unrecognized type, including null, are ignored; before onCreate this only seeds
	 * paths, since browser is still null.
	 */
	public void setCurrentPath(StoragePath path) {
		int type = storageTypeOf(path);
		if (type >= 0 && type < paths.length) {
			paths[type] = path;
			selectStorage(type);
		}
	}

	/**
	 * Method to handle click on file selection dialog, all buttons on the layout
	 * should be handled here.
	 * */
	@Override
	synchronized public void onClick(View v) {
		// Cancel and Done report null or the browser's path to the listener; with no listener the
		// fragment removes itself instead.
		int i = v.getId();
		if (i == ViewIds.btn_cancel) {
			if (logClicks) Log.v("File Selection Dialog", "User cancel dialog");
			if (listener != null)
				listener.onPathSelected(null);
			else
				getActivity().getFragmentManager().beginTransaction().remove(this).commit();
		} else if (i == ViewIds.btn_refresh) {
			if (logClicks) Log.v("File Selection Dialog", "Refresh the file list");
			browser.reload();
		} else if (i == ViewIds.btn_create) {
			if (logClicks) Log.v("File Selection Dialog", "Show file creation dialog");
			new CreateFileDialog(this, getActivity()).show();
		} else if (i == ViewIds.btn_done) {
			if (logClicks) Log.v("File Selection Dialog", "User click on OK button");
			if (listener != null)
				listener.onPathSelected(browser.getPath());
			else
				getActivity().getFragmentManager().beginTransaction().remove(this).commit();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (logState)
			Log.v("File Selection Dialog", "Before creating dialog: " + describeState());
		// prefs must exist before loadState, and storageType is clamped before initDefaultPaths
		// and onCreateView use it to index paths.
		prefs = getPrefs(getActivity());
		loadState();
		if (storageType < 0 || storageType >= paths.length)
			storageType = 0;
		initDefaultPaths();
		if (logState)
			Log.v("File Selection Dialog", "After dialog created: " + describeState());
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inf, ViewGroup viewGroup, Bundle b) {
		View rootView = inf.inflate(LayoutIds.fragment_storage, viewGroup, false);
		// animator to display progress animation
		animator = (ViewAnimator) rootView.findViewById(ViewIds.file_listing_animator);

		// click event handling for all buttons
		for (int i : new int[] {	
				ViewIds.btn_done, 
				ViewIds.btn_cancel,
				ViewIds.btn_create,
				ViewIds.btn_refresh
		})
			rootView.findViewById(i).setOnClickListener(this);

		storageSpinner = (Spinner) rootView.findViewById(ViewIds.storage_option_spinner);

		// The spinner appears only when Dropbox is present; its icon order sdcard, Dropbox, Drive
		// matches the type indices, so spinner position equals storage type.
		if (CloudSyncService.dropboxEnabled) {
			// Create an ArrayAdapter using the storage icons and a default spinner layout
			Drawable[] icons;
			Resources resources = getActivity().getResources();
			if (CloudSyncService.gdriveEnabled) {
				icons = new Drawable[] {
						resources.getDrawable(DrawableIds.sdcard),
						resources.getDrawable(DrawableIds.dropbox),
						resources.getDrawable(DrawableIds.drive)
				};
			} else {
				icons = new Drawable[] {
						resources.getDrawable(DrawableIds.sdcard),
						resources.getDrawable(DrawableIds.dropbox)
				};
			}
			// Each icon is drawn at a quarter of its intrinsic size, for example 96x96 becomes
			// 24x24.
			for (int i = 0; i < icons.length; i++)
				icons[i].setBounds(0, 0, icons[i].getIntrinsicWidth()/4, 
						icons[i].getIntrinsicHeight()/4);
			StorageTypeAdapter adapter = new StorageTypeAdapter(this, getActivity(), 
					android.R.layout.simple_spinner_item, icons);
			storageSpinner.setAdapter(adapter);
			storageSpinner.setOnItemSelectedListener(adapter);
		} else
			storageSpinner.setVisibility(View.GONE);

		pathEditText = (EditText) rootView.findViewById(ViewIds.storage_path_textview);
		pathEditText.setHorizontallyScrolling(true);
		pathEditText.setMovementMethod(new ScrollingMovementMethod());

		// build the file list
		listView = (ListView) rootView.findViewById(ViewIds.object_listview);

		// Reusing an existing browser keeps its current path across view recreation; a new one
		// starts at the slot for the current type.
		if (browser == null)
			browser = new FileListAdapter(inf.getContext(), 0, 
					paths[storageType], pathEditText);
		// The callback is replaced on each view creation so its toasts and animator updates target
		// this fragment's current views.
		browser.callback = new ListingCallback(this);
		listView.setAdapter(browser);
		listView.setOnItemClickListener(browser);
		if (title != null && getDialog() != null) {
			getDialog().setTitle(title);
		}
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cancels pending browser work, then records the browser path under its own type, which
		// may differ from storageType, before saving.
		browser.cancel();
		//save the latest path first
		StoragePath path = browser.getPath();
		int type = storageTypeOf(path);
		if (type >= 0 && type < paths.length)
			paths[type] = path;
		saveState();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (logState)
			Log.v("File Selection Dialog", "Resuming file selection dialog: " + describeState());
		// After a Dropbox auth flow, the flag is cleared and finishAuth runs, and selectStorage is
		// skipped for this resume.
		if (CloudSyncService.dropboxEnabled && DropboxPath.authenticating) {
			DropboxPath.authenticating = false;
			DropboxPath.finishAuth(getActivity());
		} else
			selectStorage(storageType);
	}

}
