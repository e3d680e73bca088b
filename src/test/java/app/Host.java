package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.explorer.LaTeXEditingActivity;
import app.storage.DriveFile;
import app.storage.DropboxPath;
import app.storage.FileSelectionDialog;
import app.storage.ViewIds;
import drive.DriveServer;
import lah.app.BaseDialog;
import lorvilix.resources.ViewIdRes;

/**
 * The host's part for tests and the start: the Drive replacement running, the Dropbox folder
 * set, background tasks run in order, and the launcher activity started.
 */
public class Host {
	private static DriveServer drive;

	public static synchronized DriveServer drive() throws Exception {
		if (drive == null)
			drive = DriveServer.start();
		// Robolectric keeps a Host, with its own server, for each of its sandboxes
		System.setProperty("drive.root.url", drive.rootUrl());
		return drive;
	}

	/** A new empty folder that stands for the Dropbox account. */
	public static File dropboxFolder() throws Exception {
		File folder = Files.createTempDirectory("dropbox").toFile();
		System.setProperty("dropbox.folder", folder.getPath());
		return folder;
	}

	public static LaTeXEditingActivity start() throws Exception {
		drive();
		dropboxFolder();
		// background tasks run one after another, their results on the next settle()
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		LaTeXEditingActivity activity = Robolectric.buildActivity(LaTeXEditingActivity.class).setup().get();
		settle();
		return activity;
	}

	/** Runs what the main thread has been handed, up to now. */
	public static void settle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// ---- shared by the storage tests ----

	static {
		// a spinner tells its listener of a new selection only, when it is laid out, as on a
		// device; Robolectric's own way tells it at once on each setSelection
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	/** Clicks Open on the editor and returns the storage browser it shows. */
	public static FileSelectionDialog open(Activity activity) {
		click(activity.getWindow().getDecorView(), ViewIdRes.btn_open);
		return (FileSelectionDialog) activity.getFragmentManager().findFragmentByTag("browser");
	}

	/** Clicks the view of this id under root, then lets its work finish. */
	public static void click(View root, int id) {
		root.findViewById(id).performClick();
		settle();
	}

	/** What the browser's list shows, one line a row: ".." or an entry's name. */
	public static List<String> rows(FileSelectionDialog browser) {
		ListView list = (ListView) browser.getView().findViewById(ViewIds.object_listview);
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			shown.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString().split("\n")[0]);
		return shown;
	}

	/** Clicks the browser's row showing this name. */
	public static void clickRow(FileSelectionDialog browser, String name) {
		ListView list = (ListView) browser.getView().findViewById(ViewIds.object_listview);
		int pos = rows(browser).indexOf(name);
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		settle();
	}

	/** Makes a file or folder through the browser's New: name, File or Folder, Done. */
	public static void create(FileSelectionDialog browser, String name, int fileOrFolder) {
		click(browser.getView(), ViewIds.btn_create);
		View dialog = ((BaseDialog) ShadowDialog.getLatestDialog()).contentView;
		((EditText) dialog.findViewById(ViewIds.path_name)).setText(name);
		click(dialog, fileOrFolder);
		click(dialog, ViewIds.btn_done);
	}

	/** Picks a storage in the browser's spinner: 0 device, 1 Dropbox, 2 Drive. */
	public static void selectStorage(FileSelectionDialog browser, int position) {
		((Spinner) browser.getView().findViewById(ViewIds.storage_option_spinner)).setSelection(position);
		settle();
	}

	/** The activity goes behind another app's screen, e.g. a sign-in, and comes back. */
	public static void leaveAndComeBack(Activity activity) {
		ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performPause");
		ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performResume",
				ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));
		settle();
	}

	/** Sets the app's statics as a new process has them: Robolectric keeps them between tests. */
	public static void newProcess() {
		DropboxPath.authenticating = false;
		ReflectionHelpers.setField(DropboxPath.ROOT, "children", null);
		ReflectionHelpers.setField(DriveFile.ROOT, "children", null);
		ReflectionHelpers.setField(DriveFile.ROOT, "fileId", null);
		ReflectionHelpers.setField(DriveFile.ROOT, "loaded", false);
		for (String name : new String[] {"credential", "accountName", "driveService"})
			ReflectionHelpers.setStaticField(DriveFile.class, name, null);
		ReflectionHelpers.setStaticField(DriveFile.class, "authStarted", false);
	}
}
