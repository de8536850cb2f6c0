package app.library;

import actions.CopyTextCallback;

import datastream.BufferedDataSource;
import datastream.DataSource;

import okhttp3.e0_2;
import okhttp3.s0_2;

import streams.StreamUtils;

public final class ProgressResponseBody extends s0_2 {
	public final s0_2 delegate;
	public final CopyTextCallback holder;
	public BufferedDataSource source;
	
	public ProgressResponseBody(s0_2 delegate, CopyTextCallback holder) {
		this.delegate = delegate;
		this.holder = holder;
	}
	
	@Override
	public final e0_2 F() {
		return delegate.F();
	}
	
	@Override
	public final long z() {
		return delegate.z();
	}
	
	@Override
	public final DataSource G() {
		if (source == null) source = StreamUtils.bufferSource(new ProgressSource(this, delegate.G()));
		return source;
	}
}
