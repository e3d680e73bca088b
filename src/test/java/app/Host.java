package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.explorer.LaTeXEditingActivity;
import drive.DriveServer;

/**
 * The host's part for tests and the start: the Drive replacement running, the Dropbox folder
 * set, background tasks run in order, and the launcher activity started.
 */
public class Host {
	private static DriveServer drive;

	public static synchronized DriveServer drive() throws Exception {
		if (drive == null) {
			drive = DriveServer.start();
			System.setProperty("drive.root.url", drive.rootUrl());
		}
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
}
