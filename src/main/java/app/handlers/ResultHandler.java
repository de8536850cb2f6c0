package app.handlers;

import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;

import app.callbacks.ProfileFragment;
import id.weldelin.kbk3545a86.R;

// The camera permission answer of the profile tab: granted opens the camera for a new photo.
public final class ResultHandler implements ActivityResultCallback<Boolean> {
    public final ProfileFragment fragment;

    public ResultHandler(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Boolean granted) {
        // A null answer would throw on unboxing. Granted reuses the camera button's listener with
        // a null view, so that listener must not read its view.
        if (granted) fragment.cameraClickListener.onClick(null);
        else Toast.makeText(fragment.context, fragment.getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
    }
}
