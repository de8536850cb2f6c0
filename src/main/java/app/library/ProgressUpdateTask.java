package app.library;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.f4_2;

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
		int progress = (int) ((bytesRead * 100) / totalBytes);
		var holder = this.holder;
		if (((f4_2) holder.progressHolder).e != null) ((ProgressBar) ((f4_2) holder.progressHolder).e).setProgress(progress);
		if (((f4_2) holder.progressHolder).c != null) ((TextView) ((f4_2) holder.progressHolder).c).setText(Integer.toString(progress) + '%');
	}
}
