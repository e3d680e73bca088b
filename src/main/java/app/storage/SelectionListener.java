/*
 * Receives the path chosen in FileSelectionDialog, or null on cancel.
 */
package app.storage;

public interface SelectionListener {

	public void onPathSelected(StoragePath path);
	
}
