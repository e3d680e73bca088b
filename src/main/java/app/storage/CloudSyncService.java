package app.storage;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import app.json.JsonDocument;
import app.util.Mapper;

import java.io.IOException;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;

/**
 * Class to encapsulate all file synchronization and caching operation against different
 * cloud storages.
 * */
public class CloudSyncService extends IntentService {
	
	// maps serialized entries back to storage paths
	public static final Mapper pathConverter = new PathParser();

	/**
	 * Set in initialize. A failed load is only logged, leaving the sets as far as they were
	 * filled.
	 */
	private static JsonDocument syncStore;
	
	public static String dropboxRoot; // path to directory containing cached data for dropbox operations
	public static String gdriveRoot; // path to directory containing cached data for google drive operations
	
	/**
	 * TreeSets order by StoragePath.compareTo, which compares absolutePath only, so equal paths on
	 * different storages count as one entry.
	 */
	public static Set pathsToSync = new TreeSet(); // list of cached file which need to be sync to cloud
	public static TreeSet pathsCached = new TreeSet(); // full list of files / folders cached by this service
	public static Set pathsFailed = new TreeSet(); // list of files which failed to sync to cloud
	
	/**
	 * Set once from whether each client library class can be loaded, so the app runs with either
	 * library absent.
	 */
	public static final boolean dropboxEnabled, gdriveEnabled;
	
	static {
		Class dbapi = null;
		try {
			dbapi = Class.forName("com.dropbox.client2.DropboxAPI");
		} catch (Exception ex) {}
		dropboxEnabled = dbapi != null;
		
		Class driveApi = null;
		try {
			driveApi = Class.forName("com.google.api.services.drive.Drive");
		} catch (Exception ex) {}
		gdriveEnabled = driveApi != null;
	}
	
	public static void saveSyncState() throws IOException, JSONException {
		synchronized (pathsToSync) {
			syncStore.save();
		}
	}
	
	// load or initiate initial state of the service
	public static void initialize(Context context, String localCacheRoot, String dropboxAppKey, String dropboxAppSecret) {
		if (dropboxEnabled) {
			DropboxPath.initSession(context, dropboxAppKey, dropboxAppSecret);
			// Cache directories sit under localCacheRoot, e.g. "/data" gives "/data/.dropbox".
			dropboxRoot = localCacheRoot + "/.dropbox";
		}
		if (gdriveEnabled)
			gdriveRoot = localCacheRoot + "/.gdrive";
		// load saved state, including list of paths to sync
		try {
			syncStore = new SyncStateStore(context);
			syncStore.load();
		} catch (Exception ex) {
			Log.e("Cloud Synchronizer", "Cannot load storage state", ex);
		}
	}
	
	/**
	 * TreeSet.add keeps an existing equal element. Removing first makes the new object replace it.
	 */
	public static void addCached(StoragePath path) {
		synchronized (pathsCached) {
			pathsCached.remove(path);
			pathsCached.add(path);
		}
	}
	
	/**
	 * Moves the path from the cached set into the upload queue.
	 */
	public static void addToSync(StoragePath path) {
		synchronized (pathsToSync) {
			pathsToSync.remove(path);
			pathsToSync.add(path);
			removeCached(path);
		}
	}
	
	public static void removeCached(StoragePath path) {
		synchronized (pathsCached) {
			pathsCached.remove(path);
		}
	}
	
	private NotificationManager notificationManager;
	
	@Override
	public IBinder onBind(Intent intent) { return null; }
	
	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// saves the current sync state
		try {
			saveSyncState();
		} catch (Exception ex) {
			Log.v("Cloud Synchronizer", "Can't save sync file", ex);
			// Notification id 0 means repeated save failures replace a single notification.
			Notification notification = new Notification.Builder(this)
				.setContentTitle("Cannot save synchronization file")
				.setSmallIcon(DrawableIds.ic_error_red_24dp)
				.setContentText(ex.getMessage())
				.setContentIntent(null)
				.setDeleteIntent(null)
				.setAutoCancel(true)
				.getNotification();
			notificationManager.notify(0, notification);
		}
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		// The whole queue uploads under the set's lock, so addToSync waits until the loop ends.
		// Each path is removed before upload, so a failure lands in pathsFailed and is not retried
		// in this run.
		synchronized (pathsToSync) {
			for (Iterator i = pathsToSync.iterator(); i.hasNext(); ) {
				StoragePath path = (StoragePath) i.next();
				i.remove(); // avoid being sync multiple times
				try {
					Log.v("Cloud Synchronizer", "Upload " + path);
					path.uploadFile(path.toFile(), true, null);
				} catch (Exception ex) {
					Log.e("Cloud Synchronizer", "Fail to sync " + path, ex);
					pathsFailed.add(path);
				}
			}
		}
	}

	public CloudSyncService() {
		super(null);
	}

}
