/*
 * Runs on the main thread to show a download's percentage on the holder's DownloadState progress
 * bar and label, skipping either one when it is null.
 */
package app.library;

import android.widget.ProgressBar;
import android.widget.TextView;



import actions.CopyTextCallback;

public final class ProgressUpdateTask implements Runnable {
	public final CopyTextCallback holder;
	public final long bytesRead, totalBytes;
	
	public ProgressUpdateTask(CopyTextCallback holder, long bytesRead, long totalBytes) {
		this.holder = holder;
		this.bytesRead = bytesRead;
		this.totalBytes = totalBytes;
	}
	
	@Override
	public final void run() {
		// Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives 51200/2048
		// = 25, shown as "25%". totalBytes must not be zero.
		int progress = (int) ((bytesRead * 100) / totalBytes);
		if (((DownloadState) holder.owner).progressBar != null) ((ProgressBar) ((DownloadState) holder.owner).progressBar).setProgress(progress);
		if (((DownloadState) holder.owner).percentText != null) ((TextView) ((DownloadState) holder.owner).percentText).setText(Integer.toString(progress) + '%');
	}
}
