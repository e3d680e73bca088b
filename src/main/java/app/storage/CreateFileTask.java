/*
 * Creates one file or folder off the UI thread: doInBackground calls create on the inherited entry
 * and stores any exception in error instead of throwing. onPostExecute then shows a toast if
 * creation failed, reloads the owner's file list and switches the animator to child 1;
 * onPreExecute switches it to child 0 beforehand.
 */
package app.storage;

import android.util.Log;

class CreateFileTask extends FileTask {

	final FileSelectionDialog owner;
	
	private String fileName;
	
	private boolean isFile;

	public CreateFileTask(FileSelectionDialog owner, StoragePath baseDir, 
			String fileName, boolean isFile) {
		super(baseDir);
		this.owner = owner;
		this.fileName = fileName;
		this.isFile = isFile;
	}
	
	protected Void createFile(Void... dummy) {
		try {
			entry.create(fileName, isFile);
		} catch (Exception ex) {
			if (FileSelectionDialog.verbose)
				Log.e("File Selection Dialog", "Error creating new file/folder", ex);
			error = ex;
		}
		return null;
	}

	protected void onFileCreated(Void dummy) {
		if (error != null)
			owner.showToast("Cannot create "	+ fileName + " in " 
		+ entry + " : " + error.getMessage());
		owner.browser.reload();
		owner.animator.setDisplayedChild(1);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return createFile();
	}

	@Override
	protected void onPostExecute(Object result) {
		onFileCreated((Void) result);
	}

	@Override
	protected void onPreExecute() {
		owner.animator.setDisplayedChild(0);
	}
	
}
