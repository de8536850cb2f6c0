/*
 * Wraps another request body and passes its type and length through unchanged. As bytes are
 * written it counts them and posts each running total to the listener on the main thread.
 */
package app.library;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

// A request body that reports how much of it has been written.
public final class ProgressRequestBody extends RequestBody {
	public final RequestBody delegate;
	public final ProgressListener listener;

	public ProgressRequestBody(RequestBody delegate, ProgressListener listener) {
		this.delegate = delegate;
		this.listener = listener;
	}

	@Override
	public final MediaType contentType() {
		return delegate.contentType();
	}

	@Override
	public final long contentLength() throws IOException {
		return delegate.contentLength();
	}

	@Override
	public final void writeTo(BufferedSink sink) throws IOException {
		// total is read once before writing. It is -1 when the wrapped body does not know its
		// length.
		long total = contentLength();
		BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
			long written;

			@Override
			public void write(Buffer source, long byteCount) throws IOException {
				super.write(source, byteCount);
				written += byteCount;
				// The count is copied into a local so each posted callback keeps the value from
				// its own write, not a later one.
				long current = written;
				LibraryDatabase.runOnMainThread(() -> listener.onProgress(current, total));
			}
		});
		delegate.writeTo(counting);
		// The flush pushes the last buffered bytes into the counting sink and on to the wrapped
		// sink, so the final progress report happens only here.
		counting.flush();
	}
}
