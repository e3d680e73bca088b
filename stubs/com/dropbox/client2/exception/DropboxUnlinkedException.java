// Stand-in for the Dropbox SDK's failure of a call made while the session is not signed in.
package com.dropbox.client2.exception;

public class DropboxUnlinkedException extends DropboxException {
	public DropboxUnlinkedException() {
		super("Dropbox session is not linked");
	}
}
