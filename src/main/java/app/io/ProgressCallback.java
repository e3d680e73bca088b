/*
 * Receives transfer progress as the amount done out of the expected total.
 */
package app.io;

public interface ProgressCallback
{
	public void onProgress(int done, int all);
}
