// Stand-in for the Dropbox SDK's session type: only the kind of access asked for.
package com.dropbox.client2.session;

public interface Session {
	public enum AccessType {
		DROPBOX
	}
}
