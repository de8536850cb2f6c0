/*
 * Counts bytes as they pass through a forwarded source and posts UI tasks to the main thread. A
 * progress update follows each read when the total length is known, and a stop task follows once
 * the stream ends.
 */
package app.library;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

public final class ProgressSource extends ForwardingSource {
	public long bytesRead = 0;
	public final ProgressResponseBody body;
	
	public ProgressSource(ProgressResponseBody body, Source source) {
		super(source);
		this.body = body;
	}
	
	@Override
	public final long read(Buffer sink, long byteCount) throws IOException {
		long read = super.read(sink, byteCount);
		// A read of -1 marks the end of the stream and adds nothing to the running total.
		bytesRead += read != -1 ? read : 0;
		var holder = body.holder;
		if (holder != null) {
			long total = body.delegate.contentLength();
			if (read == -1) {
				LibraryDatabase.runOnMainThread(new ReaderStopTask(holder, total));
			} else if (total != -1) {
				LibraryDatabase.runOnMainThread(new ProgressUpdateTask(holder, bytesRead, total));
			}
		}
		return read;
	}
}
