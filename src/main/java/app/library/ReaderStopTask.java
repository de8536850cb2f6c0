/*
 * Once a download stream has ended, marks the reader reached through the holder's data as finished
 * and notifies it.
 */
package app.library;

import id.weldelin.kbk3545a86.main.Reader;

import app.callbacks2.ReaderAnnotationCallback;

import actions.CopyTextCallback;

public final class ReaderStopTask implements Runnable {
	public final CopyTextCallback holder;
	
	public ReaderStopTask(CopyTextCallback holder, long max) {
		this.holder = holder;
	}
	
	@Override
	public final void run() {
		Reader reader = ((ReaderAnnotationCallback) holder.data).reader;
		// The flag is set before onFinished(), so whatever that call runs already sees the reader
		// as finished.
		reader.finished = true;
		reader.onFinished();
	}
}
