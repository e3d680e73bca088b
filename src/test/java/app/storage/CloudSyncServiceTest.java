/*
 * Runs the Dropbox sync service under Robolectric and checks what it leaves behind. The first test
 * queues two paths in the static queue: one with a local copy and one without. It runs the service
 * until every looper is idle, then checks the upload, the emptied queue and the recorded failure.
 * It then destroys the service so the state is saved, and reloads that state through initialize to
 * see the failure come back. The second test puts a folder where the state file goes and expects a
 * notification.
 */
package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import app.Host;

/** The sync service the app asks for uploads the queue and keeps its state. */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncServiceTest {
	@Test
	public void uploadsQueueRecordsFailuresAndKeepsState() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// These are the same two preferences that signing in leaves set (see DropboxTest), so the
		// service starts with an account; DropboxAPI fails every call while its session is
		// unlinked.
		FileSelectionDialog.getPrefs(app).edit().putString("dropbox_access_key", "key")
				.putString("dropbox_access_secret", "secret").commit();
		// pathsToSync and pathsFailed are static, so entries left by another test would change
		// what the later assertions see.
		CloudSyncService.pathsToSync.clear();
		CloudSyncService.pathsFailed.clear();
		Host.start();
		File dropbox = new File(System.getProperty("dropbox.folder"));
		// The account copy holds "old" and the queued local copy "new", so reading "new" back
		// proves the upload ran.
		Files.write(new File(dropbox, "sync.tex").toPath(), "old".getBytes());
		DropboxPath queued = new DropboxPath("/sync.tex");
		queued.writeBytes("new".getBytes(), null); // the local copy
		CloudSyncService.addToSync(queued);
		Files.write(new File(dropbox, "no-copy.tex").toPath(), "old".getBytes());
		DropboxPath noCopy = new DropboxPath("/no-copy.tex");
		noCopy.refresh(); // known on the server, but no local copy to upload
		CloudSyncService.addToSync(noCopy);

		ServiceController<CloudSyncService> host = Robolectric.buildService(CloudSyncService.class,
				new Intent(app, CloudSyncService.class)).create().startCommand(0, 1);
		// Every looper is idled, not just the main one, so work the service hands to other threads
		// finishes before the checks.
		for (Looper looper : ShadowLooper.getAllLoopers())
			shadowOf(looper).idle();
		assertEquals("new", new String(Files.readAllBytes(new File(dropbox, "sync.tex").toPath())));
		assertTrue(CloudSyncService.pathsToSync.isEmpty());
		assertTrue(CloudSyncService.pathsFailed.contains(noCopy));

		// The state file is written when the service is destroyed, so this call must come before
		// the exists check.
		host.destroy();
		assertTrue(new File(app.getFilesDir(), "storage_service_sync.json").exists());
		CloudSyncService.pathsFailed.clear();
		// pathsFailed was emptied just before, so noCopy can only be present again if initialize
		// read it back from the saved file.
		CloudSyncService.initialize(app, app.getFilesDir().getPath(), "key", "secret");
		assertTrue(CloudSyncService.pathsFailed.contains(noCopy));
	}

	@Test
	public void failedSaveOfTheStateIsNotified() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Host.start();
		// a folder where the state file should go makes the save fail
		new File(app.getFilesDir(), "storage_service_sync.json").mkdirs();
		// Creating and destroying the service with nothing queued still attempts the save, which
		// fails because of the folder made above.
		Robolectric.buildService(CloudSyncService.class).create().destroy();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// get(0) relies on the failed save being the first notification posted in this test.
		assertEquals("Cannot save synchronization file", shadowOf(notifications).getAllNotifications().get(0)
				.extras.getString(Notification.EXTRA_TITLE));
	}
}
