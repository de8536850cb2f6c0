package app.library;

// What a download with progress carries: its context, its CopyTextCallback, the percentage TextView,
// the OkHttpClient, the ProgressBar, the target File and the LibraryDatabase.
public final class DownloadState {
	/**
	 * Each field is an Object, so every use must cast it back to the type listed above.
	 */
	public Object context, callback, percentText, client, progressBar, file, database;
}
