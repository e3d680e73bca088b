/*
 * Callback for path operations: start, a per-path error, and finish.
 */
package app.storage;

import lah.errors.ErrorHandler;

public interface PathListener extends ErrorHandler
{
	public void onStart();
	public void onError(StoragePath path, Exception error);
    public void onFinish();
}
