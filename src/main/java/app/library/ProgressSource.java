package app.library;

import datastream.DataBuffer;
import datastream.DataSource;
import datastream.ForwardingDataSource;

import java.io.IOException;

public final class ProgressSource extends ForwardingDataSource {
	public long bytesRead = 0;
	public final ProgressResponseBody body;
	
	public ProgressSource(ProgressResponseBody body, DataSource source) {
		super(source);
		this.body = body;
	}
	
	@Override
	public final long read(DataBuffer sink, long byteCount) throws IOException {
		long read = super.read(sink, byteCount);
		bytesRead += read != -1 ? read : 0;
		var body = this.body;
		var holder = body.holder;
		if (holder != null) {
			long total = body.delegate.z();
			if (read == -1) {
				LibraryDatabase.runOnMainThread(new ReaderStopTask(holder, total));
			} else if (total != -1) {
				LibraryDatabase.runOnMainThread(new ProgressUpdateTask(holder, bytesRead, total));
			}
		}
		return read;
	}
}
