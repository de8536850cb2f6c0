package async;

import com.koushikdutta.async.t_2;

import tasks.ReleasableTask;

public final class AsyncStopper extends ReleasableTask {
	public final t_2 target;
	
	public AsyncStopper(t_2 target) {
		this.target = target;
	}
	
	@Override
	public final void release() {
		target.f();
	}
}
