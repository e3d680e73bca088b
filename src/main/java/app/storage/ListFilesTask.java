/*
 * Lists a path's children in the background; an exception is stored in error and the result
 * becomes null, for onPostExecute() to check.
 */
package app.storage;

public class ListFilesTask extends FileTask {
	protected final boolean refresh;
	public ListFilesTask(StoragePath entry, boolean refresh) {
		super(entry);
		this.refresh = refresh;
	}
	protected StoragePath[] listFiles(Void...params) {
		StoragePath[] entries;
		try {
			entries = entry.listChildren(refresh);
		}
		catch (Exception e) {
			error = e;
			entries = null;
		}
		return entries;
	}
	@Override
	protected Object doInBackground(Object...params) {
		return listFiles();
	}
}
