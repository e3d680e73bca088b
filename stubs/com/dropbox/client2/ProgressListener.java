// Stand-in for the Dropbox SDK's transfer progress listener.
package com.dropbox.client2;

public abstract class ProgressListener {
	public abstract void onProgress(long bytes, long total);
}
