/*
 * Connects the file browser's listing events to the dialog: it supplies the owner's activity to
 * AuthErrorHandler, toasts the path and any message on error, and sets the animator to child 1 on
 * start or error and child 0 on finish.
 */
package app.storage;

import android.app.Activity;

class ListingCallback extends AuthErrorHandler implements PathListener {

	final FileSelectionDialog owner;
	
	ListingCallback(FileSelectionDialog owner) {
		this.owner = owner;
	}
	
	@Override
	protected Activity getActivity() {
		return owner.getActivity();
	}
	
	@Override
	public void onError(StoragePath path, Exception ex) {
		String message = ex.getMessage();
	    if (message == null)
	    	message = ex.getLocalizedMessage();
		owner.showToast("Error listing "	+ path 
		+ (message == null ? ""	: ": " + message));
		owner.animator.setDisplayedChild(1);
	}

	@Override
	public void onStart() {
		owner.animator.setDisplayedChild(1);
	}

	@Override
	public void onFinish() {
		owner.animator.setDisplayedChild(0);
	}
	
}
