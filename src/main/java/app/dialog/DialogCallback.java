/*
 * Receives the choice from the confirm dialog: onAccept for the positive button, onReject for the
 * negative one.
 */
package app.dialog;

public interface DialogCallback {
	void onAccept();

	void onReject();
}
