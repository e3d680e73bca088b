/*
 * Base for storage AsyncTasks; keeps the target path and any caught exception in error.
 */
package app.storage;

import android.os.AsyncTask;

public abstract class FileTask extends AsyncTask {
	protected Exception error;
	protected StoragePath entry;
	public FileTask(StoragePath entry) {
		this.entry = entry;
	}
}
