package app.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.koushikdutta.async.g0_2;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.Reader;

public final class CopyClickListener implements android.view.View.OnClickListener {
	public final int mode;
	public final ContentDialog dialog;

	public CopyClickListener(final ContentDialog dialog, final int mode) {
		this.mode = mode;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View view) {
		switch (this.mode) {
			case 0: {
				this.dialog.dialog.dismiss();
			} break;
			default: {
				this.dialog.dialog.dismiss();
				final g0_2 holder = (g0_2) this.dialog.data;
				((ClipboardManager) ((Reader) holder.f).getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText((String) holder.d, (String) holder.e));
				Snackbar.make(((Reader) holder.f).mainContainer, ((Reader) holder.f).getString(R.string.copy_to_clipboard), -1).show();
			} break;
		}
	}
}
