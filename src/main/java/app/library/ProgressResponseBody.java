/*
 * Wraps a response body so that reading it reports download progress to a CopyTextCallback.
 * Content type and length come straight from the wrapped body.
 */
package app.library;

import actions.CopyTextCallback;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

public final class ProgressResponseBody extends ResponseBody {
	public final ResponseBody delegate;
	public final CopyTextCallback holder;
	public BufferedSource source;
	
	public ProgressResponseBody(ResponseBody delegate, CopyTextCallback holder) {
		this.delegate = delegate;
		this.holder = holder;
	}
	
	@Override
	public final MediaType contentType() {
		return delegate.contentType();
	}
	
	@Override
	public final long contentLength() {
		return delegate.contentLength();
	}
	
	@Override
	public final BufferedSource source() {
		// The buffered source is created once and cached, so repeated source() calls share one
		// ProgressSource and its running byte count.
		if (source == null) source = Okio.buffer(new ProgressSource(this, delegate.source()));
		return source;
	}
}
