package app.library;

// What a download with progress carries: a_3 the context, b its CopyTextCallback, c the percentage TextView,
// d the OkHttpClient, e the ProgressBar, f the target File, g the LibraryDatabase.
public final class DownloadState {
	public Object a_3, b, c, d, e, f, g;
}
