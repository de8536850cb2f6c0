/*
 * Receives the number of bytes written so far and the expected total.
 */
package app.library;

public interface ProgressListener {
	void onProgress(long current, long total);
}
