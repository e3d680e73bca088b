package app.storage;

import com.dropbox.client2.ProgressListener;

import app.io.ProgressCallback;

/**
 * Wrap a progress callback into a Dropbox API progress listener.
 */
class DropboxProgressListener extends ProgressListener
{
	private final ProgressCallback listener;

	/**
	 * Create a wrapper for the progress callback.
	 * @param callback the progress callback.
	 */
	DropboxProgressListener(ProgressCallback callback)
	{
		this.listener = callback;
		
	}

	@Override
	public void onProgress(long bytes, long total)
	{
		// Sizes are narrowed to int, so values past the int range wrap. callback must not be null.
		listener.onProgress((int) bytes, (int) total);
	}
}
